package com.ralnoto.sdk.setting;

/**
 * A device's IP settings.
 */
public class IPConfigInfo {
    private String strDNS1;
    private String strDNS2;
    private String strGateway;
    private String strIP;
    private String strMask;
    private int nResult;
    private boolean disableDHCP;

    public boolean isDisableDHCP() {
        return disableDHCP;
    }

    public int getnResult() {
        return nResult;
    }

    public String getStrDNS1() {
        return strDNS1;
    }

    public String getStrDNS2() {
        return strDNS2;
    }

    public String getStrGateway() {
        return strGateway;
    }

    public String getStrIP() {
        return strIP;
    }

    public String getStrMask() {
        return strMask;
    }

    public void setDisableDHCP(boolean disableDHCP) {
        this.disableDHCP = disableDHCP;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setStrDNS1(String strDNS1) {
        this.strDNS1 = strDNS1;
    }

    public void setStrDNS2(String strDNS2) {
        this.strDNS2 = strDNS2;
    }

    public void setStrGateway(String strGateway) {
        this.strGateway = strGateway;
    }

    public void setStrIP(String strIP) {
        this.strIP = strIP;
    }

    public void setStrMask(String strMask) {
        this.strMask = strMask;
    }
}
