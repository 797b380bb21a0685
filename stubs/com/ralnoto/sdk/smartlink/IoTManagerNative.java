/*
 * Stand-in for the V380 SDK's native SmartLink sender (com.ralnoto.sdk.smartlink.IoTManagerNative,
 * a .so that no registry serves; it sends the Wi-Fi name and password to a device in set-up mode
 * as a pattern of Wi-Fi packets). Not the vendor's code: no device can listen here, so it starts
 * nothing and reports failure (-1), which DeviceScanner hands back to its caller. The README names it.
 */
package com.ralnoto.sdk.smartlink;

public class IoTManagerNative {

    public static int StartSmartConnection(byte[] ssid, int ssidLength, byte[] password, int passwordLength, byte authMode) {
        return -1;
    }

    public static int StopSmartConnection() {
        return 0;
    }
}
