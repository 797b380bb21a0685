/*
 * Pushes a ThermalConfigInfo's temperature and cry-detection settings to a device, first over a
 * direct LAN socket and then through a relay server. setThermalConfig checks its inputs and tries
 * setThermalConfigServer only when the device address is an IP address. It falls back to
 * setThermalConfigMRServer whenever that attempt does not report success. Each path zeroes a
 * static byte buffer, writes a fixed-layout request into it, sends it, and polls the reply into
 * the same buffer. A reply of command 473 with value 1001 becomes result 256; otherwise the result
 * stays at -257.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

import util.DebugUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * Holds only static state and static methods; the public constructor does nothing.
 */
public class DeviceThermalConfigSetting {
    /**
     * Relay buffer of 412 bytes, shared by every relay call: the request is built here, sent,
     * wiped, and then overwritten by the reply.
     */
    public static byte[] mrPacketBuffer = new byte[412];
    /**
     * LAN buffer shared by every LAN call: all 256 bytes are sent, but only the first 32 are read
     * back as the reply.
     */
    public static byte[] localPacketBuffer = new byte[256];

    public DeviceThermalConfigSetting() {
    }

    /**
     * Returns null when objDeviceInfo is null or its device id or port is not positive, -273 when
     * the username is null or empty, and -274 when config or myHandle is null. Otherwise it
     * returns the outcome of the LAN and/or relay attempt. For example, a device whose IP field is
     * not an IP address skips the LAN step, so deviceParams stays null and the relay path runs
     * with a fresh result preset to -257.
     */
    public static ThermalConfigInfo setThermalConfig(int nChannel, DeviceInfo objDeviceInfo, LoginHandle myHandle, ThermalConfigInfo config) {
        ThermalConfigInfo deviceParams = null;
        String strMRPwd;
        if (objDeviceInfo != null && objDeviceInfo.getnDevID() > 0 && objDeviceInfo.getnPort() > 0) {
            if (objDeviceInfo.getStrUsername() != null && objDeviceInfo.getStrUsername().length() > 0) {
                // The checks run in order: device id and port, then username, then config and
                // handle. So a call with an empty username and a null config reports -273, not
                // -274.
                if (config == null || myHandle == null) {
                    deviceParams = new ThermalConfigInfo();
                    (deviceParams).setnResult(-274);
                    return deviceParams;
                }

                // The LAN attempt needs a literal IP address; any other address goes straight to
                // the relay.
                if (Functions.isIpAddress(objDeviceInfo.getStrIP())) {
                    LogUtils.i("DeviceThermalConfigSetting", "run: setThermalConfigServer(局域网)");
                    deviceParams = setThermalConfigServer(nChannel, objDeviceInfo, myHandle, config);
                }

                LogUtils.i("DeviceThermalConfigSetting", deviceParams == null ? "deviceParams == null" : "deviceParams.getnResult() = " + (deviceParams).getnResult());
                // setThermalConfigServer only ever leaves its result at -257 or sets 256, so this
                // returns early only after a LAN success.
                if (deviceParams != null && (deviceParams).getnResult() != -257) {
                    return deviceParams;
                }

                // LAN attempt unavailable or unanswered: fall back to the relay server
                LogUtils.i("DeviceThermalConfigSetting", "run: setThermalConfigMRServer(互联网)");
                deviceParams = new ThermalConfigInfo();
                deviceParams.setnResult(-257);
                // The stored password goes through GlobalDefines.changeDevPwd before the relay
                // method encrypts it further.
                strMRPwd = GlobalDefines.changeDevPwd(objDeviceInfo.getStrPassword());
                // The relay method writes its outcome into deviceParams instead of returning it,
                // so the -257 set above stands unless a success reply arrives.
                setThermalConfigMRServer(objDeviceInfo, strMRPwd, config, deviceParams);
                return deviceParams;
            } else {
                deviceParams = new ThermalConfigInfo();
                deviceParams.setnResult(-273);
                return deviceParams;
            }
        } else {
            return deviceParams;
        }
    }

    /**
     * Sends the request straight to the device's IP and port and returns a new result object. The
     * result is 256 on a success reply and -257 on every other outcome, including no socket,
     * stream errors, a failed write or no reply. The connect call gets 2000 as its third argument
     * here, against 8000 on the relay path.
     */
    private static ThermalConfigInfo setThermalConfigServer(int nChannel, DeviceInfo objDeviceInfo, LoginHandle myHandle, ThermalConfigInfo config) {
        ThermalConfigInfo deviceParams = new ThermalConfigInfo();
        deviceParams.setnResult(-257);
        Socket objSocketClient = Functions.connectToServer(objDeviceInfo.getStrIP(), objDeviceInfo.getnPort(), 2000);
        if (objSocketClient != null) {
            OutputStream out = null;
            InputStream in = null;
            boolean isConnectOK = false;

            try {
                if (!objSocketClient.isConnected()) {
                    return deviceParams;
                }
                out = objSocketClient.getOutputStream();
                in = objSocketClient.getInputStream();
                isConnectOK = true;
            } catch (IOException e) {
                in = null;
            }

            DebugUtils.logInfo("run: setThermalConfigServer(局域网) -> isConnectOK = ", isConnectOK, "DeviceThermalConfigSetting");
            if (isConnectOK) {
                // Clearing first keeps bytes from an earlier request out of fields this request
                // leaves unset.
                Arrays.fill(localPacketBuffer, (byte) 0);
                // Request header: command 373 at offset 0 and the device id at 4, then channel and
                // login handle; the configuration starts at offset 13.
                Functions.IntToBytes(373, localPacketBuffer, 0);
                Functions.IntToBytes(objDeviceInfo.getnDevID(), localPacketBuffer, 4);
                Functions.IntToBytes(nChannel, localPacketBuffer, 8);
                Functions.IntToBytes(myHandle.getlHandle(), localPacketBuffer, 9);
                LogUtils.i("DeviceThermalConfigSetting", "run: setThermalConfigMRServer(局域网) -> heightEnable = " + config.isHasHeightTemperatureConfig() + "\n heightSwitch = " + config.isHeightTemperatureAlarmSwitch() + "\n heightValue = " + config.getHeightTemperatureValue() + "\n lowEnable = " + config.isHasLowTemperatureConfig() + "\n lowSwitch = " + config.isLowTemperatureAlarmSwitch() + "\n lowValue = " + config.getLowTemperatureValue() + "\n cryEnable = " + config.isHasCryDetectionConfig() + "\n crySwicth = " + config.isCryDetectionSwitch() + "\n tempdiff = " + config.getTemperatureDifferenceValue());
                // Each boolean becomes one byte, 1 or 0. The two temperature values and the
                // temperature difference go in with IntToBytes at offsets 15, 20 and 25, between
                // the flag bytes.
                if (config.isHasHeightTemperatureConfig()) {
                    localPacketBuffer[13] = 1;
                } else {
                    localPacketBuffer[13] = 0;
                }

                if (config.isHeightTemperatureAlarmSwitch()) {
                    localPacketBuffer[14] = 1;
                } else {
                    localPacketBuffer[14] = 0;
                }

                Functions.IntToBytes(config.getHeightTemperatureValue(), localPacketBuffer, 15);
                if (config.isHightTemperatureAlarmSoundSwitch()) {
                    localPacketBuffer[17] = 1;
                } else {
                    localPacketBuffer[17] = 0;
                }

                if (config.isHasLowTemperatureConfig()) {
                    localPacketBuffer[18] = 1;
                } else {
                    localPacketBuffer[18] = 0;
                }

                if (config.isLowTemperatureAlarmSwitch()) {
                    localPacketBuffer[19] = 1;
                } else {
                    localPacketBuffer[19] = 0;
                }

                Functions.IntToBytes(config.getLowTemperatureValue(), localPacketBuffer, 20);
                if (config.isLowTemperatureAlarmSoundSwitch()) {
                    localPacketBuffer[22] = 1;
                } else {
                    localPacketBuffer[22] = 0;
                }

                if (config.isHasCryDetectionConfig()) {
                    localPacketBuffer[23] = 1;
                } else {
                    localPacketBuffer[23] = 0;
                }

                if (config.isCryDetectionSwitch()) {
                    localPacketBuffer[24] = 1;
                } else {
                    localPacketBuffer[24] = 0;
                }

                Functions.IntToBytes(config.getTemperatureDifferenceValue(), localPacketBuffer, 25);
                // Offsets 27 and 28 are the last fields written; the rest of the 256 bytes stay
                // zero.
                localPacketBuffer[27] = config.isFTemperaturePri() ? (byte) 1 : (byte) 0;
                localPacketBuffer[28] = config.isFTemperatureEnable() ? (byte) 1 : (byte) 0;

                try {

                    out.write(localPacketBuffer, 0, 256);
                    out.flush();
                } catch (IOException e) {
                    // On a failed write everything is closed and in is set to null. That skips the
                    // polling loop and the final close block, leaving the result at -257.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                            ;
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                            ;
                        }
                    }

                    try {
                        objSocketClient.close();
                    } catch (IOException ignored) {
                        ;
                    }

                    out = null;
                    in = null;
                    objSocketClient = null;
                }

                // The request bytes are wiped so the reply can be read into the same buffer.
                Arrays.fill(localPacketBuffer, (byte) 0);
                boolean isReadOK = false;

                // poll for the reply for up to five seconds
                for (int i = 0; in != null && i < 5; ++i) {
                    try {
                        // Reads only once at least 32 bytes are buffered; otherwise it sleeps a
                        // second and checks again, five checks in all. A reply arriving after the
                        // last check is not seen, and an IOException ends polling at once.
                        if (in.available() >= 32) {
                            in.read(localPacketBuffer, 0, 32);
                            isReadOK = true;
                            break;
                        }

                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                DebugUtils.logInfo("run: setThermalConfigServer(局域网) -> isReadOK = ", isReadOK, "DeviceThermalConfigSetting");
                if (isReadOK) {
                    // The reply carries a command word at offset 0 and a value at offset 4.
                    int iResult = Functions.BytesToInt(localPacketBuffer, 0);
                    int iValue = Functions.BytesToInt(localPacketBuffer, 4);
                    LogUtils.i("DeviceThermalConfigSetting", "(局域网)nResultCmd: " + iResult + ", nResultValue: " + iValue);
                    // Command 473 answers request 373. changeMRParam runs with the device id and
                    // false for any value, but only value 1001 yields 256. For example, command
                    // 473 with value 1000 still calls changeMRParam, yet the result stays -257.
                    if (iResult == 473) {
                        Functions.changeMRParam(objDeviceInfo.getnDevID(), false);
                        if (iValue == 1001) {
                            deviceParams.setnResult(256);
                        }
                    }
                }

                // Closes the streams and socket whether or not a reply came; the ones nulled after
                // a failed write are skipped.
                try {
                    if (out != null) {
                        out.close();
                    }

                    if (in != null) {
                        in.close();
                    }

                    if (objSocketClient != null) {
                        objSocketClient.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return deviceParams;
    }

    /**
     * Sends the same configuration through the relay server at the device's MR server address and
     * port, and records success as 256 in the caller's deviceParams. On any other outcome
     * deviceParams is left as the caller set it.
     */
    private static void setThermalConfigMRServer(DeviceInfo objDeviceInfo, String strMRPwd, ThermalConfigInfo config, ThermalConfigInfo deviceParams) {
        Socket objSocketClient = Functions.connectToMRServer(objDeviceInfo.getStrMRServer(), objDeviceInfo.getnMRPort(), 8000, objDeviceInfo.getnDevID());
        if (objSocketClient != null) {
            OutputStream out = null;
            InputStream in = null;
            boolean isConnectOK = false;

            try {
                if (!objSocketClient.isConnected()) {
                    return;
                }
                out = objSocketClient.getOutputStream();
                in = objSocketClient.getInputStream();
                isConnectOK = true;
            } catch (IOException e) {
                in = null;
                isConnectOK = false;
            }

            DebugUtils.logInfo("run: setThermalConfigMRServer(互联网) -> isConnectOK = ", isConnectOK, "DeviceThermalConfigSetting");
            if (isConnectOK) {
                // The relay request wraps the LAN command. It holds relay command 881 and the
                // phone OS type, the domain at 8, the device port at 58, the username at 62 and
                // the password block from 94 to 125. Device id at 126 and command 373 at 130
                // follow.
                Arrays.fill(mrPacketBuffer, (byte) 0);
                Functions.IntToBytes(881, mrPacketBuffer, 0);
                Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrPacketBuffer, 4);
                String strDomain = objDeviceInfo.getStrDomain();
                if (strDomain != null) {
                    // Copies the domain's default-charset bytes from offset 8; the port field
                    // starts at 58, leaving 50 bytes for it.
                    System.arraycopy(strDomain.getBytes(), 0, mrPacketBuffer, 8, strDomain.getBytes().length);
                }

                int nDevPort = objDeviceInfo.getnPort();
                Functions.IntToBytes(nDevPort, mrPacketBuffer, 58);
                if (objDeviceInfo.getStrUsername() != null) {
                    System.arraycopy(objDeviceInfo.getStrUsername().getBytes(), 0, mrPacketBuffer, 62, objDeviceInfo.getStrUsername().getBytes().length);
                }

                // Holds the encrypted password. It starts as 112 zero bytes, which are what reach
                // the packet if strMRPwd is null or encryption throws. With those defaults, 12
                // zero bytes land at 114 and the other 100 at 216 to 315.
                byte[] cRandomPwd = new byte[112];
                Arrays.fill(cRandomPwd, (byte) 0);
                if (strMRPwd != null) {
                    // fixed marker bytes, followed by a 16-character random key
                    mrPacketBuffer[94] = 127;
                    mrPacketBuffer[95] = 111;
                    mrPacketBuffer[96] = 95;
                    mrPacketBuffer[97] = 100;
                    // A new 16-character key is made for each request; it is sent as plain bytes
                    // at offset 98 and also used as the second encryption key.
                    String randomPwdString = Functions.getCharAndNumr(16);
                    System.arraycopy(randomPwdString.getBytes(), 0, mrPacketBuffer, 98, randomPwdString.getBytes().length);

                    try {
                        // The password is encrypted first with LoginHelper.sRandomKey, then that
                        // result is encrypted again with the per-request key.
                        byte[] cEncryPWD = Functions.encrypt(strMRPwd.getBytes(), LoginHelper.sRandomKey.getBytes());
                        cRandomPwd = Functions.encrypt(cEncryPWD, randomPwdString.getBytes());
                        // Only the first 12 encrypted bytes fit before the device id at 126; the
                        // rest is copied later, from offset 216.
                        System.arraycopy(cRandomPwd, 0, mrPacketBuffer, 114, 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Functions.IntToBytes(objDeviceInfo.getnDevID(), mrPacketBuffer, 126);
                Functions.IntToBytes(373, mrPacketBuffer, 130);
                LogUtils.i("DeviceThermalConfigSetting", "run: setThermalConfigMRServer(互联网) -> heightEnable = " + config.isHasHeightTemperatureConfig() + "\n heightSwitch = " + config.isHeightTemperatureAlarmSwitch() + "\n heightValue = " + config.getHeightTemperatureValue() + "\n lowEnable = " + config.isHasLowTemperatureConfig() + "\n lowSwitch = " + config.isLowTemperatureAlarmSwitch() + "\n lowValue = " + config.getLowTemperatureValue() + "\n cryEnable = " + config.isHasCryDetectionConfig() + "\n crySwicth = " + config.isCryDetectionSwitch() + "\n tempdiff = " + config.getTemperatureDifferenceValue());
                // The configuration fields follow the LAN layout shifted by 121 bytes: the first
                // flag moves from offset 13 to 134 and the last from 28 to 149.
                if (config.isHasHeightTemperatureConfig()) {
                    mrPacketBuffer[134] = 1;
                } else {
                    mrPacketBuffer[134] = 0;
                }

                if (config.isHeightTemperatureAlarmSwitch()) {
                    mrPacketBuffer[135] = 1;
                } else {
                    mrPacketBuffer[135] = 0;
                }

                Functions.IntToBytes(config.getHeightTemperatureValue(), mrPacketBuffer, 136);
                if (config.isHightTemperatureAlarmSoundSwitch()) {
                    mrPacketBuffer[138] = 1;
                } else {
                    mrPacketBuffer[138] = 0;
                }

                if (config.isHasLowTemperatureConfig()) {
                    mrPacketBuffer[139] = 1;
                } else {
                    mrPacketBuffer[139] = 0;
                }

                if (config.isLowTemperatureAlarmSwitch()) {
                    mrPacketBuffer[140] = 1;
                } else {
                    mrPacketBuffer[140] = 0;
                }

                Functions.IntToBytes(config.getLowTemperatureValue(), mrPacketBuffer, 141);
                if (config.isLowTemperatureAlarmSoundSwitch()) {
                    mrPacketBuffer[143] = 1;
                } else {
                    mrPacketBuffer[143] = 0;
                }

                if (config.isHasCryDetectionConfig()) {
                    mrPacketBuffer[144] = 1;
                } else {
                    mrPacketBuffer[144] = 0;
                }

                if (config.isCryDetectionSwitch()) {
                    mrPacketBuffer[145] = 1;
                } else {
                    mrPacketBuffer[145] = 0;
                }

                Functions.IntToBytes(config.getTemperatureDifferenceValue(), mrPacketBuffer, 146);
                mrPacketBuffer[148] = config.isFTemperaturePri() ? (byte) 1 : (byte) 0;
                mrPacketBuffer[149] = config.isFTemperatureEnable() ? (byte) 1 : (byte) 0;
                // remainder of the encrypted password
                System.arraycopy(cRandomPwd, 12, mrPacketBuffer, 216, cRandomPwd.length - 12);

                // All 412 bytes go out, including the password remainder placed at 216.
                try {

                    out.write(mrPacketBuffer, 0, 412);
                    out.flush();
                } catch (IOException e) {
                    // A failed write closes everything and nulls in, so no reply is polled and
                    // deviceParams keeps -257.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                            ;
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                            ;
                        }
                    }

                    try {
                        objSocketClient.close();
                    } catch (IOException ignored) {
                        ;
                    }

                    out = null;
                    in = null;
                    objSocketClient = null;
                }

                // The request is wiped so the reply can reuse the whole buffer.
                Arrays.fill(mrPacketBuffer, (byte) 0);
                boolean isReadOK = false;

                // poll for the reply for up to five seconds
                for (int i = 0; in != null && i < 5; ++i) {
                    try {
                        // Unlike the LAN path, the relay reply is read only once all 412 bytes are
                        // buffered; five one-second waits bound how long that can take.
                        if (in.available() >= 412) {
                            in.read(mrPacketBuffer, 0, 412);
                            isReadOK = true;
                            break;
                        }

                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                DebugUtils.logInfo("run: setThermalConfigMRServer(互联网) -> bReadOK = ", isReadOK, "DeviceThermalConfigSetting");
                if (isReadOK) {
                    int iResult = Functions.BytesToInt(mrPacketBuffer, 0);
                    int iValue = Functions.BytesToInt(mrPacketBuffer, 4);
                    LogUtils.i("DeviceThermalConfigSetting", "(互联网)nResultCmd: " + iResult + ", nResultValue: " + iValue);
                    // Same success rule as the LAN path: command 473 triggers changeMRParam, and
                    // only value 1001 sets 256.
                    if (iResult == 473) {
                        Functions.changeMRParam(objDeviceInfo.getnDevID(), false);
                        if (iValue == 1001) {
                            deviceParams.setnResult(256);
                        }
                    }
                }

                // Releases the streams and socket after the request attempt, with or without a
                // reply; references nulled after a failed write are skipped.
                try {
                    if (out != null) {
                        out.close();
                    }

                    if (in != null) {
                        in.close();
                    }

                    if (objSocketClient != null) {
                        objSocketClient.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
