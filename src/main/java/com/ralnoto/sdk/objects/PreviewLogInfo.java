/*
 * Holds one preview log record for a device: its ID and IP, whether drawing happened, three long
 * timing values, and an ordered list of per-step records of the nested PreviewProcessInfo type.
 * The list getter hands out the live list, so entries added through it land in this object, and
 * getLastPreviewProcessInfo reads the entry at its end. Both classes copy themselves with a
 * shallow clone, so a cloned log shares its step list and step objects with the source.
 */
package com.ralnoto.sdk.objects;

import java.util.ArrayList;
import java.util.List;

public class PreviewLogInfo implements Cloneable {
    private int mDeviceID;
    private long mDrawDuration;
    private long mDrawingTime;
    private String mIp;
    private boolean mIsDrew;
    private long mPreviewTime;
    /**
     * Starts empty rather than null, but the setter can replace it with null or with a list the
     * caller still holds.
     */
    private List<PreviewProcessInfo> mPreviewProcessInfoList = new ArrayList<>();

    @Override
    public PreviewLogInfo clone() {
        // super.clone copies every field as is, so the clone holds the same
        // mPreviewProcessInfoList instance and an entry added to either object's list shows up in
        // both; the catch runs only if Cloneable were dropped from the class, and null is then
        // returned.
        PreviewLogInfo cloneVideoHistoryInfo = null;
        try {
            cloneVideoHistoryInfo = (PreviewLogInfo) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return cloneVideoHistoryInfo;
    }

    public int getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID(int deviceID) {
        mDeviceID = deviceID;
    }

    public long getDrawDuration() {
        return mDrawDuration;
    }

    public void setDrawDuration(long drawDuration) {
        mDrawDuration = drawDuration;
    }

    public long getDrawingTime() {
        return mDrawingTime;
    }

    public void setDrawingTime(long drawingTime) {
        mDrawingTime = drawingTime;
    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public PreviewProcessInfo getLastPreviewProcessInfo() {
        // Returns null both when the list was set to null and when it is empty; with three entries
        // it returns the one at index 2.
        if (mPreviewProcessInfoList != null && mPreviewProcessInfoList.size() > 0) {
            return mPreviewProcessInfoList.get(mPreviewProcessInfoList.size() - 1);
        }
        return null;
    }

    public List<PreviewProcessInfo> getPreviewProcessInfoList() {
        return mPreviewProcessInfoList;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * are seen here; passing null makes getLastPreviewProcessInfo return null.
     */
    public void setPreviewProcessInfoList(List<PreviewProcessInfo> previewProcessInfoList) {
        mPreviewProcessInfoList = previewProcessInfoList;
    }

    public long getPreviewTime() {
        return mPreviewTime;
    }

    public void setPreviewTime(long previewTime) {
        mPreviewTime = previewTime;
    }

    public boolean isDrew() {
        return mIsDrew;
    }

    public void setDrew(boolean drew) {
        mIsDrew = drew;
    }

    @Override
    public String toString() {
        // Prints the scalar fields only; the step list is left out, so its size and contents never
        // appear in this string.
        return "PreviewConditionsInfo{" +
                "deviceID=" + mDeviceID +
                ", ip='" + mIp + '\'' +
                ", isDrew=" + mIsDrew +
                ", previewTime=" + mPreviewTime +
                ", drawingTime=" + mDrawingTime +
                ", drawDuration=" + mDrawDuration +
                '}';
    }

    /**
     * One step of a preview attempt: a target IP and port, two sets of command, server code and
     * server value, and an error code, all plain ints that stay 0 when never set.
     */
    public static class PreviewProcessInfo implements Cloneable {
        private String mIp;
        private int mPort;
        private int mCmd;
        private int mServerCode;
        private int mServerValue;
        private int mCmd2;
        private int mServerCode2;
        private int mServerValue2;
        private int mErrorCode;

        @Override
        public PreviewProcessInfo clone() {
            // Every field is a primitive or a String, so the shallow copy from super.clone leaves
            // the two objects with no shared mutable state.
            PreviewProcessInfo cloneVideoHistoryInfo = null;
            try {
                cloneVideoHistoryInfo = (PreviewProcessInfo) super.clone();
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
            }
            return cloneVideoHistoryInfo;
        }

        public int getCmd() {
            return mCmd;
        }

        public void setCmd(int cmd) {
            mCmd = cmd;
        }

        public int getCmd2() {
            return mCmd2;
        }

        public void setCmd2(int cmd2) {
            mCmd2 = cmd2;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public void setErrorCode(int errorCode) {
            mErrorCode = errorCode;
        }

        public String getIp() {
            return mIp;
        }

        public void setIp(String ip) {
            mIp = ip;
        }

        public int getPort() {
            return mPort;
        }

        public void setPort(int port) {
            mPort = port;
        }

        public int getServerCode() {
            return mServerCode;
        }

        public void setServerCode(int serverCode) {
            mServerCode = serverCode;
        }

        public int getServerCode2() {
            return mServerCode2;
        }

        public void setServerCode2(int serverCode2) {
            mServerCode2 = serverCode2;
        }

        public int getServerValue() {
            return mServerValue;
        }

        public void setServerValue(int serverValue) {
            mServerValue = serverValue;
        }

        public int getServerValue2() {
            return mServerValue2;
        }

        public void setServerValue2(int serverValue2) {
            mServerValue2 = serverValue2;
        }

        @Override
        public String toString() {
            return "PreviewProcessInfo{" +
                    "ip='" + mIp + '\'' +
                    ", port=" + mPort +
                    ", cmd=" + mCmd +
                    ", serverCode=" + mServerCode +
                    ", serverValue=" + mServerValue +
                    ", cmd2=" + mCmd2 +
                    ", serverCode2=" + mServerCode2 +
                    ", serverValue2=" + mServerValue2 +
                    ", errorCode=" + mErrorCode +
                    '}';
        }
    }
}
