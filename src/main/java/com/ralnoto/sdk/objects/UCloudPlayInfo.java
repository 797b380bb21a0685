package com.ralnoto.sdk.objects;

/**
 * What a cloud recording needs to be played: file, time span and tokens.
 */
public class UCloudPlayInfo {
    private int accountId;
    private int channel;
    private int deviceId;
    private int fileId;
    private String ip;
    private int panoR;
    private int panoX;
    private int panoY;
    private long passTime;
    private long playTimestamp;
    private int playType;
    private int playWnd;
    private int port;
    private int randNum;
    private float speed;
    private boolean audio;
    private boolean playFromPause;
    private String accessToken;

    public int getAccountId() {
        return accountId;
    }

    public boolean isAudio() {
        return audio;
    }

    public int getChannel() {
        return channel;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getFileId() {
        return fileId;
    }

    public String getIp() {
        return ip;
    }

    public int getPanoR() {
        return panoR;
    }

    public int getPanoX() {
        return panoX;
    }

    public int getPanoY() {
        return panoY;
    }

    public long getPassTime() {
        return passTime;
    }

    public boolean isPlayFromPause() {
        return playFromPause;
    }

    public long getPlayTimestamp() {
        return playTimestamp;
    }

    public int getPlayType() {
        return playType;
    }

    public int getPlayWnd() {
        return playWnd;
    }

    public int getPort() {
        return port;
    }

    public int getRandNum() {
        return randNum;
    }

    public float getSpeed() {
        return speed;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPanoR(int panoR) {
        this.panoR = panoR;
    }

    public void setPanoX(int panoX) {
        this.panoX = panoX;
    }

    public void setPanoY(int panoY) {
        this.panoY = panoY;
    }

    public void setPassTime(long passTime) {
        this.passTime = passTime;
    }

    public void setPlayTimestamp(long playTimestamp) {
        this.playTimestamp = playTimestamp;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setPlayWnd(int playWnd) {
        this.playWnd = playWnd;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRandNum(int randNum) {
        this.randNum = randNum;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
