package com.ralnoto.sdk.objects;

/**
 * The record file handed to HSMediaLibrary.startPlayback for SD-card or cloud playback: where it
 * starts (date and time), where it ends, and which file it is.
 */
public class HSRecFileInfo {
    public int uYear;
    public int uMonth;
    public int uDay;
    public int uStartHour;
    public int uStartMin;
    public int uStartSec;
    public int uEndHour;
    public int uEndMin;
    public int uEndSec;
    public int nFileID;
    public int nFileSource;
    public int nDeviceID;
    public long lPlayTimestamp;
    public float fSpeed;

    /** The segment of a recording, from its start to its end time; null without a segment. */
    public static HSRecFileInfo createFrom(RecordVideoInfo recordVideoInfo) {
        if (recordVideoInfo == null || recordVideoInfo.getRecSegment() == null) {
            return null;
        }
        RecSegment segment = recordVideoInfo.getRecSegment();
        HSRecFileInfo info = new HSRecFileInfo();
        NVTime start = segment.getNvtStartTime();
        NVTime end = segment.getNvtEndTime();
        if (start != null) {
            info.uYear = start.getuYear();
            info.uMonth = start.getuMonth();
            info.uDay = start.getuDay();
            info.uStartHour = start.getuHour();
            info.uStartMin = start.getuMin();
            info.uStartSec = start.getuSec();
        }
        if (end != null) {
            info.uEndHour = end.getuHour();
            info.uEndMin = end.getuMin();
            info.uEndSec = end.getuSec();
        }
        info.nFileID = segment.getnSegmentID();
        info.nFileSource = recordVideoInfo.nFileSource;
        return info;
    }

    /** A cloud recording, from its play time on; null without one. */
    public static HSRecFileInfo createFrom(UCloudPlayInfo playInfo) {
        if (playInfo == null) {
            return null;
        }
        HSRecFileInfo info = new HSRecFileInfo();
        info.nFileID = playInfo.getFileId();
        info.nDeviceID = playInfo.getDeviceId();
        info.lPlayTimestamp = playInfo.getPlayTimestamp();
        info.fSpeed = playInfo.getSpeed();
        info.nFileSource = 3;
        return info;
    }
}
