/*
 * Adds a recorded segment to a record file entry, keeps the entry's file name equal to the segment
 * ID, and extends the parent's Parcel layout by appending the segment after the parent's fields.
 */
package com.ralnoto.sdk.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordVideoInfo extends RecordFileInfo {
    private RecSegment recSegment = null;

    public RecordVideoInfo() {
    }

    public RecordVideoInfo(Parcel in) {
        super(in);
        recSegment = in.readParcelable(RecSegment.class.getClassLoader());
    }

    public static final Parcelable.Creator<RecordVideoInfo> CREATOR = new Parcelable.Creator<RecordVideoInfo>() {
        @Override
        public RecordVideoInfo createFromParcel(Parcel in) {
            return new RecordVideoInfo(in);
        }

        @Override
        public RecordVideoInfo[] newArray(int size) {
            return new RecordVideoInfo[size];
        }
    };

    @Override
    public int compareTo(Object o) {
        RecordVideoInfo savedRecordVideoInfo = ((RecordVideoInfo) o);
        // Both objects need a segment with a start time. Start times are compared as decimal text
        // with the operands swapped and the result negated, giving ascending text order, e.g. 100
        // before 200.
        return -String.valueOf(savedRecordVideoInfo.getRecSegment().getNvtStartTime().getlTime()).compareToIgnoreCase(String.valueOf(this.recSegment.getNvtStartTime().getlTime()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RecSegment getRecSegment() {
        return recSegment;
    }

    public void setRecSegment(RecSegment p_recSegment) {
        this.recSegment = p_recSegment;
        // Segment ID 42 sets the file name to "42"; a null segment clears the field but leaves the
        // old file name.
        if (p_recSegment != null)
            this.setStrFileName(recSegment.getnSegmentID() + "");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, matching the Parcel constructor, which calls super(in) before
        // reading the segment.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(recSegment, flags);
    }

}
