package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.IOManager;
import com.ralnoto.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceNetworkSetting {
    /**
     * This is a shared stop flag. It must be true for the search to run at all.
     */
    public static boolean running;
    public static byte[] packetBuffer = new byte[412];
    /**
     * This static buffer holds the request and each reply frame. Every call uses the same array.
     */
    public static byte[] commandBuffer = new byte[256];

    // <网络配置>
    // Connects to the device, sends a Wi-Fi search request, reads the replies and collects the networks found.
    public static List<WifiInfo> searchWifiList(String strRemoteIP, int nPort, LoginHandle loginHandle, int nChannelCount) {
        LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: start " + strRemoteIP + " " + nPort);
        Socket sSocket = null;
        OutputStream oOutputStream = null;
        InputStream iInputStream = null;
        ArrayList<WifiInfo> wifiInfos = new ArrayList<>();
        int nReplyWifiCount = 0;
        boolean bReaderSuccess = true;

        final int iConnectMaxCount = 55;
        int iQuestCount = iConnectMaxCount;
        // Up to 55 connections are tried. Clearing running stops both this loop and the read
        // loops. Entries from earlier connections stay in wifiInfos.
        while (iQuestCount > 0 && bReaderSuccess && running) {
            --iQuestCount;
            int nQuestCount = iConnectMaxCount - iQuestCount;
            try {
                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: nQuestCount = " + nQuestCount);
                sSocket = Functions.connectToServer(strRemoteIP, nPort, 2000);
                if (sSocket == null) {
                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: sSocket == null --> " + strRemoteIP + " " + nPort);
                    // In MR mode a failed connect ends the search. Otherwise the next attempt
                    // starts without the 150 ms pause.
                    if (loginHandle.isMRMode()) {
                        break;
                    } else {
                        continue;
                    }
                }
                boolean bFinish_tmp = false;
                // Waits up to three checks, 50 ms apart, for the socket to report connected. If it
                // never does, no request is sent.
                for (int i = 0; i < 3; ++i) {
                    if (sSocket.isConnected()) {
                        bFinish_tmp = true;
                        break;
                    } else {
                        Thread.sleep(50L);
                    }
                }
                if (bFinish_tmp) {
                    oOutputStream = sSocket.getOutputStream();
                    iInputStream = sSocket.getInputStream();
                }
                if (oOutputStream != null && iInputStream != null) {
                    Arrays.fill(commandBuffer, (byte) 0);
                    // Request: cmd 310 at offset 0, channel count at 4, a single byte 1 at 8, the
                    // login handle at 9, and zeros for the rest of the 256 bytes.
                    int nIndex = 0;
                    int nCmd = 310;
                    Functions.IntToBytes(nCmd, commandBuffer, nIndex);
                    nIndex += 4;
                    Functions.IntToBytes(nChannelCount, commandBuffer, nIndex);
                    nIndex += 4;
                    commandBuffer[nIndex] = 1;
                    nIndex += 1;
                    Functions.IntToBytes(loginHandle.getlHandle(), commandBuffer, nIndex);
                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: write NV_IPC_WIFI_SEARCH_REQUEST_EX cmd = " + nCmd);
                    oOutputStream.write(commandBuffer, 0, 256);
                    oOutputStream.flush();
                    Arrays.fill(commandBuffer, (byte) 0);
                    int nWaitCount_tmp1 = 40;
                    int nWaitCount_tmp_tmp1 = 20;
                    while (running) {
                        boolean bReplyCommand_tmp_tmp = false;
                        // There are two budgets. nWaitCount_tmp1 allows 40 idle polls of 200 ms (8
                        // s) and is refilled after each frame. nWaitCount_tmp_tmp1 caps the 510
                        // replies at 20 per connection.
                        while (running && nWaitCount_tmp1 > 0 && nWaitCount_tmp_tmp1 > 0) {
                            int readSize_tmp = iInputStream.available();
                            LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: reader available = " + readSize_tmp);
                            // A frame is read only after a whole 256 bytes is available.
                            if (readSize_tmp < 256) {
                                Thread.sleep(200L);
                                --nWaitCount_tmp1;
                                continue;
                            }
                            readSize_tmp = iInputStream.read(commandBuffer, 0, 256);
                            LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: reader readSize = " + readSize_tmp);
                            bReplyCommand_tmp_tmp = true;
                            nWaitCount_tmp1 = 40;
                            break;

                        }
                        if (bReplyCommand_tmp_tmp) {
                            nCmd = Functions.BytesToInt(commandBuffer, 0);
                            nReplyWifiCount = Functions.BytesToInt(commandBuffer, 4);
                            LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: read header cmd = " + nCmd + " count = " + nReplyWifiCount);
                            if (nCmd == 510) {
                                // this reply uses up one of the read attempts
                                --nWaitCount_tmp_tmp1;
                                continue;
                            }
                            if (nReplyWifiCount > 0 && nCmd == 410) {
                                int nGetWifiCount = Functions.BytesToInt(commandBuffer, 8);
                                // The device sends a zero-based entry index, so adding 1 gives the
                                // number of entries received so far. For example, with a count of
                                // 5, the entry at index 4 makes this 5 and ends the read.
                                nGetWifiCount += 1;
                                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: nGetWifiCount = " + nGetWifiCount);
                                // Entry layout within the 256-byte frame: a 12-byte header, SSID
                                // at 12..31, signals at 32 and 36, security at 40, security string
                                // at 44..107, and a password of up to 128 bytes at 108..235. Every
                                // field stays inside the frame.
                                int nOffset = 12;
                                final int nSSIDMaxLength = 20;
                                int nSSIDLength = 0;
                                // A name with no zero byte within its 20 bytes is taken as all 20
                                // bytes.
                                for (; nSSIDLength < nSSIDMaxLength; ++nSSIDLength) {
                                    if ((char) commandBuffer[nOffset + nSSIDLength] == '\0') {
                                        break;
                                    }
                                }
                                byte[] sSIDBuffer = new byte[nSSIDLength];
                                Arrays.fill(sSIDBuffer, (byte) 0);
                                System.arraycopy(commandBuffer, nOffset, sSIDBuffer, 0, nSSIDLength);
                                nOffset += nSSIDMaxLength;
                                int nSignal1 = Functions.BytesToInt(commandBuffer, nOffset);
                                nOffset += 4;
                                int nSignal2 = Functions.BytesToInt(commandBuffer, nOffset);
                                nOffset += 4;
                                int nSecurity = Functions.BytesToInt(commandBuffer, nOffset);
                                nOffset += 4;
                                final int nConstMaxSecurityLength = 64;
                                int nSecurityStringLength = 0;
                                for (; nSecurityStringLength < nConstMaxSecurityLength; ++nSecurityStringLength) {
                                    if ((char) commandBuffer[nOffset + nSecurityStringLength] == '\0') {
                                        break;
                                    }
                                }
                                byte[] sSSIDNoUtf8 = new byte[nSecurityStringLength];
                                Arrays.fill(sSSIDNoUtf8, (byte) 0);
                                System.arraycopy(commandBuffer, nOffset, sSSIDNoUtf8, 0, nSecurityStringLength);
                                nOffset += nConstMaxSecurityLength;
                                String strWifiPassword = null;
                                // the password field is read only when nSecurity is 1
                                if (nSecurity == 1) {
                                    int nPasswordLength = 0;
                                    for (; nPasswordLength < nConstMaxSecurityLength * 2; ++nPasswordLength) {
                                        if ((char) commandBuffer[nOffset + nPasswordLength] == '\0') {
                                            break;
                                        }
                                    }
                                    byte[] sPasswordBuffer = new byte[nPasswordLength];
                                    Arrays.fill(sPasswordBuffer, (byte) 0);
                                    System.arraycopy(commandBuffer, nOffset, sPasswordBuffer, 0, nPasswordLength);
                                    strWifiPassword = new String(sPasswordBuffer);
                                }
                                String strSSID = new String(sSIDBuffer);
                                String strDecodeName;
                                try{
                                    // The GBK form is only logged. The UTF-8 form is the one kept
                                    // as the decoded name.
                                    String gbk = new String(sSSIDNoUtf8,"GBK");
                                    LogUtils.i("getWifiList-->getNetwordWifiServerEXV2","strSSID_gbk = "+gbk);
                                    String utf8 = new String(sSSIDNoUtf8,"UTF-8");
                                    LogUtils.i("getWifiList-->getNetwordWifiServerEXV2","strSSID_utf_8 = "+utf8);
                                    strDecodeName = utf8;
                                }catch (UnsupportedEncodingException e1) {
                                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: UnsupportedEncodingException = " + e1.toString());
                                    strDecodeName = new String(sSSIDNoUtf8);
                                }

                                // This flag is true while the decoded name has text. An entry
                                // whose decoded name is empty is not added.
                                boolean b_strSSID_utf_8_isEmpty = true;
                                if (strDecodeName.equals("")){
                                    b_strSSID_utf_8_isEmpty = false;
                                    LogUtils.i("DeviceNetworkSettingEX","getWifiList-->getNetwordWifiServerEXV2\u3002strSSID_utf_8:\u7a7a\u4e86");
                                }
                                if (b_strSSID_utf_8_isEmpty) {
                                    WifiInfo wifiInfo = new WifiInfo(
                                            strSSID,
                                            nSignal1,
                                            nSignal2,
                                            nSecurity,
                                            strDecodeName,
                                            strWifiPassword
                                    );
                                    wifiInfos.add(wifiInfo);
                                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: add = " + wifiInfo.toString());
                                }
                                // Reading stops once the announced count is reached, or after 30
                                // entries (20 + 10) whatever the count says. Clearing
                                // bReaderSuccess also stops the reconnect loop.
                                if (nReplyWifiCount == nGetWifiCount || nGetWifiCount >= nSSIDMaxLength + 10) {
                                    // all replies read: no further connection attempts
                                    bReaderSuccess = false;
                                    break;
                                }
                            } else {
                                // Any other reply ends reading on this socket. bReaderSuccess
                                // stays true, so the outer loop reconnects and sends the search
                                // again.
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                IOManager.closeSocket(sSocket);
                // The streams are set to null so the finally block does not close them a second
                // time.
                if (oOutputStream != null) {
                    oOutputStream.close();
                    oOutputStream = null;
                }
                if (iInputStream != null) {
                    iInputStream.close();
                    iInputStream = null;
                }
                // The 150 ms pause before reconnecting happens only while nothing has been
                // collected.
                if (wifiInfos.isEmpty()) {
                    Thread.sleep(150L);
                }
            } catch (Exception e) {
                // The exception ends only this attempt, and the loop moves on to the next
                // connection.
                e.printStackTrace();
            } finally {
                try {
                    if (sSocket != null) {
                        IOManager.closeSocket(sSocket);
                    }
                    if (oOutputStream != null) {
                        oOutputStream.close();
                        oOutputStream = null;
                    }
                    if (iInputStream != null) {
                        iInputStream.close();
                        iInputStream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The method returns null rather than an empty list when no network was collected.
        if (wifiInfos.isEmpty()) {
            return null;
        }
        return wifiInfos;
    }
}
