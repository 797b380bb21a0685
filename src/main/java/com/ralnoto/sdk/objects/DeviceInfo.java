package com.ralnoto.sdk.objects;

/**
 * A V380 device as the app keeps it: id, name, LAN address and port, login, relay (MR) server, domain and online state (101 = seen on the LAN).
 */
public class DeviceInfo {
    /** The entry's own id in the app's list (-1 for a device not saved yet). */
    protected int nID;
    /** Whether the device is reached through the MR relay server. */
    protected boolean bIsMRMode;
    protected String strMac;
    protected int productID;
    protected String strDomain;
    protected String strIP;
    protected String strMRServer;
    protected String strName;
    protected String strPassword;
    protected String strUsername;
    protected int nDevID;
    protected int nMRPort;
    protected int nOnLineStat;
    protected int nPort;
    protected int nSaveType;
    protected boolean recvMsg;
    protected boolean canUpdateDevice;
    protected long lOnLineStatChaneTime;

    public DeviceInfo() {
    }

    public DeviceInfo(int nID, int nDevID, String strName, String strIP, int nPort, String strUsername,
            String strPassword, String strMac, String strDomain, int nSaveType) {
        this.nID = nID;
        this.nDevID = nDevID;
        this.strName = strName;
        this.strIP = strIP;
        this.nPort = nPort;
        this.strUsername = strUsername;
        this.strPassword = strPassword;
        this.strMac = strMac;
        this.strDomain = strDomain;
        this.nSaveType = nSaveType;
    }

    public int getnDevID() {
        return nDevID;
    }

    public int getnMRPort() {
        return nMRPort;
    }

    public int getnOnLineStat() {
        return nOnLineStat;
    }

    public int getnPort() {
        return nPort;
    }

    public int getnSaveType() {
        return nSaveType;
    }

    public int getProductID() {
        return productID;
    }

    public boolean isRecvMsg() {
        return recvMsg;
    }

    public String getStrDomain() {
        return strDomain;
    }

    public String getStrIP() {
        return strIP;
    }

    public String getStrMRServer() {
        return strMRServer;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public String getStrUsername() {
        return strUsername;
    }

    public void setCanUpdateDevice(boolean canUpdateDevice) {
        this.canUpdateDevice = canUpdateDevice;
    }

    public void setlOnLineStatChaneTime(long lOnLineStatChaneTime) {
        this.lOnLineStatChaneTime = lOnLineStatChaneTime;
    }

    public void setnOnLineStat(int nOnLineStat) {
        this.nOnLineStat = nOnLineStat;
    }

    public void setnPort(int nPort) {
        this.nPort = nPort;
    }
}
