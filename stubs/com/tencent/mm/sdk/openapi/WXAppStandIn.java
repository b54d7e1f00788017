/*
 * Stand-in for the WeChat app as the WeChat SDK reaches it: installed, with one account signed in
 * on this device. It answers a request the way WeChat does, by starting the app's
 * wxapi.WXEntryActivity with an intent that handleIntent turns into the answer; every answer
 * is ERR_OK.
 * A sign-in answer carries the request's state and a fresh code "account-n": the device's account
 * key (made once, kept in the preferences "wechat_stand_in") and a count of sign-ins. The
 * server's stand-in trades the code for that account's openid.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

class WXAppStandIn implements IWXAPI {
    private static final String EXTRA_TYPE = "wechat_stand_in.type";
    private static final String EXTRA_TRANSACTION = "wechat_stand_in.transaction";
    private static final String EXTRA_STATE = "wechat_stand_in.state";
    private static final String EXTRA_CODE = "wechat_stand_in.code";

    private final Context mContext;

    WXAppStandIn(Context context) {
        mContext = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtra(EXTRA_TYPE, req.getType());
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (req instanceof SendAuth.Req) {
            intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            intent.putExtra(EXTRA_CODE, newCode());
        } else if (!(req instanceof SendMessageToWX.Req)) {
            return false;
        }
        if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) return false;
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case SendAuth.TYPE:
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.state = intent.getStringExtra(EXTRA_STATE);
                authResp.code = intent.getStringExtra(EXTRA_CODE);
                resp = authResp;
                break;
            case SendMessageToWX.TYPE:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return false;
        }
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    private String newCode() {
        synchronized (WXAppStandIn.class) {
            SharedPreferences prefs = mContext.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
            String account = prefs.getString("account", null);
            if (account == null) account = UUID.randomUUID().toString().replace("-", "");
            long count = prefs.getLong("count", 0) + 1;
            prefs.edit().putString("account", account).putLong("count", count).commit();
            return account + "-" + count;
        }
    }
}
