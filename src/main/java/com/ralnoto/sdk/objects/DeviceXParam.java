/*
 * Holds one device's settings as 25 int values and one model string, and carries them across
 * Android component or process boundaries through Parcelable. A Parcel is read by position, not by
 * name, so the Parcel constructor and writeToParcel must handle the same 26 values in the same
 * order. The platform calls CREATOR to rebuild an instance from that stream. Getters and setters
 * read and write each value directly, with no checks or range limits.
 */
package com.ralnoto.sdk.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceXParam implements Parcelable {
    /**
     * The platform looks up this public static final field named CREATOR to unparcel the class.
     * createFromParcel hands the stream to the Parcel constructor, and newArray builds typed
     * arrays.
     */
    public static final Creator<DeviceXParam> CREATOR = new Creator<DeviceXParam>() {
        @Override
        public DeviceXParam createFromParcel(Parcel in) {
            return new DeviceXParam(in);
        }

        @Override
        public DeviceXParam[] newArray(int size) {
            // The returned array holds size null slots; it is not filled with instances.
            return new DeviceXParam[size];
        }
    };
    /**
     * nResult starts at -1 rather than 0, and keeps that value until setnResult or the Parcel
     * constructor replaces it.
     */
    private int nResult = -1;
    private int nPIRSensitivity = 0;
    private int nLightValue = 0;
    private int nLightTime = 0;
    private int nPhotoSensitivity = 0;
    private int nLightSensitivity = 0;
    private int nSpeechPlayerType = 0;
    private int nResetEnable = 0;
    private int nRtspEnable = 0;
    private int nRtspVideoType = 0;
    private int nSmokeSensitivity = 0;
    private int osdEnable = 0;
    private int indicatorLightEnable = 0;
    private int ledEnable = 0;
    private int ptzVSensitivity = 0;
    private int ptzHSensitivity = 0;
    private int videoStandard = 0;
    private int powerSource = 0;
    private int focalEnable = 0;
    private int focalTime = 0;
    private int speakerVol = 0;

    /**
     * These five fields have no initializer, so Java defaults apply: 0 for the ints and null for
     * modelId until a setter or the parcel sets them.
     */
    private int hasQRInfo;
    private int configList;
    private int selected;
    private String modelId;
    private int powerMode;

    /**
     * Leaves every field at its declared default, so callers can fill values through the setters.
     */
    public DeviceXParam() {

    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. nSmokeSensitivity is read
     * before nRtspVideoType, unlike the declaration order, which matches the write side. Adding,
     * removing or reordering a read here without the same change in writeToParcel shifts every
     * later value into the wrong field.
     */
    public DeviceXParam(Parcel in) {
        nResult = in.readInt();
        nPIRSensitivity = in.readInt();
        nLightValue = in.readInt();
        nLightTime = in.readInt();
        nPhotoSensitivity = in.readInt();
        nLightSensitivity = in.readInt();
        nSpeechPlayerType = in.readInt();
        nResetEnable = in.readInt();
        nRtspEnable = in.readInt();
        nSmokeSensitivity = in.readInt();
        nRtspVideoType = in.readInt();
        osdEnable = in.readInt();
        indicatorLightEnable = in.readInt();
        ledEnable = in.readInt();
        ptzVSensitivity = in.readInt();
        ptzHSensitivity = in.readInt();
        videoStandard = in.readInt();
        powerSource = in.readInt();
        focalEnable = in.readInt();
        focalTime = in.readInt();
        speakerVol = in.readInt();
        hasQRInfo = in.readInt();
        configList = in.readInt();
        selected = in.readInt();
        // Parcel.readString returns null when writeString was given null, so a null modelId
        // survives the round trip.
        modelId = in.readString();
        // powerMode comes after the string in the stream, so it must stay the last read to line up
        // with the last write.
        powerMode = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the platform that the parcel carries no file descriptors; every value
        // here is a plain int or a string.
        return 0;
    }

    public int getConfigList() {
        return configList;
    }

    public int getFocalEnable() {
        return focalEnable;
    }

    public int getFocalTime() {
        return focalTime;
    }

    public int getHasQRInfo() {
        return hasQRInfo;
    }

    public int getIndicatorLightEnable() {
        return indicatorLightEnable;
    }

    public int getLedEnable() {
        return ledEnable;
    }

    public String getModelId() {
        return modelId;
    }

    public int getOsdEnable() {
        return osdEnable;
    }

    public int getPowerMode() {
        return powerMode;
    }

    public int getPowerSource() {
        return powerSource;
    }

    public int getPtzHSensitivity() {
        return ptzHSensitivity;
    }

    public int getPtzVSensitivity() {
        return ptzVSensitivity;
    }

    public int getSelected() {
        return selected;
    }

    public int getSpeakerVol() {
        return speakerVol;
    }

    public int getVideoStandard() {
        return videoStandard;
    }

    public int getnLightSensitivity() {
        return nLightSensitivity;
    }

    public int getnLightTime() {
        return nLightTime;
    }

    public int getnLightValue() {
        return nLightValue;
    }

    public int getnPIRSensitivity() {
        return nPIRSensitivity;
    }

    public int getnPhotoSensitivity() {
        return nPhotoSensitivity;
    }

    public int getnResetEnable() {
        return nResetEnable;
    }

    /**
     * Gives -1 for an object built with the no-arg constructor whose result was never set.
     */
    public int getnResult() {
        return nResult;
    }

    public int getnRtspEnable() {
        return nRtspEnable;
    }

    public int getnRtspVideoType() {
        return nRtspVideoType;
    }

    public int getnSmokeSensitivity() {
        return nSmokeSensitivity;
    }

    public int getnSpeechPlayerType() {
        return nSpeechPlayerType;
    }

    public void setConfigList(int configList) {
        this.configList = configList;
    }

    public void setFocalEnable(int focalEnable) {
        this.focalEnable = focalEnable;
    }

    public void setFocalTime(int focalTime) {
        this.focalTime = focalTime;
    }

    public void setHasQRInfo(int hasQRInfo) {
        this.hasQRInfo = hasQRInfo;
    }

    public void setIndicatorLightEnable(int indicatorLightEnable) {
        this.indicatorLightEnable = indicatorLightEnable;
    }

    public void setLedEnable(int ledEnable) {
        this.ledEnable = ledEnable;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setOsdEnable(int osdEnable) {
        this.osdEnable = osdEnable;
    }

    public void setPowerMode(int powerMode) {
        this.powerMode = powerMode;
    }

    public void setPowerSource(int powerSource) {
        this.powerSource = powerSource;
    }

    public void setPtzHSensitivity(int ptzHSensitivity) {
        this.ptzHSensitivity = ptzHSensitivity;
    }

    public void setPtzVSensitivity(int ptzVSensitivity) {
        this.ptzVSensitivity = ptzVSensitivity;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSpeakerVol(int speakerVol) {
        this.speakerVol = speakerVol;
    }

    public void setVideoStandard(int videoStandard) {
        this.videoStandard = videoStandard;
    }

    public void setnLightSensitivity(int nLightSensitivity) {
        this.nLightSensitivity = nLightSensitivity;
    }

    public void setnLightTime(int nLightTime) {
        this.nLightTime = nLightTime;
    }

    public void setnLightValue(int nLightValue) {
        this.nLightValue = nLightValue;
    }

    public void setnPIRSensitivity(int nPIRSensitivity) {
        this.nPIRSensitivity = nPIRSensitivity;
    }

    public void setnPhotoSensitivity(int nPhotoSensitivity) {
        this.nPhotoSensitivity = nPhotoSensitivity;
    }

    public void setnResetEnable(int nResetEnable) {
        this.nResetEnable = nResetEnable;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setnRtspEnable(int nRtspEnable) {
        this.nRtspEnable = nRtspEnable;
    }

    public void setnRtspVideoType(int nRtspVideoType) {
        this.nRtspVideoType = nRtspVideoType;
    }

    public void setnSmokeSensitivity(int nSmokeSensitivity) {
        this.nSmokeSensitivity = nSmokeSensitivity;
    }

    public void setnSpeechPlayerType(int nSpeechPlayerType) {
        this.nSpeechPlayerType = nSpeechPlayerType;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, not parcel order, with modelId wrapped in single
        // quotes; a null modelId prints as 'null'.
        return "DeviceXParam{" +
                "nResult=" + nResult +
                ", nPIRSensitivity=" + nPIRSensitivity +
                ", nLightValue=" + nLightValue +
                ", nLightTime=" + nLightTime +
                ", nPhotoSensitivity=" + nPhotoSensitivity +
                ", nLightSensitivity=" + nLightSensitivity +
                ", nSpeechPlayerType=" + nSpeechPlayerType +
                ", nResetEnable=" + nResetEnable +
                ", nRtspEnable=" + nRtspEnable +
                ", nRtspVideoType=" + nRtspVideoType +
                ", nSmokeSensitivity=" + nSmokeSensitivity +
                ", osdEnable=" + osdEnable +
                ", indicatorLightEnable=" + indicatorLightEnable +
                ", ledEnable=" + ledEnable +
                ", ptzVSensitivity=" + ptzVSensitivity +
                ", ptzHSensitivity=" + ptzHSensitivity +
                ", videoStandard=" + videoStandard +
                ", powerSource=" + powerSource +
                ", focalEnable=" + focalEnable +
                ", focalTime=" + focalTime +
                ", speakerVol=" + speakerVol +
                ", hasQRInfo=" + hasQRInfo +
                ", configList=" + configList +
                ", selected=" + selected +
                ", modelId='" + modelId + '\'' +
                ", powerMode=" + powerMode +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the wire format shared with the Parcel constructor; flags is
        // not consulted.
        dest.writeInt(nResult);
        dest.writeInt(nPIRSensitivity);
        dest.writeInt(nLightValue);
        dest.writeInt(nLightTime);
        dest.writeInt(nPhotoSensitivity);
        dest.writeInt(nLightSensitivity);
        dest.writeInt(nSpeechPlayerType);
        dest.writeInt(nResetEnable);
        dest.writeInt(nRtspEnable);
        // nSmokeSensitivity is written before nRtspVideoType, mirroring the read order in the
        // constructor.
        dest.writeInt(nSmokeSensitivity);
        dest.writeInt(nRtspVideoType);
        dest.writeInt(osdEnable);
        dest.writeInt(indicatorLightEnable);
        dest.writeInt(ledEnable);
        dest.writeInt(ptzVSensitivity);
        dest.writeInt(ptzHSensitivity);
        dest.writeInt(videoStandard);
        dest.writeInt(powerSource);
        dest.writeInt(focalEnable);
        dest.writeInt(focalTime);
        dest.writeInt(speakerVol);
        dest.writeInt(hasQRInfo);
        dest.writeInt(configList);
        dest.writeInt(selected);
        // writeString accepts null, so modelId need not be set before parceling.
        dest.writeString(modelId);
        dest.writeInt(powerMode);
    }
}
