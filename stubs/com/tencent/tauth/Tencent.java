/*
 * Stand-in for com.tencent.tauth.Tencent (QQ Connect SDK, not served by Maven Central) together
 * with the QQ app behind it: it accepts every Qzone share and answers onComplete with QQ's
 * success answer {"ret":0}, on the main thread after shareToQzone returns, as when QQ hands back.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * params are ignored and nothing reaches Qzone.
     */
    public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
            }
        });
    }
}
