package com.valvitra.v380_sdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi for the V380 Wi-Fi set-up screens: on or off, the networks in range, and the
 * network the phone is on.
 */
public class WifiAdmin {
    public final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The networks of the last scan with a name, each name once. */
    public List<ScanResult> getScanResults() {
        List<ScanResult> results = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<ScanResult> all = wifiManager.getScanResults();
        if (all != null) {
            for (ScanResult result : all) {
                if (result.SSID != null && !result.SSID.isEmpty() && !names.contains(result.SSID)) {
                    names.add(result.SSID);
                    results.add(result);
                }
            }
        }
        return results;
    }

    /** The name of the network the phone is on, without quotes; "" when none. */
    public String getCurrentSSID() {
        String ssid = wifiManager.getConnectionInfo() == null ? null : wifiManager.getConnectionInfo().getSSID();
        if (ssid == null || ssid.equals("<unknown ssid>")) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    /** The scan result of the network named ssid; null when the last scan didn't see it. */
    public ScanResult findScanResult(String ssid) {
        for (ScanResult result : getScanResults()) {
            if (result.SSID.equals(ssid)) {
                return result;
            }
        }
        return null;
    }
}
