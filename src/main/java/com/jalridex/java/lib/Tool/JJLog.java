/*
 * Logs at error level when enabled, splitting long text into 1000-character chunks so each fits
 * Logcat's line limit; a single-argument call uses the tag "JsonTool".
 */
package com.jalridex.java.lib.Tool;

import android.util.Log;

public class JJLog {

    private static final int MaxLogSize = 1000;
    private static boolean isLog = true;

    public static void setIsLog(boolean log) {
        isLog = log;
    }

    public static void e(String log) {
        e("JsonTool", log);
    }

    public static void e(String tag, String log) {
        if (isLog) {
            // E.g. 2500 characters log as 0–1000, 1000–2000 and 2000–2500; an exact multiple of
            // 1000 also logs an empty final chunk.
            for (int i = 0; i <= log.length() / MaxLogSize; i++) {
                int start = i * MaxLogSize;
                int end = Math.min(log.length(), (i + 1) * MaxLogSize);
                Log.e(tag, log.substring(start, end));
            }
        }
    }
}
