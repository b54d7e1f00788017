/*
 * Stand-in for io.vov.vitamio.Vitamio (the Vitamio player's native library loader, not served by
 * Maven Central). Its MediaPlayer here hands on to android.media.MediaPlayer, so there is no
 * native library to unpack or load.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
