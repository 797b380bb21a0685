package com.ralnoto.sdk.objects;

/**
 * A binary LAN-search reply: address, port, config id and the ids of the sub-devices behind it.
 */
public class LanSearchResult {
    private String strIP;
    private int nConfigID;
    private int nPort;
    private int[] subDeviceIDs = new int[0];

    public int getnConfigID() {
        return nConfigID;
    }

    public int getnPort() {
        return nPort;
    }

    public int getnSubDeviceCount() {
        return subDeviceIDs.length;
    }

    public int getSubDeviceID(int index) {
        return subDeviceIDs[index];
    }

    public String getStrIP() {
        return strIP;
    }

    public void setnConfigID(int nConfigID) {
        this.nConfigID = nConfigID;
    }

    public void setnPort(int nPort) {
        this.nPort = nPort;
    }

    public void setStrIP(String strIP) {
        this.strIP = strIP;
    }

    public void setSubDeviceIDs(int[] subDeviceIDs) {
        this.subDeviceIDs = subDeviceIDs;
    }
}
