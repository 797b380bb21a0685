package com.ralnoto.sdk.objects;

/**
 * The alarm video in the cloud handed to HSMediaLibrary.startPlayback.
 */
public class HSAlarmCloudRecFileInfo {
    public long lImageAlarmTime;
    public long lVideoID;
    public int nAccountID;
    public String strPrivateToken;
    public String strServerToken;
}
