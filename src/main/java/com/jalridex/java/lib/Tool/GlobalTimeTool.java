package com.jalridex.java.lib.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times as the app and the server write them, "yyyy-MM-dd HH:mm:ss". Nothing sets a server time,
 * so the device clock is the global clock; -1 stands for now.
 */
public class GlobalTimeTool {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getGlobalTime(long time) {
        // A new SimpleDateFormat on each call, because one instance must not be used from several
        // threads at once.
        return new SimpleDateFormat(FORMAT).format(getGlobalTimeDate(time));
    }

    public static Date getGlobalTimeDate(long time) {
        // Only -1 means now: 0 gives the epoch, and any other value is read as milliseconds.
        return time == -1 ? new Date() : new Date(time);
    }

    /**
     * A time that cannot be parsed, such as "", gives now.
     */
    public static Date getGlobalTimeDate(String time) {
        try {
            return new SimpleDateFormat(FORMAT).parse(time);
        } catch (Exception e) {
            return new Date();
        }
    }
}
