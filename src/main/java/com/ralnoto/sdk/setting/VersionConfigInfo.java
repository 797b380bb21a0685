package com.ralnoto.sdk.setting;

/**
 * A device's firmware and app versions and upgrade state.
 */
public class VersionConfigInfo {
    private String strAPPVersion;
    private String strAPPVersionDate;
    private String strHWVersion;
    private String strHWVersionDate;
    private String strKelVersion;
    private String strKelVersionDate;
    private String strNewVersionName;
    private int nResult;
    private String strDeviceNewVersionName;
    private String strNewVersionFunction;
    private String strNewVersionUpdateTime;
    private String strOldVersionName;
    private String strOldVersionUpdateTime;
    private int nDeviceVersionUpdate;
    private int nDeviceVersionUpdateInformation;
    private int nNewVersionNum;
    private int nOldVersionNum;

    public int getnResult() {
        return nResult;
    }

    public String getStrAPPVersion() {
        return strAPPVersion;
    }

    public String getStrAPPVersionDate() {
        return strAPPVersionDate;
    }

    public String getStrHWVersion() {
        return strHWVersion;
    }

    public String getStrHWVersionDate() {
        return strHWVersionDate;
    }

    public String getStrKelVersion() {
        return strKelVersion;
    }

    public String getStrKelVersionDate() {
        return strKelVersionDate;
    }

    public String getStrNewVersionName() {
        return strNewVersionName;
    }

    public void setnDeviceVersionUpdate(int nDeviceVersionUpdate) {
        this.nDeviceVersionUpdate = nDeviceVersionUpdate;
    }

    public void setnDeviceVersionUpdateInformation(int nDeviceVersionUpdateInformation) {
        this.nDeviceVersionUpdateInformation = nDeviceVersionUpdateInformation;
    }

    public void setnNewVersionNum(int nNewVersionNum) {
        this.nNewVersionNum = nNewVersionNum;
    }

    public void setnOldVersionNum(int nOldVersionNum) {
        this.nOldVersionNum = nOldVersionNum;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setStrAPPVersion(String strAPPVersion) {
        this.strAPPVersion = strAPPVersion;
    }

    public void setStrAPPVersionDate(String strAPPVersionDate) {
        this.strAPPVersionDate = strAPPVersionDate;
    }

    public void setStrDeviceNewVersionName(String strDeviceNewVersionName) {
        this.strDeviceNewVersionName = strDeviceNewVersionName;
    }

    public void setStrHWVersion(String strHWVersion) {
        this.strHWVersion = strHWVersion;
    }

    public void setStrHWVersionDate(String strHWVersionDate) {
        this.strHWVersionDate = strHWVersionDate;
    }

    public void setStrKelVersion(String strKelVersion) {
        this.strKelVersion = strKelVersion;
    }

    public void setStrKelVersionDate(String strKelVersionDate) {
        this.strKelVersionDate = strKelVersionDate;
    }

    public void setStrNewVersionFunction(String strNewVersionFunction) {
        this.strNewVersionFunction = strNewVersionFunction;
    }

    public void setStrNewVersionName(String strNewVersionName) {
        this.strNewVersionName = strNewVersionName;
    }

    public void setStrNewVersionUpdateTime(String strNewVersionUpdateTime) {
        this.strNewVersionUpdateTime = strNewVersionUpdateTime;
    }

    public void setStrOldVersionName(String strOldVersionName) {
        this.strOldVersionName = strOldVersionName;
    }

    public void setStrOldVersionUpdateTime(String strOldVersionUpdateTime) {
        this.strOldVersionUpdateTime = strOldVersionUpdateTime;
    }
}
