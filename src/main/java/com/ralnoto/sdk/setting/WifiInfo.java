/*
 * Holds one scanned wireless network entry and defines its natural order. Sorting puts the
 * strongest signal first, then the higher flags value, then the SSID in reverse case-insensitive
 * order.
 */
package com.ralnoto.sdk.setting;

public class WifiInfo implements Comparable<Object>{
    private String bssid;
    private int frequency;
    private int signalLevel;
    private int flags;
    private String ssid;
    private String protectDesc;

    public WifiInfo(String bssid, int frequency, int signalLevel, int flags, String ssid, String protectDesc) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.frequency = frequency;
        this.signalLevel = signalLevel;
        this.flags = flags;
        this.protectDesc = protectDesc;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when compared with anything other than a WifiInfo.
        WifiInfo saveWifiParams = (WifiInfo) o;
        if (this.signalLevel == saveWifiParams.signalLevel) {
            if (this.flags == saveWifiParams.flags) {
                // The sign is flipped, so "beta" sorts before "alpha". A null ssid on this object
                // throws NullPointerException.
                int result = this.ssid.compareToIgnoreCase(saveWifiParams.getSsid());
                if (result > 0) {
                    return -1;
                } else if (result < 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // When signals tie, the larger flags value sorts first; for example, 3 comes
                // before 1.
                if (this.flags > saveWifiParams.getFlags()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        } else {
            // The higher level sorts first: -40 against -70 returns -1, so -40 comes earlier.
            if (this.signalLevel > saveWifiParams.getSignalLevel()) {
                return -1;
            } else {
                return 1;
            }
        }

    }

    public String getBssid() {
        return bssid;
    }

    public int getFlags() {
        return flags;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getProtectDesc() {
        return protectDesc;
    }

    /**
     * Widens the stored int to double; the value is unchanged.
     */
    public double getSignalLevel() {
        return signalLevel;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public String toString() {
        return "WifiInfo{" +
                "bssid='" + bssid + '\'' +
                ", frequency=" + frequency +
                ", signalLevel=" + signalLevel +
                ", flags=" + flags +
                ", ssid='" + ssid + '\'' +
                ", protectDesc='" + protectDesc + '\'' +
                '}';
    }
}
