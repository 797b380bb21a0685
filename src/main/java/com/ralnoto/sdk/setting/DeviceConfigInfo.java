package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.objects.DeviceXParam;

/**
 * A device's general settings.
 */
public class DeviceConfigInfo {
    private int nResult;
    private AlarmConfigInfo alarmInfo;
    private DeviceXParam deviceXParam;
    private PTZXCruiseConfigInfo pTZXCruiseConfigInfo;
    private ThermalConfigInfo thermalInfo;
    private WhiteLightConfigInfo whiteLightInfo;
    private DateTimeConfigInfo mDateTimeInfo;
    private IPConfigInfo mIPInfo;
    private NetworkConfigInfo mNetworkInfo;
    private RecordConfigInfo mRecordInfo;
    private VersionConfigInfo mVersionInfo;
    private int nVersion;

    public int getnResult() {
        return nResult;
    }

    public void setAlarmInfo(AlarmConfigInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public void setDeviceXParam(DeviceXParam deviceXParam) {
        this.deviceXParam = deviceXParam;
    }

    public void setmDateTimeInfo(DateTimeConfigInfo mDateTimeInfo) {
        this.mDateTimeInfo = mDateTimeInfo;
    }

    public void setmIPInfo(IPConfigInfo mIPInfo) {
        this.mIPInfo = mIPInfo;
    }

    public void setmNetworkInfo(NetworkConfigInfo mNetworkInfo) {
        this.mNetworkInfo = mNetworkInfo;
    }

    public void setmRecordInfo(RecordConfigInfo mRecordInfo) {
        this.mRecordInfo = mRecordInfo;
    }

    public void setmVersionInfo(VersionConfigInfo mVersionInfo) {
        this.mVersionInfo = mVersionInfo;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setnVersion(int nVersion) {
        this.nVersion = nVersion;
    }

    public void setPTZXCruiseConfigInfo(PTZXCruiseConfigInfo pTZXCruiseConfigInfo) {
        this.pTZXCruiseConfigInfo = pTZXCruiseConfigInfo;
    }

    public void setThermalInfo(ThermalConfigInfo thermalInfo) {
        this.thermalInfo = thermalInfo;
    }

    public void setWhiteLightInfo(WhiteLightConfigInfo whiteLightInfo) {
        this.whiteLightInfo = whiteLightInfo;
    }
}
