/*
 * Carries the parameters of a recording search: a channel, a search type, one calendar date, and a
 * start and end time of day split into hour, minute and second. Every value defaults to 0 and is
 * stored as given; no range or ordering check is made here, so an end before the start or a month
 * of 13 is kept unchanged.
 */
package com.ralnoto.sdk.objects;

public class RecordFileParam {
    // 查询录像参数
    private int searchType = 0;
    /**
     * There is one date for the whole search, so the start and end times below share it.
     */
    private int searchYear = 0;
    private int searchMonth = 0;
    private int searchDay = 0;
    /**
     * Start and end are kept as separate parts rather than one time value: 08:30:00 to 17:45:10 is
     * start 8, 30, 0 and end 17, 45, 10.
     */
    private int searchStartHour = 0;
    private int searchStartMin = 0;
    private int searchStartSec = 0;
    private int searchEndHour = 0;
    private int searchEndMin = 0;
    private int searchEndSec = 0;
    /**
     * Declared last here but taken first in the full constructor's argument list.
     */
    private int searchChn = 0;

    /**
     * Leaves all eleven fields at 0; each needed value must then be set through its setter.
     */
    public RecordFileParam() {

    }

    /**
     * Arguments run channel, type, year, month, day, then start hour, minute, second and end hour,
     * minute, second; since all are int, a swapped pair still compiles, so callers must match this
     * order exactly.
     */
    public RecordFileParam(int searchChn, int searchType, int searchYear, int searchMonth,
                           int searchDay, int searchStartHour, int searchStartMin,
                           int searchStartSec, int searchEndHour, int searchEndMin, int searchEndSec) {
        this.searchChn = searchChn;
        this.searchType = searchType;
        this.searchYear = searchYear;
        this.searchMonth = searchMonth;
        this.searchDay = searchDay;
        this.searchStartHour = searchStartHour;
        this.searchStartMin = searchStartMin;
        this.searchStartSec = searchStartSec;
        this.searchEndHour = searchEndHour;
        this.searchEndMin = searchEndMin;
        this.searchEndSec = searchEndSec;
    }

    public int getSearchChn() {
        return this.searchChn;
    }

    public int getSearchDay() {
        return this.searchDay;
    }

    public int getSearchEndHour() {
        return this.searchEndHour;
    }

    public int getSearchEndMin() {
        return this.searchEndMin;
    }

    public int getSearchEndSec() {
        return this.searchEndSec;
    }

    public int getSearchMonth() {
        return this.searchMonth;
    }

    public int getSearchStartHour() {
        return this.searchStartHour;
    }

    public int getSearchStartMin() {
        return this.searchStartMin;
    }

    public int getSearchStartSec() {
        return this.searchStartSec;
    }

    public int getSearchType() {
        return this.searchType;
    }

    public int getSearchYear() {
        return this.searchYear;
    }

    public void setSearchChn(int searchChn) {
        this.searchChn = searchChn;
    }

    public void setSearchDay(int searchDay) {
        this.searchDay = searchDay;
    }

    public void setSearchEndHour(int searchEndHour) {
        this.searchEndHour = searchEndHour;
    }

    public void setSearchEndMin(int searchEndMin) {
        this.searchEndMin = searchEndMin;
    }

    public void setSearchEndSec(int searchEndSec) {
        this.searchEndSec = searchEndSec;
    }

    public void setSearchMonth(int searchMonth) {
        this.searchMonth = searchMonth;
    }

    public void setSearchStartHour(int searchStartHour) {
        this.searchStartHour = searchStartHour;
    }

    public void setSearchStartMin(int searchStartMin) {
        this.searchStartMin = searchStartMin;
    }

    public void setSearchStartSec(int searchStartSec) {
        this.searchStartSec = searchStartSec;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSearchYear(int searchYear) {
        this.searchYear = searchYear;
    }
}
