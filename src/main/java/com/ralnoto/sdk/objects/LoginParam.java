/*
 * Pairs a DeviceInfo with an int connection type, with no checks; the no-arg constructor leaves
 * deviceInfo null and connectType 0.
 */
package com.ralnoto.sdk.objects;

public class LoginParam {


    private DeviceInfo deviceInfo;
    private int connectType;

    public LoginParam() {

    }

    public LoginParam(DeviceInfo deviceInfo, int connectType) {
        this.deviceInfo = deviceInfo;
        this.connectType = connectType;
    }

    public int getConnectType() {
        return connectType;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
