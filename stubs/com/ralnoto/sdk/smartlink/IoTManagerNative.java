/*
 * Stand-in for the V380 SDK's native SmartLink sender (com.ralnoto.sdk.smartlink.IoTManagerNative,
 * a .so that no registry serves; it sends the Wi-Fi name and password to a device in set-up mode
 * as a pattern of Wi-Fi packets). Not the vendor's code: it sends no packets, as no device can
 * listen here. It checks a call as DeviceScanner documents it (the SSID's bytes, or none for an
 * SSID that doesn't print; each length the character count times two, within its buffer) and
 * reports a well-formed one started (0), any other one failed (-1), which DeviceScanner hands back
 * to its caller. The README names it.
 */
package com.ralnoto.sdk.smartlink;

public class IoTManagerNative {

    public static int StartSmartConnection(byte[] ssid, int ssidLength, byte[] password, int passwordLength, byte authMode) {
        if (ssidLength == 0 || !wellFormed(ssidLength, ssid) || password == null || !wellFormed(passwordLength, password)) {
            return -1;
        }
        return 0;
    }

    private static boolean wellFormed(int length, byte[] buffer) {
        return length >= 0 && length % 2 == 0 && (buffer == null || length <= buffer.length * 2);
    }

    public static int StopSmartConnection() {
        return 0;
    }
}
