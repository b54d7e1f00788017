/*
 * Forwards the Weibo SDK's authorization callbacks onto the default EventBus. A valid session
 * posts a WBAuthEvent carrying the raw bundle, and every other outcome posts a failure
 * SocialLoginEvent.
 */
package com.jalridex.musicradio.Weibo;

import android.os.Bundle;

import com.jalridex.musicradio.Event.SocialLoginEvent;
import com.jalridex.musicradio.Event.WBAuthEvent;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import org.greenrobot.eventbus.EventBus;

public class WBAuthListener implements WeiboAuthListener {
    @Override
    public void onComplete(Bundle values) {
        // The token is parsed only to check that the session is valid; subscribers get the
        // original bundle, not this token object.
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        if (mAccessToken.isSessionValid())
            EventBus.getDefault().post(new WBAuthEvent(values));
        else
            callSocialLoginEventFalse();
    }
    @Override
    public void onCancel() {
        callSocialLoginEventFalse();
    }
    @Override
    public void onWeiboException(WeiboException e) {
        callSocialLoginEventFalse();
    }
    /**
     * The first flag is true here and false on the WeChat paths; the second is false on every
     * failure path.
     */
    public void callSocialLoginEventFalse() {
        EventBus.getDefault().post(new SocialLoginEvent(true, false));
    }
}
