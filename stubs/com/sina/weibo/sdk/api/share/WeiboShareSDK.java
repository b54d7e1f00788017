/*
 * Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK (Weibo SDK, not served by Maven
 * Central) together with the Weibo app behind it: installed, and it accepts every share request.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            // Opens no Weibo app; nothing is posted.
            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return true;
            }
        };
    }
}
