/*
 * Keeps one shared IWXAPI built from APP_KEY in a static field, which regToWx fills and getIWXAPI
 * creates on first use.
 */
package com.jalridex.musicradio.Wechat;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信的一些常量
 */

public class WXConstants {

    // 微信应用开发中的api_key

    public static final String APP_KEY = "YOUR_WECHAT_APP_ID";

    // IWXAPI是第三方app和微信通信的openApi接口
    private static IWXAPI api;

    // 注册到微信
    public static void regToWx(Activity context) {

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APP_KEY, true);

    }

    // 取得IWXAPI  懒汉模式
    public static IWXAPI getIWXAPI(Activity context) {

        // Only the first call builds the instance, so later callers' Activity arguments are
        // ignored.
        if (api == null) {
            regToWx(context);
        }

        // Each later call returns the same instance, bound to the first caller's Activity.
        return api;
    }
}
