/*
 * Keeps one Weibo SsoHandler in a static singleton and builds it with an AuthInfo made of the app
 * key, the OAuth redirect URL and a comma-separated list of permission scopes.
 */
package com.jalridex.musicradio.Weibo;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WBSsoHandler {
    private static final WBSsoHandler mWBSsoHandler = new WBSsoHandler();
    private SsoHandler mSsoHandler;
    /**
     * Compared by reference, so only the very same Activity instance reuses the cached handler.
     */
    private Activity mActivity;

    private WBSsoHandler() {
    }

    public static WBSsoHandler getInstance() {
        return mWBSsoHandler;
    }

    /**
     * Reused while the Activity stays the same, so authorize and its callback meet one handler; a
     * new Activity gets a new handler.
     */
    public static SsoHandler getSsoHandler(Activity activity) {
        if (getInstance().mSsoHandler == null || getInstance().mActivity != activity) {
            getInstance().mActivity = activity;
            // The handler and its Activity are replaced together, so the cached pair always
            // matches.
            getInstance().mSsoHandler = new SsoHandler(activity, new AuthInfo(activity,
                    "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        }
        return getInstance().mSsoHandler;
    }

}
