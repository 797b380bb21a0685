/*
 * Holds one point in time both as a long timestamp and as separate year, month, day, hour, minute
 * and second shorts, and passes it across Android Parcels. The timestamp and field constructors
 * derive one form from the other through DatetimeUtils. When that helper returns no Calendar, the
 * separate fields stay zero. Parcel reading and writing must keep the same order: the long first,
 * then the six shorts widened to ints.
 */
package com.ralnoto.sdk.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnoto.sdk.tools.DatetimeUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class NVTime implements Parcelable {
    private long lTime = 0;
    private short uYear = 0;
    private short uMonth = 0;
    private short uDay = 0;
    private short uHour = 0;
    private short uMin = 0;
    private short uSec = 0;

    public NVTime() {
    }

    public NVTime(long lTime) {
        this.lTime = lTime;
        // If the helper returns null, lTime is kept but every field stays 0.
        Calendar c = DatetimeUtils.dateFromtimestamp(lTime);
        if (c != null) {
            this.uYear = (short) c.get(Calendar.YEAR);
            // Calendar months are zero-based, so adding 1 stores January as 1.
            this.uMonth = (short) (c.get(Calendar.MONTH) + 1);
            this.uDay = (short) c.get(Calendar.DAY_OF_MONTH);
            this.uHour = (short) c.get(Calendar.HOUR_OF_DAY);
            this.uMin = (short) c.get(Calendar.MINUTE);
            this.uSec = (short) c.get(Calendar.SECOND);
        }
    }

    /**
     * @param lTime     原始时间戳
     * @param isWithzone true代表带时区的时间戳
     *                  false代表原始的时间戳
     */
    public NVTime(long lTime, boolean isWithzone) {
        this.lTime = lTime;
        Calendar c;
        if (isWithzone) {
            c = DatetimeUtils.dateFromtimestampWithZone(lTime);
        } else {
            c = DatetimeUtils.dateFromtimestamp(lTime);
        }
        if (c != null) {
            // For a plain timestamp the Calendar is switched to GMT before any field is read. The
            // hour and day therefore reflect GMT, whatever zone the helper set.
            if (!isWithzone) {
                c.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
            }
            this.uYear = (short) c.get(Calendar.YEAR);
            this.uMonth = (short) (c.get(Calendar.MONTH) + 1);
            this.uDay = (short) c.get(Calendar.DAY_OF_MONTH);
            this.uHour = (short) c.get(Calendar.HOUR_OF_DAY);
            this.uMin = (short) c.get(Calendar.MINUTE);
            this.uSec = (short) c.get(Calendar.SECOND);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: lTime, then year through second, each
     * narrowed back from int to short.
     */
    public NVTime(Parcel in) {
        lTime = in.readLong();
        uYear = (short) in.readInt();
        uMonth = (short) in.readInt();
        uDay = (short) in.readInt();
        uHour = (short) in.readInt();
        uMin = (short) in.readInt();
        uSec = (short) in.readInt();
    }

    /**
     * Android uses this to rebuild single NVTime objects and arrays from a Parcel, as Parcelable
     * requires.
     */
    public static final Creator<NVTime> CREATOR = new Creator<NVTime>() {
        @Override
        public NVTime createFromParcel(Parcel in) {
            return new NVTime(in);
        }

        @Override
        public NVTime[] newArray(int size) {
            return new NVTime[size];
        }
    };

    public NVTime(short uYear, short uMonth, short uDay, short uHour, short uMin, short uSec) {
        this.uYear = uYear;
        this.uMonth = uMonth;
        this.uDay = uDay;
        this.uHour = uHour;
        this.uMin = uMin;
        this.uSec = uSec;
        // Only this constructor computes lTime from the six fields.
        lTime = DatetimeUtils.timestampFromDatetime(uYear, uMonth, uDay, uHour, uMin, uSec);
    }

    public long getlTime() {
        return lTime;
    }

    public short getuDay() {
        return uDay;
    }

    public short getuHour() {
        return uHour;
    }

    public short getuMin() {
        return uMin;
    }

    public short getuMonth() {
        return uMonth;
    }

    public short getuSec() {
        return uSec;
    }

    public short getuYear() {
        return uYear;
    }

    /**
     * Each setter changes one value only. lTime and the six fields are never recomputed from each
     * other, so callers must keep them consistent.
     */
    public void setlTime(long lTime) {
        this.lTime = lTime;
    }

    public void setuDay(short uDay) {
        this.uDay = uDay;
    }

    public void setuHour(short uHour) {
        this.uHour = uHour;
    }

    public void setuMin(short uMin) {
        this.uMin = uMin;
    }

    public void setuMonth(short uMonth) {
        this.uMonth = uMonth;
    }

    public void setuSec(short uSec) {
        this.uSec = uSec;
    }

    public void setuYear(short uYear) {
        this.uYear = uYear;
    }

    /**
     * Prints without zero padding, so month 3, minute 7 and second 2 appear as "-3-" and ":7:2".
     * The text is the same as toString.
     */
    public String formatToString() {
        return uYear + "-" + uMonth + "-" + uDay + " " + uHour + ":" + uMin + ":" + uSec;
    }

    @Override
    public String toString() {
        return uYear + "-" + uMonth + "-" + uDay + " " + uHour + ":" + uMin + ":" + uSec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lTime);
        // Each short is written as an int, and the Parcel constructor casts it back.
        dest.writeInt(uYear);
        dest.writeInt(uMonth);
        dest.writeInt(uDay);
        dest.writeInt(uHour);
        dest.writeInt(uMin);
        dest.writeInt(uSec);
    }
}
