/*
 * Holds app-wide static state and a connectivity check.
 */
package com.renrelin.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Const {
    // The order that AceeptOrderScreen shows; whoever opens the screen sets it.
    public static String GlobalOrderId = "";

    /**
     * This returns false when the connectivity service or the active network is missing, or when
     * that network is not connected. The offline test relies on this by clearing the active
     * network.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
