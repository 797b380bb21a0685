/*
 * Runs LAN device searches and a repeater network-configuration wait by polling a UDP scanner, and
 * starts or stops a native smart-connection broadcast. The shared searchCount works as a
 * generation token. Each search takes a new value from nextSearchCount and loops only while
 * searchCount still equals it, so any later increment ends a running loop at its next check.
 * cancelConfig is true while a repeater configuration runs. During that time reset does nothing,
 * and stopRepeaterNetworkConfigByLan clears the flag so the listener is not called.
 * startSmartConnection copies the SSID and password into shared static buffers before calling the
 * native start.
 */
package com.ralnoto.sdk.tools;

import androidx.activity.k_2;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.smartlink.IoTManagerNative;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class DeviceScanner {

    /**
     * Volatile so that polling loops on other threads see increments at once; within this class it
     * changes only through nextSearchCount.
     */
    public static volatile int searchCount = 0;
    /**
     * Guards the increment, because volatile alone does not make ++ atomic, and reset and
     * stopRepeaterNetworkConfigByLan are not synchronized on the class.
     */
    private static final Object searchCountLock = new Object();
    /**
     * A 128-byte buffer reused by every startSmartConnection call; encoded input longer than this
     * is rejected with -3.
     */
    public static byte[] ssidBytes = new byte[128];
    public static byte[] passwordBytes = new byte[128];
    /**
     * Set to true only inside repeaterNetworkConfigByLan; it decides whether that method's
     * listener fires and whether reset may cancel.
     */
    public static boolean cancelConfig = false;

    // 判断字符串是否含有非打印字符
    public static boolean containsNonPrintable(String src) {
        boolean containsNonPrintable = false;
        for (int i = 0; i < src.length(); i++) {
            char ch = src.charAt(i);
            // Anything outside printable ASCII counts, so "Café" (é is 233) or a tab returns true;
            // an empty string returns false.
            boolean isPrintable = (ch >= 32 && ch <= 126);
            if (!isPrintable) {
                containsNonPrintable = true;
                break;
            }
        }
        return containsNonPrintable;
    }

    //超过一定的时间后，自动停止搜索，返回搜索到的设备列表；searchCount 改变时提前结束
    public synchronized static ArrayList<DeviceInfo> getDeviceListFromLan() {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        // Taking a new generation also ends any other search still polling under the previous
        // value.
        int nSearchID = nextSearchCount();
        AlroNorUDPScanner.startSearchingDevices();
        int nCount = 0;
        while (nSearchID == searchCount) {
            try {
                // Waits 200 ms per poll for at most 120 polls, about 24 s, and returns as soon as
                // the scanner reports at least one device; an interrupt restores the flag and
                // returns the empty list.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (AlroNorUDPScanner.checkSearchList() > 0) {
                list = AlroNorUDPScanner.getDevicesList();
                break;
            }
            if (++nCount >= 120)
                break;
        }
        // Reached on every exit path, including timeout, cancellation by a newer generation, and
        // interrupt.
        AlroNorUDPScanner.stopSearchingDevices();
        LogUtils.i("searchLanTest", "run: getDeviceListFromLan -> list = " + list);
        return list;
    }

    //超过一定的时间后，自动停止搜索，返回搜索到的设备列表；searchCount 改变时提前结束
    @Deprecated
    public synchronized static ArrayList<DeviceInfo> getDeviceListFromLan(int nType) {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        int nSearchID = nextSearchCount();
        AlroNorUDPScanner.startSearchingDevices();
        int nCount = 0;
        while (nSearchID == searchCount) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (AlroNorUDPScanner.checkSearchList() > 0) {
                break;
            }
            if (++nCount >= 120)
                break;
        }
        // Reads the type-filtered list after the loop on every exit path, so a timeout or cancel
        // still returns whatever the scanner holds.
        list = AlroNorUDPScanner.getDevicesList(nType);
        AlroNorUDPScanner.stopSearchingDevices();
        return list;
    }

    /**
     * 通过指定设备类型来搜索设备
     */
    public synchronized static ArrayList<DeviceInfo> getDeviceListFromLanByType(int nType) {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        int nSearchID = nextSearchCount();
        int nCount = 0;
        // The type goes to the scanner when searching starts, not when the list is read.
        AlroNorUDPScanner.startSearchingDevices(nType);
        while (nSearchID == searchCount) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (AlroNorUDPScanner.checkSearchList() > 0) {
                list = AlroNorUDPScanner.getDevicesList();
                break;
            }
            if (++nCount >= 120)
                break;
        }
        AlroNorUDPScanner.stopSearchingDevices();
        LogUtils.i("searchLanTest", "run: getDeviceListFromLan -> list = " + list);
        return list;
    }

    public synchronized static ArrayList<DeviceInfo> getDeviceListFromLanByType(int nType, int timeOut) {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        int nSearchID = nextSearchCount();
        int nCount = 0;
        AlroNorUDPScanner.startSearchingDevices(nType);
        // Converts seconds to 200 ms polls: timeOut 5 gives 25. With timeOut 0 or less, nMaxCount
        // is 0 or negative, so the loop ends after the first poll that finds nothing.
        int nMaxCount = timeOut * 1000 / 200;
        while (nSearchID == searchCount) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (AlroNorUDPScanner.checkSearchList() > 0) {
                list = AlroNorUDPScanner.getDevicesList();
                break;
            }
            if (++nCount >= nMaxCount)
                break;
        }
        AlroNorUDPScanner.stopSearchingDevices();
        LogUtils.i("searchLanTest", "run: getDeviceListFromLan -> list = " + list);
        return list;
    }

    /**
     * 通过指定设备类型来搜索设备
     *
     * @param nType       设备类型
     */
    public synchronized static ArrayList<DeviceInfo> getDeviceListFromLanByType2(int nType, int nRetryCount) {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        int nSearchID = nextSearchCount();
        AlroNorUDPScanner.startSearchingDevices(nType, nRetryCount);
        // The generation is checked once before a single 500 ms wait; an interrupt only shortens
        // the wait, and the list is still checked.
        if (nSearchID == searchCount) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            if (AlroNorUDPScanner.checkSearchList() > 0) {
                list = AlroNorUDPScanner.getDevicesList();
            }
        }
        AlroNorUDPScanner.stopSearchingDevices();
        LogUtils.i("searchLanTest", "run: getDeviceListFromLan -> list = " + list);
        return list;
    }


    /**
     * 停止重复器联网配置局域网搜索
     */
    public static void stopRepeaterNetworkConfigByLan() {
        LogUtils.e("REPEATER_TEST", "run: stopRepeaterNetworkConfigByLan");
        // The running repeater loop sees the new generation within one 1 s poll, and clearing
        // cancelConfig stops it from calling its listener.
        nextSearchCount();
        cancelConfig = false;
    }

    synchronized public static void repeaterNetworkConfigByLan(int nDevType, int nConfigNetworkFlag, String strTargetDevID, RepeaterNetworkConfigListener listener) {
        LogUtils.e("REPEATER_TEST", "run: repeaterNetworkConfigByLan -> configID: " + nConfigNetworkFlag + " ,deviceID: " + strTargetDevID);
        ArrayList<DeviceInfo> list = new ArrayList<>();
        int nSearchID = nextSearchCount();
        int nCount = 0;
        boolean isSuccessed = false;
        // Set before the scanner starts so that a reset during the run cannot cancel it; only
        // stopRepeaterNetworkConfigByLan can.
        cancelConfig = true;
        AlroNorUDPScanner.startRepeaterNetwrokConfig(nDevType, nConfigNetworkFlag, strTargetDevID);
        while (nSearchID == searchCount) {
            LogUtils.e("REPEATER_TEST", "run: repeaterNetworkConfigByLan -> while (nSearchID == _nSearchID)");
            try {
                // Polls once a second; since the count must exceed 60, up to 61 polls (about 61 s)
                // run before giving up.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (AlroNorUDPScanner.checkSearchList() > 0) {
                list = AlroNorUDPScanner.getDevicesList(nConfigNetworkFlag);
                for (int i = 0; i < list.size(); i++) {
                    LogUtils.i("REPEATER_TEST", "run: repeaterNetworkConfigByLan -> 设备" + (i + 1) + ":" + list.get(i).getnDevID());
                    // 判断是否设备联网配置成功
                    if (list.get(i).getnDevID() == Integer.parseInt(strTargetDevID)) {
                        LogUtils.e("REPEATER_TEST", "run: break 1");
                        isSuccessed = true;
                        break;
                    }
                }
            }
            if (isSuccessed) {
                LogUtils.e("REPEATER_TEST", "run: break 2");
                break;
            }
            nCount++;
            LogUtils.e("REPEATER_TEST", "run: repeaterNetworkConfigByLan -> nCount = " + nCount);
            if (nCount > 60) {
                LogUtils.e("REPEATER_TEST", "run: break 3");
                break;
            }
        }
        AlroNorUDPScanner.stopSearchingDevices();
        LogUtils.i("REPEATER_TEST", "run: openRepeaterByLan -> isSuccessed = " + isSuccessed + " ,isCancelConfig = " + cancelConfig);
        // Fires with true or false after success, timeout or interrupt, but not after
        // stopRepeaterNetworkConfigByLan has cleared the flag.
        if (listener != null && cancelConfig) {
            listener.onNetworkConfigStatus(isSuccessed);
        }
        // Cleared so that reset can abort searches again.
        cancelConfig = false;
    }

    public interface RepeaterNetworkConfigListener {
        void onNetworkConfigStatus(boolean isSuccessed);
    }

    /**
     * 尝试中止搜索
     */
    public static void reset() {
        // While a repeater configuration runs, general search aborts leave its generation alone.
        if (cancelConfig)
            return;
        nextSearchCount();
    }

    private static int nextSearchCount() {
        synchronized (searchCountLock) {
            return ++searchCount;
        }
    }

    /**
     * 启动SmartConnect（无线设备接入WiFi入口）
     *
     * @param nEncryptionType 密码转换类型
     * @param strSSID         WiFi名称
     * @param strPassword     WiFi密码
     * @return -1、-2、-3为参数错误，否则为StartSmartConnection的返回值
     */
    public static int startSmartConnection(int nEncryptionType, String strSSID, String strPassword) {
        LogUtils.i("SMARTLINK_TEST", "run: startSmartConnection");
        // A null or empty SSID returns -1 before anything else; a null or empty password becomes
        // "".
        if (strSSID == null || strSSID.length() <= 0)
            return -1;

        int nResult = 0;
        if (strPassword == null || strPassword.length() <= 0)
            strPassword = "";
        // 按类型转换密码
        strPassword = k_2.concat(nEncryptionType, strPassword);

        byte[] ssid = null;
        byte[] pwd = null;
        int nSSIDLen = 0;
        int nPwdLen = 0;
        try {
            // The SSID is encoded as UTF-8 and the password as GBK; -2 is returned if either
            // encoding fails.
            ssid = strSSID.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (ssid == null)
            return -2;

        try {
            pwd = strPassword.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (pwd == null)
            return -2;

        // Both lengths given to the native call are the char count times two, not the encoded byte
        // counts; "Home" gives 8 while ssid.length is 4.
        nSSIDLen = strSSID.length() * 2;
        if (strPassword != null) {
            nPwdLen = strPassword.length() * 2;
        }

        // The check uses encoded byte length, so a 129-byte UTF-8 SSID returns -3 even when it has
        // fewer chars.
        if (ssid.length > ssidBytes.length || pwd.length > passwordBytes.length)
            return -3;

        // Zero-filling first keeps bytes from a longer earlier SSID or password from trailing the
        // new one.
        Arrays.fill(ssidBytes, (byte) 0);
        Arrays.fill(passwordBytes, (byte) 0);
        System.arraycopy(ssid, 0, ssidBytes, 0, ssid.length);
        System.arraycopy(pwd, 0, passwordBytes, 0, pwd.length);
        // 关闭快连配网
        IoTManagerNative.StopSmartConnection();
        // 如果SSID含非打印字符，则传空指针
        if (containsNonPrintable(strSSID)) {
            LogUtils.i("SMARTLINK_TEST", "run: 非法的SSID");
            nResult = IoTManagerNative.StartSmartConnection(
                    null, nSSIDLen, passwordBytes, nPwdLen, (byte) 0);
        } else { // 合法的SSID
            LogUtils.i("SMARTLINK_TEST", "run: 合法的SSID");
            nResult = IoTManagerNative.StartSmartConnection(
                    ssidBytes, nSSIDLen, passwordBytes, nPwdLen, (byte) 0);
        }

        return nResult;
    }

    /**
     * 停止SmartConnect（无线设备接入WiFi入口）
     */
    public static int stopSmartConnection() {
        // startSmartConnection also calls this before each start, so a new start replaces any
        // broadcast already running.
        return IoTManagerNative.StopSmartConnection();
    }

}
