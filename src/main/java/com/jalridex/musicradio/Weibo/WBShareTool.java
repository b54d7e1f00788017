/*
 * Shares text and an optional image to Weibo through one IWeiboShareAPI that is created lazily and
 * shared process-wide. `share` gets the API, registers the app, and then either sends the user to
 * the store when the Weibo app is missing or builds and sends a multi-message request.
 */
package com.jalridex.musicradio.Weibo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.jalridex.java.lib.Tool.JAVATool;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WBShareTool {
    private static final WBShareTool mWBShareTool = new WBShareTool();
    /**
     * Null until the first `getIWeiboShareAPI` call, which creates it from the Activity passed
     * then; later Activities reuse that instance.
     */
    private IWeiboShareAPI mWeiboShareAPI;
    private WBShareTool() {
    }
    public static WBShareTool getInstance() {
        return mWBShareTool;
    }
    /**
     * Synchronized so that two threads arriving together cannot both see null and create two API
     * objects.
     */
    public static synchronized IWeiboShareAPI getIWeiboShareAPI(Activity activity) {
        if (getInstance().mWeiboShareAPI == null) {
            getInstance().mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        }
        return getInstance().mWeiboShareAPI;
    }
    public static void registerApp(Activity activity) {
        getIWeiboShareAPI(activity).registerApp();
    }

    public static void share(Activity activity, Bitmap bitmap, final String info) {
        IWeiboShareAPI mWeiboShareAPI = getIWeiboShareAPI(activity);
        // Registering here means callers need not call `registerApp` first.
        mWeiboShareAPI.registerApp();
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            JAVATool.intentToMarket(activity,"com.sina.weibo");
        } else {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = info;
            weiboMessage.textObject = textObject;
            // With a null bitmap the message carries only the text object.
            if (bitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                weiboMessage.imageObject = imageObject;
            }
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as the transaction id, so two shares in the
            // same millisecond would share an id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            mWeiboShareAPI.sendRequest(activity, request);
        }
    }
}
