/*
 * Reacts to connectivity broadcasts by resuming or silencing the radio through RadioTool, and
 * records the result in the static lastType. A connected Wi-Fi or mobile network resumes play; any
 * other result stops it.
 */
package com.jalridex.musicradio.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalridex.musicradio.RadioTool;

public class OlisInternetStateListener extends BroadcastReceiver {
    /**
     * The last code computed by onReceive; it is 0 until the first broadcast.
     */
    public static int lastType;
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_WIFI = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            try {
                lastType = getConnectivityStatus(context);
                switch (lastType) {
                    case TYPE_MOBILE:
                    case TYPE_WIFI:
                        rePlay();
                        break;
                    case TYPE_NOT_CONNECTED:
                        stop();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void stop() {
        RadioTool.setAllMute();
    }

    private static void rePlay() {
        RadioTool.resumePlay();
    }

    /**
     * Maps the active network to local codes: Wi-Fi 1, mobile 2, and 0 for no network, a
     * disconnected one or any other type, which therefore also stops the radio.
     */
    private static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }
}
