package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Arrays;

/**
 * Shared by every call: commandBuffer holds the 256-byte newer command and its 32-byte reply,
 * packetBuffer the 412-byte older packet and reply.
 */
public class DeviceNetworkSetting {
    // 一些公共变量
    public static byte[] packetBuffer = new byte[412];
    public static byte[] commandBuffer = new byte[256];

    /**
     * Sends the network type, SSID and password to the device, first straight to its stored IP
     * and, if that gives no result, through its domain. Returns null for a missing device or a
     * non-positive ID or port, and -273 for an empty username. handle must be non-null once the
     * username check passes.
     */
    public static NetworkConfigInfo setNetworkConfig(LoginHandle handle, DeviceInfo deviceInfo, int nNetworkType, String strSSID, String strPassword) {
        if (deviceInfo == null || deviceInfo.getnDevID() <= 0 || deviceInfo.getnPort() <= 0) { return null; }
        // Converted once here because both fallbacks and the old-format packet send this value,
        // not the raw password.
        String strPasswordChange = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
        if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
            NetworkConfigInfo networkConfigInfo = new NetworkConfigInfo();
            networkConfigInfo.setnResult(-273);
            return networkConfigInfo;
        }
        // The handle version picks the wire format. Newer devices take a 256-byte command 320
        // carrying the login handle; older ones take a 412-byte command 120 carrying username and
        // converted password.
        if (handle.getVersion() >= Functions.SETTING_VERSION) {
            NetworkConfigInfo networkConfigInfo = null;
            if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                String strIP = deviceInfo.getStrIP();
                int nPort = deviceInfo.getnPort();
                int nDevID = deviceInfo.getnDevID();
                LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordServerEX");
                networkConfigInfo = new NetworkConfigInfo();
                // -257 marks "no usable direct reply". Anything that leaves it in place (write
                // failure, no reply in time, or a reply whose code matches no case below) sends
                // the call to the domain fallback at the end of this branch.
                networkConfigInfo.setnResult(-257);
                Socket socket = Functions.connectToServer(strIP, nPort, 2000);
                if (socket == null) {
                    LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordServerEX -> sSocket == null");
                } else if (socket.isConnected()) {
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    boolean isConnectOK = false;
                    try {
                        outputStream = socket.getOutputStream();
                        inputStream = socket.getInputStream();
                        isConnectOK = true;
                    } catch (IOException e) {
                        inputStream = null;
                        isConnectOK = false;
                    }
                    LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordServerEX -> isConnectOK = " + isConnectOK);
                    if (isConnectOK) {
                        // The static buffer keeps the previous call's bytes, so it is zeroed
                        // first. Every field shorter than its slot is then padded with zeros.
                        Arrays.fill(commandBuffer, (byte) 0);
                        Functions.IntToBytes(320, commandBuffer, 0);
                        Functions.IntToBytes(nDevID, commandBuffer, 4);
                        commandBuffer[8] = 1;
                        Functions.IntToBytes(handle.getlHandle(), commandBuffer, 9);
                        Functions.IntToBytes(nNetworkType, commandBuffer, 13);
                        byte[] ssidBytes = null;
                        if (strSSID != null) {
                            // SSID goes out as UTF-8, while the password below uses GBK. The
                            // platform default is used only if that charset is unavailable.
                            try { ssidBytes = strSSID.getBytes("UTF-8"); } catch (UnsupportedEncodingException e) { ssidBytes = strSSID.getBytes(); }
                        }
                        // SSID slot is offsets 17 to 80 (64 bytes). Longer SSIDs are not cut, so
                        // the extra bytes run into the password slot. More than 239 bytes
                        // overflows the 256-byte buffer.
                        if (ssidBytes != null) { System.arraycopy(ssidBytes, 0, commandBuffer, 17, ssidBytes.length); }
                        byte[] passwordBytes = null;
                        if (strPassword != null) {
                            try { passwordBytes = strPassword.getBytes("GBK"); } catch (UnsupportedEncodingException e) { passwordBytes = strPassword.getBytes(); }
                        }
                        // Password slot starts at 81, leaving room for 175 bytes. Copying after
                        // the SSID means the password always sits at 81.
                        if (passwordBytes != null) { System.arraycopy(passwordBytes, 0, commandBuffer, 81, passwordBytes.length); }
                        try {
                            outputStream.write(commandBuffer, 0, 256);
                            outputStream.flush();
                        } catch (IOException e) {
                            // Nulling the streams on a failed write skips the read loop, so the
                            // result stays -257 and the fallback runs.
                            try { if (outputStream != null) { outputStream.close(); } } catch (IOException ignored) { }
                            try { if (inputStream != null) { inputStream.close(); } } catch (IOException ignored) { }
                            try { socket.close(); } catch (IOException ignored) { }
                            socket = null;
                            inputStream = null;
                            outputStream = null;
                        }
                        // Cleared so a short or missing reply cannot be parsed from the bytes just
                        // sent.
                        Arrays.fill(commandBuffer, (byte) 0);
                        boolean bReadOK = false;
                        int nResultCmd = 0;
                        int nResultValue = 0;
                        int nResultDesc = 0;
                        // Polls up to 12 times, 600 each, roughly 7.2 seconds in total. It reads
                        // only once a whole 32-byte reply is waiting: command at 0, value at 4,
                        // description at 8.
                        for (int i = 0; inputStream != null && i < 12; i++) {
                            try {
                                if (inputStream.available() >= 32) {
                                    inputStream.read(commandBuffer, 0, 32);
                                    bReadOK = true;
                                    break;
                                }
                                try { Thread.sleep(600); } catch (InterruptedException e) { e.printStackTrace(); }
                            } catch (IOException e) {
                                bReadOK = false;
                                e.printStackTrace();
                                break;
                            }
                        }
                        LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordServerEX -> bReadOK = " + bReadOK);
                        // 读取到反馈的数据包，分类
                        if (bReadOK) {
                            nResultCmd = Functions.BytesToInt(commandBuffer, 0);
                            nResultValue = Functions.BytesToInt(commandBuffer, 4);
                            nResultDesc = Functions.BytesToInt(commandBuffer, 8);
                            LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordServerEX -> nResultCmd = " + nResultCmd + "\nnResultValue = " + nResultValue + "\nnResultDesc = " + nResultDesc);
                            // 420 is the reply to command 320. Value 1001 means success (256);
                            // otherwise the description code picks the error.
                            if (nResultCmd == 420) {
                                if (nResultValue == 1001) {
                                    networkConfigInfo.setnResult(256);
                                } else {
                                    switch (nResultDesc) {
                                        case 1011:
                                            networkConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            networkConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            networkConfigInfo.setnResult(-259);
                                            break;
                                        case 1015:
                                            networkConfigInfo.setnResult(-264);
                                            break;
                                        case 1016:
                                            networkConfigInfo.setnResult(-265);
                                            break;
                                        case 1017:
                                            networkConfigInfo.setnResult(-263);
                                            break;
                                    }
                                }
                            } else {
                                // Replies other than 420 map descriptions -11 and -12 to -276. Any
                                // other description goes through the same table as a 420 failure.
                                if (nResultDesc == -12 || nResultDesc == -11) {
                                    networkConfigInfo.setnResult(-276);
                                } else {
                                    switch (nResultDesc) {
                                        case 1011:
                                            networkConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            networkConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            networkConfigInfo.setnResult(-259);
                                            break;
                                        case 1015:
                                            networkConfigInfo.setnResult(-264);
                                            break;
                                        case 1016:
                                            networkConfigInfo.setnResult(-265);
                                            break;
                                        case 1017:
                                            networkConfigInfo.setnResult(-263);
                                            break;
                                    }
                                }
                            }
                        }
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (socket != null) {
                                socket.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Also reached with networkConfigInfo still null when the stored IP is not an address,
            // so the direct LAN attempt is skipped.
            if (networkConfigInfo == null || networkConfigInfo.getnResult() == -257) {
                networkConfigInfo = setNetworkMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPasswordChange, deviceInfo.getnDevID(), nNetworkType, strSSID, strPassword);
            }
            return networkConfigInfo;
        } else {
            NetworkConfigInfo networkConfigInfo = null;
            if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                String strIP = deviceInfo.getStrIP();
                int nPort = deviceInfo.getnPort();
                String strUsername = deviceInfo.getStrUsername();
                int nDevID = deviceInfo.getnDevID();
                networkConfigInfo = new NetworkConfigInfo();
                networkConfigInfo.setnResult(-257);
                Socket socket = Functions.connectToServer(strIP, nPort, 2000);
                if (socket != null && socket.isConnected()) {
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    boolean isConnectOK = false;
                    try {
                        outputStream = socket.getOutputStream();
                        inputStream = socket.getInputStream();
                        isConnectOK = true;
                    } catch (IOException e) {
                        inputStream = null;
                        isConnectOK = false;
                    }
                    if (isConnectOK) {
                        // Old layout: command at 0, username at 4 (32 bytes), converted password
                        // at 36 (32 bytes), network type at 68, SSID at 72 (64 bytes), password at
                        // 136 (32 bytes), device ID at 168.
                        Arrays.fill(packetBuffer, (byte) 0);
                        Functions.IntToBytes(120, packetBuffer, 0);
                        // Username and converted password use the platform default charset, unlike
                        // the SSID and password.
                        System.arraycopy(strUsername.getBytes(), 0, packetBuffer, 4, strUsername.getBytes().length);
                        System.arraycopy(strPasswordChange.getBytes(), 0, packetBuffer, 36, strPasswordChange.getBytes().length);
                        Functions.IntToBytes(nNetworkType, packetBuffer, 68);
                        byte[] ssidBytes = null;
                        if (strSSID != null) {
                            try { ssidBytes = strSSID.getBytes("UTF-8"); } catch (UnsupportedEncodingException e) { ssidBytes = strSSID.getBytes(); }
                        }
                        if (ssidBytes != null) { System.arraycopy(ssidBytes, 0, packetBuffer, 72, ssidBytes.length); }
                        byte[] passwordBytes = null;
                        if (strPassword != null) {
                            try { passwordBytes = strPassword.getBytes("GBK"); } catch (UnsupportedEncodingException e) { passwordBytes = strPassword.getBytes(); }
                        }
                        if (passwordBytes != null) { System.arraycopy(passwordBytes, 0, packetBuffer, 136, passwordBytes.length); }
                        // Written after the password, so a password over 32 bytes has its tail
                        // overwritten by the ID.
                        Functions.IntToBytes(nDevID, packetBuffer, 168);
                        try {
                            outputStream.write(packetBuffer, 0, 412);
                            outputStream.flush();
                        } catch (IOException e) {
                            try { if (outputStream != null) { outputStream.close(); } } catch (IOException ignored) { }
                            try { if (inputStream != null) { inputStream.close(); } } catch (IOException ignored) { }
                            try { socket.close(); } catch (IOException ignored) { }
                            outputStream = null;
                            inputStream = null;
                            socket = null;
                        }
                        Arrays.fill(packetBuffer, (byte) 0);
                        boolean bReadOK = false;
                        // Up to 5 polls of 1000 each, about 5 seconds. The old reply is a full 412
                        // bytes.
                        for (int i = 0; inputStream != null && i < 5; i++) {
                            try {
                                if (inputStream.available() >= 412) {
                                    inputStream.read(packetBuffer, 0, 412);
                                    bReadOK = true;
                                    break;
                                }
                                try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
                            } catch (IOException e) {
                                bReadOK = false;
                                e.printStackTrace();
                                break;
                            }
                        }
                        // 读取到反馈的数据包，分类
                        if (bReadOK) {
                            int nResultCmd = Functions.BytesToInt(packetBuffer, 0);
                            int nResultValue = Functions.BytesToInt(packetBuffer, 4);
                            int nResultDesc = Functions.BytesToInt(packetBuffer, 8);
                            // Success needs both reply command 220 and value 1001. Any other reply
                            // is classified by description only, with no -11/-12 case here.
                            if (nResultCmd == 220 && nResultValue == 1001) {
                                networkConfigInfo.setnResult(256);
                            } else {
                                switch (nResultDesc) {
                                    case 1011:
                                        networkConfigInfo.setnResult(-260);
                                        break;
                                    case 1012:
                                        networkConfigInfo.setnResult(-261);
                                        break;
                                    case 1013:
                                        networkConfigInfo.setnResult(-259);
                                        break;
                                    case 1015:
                                        networkConfigInfo.setnResult(-264);
                                        break;
                                    case 1016:
                                        networkConfigInfo.setnResult(-265);
                                        break;
                                    case 1017:
                                        networkConfigInfo.setnResult(-263);
                                        break;
                                }
                            }
                        }
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (socket != null) {
                                socket.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Older devices fall back to setNetworkMRServer, not the Ex variant used above, with
            // the same arguments.
            if (networkConfigInfo == null || networkConfigInfo.getnResult() == -257) { networkConfigInfo = setNetworkMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPasswordChange, deviceInfo.getnDevID(), nNetworkType, strSSID, strPassword); }
            return networkConfigInfo;
        }
    }
}
