package com.ralnoto.sdk.setting;

/**
 * A device's date, time and time zone settings.
 */
public class DateTimeConfigInfo {
    private int nResult;
    private String strTime;
    private boolean timeZoneEnable;
    private byte nTimeOffset;
    private int nTimeType;
    private int nTimeZoneIndex;

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setnTimeOffset(byte nTimeOffset) {
        this.nTimeOffset = nTimeOffset;
    }

    public void setnTimeType(int nTimeType) {
        this.nTimeType = nTimeType;
    }

    public void setnTimeZoneIndex(int nTimeZoneIndex) {
        this.nTimeZoneIndex = nTimeZoneIndex;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setTimeZoneEnable(boolean timeZoneEnable) {
        this.timeZoneEnable = timeZoneEnable;
    }
}
