package com.example.msohaibfarooqi.jochahoapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks the active network only. The other connectivity checks are haveNetworkConnection and
 * isNetworkAvailable in Shared.
 */
public class Connectivity {

    /**
     * True when there is an active network and it reports connected. No request is sent.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
