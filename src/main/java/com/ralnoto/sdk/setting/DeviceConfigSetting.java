/*
 * Fetches a device's configuration over a TCP socket and decodes it into typed info objects.
 * getDeviceConfigure takes a new serial from sRequestSerial, then tries a direct connection
 * (fetchDeviceConfigure) and a relayed one (fetchDeviceConfigureViaMRServer). It chooses the order
 * from loginHandle.isbInLan and makes up to three attempts. Both fetch methods send a 256-byte
 * request from the shared static sBuffer and read a 12-byte reply header. They then read numbered
 * sections, each with a 5-byte header and a payload of at most 512 bytes, and hand each payload by
 * its type to a parse method that reads fixed offsets. The fetch methods are synchronized because
 * they reuse sBuffer, and they stop reading as soon as sRequestSerial no longer equals the serial
 * they were given.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceXParam;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.IOManager;
import com.ralnoto.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every method is static and the class keeps no instance state; the static fields below are shared
 * by all callers, and the two fetch methods hold the class lock while they use them.
 */
public class DeviceConfigSetting {
    /**
     * Incremented by getDeviceConfigure once per request. A fetch keeps reading sections only
     * while this still equals the nOPID it was given, so a newer request makes an older one stop
     * at its next loop check with nResult still -257. volatile lets a loop running inside a
     * synchronized fetch see an increment made by a thread that has not taken the lock.
     */
    public static volatile int sRequestSerial = 0;
    /**
     * Scratch space used in turn for the outgoing request, each reply header, each section header
     * and each payload. Its 512-byte size is also the largest section size the fetch loops accept.
     * It is cleared before each use so bytes left from a longer earlier read do not show through a
     * shorter one. The parsers read it directly, so each parsed object is complete before the next
     * read overwrites the buffer.
     */
    public static byte[] sBuffer = new byte[512];
    /**
     * Log tag shared by the alarm, thermal and white-light parsing paths.
     */
    public static final String ALARMTAG = "TEST_alarm";

    /**
     * Decodes an alarm section payload at fixed offsets and returns null for a non-positive size.
     * deviceVersion is the version field of the reply header, not a byte of this payload, and it
     * decides whether the temperature and cry-detection fields are read.
     */
    public static AlarmConfigInfo parseAlarmInfo(byte[] buffer, int size, int deviceVersion) {
        if (size <= 0) {
            return null;
        }

        // Each byte is boxed as a Byte; flag bytes later pass through Functions.isValueTrue to
        // become booleans, while multi-valued bytes such as the language and IO mode are stored as
        // read.
        Byte alarmHasVoicePromptsConfig = buffer[0];
        Byte alarmHasVoicePromptsSwitchMain = buffer[1];
        Byte alarmHasVoicePromptsSwitchSub = buffer[2];
        Byte VLanguage = buffer[3];
        LogUtils.w("Test_5", "nVLanguage := " + VLanguage);
        Byte ExnHasIOConfig = buffer[4];
        Byte ExnIOMode = buffer[5];
        Byte hasAlarmConfig = buffer[6];
        Byte alarmSwitchMain = buffer[7];
        Byte alarmSwitchMotion = buffer[8];
        Byte alarmSwitchPIR = buffer[9];
        Byte alarmSwitchSmoke = buffer[10];
        Byte canSetTimeAndArea = buffer[11];
        Byte customAlarmTimeNumber = buffer[12];
        // Each of the three time windows is seven consecutive bytes: its switch, then start hour,
        // minute and second, then end hour, minute and second. The windows start at offsets 13, 20
        // and 27 and together end at 33.
        Byte serverAlarmSwitch1 = buffer[13];
        Byte starthour1 = buffer[14];
        LogUtils.w("Test_5", "starthour1 := " + starthour1);
        Byte startmin1 = buffer[15];
        LogUtils.w("Test_5", "startmin1 := " + startmin1);
        Byte startsec1 = buffer[16];
        Byte endhour1 = buffer[17];
        LogUtils.w("Test_5", "endhour1 := " + endhour1);
        Byte endmin1 = buffer[18];
        LogUtils.w("Test_5", "endmin1 := " + endmin1);
        Byte endsec1 = buffer[19];
        Byte serverAlarmSwitch2 = buffer[20];
        Byte starthour2 = buffer[21];
        Byte startmin2 = buffer[22];
        Byte startsec2 = buffer[23];
        Byte endhour2 = buffer[24];
        Byte endmin2 = buffer[25];
        Byte endsec2 = buffer[26];
        Byte serverAlarmSwitch3 = buffer[27];
        Byte starthour3 = buffer[28];
        Byte startmin3 = buffer[29];
        Byte startsec3 = buffer[30];
        Byte endhour3 = buffer[31];
        Byte endmin3 = buffer[32];
        Byte endsec3 = buffer[33];
        // The grid dimensions come from the device at offsets 34 and 35, and their product sizes
        // the area list that follows them.
        Byte alarmrows = buffer[34];
        Byte alarmcolumn = buffer[35];
        LogUtils.w("Test_5", "alarmrows := " + alarmrows);
        LogUtils.w("Test_5", "alarmcolumns := " + alarmcolumn);

        ArrayList<Integer> list = new ArrayList<>();
        // One byte per grid cell from offset 36, with the end capped at buffer.length so the loop
        // never indexes past the array. Example: 4 rows and 6 columns give an end of 60, so bytes
        // 36 to 59 become list entries 0 to 23. With the 512-byte sBuffer, 30 by 30 gives 936,
        // capped to 512. A negative row or column byte can push the end below 36, and then the
        // list stays empty.
        int areaEnd = Math.min(alarmrows * alarmcolumn + 36, buffer.length);
        for (int i = 36; i < areaEnd; i++) {
            // The cast sign-extends, so a stored 0xFF becomes -1 in the list.
            list.add(i - 36, (int) buffer[i]);
        }
        LogUtils.w("Test_5", "alarmarea := " + list);
        LogUtils.w("Test_5", "nHasVoicePromptsConfig := " + alarmHasVoicePromptsConfig);
        // The AI pair is read from offsets 100 and 101 whatever the grid dimensions are.
        Byte aiEnable = buffer[100];
        Byte aiSwitch = buffer[101];
        LogUtils.w("Test_5", "aiEnable = " + aiEnable + ",aiSwitch = " + aiSwitch);

        // The list is also published to the static DeviceAlarmSetting.ServerAlarmAreaList, so the
        // most recently parsed alarm section replaces whatever value was there, even on the relay
        // path.
        DeviceAlarmSetting.ServerAlarmAreaList = list;
        AlarmConfigInfo alarmConfigInfo = new AlarmConfigInfo();
        LogUtils.i(ALARMTAG, "run: parseAlarmInfo -> verison: " + deviceVersion);
        // A header version below 2 means this payload also carries the temperature and
        // cry-detection fields at 102 to 113. From version 2 up they are not read here and keep
        // the object's defaults. Type-8 sections are decoded by parseThermalConfigInfo, which
        // reads the same field order starting at offset 0.
        if (deviceVersion < 2) {
            Byte hasHeightTemperatureAlarmConfig = buffer[102];
            Byte heightTemperatureAlarmSwitch = buffer[103];
            // Each two-byte temperature value (at 104 and at 109) is decoded by
            // Functions.BytesToShort; the flag bytes around each value are single bytes.
            int heightTemperatrueValues = Functions.BytesToShort(buffer, 104);
            Byte heightTemperatureAlarmSoundSwitch = buffer[106];
            Byte hasLowTemperatureAlarmConfig = buffer[107];
            Byte lowTemperatureAlarmSwitch = buffer[108];
            int lowTemperatureValues = Functions.BytesToShort(buffer, 109);
            Byte lowTemperatureAlarmSoundSwitch = buffer[111];
            Byte hasCryDetectionConfig = buffer[112];
            Byte cryDetectionSwitch = buffer[113];
            LogUtils.i(ALARMTAG, "run: parseAlarmInfo -> " +
                    "hasHeightTemperatureAlarmConfig = " + hasHeightTemperatureAlarmConfig +
                    " ,\nheightTemperatureAlarmSwitch = " + heightTemperatureAlarmSwitch +
                    " ,\nheightTemperatrueValues = " + heightTemperatrueValues +
                    " ,\nheightTemperatureAlarmSoundSwitch =" + heightTemperatureAlarmSoundSwitch +
                    " ,\nhasLowTemperatureAlarmConfig = " + hasLowTemperatureAlarmConfig +
                    " ,\nlowTemperatureAlarmSwitch = " + lowTemperatureAlarmSwitch +
                    " ,\nlowTemperatureValues = " + lowTemperatureValues +
                    " ,\nlowTemperatureAlarmSoundSwitch = " + lowTemperatureAlarmSoundSwitch +
                    " ,\nhasCryDetectionConfig = " + hasCryDetectionConfig +
                    " ,\ncryDetectionSwitch = " + cryDetectionSwitch
            );
            alarmConfigInfo.setHasHeightTemperatureConfig(Functions.isValueTrue(hasHeightTemperatureAlarmConfig));
            alarmConfigInfo.setHeightTemperatureAlarmSwitch(Functions.isValueTrue(heightTemperatureAlarmSwitch));
            alarmConfigInfo.setHeightTemperatureValue(heightTemperatrueValues);
            alarmConfigInfo.setHightTemperatureAlarmSoundSwitch(Functions.isValueTrue(heightTemperatureAlarmSoundSwitch));
            alarmConfigInfo.setHasLowTemperatureConfig(Functions.isValueTrue(hasLowTemperatureAlarmConfig));
            alarmConfigInfo.setLowTemperatureAlarmSwitch(Functions.isValueTrue(lowTemperatureAlarmSwitch));
            alarmConfigInfo.setLowTemperatureValue(lowTemperatureValues);
            alarmConfigInfo.setLowTemperatureAlarmSoundSwitch(Functions.isValueTrue(lowTemperatureAlarmSoundSwitch));
            alarmConfigInfo.setHasCryDetectionConfig(Functions.isValueTrue(hasCryDetectionConfig));
            alarmConfigInfo.setCryDetectionSwitch(Functions.isValueTrue(cryDetectionSwitch));
        }
        alarmConfigInfo.setCustomAlarmTimeNumber(customAlarmTimeNumber);
        // The same nResult value the fetch methods give DeviceConfigInfo once the last section has
        // been processed.
        alarmConfigInfo.setnResult(256);
        alarmConfigInfo.setCanSetTimeAndArea(canSetTimeAndArea);
        alarmConfigInfo.setAlarmcolumns(alarmcolumn);
        alarmConfigInfo.setAlarmrows(alarmrows);
        alarmConfigInfo.setServerAlarmSwitch1(serverAlarmSwitch1);
        alarmConfigInfo.setServerAlarmSwitch2(serverAlarmSwitch2);
        alarmConfigInfo.setServerAlarmSwitch3(serverAlarmSwitch3);
        alarmConfigInfo.setStarthour1(starthour1);
        alarmConfigInfo.setStarthour2(starthour2);
        alarmConfigInfo.setStarthour3(starthour3);
        alarmConfigInfo.setStartmin1(startmin1);
        alarmConfigInfo.setStartmin2(startmin2);
        alarmConfigInfo.setStartmin3(startmin3);
        alarmConfigInfo.setStartsec1(startsec1);
        alarmConfigInfo.setStartsec2(startsec2);
        alarmConfigInfo.setStartsec3(startsec3);
        alarmConfigInfo.setEndhour1(endhour1);
        alarmConfigInfo.setEndhour2(endhour2);
        alarmConfigInfo.setEndhour3(endhour3);
        alarmConfigInfo.setEndmin1(endmin1);
        alarmConfigInfo.setEndmin2(endmin2);
        alarmConfigInfo.setEndmin3(endmin3);
        alarmConfigInfo.setEndsec1(endsec1);
        alarmConfigInfo.setEndsec2(endsec2);
        alarmConfigInfo.setEndsec3(endsec3);
        alarmConfigInfo.setHasVoicePromptsConfig(Functions.isValueTrue(alarmHasVoicePromptsConfig));
        alarmConfigInfo.setbVoicePromptsMainSwitch(Functions.isValueTrue(alarmHasVoicePromptsSwitchMain));
        alarmConfigInfo.setbAlarmVoiceSwitch(Functions.isValueTrue(alarmHasVoicePromptsSwitchSub));
        alarmConfigInfo.setHasExIOConfig(Functions.isValueTrue(ExnHasIOConfig));
        alarmConfigInfo.setnLanguage(VLanguage);
        alarmConfigInfo.setnIOMode(ExnIOMode);
        alarmConfigInfo.setHasAlarmConfig(Functions.isValueTrue(hasAlarmConfig));
        alarmConfigInfo.setbMainAlarmSwitch(Functions.isValueTrue(alarmSwitchMain));
        alarmConfigInfo.setbMotionAlarmSwitch(Functions.isValueTrue(alarmSwitchMotion));
        alarmConfigInfo.setbPIRAlarmSwitch(Functions.isValueTrue(alarmSwitchPIR));
        alarmConfigInfo.setbSmokeAlarmSwitch(Functions.isValueTrue(alarmSwitchSmoke));
        alarmConfigInfo.setAlarmAreaList(list);
        alarmConfigInfo.setAiEnable(aiEnable);
        alarmConfigInfo.setAiSwitch(aiSwitch);
        return alarmConfigInfo;
    }

    /**
     * Direct path: connects to strServer and nPort, sends a request naming nID and the login
     * handle, then reads the reply header and its sections into a DeviceConfigInfo. nResult stays
     * -257 on connection, write, read or size failures, on a short readable count, and when
     * sRequestSerial moves away from nOPID. It becomes 2001 when the reply header does not match,
     * and 256 once the section numbered nCount - 1 is processed. synchronized serializes use of
     * sBuffer with the relay path.
     */
    public static synchronized DeviceConfigInfo fetchDeviceConfigure(LoginHandle loginHandle, String strServer, int nPort, int nID, int nOPID) {
        DeviceConfigInfo deviceConfigInfo = new DeviceConfigInfo();

        // Every early return hands back this object as it stands; getDeviceConfigure treats -257
        // as a reason to try the other path.
        deviceConfigInfo.setnResult(-257);
        Socket socket = null;
        boolean isConnectOK = false;
        LogUtils.w("Test_4", "getDeviceConfigure to connect socket");
        // A null socket from Functions.connectToServer skips straight to the outer else and
        // returns -257.
        socket = Functions.connectToServer(strServer, nPort, 2000);
        OutputStream writeStream = null;
        InputStream reader = null;
        if (socket != null) {
            LogUtils.w("Test_4", "getDeviceConfigure connect socket ok");
            try {
                // A socket that reports itself unconnected is closed and the -257 object is
                // returned. An IOException while getting its streams also closes the socket but
                // leaves isConnectOK false, so the method falls through to the end and still
                // returns -257.
                if (socket.isConnected()) {
                    writeStream = socket.getOutputStream();
                    reader = socket.getInputStream();
                    isConnectOK = true;
                } else {
                    IOManager.closeSocket(socket);
                    return deviceConfigInfo;
                }
            } catch (IOException e) {
                LogUtils.w("Test_4", "getDeviceConfigure get streams failed: " + e);
                IOManager.closeSocket(socket);
            }
            if (isConnectOK) {
                // Request layout: int 365 at offset 0, nID at 4, the byte 1 at 8 and the login
                // handle int at 9. Everything after offset 12 is zero because the buffer, which
                // still holds the previous reply, is cleared first.
                Arrays.fill(sBuffer, (byte) 0);
                Functions.IntToBytes(365, sBuffer, 0);
                Functions.IntToBytes(nID, sBuffer, 4);
                sBuffer[8] = (byte) 1;
                Functions.IntToBytes(loginHandle.getlHandle(), sBuffer, 9);

                LogUtils.w("Test_4", "SEND:" + "(" + nID + ", 365, " + loginHandle.getlHandle() + ")");
                try {
                    // The full 256 bytes are sent although only the first 13 are set. A failed
                    // write closes both streams and the socket and returns -257.
                    writeStream.write(sBuffer, 0, 256);
                    writeStream.flush();
                } catch (IOException e) {
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    IOManager.closeSocket(socket);
                    return deviceConfigInfo;
                }

                Arrays.fill(sBuffer, (byte) 0);
                int nCount = 0;
                int nResultCmd = 0;
                int nResultValue = 0;
                int nVersion = 0;
                // Asks IOManager how many bytes can be read, needing 12 for the reply header; a
                // count below 12 returns -257 without reading. The count is kept in nCanReadSize
                // and reduced as bytes are consumed, so later reads query again only when the
                // known backlog is too small.
                int nCanReadSize = IOManager.checkReadForDataSize(reader, 12, 6000);
                if (nCanReadSize < 12) {
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    IOManager.closeSocket(socket);
                    return deviceConfigInfo;
                }

                try {
                    // Reply header layout: command int at 0, value int at 4, version short at 8
                    // and section count short at 10.
                    reader.read(sBuffer, 0, 12);
                } catch (IOException e) {
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    IOManager.closeSocket(socket);
                    return deviceConfigInfo;
                }
                nCanReadSize -= 12;
                nResultCmd = Functions.BytesToInt(sBuffer, 0);
                nResultValue = Functions.BytesToInt(sBuffer, 4);
                nVersion = Functions.BytesToShort(sBuffer, 8);
                nCount = Functions.BytesToShort(sBuffer, 10);
                LogUtils.w("Test_4", "RECV:" + "(" + nResultCmd + ", " + nResultValue + ", " + nVersion + ", " + nCount + ")");
                // The version is stored before the header check, so a 2001 result still carries
                // it. It is also passed to parseAlarmInfo to choose the alarm layout.
                deviceConfigInfo.setnVersion(nVersion);
                // Only command 465 with value 1001 and a positive section count goes on to read
                // sections. Anything else closes the connection and returns 2001, which
                // getDeviceConfigure retries in the same way as -257.
                if (nResultCmd != 465 || nResultValue != 1001 || nCount <= 0) {
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    IOManager.closeSocket(socket);
                    deviceConfigInfo.setnResult(2001);
                    return deviceConfigInfo;
                }

                // Reads sections until the one numbered nCount - 1 arrives, or until a newer
                // request changes sRequestSerial. In the second case the loop ends with nResult
                // still -257 and the connection is closed below.
                while (sRequestSerial == nOPID) {
                    // Each section begins with a 5-byte header: flag, section number, type, and a
                    // two-byte payload size at offset 3. The readable count is refreshed only when
                    // fewer than 5 bytes are known to be waiting.
                    if (nCanReadSize < 5) {
                        nCanReadSize = IOManager.checkReadForDataSize(reader, 5, 6000);
                    }
                    if (nCanReadSize < 5) {
                        IOManager.closeOutStream(writeStream);
                        IOManager.closeInStream(reader);
                        IOManager.closeSocket(socket);
                        return deviceConfigInfo;
                    }
                    try {
                        Arrays.fill(sBuffer, (byte) 0);
                        reader.read(sBuffer, 0, 5);
                    } catch (IOException e) {
                        IOManager.closeOutStream(writeStream);
                        IOManager.closeInStream(reader);
                        IOManager.closeSocket(socket);
                        return deviceConfigInfo;
                    }
                    nCanReadSize = nCanReadSize - 5;
                    Byte byFlag = sBuffer[0];
                    Byte byNum = sBuffer[1];
                    Byte byType = sBuffer[2];
                    int uSize = Functions.BytesToShort(sBuffer, 3);
                    LogUtils.w("Test_4", "PH:" + "(" + byFlag + ", " + byNum + ", " + byType + ", " + uSize + ")");
                    // The payload is read into the 512-byte sBuffer, so a size outside 0 to 512
                    // ends the call with -257. A size of 0 passes this check, and the parser then
                    // returns null for that section.
                    if (uSize < 0 || uSize > 512) {
                        IOManager.closeOutStream(writeStream);
                        IOManager.closeInStream(reader);
                        IOManager.closeSocket(socket);
                        return deviceConfigInfo;
                    }

                    // The socket is queried again only when the remembered count cannot cover the
                    // payload. Example: 40 bytes known, minus the 5-byte header, leaves 35. A
                    // 30-byte payload is then read without waiting, and the remaining 5 exactly
                    // cover the next section header.
                    if (nCanReadSize < uSize) {
                        nCanReadSize = IOManager.checkReadForDataSize(reader, uSize, 6000);
                    }
                    if (nCanReadSize < uSize) {
                        IOManager.closeOutStream(writeStream);
                        IOManager.closeInStream(reader);
                        IOManager.closeSocket(socket);
                        return deviceConfigInfo;
                    }

                    try {
                        Arrays.fill(sBuffer, (byte) 0);
                        reader.read(sBuffer, 0, uSize);
                    } catch (IOException e) {
                        IOManager.closeOutStream(writeStream);
                        IOManager.closeInStream(reader);
                        IOManager.closeSocket(socket);
                        return deviceConfigInfo;
                    }
                    nCanReadSize = nCanReadSize - uSize;
                    // Types 1 to 10 go to their parsers and the results are stored on
                    // deviceConfigInfo. Any other type is ignored, but its payload has already
                    // been consumed, so the next read still starts at a section header.
                    switch (byType) {
                        case 1:
                            LogUtils.w("Test_4", "Type INFO_NETWORK");
                            NetworkConfigInfo networkConfigInfo = parseNetworkConfigInfo(sBuffer, uSize);
                            deviceConfigInfo.setmNetworkInfo(networkConfigInfo);
                            break;
                        case 2:
                            LogUtils.w("Test_4", "Type INFO_RECORD");
                            RecordConfigInfo recordConfigInfo = parseRecordConfigInfo(sBuffer, uSize);
                            deviceConfigInfo.setmRecordInfo(recordConfigInfo);
                            break;
                        case 3:
                            LogUtils.w("Test_4", "Type INFO_ALARM");
                            LogUtils.i(ALARMTAG, "局域网");
                            // nVersion from the reply header tells parseAlarmInfo whether the
                            // payload includes the temperature block.
                            AlarmConfigInfo alarmInfo = parseAlarmInfo(sBuffer, uSize, nVersion);
                            deviceConfigInfo.setAlarmInfo(alarmInfo);
                            break;
                        case 4:
                            LogUtils.w("Test_4", "Type INFO_VERSION");
                            VersionConfigInfo versionConfigInfo = parseVersionConfigInfo(sBuffer, uSize);
                            deviceConfigInfo.setmVersionInfo(versionConfigInfo);
                            break;
                        case 5:
                            LogUtils.w("Test_4", "Type INFO_IP");
                            IPConfigInfo ipConfigInfo = parseIPConfigInfo(sBuffer, uSize);
                            deviceConfigInfo.setmIPInfo(ipConfigInfo);
                            break;
                        case 6:
                            LogUtils.w("Test_4", "Type INFO_DATETIME");
                            DateTimeConfigInfo dateTimeInfo = parseDateTimeInfo(sBuffer, uSize);
                            deviceConfigInfo.setmDateTimeInfo(dateTimeInfo);
                            break;
                        case 7:
                            LogUtils.w("Test_4", "Type INFO_MOTION_SENSITIVITY");
                            deviceConfigInfo.setDeviceXParam(parseDeviceXParam(sBuffer, uSize));
                            break;
                        case 8:
                            LogUtils.w("Test_4", "Type INFO_THEMAL(LAN)");
                            ThermalConfigInfo thermalConfigInfo = parseThermalConfigInfo(sBuffer, uSize);
                            deviceConfigInfo.setThermalInfo(thermalConfigInfo);
                            break;
                        case 9:
                            LogUtils.w("Test_4", "Type INFO_PTZX_CRUISE(LAN)");
                            PTZXCruiseConfigInfo ptzXCruiseConfigInfo = parsePTZXCruiseConfigInfo(sBuffer, uSize);
                            deviceConfigInfo.setPTZXCruiseConfigInfo(ptzXCruiseConfigInfo);
                            break;
                        case 10:
                            LogUtils.w("Test_4", "Type INFO_WHITE_LIGHT(LAN)");
                            WhiteLightConfigInfo whiteLightConfigInfo = parseWhiteLightConfigInfo(sBuffer, uSize);
                            deviceConfigInfo.setWhiteLightInfo(whiteLightConfigInfo);
                            break;
                        default:
                            break;
                    }
                    // Completion depends on the section number, not on how many sections were
                    // read. With nCount 4, the section numbered 3 ends the loop and sets 256
                    // whether or not sections 0 to 2 arrived.
                    if (byNum == nCount - 1) {
                        LogUtils.w("Test_4", "Recv OK");
                        deviceConfigInfo.setnResult(256);
                        break;
                    }
                }
                // Reached both after the last section and when sRequestSerial changes; in the
                // second case nResult is left at -257.
                IOManager.closeOutStream(writeStream);
                IOManager.closeInStream(reader);
                IOManager.closeSocket(socket);
            }
        } else {
            return deviceConfigInfo;
        }

        // Also reached after an IOException during stream setup, with the result still -257.
        LogUtils.w("Test_4", "**** End");

        return deviceConfigInfo;
    }

    /**
     * Relay path: connects through Functions.connectToMRServer using nMRPort and nDeviceID. It
     * sends a request carrying the domain, port, username, an encrypted password, the login handle
     * and the device ID. It then skips interim reply headers before reading sections exactly as
     * fetchDeviceConfigure does. Result codes match that method: -257 on connection or I/O
     * failure, 2001 for an unexpected final header, and 256 once the last section is processed.
     */
    public static synchronized DeviceConfigInfo fetchDeviceConfigureViaMRServer(LoginHandle loginHandle, String strDomain, int nPort, String strMRServerIP, int nMRPort, String strUsername, String strPassword, int nDeviceID, int nOPID) {
        DeviceConfigInfo deviceConfigInfo = new DeviceConfigInfo();
        deviceConfigInfo.setnResult(-257);
        Socket socket = null;
        boolean isConnectOK = false;
        // Both log lines mask the password with asterisks instead of printing it.
        LogUtils.w("Test_4", "getDeviceConfigureFromMRServer ：" + "loginHandle.toString() = " + loginHandle.toString()
                + " strDomain = " + strDomain + " nPort = " + nPort + " strMRServerIP = null strUsername = " + strUsername + " strPassword = ***" + " nDeviceID = " + nDeviceID + " nOPID = " + nOPID);
        LogUtils.i("settingLoginTests", "(去转发获取设备配置信息)getDeviceConfigureFromMRServer ：" + "loginHandle.toString() = " + loginHandle.toString()
                + " strDomain = " + strDomain + " nPort = " + nPort + " strMRServerIP = null strUsername = " + strUsername + " strPassword = ***" + " nDeviceID = " + nDeviceID + " nOPID = " + nOPID);
        int[] errorCode = new int[0];
        socket = Functions.connectToMRServer(null, nMRPort, 8000, nDeviceID, errorCode);
        LogUtils.i("Test_4s", "run : 去连接转发相关操作后返回socket = " + socket);
        // No socket from the relay connection returns -257 before any stream is opened.
        if (socket == null) {
            LogUtils.i("Test_4s", "socket为空直接返回-257");
            return deviceConfigInfo;
        }
        OutputStream writeStream = null;
        InputStream reader = null;
        try {
            // As on the direct path, an unconnected socket returns -257 at once, and an
            // IOException while getting the streams leaves isConnectOK false and returns -257 from
            // the end.
            if (socket.isConnected()) {
                writeStream = socket.getOutputStream();
                reader = socket.getInputStream();
                isConnectOK = true;
            } else {
                LogUtils.i("Test_4s", "Socket没有Connected");
                IOManager.closeSocket(socket);
                return deviceConfigInfo;
            }
        } catch (IOException e) {
            LogUtils.i("Test_4s", "catch Exception isConnectOK = " + isConnectOK + ", " + e);
            IOManager.closeSocket(socket);
        }
        LogUtils.w("Test_4s", "getDeviceConfigureFromMRServer   isConnectOK = " + isConnectOK);
        if (isConnectOK) {
            // Request layout, 256 bytes: int 365 at 0, then Defines.OS_PHONE_TYPE at 4. The domain
            // bytes take 8 to 57, nPort sits at 58, and the username bytes take 62 to 93. The
            // password block starts at 94, the login handle is at 222 and nDeviceID at 226.
            // String.getBytes uses the platform default charset, and a null string leaves its
            // field zero.
            Arrays.fill(sBuffer, (byte) 0);
            Functions.IntToBytes(365, sBuffer, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, sBuffer, 4);
            // 填写域名
            if (strDomain != null) {
                System.arraycopy(strDomain.getBytes(), 0, sBuffer, 8, strDomain.getBytes().length);
            }
            Functions.IntToBytes(nPort, sBuffer, 58);
            //UserName
            if (strUsername != null) {
                System.arraycopy(strUsername.getBytes(), 0, sBuffer, 62, strUsername.getBytes().length);
            }
            byte[] temp = new byte[112];
            Arrays.fill(temp, (byte) 0);
            if (strPassword != null) {
                // Four fixed bytes at 94 to 97 and a fresh 16-character key from
                // Functions.getCharAndNumr at 98 to 113 are written only when a password is given.
                // Without a password, 94 to 221 stay zero.
                sBuffer[94] = (byte) 127;
                sBuffer[95] = (byte) 111;
                sBuffer[96] = (byte) 95;
                sBuffer[97] = (byte) 100;
                String strRandomKey = Functions.getCharAndNumr(16);
                System.arraycopy(strRandomKey.getBytes(), 0, sBuffer, 98, strRandomKey.getBytes().length);
                try {
                    // The password is encrypted twice: first with LoginHelper.sRandomKey, then
                    // with the per-request key. If either step throws, the request is not sent
                    // and the result stays -257.
                    byte[] AEStemp = Functions.encrypt(strPassword.getBytes(), LoginHelper.sRandomKey.getBytes());
                    byte[] AEStemp2 = Functions.encrypt(AEStemp, strRandomKey.getBytes());
                    // The double-encrypted password is copied from offset 114, which leaves room
                    // for 108 bytes before the handle field at 222 is written.
                    System.arraycopy(AEStemp2, 0, sBuffer, 114, AEStemp2.length);
                } catch (Exception e) {
                    LogUtils.w("Test_4s", "getDeviceConfigureFromMRServer password encrypt failed: " + e);
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    IOManager.closeSocket(socket);
                    return deviceConfigInfo;
                }
            }
            Functions.IntToBytes(loginHandle.getlHandle(), sBuffer, 222);//Handle
            Functions.IntToBytes(nDeviceID, sBuffer, 226);//DeviceID

            try {
                // A failed write closes both streams and the socket and returns -257.
                writeStream.write(sBuffer, 0, 256);
                writeStream.flush();
            } catch (IOException e) {
                IOManager.closeOutStream(writeStream);
                IOManager.closeInStream(reader);
                LogUtils.i("Test_4s", "run: 2 - reader = null");
                IOManager.closeSocket(socket);
                LogUtils.i("Test_4s", "return last-9");
                return deviceConfigInfo;
            }

            Arrays.fill(sBuffer, (byte) 0);
            int nCount = 0;
            int nResultCmd = 0;
            int nResultValue = 0;
            int nVersion = 0;
            // The readable count starts at 0, so the first pass of the header loop always queries
            // the socket.
            int nCanReadSize = 0;
            LogUtils.w("Test_4s", "getDeviceConfigureFromMRServer connect to recv");
            // A header with command 2000 is logged as a wait and the loop reads another header.
            // The first header with any other command ends the loop and is checked below. A
            // missing 12 bytes returns -257 from inside the loop. If sRequestSerial changes first,
            // the last header read (or the zeros if none was read) reaches the check and yields
            // 2001.
            while (sRequestSerial == nOPID) {
                LogUtils.w("Test_4s", " 1 nCanReadSize = " + nCanReadSize);
                if (nCanReadSize < 12) {
                    nCanReadSize = IOManager.checkReadForDataSize(reader, 12, 6000);
                    LogUtils.w("Test_4s", " 2 nCanReadSize = " + nCanReadSize);
                    if (nCanReadSize < 12) {
                        IOManager.closeOutStream(writeStream);
                        IOManager.closeInStream(reader);
                        LogUtils.i("Test_4s", "run: 3 reader = null");
                        IOManager.closeSocket(socket);
                        LogUtils.i("Test_4s", "return last-8");
                        return deviceConfigInfo;
                    }
                }
                LogUtils.w("Test_4s", "getDeviceConfigureFromMRServer can recv:" + nCanReadSize);
                try {
                    reader.read(sBuffer, 0, 12);
                } catch (IOException e) {
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    LogUtils.i("Test_4s", "run: 4 reader = null");
                    IOManager.closeSocket(socket);
                    LogUtils.i("Test_4s", "return last-7");
                    return deviceConfigInfo;
                }
                nCanReadSize -= 12;
                nResultCmd = Functions.BytesToInt(sBuffer, 0);
                nResultValue = Functions.BytesToInt(sBuffer, 4);
                nVersion = Functions.BytesToShort(sBuffer, 8);
                nCount = Functions.BytesToShort(sBuffer, 10);
                LogUtils.w("Test_4", "RECVResult:  " + "(" + nResultCmd + ", " + nResultValue + ", " + nVersion + ", " + nCount + ")");
                // Each header overwrites the stored version, so the version of the final header is
                // the one kept and passed to parseAlarmInfo.
                deviceConfigInfo.setnVersion(nVersion);
                if (nResultCmd != 2000) {
                    break;
                }
                LogUtils.w("Test_4", "RECV: wait(" + nResultCmd + ", 2000, " + nVersion + ", " + nCount + ")");
            }
            LogUtils.w("Test_4s", "RECV: nResultCmd = " + nResultCmd + ", nResultValue = " + nResultValue + ", nVersion = " + nVersion + ", nCount = " + nCount);
            // The remembered count drops by another 12 here. Example: 40 bytes reported for the
            // header leaves 40 - 12 - 12 = 16, enough for the next 5-byte section header without a
            // new query. Below 5, the section loop queries again.
            nCanReadSize = nCanReadSize - 12;
            // The same acceptance rule as the direct path: command 465, value 1001 and a positive
            // section count, otherwise 2001.
            if (nResultCmd != 465 || nResultValue != 1001 || nCount <= 0) {
                IOManager.closeOutStream(writeStream);
                IOManager.closeInStream(reader);
                IOManager.closeSocket(socket);
                deviceConfigInfo.setnResult(2001);
                LogUtils.i("Test_4s", "return last-6");
                return deviceConfigInfo;
            }

            // The section loop has the same header layout, size limits, type dispatch and
            // completion rule as in fetchDeviceConfigure.
            while (sRequestSerial == nOPID) {
                if (nCanReadSize < 5) {
                    nCanReadSize = IOManager.checkReadForDataSize(reader, 5, 6000);
                }
                if (nCanReadSize < 5) {
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    IOManager.closeSocket(socket);
                    LogUtils.i("Test_4s", "return last-5");
                    return deviceConfigInfo;
                }
                try {
                    Arrays.fill(sBuffer, (byte) 0);
                    reader.read(sBuffer, 0, 5);
                } catch (IOException e) {
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    IOManager.closeSocket(socket);
                    LogUtils.i("Test_4s", "return last-4");
                    return deviceConfigInfo;
                }
                nCanReadSize = nCanReadSize - 5;
                Byte byFlag = sBuffer[0];
                Byte byNum = sBuffer[1];
                Byte byType = sBuffer[2];
                int uSize = Functions.BytesToShort(sBuffer, 3);
                LogUtils.w("Test_4s", "PH:(" + "byFlag = " + byFlag + ", byNum = " + byNum + ", byType = " + byType + ", uSize = " + uSize + ")");
                if (uSize < 0 || uSize > 512) {
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    IOManager.closeSocket(socket);
                    LogUtils.i("Test_4s", "return last-3");
                    return deviceConfigInfo;
                }

                if (nCanReadSize < uSize) {
                    nCanReadSize = IOManager.checkReadForDataSize(reader, uSize, 6000);
                }
                if (nCanReadSize < uSize) {
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    IOManager.closeSocket(socket);
                    LogUtils.i("Test_4s", "return last-2");
                    return deviceConfigInfo;
                }
                try {
                    Arrays.fill(sBuffer, (byte) 0);
                    reader.read(sBuffer, 0, uSize);
                } catch (IOException e) {
                    IOManager.closeOutStream(writeStream);
                    IOManager.closeInStream(reader);
                    IOManager.closeSocket(socket);
                    LogUtils.i("Test_4s", "return last-1");
                    return deviceConfigInfo;
                }
                nCanReadSize = nCanReadSize - uSize;
                switch (byType) {
                    case 1:
                        LogUtils.w("Test_4s", "Type INFO_NETWORK");
                        NetworkConfigInfo networkConfigInfo = parseNetworkConfigInfo(sBuffer, uSize);
                        deviceConfigInfo.setmNetworkInfo(networkConfigInfo);
                        break;
                    case 2:
                        LogUtils.w("Test_4s", "Type INFO_RECORD");
                        RecordConfigInfo recordConfigInfo = parseRecordConfigInfo(sBuffer, uSize);
                        deviceConfigInfo.setmRecordInfo(recordConfigInfo);
                        break;
                    case 3:
                        LogUtils.w("Test_4s", "Type INFO_ALARM");
                        LogUtils.i(ALARMTAG, "互联网");
                        AlarmConfigInfo alarmInfo = parseAlarmInfo(sBuffer, uSize, nVersion);
                        deviceConfigInfo.setAlarmInfo(alarmInfo);
                        break;
                    case 4:
                        LogUtils.w("Test_4s", "Type INFO_VERSION");
                        VersionConfigInfo versionConfigInfo = parseVersionConfigInfo(sBuffer, uSize);
                        deviceConfigInfo.setmVersionInfo(versionConfigInfo);
                        break;
                    case 5:
                        LogUtils.w("Test_4s", "Type INFO_IP");
                        IPConfigInfo ipConfigInfo = parseIPConfigInfo(sBuffer, uSize);
                        deviceConfigInfo.setmIPInfo(ipConfigInfo);
                        break;
                    case 6:
                        LogUtils.w("Test_4s", "Type INFO_DATETIME");
                        DateTimeConfigInfo dateTimeInfo = parseDateTimeInfo(sBuffer, uSize);
                        deviceConfigInfo.setmDateTimeInfo(dateTimeInfo);
                        break;
                    case 7:
                        LogUtils.w("Test_4s", "Type INFO_MOTION_SENSITIVITY");
                        deviceConfigInfo.setDeviceXParam(parseDeviceXParam(sBuffer, uSize));
                        break;
                    case 8:
                        LogUtils.w("Test_4", "Type INFO_THEMAL(WAN)");
                        ThermalConfigInfo thermalConfigInfo = parseThermalConfigInfo(sBuffer, uSize);
                        deviceConfigInfo.setThermalInfo(thermalConfigInfo);
                        break;
                    case 9:
                        LogUtils.w("Test_4s", "Type INFO_PTZX_CRUISE(WAN)");
                        PTZXCruiseConfigInfo ptzXCruiseConfigInfo = parsePTZXCruiseConfigInfo(sBuffer, uSize);
                        deviceConfigInfo.setPTZXCruiseConfigInfo(ptzXCruiseConfigInfo);
                        break;
                    case 10:
                        LogUtils.w("Test_4s", "Type INFO_WHITE_LIGHT(WAN)");
                        WhiteLightConfigInfo whiteLightConfigInfo = parseWhiteLightConfigInfo(sBuffer, uSize);
                        deviceConfigInfo.setWhiteLightInfo(whiteLightConfigInfo);
                        break;
                    default:
                        LogUtils.w("Test_4s", "Type ERROR");
                        break;
                }
                // The section numbered nCount - 1 sets 256 and ends the loop, even if earlier
                // numbers never arrived.
                if (byNum == nCount - 1) {
                    LogUtils.w("Test_4s", "Recv OK");
                    deviceConfigInfo.setnResult(256);
                    break;
                }
            }
            // Reached after the last section or after sRequestSerial changes, which leaves nResult
            // at -257.
            IOManager.closeOutStream(writeStream);
            IOManager.closeInStream(reader);
            IOManager.closeSocket(socket);
        }
        LogUtils.i("Test_4s", "run: getDeviceConfigureFromMRServer 最后返回的 deviceConfigure = " + deviceConfigInfo);
        return deviceConfigInfo;
    }

    /**
     * Decodes a date and time section. Byte 0 is the time type, byte 1 the time-zone flag, a short
     * at 2 the time-zone index, up to 32 bytes of time text start at 4, and a one-byte offset is
     * at 36. Returns null for a non-positive size.
     */
    public static DateTimeConfigInfo parseDateTimeInfo(byte[] buffer, int size) {
        if (size <= 0) {
            return null;
        }
        Byte nTimeType = buffer[0];
        Byte bTimeZoneEnable = buffer[1];
        int nTimeZoneIndex = Functions.BytesToShort(buffer, 2);
        byte[] szTimeTemp = new byte[32];
        String strTime = null;
        // Functions.getStringLenghtInBuffer reports how many bytes of the 32-byte field to take.
        // When it reports 0, strTime stays null rather than becoming an empty string.
        int nLens = Functions.getStringLenghtInBuffer(buffer, 4, 32);
        if (nLens > 0) {
            Arrays.fill(szTimeTemp, (byte) 0);
            System.arraycopy(buffer, 4, szTimeTemp, 0, nLens);
            strTime = Functions.stringFormBuffer(szTimeTemp, nLens);
        }
        LogUtils.i("DeviceTimeZoneTest", "run: DeviceConfigureManger -> parseDatetimeInfo -> strTime = " + strTime);
        Byte ntimeOffset = buffer[36];
        DateTimeConfigInfo dateTimeConfigInfo = new DateTimeConfigInfo();
        dateTimeConfigInfo.setnResult(256);
        dateTimeConfigInfo.setnTimeType(nTimeType);
        dateTimeConfigInfo.setTimeZoneEnable(Functions.isValueTrue(bTimeZoneEnable));
        dateTimeConfigInfo.setnTimeZoneIndex(nTimeZoneIndex);
        dateTimeConfigInfo.setStrTime(strTime);
        dateTimeConfigInfo.setnTimeOffset(ntimeOffset);
        return dateTimeConfigInfo;
    }

    /**
     * Decodes the type-7 section into a DeviceXParam. The layout is single bytes at 0 and 1, a
     * short at 2, single bytes 4 to 18, a short at 19, bytes 21 and 22, two ints at 23 and 27, a
     * 32-byte model ID at 31 to 62, and a final byte at 63. Returns null for a non-positive size.
     */
    public static DeviceXParam parseDeviceXParam(byte[] buffer, int size) {
        if (size <= 0) {
            return null;
        }
        Byte byPIRSensitivity = buffer[0];
        Byte nLightValue = buffer[1];
        int nLightTime = Functions.BytesToShort(buffer, 2);
        Byte nPhotoSensitivity = buffer[4];
        Byte nLightSensitivity = buffer[5];
        Byte nSpeechPlayerType = buffer[6];
        Byte nResetEnable = buffer[7];
        Byte nRtspEnable = buffer[8];
        Byte nSmokeSensitivity = buffer[9];
        Byte nRtspVideoType = buffer[10];
        Byte OSDEnable = buffer[11];
        Byte indicatorLightEnable = buffer[12];
        Byte LEDEnable = buffer[13];
        Byte PTZVSensitivity = buffer[14];
        Byte PTZHSensitivity = buffer[15];
        Byte videoStandard = buffer[16];
        Byte powerSource = buffer[17];
        Byte focalEnable = buffer[18];
        int focalTime = Functions.BytesToShort(buffer, 19);
        Byte speakerVol = buffer[21];
        Byte hasQRInfo = buffer[22];
        // configList and selected are full 4-byte values decoded by Functions.BytesToInt and
        // stored without any range check.
        int configList = Functions.BytesToInt(buffer, 23);
        int selected = Functions.BytesToInt(buffer, 27);

        byte[] szModelIdTemp = new byte[32];
        String modelId = null;
        // The model ID stays null when the reported text length is 0.
        int nLens = Functions.getStringLenghtInBuffer(buffer, 31, 32);
        if (nLens > 0) {
            Arrays.fill(szModelIdTemp, (byte) 0);
            System.arraycopy(buffer, 31, szModelIdTemp, 0, nLens);
            modelId = Functions.stringFormBuffer(szModelIdTemp, nLens);
        }
        Byte powerMode = buffer[63];
        DeviceXParam deviceXParam = new DeviceXParam();
        deviceXParam.setnPIRSensitivity(byPIRSensitivity);
        deviceXParam.setnLightValue(nLightValue);
        deviceXParam.setnLightTime(nLightTime);
        deviceXParam.setnPhotoSensitivity(nPhotoSensitivity);
        deviceXParam.setnLightSensitivity(nLightSensitivity);
        deviceXParam.setnSpeechPlayerType(nSpeechPlayerType);
        deviceXParam.setnResetEnable(nResetEnable);
        deviceXParam.setnRtspEnable(nRtspEnable);
        deviceXParam.setnSmokeSensitivity(nSmokeSensitivity);
        deviceXParam.setnRtspVideoType(nRtspVideoType);
        deviceXParam.setOsdEnable(OSDEnable);
        deviceXParam.setIndicatorLightEnable(indicatorLightEnable);
        deviceXParam.setLedEnable(LEDEnable);
        deviceXParam.setPtzVSensitivity(PTZVSensitivity);
        deviceXParam.setPtzHSensitivity(PTZHSensitivity);
        deviceXParam.setVideoStandard(videoStandard);
        deviceXParam.setPowerSource(powerSource);
        deviceXParam.setFocalEnable(focalEnable);
        deviceXParam.setFocalTime(focalTime);
        deviceXParam.setSpeakerVol(speakerVol);
        deviceXParam.setHasQRInfo(hasQRInfo);
        deviceXParam.setConfigList(configList);
        deviceXParam.setSelected(selected);
        deviceXParam.setModelId(modelId);
        deviceXParam.setPowerMode(powerMode);
        LogUtils.w("Test_4", "parseDeviceXParamInfo -> " + deviceXParam.toString());
        return deviceXParam;
    }

    /**
     * Decodes a flag byte at 0, passed through Functions.isValueTrue to setDisableDHCP, then five
     * 16-byte text fields at 1, 17, 33, 49 and 65 for the IP, mask, gateway and two DNS servers. A
     * field with no text stays null. Returns null for a non-positive size.
     */
    public static IPConfigInfo parseIPConfigInfo(byte[] buffer, int size) {
        if (size <= 0) {
            return null;
        }

        Byte bDHCP = buffer[0];
        byte[] strIPTemp = new byte[16];
        String strIP = null;
        int nLens = Functions.getStringLenghtInBuffer(buffer, 1, 16);
        if (nLens > 0) {
            Arrays.fill(strIPTemp, (byte) 0);
            System.arraycopy(buffer, 1, strIPTemp, 0, nLens);
            strIP = Functions.stringFormBuffer(strIPTemp, nLens);
        }

        byte[] strSubmaskTemp = new byte[16];
        String strSubmask = null;
        nLens = Functions.getStringLenghtInBuffer(buffer, 17, 16);
        if (nLens > 0) {
            Arrays.fill(strSubmaskTemp, (byte) 0);
            System.arraycopy(buffer, 17, strSubmaskTemp, 0, nLens);
            strSubmask = Functions.stringFormBuffer(strSubmaskTemp, nLens);
        }

        byte[] strGatewayTemp = new byte[16];
        String strGateway = null;
        nLens = Functions.getStringLenghtInBuffer(buffer, 33, 16);
        if (nLens > 0) {
            Arrays.fill(strGatewayTemp, (byte) 0);
            System.arraycopy(buffer, 33, strGatewayTemp, 0, nLens);
            strGateway = Functions.stringFormBuffer(strGatewayTemp, nLens);
        }

        byte[] strDNSTemp1 = new byte[16];
        String strDNS1 = null;
        nLens = Functions.getStringLenghtInBuffer(buffer, 49, 16);
        if (nLens > 0) {
            Arrays.fill(strDNSTemp1, (byte) 0);
            System.arraycopy(buffer, 49, strDNSTemp1, 0, nLens);
            strDNS1 = Functions.stringFormBuffer(strDNSTemp1, nLens);
        }

        byte[] strDNSTemp2 = new byte[16];
        String strDNS2 = null;
        nLens = Functions.getStringLenghtInBuffer(buffer, 65, 16);
        if (nLens > 0) {
            Arrays.fill(strDNSTemp2, (byte) 0);
            System.arraycopy(buffer, 65, strDNSTemp2, 0, nLens);
            strDNS2 = Functions.stringFormBuffer(strDNSTemp2, nLens);
        }

        IPConfigInfo ipConfigInfo = new IPConfigInfo();
        ipConfigInfo.setnResult(256);
        ipConfigInfo.setDisableDHCP(Functions.isValueTrue(bDHCP));
        ipConfigInfo.setStrIP(strIP);
        ipConfigInfo.setStrMask(strSubmask);
        ipConfigInfo.setStrGateway(strGateway);
        ipConfigInfo.setStrDNS1(strDNS1);
        ipConfigInfo.setStrDNS2(strDNS2);
        LogUtils.w("Test_4", "IP: " + ipConfigInfo.isDisableDHCP() + ", " + ipConfigInfo.getStrIP() +
                ", " + ipConfigInfo.getStrMask() + ", " + ipConfigInfo.getStrGateway() + ", " +
                ipConfigInfo.getStrDNS1() + ", " + ipConfigInfo.getStrDNS2());
        return ipConfigInfo;
    }

    /**
     * Decodes a network section: an int mode at 0, a 64-byte AP name at 4, a 32-byte AP password
     * at 68, a 64-byte station name at 100 and a 32-byte station password at 164, ending at 196.
     * Unlike the IP and version parsers, empty text fields become "" rather than null.
     */
    public static NetworkConfigInfo parseNetworkConfigInfo(byte[] buffer, int size) {
        if (size <= 0) {
            return null;
        }

        int nNetworkMode = Functions.BytesToInt(buffer, 0);
        byte[] szApNameTemp = new byte[64];
        String strApName = "";
        int nLens = Functions.getStringLenghtInBuffer(buffer, 4, 64);
        LogUtils.w("Test_4", "Type INFO_NETWORK strAPName len = " + nLens);
        if (nLens > 0) {
            Arrays.fill(szApNameTemp, (byte) 0);
            System.arraycopy(buffer, 4, szApNameTemp, 0, nLens);
            strApName = Functions.stringFormBuffer(szApNameTemp, nLens);
            LogUtils.w("Test_4", "Type INFO_NETWORK strAPName = " + strApName);
        }

        byte[] szApPasswordTemp = new byte[32];
        String strApPassword = "";
        nLens = Functions.getStringLenghtInBuffer(buffer, 68, 32);
        LogUtils.w("Test_4", "Type INFO_NETWORK strAPPassword len = " + nLens);
        if (nLens > 0) {
            Arrays.fill(szApPasswordTemp, (byte) 0);
            System.arraycopy(buffer, 68, szApPasswordTemp, 0, nLens);
            strApPassword = Functions.stringFormBuffer(szApPasswordTemp, nLens);
            LogUtils.w("Test_4", "Type INFO_NETWORK strAPPassword = ***");
        }

        byte[] szStrationNameTemp = new byte[64];
        String strStrationName = "";
        nLens = Functions.getStringLenghtInBuffer(buffer, 100, 64);
        LogUtils.w("Test_4", "Type INFO_NETWORK strStrationName len = " + nLens);
        if (nLens > 0) {
            Arrays.fill(szStrationNameTemp, (byte) 0);
            System.arraycopy(buffer, 100, szStrationNameTemp, 0, nLens);
            // Only the station name is decoded with Functions.stringFormBufferUTF8; the other
            // three text fields use Functions.stringFormBuffer.
            strStrationName = Functions.stringFormBufferUTF8(szStrationNameTemp, nLens);
            LogUtils.w("Test_4", "Type INFO_NETWORK strStrationName = " + strStrationName);
        }

        byte[] szStrationPasswordTemp = new byte[32];
        String strStrationPassword = "";
        nLens = Functions.getStringLenghtInBuffer(buffer, 164, 32);
        LogUtils.w("Test_4", "Type INFO_NETWORK strStrationPassword len = " + nLens);
        if (nLens > 0) {
            Arrays.fill(szStrationPasswordTemp, (byte) 0);
            System.arraycopy(buffer, 164, szStrationPasswordTemp, 0, nLens);
            strStrationPassword = Functions.stringFormBuffer(szStrationPasswordTemp, nLens);
            LogUtils.w("Test_4", "Type INFO_NETWORK strStrationPassword = ***");
        }

        NetworkConfigInfo networkConfigInfo = new NetworkConfigInfo();
        networkConfigInfo.setnResult(256);
        networkConfigInfo.setnMode(nNetworkMode);
        networkConfigInfo.setStrApName(strApName);
        networkConfigInfo.setStrApPassword(strApPassword);
        networkConfigInfo.setStrWifiName(strStrationName);
        networkConfigInfo.setStrWifiPassword(strStrationPassword);
        // The device version on the result is set to 10 here rather than read from the payload.
        networkConfigInfo.setnDeviceVersion(10);
        // bWifiSet is set only when a station name was decoded; otherwise it keeps the object's
        // default value.
        if (strStrationName != null && strStrationName.length() > 0) {
            networkConfigInfo.setbWifiSet(true);
        }
        LogUtils.w("Test_4", "Network(" + networkConfigInfo.getnMode() + ", " + networkConfigInfo.getStrApName() + ", ***" +
                ", " + networkConfigInfo.getStrWifiName() + ", ***)");
        return networkConfigInfo;
    }

    public static PTZXCruiseConfigInfo parsePTZXCruiseConfigInfo(byte[] buffer, int size) {
        if (size <= 0) {
            return null;
        }

        // Any exception while decoding, such as an index past the array end when the counts point
        // beyond the data, is caught below and makes the whole result null.
        PTZXCruiseConfigInfo ptzxCruiseConfigInfo = null;
        try {
            ptzxCruiseConfigInfo = new PTZXCruiseConfigInfo();
            ptzxCruiseConfigInfo.setPTZXUsableCount(buffer[0]);
            ptzxCruiseConfigInfo.setAutoMax(buffer[1]);
            ptzxCruiseConfigInfo.setPointOfAutoMax(buffer[2]);
            ptzxCruiseConfigInfo.setActionType(buffer[3]);
            ptzxCruiseConfigInfo.setPTZXTimerEnable(buffer[4] == 1);
            ptzxCruiseConfigInfo.setPTZXTimerCount(buffer[5]);

            ptzxCruiseConfigInfo.setTimerCruiseInfoList(new ArrayList<>());
            int i = 0;// 定时巡航信息的索引号
            int base = 6;
            // Timer entries are 7 bytes each, starting at offset 6 (id, start h/m/s, end h/m/s).
            // base is pre-incremented for each field and incremented once more after each entry.
            // Example: a count of 2 reads entries at 6 to 12 and 13 to 19, leaving base at 20. The
            // count is the signed byte buffer[5], so a negative value reads no entries.
            for (i = 0; i < buffer[5]; i++) {
                PTZXCruiseConfigInfo.TimerCruiseInfo timerCruiseInfo = new PTZXCruiseConfigInfo.TimerCruiseInfo();
                timerCruiseInfo.setId(buffer[base]);
                timerCruiseInfo.setStartH(buffer[++base]);
                timerCruiseInfo.setStartM(buffer[++base]);
                timerCruiseInfo.setStartS(buffer[++base]);
                timerCruiseInfo.setEndH(buffer[++base]);
                timerCruiseInfo.setEndM(buffer[++base]);
                timerCruiseInfo.setEndS(buffer[++base]);
                base++;
                ptzxCruiseConfigInfo.getTimerCruiseInfoList().add(timerCruiseInfo);
            }
            // The auto-cruise enable flag is at base and its count at base + 1; with two timer
            // entries these are bytes 20 and 21.
            ptzxCruiseConfigInfo.setPTZXAutoEnable(buffer[base] == 1);
            ptzxCruiseConfigInfo.setPTZXAutoCount(buffer[++base]);

            ptzxCruiseConfigInfo.setAutoCruiseInfoList(new ArrayList<>());
            // Each auto-cruise entry is 7 bytes (start h/m/s, end h/m/s, point count) followed by
            // 5 bytes per point: an id and a 4-byte stay duration.
            for (i = 0; i < ptzxCruiseConfigInfo.getPTZXAutoCount(); i++) {
                PTZXCruiseConfigInfo.AutoCruiseInfo autoCruiseInfo = new PTZXCruiseConfigInfo.AutoCruiseInfo();
                autoCruiseInfo.setStartH(buffer[++base]);
                autoCruiseInfo.setStartM(buffer[++base]);
                autoCruiseInfo.setStartS(buffer[++base]);
                autoCruiseInfo.setEndH(buffer[++base]);
                autoCruiseInfo.setEndM(buffer[++base]);
                autoCruiseInfo.setEndS(buffer[++base]);
                autoCruiseInfo.setPTZXCount(buffer[++base]);

                autoCruiseInfo.setDataBeanList(new ArrayList<>());
                for (int j = 0; j < autoCruiseInfo.getPTZXCount(); j++) {
                    PTZXCruiseConfigInfo.AutoCruiseInfo.DataBean dataBean = new PTZXCruiseConfigInfo.AutoCruiseInfo.DataBean();
                    dataBean.setId(buffer[++base]);
                    // The pre-increment moves base onto the first of the four duration bytes. base
                    // += 3 then leaves it on the last of them, so the next pre-increment lands on
                    // the following byte. Example with the count at 21: entry times at 22 to 27,
                    // point count at 28, then points with id 29 and duration 30 to 33, and id 34
                    // and duration 35 to 38.
                    dataBean.setStayDuration(Functions.BytesToInt(buffer, ++base));
                    base += 3;
                    autoCruiseInfo.getDataBeanList().add(dataBean);
                }
                ptzxCruiseConfigInfo.getAutoCruiseInfoList().add(autoCruiseInfo);
            }
            // Four auto-check bytes follow the last entry; in the example above they are 39 to 42.
            ptzxCruiseConfigInfo.setPtzAutoCheckEnable(buffer[++base]);
            ptzxCruiseConfigInfo.setPtzAutoCheckTimeH(buffer[++base]);
            ptzxCruiseConfigInfo.setPtzAutoCheckTimeM(buffer[++base]);
            ptzxCruiseConfigInfo.setPtzAutoCheckTimeS(buffer[++base]);
        } catch (Exception e) {
            e.printStackTrace();
            ptzxCruiseConfigInfo = null;
        }
        LogUtils.d("Test_4", "parsePTZXCruiseConfigInfo: " + (ptzxCruiseConfigInfo != null ? ptzxCruiseConfigInfo.toString() : null));
        return ptzxCruiseConfigInfo;
    }

    /**
     * Decodes a record section. It holds a state byte at 0 and a frame byte at 1, disk size and
     * remaining size ints at 2 and 6, and auto and alarm record flags at 10 and 11. Then come a
     * full-record operation int at 12, seven resolution flags at 16 to 22, an audio flag at 24 and
     * an SD-formatted flag at 25. Returns null for a non-positive size.
     */
    public static RecordConfigInfo parseRecordConfigInfo(byte[] buffer, int size) {
        if (size <= 0) {
            return null;
        }
        Byte byRecordStat = buffer[0];
        Byte nFrameSize = buffer[1];
        int nDiskSize = Functions.BytesToInt(buffer, 2);
        int nDiskRemainSize = Functions.BytesToInt(buffer, 6);
        Byte byAutoRecord = buffer[10];
        Byte byAlarmRecord = buffer[11];
        int nFullRecordOp = Functions.BytesToInt(buffer, 12);
        Byte by1080p = buffer[16];
        LogUtils.w("Test_5", "by1080p = " + by1080p);
        Byte by720p = buffer[17];
        LogUtils.w("Test_5", "by720p = " + by720p);
        Byte by960p = buffer[18];
        Byte byVGA = buffer[19];
        Byte byCIF = buffer[20];
        Byte byQVGA = buffer[21];
        Byte byQCIF = buffer[22];
        Byte byReserved1 = buffer[23];
        Byte byRecordAudio = buffer[24];
        Byte bySDFomarted = buffer[25];

        RecordConfigInfo recordConfigInfo = new RecordConfigInfo();
        recordConfigInfo.setnResult(256);
        recordConfigInfo.setnDiskSize(nDiskSize);
        recordConfigInfo.setnDiskRemainSize(nDiskRemainSize);
        recordConfigInfo.setnFullRecordOP(nFullRecordOp);
        recordConfigInfo.setnRecordStat(byRecordStat);
        // Example: a raw byte of 25 is stored as 1025. The byte is signed, so a raw 0xF0 reads as
        // -16 and is stored as 984.
        recordConfigInfo.setnFrameSize(nFrameSize + 1000);//帧率值加上1000偏移后保存
        // Each flag byte becomes a boolean through Functions.isValueTrue; every if/else pair below
        // sets exactly the value that call returns.
        if (Functions.isValueTrue(by1080p)) {
            recordConfigInfo.setIs1080PEnable(true);
        } else {
            recordConfigInfo.setIs1080PEnable(false);
        }
        if (Functions.isValueTrue(by720p)) {
            recordConfigInfo.setIs720Enable(true);
        } else {
            recordConfigInfo.setIs720Enable(false);
        }
        if (Functions.isValueTrue(by960p)) {
            recordConfigInfo.setD1Enable(true);
        } else {
            recordConfigInfo.setD1Enable(false);
        }
        if (Functions.isValueTrue(byVGA)) {
            recordConfigInfo.setVGAEnable(true);
        } else {
            recordConfigInfo.setVGAEnable(false);
        }
        if (Functions.isValueTrue(byCIF)) {
            recordConfigInfo.setCIFEnable(true);
        } else {
            recordConfigInfo.setCIFEnable(false);
        }
        if (Functions.isValueTrue(byQVGA)) {
            recordConfigInfo.setQVGAEnable(true);
        } else {
            recordConfigInfo.setQVGAEnable(false);
        }
        if (Functions.isValueTrue(byQCIF)) {
            recordConfigInfo.setQCIFEnable(true);
        } else {
            recordConfigInfo.setQCIFEnable(false);
        }
        if (Functions.isValueTrue(byAutoRecord)) {
            LogUtils.w("Test_4", "byAutoRecord = true");
            recordConfigInfo.setbAutoRecord(true);
        } else {
            LogUtils.w("Test_4", "byAutoRecord = false");
            recordConfigInfo.setbAutoRecord(false);
        }
        if (Functions.isValueTrue(byAlarmRecord)) {
            LogUtils.w("Test_4", "byAlarmRecord = true");
            recordConfigInfo.setbAlarmRecord(true);
        } else {
            LogUtils.w("Test_4", "byAlarmRecord = false");
            recordConfigInfo.setbAlarmRecord(false);
        }
        if (Functions.isValueTrue(byRecordAudio)) {
            recordConfigInfo.setAudioEnable(true);
        } else {
            recordConfigInfo.setAudioEnable(false);
        }
        if (Functions.isValueTrue(bySDFomarted)) {
            recordConfigInfo.setSDCardFormatting(true);
        } else {
            recordConfigInfo.setSDCardFormatting(false);
        }
        return recordConfigInfo;
    }

    /**
     * Decodes a type-8 thermal section with the same field order as the version-below-2 block in
     * parseAlarmInfo, shifted to offset 0. High-temperature flags and a short value take 0 to 4,
     * low-temperature fields 5 to 9 and cry detection 10 and 11. A temperature-difference short
     * follows at 12, then two flag bytes at 14 and 15. Returns null for a non-positive size.
     */
    public static ThermalConfigInfo parseThermalConfigInfo(byte[] buffer, int size) {
        LogUtils.i(ALARMTAG, "run: parseThermalConfigInfo");
        if (size <= 0) {
            return null;
        }
        Byte hasHeightTemperatureAlarmConfig = buffer[0];
        Byte heightTemperatureAlarmSwitch = buffer[1];
        // Both temperature values and the difference at 12 are two-byte values decoded by
        // Functions.BytesToShort and stored as ints.
        int heightTemperatrueValues = Functions.BytesToShort(buffer, 2);
        Byte heightTemperatureAlarmSoundSwitch = buffer[4];

        Byte hasLowTemperatureAlarmConfig = buffer[5];
        Byte lowTemperatureAlarmSwitch = buffer[6];
        int lowTemperatureValues = Functions.BytesToShort(buffer, 7);
        Byte lowTemperatureAlarmSoundSwitch = buffer[9];

        Byte hasCryDetectionConfig = buffer[10];
        Byte cryDetectionSwitch = buffer[11];//哭声检测开关

        int temperatureDifference = Functions.BytesToShort(buffer, 12);
        Byte FTemperaturePri = buffer[14];
        Byte FTemperatureEnable = buffer[15];

        LogUtils.i(ALARMTAG, "run: parseThermalConfigInfo -> "
                + "hasHeightTemperatureAlarmConfig = " + hasHeightTemperatureAlarmConfig
                + " ,\nheightTemperatureAlarmSwitch = " + heightTemperatureAlarmSwitch
                + " ,\nheightTemperatrueValues = " + heightTemperatrueValues
                + " ,\nheightTemperatureAlarmSoundSwitch =" + heightTemperatureAlarmSoundSwitch
                + " ,\nhasLowTemperatureAlarmConfig = " + hasLowTemperatureAlarmConfig
                + " ,\nlowTemperatureAlarmSwitch = " + lowTemperatureAlarmSwitch
                + " ,\nlowTemperatureValues = " + lowTemperatureValues
                + " ,\nlowTemperatureAlarmSoundSwitch = " + lowTemperatureAlarmSoundSwitch
                + " ,\nhasCryDetectionConfig = " + hasCryDetectionConfig
                + " ,\ncryDetectionSwitch = " + cryDetectionSwitch
                + " ,\ntemperatureDifference = " + temperatureDifference
                + " ,\nFTemperaturePri = " + FTemperaturePri
                + " ,\nFTemperatureEnable = " + FTemperatureEnable
        );

        ThermalConfigInfo thermalConfigInfo = new ThermalConfigInfo();
        thermalConfigInfo.setHasHeightTemperatureConfig(Functions.isValueTrue(hasHeightTemperatureAlarmConfig));
        thermalConfigInfo.setHeightTemperatureAlarmSwitch(Functions.isValueTrue(heightTemperatureAlarmSwitch));
        thermalConfigInfo.setHeightTemperatureValue(heightTemperatrueValues);
        thermalConfigInfo.setHightTemperatureAlarmSoundSwitch(Functions.isValueTrue(heightTemperatureAlarmSoundSwitch));

        thermalConfigInfo.setHasLowTemperatureConfig(Functions.isValueTrue(hasLowTemperatureAlarmConfig));
        thermalConfigInfo.setLowTemperatureAlarmSwitch(Functions.isValueTrue(lowTemperatureAlarmSwitch));
        thermalConfigInfo.setLowTemperatureValue(lowTemperatureValues);
        thermalConfigInfo.setLowTemperatureAlarmSoundSwitch(Functions.isValueTrue(lowTemperatureAlarmSoundSwitch));

        thermalConfigInfo.setHasCryDetectionConfig(Functions.isValueTrue(hasCryDetectionConfig));
        thermalConfigInfo.setCryDetectionSwitch(Functions.isValueTrue(cryDetectionSwitch));

        thermalConfigInfo.setTemperatureDifferenceValue(temperatureDifference);
        thermalConfigInfo.setFTemperaturePri(Functions.isValueTrue(FTemperaturePri));
        thermalConfigInfo.setFTemperatureEnable(Functions.isValueTrue(FTemperatureEnable));
        return thermalConfigInfo;
    }

    /**
     * Entry point: takes a new request serial, checks the device, then tries the direct and relay
     * paths up to three times. Returns null when device is null or has a non-positive ID or port.
     * Returns an object with nResult -273 when the username is null or empty. Otherwise returns
     * the result of the last attempt made.
     */
    public static DeviceConfigInfo getDeviceConfigure(DeviceInfo device, LoginHandle loginHandle) {
        LogUtils.d("DeviceConfigSetting", "getDeviceConfigure() called with: device = [" + device + "], loginHandle = [" + loginHandle + "]");
        // The serial is taken before either fetch locks the class, which ends the section loop of
        // any fetch still running for an earlier request. All three attempts below share this
        // serial.
        int nOPID = ++sRequestSerial;
        DeviceConfigInfo deviceConfigInfo = null;
        if (device != null && device.getnDevID() > 0 && device.getnPort() > 0) {
            // The stored password is transformed by GlobalDefines.changeDevPwd before use; of the
            // two paths, only the relay path sends it.
            String strPassword = GlobalDefines.changeDevPwd(device.getStrPassword());
            if (device.getStrUsername() == null || device.getStrUsername().length() <= 0) {
                LogUtils.d("DeviceConfigSetting", "getDeviceConfigure: username null return!");
                deviceConfigInfo = new DeviceConfigInfo();
                deviceConfigInfo.setnResult(-273);
                return deviceConfigInfo;
            }
            int apCount = 3;
            // When loginHandle reports LAN, the direct connection to the device IP and port comes
            // first, and the relay is tried in the same attempt only if that result is -257. In
            // the other branch the order is reversed.
            if (loginHandle.isbInLan()) {
                LogUtils.d("DeviceConfigSetting", "getDeviceConfigure: WAN-LAN");
                while (apCount > 0) {
                    apCount--;
                    deviceConfigInfo = fetchDeviceConfigure(loginHandle, device.getStrIP(), device.getnPort(), device.getnDevID(), nOPID);
                    LogUtils.d("DeviceConfigSetting", "getDeviceConfigure: WAN-LAN result=" + deviceConfigInfo);
                    if (deviceConfigInfo.getnResult() == -257) {
                        deviceConfigInfo = fetchDeviceConfigureViaMRServer(loginHandle, device.getStrDomain(), device.getnPort(), null, 0, device.getStrUsername(), strPassword, device.getnDevID(), nOPID);
                    }
                    // An attempt counts as failed only for -257 or 2001, so any other code,
                    // including 256, stops the loop. Example: direct -257 then relay 2001 uses up
                    // one attempt; if the next attempt's direct fetch returns 256, the loop stops
                    // there.
                    if (deviceConfigInfo.getnResult() != -257 && deviceConfigInfo.getnResult() != 2001) {
                        break;
                    }
                }
            } else {
                LogUtils.d("DeviceConfigSetting", "getDeviceConfigure: LAN-WAN");
                while (apCount > 0) {
                    apCount--;
                    deviceConfigInfo = fetchDeviceConfigureViaMRServer(loginHandle, device.getStrDomain(), device.getnPort(), null, 0, device.getStrUsername(), strPassword, device.getnDevID(), nOPID);
                    LogUtils.d("DeviceConfigSetting", "getDeviceConfigure: LAN-WAN result=" + deviceConfigInfo);
                    if (deviceConfigInfo.getnResult() == -257) {
                        deviceConfigInfo = fetchDeviceConfigure(loginHandle, device.getStrIP(), device.getnPort(), device.getnDevID(), nOPID);
                    }
                    if (deviceConfigInfo.getnResult() != -257 && deviceConfigInfo.getnResult() != 2001) {
                        break;
                    }
                }
            }
        }

        LogUtils.d("DeviceConfigSetting", "getDeviceConfigure() returned: " + deviceConfigInfo);
        return deviceConfigInfo;
    }

    /**
     * Decodes a version section. It holds three 32-byte text fields, each followed by a 10-byte
     * date field: app at 0 and 32, kernel at 42 and 74, hardware at 84 and 116. A flag byte at 126
     * and a 32-byte new-version name at 127 to 158 follow. Text with a reported length of 0 leaves
     * the field null. Returns null for a non-positive size.
     */
    public static VersionConfigInfo parseVersionConfigInfo(byte[] buffer, int size) {
        if (size <= 0) {
            return null;
        }

        byte[] strAPPVersionTemp = new byte[32];
        String strAPPVersion = null;
        int nLens = Functions.getStringLenghtInBuffer(buffer, 0, 32);
        if (nLens > 0) {
            Arrays.fill(strAPPVersionTemp, (byte) 0);
            System.arraycopy(buffer, 0, strAPPVersionTemp, 0, nLens);
            strAPPVersion = Functions.stringFormBuffer(strAPPVersionTemp, nLens);
        }

        byte[] strAPPVersionDateTemp = new byte[10];
        String strAPPVersionDate = null;
        nLens = Functions.getStringLenghtInBuffer(buffer, 32, 10);
        if (nLens > 0) {
            Arrays.fill(strAPPVersionDateTemp, (byte) 0);
            System.arraycopy(buffer, 32, strAPPVersionDateTemp, 0, nLens);
            strAPPVersionDate = Functions.stringFormBuffer(strAPPVersionDateTemp, nLens);
        }

        byte[] strKelVersionTemp = new byte[32];
        String strKelVersion = null;
        nLens = Functions.getStringLenghtInBuffer(buffer, 42, 32);
        if (nLens > 0) {
            Arrays.fill(strKelVersionTemp, (byte) 0);
            System.arraycopy(buffer, 42, strKelVersionTemp, 0, nLens);
            strKelVersion = Functions.stringFormBuffer(strKelVersionTemp, nLens);
        }

        byte[] strKelVersionDate = new byte[10];
        String strKernelVersionDate = null;
        nLens = Functions.getStringLenghtInBuffer(buffer, 74, 10);
        if (nLens > 0) {
            Arrays.fill(strKelVersionDate, (byte) 0);
            System.arraycopy(buffer, 74, strKelVersionDate, 0, nLens);
            strKernelVersionDate = Functions.stringFormBuffer(strKelVersionDate, nLens);
        }

        byte[] strHWVersionTemp = new byte[32];
        String strHWVersion = null;
        nLens = Functions.getStringLenghtInBuffer(buffer, 84, 32);
        if (nLens > 0) {
            Arrays.fill(strHWVersionTemp, (byte) 0);
            System.arraycopy(buffer, 84, strHWVersionTemp, 0, nLens);
            strHWVersion = Functions.stringFormBuffer(strHWVersionTemp, nLens);
        }

        byte[] strHWVersionDateTemp = new byte[10];
        String strHWVersionDate = null;
        nLens = Functions.getStringLenghtInBuffer(buffer, 116, 10);
        if (nLens > 0) {
            Arrays.fill(strHWVersionDateTemp, (byte) 0);
            System.arraycopy(buffer, 116, strHWVersionDateTemp, 0, nLens);
            strHWVersionDate = Functions.stringFormBuffer(strHWVersionDateTemp, nLens);
        }

        byte nDeviceVersionFlag = buffer[126];

        byte[] strDeviceNewVersionTemp = new byte[32];
        nLens = Functions.getStringLenghtInBuffer(buffer, 127, 32);
        String strDeviceNewVersion = null;
        if (nLens > 0) {
            Arrays.fill(strDeviceNewVersionTemp, (byte) 0);
            System.arraycopy(buffer, 127, strDeviceNewVersionTemp, 0, nLens);
            strDeviceNewVersion = Functions.stringFormBuffer(strDeviceNewVersionTemp, nLens);
        }

        VersionConfigInfo versionConfigInfo = new VersionConfigInfo();
        versionConfigInfo.setnResult(256);
        versionConfigInfo.setStrAPPVersion(strAPPVersion);
        versionConfigInfo.setStrAPPVersionDate(strAPPVersionDate);
        versionConfigInfo.setStrHWVersion(strHWVersion);
        versionConfigInfo.setStrHWVersionDate(strHWVersionDate);
        versionConfigInfo.setStrKelVersion(strKelVersion);
        versionConfigInfo.setStrKelVersionDate(strKernelVersionDate);
        nDeviceVersionFlag = buffer[126];
        versionConfigInfo.setStrDeviceNewVersionName(strDeviceNewVersion);
        LogUtils.w("Test_4", "Version: " + versionConfigInfo.getStrAPPVersion() + ", " + versionConfigInfo.getStrAPPVersionDate() + ", " +
                versionConfigInfo.getStrHWVersion() + ", " + versionConfigInfo.getStrHWVersionDate() + ", " + versionConfigInfo.getStrKelVersion() + ", " +
                versionConfigInfo.getStrKelVersionDate() + ", " + nDeviceVersionFlag + ", " + versionConfigInfo.getStrNewVersionName());
        return versionConfigInfo;
    }

    /**
     * 解析白光灯相关信息
     *
     * @param data 白光灯配置数据
     */
    public static WhiteLightConfigInfo parseWhiteLightConfigInfo(byte[] data, int len) {
        LogUtils.i(ALARMTAG, "run: parseWhiteLightInfo");
        if (len <= 0) {
            return null;
        }
        // index walks the fixed header: total at 0, default action at 1, and a 4-byte capability
        // at 2 to 5, copied into its own array before decoding. Records start at offset 6.
        int index = 0;
        Byte total = data[index++];
        Byte defaultAction = data[index++];
        byte[] bytes = new byte[4];
        System.arraycopy(data, index, bytes, 0, 4);
        int capability = Functions.BytesToInt(bytes, 0);
        index += 4;
        ArrayList<WhiteLightConfigInfo.ActionData> actionDataList = new ArrayList<>();
        WhiteLightConfigInfo configInfo;
        // Each record is 7 bytes (action, start h/m/s, end h/m/s). The loop stops after total
        // records or when a record's last byte would fall at or past data.length. Example: total 3
        // with a 20-byte array keeps the records at 6 to 12 and 13 to 19, but the third would end
        // at 26, so only two are kept while total still stores 3. A negative total byte yields no
        // records.
        for (int j = 0; j < total && index + j * 7 + 6 < data.length; j++) {
            WhiteLightConfigInfo.ActionData actionData = new WhiteLightConfigInfo.ActionData();
            int offset = index + j * 7;
            actionData.setAction(data[offset]);
            actionData.setStartTimeHour(data[offset + 1]);
            actionData.setStartTimeMinute(data[offset + 2]);
            actionData.setStartTimeSecond(data[offset + 3]);
            actionData.setEndTimeHour(data[offset + 4]);
            actionData.setEndTimeMinute(data[offset + 5]);
            actionData.setEndTimeSecond(data[offset + 6]);
            actionDataList.add(actionData);
        }
        configInfo = new WhiteLightConfigInfo();
        configInfo.setTotal(total);
        configInfo.setCapability(capability);
        configInfo.setDefaultAction(defaultAction);
        configInfo.setActionData(actionDataList);
        return configInfo;
    }

}
