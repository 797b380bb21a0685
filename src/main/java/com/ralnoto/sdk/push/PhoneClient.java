package com.ralnoto.sdk.push;

/**
 * This phone as registered at the push server for alarm messages.
 */
public class PhoneClient {
    private String apiKey;
    private int appID;
    private int appMode;
    private String appName;
    private String channelID;
    private String clientID;
    private int env;
    private String language;
    private String phoneNum;
    private int phoneType;
    private String soundFile;
    private String strAppID;
    private String systemVersion;
    private String userID;
    private boolean recvMsg;
    private boolean sound;
    private boolean vibrate;

    public String getAPIKey() {
        return apiKey;
    }

    public int getAppID() {
        return appID;
    }

    public int getAppMode() {
        return appMode;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getClientID() {
        return clientID;
    }

    public int getEnv() {
        return env;
    }

    public String getLanguage() {
        return language;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public boolean isRecvMsg() {
        return recvMsg;
    }

    public boolean isSound() {
        return sound;
    }

    public String getSoundFile() {
        return soundFile;
    }

    public String getStrAppID() {
        return strAppID;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isVibrate() {
        return vibrate;
    }
}
