package com.ralnoto.sdk.objects;

/**
 * One alarm message from the alarm server (AlarmMsgResponse converts each row to one), with what
 * PushMessageUtils needs to fetch its picture: the server's message and alarm ids, the device, the
 * picture's host (domain or IP), bucket and time, and whether it carries a position.
 */
public class ObjectAlarmMessage {
    private int nID;
    private long nAlarmID;
    private long nSaveID;
    private int nDevID;
    private int nAlarmType;
    private int nVersion;
    private String strAlarmMsg;
    private String strAlarmTime;
    private long lSaveTime;
    private String strImagePath;
    private String strVideoPath;
    private String strImageIp;
    private boolean bHasPosition;
    private boolean bIsRead;
    private int nAlarmLevel;
    private int nOssId;
    private int nCircleType;
    private int nCircleX;
    private int nCircleY;
    private int nCircleR;
    private int nVideoType;
    private long lVideoID;
    private long lVideoTime;
    private int nBucketIndex;
    private int nChannel;
    private String strDomain;
    private int nVideoRandom;
    private int nUserID;

    public ObjectAlarmMessage(int nID, long nAlarmID, long nSaveID, int nDevID, int nAlarmType, int nVersion,
            String strAlarmMsg, String strAlarmTime, long lSaveTime, String strImagePath, String strVideoPath,
            String strImageIp, boolean bHasPosition, boolean bIsRead, int nAlarmLevel, int nOssId, int nCircleType,
            int nCircleX, int nCircleY, int nCircleR, int nVideoType, long lVideoID, long lVideoTime,
            int nBucketIndex, int nChannel, String strDomain, int nVideoRandom, int nUserID) {
        this.nID = nID;
        this.nAlarmID = nAlarmID;
        this.nSaveID = nSaveID;
        this.nDevID = nDevID;
        this.nAlarmType = nAlarmType;
        this.nVersion = nVersion;
        this.strAlarmMsg = strAlarmMsg;
        this.strAlarmTime = strAlarmTime;
        this.lSaveTime = lSaveTime;
        this.strImagePath = strImagePath;
        this.strVideoPath = strVideoPath;
        this.strImageIp = strImageIp;
        this.bHasPosition = bHasPosition;
        this.bIsRead = bIsRead;
        this.nAlarmLevel = nAlarmLevel;
        this.nOssId = nOssId;
        this.nCircleType = nCircleType;
        this.nCircleX = nCircleX;
        this.nCircleY = nCircleY;
        this.nCircleR = nCircleR;
        this.nVideoType = nVideoType;
        this.lVideoID = lVideoID;
        this.lVideoTime = lVideoTime;
        this.nBucketIndex = nBucketIndex;
        this.nChannel = nChannel;
        this.strDomain = strDomain;
        this.nVideoRandom = nVideoRandom;
        this.nUserID = nUserID;
    }

    public boolean getbHasPosition() {
        return bHasPosition;
    }

    public long getLSaveTime() {
        return lSaveTime;
    }

    public long getnAlarmID() {
        return nAlarmID;
    }

    public int getnAlarmLevel() {
        return nAlarmLevel;
    }

    public int getnDevID() {
        return nDevID;
    }

    public int getnOssId() {
        return nOssId;
    }

    public long getnSaveID() {
        return nSaveID;
    }

    public String getStrDomain() {
        return strDomain;
    }

    public String getStrImageIp() {
        return strImageIp;
    }
}
