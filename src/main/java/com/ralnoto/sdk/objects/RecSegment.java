/*
 * Describes one recorded segment by ID, type and a start and end time, exposing times in whole
 * seconds while storing each in an NVTime at a thousand times that value. The constructors and
 * setters multiply by 1000 on the way in and getnStartTime and getnEndTime divide by 1000 on the
 * way out, so 90 in comes back as 90. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.ralnoto.sdk.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class RecSegment implements Parcelable {
    private int nSegmentID = 0;
    private int nType = 0;
    /**
     * Stays null until a time is set; the second-based getters then report 0 for that end.
     */
    private NVTime nvtStartTime = null;
    private NVTime nvtEndTime = null;

    public RecSegment() {
    }

    /**
     * beginTime and endTime are seconds; being long, their product with 1000 is computed in long.
     */
    public RecSegment(int nSegmentID, int nType, long beginTime, long endTime) {
        this.nSegmentID = nSegmentID;
        this.nType = nType;
        nvtStartTime = new NVTime(beginTime * 1000);
        nvtEndTime = new NVTime(endTime * 1000);
    }

    public RecSegment(Parcel in) {
        nSegmentID = in.readInt();
        nType = in.readInt();
        nvtStartTime = in.readParcelable(NVTime.class.getClassLoader());
        nvtEndTime = in.readParcelable(NVTime.class.getClassLoader());
    }

    public static final Parcelable.Creator<RecSegment> CREATOR = new Parcelable
            .Creator<RecSegment>() {
        @Override
        public RecSegment createFromParcel(Parcel in) {
            return new RecSegment(in);
        }

        @Override
        public RecSegment[] newArray(int size) {
            return new RecSegment[size];
        }
    };

    /**
     * Duration in seconds, e.g. start 60 and end 150 give 90; an unset start counts as 0, so start
     * unset and end 150 give 150.
     */
    public int getFileTimeLength() {
        return getnEndTime() - getnStartTime();
    }

    public NVTime getNvtEndTime() {
        return nvtEndTime;
    }

    public NVTime getNvtStartTime() {
        return nvtStartTime;
    }

    public int getnEndTime() {
        // Integer division truncates, so a stored 90999 reads back as 90.
        int nTime = 0;
        if (nvtEndTime != null)
            nTime = (int) (nvtEndTime.getlTime() / 1000);
        return nTime;
    }

    public int getnSegmentID() {
        return nSegmentID;
    }

    public int getnStartTime() {
        int nTime = 0;
        if (nvtStartTime != null)
            nTime = (int) (nvtStartTime.getlTime() / 1000);
        return nTime;
    }

    public int getnType() {
        return nType;
    }

    public void setnEndTime(int endTime) {
        // The product is computed as long, so any int endTime scales without
        // wrapping. The same holds for setnStartTime.
        nvtEndTime = new NVTime(endTime * 1000L);
    }

    public void setnSegmentID(int segmentID) {
        nSegmentID = segmentID;
    }

    public void setnStartTime(int startTime) {
        nvtStartTime = new NVTime(startTime * 1000L);
    }

    public void setnType(int type) {
        nType = type;
    }

    @Override
    public String toString() {
        return "RecSegment{" +
                "nSegmentID=" + nSegmentID +
                ", nType=" + nType +
                ", nvtStartTime=" + nvtStartTime +
                ", nvtEndTime=" + nvtEndTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is ID, type, start, end; the Parcel constructor reads in this same order, so
        // any change must be made in both places.
        dest.writeInt(nSegmentID);
        dest.writeInt(nType);
        dest.writeParcelable(nvtStartTime, flags);
        dest.writeParcelable(nvtEndTime, flags);
    }
}
