package com.ralnoto.sdk.setting;

import java.util.ArrayList;

/**
 * A device's PTZ cruise settings.
 */
public class PTZXCruiseConfigInfo {
    private ArrayList<AutoCruiseInfo> autoCruiseInfoList;
    private byte pTZXAutoCount;
    private ArrayList<TimerCruiseInfo> timerCruiseInfoList;
    private byte actionType;
    private byte autoMax;
    private boolean pTZXAutoEnable;
    private byte pTZXTimerCount;
    private boolean pTZXTimerEnable;
    private byte pTZXUsableCount;
    private byte pointOfAutoMax;
    private byte ptzAutoCheckEnable;
    private byte ptzAutoCheckTimeH;
    private byte ptzAutoCheckTimeM;
    private byte ptzAutoCheckTimeS;

    public ArrayList<AutoCruiseInfo> getAutoCruiseInfoList() {
        return autoCruiseInfoList;
    }

    public byte getPTZXAutoCount() {
        return pTZXAutoCount;
    }

    public ArrayList<TimerCruiseInfo> getTimerCruiseInfoList() {
        return timerCruiseInfoList;
    }

    public void setActionType(byte actionType) {
        this.actionType = actionType;
    }

    public void setAutoCruiseInfoList(ArrayList<AutoCruiseInfo> autoCruiseInfoList) {
        this.autoCruiseInfoList = autoCruiseInfoList;
    }

    public void setAutoMax(byte autoMax) {
        this.autoMax = autoMax;
    }

    public void setPTZXAutoCount(byte pTZXAutoCount) {
        this.pTZXAutoCount = pTZXAutoCount;
    }

    public void setPTZXAutoEnable(boolean pTZXAutoEnable) {
        this.pTZXAutoEnable = pTZXAutoEnable;
    }

    public void setPTZXTimerCount(byte pTZXTimerCount) {
        this.pTZXTimerCount = pTZXTimerCount;
    }

    public void setPTZXTimerEnable(boolean pTZXTimerEnable) {
        this.pTZXTimerEnable = pTZXTimerEnable;
    }

    public void setPTZXUsableCount(byte pTZXUsableCount) {
        this.pTZXUsableCount = pTZXUsableCount;
    }

    public void setPointOfAutoMax(byte pointOfAutoMax) {
        this.pointOfAutoMax = pointOfAutoMax;
    }

    public void setPtzAutoCheckEnable(byte ptzAutoCheckEnable) {
        this.ptzAutoCheckEnable = ptzAutoCheckEnable;
    }

    public void setPtzAutoCheckTimeH(byte ptzAutoCheckTimeH) {
        this.ptzAutoCheckTimeH = ptzAutoCheckTimeH;
    }

    public void setPtzAutoCheckTimeM(byte ptzAutoCheckTimeM) {
        this.ptzAutoCheckTimeM = ptzAutoCheckTimeM;
    }

    public void setPtzAutoCheckTimeS(byte ptzAutoCheckTimeS) {
        this.ptzAutoCheckTimeS = ptzAutoCheckTimeS;
    }

    public void setTimerCruiseInfoList(ArrayList<TimerCruiseInfo> timerCruiseInfoList) {
        this.timerCruiseInfoList = timerCruiseInfoList;
    }

    /** A span of time, from start to end (hours, minutes, seconds). */
    public static class TimeSpan {
        private byte startH;
        private byte startM;
        private byte startS;
        private byte endH;
        private byte endM;
        private byte endS;

        public void setStartH(byte startH) {
            this.startH = startH;
        }

        public void setStartM(byte startM) {
            this.startM = startM;
        }

        public void setStartS(byte startS) {
            this.startS = startS;
        }

        public void setEndH(byte endH) {
            this.endH = endH;
        }

        public void setEndM(byte endM) {
            this.endM = endM;
        }

        public void setEndS(byte endS) {
            this.endS = endS;
        }
    }

    /** An automatic cruise: its time span and the preset points it visits. */
    public static class AutoCruiseInfo extends TimeSpan {
        private byte pTZXCount;
        private ArrayList<DataBean> dataBeanList;

        public byte getPTZXCount() {
            return pTZXCount;
        }

        public void setPTZXCount(byte pTZXCount) {
            this.pTZXCount = pTZXCount;
        }

        public ArrayList<DataBean> getDataBeanList() {
            return dataBeanList;
        }

        public void setDataBeanList(ArrayList<DataBean> dataBeanList) {
            this.dataBeanList = dataBeanList;
        }

        /** One preset point and how long the camera stays there. */
        public static class DataBean {
            private byte id;
            private int stayDuration;

            public void setId(byte id) {
                this.id = id;
            }

            public void setStayDuration(int stayDuration) {
                this.stayDuration = stayDuration;
            }
        }
    }

    /** A timed cruise: its id and time span. */
    public static class TimerCruiseInfo extends TimeSpan {
        private byte id;

        public void setId(byte id) {
            this.id = id;
        }
    }
}
