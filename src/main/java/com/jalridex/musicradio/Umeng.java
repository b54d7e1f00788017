/*
 * Tracks page views with Umeng's MobclickAgent, ending the previous page before starting the next
 * so that at most one page is open at a time, and sends events with the action and label as
 * attributes.
 */
package com.jalridex.musicradio;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Umeng {
    private static String preScreenView;

    public static void sendScreenView(String screenView) {
        endScreenView();
        preScreenView = screenView;
        MobclickAgent.onPageStart(screenView);
    }

    public static void endScreenView() {
        if (preScreenView != null) {
            MobclickAgent.onPageEnd(preScreenView);
            preScreenView = null;
        }
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("label", label);
        MobclickAgent.onEvent(context, category, map);
    }
}
