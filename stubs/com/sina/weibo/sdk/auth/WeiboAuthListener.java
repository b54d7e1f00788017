/*
 * Stand-in for com.sina.weibo.sdk.auth.WeiboAuthListener (Weibo SDK, not served by Maven
 * Central): the outcome of a sign-in; onComplete gets the token bundle that Oauth2AccessToken
 * parses.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
