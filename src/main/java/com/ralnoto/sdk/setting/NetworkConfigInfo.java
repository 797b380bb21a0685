package com.ralnoto.sdk.setting;

/**
 * A device's Wi-Fi settings.
 */
public class NetworkConfigInfo {
    private String strApName;
    private String strWifiName;
    private int nMode;
    private int nResult;
    private boolean bWifiSet;
    private String strApPassword;
    private String strWifiPassword;
    private int nDeviceVersion;

    public boolean isbWifiSet() {
        return bWifiSet;
    }

    public int getnMode() {
        return nMode;
    }

    public int getnResult() {
        return nResult;
    }

    public String getStrApName() {
        return strApName;
    }

    public String getStrWifiName() {
        return strWifiName;
    }

    public void setbWifiSet(boolean bWifiSet) {
        this.bWifiSet = bWifiSet;
    }

    public void setnDeviceVersion(int nDeviceVersion) {
        this.nDeviceVersion = nDeviceVersion;
    }

    public void setnMode(int nMode) {
        this.nMode = nMode;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setStrApName(String strApName) {
        this.strApName = strApName;
    }

    public void setStrApPassword(String strApPassword) {
        this.strApPassword = strApPassword;
    }

    public void setStrWifiName(String strWifiName) {
        this.strWifiName = strWifiName;
    }

    public void setStrWifiPassword(String strWifiPassword) {
        this.strWifiPassword = strWifiPassword;
    }
}
