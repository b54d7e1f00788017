/*
 * Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler (Weibo SDK, not served by Maven Central)
 * together with the Weibo app it signs in through: one account is signed in on this device, and
 * authorize answers the listener with its uid (made once, kept in the preferences
 * "weibo_stand_in"), a fresh access token and the token's lifetime. The answer comes on the main
 * thread after authorize returns, as when the Weibo app hands back.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.security.SecureRandom;
import java.util.UUID;

public class SsoHandler {
    /**
     * Lifetime of a token, in seconds (30 days).
     */
    private static final long EXPIRES_IN = 30L * 24 * 60 * 60;

    private final Activity mActivity;

    /**
     * authInfo is ignored; the SDK signs in with its app key.
     */
    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
    }

    /**
     * Never calls onWeiboException or onCancel, and opens no Weibo app.
     */
    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", getUid());
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * The answer has already gone to the listener of authorize, so the activity result it would
     * bring is only accepted.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private String getUid() {
        synchronized (SsoHandler.class) {
            SharedPreferences prefs = mActivity.getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
            String uid = prefs.getString("uid", null);
            if (uid == null) {
                // Weibo uids are ten digits.
                uid = String.valueOf(1000000000L + new SecureRandom().nextInt(1000000000));
                prefs.edit().putString("uid", uid).commit();
            }
            return uid;
        }
    }
}
