package com.ralnoto.sdk.objects;

/**
 * The answer of an online-state query: nOnlineStat (0 offline, 1 online, 10 unknown) and the result code.
 */
public class DeviceStatus {
    private byte nAlarmStat;
    private int nOnlineStat;
    private int nResult;

    public void setnAlarmStat(byte nAlarmStat) {
        this.nAlarmStat = nAlarmStat;
    }

    public int getnOnlineStat() {
        return nOnlineStat;
    }

    public void setnOnlineStat(int nOnlineStat) {
        this.nOnlineStat = nOnlineStat;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }
}
