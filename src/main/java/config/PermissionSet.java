package config;

import android.os.Build;

/**
 * The permissions the Bluetooth search asks for before it scans: from Android 12 on, those to
 * scan for and connect to Bluetooth devices; before, the location a Bluetooth LE scan needs.
 */
public final class PermissionSet {
    public static final String[] permissions = Build.VERSION.SDK_INT >= 31
            ? new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
            "android.permission.ACCESS_FINE_LOCATION"}
            : new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
}
