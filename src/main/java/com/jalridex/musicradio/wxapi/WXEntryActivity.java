/*
 * Hosts the WeChat SDK callback and static helpers for WeChat login and webpage sharing.
 * `wechatLogin` sends an auth request tagged with a random state. WeChat then delivers its result
 * here, and `handleIntent` routes it to `onResp`. A successful result whose state matches is
 * exchanged for an access token and openid, then for the profile, which is stored through
 * RecordTool before a SocialLoginEvent is posted and the activity finishes. The static
 * `loginState` links the static sender to the activity instance that later receives the response.
 */
package com.jalridex.musicradio.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalridex.java.lib.Tool.JAVATool;
import com.jalridex.java.lib.Tool.JsonTool;
import com.jalridex.musicradio.Event.SocialLoginEvent;
import com.jalridex.musicradio.RecordTool;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final int RequestCode = 999;
    public static final String Login = "Login";

    public static final String APP_KEY = "YOUR_WECHAT_APP_ID";
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    /**
     * Holds the state of the latest login request. It is read and written only inside the two
     * synchronized methods below.
     */
    private static String loginState;
    private IWXAPI api;
    /**
     * Created only in the code-exchange step; `onFailureBack` dismisses it and relies on it
     * already existing.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_KEY, true);
        api.registerApp(APP_KEY);
        // `handleIntent` reads the SDK extras from the launching intent and calls back `onReq` or
        // `onResp` on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives new results here rather than in `onCreate`, so they must be
        // dispatched again.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not acted on; the activity just closes.
        backToApp();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // type 1: SendAuth (login) response
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp.getType() == 1
                && consumeLoginState(((SendAuth.Resp) baseResp).state)) {
            // The cast runs only after the type check, because && stops at the first false
            // operand. Error responses never reach `consumeLoginState`, so they leave the stored
            // state in place.
            getUserInfo((SendAuth.Resp) baseResp);
        } else backToApp();
    }

    private static synchronized String newLoginState() {
        // 130 random bits written in base 32 give at most 26 characters. Each call replaces the
        // previous value, so only the most recent login request can match.
        loginState = new BigInteger(130, STATE_RANDOM).toString(32);
        return loginState;
    }

    private static synchronized boolean consumeLoginState(String state) {
        String expected = loginState;
        // The state is cleared before the comparison, so a response is accepted at most once; a
        // second delivery, or one with no pending request, compares against null and fails.
        loginState = null;
        return expected != null && expected.equals(state);
    }

    private void backToApp() {
        finish();
    }

    private void getUserInfo(SendAuth.Resp baseResp) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("取得 WeChat 資料中...");
        progressDialog.show();
        // The call is asynchronous: the dialog stays up while the authorization code is traded for
        // a token and openid.
        JsonTool.Get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_KEY + "&secret=" + "YOUR_WECHAT_APP_SECRET" + "&code=" + baseResp.code+"&grant_type=authorization_code", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A finishing activity returns here without dismissing the dialog or posting any
                // event.
                if(isFinishing())
                    return;
                JSONObject json=null;
                try {
                    json = new JSONObject(new String(responseBody));
                    // An error body has no token or openid, so getString throws and it ends as a
                    // failure.
                    String access_token = json.getString("access_token");
                    String openid = json.getString("openid");
                    // The second request is chained from here, and the dialog stays open until it
                    // ends.
                    getUserInfo(access_token, openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailureBack();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onFailureBack();
            }
        });
    }

    private void getUserInfo(String access_token, final String openid) {
        JsonTool.Get("https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    RecordTool.setWeChatId(WXEntryActivity.this,openid);
                    RecordTool.setHeadImg(WXEntryActivity.this,json.optString("headimgurl"));
                    RecordTool.setName(WXEntryActivity.this,json.optString("nickname"));
                    // The sex is stored as a boolean string; for example "1" gives "true", while
                    // "2" or a missing field gives "false".
                    RecordTool.setSex(WXEntryActivity.this, ""+json.optString("sex").equals("1"));

                    // The event is posted only after all four values have been stored.
                    EventBus.getDefault().post(new SocialLoginEvent(false, true));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the catch too, so a body that is not JSON still closes the
                // dialog and the activity, without storing anything or posting an event.
                progressDialog.dismiss();
                backToApp();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                onFailureBack();
            }
        });
    }
    /**
     * Both network steps and the token-parse path use this method; it posts false/false, and the
     * isFinishing check keeps `finish` from being called on an activity already closing.
     */
    private void onFailureBack(){
        progressDialog.dismiss();
        EventBus.getDefault().post(new SocialLoginEvent(false, false));
        if (!isFinishing())
            backToApp();
    }
    public static void wechatLogin(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_KEY, true);
        api.registerApp(APP_KEY);
        if (!api.isWXAppInstalled()) {
            JAVATool.intentToMarket(activity,"com.tencent.mm");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is stored before the request is sent, so `onResp` has something to match.
            req.state = newLoginState();
            req.openId = APP_KEY;
            api.sendReq(req);
        }
    }
    /**
     * 分享網頁到朋友圈
     * @param activity 從哪個activity 發出來的
     * @param info 要分享內容
     * @param url 分享 URL
     */
    public static void wechatShare(Activity activity, Bitmap bitmap, final String info, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_KEY, true);
        api.registerApp(APP_KEY);
        if (!api.isWXAppInstalled()) {
            JAVATool.intentToMarket(activity,"com.tencent.mm");
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = info;
            msg.mediaObject = webpageObject;
            if (bitmap != null) {
                // The thumbnail is scaled to 120×120 and the caller's bitmap is recycled, so the
                // caller must not draw it afterwards.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                bitmap.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            }
            // This gives ids such as "webpage" followed by the current milliseconds.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            api.sendReq(req);
        }
    }

    /**
     * This matches `wechatShare` except that the scene is a chat session rather than the timeline.
     */
    public static void wechatShareFriend(Activity activity, Bitmap bitmap, final String info, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_KEY, true);
        api.registerApp(APP_KEY);
        if (!api.isWXAppInstalled()) {
            JAVATool.intentToMarket(activity,"com.tencent.mm");
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = SendMessageToWX.Req.WXSceneSession;
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = info;
            msg.mediaObject = webpageObject;
            if (bitmap != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                bitmap.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            }
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            api.sendReq(req);
        }
    }

    private static String buildTransaction(final String type) {
        // A null type yields the bare millisecond value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
