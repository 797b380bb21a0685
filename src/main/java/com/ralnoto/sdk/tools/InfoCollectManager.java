/*
 * Collects diagnostic records of connection attempts: a login record, an online-state record, a
 * shared rolling list of at most five dispatch servers, and a cloud-service record. Each is
 * guarded by its own lock object, and the getters return clones taken under that lock. Callers
 * describe a step with an int array. Index 0 names the flow (login 10, online status 14, other
 * dispatch 13) and index 1 names the server kind (dispatch 11, forward 12). A login, online-state
 * or cloud-service record must be created first, or saves on it are skipped. Only the two record
 * getters nest locks, always record lock then dispatchLock.
 */
package com.ralnoto.sdk.tools;

import com.ralnoto.sdk.objects.CloudServiceLogInfo;
import com.ralnoto.sdk.objects.LoginLogInfo;
import com.ralnoto.sdk.objects.LoginLogInfo.DispatchServer;

import java.util.ArrayList;
import java.util.List;

public class InfoCollectManager {
    /**
     * One lock per record: loginLock guards loginInfo, onlineStateLock guards onlineStateInfo,
     * dispatchLock guards the contents of dispatchServerList and cloudServiceLock guards
     * cloudServiceInfo.
     */
    public static final Object loginLock = new Object();
    public static final Object onlineStateLock = new Object();
    public static final Object dispatchLock = new Object();
    public static final Object cloudServiceLock = new Object();
    /**
     * Shared by all flows and kept at five entries by the add methods. The list object itself is
     * never reassigned in this class.
     */
    public static volatile List<LoginLogInfo.DispatchServer> dispatchServerList = new ArrayList<>();
    /**
     * Replaced by createLoginInfo and set to null by clearLoginConditionsInfo. Every login save
     * tests it for null under loginLock.
     */
    public static volatile LoginLogInfo loginInfo;
    /**
     * A second LoginLogInfo used for the online-status flow, replaced by createOnlineStateInfo.
     */
    public static volatile LoginLogInfo onlineStateInfo;
    /**
     * Replaced by createCloudServiceInfo; saveCloudServiceInfo appends step results to it.
     */
    public static volatile CloudServiceLogInfo cloudServiceInfo = null;

    //成功
    public static final int SOCKET_SUCCESS = 10000;
    //socket对象不存在
    public static final int ERROR_TYPE_SOCKET_IS_NULL = 10001;
    //socket未连接
    public static final int ERROR_TYPE_SOCKET_IS_NOT_CONNECT = 10002;
    //获取流错误
    public static final int ERROR_TYPE_GET_STREAM_ERROR = 10003;
    //发送数据出错
    public static final int ERROR_TYPE_SEND_DATA_ERROR = 10004;
    //接收数据出错
    public static final int ERROR_TYPE_RECEIVE_DATA_ERROR = 10005;
    //命令和返回不一致
    public static final int ERROR_TYPE_CMD_ERROR = 10006;
    //IP类型，云端域名
    public static final int IP_TYPE_MR_SERVER_DOMAIN = 1;
    //IP类型，云端IP
    public static final int IP_TYPE_MR_SERVER_IP = 2;
    //IP类型，转发服务器
    public static final int IP_TYPE_FORWARD_SERVER = 3;
    //IP类型，存储服务器
    public static final int IP_TYPE_SAVE_SERVER = 4;
    //操作类型--登录
    public static final int ACTION_TYPE_LOGIN_WAN = 10;
    //操作类型--调度
    public static final int ACTION_TYPE_DISPATCH = 11;
    //操作类型--转发
    public static final int ACTION_TYPE_FORWARD = 12;
    //操作类型--其他调度
    public static final int ACTION_TYPE_OTHER_DISPATCH = 13;
    //操作类型--初始化在线状态长连接
    public static final int ACTION_TYPE_ONLINE_STATUS = 14;
    //获取token
    public static final int CLOUD_SERVICE_STEP_GET_TOKEN = 2;
    //准备绑定
    public static final int CLOUD_SERVICE_STEP_PREPARE_BIND = 3;
    //重新获取token
    public static final int CLOUD_SERVICE_STEP_GET_TOKEN_AGAIN = 4;
    //激活设备
    public static final int CLOUD_SERVICE_STEP_ACTIVATE = 5;
    //重新检查绑定状况
    public static final int CLOUD_SERVICE_STEP_CHECK_BIND_STATUS_AGAIN = 6;
    //云存储
    public static final int CLOUD_SERVICE_TYPE_CLOUD_STORAGE = 1;
    //云盘
    public static final int CLOUD_SERVICE_TYPE_CLOUD_DISK = 2;
    //检查绑定状态
    public static final int CLOUD_SERVICE_STEP_CHECK_BIND_STATUS = 1;

    /**
     * Tests only index 0, so {10, 11} and {10, 12} both count as login. An empty array gives
     * false, and a null array throws NullPointerException on the length read.
     */
    public static boolean isCollectionLoginActionType(int[] actionTypes) {
        if (actionTypes.length > 0 && actionTypes[0] == ACTION_TYPE_LOGIN_WAN) {
            return true;
        }
        return false;
    }

    public static boolean isOnlineStatusActionType(int[] actionTypes) {
        if (actionTypes.length > 0 && actionTypes[0] == ACTION_TYPE_ONLINE_STATUS) {
            return true;
        }
        return false;
    }

    /**
     * Tests index 1 and so needs at least two elements; {11} alone gives false.
     */
    public static boolean isDispatchActionType(int[] actionTypes) {
        if (actionTypes.length > 1 && actionTypes[1] == ACTION_TYPE_DISPATCH) {
            return true;
        }
        return false;
    }

    public static boolean isForwardActionType(int[] actionTypes) {
        if (actionTypes.length > 1 && actionTypes[1] == ACTION_TYPE_FORWARD) {
            return true;
        }
        return false;
    }

    public static boolean isOtherDispatchActionType(int[] actionTypes) {
        if (actionTypes.length > 0 && actionTypes[0] == ACTION_TYPE_OTHER_DISPATCH) {
            return true;
        }
        return false;
    }

    /**
     * Builds a dispatch entry stamped with the current time without storing it. Pass it to
     * setDispatchInfo, setLoginDispatchInfo or setOnlineStateDispatchInfo to record it.
     */
    public static DispatchServer createDispatchInfo(String ip, int port) {
        DispatchServer dispatchServer = new DispatchServer();
        dispatchServer.setIp(ip);
        dispatchServer.setPort(port);
        dispatchServer.setDispatchTime(System.currentTimeMillis());
        return dispatchServer;
    }

    public static void saveDispatchInfo(String ip, int port) {
        DispatchServer dispatchServer = new DispatchServer();
        dispatchServer.setIp(ip);
        dispatchServer.setPort(port);
        dispatchServer.setDispatchTime(System.currentTimeMillis());

        synchronized (dispatchLock) {
            // Keeps at most five entries. On the sixth save the oldest, at index 0, is removed
            // before the append, so the list then holds saves two to six.
            if (dispatchServerList.size() < 5) {
                dispatchServerList.add(dispatchServer);
            } else {
                dispatchServerList.remove(0);
                dispatchServerList.add(dispatchServer);
            }
        }
    }

    /**
     * Same five-entry rotation as saveDispatchInfo, but stores the caller's object itself, so
     * later changes to that object show in the list.
     */
    public static void setDispatchInfo(DispatchServer dispatchServer) {
        synchronized (dispatchLock) {
            if (dispatchServerList.size() < 5) {
                dispatchServerList.add(dispatchServer);
            } else {
                dispatchServerList.remove(0);
                dispatchServerList.add(dispatchServer);
            }
        }
    }

    /**
     * Marks the newest shared entry as successful with the reply command. An empty list is left
     * alone.
     */
    public static void setDispatchResultInfo(int cmd) {
        synchronized (dispatchLock) {
            if (dispatchServerList.size() > 0) {
                dispatchServerList.get(dispatchServerList.size() - 1).setCmd(cmd);
                dispatchServerList.get(dispatchServerList.size() - 1).setErrorCode(SOCKET_SUCCESS);
            }
        }
    }

    /**
     * Updates the newest shared entry, then copies the result to the flow named by index 0. Login
     * 10 updates loginInfo's last dispatch server and online status 14 updates onlineStateInfo's.
     * Other values such as 13 stop after the shared list. dispatchLock is released before the
     * record lock is taken, so the two are never held together here.
     */
    public static void saveDispatchResultInfo(int[] actionTypes, int cmd) {
        synchronized (dispatchLock) {
            if (dispatchServerList.size() > 0) {
                dispatchServerList.get(dispatchServerList.size() - 1).setCmd(cmd);
                dispatchServerList.get(dispatchServerList.size() - 1).setErrorCode(SOCKET_SUCCESS);
            }
        }

        if (isCollectionLoginActionType(actionTypes)) {
            synchronized (loginLock) {
                if (loginInfo != null && loginInfo.getLastDispatchServer() != null) {
                    loginInfo.getLastDispatchServer().setCmd(cmd);
                    loginInfo.getLastDispatchServer().setErrorCode(SOCKET_SUCCESS);
                }
            }
        } else if (isOnlineStatusActionType(actionTypes)) {
            synchronized (onlineStateLock) {
                if (onlineStateInfo != null && onlineStateInfo.getLastDispatchServer() != null) {
                    onlineStateInfo.getLastDispatchServer().setCmd(cmd);
                    onlineStateInfo.getLastDispatchServer().setErrorCode(SOCKET_SUCCESS);
                }
            }
        }
    }

    public static void setDispatchErrorInfo(int errorCode, String errorDesc) {
        synchronized (dispatchLock) {
            if (dispatchServerList.size() > 0) {
                dispatchServerList.get(dispatchServerList.size() - 1).setErrorCode(errorCode);
                dispatchServerList.get(dispatchServerList.size() - 1).setErrorDesc(errorDesc);
            }
        }
    }

    /**
     * Error counterpart of saveDispatchResultInfo with the same routing: the newest shared entry
     * first, then the login or online-state last dispatch server chosen by index 0.
     */
    public static void saveDispatchErrorInfo(int[] actionTypes, int errorCode, String errorDesc) {
        synchronized (dispatchLock) {
            if (dispatchServerList.size() > 0) {
                dispatchServerList.get(dispatchServerList.size() - 1).setErrorCode(errorCode);
                dispatchServerList.get(dispatchServerList.size() - 1).setErrorDesc(errorDesc);
            }
        }

        if (isCollectionLoginActionType(actionTypes)) {
            synchronized (loginLock) {
                if (loginInfo != null && loginInfo.getLastDispatchServer() != null) {
                    loginInfo.getLastDispatchServer().setErrorCode(errorCode);
                    loginInfo.getLastDispatchServer().setErrorDesc(errorDesc);
                }
            }
        } else if (isOnlineStatusActionType(actionTypes)) {
            synchronized (onlineStateLock) {
                if (onlineStateInfo != null && onlineStateInfo.getLastDispatchServer() != null) {
                    onlineStateInfo.getLastDispatchServer().setErrorCode(errorCode);
                    onlineStateInfo.getLastDispatchServer().setErrorDesc(errorDesc);
                }
            }
        }
    }

    /**
     * Writes the address to one place only, picked by the first matching pair of index 0 and index
     * 1. Online status or login is paired with dispatch or forward, and other dispatch with
     * dispatch targets the newest shared entry. Pairs not listed, such as {13, 12}, write nothing.
     */
    public static void saveIPv6Info(int[] actionTypes, String ipv6) {
        if (isOnlineStatusActionType(actionTypes) && isDispatchActionType(actionTypes)) {
            synchronized (onlineStateLock) {
                if (onlineStateInfo != null && onlineStateInfo.getLastDispatchServer() != null) {
                    onlineStateInfo.getLastDispatchServer().setIpv6(ipv6);
                }
            }

            return;
        }

        if (isOnlineStatusActionType(actionTypes) && isForwardActionType(actionTypes)) {
            synchronized (onlineStateLock) {
                if (onlineStateInfo != null && onlineStateInfo.getLastForwardServer() != null) {
                    onlineStateInfo.getLastForwardServer().setIpv6(ipv6);
                }
            }

            return;
        }

        if (isCollectionLoginActionType(actionTypes) && isDispatchActionType(actionTypes)) {
            synchronized (loginLock) {
                if (loginInfo != null && loginInfo.getLastDispatchServer() != null) {
                    loginInfo.getLastDispatchServer().setIpv6(ipv6);
                }
            }

            return;
        }

        if (isCollectionLoginActionType(actionTypes) && isForwardActionType(actionTypes)) {
            synchronized (loginLock) {
                if (loginInfo != null && loginInfo.getLastForwardServer() != null) {
                    loginInfo.getLastForwardServer().setIpv6(ipv6);
                }
            }

            return;
        }

        if (isOtherDispatchActionType(actionTypes) && isDispatchActionType(actionTypes)) {
            synchronized (dispatchLock) {
                if (dispatchServerList.size() > 0) {
                    dispatchServerList.get(dispatchServerList.size() - 1).setIpv6(ipv6);
                }
            }

            return;
        }
    }

    /**
     * Unlike saveIPv6Info, this can write two targets: the record chosen by the flow and server
     * pair, then the newest shared entry whenever index 1 is dispatch. So {10, 11} updates
     * loginInfo's last dispatch server and the shared list, {13, 11} only the shared list, and
     * {10, 12} only loginInfo's last forward server.
     */
    public static void saveErrorInfo(int[] actionTypes, int errorCode, String errorDesc) {
        if (isOnlineStatusActionType(actionTypes) && isDispatchActionType(actionTypes)) {
            synchronized (onlineStateLock) {
                if (onlineStateInfo != null && onlineStateInfo.getLastDispatchServer() != null) {
                    onlineStateInfo.getLastDispatchServer().setErrorCode(errorCode);
                    onlineStateInfo.getLastDispatchServer().setErrorDesc(errorDesc);
                }
            }
        } else if (isOnlineStatusActionType(actionTypes) && isForwardActionType(actionTypes)) {
            synchronized (onlineStateLock) {
                if (onlineStateInfo != null && onlineStateInfo.getLastForwardServer() != null) {
                    onlineStateInfo.getLastForwardServer().setErrorCode(errorCode);
                    onlineStateInfo.getLastForwardServer().setErrorDesc(errorDesc);
                }
            }
        } else if (isCollectionLoginActionType(actionTypes) && isDispatchActionType(actionTypes)) {
            synchronized (loginLock) {
                if (loginInfo != null && loginInfo.getLastDispatchServer() != null) {
                    loginInfo.getLastDispatchServer().setErrorCode(errorCode);
                    loginInfo.getLastDispatchServer().setErrorDesc(errorDesc);
                }
            }
        } else if (isCollectionLoginActionType(actionTypes) && isForwardActionType(actionTypes)) {
            synchronized (loginLock) {
                if (loginInfo != null && loginInfo.getLastForwardServer() != null) {
                    loginInfo.getLastForwardServer().setErrorCode(errorCode);
                    loginInfo.getLastForwardServer().setErrorDesc(errorDesc);
                }
            }
        }

        if (isDispatchActionType(actionTypes)) {
            synchronized (dispatchLock) {
                if (dispatchServerList.size() > 0) {
                    dispatchServerList.get(dispatchServerList.size() - 1).setErrorCode(errorCode);
                    dispatchServerList.get(dispatchServerList.size() - 1).setErrorDesc(errorDesc);
                }
            }
        }
    }

    /**
     * Returns a new list of clones built under dispatchLock, so later rotations of the shared list
     * do not change it. An empty shared list gives an empty result.
     */
    public static List<DispatchServer> getDispatchServerConditionsList() {
        List<DispatchServer> resultList = new ArrayList<>();
        synchronized (dispatchLock) {
            for (DispatchServer dispatchServer : dispatchServerList) {
                resultList.add(dispatchServer.clone());
            }
        }
        return resultList;
    }

    /**
     * Starts a fresh record, discarding any earlier one and its step results.
     */
    public static void createCloudServiceInfo(int type, int deviceId) {
        synchronized (cloudServiceLock) {
            cloudServiceInfo = new CloudServiceLogInfo();
            cloudServiceInfo.setType(type);
            cloudServiceInfo.setDeviceID(deviceId);
            cloudServiceInfo.setTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Builds the result outside the lock and appends it only when a record with a non-null step
     * list exists; otherwise it is dropped. The type argument is stored as the result's error
     * type.
     */
    public static void saveCloudServiceInfo(int step, int type, int result, int errorCode) {
        CloudServiceLogInfo.CloudServiceResultInfo cloudServiceResultInfo = new CloudServiceLogInfo.CloudServiceResultInfo();
        cloudServiceResultInfo.setStep(step);
        cloudServiceResultInfo.setErrorType(type);
        cloudServiceResultInfo.setResult(result);
        cloudServiceResultInfo.setErrorCode(errorCode);

        synchronized (cloudServiceLock) {
            if (cloudServiceInfo != null && cloudServiceInfo.getDataBeanList() != null) {
                cloudServiceInfo.getDataBeanList().add(cloudServiceResultInfo);
            }
        }
    }

    /**
     * Returns a clone, or null if createCloudServiceInfo has not been called.
     */
    public static CloudServiceLogInfo getCloudServiceConditionsInfo() {
        synchronized (cloudServiceLock) {
            if (cloudServiceInfo != null) {
                return cloudServiceInfo.clone();
            }
            return null;
        }
    }

    /**
     * After this, login saves are skipped and getLoginConditionsFromWAN returns null until
     * createLoginInfo runs again.
     */
    public static void clearLoginConditionsInfo() {
        synchronized (loginLock) {
            if (loginInfo != null) {
                loginInfo = null;
            }
        }
    }

    /**
     * Like createDispatchInfo, this only builds and time-stamps the entry and stores nothing.
     */
    public static LoginLogInfo.ForwardServer createForwardInfo(int type, String ip, int port) {
        LoginLogInfo.ForwardServer forwardServer = new LoginLogInfo.ForwardServer();
        forwardServer.setIpType(type);
        forwardServer.setIp(ip);
        forwardServer.setPort(port);
        forwardServer.setForwardTime(System.currentTimeMillis());
        return forwardServer;
    }

    /**
     * Appends a forward entry to loginInfo. saveLoginResultInfo and saveLoginErrorInfo act on the
     * record's last forward server, so this call goes before them.
     */
    public static void saveLoginForwardInfo(int type, String ip, int port) {
        LoginLogInfo.ForwardServer forwardServer = new LoginLogInfo.ForwardServer();
        forwardServer.setIpType(type);
        forwardServer.setIp(ip);
        forwardServer.setPort(port);
        forwardServer.setForwardTime(System.currentTimeMillis());

        synchronized (loginLock) {
            if (loginInfo != null && loginInfo.getForwardServersList() != null) {
                loginInfo.getForwardServersList().add(forwardServer);
            }
        }
    }

    /**
     * Records the reply and marks it with SOCKET_SUCCESS. With no login record or no forward
     * server, nothing is written.
     */
    public static void saveLoginResultInfo(int cmd, int resultCode, int resultValue) {
        synchronized (loginLock) {
            if (loginInfo != null && loginInfo.getLastForwardServer() != null) {
                loginInfo.getLastForwardServer().setCmd(cmd);
                loginInfo.getLastForwardServer().setResultCode(resultCode);
                loginInfo.getLastForwardServer().setResultValue(resultValue);
                loginInfo.getLastForwardServer().setErrorCode(SOCKET_SUCCESS);
            }
        }
    }

    /**
     * Targets the last forward server, whereas setLoginErrorInfo targets the last dispatch server.
     */
    public static void saveLoginErrorInfo(int errorCode, String errorDesc) {
        synchronized (loginLock) {
            if (loginInfo != null && loginInfo.getLastForwardServer() != null) {
                loginInfo.getLastForwardServer().setErrorCode(errorCode);
                loginInfo.getLastForwardServer().setErrorDesc(errorDesc);
            }
        }
    }

    /**
     * Adds to loginInfo's own dispatch list, not the shared five-entry list, and applies no size
     * limit.
     */
    public static void saveLoginDispatchInfo(String ip, int port) {
        DispatchServer dispatchServer = new DispatchServer();
        dispatchServer.setIp(ip);
        dispatchServer.setPort(port);
        dispatchServer.setDispatchTime(System.currentTimeMillis());
        synchronized (loginLock) {
            if (loginInfo != null && loginInfo.getDispatchServerList() != null) {
                loginInfo.getDispatchServerList().add(dispatchServer);
            }
        }
    }

    public static void setLoginDispatchInfo(DispatchServer dispatchServer) {
        synchronized (loginLock) {
            if (loginInfo != null && loginInfo.getDispatchServerList() != null) {
                loginInfo.getDispatchServerList().add(dispatchServer);
            }
        }
    }

    /**
     * Marks loginInfo's last dispatch server with the reply command and SOCKET_SUCCESS.
     */
    public static void setLoginDispatchResultInfo(int cmd) {
        synchronized (loginLock) {
            if (loginInfo != null && loginInfo.getLastDispatchServer() != null) {
                loginInfo.getLastDispatchServer().setCmd(cmd);
                loginInfo.getLastDispatchServer().setErrorCode(SOCKET_SUCCESS);
            }
        }
    }


    public static void setLoginErrorInfo(int errorCode, String errorDesc) {
        synchronized (loginLock) {
            if (loginInfo != null && loginInfo.getLastDispatchServer() != null) {
                loginInfo.getLastDispatchServer().setErrorCode(errorCode);
                loginInfo.getLastDispatchServer().setErrorDesc(errorDesc);
            }
        }
    }

    /**
     * Replaces any earlier login record, so entries saved for a previous attempt are dropped.
     */
    public static void createLoginInfo(int deviceID) {
        synchronized (loginLock) {
            loginInfo = new LoginLogInfo();
            loginInfo.setDeviceID(deviceID);
            loginInfo.setLoginTime(System.currentTimeMillis());
        }
    }

    /**
     * Before cloning, stores in the live login record clones of each shared dispatch entry whose
     * error code is not 0. Success sets 10000 and failures set an error code, so only entries with
     * code 0 are left out. loginLock is held while dispatchLock is taken, so both stay stable
     * during the copy.
     */
    public static LoginLogInfo getLoginConditionsFromWAN() {
        synchronized (loginLock) {
            if (loginInfo != null) {
                synchronized (dispatchLock) {
                    List<LoginLogInfo.DispatchServer> resultList = new ArrayList<>();
                    for (DispatchServer dispatchServer : dispatchServerList) {
                        if (dispatchServer.getErrorCode() != 0) {
                            resultList.add(dispatchServer.clone());
                        }
                    }
                    loginInfo.setOtherDispatchServerList(resultList);
                }

                return loginInfo.clone();
            }

            return null;
        }
    }

    /**
     * Same as createLoginInfo, but for the online-status record.
     */
    public static void createOnlineStateInfo(int deviceID) {
        synchronized (onlineStateLock) {
            onlineStateInfo = new LoginLogInfo();
            onlineStateInfo.setDeviceID(deviceID);
            onlineStateInfo.setLoginTime(System.currentTimeMillis());
        }
    }

    /**
     * Mirrors getLoginConditionsFromWAN: attaches filtered clones of the shared list to
     * onlineStateInfo, then returns a clone, or null when no record exists.
     */
    public static LoginLogInfo getOnlineStateLoginConditionsInfo() {
        synchronized (onlineStateLock) {
            if (onlineStateInfo != null) {
                synchronized (dispatchLock) {
                    List<LoginLogInfo.DispatchServer> resultList = new ArrayList<>();
                    for (DispatchServer dispatchServer : dispatchServerList) {
                        if (dispatchServer.getErrorCode() != 0) {
                            resultList.add(dispatchServer.clone());
                        }
                    }
                    onlineStateInfo.setOtherDispatchServerList(resultList);
                }

                return onlineStateInfo.clone();
            }

            return null;
        }
    }

    public static void saveOnlineStateResultInfo(int cmd, int resultCode, int resultValue) {
        synchronized (onlineStateLock) {
            if (onlineStateInfo != null && onlineStateInfo.getLastForwardServer() != null) {
                onlineStateInfo.getLastForwardServer().setCmd(cmd);
                onlineStateInfo.getLastForwardServer().setResultCode(resultCode);
                onlineStateInfo.getLastForwardServer().setResultValue(resultValue);
                onlineStateInfo.getLastForwardServer().setErrorCode(SOCKET_SUCCESS);
            }
        }
    }

    /**
     * Writes to the last dispatch server, while saveOnlineStateErrorInfo writes to the last
     * forward server.
     */
    public static void setOnlineStateErrorInfo(int errorCode, String errorDesc) {
        synchronized (onlineStateLock) {
            if (onlineStateInfo != null && onlineStateInfo.getLastDispatchServer() != null) {
                onlineStateInfo.getLastDispatchServer().setErrorCode(errorCode);
                onlineStateInfo.getLastDispatchServer().setErrorDesc(errorDesc);
            }
        }
    }

    public static void saveOnlineStateErrorInfo(int errorCode, String errorDesc) {
        synchronized (onlineStateLock) {
            if (onlineStateInfo != null && onlineStateInfo.getLastForwardServer() != null) {
                onlineStateInfo.getLastForwardServer().setErrorCode(errorCode);
                onlineStateInfo.getLastForwardServer().setErrorDesc(errorDesc);
            }
        }
    }

    /**
     * Appends to onlineStateInfo's dispatch list; setOnlineStateDispatchResultInfo then marks the
     * record's last dispatch server.
     */
    public static void saveOnlineStateDispatchInfo(String ip, int port) {
        DispatchServer dispatchServer = new DispatchServer();
        dispatchServer.setIp(ip);
        dispatchServer.setPort(port);
        dispatchServer.setDispatchTime(System.currentTimeMillis());
        synchronized (onlineStateLock) {
            if (onlineStateInfo != null && onlineStateInfo.getDispatchServerList() != null) {
                onlineStateInfo.getDispatchServerList().add(dispatchServer);
            }
        }
    }

    public static void setOnlineStateDispatchResultInfo(int cmd) {
        synchronized (onlineStateLock) {
            if (onlineStateInfo != null && onlineStateInfo.getLastDispatchServer() != null) {
                onlineStateInfo.getLastDispatchServer().setCmd(cmd);
                onlineStateInfo.getLastDispatchServer().setErrorCode(SOCKET_SUCCESS);
            }
        }
    }

    /**
     * Forward entries added here are what saveOnlineStateResultInfo and saveOnlineStateErrorInfo
     * update.
     */
    public static void saveOnlineStateForwardInfo(int type, String ip, int port) {
        LoginLogInfo.ForwardServer forwardServer = new LoginLogInfo.ForwardServer();
        forwardServer.setIpType(type);
        forwardServer.setIp(ip);
        forwardServer.setPort(port);
        forwardServer.setForwardTime(System.currentTimeMillis());

        synchronized (onlineStateLock) {
            if (onlineStateInfo != null && onlineStateInfo.getForwardServersList() != null) {
                onlineStateInfo.getForwardServersList().add(forwardServer);
            }
        }
    }

    public static void setOnlineStateDispatchInfo(DispatchServer dispatchServer) {
        synchronized (onlineStateLock) {
            if (onlineStateInfo != null && onlineStateInfo.getDispatchServerList() != null) {
                onlineStateInfo.getDispatchServerList().add(dispatchServer);
            }
        }
    }

    /**
     * Returns the text "null" rather than a null reference when no cloud-service record exists.
     */
    public static String getCloudServiceConditionsInfoString() {
        CloudServiceLogInfo cloudServiceInfo = getCloudServiceConditionsInfo();
        return cloudServiceInfo != null ? cloudServiceInfo.toString() : "null";
    }
}
