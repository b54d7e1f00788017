/*
 * Stand-in for com.sina.weibo.sdk.auth.Oauth2AccessToken (Weibo SDK, not served by Maven
 * Central): the token read from a sign-in bundle (uid, access_token, expires_in in seconds).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid = "";
    private String mAccessToken = "";
    /**
     * When the token runs out, in milliseconds since the epoch; 0 when the bundle gave no valid
     * expires_in.
     */
    private long mExpiresTime = 0;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (bundle != null) {
            token.mUid = bundle.getString("uid", "");
            token.mAccessToken = bundle.getString("access_token", "");
            String expiresIn = bundle.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
                } catch (NumberFormatException e) {
                    token.mExpiresTime = 0;
                }
            }
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime != 0
                && System.currentTimeMillis() < mExpiresTime;
    }

    public String getUid() {
        return mUid;
    }
}
