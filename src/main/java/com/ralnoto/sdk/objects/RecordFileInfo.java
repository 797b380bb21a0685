package com.ralnoto.sdk.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record file on a device's SD card or in the cloud: id, name, size, start and end time,
 * length, where it is played from (nFileSource) and its download state. Parcelable, as the record
 * lists travel in Bundles.
 */
public class RecordFileInfo implements Parcelable, Comparable {
    protected int nFileID;
    protected String strFileName;
    protected int nFileSize;
    protected int uStartHour;
    protected int uStartMin;
    protected int uStartSec;
    protected int uEndHour;
    protected int uEndMin;
    protected int uEndSec;
    protected int uFileTimeLen;
    /** 0 not downloaded, 1 downloading, 2 downloaded, -1 failed. */
    protected int nFileState;
    protected int nFileDownloadProgress;
    /** Where the file is played from: 1 SD card through the relay, 2 SD card, 3 cloud. */
    public int nFileSource;

    public RecordFileInfo() {
    }

    protected RecordFileInfo(Parcel in) {
        nFileID = in.readInt();
        strFileName = in.readString();
        nFileSize = in.readInt();
        uStartHour = in.readInt();
        uStartMin = in.readInt();
        uStartSec = in.readInt();
        uEndHour = in.readInt();
        uEndMin = in.readInt();
        uEndSec = in.readInt();
        uFileTimeLen = in.readInt();
        nFileState = in.readInt();
        nFileDownloadProgress = in.readInt();
        nFileSource = in.readInt();
    }

    public static final Creator<RecordFileInfo> CREATOR = new Creator<RecordFileInfo>() {
        @Override
        public RecordFileInfo createFromParcel(Parcel in) {
            return new RecordFileInfo(in);
        }

        @Override
        public RecordFileInfo[] newArray(int size) {
            return new RecordFileInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nFileID);
        dest.writeString(strFileName);
        dest.writeInt(nFileSize);
        dest.writeInt(uStartHour);
        dest.writeInt(uStartMin);
        dest.writeInt(uStartSec);
        dest.writeInt(uEndHour);
        dest.writeInt(uEndMin);
        dest.writeInt(uEndSec);
        dest.writeInt(uFileTimeLen);
        dest.writeInt(nFileState);
        dest.writeInt(nFileDownloadProgress);
        dest.writeInt(nFileSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Earlier start time first. */
    @Override
    public int compareTo(Object o) {
        RecordFileInfo other = (RecordFileInfo) o;
        return Integer.compare(uStartHour * 3600 + uStartMin * 60 + uStartSec,
                other.uStartHour * 3600 + other.uStartMin * 60 + other.uStartSec);
    }

    public int getnFileID() {
        return nFileID;
    }

    public void setnFileID(int nFileID) {
        this.nFileID = nFileID;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public int getnFileSize() {
        return nFileSize;
    }

    public void setnFileSize(int nFileSize) {
        this.nFileSize = nFileSize;
    }

    public int getuStartHour() {
        return uStartHour;
    }

    public void setuStartHour(int uStartHour) {
        this.uStartHour = uStartHour;
    }

    public int getuStartMin() {
        return uStartMin;
    }

    public void setuStartMin(int uStartMin) {
        this.uStartMin = uStartMin;
    }

    public int getuStartSec() {
        return uStartSec;
    }

    public void setuStartSec(int uStartSec) {
        this.uStartSec = uStartSec;
    }

    public int getuEndHour() {
        return uEndHour;
    }

    public void setuEndHour(int uEndHour) {
        this.uEndHour = uEndHour;
    }

    public int getuEndMin() {
        return uEndMin;
    }

    public void setuEndMin(int uEndMin) {
        this.uEndMin = uEndMin;
    }

    public int getuEndSec() {
        return uEndSec;
    }

    public void setuEndSec(int uEndSec) {
        this.uEndSec = uEndSec;
    }

    public int getuFileTimeLen() {
        return uFileTimeLen;
    }

    public void setuFileTimeLen(int uFileTimeLen) {
        this.uFileTimeLen = uFileTimeLen;
    }

    public int getnFileState() {
        return nFileState;
    }

    public void setnFileState(int nFileState) {
        this.nFileState = nFileState;
    }

    public int getnFileDownloadProgress() {
        return nFileDownloadProgress;
    }

    public void setnFileDownloadProgress(int nFileDownloadProgress) {
        this.nFileDownloadProgress = nFileDownloadProgress;
    }
}
