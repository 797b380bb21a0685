package com.ralnoto.sdk.setting;

import java.util.ArrayList;

/**
 * A device's alarm settings.
 */
public class AlarmConfigInfo {
    private int aiEnable;
    private int aiSwitch;
    private ArrayList<Integer> alarmAreaList;
    private int customAlarmTimeNumber;
    private int endhour1;
    private int endhour2;
    private int endhour3;
    private int endmin1;
    private int endmin2;
    private int endmin3;
    private int heightTemperatureValue;
    private int lowTemperatureValue;
    private int serverAlarmSwitch1;
    private int serverAlarmSwitch2;
    private int serverAlarmSwitch3;
    private int starthour1;
    private int starthour2;
    private int starthour3;
    private int startmin1;
    private int startmin2;
    private int startmin3;
    private int nIOMode;
    private int nLanguage;
    private int nResult;
    private boolean cryDetectionSwitch;
    private boolean hasAlarmConfig;
    private boolean hasCryDetectionConfig;
    private boolean hasExIOConfig;
    private boolean hasHeightTemperatureConfig;
    private boolean hasLowTemperatureConfig;
    private boolean hasVoicePromptsConfig;
    private boolean heightTemperatureAlarmSwitch;
    private boolean hightTemperatureAlarmSoundSwitch;
    private boolean lowTemperatureAlarmSoundSwitch;
    private boolean lowTemperatureAlarmSwitch;
    private boolean temperatureSetting;
    private boolean bAlarmVoiceSwitch;
    private boolean bMainAlarmSwitch;
    private boolean bMotionAlarmSwitch;
    private boolean bVoicePromptsMainSwitch;
    private int alarmcolumns;
    private int alarmrows;
    private int canSetTimeAndArea;
    private int endsec1;
    private int endsec2;
    private int endsec3;
    private int startsec1;
    private int startsec2;
    private int startsec3;
    private boolean bPIRAlarmSwitch;
    private boolean bSmokeAlarmSwitch;

    public int getAiEnable() {
        return aiEnable;
    }

    public int getAiSwitch() {
        return aiSwitch;
    }

    public ArrayList<Integer> getAlarmAreaList() {
        return alarmAreaList;
    }

    public boolean isbAlarmVoiceSwitch() {
        return bAlarmVoiceSwitch;
    }

    public boolean isbMainAlarmSwitch() {
        return bMainAlarmSwitch;
    }

    public boolean isbMotionAlarmSwitch() {
        return bMotionAlarmSwitch;
    }

    public boolean isbVoicePromptsMainSwitch() {
        return bVoicePromptsMainSwitch;
    }

    public boolean isCryDetectionSwitch() {
        return cryDetectionSwitch;
    }

    public int getCustomAlarmTimeNumber() {
        return customAlarmTimeNumber;
    }

    public int getEndhour1() {
        return endhour1;
    }

    public int getEndhour2() {
        return endhour2;
    }

    public int getEndhour3() {
        return endhour3;
    }

    public int getEndmin1() {
        return endmin1;
    }

    public int getEndmin2() {
        return endmin2;
    }

    public int getEndmin3() {
        return endmin3;
    }

    public boolean isHasAlarmConfig() {
        return hasAlarmConfig;
    }

    public boolean isHasCryDetectionConfig() {
        return hasCryDetectionConfig;
    }

    public boolean isHasExIOConfig() {
        return hasExIOConfig;
    }

    public boolean isHasHeightTemperatureConfig() {
        return hasHeightTemperatureConfig;
    }

    public boolean isHasLowTemperatureConfig() {
        return hasLowTemperatureConfig;
    }

    public boolean isHasVoicePromptsConfig() {
        return hasVoicePromptsConfig;
    }

    public boolean isHeightTemperatureAlarmSwitch() {
        return heightTemperatureAlarmSwitch;
    }

    public int getHeightTemperatureValue() {
        return heightTemperatureValue;
    }

    public boolean isHightTemperatureAlarmSoundSwitch() {
        return hightTemperatureAlarmSoundSwitch;
    }

    public boolean isLowTemperatureAlarmSoundSwitch() {
        return lowTemperatureAlarmSoundSwitch;
    }

    public boolean isLowTemperatureAlarmSwitch() {
        return lowTemperatureAlarmSwitch;
    }

    public int getLowTemperatureValue() {
        return lowTemperatureValue;
    }

    public int getnIOMode() {
        return nIOMode;
    }

    public int getnLanguage() {
        return nLanguage;
    }

    public int getnResult() {
        return nResult;
    }

    public int getServerAlarmSwitch1() {
        return serverAlarmSwitch1;
    }

    public int getServerAlarmSwitch2() {
        return serverAlarmSwitch2;
    }

    public int getServerAlarmSwitch3() {
        return serverAlarmSwitch3;
    }

    public int getStarthour1() {
        return starthour1;
    }

    public int getStarthour2() {
        return starthour2;
    }

    public int getStarthour3() {
        return starthour3;
    }

    public int getStartmin1() {
        return startmin1;
    }

    public int getStartmin2() {
        return startmin2;
    }

    public int getStartmin3() {
        return startmin3;
    }

    public boolean isTemperatureSetting() {
        return temperatureSetting;
    }

    public void setAiEnable(int aiEnable) {
        this.aiEnable = aiEnable;
    }

    public void setAiSwitch(int aiSwitch) {
        this.aiSwitch = aiSwitch;
    }

    public void setAlarmAreaList(ArrayList<Integer> alarmAreaList) {
        this.alarmAreaList = alarmAreaList;
    }

    public void setAlarmcolumns(int alarmcolumns) {
        this.alarmcolumns = alarmcolumns;
    }

    public void setAlarmrows(int alarmrows) {
        this.alarmrows = alarmrows;
    }

    public void setbAlarmVoiceSwitch(boolean bAlarmVoiceSwitch) {
        this.bAlarmVoiceSwitch = bAlarmVoiceSwitch;
    }

    public void setbMainAlarmSwitch(boolean bMainAlarmSwitch) {
        this.bMainAlarmSwitch = bMainAlarmSwitch;
    }

    public void setbMotionAlarmSwitch(boolean bMotionAlarmSwitch) {
        this.bMotionAlarmSwitch = bMotionAlarmSwitch;
    }

    public void setbPIRAlarmSwitch(boolean bPIRAlarmSwitch) {
        this.bPIRAlarmSwitch = bPIRAlarmSwitch;
    }

    public void setbSmokeAlarmSwitch(boolean bSmokeAlarmSwitch) {
        this.bSmokeAlarmSwitch = bSmokeAlarmSwitch;
    }

    public void setbVoicePromptsMainSwitch(boolean bVoicePromptsMainSwitch) {
        this.bVoicePromptsMainSwitch = bVoicePromptsMainSwitch;
    }

    public void setCanSetTimeAndArea(int canSetTimeAndArea) {
        this.canSetTimeAndArea = canSetTimeAndArea;
    }

    public void setCryDetectionSwitch(boolean cryDetectionSwitch) {
        this.cryDetectionSwitch = cryDetectionSwitch;
    }

    public void setCustomAlarmTimeNumber(int customAlarmTimeNumber) {
        this.customAlarmTimeNumber = customAlarmTimeNumber;
    }

    public void setEndhour1(int endhour1) {
        this.endhour1 = endhour1;
    }

    public void setEndhour2(int endhour2) {
        this.endhour2 = endhour2;
    }

    public void setEndhour3(int endhour3) {
        this.endhour3 = endhour3;
    }

    public void setEndmin1(int endmin1) {
        this.endmin1 = endmin1;
    }

    public void setEndmin2(int endmin2) {
        this.endmin2 = endmin2;
    }

    public void setEndmin3(int endmin3) {
        this.endmin3 = endmin3;
    }

    public void setEndsec1(int endsec1) {
        this.endsec1 = endsec1;
    }

    public void setEndsec2(int endsec2) {
        this.endsec2 = endsec2;
    }

    public void setEndsec3(int endsec3) {
        this.endsec3 = endsec3;
    }

    public void setHasAlarmConfig(boolean hasAlarmConfig) {
        this.hasAlarmConfig = hasAlarmConfig;
    }

    public void setHasCryDetectionConfig(boolean hasCryDetectionConfig) {
        this.hasCryDetectionConfig = hasCryDetectionConfig;
    }

    public void setHasExIOConfig(boolean hasExIOConfig) {
        this.hasExIOConfig = hasExIOConfig;
    }

    public void setHasHeightTemperatureConfig(boolean hasHeightTemperatureConfig) {
        this.hasHeightTemperatureConfig = hasHeightTemperatureConfig;
    }

    public void setHasLowTemperatureConfig(boolean hasLowTemperatureConfig) {
        this.hasLowTemperatureConfig = hasLowTemperatureConfig;
    }

    public void setHasVoicePromptsConfig(boolean hasVoicePromptsConfig) {
        this.hasVoicePromptsConfig = hasVoicePromptsConfig;
    }

    public void setHeightTemperatureAlarmSwitch(boolean heightTemperatureAlarmSwitch) {
        this.heightTemperatureAlarmSwitch = heightTemperatureAlarmSwitch;
    }

    public void setHeightTemperatureValue(int heightTemperatureValue) {
        this.heightTemperatureValue = heightTemperatureValue;
    }

    public void setHightTemperatureAlarmSoundSwitch(boolean hightTemperatureAlarmSoundSwitch) {
        this.hightTemperatureAlarmSoundSwitch = hightTemperatureAlarmSoundSwitch;
    }

    public void setLowTemperatureAlarmSoundSwitch(boolean lowTemperatureAlarmSoundSwitch) {
        this.lowTemperatureAlarmSoundSwitch = lowTemperatureAlarmSoundSwitch;
    }

    public void setLowTemperatureAlarmSwitch(boolean lowTemperatureAlarmSwitch) {
        this.lowTemperatureAlarmSwitch = lowTemperatureAlarmSwitch;
    }

    public void setLowTemperatureValue(int lowTemperatureValue) {
        this.lowTemperatureValue = lowTemperatureValue;
    }

    public void setnIOMode(int nIOMode) {
        this.nIOMode = nIOMode;
    }

    public void setnLanguage(int nLanguage) {
        this.nLanguage = nLanguage;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setServerAlarmSwitch1(int serverAlarmSwitch1) {
        this.serverAlarmSwitch1 = serverAlarmSwitch1;
    }

    public void setServerAlarmSwitch2(int serverAlarmSwitch2) {
        this.serverAlarmSwitch2 = serverAlarmSwitch2;
    }

    public void setServerAlarmSwitch3(int serverAlarmSwitch3) {
        this.serverAlarmSwitch3 = serverAlarmSwitch3;
    }

    public void setStarthour1(int starthour1) {
        this.starthour1 = starthour1;
    }

    public void setStarthour2(int starthour2) {
        this.starthour2 = starthour2;
    }

    public void setStarthour3(int starthour3) {
        this.starthour3 = starthour3;
    }

    public void setStartmin1(int startmin1) {
        this.startmin1 = startmin1;
    }

    public void setStartmin2(int startmin2) {
        this.startmin2 = startmin2;
    }

    public void setStartmin3(int startmin3) {
        this.startmin3 = startmin3;
    }

    public void setStartsec1(int startsec1) {
        this.startsec1 = startsec1;
    }

    public void setStartsec2(int startsec2) {
        this.startsec2 = startsec2;
    }

    public void setStartsec3(int startsec3) {
        this.startsec3 = startsec3;
    }
}
