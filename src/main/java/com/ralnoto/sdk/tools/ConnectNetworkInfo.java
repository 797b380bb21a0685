package com.ralnoto.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's active network, as the player reports it to the device: 0 none, 1 Wi-Fi, 2 mobile,
 * 3 other.
 */
public class ConnectNetworkInfo {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    private final NetworkInfo networkInfo;

    public ConnectNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
    }

    public int getNetworkDetail(ConnectNetworkInfo info) {
        NetworkInfo active = info.networkInfo;
        if (active == null || !active.isConnected()) {
            return NETWORK_NONE;
        }
        switch (active.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }
}
