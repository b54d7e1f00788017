/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboShareAPI (Weibo SDK, not served by Maven
 * Central): the app's line to the Weibo app for sharing.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
