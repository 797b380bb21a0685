/*
 * Holds a thermal alarm configuration and carries it across an Android Parcel. The fields are a
 * result code, high and low temperature switches, thresholds and sound switches, a cry-detection
 * switch, a temperature difference value and two F* flags. writeToParcel writes the fields in one
 * fixed order, and the Parcel constructor reads them back in that same order, so the two must
 * always change together. CREATOR lets the framework rebuild instances from a parcel. The no-arg
 * constructor starts every field at 0 or false, and the setters fill it in before it is written.
 */
package com.ralnoto.sdk.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class ThermalConfigInfo implements Parcelable{
    /**
     * Written as the first int of the parcel; apart from its getter and setter, nothing here gives
     * it a meaning.
     */
    private int nResult;
    /**
     * Each has* flag is written just before its group's switch and value, but nothing in this
     * class checks it before the other fields are read or used.
     */
    private boolean hasHeightTemperatureConfig;
    private boolean bHeightTemperatureAlarmSwitch;
    private int heightTemperatureValue;
    private boolean bHightTemperatureAlarmSoundSwitch;
    private boolean hasLowTemperatureConfig;
    private boolean bLowTemperatureAlarmSwitch;
    private int lowTemperatureValue;
    private boolean bLowTemperatureAlarmSoundSwitch;
    private boolean hasCryDetectionConfig;
    private boolean bCryDetectionSwitch;
    private int temperatureDifferenceValue;
    private boolean	FTemperaturePri;
    private boolean	FTemperatureEnable;

    /**
     * Every field is first set to its default and then overwritten by a read, so the result
     * depends only on the parcel's contents.
     */
    public ThermalConfigInfo(Parcel in) {
        nResult = 0;
        hasHeightTemperatureConfig = false;
        bHeightTemperatureAlarmSwitch = false;
        heightTemperatureValue = 0;
        bHightTemperatureAlarmSoundSwitch = false;
        hasLowTemperatureConfig = false;
        bLowTemperatureAlarmSwitch = false;
        lowTemperatureValue = 0;
        bLowTemperatureAlarmSoundSwitch = false;
        hasCryDetectionConfig  = false;
        bCryDetectionSwitch = false;
        temperatureDifferenceValue = 0;
        FTemperaturePri = false;
        FTemperatureEnable = false;
        // The reads must follow writeToParcel exactly: 4 ints and 10 bytes, 14 values in all. If
        // one is reordered, every later field takes a neighbour's bytes.
        this.nResult = in.readInt();
        // Any nonzero byte counts as true, so a parcel holding 2 still reads as true;
        // writeToParcel only ever writes 1 or 0.
        this.hasHeightTemperatureConfig  = in.readByte() != 0;
        this.bHeightTemperatureAlarmSwitch  = in.readByte() != 0;
        this.heightTemperatureValue  = in.readInt();
        this.bHightTemperatureAlarmSoundSwitch  = in.readByte() != 0;
        this.hasLowTemperatureConfig  = in.readByte() != 0;
        this.bLowTemperatureAlarmSwitch  = in.readByte() != 0;
        this.lowTemperatureValue  = in.readInt();
        this.bLowTemperatureAlarmSoundSwitch  = in.readByte() != 0;
        this.hasCryDetectionConfig  = in.readByte() != 0;
        this.bCryDetectionSwitch  = in.readByte() != 0;
        this.temperatureDifferenceValue  = in.readInt();
        this.FTemperaturePri = in.readByte() != 0;
        this.FTemperatureEnable = in.readByte() != 0;
    }

    /**
     * Android looks for a public static field with this exact name to unmarshal the type, for
     * example when it arrives in a Bundle or Intent.
     */
    public static final Creator<ThermalConfigInfo> CREATOR = new Creator<ThermalConfigInfo>() {
        @Override
        public ThermalConfigInfo createFromParcel(Parcel in) {
            return new ThermalConfigInfo(in);
        }

        @Override
        public ThermalConfigInfo[] newArray(int size) {
            // Returns an array of nulls; the framework fills the slots itself.
            return new ThermalConfigInfo[size];
        }
    };

    /**
     * Builds an all-default instance (every int 0, every boolean false) for callers to fill
     * through the setters.
     */
    public ThermalConfigInfo() {
        nResult = 0;
        hasHeightTemperatureConfig = false;
        bHeightTemperatureAlarmSwitch = false;
        heightTemperatureValue = 0;
        bHightTemperatureAlarmSoundSwitch = false;
        hasLowTemperatureConfig = false;
        bLowTemperatureAlarmSwitch = false;
        lowTemperatureValue = 0;
        bLowTemperatureAlarmSoundSwitch = false;
        hasCryDetectionConfig  = false;
        bCryDetectionSwitch = false;
        temperatureDifferenceValue = 0;
        FTemperaturePri = false;
        FTemperatureEnable = false;
    }

    public int getHeightTemperatureValue() {
        return heightTemperatureValue;
    }

    public int getLowTemperatureValue() {
        return lowTemperatureValue;
    }

    public int getTemperatureDifferenceValue() {
        return temperatureDifferenceValue;
    }

    public int getnResult() {
        return nResult;
    }

    public boolean isCryDetectionSwitch() {
        return bCryDetectionSwitch;
    }

    public boolean isFTemperatureEnable() {
        return FTemperatureEnable;
    }

    public boolean isFTemperaturePri() {
        return FTemperaturePri;
    }

    public boolean isHasCryDetectionConfig() {
        return hasCryDetectionConfig;
    }

    public boolean isHasHeightTemperatureConfig() {
        return hasHeightTemperatureConfig;
    }

    public boolean isHasLowTemperatureConfig() {
        return hasLowTemperatureConfig;
    }

    public boolean isHeightTemperatureAlarmSwitch() {
        return bHeightTemperatureAlarmSwitch;
    }

    public boolean isHightTemperatureAlarmSoundSwitch() {
        return bHightTemperatureAlarmSoundSwitch;
    }

    public boolean isLowTemperatureAlarmSoundSwitch() {
        return bLowTemperatureAlarmSoundSwitch;
    }

    public boolean isLowTemperatureAlarmSwitch() {
        return bLowTemperatureAlarmSwitch;
    }

    public void setCryDetectionSwitch(boolean bCryDetectionSwitch) {
        this.bCryDetectionSwitch = bCryDetectionSwitch;
    }

    public void setFTemperatureEnable(boolean FTemperatureEnable) {
        this.FTemperatureEnable = FTemperatureEnable;
    }

    public void setFTemperaturePri(boolean FTemperaturePri) {
        this.FTemperaturePri = FTemperaturePri;
    }

    public void setHasCryDetectionConfig(boolean hasCryDetectionConfig) {
        this.hasCryDetectionConfig = hasCryDetectionConfig;
    }

    public void setHasHeightTemperatureConfig(boolean hasHeightTemperatureConfig) {
        this.hasHeightTemperatureConfig = hasHeightTemperatureConfig;
    }

    public void setHasLowTemperatureConfig(boolean hasLowTemperatureConfig) {
        this.hasLowTemperatureConfig = hasLowTemperatureConfig;
    }

    public void setHeightTemperatureAlarmSwitch(boolean bHeightTemperatureAlarmSwitch) {
        this.bHeightTemperatureAlarmSwitch = bHeightTemperatureAlarmSwitch;
    }

    public void setHeightTemperatureValue(int heightTemperatureValue) {
        this.heightTemperatureValue = heightTemperatureValue;
    }

    public void setHightTemperatureAlarmSoundSwitch(boolean bHightTemperatureAlarmSoundSwitch) {
        this.bHightTemperatureAlarmSoundSwitch = bHightTemperatureAlarmSoundSwitch;
    }

    public void setLowTemperatureAlarmSoundSwitch(boolean bLowTemperatureAlarmSoundSwitch) {
        this.bLowTemperatureAlarmSoundSwitch = bLowTemperatureAlarmSoundSwitch;
    }

    public void setLowTemperatureAlarmSwitch(boolean bLowTemperatureAlarmSwitch) {
        this.bLowTemperatureAlarmSwitch = bLowTemperatureAlarmSwitch;
    }

    public void setLowTemperatureValue(int lowTemperatureValue) {
        this.lowTemperatureValue = lowTemperatureValue;
    }

    public void setTemperatureDifferenceValue(int temperatureDifferenceValue) {
        this.temperatureDifferenceValue = temperatureDifferenceValue;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.nResult);
        // Each boolean becomes byte 1 for true or 0 for false; the reader turns any nonzero byte
        // back into true.
        dest.writeByte((byte) (this.hasHeightTemperatureConfig ? 1 : 0));
        dest.writeByte((byte) (this.bHeightTemperatureAlarmSwitch ? 1 : 0));
        dest.writeInt(this.heightTemperatureValue);
        dest.writeByte((byte) (this.bHightTemperatureAlarmSoundSwitch ? 1 : 0));
        dest.writeByte((byte) (this.hasLowTemperatureConfig ? 1 : 0));
        dest.writeByte((byte) (this.bLowTemperatureAlarmSwitch ? 1 : 0));
        dest.writeInt(this.lowTemperatureValue);
        dest.writeByte((byte) (this.bLowTemperatureAlarmSoundSwitch ? 1 : 0));
        dest.writeByte((byte) (this.hasCryDetectionConfig  ? 1 : 0));
        dest.writeByte((byte) (this.bCryDetectionSwitch ? 1 : 0));
        dest.writeInt(this.temperatureDifferenceValue);
        dest.writeByte((byte) (this.FTemperaturePri ? 1 : 0));
        dest.writeByte((byte) (this.FTemperatureEnable ? 1 : 0));
    }
}
