/*
 * Answers whether the device has a connected network by asking, on every call, the
 * ConnectivityManager fetched once in the constructor.
 */
package com.jalridex.java.lib.Tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetTool {

    private ConnectivityManager mConnectivityManager;

    public InternetTool(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isInternetConnection() {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network reads as false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
