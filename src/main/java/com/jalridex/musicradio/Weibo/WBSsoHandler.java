package com.jalridex.musicradio.Weibo;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WBSsoHandler {
    private static final WBSsoHandler mWBSsoHandler = new WBSsoHandler();
    private SsoHandler mSsoHandler;

    private WBSsoHandler() {
    }

    public static WBSsoHandler getInstance() {
        return mWBSsoHandler;
    }

    /**
     * Created once and reused; later calls ignore their Activity argument and return the handler
     * bound to the first one.
     */
    public static SsoHandler getSsoHandler(Activity activity) {
        if (getInstance().mSsoHandler == null) {
            // The scope string is passed as one comma-separated list of permissions.
            getInstance().mSsoHandler = new SsoHandler(activity, new AuthInfo(activity,
                    "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        }
        return getInstance().mSsoHandler;
    }

}
