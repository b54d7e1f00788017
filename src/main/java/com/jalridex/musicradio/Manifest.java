/*
 * Holds the name of the custom push message permission as a constant.
 */
package com.jalridex.musicradio;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalridex.musicradio.permission.JPUSH_MESSAGE";
    }
}
