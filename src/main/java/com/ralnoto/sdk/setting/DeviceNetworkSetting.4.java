package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHelper;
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

// Sends a network configuration request and a wifi list search request to a device
// through an MR server socket, then parses the replies.
public class DeviceNetworkSetting {

    /**
     * Must be true for getWifiListFromServer to do any work. Clearing it stops the search at the
     * next loop check.
     */
    public static boolean running;
    /**
     * Both methods share this buffer: requests are built in its first 256 bytes and replies are
     * read as whole 412-byte packets. Each call clears and refills it, so calls must not overlap.
     */
    public static byte[] packetBuffer = new byte[412];

    /**
     * 设置网络
     *
     * @return NetworkConfigInfo 成功则NetworkConfigInfo.getnResult() == 256, 失败则为负数
     */
    public static NetworkConfigInfo setNetworkConfig2(String strServerIP, int nServerPort, String strLoginName, int nLoginType, String strDevID, String strLoginPwd, int nSocketTimeOut) {
        NetworkConfigInfo mResultNetworkConfig = new NetworkConfigInfo();
        // -257 covers every failure not decoded from a reply: no socket, a stream error, a send
        // error, no reply within about 5 s, or a reply command other than 211. Success sets 256;
        // device codes 1013/1011/1012 become -259/-260/-261.
        mResultNetworkConfig.setnResult(-257);
        int nSize = 0;
        int dwCommand = 111;
        boolean bDataTransOK = false;

        int nTryConnect = 0;

        // The connection does not use strServerIP or nServerPort; those values are only written
        // into the request body.
        Socket mMRServerSocket = Functions.connectToMRServer(null, nLoginType, 8000, nSocketTimeOut); // connect to MR server
        if (mMRServerSocket == null) {
            return mResultNetworkConfig;
        }
        OutputStream mOutputStream = null;
        InputStream mReader = null;

        try {
            if (!mMRServerSocket.isConnected()) {
                return mResultNetworkConfig;
            }
            mOutputStream = mMRServerSocket.getOutputStream();
            mReader = mMRServerSocket.getInputStream();
            bDataTransOK = true; // 指示连接成功
        } catch (IOException e) {
            bDataTransOK = false;
        }

        if (bDataTransOK) {
            // 发送网络配置请求
            nSize = 0;

            Arrays.fill(packetBuffer, (byte) 0);
            Functions.IntToBytes(dwCommand, packetBuffer, nSize);
            nSize += 4;
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, nSize); // 传输目标OS类型
            nSize += 4;
            // strServerIP must fit in its 50-byte field; the port written next overwrites anything
            // longer. The device ID field below is 32 bytes.
            if (null != strServerIP) {
                System.arraycopy(strServerIP.getBytes(), 0, packetBuffer, nSize, strServerIP.getBytes().length);
            }
            nSize += 50;
            Functions.IntToBytes(nServerPort, packetBuffer, nSize);
            nSize += 4;
            if (null != strDevID) {
                System.arraycopy(strDevID.getBytes(), 0, packetBuffer, nSize, strDevID.getBytes().length); // 用户要连接的设备编号
            }
            nSize += 32; // 设备编号预留长度
            // 创建Token数据
            byte[] tokenByte = new byte[112];
            Arrays.fill(tokenByte, (byte) 0);
            if (strLoginPwd != null) {
                // 填充前四个字节
                packetBuffer[nSize] = 0x7f;
                packetBuffer[nSize + 1] = 0x6f;
                packetBuffer[nSize + 2] = 0x5f;
                packetBuffer[nSize + 3] = 0x64;
                nSize += 4;
                // 创建16位随机字符串
                String randomStr = Functions.getCharAndNumr(16);
                // 写入随机字符串
                System.arraycopy(randomStr.getBytes(), 0, packetBuffer, nSize, randomStr.getBytes().length); // 随机数
                nSize += 16;
                try {
                    // 加密密码并写入前12字节
                    byte[] bSrcPassword = strLoginPwd.getBytes();
                    // The password is encrypted twice: first with LoginHelper.sRandomKey, then
                    // with the per-request random string that was written in plain form at offset
                    // 98.
                    byte[] bEncryptedPassword = Functions.encrypt(bSrcPassword, LoginHelper.sRandomKey.getBytes());
                    tokenByte = Functions.encrypt(bEncryptedPassword, randomStr.getBytes());
                    System.arraycopy(tokenByte, 0, packetBuffer, nSize, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Jumps to the fixed timeout offset whether or not the token block was written. 94 + 4
            // marker bytes + 16 random bytes + 12 token bytes = 126, so with a null password those
            // bytes stay zero and the layout does not shift.
            nSize = 126;
            Functions.IntToBytes(nSocketTimeOut, packetBuffer, nSize);
            nSize += 4;
            // The token is split around the timeout field: bytes 0-11 go to offset 114 and the
            // rest from 130 on. With a null password, or if encrypt throws, tokenByte is still 112
            // zero bytes, so 100 zeros are copied. Only 256 bytes are sent, so token bytes beyond
            // a length of 138 would not go out.
            System.arraycopy(tokenByte, 12, packetBuffer, nSize, tokenByte.length - 12);

            bDataTransOK = true;

            try {
                // Only the first 256 bytes form the request.
                mOutputStream.write(packetBuffer, 0, 256);
                mOutputStream.flush();
            } catch (IOException e) {
                bDataTransOK = false;
                // Everything is closed here because the return below skips the close at the end of
                // the method.
                if (mOutputStream != null) {
                    try {
                        mOutputStream.close();
                    } catch (IOException mE) {
                    }
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                    } catch (IOException mE) {
                    }
                }
                try {
                    mMRServerSocket.close();
                } catch (IOException mE) {
                }
                mOutputStream = null;
                mReader = null;
                mMRServerSocket = null;
            }

            if (!bDataTransOK) {
                // 发送失败
                return mResultNetworkConfig;
            }

            Arrays.fill(packetBuffer, (byte) 0);
            nTryConnect = 0;
            bDataTransOK = false;

            while (nTryConnect < 5) { // 尝试接收数据
                try {
                    int nReadxx = mReader.available(); // 获得可接收字节数
                    // Waits until a whole 412-byte reply is buffered so that one read takes all of
                    // it. There are five polls one second apart, about 5 s in total.
                    if (nReadxx >= 412) { // 如果可接收字节数不小于412
                        mReader.read(packetBuffer, 0, 412); // 接收数据
                        bDataTransOK = true;
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    Thread.sleep(1 * 1000); // 1秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                nTryConnect++;
            }

            if (!bDataTransOK) {
                return mResultNetworkConfig;
            }

    		/* 解析 */
            nSize = 0;
            int cmd = Functions.BytesToInt(packetBuffer, nSize);
            nSize += 4;
            int nCmdSize = Functions.BytesToInt(packetBuffer, nSize);
            nSize += 4;
            if (cmd == 211) {
                // Runs for every 211 reply, before the result code is checked.
                Functions.changeMRParam(nSocketTimeOut, false);
                if (nCmdSize == 1001) {
                    byte[] byUserName;
                    byte[] byPassword;
                    byte[] byWifiName;
                    byte[] byWifiPwd;
                    // 发送成功
                    mResultNetworkConfig.setnResult(256);
                    // Success layout: 8 mode, 12 AP name (64), 76 AP password (32), 108 wifi flag,
                    // 112 SSID (64), 176 wifi password (32), 208 one-byte device version. Each
                    // text field ends at the first zero byte or fills its whole width, and is
                    // decoded as GBK, falling back to the default charset.
                    nSize = 8;
                    mResultNetworkConfig.setnMode(Functions.BytesToInt(packetBuffer, nSize));
                    nSize += 4;
                    // AP的名称
                    for (nCmdSize = 0; nCmdSize < 64; nCmdSize++) {
                        if (packetBuffer[nSize + nCmdSize] == '\0') {
                            break;
                        }
                    }
                    byUserName = new byte[nCmdSize];
                    Arrays.fill(byUserName, (byte) 0);
                    System.arraycopy(packetBuffer, nSize, byUserName, 0, nCmdSize);

                    try {
                        mResultNetworkConfig.setStrApName(new String(byUserName, "GBK"));
                    } catch (UnsupportedEncodingException e) { // 编码不支持
                        mResultNetworkConfig.setStrApName(new String(byUserName)); // 调用默认编码方式生成字符串
                    }
                    nSize += 64;
                    // AP的密码
                    for (nCmdSize = 0; nCmdSize < 32; nCmdSize++) {
                        if (packetBuffer[nSize + nCmdSize] == '\0') {
                            break;
                        }
                    }
                    byPassword = new byte[nCmdSize];
                    Arrays.fill(byPassword, (byte) 0);
                    System.arraycopy(packetBuffer, nSize, byPassword, 0, nCmdSize);
                    try {
                        mResultNetworkConfig.setStrApPassword(new String(byPassword, "GBK"));
                    } catch (UnsupportedEncodingException e) {
                        mResultNetworkConfig.setStrApPassword(new String(byPassword)); // 设置密码
                    }
                    nSize += 32; // 跳到下一个字段 nResult

                    nCmdSize = Functions.BytesToInt(packetBuffer, nSize); // 获取nResult
                    // Only 1001 at offset 108 marks wifi as configured; otherwise the SSID and
                    // wifi password are left unset.
                    if (nCmdSize == 1001) {
                        mResultNetworkConfig.setbWifiSet(true);
                    }
                    if (mResultNetworkConfig.isbWifiSet()) {
                        nSize = 112;
                        for (nCmdSize = 0; nCmdSize < 64; nCmdSize++) { // SSID
                            if (packetBuffer[nSize + nCmdSize] == '\0') {
                                break;
                            }
                        }
                        byWifiName = new byte[nCmdSize];
                        Arrays.fill(byWifiName, (byte) 0);
                        System.arraycopy(packetBuffer, nSize, byWifiName, 0, nCmdSize);
                        try {
                            mResultNetworkConfig.setStrWifiName(new String(byWifiName, "GBK"));
                        } catch (UnsupportedEncodingException e) {
                            mResultNetworkConfig.setStrWifiName(new String(byWifiName));
                        }

                        nSize = 176;
                        for (nCmdSize = 0; nCmdSize < 32; nCmdSize++) {  // Password
                            if (packetBuffer[nSize + nCmdSize] == '\0') {
                                break;
                            }
                        }
                        byWifiPwd = new byte[nCmdSize];
                        Arrays.fill(byWifiPwd, (byte) 0);
                        System.arraycopy(packetBuffer, nSize, byWifiPwd, 0, nCmdSize);
                        try {
                            mResultNetworkConfig.setStrWifiPassword(new String(byWifiPwd, "GBK"));
                        } catch (UnsupportedEncodingException e) {
                            mResultNetworkConfig.setStrWifiPassword(new String(byWifiPwd));
                        }
                    }

                    nSize = 208;
                    mResultNetworkConfig.setnDeviceVersion(packetBuffer[nSize]);
                } else {
                    // A failure reply carries its reason at offset 8, not in the size field at 4.
                    // Codes other than 1013, 1011 and 1012 leave the result at -257.
                    nCmdSize = Functions.BytesToInt(packetBuffer, 8);
                    if (nCmdSize == 1013) {
                        mResultNetworkConfig.setnResult(-259);
                    } else if (nCmdSize == 1011) {
                        mResultNetworkConfig.setnResult(-260);
                    } else if (nCmdSize == 1012) {
                        mResultNetworkConfig.setnResult(-261);
                    }
                }
            }
            try {
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
                if (mReader != null) {
                    mReader.close();
                }
                if (mMRServerSocket != null) {
                    mMRServerSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return mResultNetworkConfig;
    }

    /**
     * 通过MR服务器获取WifiList
     *
     * @return 获取到的Wifi列表, 列表为空时返回null
     */
    public static List<WifiInfo> getWifiListFromServer(String strServerIP, int nServerPort, String strLoginName, int nLoginType, String strDevID, String strLoginPwd, int nSocketTimeOut) {
        LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: start");
        Socket mMRServerSocket = null;
        InputStream mInputStream = null;
        OutputStream mOutputStream = null;
        List<WifiInfo> list = new ArrayList<WifiInfo>();
        int nSize = 0, nQuestCount = 6, cmd = 0, nCount = 0;
        boolean bRun = true, bDataTransOK = true;
        int nTryConnect = 0;

        // Up to six attempts, each on a new connection. The list is not cleared between attempts,
        // so a retry after a partial read can add networks already listed. The loop ends once a
        // complete list is read or running turns false.
        while (nQuestCount > 0 && bRun && running) { // 不停查询，连接
            try {
                nQuestCount--;
                try {
                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: nQuestCount = " + (6 - nQuestCount));
                    //连接到MR服务器
                    mMRServerSocket = Functions.connectToMRServer(null, nLoginType, 5000, nSocketTimeOut);
                    if (mMRServerSocket == null) {
                        LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: sSocket == null --> " + null + " " + nServerPort);
                        continue;
                    }
                    nTryConnect = 0;
                    bDataTransOK = false;
                    while (nTryConnect < 3) {
                        if (mMRServerSocket.isConnected()) {
                            // Up to three checks 50 ms apart. If the socket never reports
                            // connected, the streams stay null and no request is sent on this
                            // attempt.
                            bDataTransOK = true;
                            break;
                        }
                        Thread.sleep(50);
                        nTryConnect++;
                    }
                    if (bDataTransOK) {
                        mOutputStream = mMRServerSocket.getOutputStream();
                        mInputStream = mMRServerSocket.getInputStream();
                    }

                    if (mOutputStream != null && mInputStream != null) {
                        Arrays.fill(packetBuffer, (byte) 0);
                        int dwCommand = 110;
                        Functions.IntToBytes(dwCommand, packetBuffer, 0);
                        System.arraycopy(strDevID.getBytes(), 0, packetBuffer, 4, strDevID.getBytes().length);
                        System.arraycopy(strLoginPwd.getBytes(), 0, packetBuffer, 36, strLoginPwd.getBytes().length);

                        nSize = 0;
                        Arrays.fill(packetBuffer, (byte) 0);
                        Functions.IntToBytes(dwCommand, packetBuffer, nSize);
                        nSize += 4;
                        //传输目标OS类型
                        Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, nSize);
                        nSize += 4;
                        if (strServerIP != null) {
                            System.arraycopy(strServerIP.getBytes(), 0, packetBuffer, nSize, strServerIP.getBytes().length);
                        }
                        nSize += 50;
                        Functions.IntToBytes(nServerPort, packetBuffer, nSize);
                        nSize += 4;
                        //设备ID
                        System.arraycopy(strDevID.getBytes(), 0, packetBuffer, nSize, strDevID.getBytes().length);
                        nSize += 32;
                        byte[] tokenByte = new byte[112];
                        Arrays.fill(tokenByte, (byte) 0);
                        byte[] bSrcPassword;

                        //密码加密处理
                        packetBuffer[nSize++] = 0x7f;
                        packetBuffer[nSize++] = 0x6f;
                        packetBuffer[nSize++] = 0x5f;
                        packetBuffer[nSize++] = 0x64;
                        String randomStr = Functions.getCharAndNumr(16);
                        System.arraycopy(randomStr.getBytes(), 0, packetBuffer, nSize, randomStr.getBytes().length);
                        nSize += 16;
                        bSrcPassword = Functions.encrypt(strLoginPwd.getBytes(), LoginHelper.sRandomKey.getBytes());
                        bSrcPassword = Functions.encrypt(bSrcPassword, randomStr.getBytes());
                        System.arraycopy(bSrcPassword, 0, packetBuffer, nSize, 12);
                        nSize += 12;

                        Functions.IntToBytes(nSocketTimeOut, packetBuffer, nSize);
                        nSize += 4;
                        System.arraycopy(bSrcPassword, 12, packetBuffer, nSize, bSrcPassword.length - 12);
                        LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: write NV_IPC_WIFI_SEARCH_REQUEST cmd = " + dwCommand);
                        mOutputStream.write(packetBuffer, 0, 256);
                        mOutputStream.flush();
                        Arrays.fill(packetBuffer, (byte) 0);
                        nTryConnect = 60;

                        int nGetWifiCount, nA;
                        String strSSID, strSSID_gbk, strSSID_utf_8;
                        int nSignal, channel, nEncryption;
                        byte[] byUserName;
                        byte[] bySSID;
                        byte[] byPassword;
                        int nPos = 0;
                        int readAble = 0;
                        int nGetLen = 0;

                        nPos = 20;
                        while (running) {
                            boolean bGotData = false;
                            // nTryConnect counts 200 ms polls, so 60 allows about 12 s without a
                            // full 412-byte packet; it is reset after every packet. nPos caps how
                            // many 310 packets are skipped, at 20.
                            while (running && nTryConnect > 0 && nPos > 0) {
                                readAble = mInputStream.available();
                                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: reader available = " + readAble);
                                if (readAble < 412) {
                                    Thread.sleep(200);
                                    nTryConnect--;
                                    continue;
                                }
                                nCount = mInputStream.read(packetBuffer, 0, 412);
                                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: reader readSize = " + nCount);
                                nTryConnect = 60;
                                bGotData = true;
                                break;
                            }
                            if (!bGotData) {
                                break;
                            }
                            nSize = 0;
                            cmd = Functions.BytesToInt(packetBuffer, nSize); // 获得指令
                            nSize += 4;
                            nCount = Functions.BytesToInt(packetBuffer, nSize);
                            LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: read header cmd = " + cmd + " count = " + nCount);
                            nSize += 4;

                            // Skips 310 packets and keeps reading; each one uses up one of nPos.
                            if (cmd == 310) {
                                nPos--;
                                continue;
                            }
                            // Any other command, or a 210 with a count of zero or less, reaches
                            // the break below. That closes this connection and starts the next
                            // attempt.
                            if (nCount > 0 && cmd == 210) { // 获取到wifi指令值
                                // Entry layout: 8 index, 12 name (20), 32 signal, 36 channel, 40
                                // encryption, 44 SSID (64), 108 password (128, read only when
                                // encryption is 1).
                                nGetWifiCount = Functions.BytesToInt(packetBuffer, nSize) + 1;
                                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: nGetWifiCount = " + nGetWifiCount);
                                // WifiName
                                nSize += 4;
                                for (nA = 0; nA < 20; nA++) {
                                    if (packetBuffer[nSize + nA] == '\0') {
                                        break;
                                    }
                                }
                                byUserName = new byte[nA];
                                Arrays.fill(byUserName, (byte) 0);
                                System.arraycopy(packetBuffer, nSize, byUserName, 0, nA);
                                //信号强度
                                nSize += 20;
                                nSignal = Functions.BytesToInt(packetBuffer, nSize);
                                //信号频道
                                nSize += 4;
                                channel = Functions.BytesToInt(packetBuffer, nSize);
                                //信号加密方式
                                nSize += 4;
                                nEncryption = Functions.BytesToInt(packetBuffer, nSize);

                                // SSID
                                nSize += 4;
                                for (nGetLen = 0; nGetLen < 64; nGetLen++) {
                                    if (packetBuffer[nSize + nGetLen] == '\0') {
                                        break;
                                    }
                                }
                                bySSID = new byte[nGetLen];
                                Arrays.fill(bySSID, (byte) 0);
                                System.arraycopy(packetBuffer, nSize, bySSID, 0, nGetLen);

                                //识别wifi密码
                                nSize += 64;
                                String password;
                                if (nEncryption == 1) {
                                    for (nGetLen = 0; nGetLen < 128; nGetLen++) {
                                        if (packetBuffer[nSize + nGetLen] == '\0') {
                                            break;
                                        }
                                    }
                                    byPassword = new byte[nGetLen];
                                    Arrays.fill(byPassword, (byte) 0);
                                    System.arraycopy(packetBuffer, nSize, byPassword, 0, nGetLen);
                                    password = new String(byPassword);
                                } else {
                                    password = null;
                                }

                                // The name field becomes strSSID in the default charset. The SSID
                                // field is used as UTF-8, and the GBK decoding is only logged. If
                                // an encoding is unsupported, the default charset is used instead.
                                strSSID = new String(byUserName);
                                try {
                                    strSSID_gbk = new String(bySSID, "GBK");
                                    LogUtils.i("getWifiList-->getNetwordWifiMRServerEXV2", "strSSID_gbk = " + strSSID_gbk);
                                    strSSID_utf_8 = new String(bySSID, "UTF-8");
                                    LogUtils.i("getWifiList-->getNetwordWifiMRServerEXV2", "strSSID_utf_8 = " + strSSID_utf_8);
                                } catch (UnsupportedEncodingException e) {        //编码不支持
                                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: UnsupportedEncodingException = " + e.toString());
                                    strSSID_utf_8 = new String(bySSID);
                                }

                                boolean bOK = false;
                                // An entry whose SSID decodes to an empty string is not listed,
                                // but its index still counts toward the completion check below.
                                if (strSSID_utf_8.equals("")) {
                                    LogUtils.i("DeviceNetworkSettingEX", "getWifiList-->getNetwordWifiMRServerEXV2\u3002strSSID_utf_8:\u7a7a\u4e86");
                                } else {
                                    bOK = true;
                                }

                                WifiInfo wi;
                                if (bOK) {
                                    wi = new WifiInfo(strSSID, nSignal, channel, nEncryption, strSSID_utf_8, password);
                                    list.add(wi);
                                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: add = " + wi.toString());
                                }
                                // The device sends one 210 packet per network, and offset 8 holds
                                // a zero-based index. With nCount = 5 the list is complete after
                                // index 4 (nGetWifiCount 5). Reading also stops once index + 1
                                // reaches 30, whatever nCount says.
                                if (nCount != nGetWifiCount && nGetWifiCount < 30) {
                                    continue;
                                }
                                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: get wifi list succeed");
                                bRun = false;
                            }
                            break;
                        }
                    }

                    IOManager.closeSocket(mMRServerSocket);
                    if (mOutputStream != null) {
                        mOutputStream.close();
                        mOutputStream = null;
                    }
                    if (mInputStream != null) {
                        mInputStream.close();
                        mInputStream = null;
                    }
                    // Pause before the next attempt while nothing has been collected.
                    if (list.isEmpty()) {
                        // 获取到的列表为空时主动延时150ms
                        Thread.sleep(150);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    if (mMRServerSocket != null) {
                        IOManager.closeSocket(mMRServerSocket);
                    }
                    if (mOutputStream != null) {
                        mOutputStream.close();
                        mOutputStream = null;
                    }
                    if (mInputStream != null) {
                        mInputStream.close();
                        mInputStream = null;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
        // Returns null rather than an empty list when no entry was collected, including when
        // running was false from the start.
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

}
