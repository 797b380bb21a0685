/*
 * Holds a white light schedule: a result code, a count, a default action code, a capability value
 * and a list of ActionData entries. Each entry pairs an action code with a start and end time.
 * ActionData stores each time as separate hour, minute and second ints and converts it to and from
 * "HH:MM" text. Parsing text always sets the seconds to 0, and formatting leaves them out. Nothing
 * here ties total to the list's size or checks action codes against the constants.
 */
package com.ralnoto.sdk.setting;

import java.util.ArrayList;

public class WhiteLightConfigInfo {
    /**
     * Codes for defaultAction; the setter stores any int without checking it against these.
     */
    public static final int DEFAULT_ACTION_AUTO = 0;
    public static final int DEFAULT_ACTION_OPEN = 1;
    public static final int DEFAULT_ACTION_CLOSE = 2;
    private int nResult = 0;
    // 次数
    private int total;
    // 动作
    private int defaultAction;
    // 记录能力
    private int capability;
    // 详细参数
    private ArrayList<WhiteLightConfigInfo.ActionData> actionData = new ArrayList<>();

    @Override
    public String toString() {
        return "WhiteLightConfigInfo{" +
                "nResult=" + nResult +
                ", total=" + total +
                ", defaultAction=" + defaultAction +
                ", capability=" + capability +
                ", actionData=" + actionData +
                '}';
    }

    /**
     * Each scheduled entry. Its fields are public, so callers can bypass the setters; the seconds
     * are kept but never appear in the string forms.
     */
    public static class ActionData {
        /**
         * Same values as the outer DEFAULT_ACTION_* codes, used for action.
         */
        public static final int ACTION_AUTO = 0;
        public static final int ACTION_OPEN = 1;
        public static final int ACTION_CLOSE = 2;
        // 动作
        public int action;
        // 开始时间
        public int startTimeHour;    //starttime小时数
        public int startTimeMinute;  //starttime分钟数
        public int startTimeSecond;  //starttime秒数
        // 结束时间
        public int endTimeHour;    //endtime小时数
        public int endTimeMinute;  //endtime分钟数
        public int endTimeSecond;  //endtime秒数

        @Override
        public String toString() {
            return "ActionData{" +
                    "action=" + action +
                    ", startTime='" + getStartTime() + '\'' +
                    ", endTime='" + getEndTime() + '\'' +
                    '}';
        }

        public int getAction() {
            return action;
        }

        /**
         * Pads hour and minute to two digits when they are below 10 and drops the seconds. For
         * example, hour 7 and minute 5 give "07:05", and hour 18 and minute 30 give "18:30".
         */
        public String getEndTime() {
            String endTimeStr = "";
            String endTimeHourStr = String.valueOf(endTimeHour);
            if (endTimeHour < 10) {
                endTimeHourStr = "0" + endTimeHourStr;
            }
            String endTimeMinuteStr = String.valueOf(endTimeMinute);
            if (endTimeMinute < 10) {
                endTimeMinuteStr = "0" + endTimeMinuteStr;
            }
            endTimeStr = endTimeHourStr + ":" + endTimeMinuteStr;
            return endTimeStr;
        }

        public int getEndTimeHour() {
            return endTimeHour;
        }

        public int getEndTimeMinute() {
            return endTimeMinute;
        }

        public int getEndTimeSecond() {
            return endTimeSecond;
        }

        /**
         * Formats the start time the same way as getEndTime, for example "09:00" for hour 9 and
         * minute 0.
         */
        public String getStartTime() {
            String startTimeStr = "";
            String startTimeHourStr = String.valueOf(startTimeHour);
            if (startTimeHour < 10) {
                startTimeHourStr = "0" + startTimeHourStr;
            }
            String startTimeMinuteStr = String.valueOf(startTimeMinute);
            if (startTimeMinute < 10) {
                startTimeMinuteStr = "0" + startTimeMinuteStr;
            }
            startTimeStr = startTimeHourStr + ":" + startTimeMinuteStr;
            return startTimeStr;
        }

        public int getStartTimeHour() {
            return startTimeHour;
        }

        public int getStartTimeMinute() {
            return startTimeMinute;
        }

        public int getStartTimeSecond() {
            return startTimeSecond;
        }

        public void setAction(int action) {
            this.action = action;
        }

        /**
         * Splits on ':' and parses only the first two parts, so "07:05:30" sets hour 7, minute 5
         * and second 0. Text with no colon throws ArrayIndexOutOfBoundsException, and a
         * non-numeric part throws NumberFormatException.
         */
        public void setEndTime(String endTime) {
            String[] endTimeArr = endTime.split(":");
            endTimeHour = Integer.parseInt(endTimeArr[0]);
            endTimeMinute = Integer.parseInt(endTimeArr[1]);
            endTimeSecond = 0;
        }

        public void setEndTimeHour(int endTimeHour) {
            this.endTimeHour = endTimeHour;
        }

        public void setEndTimeMinute(int endTimeMinute) {
            this.endTimeMinute = endTimeMinute;
        }

        public void setEndTimeSecond(int endTimeSecond) {
            this.endTimeSecond = endTimeSecond;
        }

        /**
         * Mirror of setEndTime. It accepts the "HH:MM" text that getStartTime produces, and the
         * seconds always become 0.
         */
        public void setStartTime(String startTime) {
            String[] startTimeArr = startTime.split(":");
            startTimeHour = Integer.parseInt(startTimeArr[0]);
            startTimeMinute = Integer.parseInt(startTimeArr[1]);
            startTimeSecond = 0;
        }

        public void setStartTimeHour(int startTimeHour) {
            this.startTimeHour = startTimeHour;
        }

        public void setStartTimeMinute(int startTimeMinute) {
            this.startTimeMinute = startTimeMinute;
        }

        public void setStartTimeSecond(int startTimeSecond) {
            this.startTimeSecond = startTimeSecond;
        }
    }

    /**
     * Returns the stored list itself, so changes made by callers alter this object.
     */
    public ArrayList<ActionData> getActionData() {
        return actionData;
    }

    public int getCapability() {
        return capability;
    }

    public int getDefaultAction() {
        return defaultAction;
    }

    public int getTotal() {
        return total;
    }

    public int getnResult() {
        return nResult;
    }

    /**
     * Keeps the given reference as it is; a null list is stored and toString then prints "null"
     * for it.
     */
    public void setActionData(ArrayList<ActionData> actionData) {
        this.actionData = actionData;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public void setDefaultAction(int defaultAction) {
        this.defaultAction = defaultAction;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }
}
