/*
 * Records the servers contacted during one device login: a device id, a login time, an ordered
 * list of dispatch-server entries and an ordered list of forward-server entries. Each entry
 * records an address, port, command and error details. getLastDispatchServer and
 * getLastForwardServer treat the end of each list as its newest entry. The clone methods copy
 * shallowly, so a cloned LoginLogInfo shares its list objects with the original.
 */
package com.ralnoto.sdk.objects;

import java.util.ArrayList;
import java.util.List;

public class LoginLogInfo implements Cloneable {

    private int deviceID;
    private long loginTime;
    /**
     * Both main lists start empty rather than null, but the setters can replace them with any
     * list, including null. The getters return the live list, so changes made through it alter
     * this object.
     */
    private List<DispatchServer> dispatchServerList = new ArrayList<>();
    private List<ForwardServer> forwardServersList = new ArrayList<>();
    /**
     * Unlike the two lists above, this list starts null and stays null until
     * setOtherDispatchServerList is called.
     */
    private List<DispatchServer> otherDispatchServerList;

    @Override
    public LoginLogInfo clone() {
        LoginLogInfo loginLogInfo = null;
        try {
            loginLogInfo = (LoginLogInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return loginLogInfo;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public List<DispatchServer> getDispatchServerList() {
        return dispatchServerList;
    }

    public List<ForwardServer> getForwardServersList() {
        return forwardServersList;
    }

    /**
     * Returns the entry at index size - 1, or null when the list is null or empty. For example,
     * with three entries it returns index 2.
     */
    public DispatchServer getLastDispatchServer() {
        if(dispatchServerList != null && dispatchServerList.size() > 0){
            return dispatchServerList.get(dispatchServerList.size() - 1);
        }else{
            return null;
        }
    }

    /**
     * Follows the same rule as getLastDispatchServer: the element at size - 1, or null for a null
     * or empty list.
     */
    public ForwardServer getLastForwardServer() {
        if(forwardServersList != null && forwardServersList.size() > 0){
            return forwardServersList.get(forwardServersList.size() - 1);
        }else{
            return null;
        }
    }

    public long getLoginTime() {
        return loginTime;
    }

    public List<DispatchServer> getOtherDispatchServerList() {
        return otherDispatchServerList;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes to
     * that list show up here.
     */
    public void setDispatchServerList(List<DispatchServer> dispatchServerList) {
        this.dispatchServerList = dispatchServerList;
    }

    public void setForwardServersList(List<ForwardServer> forwardServersList) {
        this.forwardServersList = forwardServersList;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setOtherDispatchServerList(List<DispatchServer> otherDispatchServerList) {
        this.otherDispatchServerList = otherDispatchServerList;
    }

    @Override
    public String toString() {
        // Each list prints through List.toString, which calls every entry's own toString; a null
        // list prints as null.
        return "LoginLogInfo{" +
                "deviceID=" + deviceID +
                ", loginTime=" + loginTime +
                ", dispatchServerList=" + dispatchServerList +
                ", forwardServersList=" + forwardServersList +
                ", otherDispatchServerList=" + otherDispatchServerList +
                '}';
    }

    /**
     * Holds one dispatch attempt. The ints and the long default to 0 and the strings to null until
     * set.
     */
    public static class DispatchServer implements Cloneable {
        private long dispatchTime;
        private String ip;
        private String ipv6;
        private int port;
        private int errorCode;
        private String errorDesc;
        private int cmd;

        @Override
        public DispatchServer clone() {
            DispatchServer loginLogInfo = null;
            try {
                loginLogInfo = (DispatchServer) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return loginLogInfo;
        }

        public int getCmd() {
            return cmd;
        }

        public long getDispatchTime() {
            return dispatchTime;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        public String getIp() {
            return ip;
        }

        public String getIpv6() {
            return ipv6;
        }

        public int getPort() {
            return port;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public void setDispatchTime(long dispatchTime) {
            this.dispatchTime = dispatchTime;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIpv6(String ipv6) {
            this.ipv6 = ipv6;
        }

        public void setPort(int port) {
            this.port = port;
        }

        @Override
        public String toString() {
            return "DispatchServer{" +
                    "dispatchTime=" + dispatchTime +
                    ", ip='" + ip + '\'' +
                    ", ipv6='" + ipv6 + '\'' +
                    ", port=" + port +
                    ", errorCode=" + errorCode +
                    ", errorDesc='" + errorDesc + '\'' +
                    ", cmd=" + cmd +
                    '}';
        }
    }

    /**
     * Has every field DispatchServer has, plus ipType, resultCode and resultValue. It does not
     * extend DispatchServer, so the two are unrelated types.
     */
    public static class ForwardServer implements Cloneable {
        private int ipType;
        private long forwardTime;
        private String ip;
        private String ipv6;
        private int port;
        private int errorCode;
        private String errorDesc;
        private int cmd;
        private int resultCode;
        private int resultValue;

        @Override
        public ForwardServer clone() {
            ForwardServer loginLogInfo = null;
            try {
                loginLogInfo = (ForwardServer) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return loginLogInfo;
        }

        public int getCmd() {
            return cmd;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        public long getForwardTime() {
            return forwardTime;
        }

        public String getIp() {
            return ip;
        }

        public int getIpType() {
            return ipType;
        }

        public String getIpv6() {
            return ipv6;
        }

        public int getPort() {
            return port;
        }

        public int getResultCode() {
            return resultCode;
        }

        public int getResultValue() {
            return resultValue;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }

        public void setForwardTime(long forwardTime) {
            this.forwardTime = forwardTime;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIpType(int ipType) {
            this.ipType = ipType;
        }

        public void setIpv6(String ipv6) {
            this.ipv6 = ipv6;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setResultValue(int resultValue) {
            this.resultValue = resultValue;
        }

        @Override
        public String toString() {
            // ip, ipv6 and errorDesc print in single quotes, so a null value shows as 'null'.
            return "ForwardServer{" +
                    "ipType=" + ipType +
                    ", forwardTime=" + forwardTime +
                    ", ip='" + ip + '\'' +
                    ", ipv6='" + ipv6 + '\'' +
                    ", port=" + port +
                    ", errorCode=" + errorCode +
                    ", errorDesc='" + errorDesc + '\'' +
                    ", cmd=" + cmd +
                    ", resultCode=" + resultCode +
                    ", resultValue=" + resultValue +
                    '}';
        }
    }
}
