/*
 * A single stateless check: a missing ConnectivityManager and no active network both count as
 * offline.
 */
package com.miritra.the.it.solution.market.library.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, as the pages of New and Tool need one.
 */
public class NetworkStatus {

    public static boolean isConnectingToInternet(Context context) {
        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            networkInfo = null;
        }
        // isConnected means a link is up, not that the internet is reachable; a network with no
        // route out still returns true.
        return networkInfo != null && networkInfo.isConnected();
    }
}
