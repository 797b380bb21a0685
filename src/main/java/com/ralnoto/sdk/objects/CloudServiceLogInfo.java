/*
 * Records one cloud service log entry: a type, a device id, a timestamp and an ordered list of
 * per-step results. Each result is a CloudServiceResultInfo with a step, an error type, a result
 * and an error code. Both classes provide clone through Object.clone, which copies fields one
 * level deep.
 */
package com.ralnoto.sdk.objects;

import java.util.ArrayList;
import java.util.List;

public  class CloudServiceLogInfo implements Cloneable {
    private int type ;
    private int deviceID ;
    private long timestamp ;
    /**
     * Starts as an empty list, so callers can add results straight away. setDataBeanList may
     * replace it, including with null.
     */
    private List<CloudServiceResultInfo> cloudServiceResultInfoList = new ArrayList<>();

    @Override
    public CloudServiceLogInfo clone() {
        CloudServiceLogInfo cloudServiceLogInfo = null ;
        try {
            // Object.clone copies only the fields, so the copy shares this same list object, and a
            // result added through either copy shows up in both. The catch cannot be reached
            // because the class implements Cloneable, so the returned value is never null.
            cloudServiceLogInfo = (CloudServiceLogInfo) super.clone() ;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloudServiceLogInfo ;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this entry.
     */
    public List<CloudServiceResultInfo> getDataBeanList() {
        return cloudServiceResultInfoList;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public long getTimestamp() {
        return timestamp ;
    }

    public int getType() {
        return type;
    }

    public void setDataBeanList(List<CloudServiceResultInfo> cloudServiceResultInfoList) {
        this.cloudServiceResultInfoList = cloudServiceResultInfoList;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp ;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CloudServiceLogInfo{" +
                "type=" + type +
                ", deviceID='" + deviceID + '\'' +
                ", timestamp=" + timestamp +
                ", cloudServiceResultInfoList=" + cloudServiceResultInfoList +
                '}';
    }

    public static class CloudServiceResultInfo implements Cloneable {
        private int step ;
        private int errorType;
        private int result;
        private int errorCode;

        @Override
        public CloudServiceResultInfo clone() {
            CloudServiceResultInfo cloudServiceResultInfo = null ;
            try {
                // This class holds only ints, so this field copy is a full, independent copy.
                cloudServiceResultInfo = (CloudServiceResultInfo) super.clone() ;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return cloudServiceResultInfo ;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getErrorType() {
            return errorType;
        }

        public int getResult() {
            return result;
        }

        public int getStep() {
            return step;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorType(int errorType) {
            this.errorType = errorType;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setStep(int step) {
            this.step = step;
        }

        @Override
        public String toString() {
            return "CloudServiceResultInfo{" +
                    "step=" + step +
                    ", errorType=" + errorType +
                    ", result=" + result +
                    ", errorCode=" + errorCode +
                    '}';
        }
    }
}
