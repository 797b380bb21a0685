package com.ralnoto.sdk.objects;

/**
 * The cloud record file handed to HSMediaLibrary.startPlayback.
 */
public class HSCloudRecFileInfo {
    public int nAccountID;
    public int nFileID;
    public int nFileSource;
    public int nFileTime;
    public String strFileName;
    public String strPrivateToken;
    public String strServerToken;
    public int uStartHour;
    public int uStartMin;
    public int uStartSec;
}
