/*
 * Stand-in for com.sina.weibo.sdk.auth.AuthInfo (Weibo SDK, not served by Maven Central): the
 * app key, redirect url and scope a sign-in asks for.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * Keeps none of these, unlike the SDK.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
