package com.ralnoto.sdk.setting;

import androidx.viewpager2.adapter.a_2;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.LogUtils;

import util.DebugUtils;
import logging.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Arrays;

/**
 * Both methods build the request in the shared static g_byREV and read the reply back into it, so
 * calls must not overlap, or one call's packet or reply overwrites the other's.
 */
public class DeviceNetworkSetting {
    public static byte[] g_byCmd = new byte[256];
    public static boolean g_bStop = false;
    public static byte[] g_byREV = new byte[412];

    /**
     * MR服务器设置设备IP
     *
     * @param userName           用户名
     * @param userID             用户ID
     * @param devicePassword     设备密码
     * @return 返回一个 IP 设置信息对象
     */
    public static IPConfigInfo setIPConfigMRServer(String userName, int userID, String ownerSign, int nMRServerIndex,
                                                   String strHostSign, String devicePassword, int _4GPassword) {
        // Sends an IP-config request through the MR server and parses the reply. The result stays
        // -257 whenever the connection, the send or the read fails. It becomes 256 only when the
        // reply code is 242 and the value is 1001.
        InputStream in = null;
        OutputStream out = null;
        IPConfigInfo cmdInfo = new IPConfigInfo();
        cmdInfo.setnResult(-257);
        Socket sSocket = null;
        sSocket = Functions.connectToMRServer(sSocket, nMRServerIndex,
                8000, _4GPassword);
        // 判断socket 是否已连接
        if (sSocket == null) {
            return cmdInfo;
        }
        boolean isConnectOK = false;
        try {
            if (sSocket.isConnected()) {
                out = sSocket.getOutputStream();
                in = sSocket.getInputStream();
                isConnectOK = true;
            } else {
                return cmdInfo;
            }
        } catch (IOException e) {
            isConnectOK = false;
        }
        if (isConnectOK) {
            // 构造命令包，并发送 Socket
            Arrays.fill(g_byREV, (byte) 0);
            // The request is 256 bytes. Offset 0 holds the request code, 4 the OS type, 8
            // userName, 58 userID, 62 strHostSign and 94 the password block. userName must fit in
            // 50 bytes and strHostSign in 32, because nothing truncates them and the next field
            // would be overwritten.
            Functions.IntToBytes(880, g_byREV, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, g_byREV, 4);
            if (userName != null) {
                System.arraycopy(userName.getBytes(), 0, g_byREV, 8,
                        userName.getBytes().length);
            }
            Functions.IntToBytes(userID, g_byREV, 50 + 8);
            if (strHostSign != null) {
                System.arraycopy(strHostSign.getBytes(), 0, g_byREV, 62,
                        strHostSign.getBytes().length);
            }
            // 生成随机密码(16位随机字符串)
            byte[] destBuffer = new byte[112];
            Arrays.fill(destBuffer, (byte) 0);
            if (devicePassword != null) {
                // These four marker bytes and the random string are written only when a password
                // is given. With a null password, offsets 94..125 stay zero.
                g_byREV[86 + 8] = 0x7f;
                g_byREV[86 + 8 + 1] = 111;
                g_byREV[86 + 8 + 2] = 95;
                g_byREV[86 + 8 + 3] = 100;
                // 16 random characters go to offsets 98..113. The device password is encrypted
                // with LoginHelper.sRandomKey, and that result is encrypted again with the same
                // random string. Its first 12 bytes fill 114..125.
                String strRandom = Functions.getCharAndNumr(16);
                System.arraycopy(strRandom.getBytes(), 0, g_byREV, 86 + 8 + 4,
                        strRandom.getBytes().length);
                try {
                    byte[] bytePassword = devicePassword.getBytes();
                    byte[] byteRandom = LoginHelper.sRandomKey.getBytes();
                    byte[] buffer = Functions.encrypt(bytePassword, byteRandom);
                    destBuffer = Functions.encrypt(buffer, strRandom.getBytes());
                    System.arraycopy(destBuffer, 0, g_byREV, 86 + 8 + 4 + 16, 12);
                } catch (Exception e) {
                    // If encryption throws, the marker and random string are already in place, but
                    // destBuffer keeps its 112 zero bytes. Those zeros are what gets copied below.
                    e.printStackTrace();
                }
            }
            Functions.IntToBytes(_4GPassword, g_byREV, 86 + 8 + 32);
            Functions.IntToBytes(142, g_byREV, 86 + 8 + 32 + 4);
            // The encrypted tail, from byte 12 on, starts at 134. With the default 112-byte buffer
            // that is 100 bytes, covering 134..233, inside the 256 bytes sent.
            System.arraycopy(destBuffer, 12, g_byREV, 86 + 8 + 32 + 4 + 4, destBuffer.length - 12);
            try {
                // 发送命令包至 MR 服务器
                out.write(g_byREV, 0, 256);
                out.flush();
            } catch (IOException e1) {
                /*
                 * 销毁流与连接
                 */
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {

                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                    }
                }
                // On a failed send, the streams and socket are closed and nulled. The wait loop
                // checks in != null, so it is skipped, bReadOK stays false and the result stays
                // -257.
                try {
                    sSocket.close();
                } catch (IOException e) {
                }
                // 赋空
                out = null;
                in = null;
                sSocket = null;
            }
            // The buffer is cleared so that request bytes left in it are never parsed as part of
            // the reply.
            Arrays.fill(g_byREV, (byte) 0);
            // 等待 MR 服务器响应
            boolean bReadOK = false;
            // 等待返回信息
            for (int i = 0; in != null && i < 5; i++) {
                try {
                    if (in.available() >= 412) {
                        in.read(g_byREV, 0, 412);
                        bReadOK = true;
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            int nResultCmd = 0;
            int nResultValue = 0;
            int nResultDesc = 0;
            if (bReadOK) {
                nResultCmd = Functions.BytesToInt(g_byREV, 0);
                nResultValue = Functions.BytesToInt(g_byREV, 0 + 4);
                switch (nResultCmd) {
                    case 242:// 设置 IP
                        // 即为回执设置的命令
                        Functions.changeMRParam(_4GPassword, false);
                        if (nResultValue == 1001) {
                            // 请求成功
                            cmdInfo.setnResult(256);
                            // On success, byte 8 is a flag, not an error code. When it is 1, five
                            // fields follow, each 16 bytes and NUL-terminated: IP at 9, mask at
                            // 25, gateway at 41, DNS1 at 57 and DNS2 at 73.
                            if (g_byREV[8] == 1) {
                                cmdInfo.setDisableDHCP(true);
                                // ipconfig,g_byRev+9,16
                                int nIPLen = 0;
                                // The length counts bytes up to the first zero, or 16 if there is
                                // none. A field starting with zero gives an empty string.
                                for (nIPLen = 0; nIPLen < 16; nIPLen++) {
                                    if ((char) g_byREV[9 + nIPLen] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bIPConfig = new byte[nIPLen];
                                Arrays.fill(bIPConfig, (byte) 0);
                                System.arraycopy(g_byREV, 9, bIPConfig, 0, nIPLen);
                                try {
                                    // Fields are decoded as GBK. The platform default charset is
                                    // used only if GBK is unavailable.
                                    String strIPConfig = new String(bIPConfig, "GBK");
                                    cmdInfo.setStrIP(strIPConfig);
                                } catch (UnsupportedEncodingException e) {
                                    cmdInfo.setStrIP(new String(bIPConfig));
                                }
                                // MaskConfig,g_byRev+25,16
                                int nMaskLen = 0;
                                for (nMaskLen = 0; nMaskLen < 16; nMaskLen++) {
                                    if ((char) g_byREV[25 + nMaskLen] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bMaskConfig = new byte[nMaskLen];
                                Arrays.fill(bIPConfig, (byte) 0);
                                System.arraycopy(g_byREV, 25, bMaskConfig, 0,
                                        nMaskLen);
                                try {
                                    String strMask = new String(bMaskConfig, "GBK");
                                    cmdInfo.setStrMask(strMask);
                                } catch (UnsupportedEncodingException e) {
                                    cmdInfo.setStrMask(new String(bMaskConfig));
                                }
                                // GateWayConfig,g_byRev+41,16
                                int nGateWayLen = 0;
                                for (nGateWayLen = 0; nGateWayLen < 16; nGateWayLen++) {
                                    if ((char) g_byREV[41 + nGateWayLen] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bGateWayConfig = new byte[nGateWayLen];
                                Arrays.fill(bIPConfig, (byte) 0);
                                System.arraycopy(g_byREV, 41, bGateWayConfig, 0,
                                        nGateWayLen);
                                try {
                                    String strGateWay = new String(bGateWayConfig, "GBK");
                                    cmdInfo.setStrGateway(strGateWay);
                                } catch (UnsupportedEncodingException e) {
                                    cmdInfo.setStrGateway(new String(bGateWayConfig));
                                }
                                // DNS1Config,g_byRev+57,16
                                int nDNS1Len = 0;
                                for (nDNS1Len = 0; nDNS1Len < 16; nDNS1Len++) {
                                    if ((char) g_byREV[57 + nDNS1Len] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bDNS1Config = new byte[nDNS1Len];
                                Arrays.fill(bIPConfig, (byte) 0);
                                System.arraycopy(g_byREV, 57, bDNS1Config, 0,
                                        nDNS1Len);
                                try {
                                    String strDNS1 = new String(bDNS1Config, "GBK");
                                    cmdInfo.setStrDNS1(strDNS1);
                                } catch (UnsupportedEncodingException e) {
                                    cmdInfo.setStrDNS1(new String(bDNS1Config));
                                }
                                // DNS2Config,g_byRev+73,16
                                int nDNS2Len = 0;
                                for (nDNS2Len = 0; nDNS2Len < 16; nDNS2Len++) {
                                    if ((char) g_byREV[73 + nDNS2Len] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bDNS2Config = new byte[nDNS2Len];
                                Arrays.fill(bIPConfig, (byte) 0);
                                System.arraycopy(g_byREV, 73, bDNS2Config, 0,
                                        nDNS2Len);
                                try {
                                    String strDNS2 = new String(bDNS2Config, "GBK");
                                    cmdInfo.setStrDNS2(strDNS2);
                                } catch (UnsupportedEncodingException e) {
                                    cmdInfo.setStrDNS2(new String(bDNS2Config));
                                }
                            } else {
                                // Any flag other than 1 clears all five address strings to null,
                                // so callers must handle null fields.
                                cmdInfo.setDisableDHCP(false);
                                cmdInfo.setStrDNS1(null);
                                cmdInfo.setStrDNS2(null);
                                cmdInfo.setStrIP(null);
                                cmdInfo.setStrGateway(null);
                                cmdInfo.setStrMask(null);
                            }
                        } else {
                            // On failure, bytes 8..11 carry the error description. Only 1011, 1012
                            // and 1013 are mapped; any other value leaves the result at -257.
                            byte[] byDesc = new byte[4];
                            byDesc[0] = g_byREV[8 + 0];
                            byDesc[1] = g_byREV[8 + 1];
                            byDesc[2] = g_byREV[8 + 2];
                            byDesc[3] = g_byREV[8 + 3];
                            nResultDesc = Functions.BytesToInt(byDesc, 0);
                            switch (nResultDesc) {
                                case 1011:
                                    cmdInfo.setnResult(-260);
                                    break;
                                case 1012:
                                    cmdInfo.setnResult(-261);
                                    break;
                                case 1013:
                                    cmdInfo.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    // A reply code of -100 maps to -275 whatever the value field holds.
                    case -100:
                        cmdInfo.setnResult(-275);
                        break;
                    default:
                        break;
                }
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (sSocket != null) {
                    sSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return cmdInfo;
        } else {
            return cmdInfo;
        }
    }

    /**
     * Sends a network-config request (owner name and Wi-Fi ESSID) through the MR server. The
     * result stays -257 unless a full reply arrives and maps to a known code.
     */
    public static NetworkConfigInfo setNetworkMRServerEx(
            String userName,
            int userID,
            String ownerSign,
            int nMRServerIndex,
            String strHostSign,
            String devicePassword,
            int _4GPassword,
            int manufacturer_set,
            String setting_data_owner_name,
            String setting_data_network_essid
    ) {
        LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordMRServerEX");
        OutputStream out = null;
        InputStream in = null;
        boolean isConnectOK = false;
        NetworkConfigInfo cmdInfo = new NetworkConfigInfo();
        cmdInfo.setnResult(-257);
        int[] nConnectResult = {};
        Socket sSocket = null;
        sSocket = Functions.connectToMRServer(sSocket, nMRServerIndex,
                8000, _4GPassword, nConnectResult);
        // 判断socket 是否已连接
        if (sSocket == null) {
            LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordMRServerEX -> sSocket == null");
            return cmdInfo;
        }

        try {
            if (sSocket.isConnected()) {
                out = sSocket.getOutputStream();
                in = sSocket.getInputStream();
                isConnectOK = true;
            } else {
                return cmdInfo;
            }
        } catch (IOException e) {
            LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordMRServerEX -> exception: " + e.toString());
            isConnectOK = false;
        }
        DebugUtils.logFlag("run: setNetwordMRServerEX -> isConnectOK = ", isConnectOK, "DeviceNetworkSettingEX");
        if (isConnectOK) {
            // 构造命令包，并发送 Socket
            Arrays.fill(g_byREV, (byte) 0);
            // The layout matches setIPConfigMRServer up to offset 125. Then 126 holds
            // manufacturer_set, 130 the owner name (UTF-8, 64 bytes up to 193), 194 the ESSID
            // (GBK, 32 bytes up to 225), 226 _4GPassword and 230 the encrypted tail.
            Functions.IntToBytes(120, g_byREV, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, g_byREV, 4);
            if (userName != null) {
                System.arraycopy(userName.getBytes(), 0, g_byREV, 8,
                        userName.getBytes().length);
            }
            Functions.IntToBytes(userID, g_byREV, 50 + 8);
            if (strHostSign != null) {
                System.arraycopy(strHostSign.getBytes(), 0, g_byREV, 62,
                        strHostSign.getBytes().length);
            }
            // 生成随机密码(16位随机字符串)
            byte[] destBuffer = new byte[112];
            Arrays.fill(destBuffer, (byte) 0);
            if (devicePassword != null) {
                g_byREV[86 + 8] = 0x7f;
                g_byREV[86 + 8 + 1] = 111;
                g_byREV[86 + 8 + 2] = 95;
                g_byREV[86 + 8 + 3] = 100;
                String strRandom = Functions.getCharAndNumr(16);
                System.arraycopy(strRandom.getBytes(), 0, g_byREV, 86 + 8 + 4,
                        strRandom.getBytes().length);
                try {
                    byte[] bytePassword = devicePassword.getBytes();
                    byte[] byteRandom = LoginHelper.sRandomKey.getBytes();
                    byte[] buffer = Functions.encrypt(bytePassword, byteRandom);
                    destBuffer = Functions.encrypt(buffer, strRandom.getBytes());
                    System.arraycopy(destBuffer, 0, g_byREV, 86 + 8 + 4 + 16, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Functions.IntToBytes(manufacturer_set, g_byREV, 86 + 8 + 32);

            byte[] b_owner_name = null;
            if (setting_data_owner_name != null) {
                try {
                    b_owner_name = setting_data_owner_name.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    b_owner_name = setting_data_owner_name.getBytes();
                }
            }
            if (b_owner_name != null) {
                // The owner name must stay within 64 bytes and the ESSID within 32, since the
                // copies are not truncated and would run into the next field.
                System.arraycopy(b_owner_name, 0, g_byREV, 86 + 8 + 32 + 4, b_owner_name.length);
            }

            byte[] b_wifi_name = null;
            if (setting_data_network_essid != null) {
                try {
                    b_wifi_name = setting_data_network_essid.getBytes("GBK");
                } catch (UnsupportedEncodingException e1) {
                    b_wifi_name = setting_data_network_essid.getBytes();
                }
            }
            if (b_wifi_name != null) {
                System.arraycopy(b_wifi_name, 0, g_byREV, 86 + 8 + 32 + 4 + 64, b_wifi_name.length);
            }

            Functions.IntToBytes(_4GPassword, g_byREV, 86 + 8 + 32 + 4 + 64 + 32);
            // With the default 112-byte buffer, 100 tail bytes land at 230..329. Only the first
            // 256 bytes are written, so anything past offset 255 is not sent.
            System.arraycopy(destBuffer, 12, g_byREV, 86 + 8 + 32 + 4 + 64 + 32 + 4, destBuffer.length - 12);

            try {
                // 发送命令包至 MR 服务器
                LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordMRServerEX -> writer");
                out.write(g_byREV, 0, 256);
                out.flush();
            } catch (IOException e1) {
                /*
                 * 销毁流与连接
                 */
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {

                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                    }
                }
                try {
                    sSocket.close();
                } catch (IOException e) {
                }
                // 赋空
                out = null;
                in = null;
                sSocket = null;
            }
            Arrays.fill(g_byREV, (byte) 0);
            // 等待 MR 服务器响应
            boolean bReadOK = false;
            // 等待返回信息
            for (int i = 0; in != null && i < 12; i++) {
                try {
                    if (in.available() >= 412) {
                        in.read(g_byREV, 0, 412);
                        bReadOK = true;
                        break;
                    }

                    try {
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            DebugUtils.logFlag("run: setNetwordMRServerEX -> bReadOK = ", bReadOK, "DeviceNetworkSettingEX");
            int nResultCmd = 0;
            int nResultValue = 0;
            int nResultDesc = 0;
            if (bReadOK) {
                nResultCmd = Functions.BytesToInt(g_byREV, 0);
                nResultValue = Functions.BytesToInt(g_byREV, 0 + 4);
                // Here the description is always read from offset 8, because this reply has no
                // DHCP flag at that position.
                nResultDesc = Functions.BytesToInt(g_byREV, 0 + 4 + 4);
                a_2.g(LogHelper.buildMessage("run: setNetwordMRServerEX -> nResultCmd = ", nResultCmd, "\nnResultValue = ", nResultValue, "\nnResultDesc = "), nResultDesc, "DeviceNetworkSettingEX");
                // 服务器返回的错误描述码映射为结果码
                switch (nResultCmd) {
                    case 220:// 设置 IP
                        // 即为回执设置的命令
                        if (nResultValue == 1001) {
                            cmdInfo.setnResult(256);
                        } else {
                            switch (nResultDesc) {
                                case 1011:
                                    cmdInfo.setnResult(-260);
                                    break;
                                case 1012:
                                    cmdInfo.setnResult(-261);
                                    break;
                                case 1013:
                                    cmdInfo.setnResult(-259);
                                    break;
                                case 1015:
                                    cmdInfo.setnResult(-264);
                                    break;
                                case 1016:
                                    cmdInfo.setnResult(-265);
                                    break;
                                case 1017:
                                    cmdInfo.setnResult(-263);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        switch (nResultDesc) {
                            case 1011:
                                cmdInfo.setnResult(-260);
                                break;
                            case 1012:
                                cmdInfo.setnResult(-261);
                                break;
                            case 1013:
                                cmdInfo.setnResult(-259);
                                break;
                            case 1015:
                                cmdInfo.setnResult(-264);
                                break;
                            case 1016:
                                cmdInfo.setnResult(-265);
                                break;
                            case 1017:
                                cmdInfo.setnResult(-263);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
            // This closes whatever is still open. After a failed send all three are already null
            // and nothing is closed twice.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (sSocket != null) {
                    sSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return cmdInfo;
        } else {
            return cmdInfo;
        }
    }
}
