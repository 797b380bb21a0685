/*
 * Reads and writes a device's alarm settings by building fixed-layout byte packets, sending them
 * over a TCP socket, polling for a fixed-size reply and turning the reply's header, success word
 * and state word into a result code. getAlarmConfig, setAlarmConfig and setOneKeyAlarmSetting
 * first try a direct connection to the device's IP. The login handle's version picks either a
 * 256-byte request or a 412-byte one. While the result is still -257 they fall back to the
 * server-route helpers getAlarmConfigFromMR, sendAlarmConfigToMR and setAlarmConfigToMR, or to an
 * inline command-881 packet. Every method builds in the same two static buffers, so two calls must
 * never overlap.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Only static members are used, so there is no per-instance state. Every caller shares the two
 * buffers and the area list declared below. If two methods ran at the same time, one would
 * overwrite the packet the other is building or parsing.
 */
public class DeviceAlarmSetting {

    /**
     * Starts empty. It is replaced, never appended to, each time a 221 or 421 reply is parsed with
     * success word 1001. After that it is the same list object passed to setAlarmAreaList on the
     * returned AlarmConfigInfo, so a change made through either reference shows in both.
     */
    public static ArrayList<Integer> ServerAlarmAreaList = new ArrayList();

    /**
     * Used for every server-route request, every legacy direct request and every 412-byte reply.
     * Each method zero-fills it before building a packet and again before reading, so offsets a
     * method never writes go out as zero. A reply shorter than expected leaves zeros after it. Its
     * length is also the bound the alarm-area copy loops check against.
     */
    public static byte[] packetBuffer = new byte[412];

    /**
     * Used by the newer direct requests with commands 321, 322 and 344, and by their replies.
     * Those methods write exactly 256 bytes from it and read 256 or 32 bytes back, zero-filling it
     * before each direction.
     */
    public static byte[] shortPacketBuffer = new byte[256];

    /**
     * Nothing to set up, since all state is static.
     */
    public DeviceAlarmSetting() {

    }

    /**
     * Writes the full alarm configuration through Functions.connectToMRServer as a 320-byte packet
     * with command 122. The packet includes the AI bytes and either the alarm-area cells or the
     * temperature and cry flags. Only nResult is set on the returned object. It is 256 when the
     * reply header is 222 and the word at offset 4 is 1001. State words 1011, 1012 and 1013 give
     * -260, -261 and -259, and any other state gives -258. It stays -257 when connecting,
     * encrypting, writing or waiting fails, or when the header differs.
     */
    public static AlarmConfigInfo sendAlarmConfigToMR(int aiEnable,
                                                      int aiSwitch,
                                                      boolean isTemperatureSetting,
                                                      boolean hasHeightTemperatureConfig,
                                                      boolean isHeightTemperatureAlarmSwitch,
                                                      int heightTemperatureValues,
                                                      boolean isHeightTemperatureAlarmSoundSwitch,
                                                      boolean hasLowTemperatureConfig,
                                                      boolean isLowTemperatureAlarmSwitch,
                                                      int lowTemperatureValues,
                                                      boolean isLowTemperatureAlarmSoundSwitch,
                                                      boolean hasCryDetectionConfig,
                                                      boolean isCryDetectionSwitch,
                                                      String strDomain,
                                                      int nPort,
                                                      String strMRServer,
                                                      int nMRPort,
                                                      String strUsername,
                                                      String strPassword,
                                                      int nDevID,
                                                      boolean hasAlarmConfig,
                                                      boolean isbMainAlarmSwitch,
                                                      boolean hasVoicePromptsConfig,
                                                      boolean isbAlarmVoiceSwitch,
                                                      boolean isbVoicePromptsMainSwitch,
                                                      int nLanguage,
                                                      boolean hasExIOConfig,
                                                      int nIOMode,
                                                      boolean isbMotionAlarmSwitch,
                                                      int nCustomAlarmTimeNumber,
                                                      int nServerAlarmSwitch1,
                                                      int nServerAlarmSwitch2,
                                                      int nServerAlarmSwitch3,
                                                      ArrayList alarmTimeList,
                                                      List alarmArea) {
        // Each of the three time slots starts at zero. A list with fewer than three maps therefore
        // sends 0:00 to 0:00 for the missing slots, and maps past index 2 are ignored. For
        // example, one map with start 8:30 and end 18:00 fills slot 1 and leaves slots 2 and 3 all
        // zero.
        int alarmStratHour1 = 0, alarmStratMin1 = 0, alarmEndHour1 = 0, alarmEndMin1 = 0;
        int alarmStratHour2 = 0, alarmStratMin2 = 0, alarmEndHour2 = 0, alarmEndMin2 = 0;
        int alarmStratHour3 = 0, alarmStratMin3 = 0, alarmEndHour3 = 0, alarmEndMin3 = 0;
        if (alarmTimeList.size() > 0) {
            for (int i = 0; i < alarmTimeList.size(); i++) {
                // Each element must be a HashMap whose four keys, spelled exactly as here, hold
                // Integer values. A missing key makes the unboxing cast throw
                // NullPointerException, and a wrong element type throws ClassCastException. Both
                // happen before any socket is opened.
                HashMap hashMap = (HashMap) alarmTimeList.get(i);
                if (i == 0) {
                    alarmStratHour1 = (int) hashMap.get("alarmStratHour");
                    alarmStratMin1 = (int) hashMap.get("alarmStratMin");
                    alarmEndHour1 = (int) hashMap.get("alarmEndHour");
                    alarmEndMin1 = (int) hashMap.get("alarmEndMin");
                } else if (i == 1) {
                    alarmStratHour2 = (int) hashMap.get("alarmStratHour");
                    alarmStratMin2 = (int) hashMap.get("alarmStratMin");
                    alarmEndHour2 = (int) hashMap.get("alarmEndHour");
                    alarmEndMin2 = (int) hashMap.get("alarmEndMin");
                } else if (i == 2) {
                    alarmStratHour3 = (int) hashMap.get("alarmStratHour");
                    alarmStratMin3 = (int) hashMap.get("alarmStratMin");
                    alarmEndHour3 = (int) hashMap.get("alarmEndHour");
                    alarmEndMin3 = (int) hashMap.get("alarmEndMin");
                }
            }
        }
        // -257 is what every early return hands back. getAlarmConfig and setAlarmConfig test for
        // this value to decide whether to try another route, so it has to be the starting result.
        AlarmConfigInfo tempServerAlarmInfo = new AlarmConfigInfo();
        tempServerAlarmInfo.setnResult(-257);
        Socket socket = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        // The host argument passed to connectToMRServer is null and the port is nMRPort. A null
        // socket means no connection, and -257 is returned before either buffer is touched.
        socket = Functions.connectToMRServer(null, nMRPort, 8000, nDevID);
        if (socket == null) return tempServerAlarmInfo;
        boolean isConnected = true;
        try {
            // A socket object that reports not connected is closed before any stream is taken. At
            // this point the stream arguments passed to closeSocket are still null.
            if (!socket.isConnected()) {
                Functions.closeSocket(socket, inputStream, outputStream);
                return tempServerAlarmInfo;
            }
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
        } catch (IOException e) {
            isConnected = false;
        }
        if (!isConnected) {
            Functions.closeSocket(socket, inputStream, outputStream);
            return tempServerAlarmInfo;
        }

        // Clearing the shared buffer removes what the previous call left behind. Strings are
        // copied without terminators, and skipped fields must read as zero. Command 122 goes at
        // offset 0 and Defines.OS_PHONE_TYPE at offset 4.
        Arrays.fill(packetBuffer, (byte) 0x0);
        Functions.IntToBytes(122, packetBuffer, 0);
        Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, 4);
        // Domain bytes start at offset 8 and the port follows at 58, leaving 50 bytes. The
        // username starts at 62 and the fixed bytes follow at 94, leaving 32. A longer string runs
        // into the next field, and that field's later write replaces the bytes they share.
        if (strDomain != null) {
            System.arraycopy(strDomain.getBytes(), 0, packetBuffer, 8, strDomain.getBytes().length);
        }
        Functions.IntToBytes(nPort, packetBuffer, 58);
        if (strUsername != null) {
            System.arraycopy(strUsername.getBytes(), 0, packetBuffer, 62, strUsername.getBytes().length);
        }

        // With no password the key stays 112 zero bytes. Offsets 114 to 125 then remain zero, and
        // 100 zero bytes are later copied from offset 261.
        byte[] SendKey = new byte[112];
        Arrays.fill(SendKey, (byte) 0x0);
        if (strPassword != null) {
            // These four fixed bytes and the session id are written only when a password is given.
            // Without a password, offsets 94 to 125 stay zero.
            packetBuffer[94] = 0x7f;
            packetBuffer[95] = 0x6f;
            packetBuffer[96] = 0x5f;
            packetBuffer[97] = 0x64;
            // A fresh 16-character session id from Functions.getCharAndNumr fills offsets 98 to
            // 113. The password bytes are encrypted with LoginHelper.sRandomKey, and that result
            // is encrypted again with the session id bytes. The first 12 bytes of the output fill
            // offsets 114 to 125, and the rest is copied from offset 261 just before sending.
            String newSessionID = Functions.getCharAndNumr(16);
            System.arraycopy(newSessionID.getBytes(), 0, packetBuffer, 98, newSessionID.getBytes().length);
            try {
                SendKey = Functions.encrypt(Functions.encrypt(strPassword.getBytes(),
                        LoginHelper.sRandomKey.getBytes()), newSessionID.getBytes());
                System.arraycopy(SendKey, 0, packetBuffer, 114, 12);
            } catch (Exception e) {
                e.printStackTrace();
                Functions.closeSocket(socket, inputStream, outputStream);
                return tempServerAlarmInfo;
            }
        }

        // Each optional group writes 1000 at its flag offset when present and 1001 when absent.
        // Its sub-fields are written only when present, so an absent group leaves them zero. With
        // hasVoicePromptsConfig false, offset 126 gets 1001 and nothing is written from 130 to
        // 141. With it true, the switches at 130 and 134 get 1000 for true and 1001 for false, and
        // nLanguage goes at 138.
        if (hasVoicePromptsConfig) {
            Functions.IntToBytes(1000L, packetBuffer, 126);
            if (isbVoicePromptsMainSwitch) {
                Functions.IntToBytes(1000L, packetBuffer, 130);
            } else {
                Functions.IntToBytes(1001L, packetBuffer, 130);
            }
            if (isbAlarmVoiceSwitch) {
                Functions.IntToBytes(1000L, packetBuffer, 134);
            } else {
                Functions.IntToBytes(1001L, packetBuffer, 134);
            }
            Functions.IntToBytes(nLanguage, packetBuffer, 138);
        } else {
            Functions.IntToBytes(1001L, packetBuffer, 126);
        }
        // The external IO group puts its flag at 142. nIOMode is written at 146 only when that
        // flag is 1000.
        if (hasExIOConfig) {
            Functions.IntToBytes(1000L, packetBuffer, 142);
            Functions.IntToBytes(nIOMode, packetBuffer, 146);
        } else {
            Functions.IntToBytes(1001L, packetBuffer, 142);
        }


        // The alarm group puts its flag at 150, the main switch at 154 and the motion switch at
        // 158. All use the same 1000 or 1001 encoding, and both switches are skipped when the
        // group is absent.
        if (hasAlarmConfig) {
            Functions.IntToBytes(1000L, packetBuffer, 150);
            if (isbMainAlarmSwitch) {
                Functions.IntToBytes(1000L, packetBuffer, 154);
            } else {
                Functions.IntToBytes(1001L, packetBuffer, 154);
            }
            if (isbMotionAlarmSwitch) {
                Functions.IntToBytes(1000L, packetBuffer, 158);
            } else {
                Functions.IntToBytes(1001L, packetBuffer, 158);
            }
        } else {
            Functions.IntToBytes(1001L, packetBuffer, 150);
        }
        // From offset 170 the fields are single bytes. The device id comes first, then a fixed
        // 0x01 at 174 and the custom time-slot count at 175. Three seven-byte slots follow at 176,
        // 183 and 190. Each slot holds its switch, start hour, start minute, a zero seconds byte,
        // end hour, end minute and another zero seconds byte. So slot 2's end minute sits at 183 +
        // 5 = 188.
        Functions.IntToBytes(nDevID, packetBuffer, 170);
        packetBuffer[174] = 0x01;
        // Each narrowing cast keeps only the low eight bits, so a count or hour above 255 wraps:
        // 300 becomes 44. Values from 128 to 255 keep their bit pattern, but a signed byte reads
        // them as negative numbers.
        packetBuffer[175] = (byte) nCustomAlarmTimeNumber;
        packetBuffer[176] = (byte) nServerAlarmSwitch1;
        packetBuffer[177] = (byte) alarmStratHour1;
        packetBuffer[178] = (byte) alarmStratMin1;
        packetBuffer[179] = (byte) 0;
        packetBuffer[180] = (byte) alarmEndHour1;
        packetBuffer[181] = (byte) alarmEndMin1;
        packetBuffer[182] = (byte) 0;
        packetBuffer[183] = (byte) nServerAlarmSwitch2;
        packetBuffer[184] = (byte) alarmStratHour2;
        packetBuffer[185] = (byte) alarmStratMin2;
        packetBuffer[186] = (byte) 0;
        packetBuffer[187] = (byte) alarmEndHour2;
        packetBuffer[188] = (byte) alarmEndMin2;
        packetBuffer[189] = (byte) 0;
        packetBuffer[190] = (byte) nServerAlarmSwitch3;
        packetBuffer[191] = (byte) alarmStratHour3;
        packetBuffer[192] = (byte) alarmStratMin3;
        packetBuffer[193] = (byte) 0;
        packetBuffer[194] = (byte) alarmEndHour3;
        packetBuffer[195] = (byte) alarmEndMin3;
        packetBuffer[196] = (byte) 0;
        // The AI enable and switch bytes sit at 166 and 167, between the alarm group and the
        // device id. Byte 168, written next, selects what follows the time slots.
        packetBuffer[166] = (byte) aiEnable;
        packetBuffer[167] = (byte) aiSwitch;

        // Logged at error level with a fixed tag, whatever the values are.
        LogUtils.e("Test_5", "aiEnable = " + aiEnable + ",aiSwitch = " + aiSwitch);

        // Byte 168 is 0 on this branch, and the cells of alarmArea are copied from offset 197
        // onward. The temperature branch below sets it to 1 and uses offsets 197 to 208 instead.
        // So the same region carries two layouts, told apart by this byte.
        if (!isTemperatureSetting) {
            LogUtils.i("TEST_alarm", "run 互联网 -> 布撤防设置");
            packetBuffer[168] = (byte) 0;
            //alarm area
            for (int i = 0; i < alarmArea.size(); i++) {
                // Elements must be Integer, and each is cut to one byte. The guard stops before
                // the index reaches the end of the 412-byte buffer, so at most 215 cells are
                // copied and extra elements are dropped without error. For 12 cells, offsets 197
                // to 208 are filled.
                int val = (int) alarmArea.get(i);
                if (i + 197 >= packetBuffer.length) break;
                packetBuffer[i + 197] = (byte) val;
                LogUtils.i("TEST_alarm", "run: 互联网 -> alarm area: " + (i + 197));
            }
        } else {
            // Each flag here is one byte, 1 or 0. The high threshold is written from 199 and the
            // low threshold from 204. The high sound flag at 201 and the low sound flag at 206 are
            // written after the thresholds, so those single bytes replace whatever IntToBytes had
            // put at those two offsets.
            packetBuffer[168] = (byte) 1;
            LogUtils.i("TEST_alarm", "run: 互联网 -> 温度设置 -> hasHeighTemperatureAlarmConfig = "
                    + hasHeightTemperatureConfig + " ,heighTemperatureAlarmSwitch = " + isHeightTemperatureAlarmSwitch
                    + " ,heightTemperatureValues = " + heightTemperatureValues + " ,heightTemperatureAlarmSoundSwitch = " + isHeightTemperatureAlarmSoundSwitch
                    + " ,hasLowTemperatureAlarmConfig = " + hasLowTemperatureConfig + " ,lowTemperatureAlarmSwitch = " + isLowTemperatureAlarmSwitch
                    + " ,lowTemperatureValues = " + lowTemperatureValues + " ,lowTemperatureAlarmSoundSwitch = " + isLowTemperatureAlarmSoundSwitch
                    + " ,hasCryDetectionConfig = " + hasCryDetectionConfig + ", cryDetectionSwitch = " + isCryDetectionSwitch);
            //height temperature
            if (hasHeightTemperatureConfig)
                packetBuffer[197] = (byte) 1;
            else packetBuffer[197] = (byte) 0;

            if (isHeightTemperatureAlarmSwitch)
                packetBuffer[198] = (byte) 1;
            else packetBuffer[198] = (byte) 0;

            Functions.IntToBytes(heightTemperatureValues, packetBuffer, 199);

            if (isHeightTemperatureAlarmSoundSwitch)
                packetBuffer[201] = (byte) 1;
            else packetBuffer[201] = (byte) 0;

            //low temperature
            if (hasLowTemperatureConfig)
                packetBuffer[202] = (byte) 1;
            else packetBuffer[202] = (byte) 0;

            if (isLowTemperatureAlarmSwitch)
                packetBuffer[203] = (byte) 1;
            else packetBuffer[203] = (byte) 0;

            Functions.IntToBytes(lowTemperatureValues, packetBuffer, 204);

            if (isLowTemperatureAlarmSoundSwitch)
                packetBuffer[206] = (byte) 1;
            else packetBuffer[206] = (byte) 0;

            //cry
            if (hasCryDetectionConfig)
                packetBuffer[207] = (byte) 1;
            else packetBuffer[207] = (byte) 0;

            if (isCryDetectionSwitch)
                packetBuffer[208] = (byte) 1;
            else packetBuffer[208] = (byte) 0;
        }

        // The encrypted key's bytes after the first 12 are copied from offset 261. With the
        // default 112-byte key that is 100 bytes, covering 261 to 360. The key may be at most 163
        // bytes long for this copy to stay inside the 412-byte buffer.
        System.arraycopy(SendKey, 12, packetBuffer, 261, SendKey.length - 12);
        try {
            // Only the first 320 bytes are sent. On a write failure each close is tried in its own
            // try block, so one failing close does not skip the others. -257 is then returned so
            // the caller may try another route.
            outputStream.write(packetBuffer, 0, 320);
            outputStream.flush();
        } catch (IOException e) {
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e1) {
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e1) {
            }
            try {
                if (socket != null) socket.close();
            } catch (IOException e1) {
            }
            outputStream = null;
            inputStream = null;
            socket = null;
            return tempServerAlarmInfo;
        }
        // The buffer is cleared before reading, so no byte of the request can be mistaken for a
        // reply field.
        Arrays.fill(packetBuffer, (byte) 0);
        boolean flag = false;
        // The reply is polled rather than read with a blocking call. There are up to five checks,
        // each followed by a one-second sleep while fewer than 412 bytes are available, so the
        // total wait is about five seconds. For example, a reply completed 2.5 seconds after
        // sending is found on the fourth check. An IOException ends polling with flag false,
        // keeping -257. An interrupted sleep is only printed, and polling goes on.
        for (int i = 0; i < 5; ++i) {
            try {
                if (inputStream.available() >= 412) {
                    inputStream.read(packetBuffer, 0, 412);
                    flag = true;
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (flag) {
            // The reply's header, success word and state word are read from offsets 0, 4 and 8. A
            // header other than 222 keeps -257, so a reply to some other command is treated the
            // same as no reply.
            int packetHead = Functions.BytesToInt(packetBuffer, 0);
            int ifSuccess = Functions.BytesToInt(packetBuffer, 4);
            int ifStateSuccess = Functions.BytesToInt(packetBuffer, 8);
            if (packetHead == 222) {
                // changeMRParam is called with true whenever the header matches, before the
                // success word is checked. It therefore runs for rejected writes as well as
                // accepted ones.
                Functions.changeMRParam(nDevID, true);
                if (ifSuccess == 1001) {
                    tempServerAlarmInfo.setnResult(256);
                } else {
                    // Reached only when the success word is not 1001. The state word picks the
                    // result: 1011 gives -260, 1012 gives -261, 1013 gives -259, and anything
                    // else, including 0, gives -258. A reply with state 1012 therefore returns
                    // -261.
                    switch (ifStateSuccess) {
                        case 1011:
                            tempServerAlarmInfo.setnResult(-260);
                            break;
                        case 1012:
                            tempServerAlarmInfo.setnResult(-261);
                            break;
                        case 1013:
                            tempServerAlarmInfo.setnResult(-259);
                            break;
                        default:
                            tempServerAlarmInfo.setnResult(-258);
                            break;
                    }
                }
            }
        }

        // Reached on every path past the write, including timeouts and unmatched headers. The
        // three closes share one try block.
        try {
            if (outputStream != null) outputStream.close();
            if (inputStream != null) inputStream.close();
            if (socket != null) socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempServerAlarmInfo;
    }

    /**
     * Reads the alarm configuration through the server route using a 256-byte request with command
     * 121 and a 412-byte reply with header 221. On success nResult is 256 and every alarm, voice,
     * IO, AI, time-slot and area field is filled from the reply. When the success word is not
     * 1001, only the mapped error code is set. It stays -257 on a connect, write or timeout
     * failure, or on another header. getAlarmConfig passes null and 0 for strMRServer and nMRPort.
     */
    public static AlarmConfigInfo getAlarmConfigFromMR(String strDomain, int nPort, String strMRServer, int nMRPort, String strUsername, String strPassword, int nDevID) {
        // This list becomes both the returned area list and the new ServerAlarmAreaList, so a
        // fresh one is made on each call.
        ArrayList<Integer> liveViewSelectedIndex = new ArrayList<Integer>();
        AlarmConfigInfo tempServerAlarmInfo = new AlarmConfigInfo();
        tempServerAlarmInfo.setnResult(-257);
        Socket socket = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        socket = Functions.connectToMRServer(null, nMRPort, 8000, nDevID);
        if (socket == null) return tempServerAlarmInfo;
        boolean isConnected = true;
        try {
            if (!socket.isConnected()) {
                Functions.closeSocket(socket, inputStream, outputStream);
                return tempServerAlarmInfo;
            }
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
        } catch (IOException e) {
            isConnected = false;
        }
        if (!isConnected) {
            Functions.closeSocket(socket, inputStream, outputStream);
            return tempServerAlarmInfo;
        }
        // Up to offset 125 the request matches the one sendAlarmConfigToMR builds, except for
        // command 121. After that only the device id at 126 and the key tail at 130 are written.
        Arrays.fill(packetBuffer, (byte) 0x0);
        Functions.IntToBytes(121, packetBuffer, 0);
        Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, 4);
        if (strDomain != null) {
            System.arraycopy(strDomain.getBytes(), 0, packetBuffer, 8, strDomain.getBytes().length);
        }
        Functions.IntToBytes(nPort, packetBuffer, 58);
        if (strUsername != null) {
            System.arraycopy(strUsername.getBytes(), 0, packetBuffer, 62, strUsername.getBytes().length);
        }

        byte[] SendKey = new byte[112];
        Arrays.fill(SendKey, (byte) 0x0);
        if (strPassword != null) {
            packetBuffer[94] = 0x7f;
            packetBuffer[95] = 0x6f;
            packetBuffer[96] = 0x5f;
            packetBuffer[97] = 0x64;
            String newSessionID = Functions.getCharAndNumr(16);
            System.arraycopy(newSessionID.getBytes(), 0, packetBuffer, 98, newSessionID.getBytes().length);
            try {
                SendKey = Functions.encrypt(Functions.encrypt(strPassword.getBytes(),
                        LoginHelper.sRandomKey.getBytes()), newSessionID.getBytes());
                System.arraycopy(SendKey, 0, packetBuffer, 114, 12);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without the config groups of the write packets, the device id moves from offset 170 to
        // 126.
        Functions.IntToBytes(nDevID, packetBuffer, 126);

        // With the default 112-byte key the tail fills offsets 130 to 229, which lies inside the
        // 256 bytes written next.
        System.arraycopy(SendKey, 12, packetBuffer, 130, SendKey.length - 12);
        try {
            // Only 256 bytes are sent, even though a 412-byte reply is expected. A write failure
            // closes everything and returns -257.
            outputStream.write(packetBuffer, 0, 256);
            outputStream.flush();
        } catch (IOException e) {
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e1) {
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e1) {
            }
            try {
                if (socket != null) socket.close();
            } catch (IOException e1) {
            }
            socket = null;
            outputStream = null;
            inputStream = null;
            return tempServerAlarmInfo;
        }
        Arrays.fill(packetBuffer, (byte) 0);
        boolean flag = false;
        // Same polling as the write helpers: at most five checks one second apart for 412
        // available bytes, ending early on an IOException.
        for (int i = 0; i < 5; ++i) {
            try {
                if (inputStream.available() >= 412) {
                    inputStream.read(packetBuffer, 0, 412);
                    flag = true;
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (flag) {
            int packetHead = Functions.BytesToInt(packetBuffer, 0);
            int ifSuccess = Functions.BytesToInt(packetBuffer, 4);
            // Header 221 marks the reply to a read. changeMRParam is called with false here, while
            // the two server-route write helpers pass true.
            if (packetHead == 221) {
                Functions.changeMRParam(nDevID, false);
                if (ifSuccess == 1001) {
                    tempServerAlarmInfo.setnResult(256);
                    // The reply holds eleven values at offsets 8 to 48, in steps of 4, read with
                    // BytesToInt. They are the voice-prompt flag, its two switches, the language,
                    // the IO flag, the IO mode, the alarm flag, and the main, motion, PIR and
                    // smoke switches. Offsets 48 and 49 are read again below as single bytes for
                    // the AI enable and switch, so they share space with the value read at 48.
                    int hasVoicePromptsConfig = Functions.BytesToInt(packetBuffer, 8);
                    int voicePromptsMainSwitch = Functions.BytesToInt(packetBuffer, 12);
                    int alarmVoiceSwitch = Functions.BytesToInt(packetBuffer, 16);
                    int nLanguage = Functions.BytesToInt(packetBuffer, 20);
                    int hasExIOConfig = Functions.BytesToInt(packetBuffer, 24);
                    int nIOMode = Functions.BytesToInt(packetBuffer, 28);
                    int hasAlarmConfig = Functions.BytesToInt(packetBuffer, 32);
                    int mainAlarmSwitch = Functions.BytesToInt(packetBuffer, 36);
                    int motionAlarmSwitch = Functions.BytesToInt(packetBuffer, 40);
                    int PIRAlarmSwitch = Functions.BytesToInt(packetBuffer, 44);
                    int smokeAlarmSwitch = Functions.BytesToInt(packetBuffer, 48);

                    // Single-byte fields follow: canSetTimeAndArea at 52, the custom slot count at
                    // 53, the three seven-byte slots at 54 to 74, rows at 75 and columns at 76.
                    // Casting a byte to int extends its sign, so a reply byte of 0xFF arrives as
                    // -1, not 255.
                    int canSetTimeAndArea = (int) packetBuffer[52];
                    int AlarmcolumnsTemp = (int) packetBuffer[76];
                    int AlarmrowsTemp = (int) packetBuffer[75];

                    int ServerAlarmSwitch1 = (int) packetBuffer[54];
                    int Starthour1 = (int) packetBuffer[55];
                    int Startmin1 = (int) packetBuffer[56];
                    int Startsec1 = (int) packetBuffer[57];
                    int Endhour1 = (int) packetBuffer[58];
                    int Endmin1 = (int) packetBuffer[59];
                    int Endsec1 = (int) packetBuffer[60];

                    int ServerAlarmSwitch2 = (int) packetBuffer[61];
                    int Starthour2 = (int) packetBuffer[62];
                    int Startmin2 = (int) packetBuffer[63];
                    int Startsec2 = (int) packetBuffer[64];
                    int Endhour2 = (int) packetBuffer[65];
                    int Endmin2 = (int) packetBuffer[66];
                    int Endsec2 = (int) packetBuffer[67];

                    int ServerAlarmSwitch3 = (int) packetBuffer[68];
                    int Starthour3 = (int) packetBuffer[69];
                    int Startmin3 = (int) packetBuffer[70];
                    int Startsec3 = (int) packetBuffer[71];
                    int Endhour3 = (int) packetBuffer[72];
                    int Endmin3 = (int) packetBuffer[73];
                    int Endsec3 = (int) packetBuffer[74];

                    int nAIEnable = (int) packetBuffer[48];
                    int nAISwitch = (int) packetBuffer[49];

                    // The area grid has rows times columns cells, starting at offset 77. With 3
                    // rows and 4 columns, offsets 77 to 88 become list items 0 to 11. A zero or
                    // negative product adds nothing. A product above 335 runs past the 412-byte
                    // buffer and throws ArrayIndexOutOfBoundsException.
                    for (int i = 77; i < AlarmrowsTemp * AlarmcolumnsTemp + 77; i++) {
                        liveViewSelectedIndex.add(i - 77, (int) packetBuffer[i]);
                    }
                    // Replaced here, before the fields are copied, so the shared list changes only
                    // on a reply with success word 1001.
                    ServerAlarmAreaList = liveViewSelectedIndex;
                    //自定义区域设置时间段
                    tempServerAlarmInfo.setCustomAlarmTimeNumber((int) packetBuffer[53]);
                    tempServerAlarmInfo.setAiEnable(nAIEnable);
                    tempServerAlarmInfo.setAiSwitch(nAISwitch);

                    tempServerAlarmInfo.setAlarmAreaList(liveViewSelectedIndex);
                    tempServerAlarmInfo.setCanSetTimeAndArea(canSetTimeAndArea);
                    tempServerAlarmInfo.setAlarmcolumns(AlarmcolumnsTemp);
                    tempServerAlarmInfo.setAlarmrows(AlarmrowsTemp);

                    tempServerAlarmInfo.setServerAlarmSwitch1(ServerAlarmSwitch1);
                    tempServerAlarmInfo.setServerAlarmSwitch2(ServerAlarmSwitch2);
                    tempServerAlarmInfo.setServerAlarmSwitch3(ServerAlarmSwitch3);

                    tempServerAlarmInfo.setStarthour1(Starthour1);
                    tempServerAlarmInfo.setStarthour2(Starthour2);
                    tempServerAlarmInfo.setStarthour3(Starthour3);

                    tempServerAlarmInfo.setStartmin1(Startmin1);
                    tempServerAlarmInfo.setStartmin2(Startmin2);
                    tempServerAlarmInfo.setStartmin3(Startmin3);

                    tempServerAlarmInfo.setStartsec1(Startsec1);
                    tempServerAlarmInfo.setStartsec2(Startsec2);
                    tempServerAlarmInfo.setStartsec3(Startsec3);

                    tempServerAlarmInfo.setEndhour1(Endhour1);
                    tempServerAlarmInfo.setEndhour2(Endhour2);
                    tempServerAlarmInfo.setEndhour3(Endhour3);

                    tempServerAlarmInfo.setEndmin1(Endmin1);
                    tempServerAlarmInfo.setEndmin2(Endmin2);
                    tempServerAlarmInfo.setEndmin3(Endmin3);

                    tempServerAlarmInfo.setEndsec1(Endsec1);
                    tempServerAlarmInfo.setEndsec2(Endsec2);
                    tempServerAlarmInfo.setEndsec3(Endsec3);

                    // Each switch in the reply counts as true only when it equals 1000. Any other
                    // value, including 1001 or an unset 0, becomes false.
                    if (hasVoicePromptsConfig == 1000) {
                        tempServerAlarmInfo.setHasVoicePromptsConfig(true);
                    } else {
                        tempServerAlarmInfo.setHasVoicePromptsConfig(false);
                    }

                    if (voicePromptsMainSwitch == 1000) {
                        tempServerAlarmInfo.setbVoicePromptsMainSwitch(true);
                    } else {
                        tempServerAlarmInfo.setbVoicePromptsMainSwitch(false);
                    }

                    if (alarmVoiceSwitch == 1000) {
                        tempServerAlarmInfo.setbAlarmVoiceSwitch(true);
                    } else {
                        tempServerAlarmInfo.setbAlarmVoiceSwitch(false);
                    }

                    if (hasExIOConfig == 1000) {
                        tempServerAlarmInfo.setHasExIOConfig(true);
                    } else {
                        tempServerAlarmInfo.setHasExIOConfig(false);
                    }
                    // Language and IO mode are copied as given, even when their group flag says
                    // the group is absent.
                    tempServerAlarmInfo.setnLanguage(nLanguage);
                    tempServerAlarmInfo.setnIOMode(nIOMode);
                    if (hasAlarmConfig == 1000) {
                        tempServerAlarmInfo.setHasAlarmConfig(true);
                    } else {
                        tempServerAlarmInfo.setHasAlarmConfig(false);
                    }
                    if (mainAlarmSwitch == 1000) {
                        tempServerAlarmInfo.setbMainAlarmSwitch(true);
                    } else {
                        tempServerAlarmInfo.setbMainAlarmSwitch(false);
                    }
                    if (motionAlarmSwitch == 1000) {
                        tempServerAlarmInfo.setbMotionAlarmSwitch(true);
                    } else {
                        tempServerAlarmInfo.setbMotionAlarmSwitch(false);
                    }
                    if (PIRAlarmSwitch == 1000) {
                        tempServerAlarmInfo.setbPIRAlarmSwitch(true);
                    } else {
                        tempServerAlarmInfo.setbPIRAlarmSwitch(false);
                    }
                    if (smokeAlarmSwitch == 1000) {
                        tempServerAlarmInfo.setbSmokeAlarmSwitch(true);
                    } else {
                        tempServerAlarmInfo.setbSmokeAlarmSwitch(false);
                    }
                } else {
                    // The state word is read only on failure and mapped as in the write helpers.
                    // This route has no special case for -12 or -11.
                    int ifStateSuccess = Functions.BytesToInt(packetBuffer, 8);
                    switch (ifStateSuccess) {
                        case 1011:
                            tempServerAlarmInfo.setnResult(-260);
                            break;
                        case 1012:
                            tempServerAlarmInfo.setnResult(-261);
                            break;
                        case 1013:
                            tempServerAlarmInfo.setnResult(-259);
                            break;
                        default:
                            tempServerAlarmInfo.setnResult(-258);
                            break;
                    }
                }
            }
        }
        // Reached on success, on an error reply and on timeout. The result set above is returned
        // after closing.
        try {
            if (outputStream != null) outputStream.close();
            if (inputStream != null) inputStream.close();
            if (socket != null) socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempServerAlarmInfo;
    }

    /**
     * Writes the alarm configuration through the server route, using the same 320-byte command-122
     * layout as sendAlarmConfigToMR. It takes no AI or temperature parameters, so offsets 166 to
     * 168 keep their zero fill and alarmArea is always copied from 197. Result codes are the same,
     * with -257 kept for connection, write and timeout failures. setAlarmConfig calls it as the
     * fallback for older devices and as the last retry for every device.
     */
    public static AlarmConfigInfo setAlarmConfigToMR(String strDomain, int nPort, String strMRServer, int nMRPort, String strUsername, String strPassword, int nDevID,
                                                     boolean hasAlarmConfig,
                                                     boolean isbMainAlarmSwitch,
                                                     boolean hasVoicePromptsConfig,
                                                     boolean isbAlarmVoiceSwitch,
                                                     boolean isbVoicePromptsMainSwitch,
                                                     int nLanguage,
                                                     boolean hasExIOConfig,
                                                     int nIOMode,
                                                     boolean isbMotionAlarmSwitch,
                                                     int nCustomAlarmTimeNumber,
                                                     int nServerAlarmSwitch1,
                                                     int nServerAlarmSwitch2,
                                                     int nServerAlarmSwitch3,
                                                     ArrayList alarmTimeList,
                                                     List alarmArea) {
        // Slots are taken from alarmTimeList as in sendAlarmConfigToMR. The first three maps fill
        // slots 1 to 3, later maps are ignored and missing ones leave zeros. The same key spelling
        // and Integer values are required.
        int alarmStratHour1 = 0, alarmStratMin1 = 0, alarmEndHour1 = 0, alarmEndMin1 = 0;
        int alarmStratHour2 = 0, alarmStratMin2 = 0, alarmEndHour2 = 0, alarmEndMin2 = 0;
        int alarmStratHour3 = 0, alarmStratMin3 = 0, alarmEndHour3 = 0, alarmEndMin3 = 0;
        if (alarmTimeList.size() > 0) {
            for (int i = 0; i < alarmTimeList.size(); i++) {
                HashMap hashMap = (HashMap) alarmTimeList.get(i);
                if (i == 0) {
                    alarmStratHour1 = (int) hashMap.get("alarmStratHour");
                    alarmStratMin1 = (int) hashMap.get("alarmStratMin");
                    alarmEndHour1 = (int) hashMap.get("alarmEndHour");
                    alarmEndMin1 = (int) hashMap.get("alarmEndMin");
                } else if (i == 1) {
                    alarmStratHour2 = (int) hashMap.get("alarmStratHour");
                    alarmStratMin2 = (int) hashMap.get("alarmStratMin");
                    alarmEndHour2 = (int) hashMap.get("alarmEndHour");
                    alarmEndMin2 = (int) hashMap.get("alarmEndMin");
                } else if (i == 2) {
                    alarmStratHour3 = (int) hashMap.get("alarmStratHour");
                    alarmStratMin3 = (int) hashMap.get("alarmStratMin");
                    alarmEndHour3 = (int) hashMap.get("alarmEndHour");
                    alarmEndMin3 = (int) hashMap.get("alarmEndMin");
                }
            }
        }
        // Starting at -257 again is what lets setAlarmConfig tell a failed attempt from an
        // answered one.
        AlarmConfigInfo tempServerAlarmInfo = new AlarmConfigInfo();
        tempServerAlarmInfo.setnResult(-257);
        Socket socket = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        // Same connection steps as the other server helpers: a null host, nMRPort, 8000 and the
        // device id. Any failure before both streams are obtained returns -257.
        socket = Functions.connectToMRServer(null, nMRPort, 8000, nDevID);
        if (socket == null) return tempServerAlarmInfo;
        boolean isConnected = true;
        try {
            if (!socket.isConnected()) {
                Functions.closeSocket(socket, inputStream, outputStream);
                return tempServerAlarmInfo;
            }
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
        } catch (IOException e) {
            isConnected = false;
        }
        if (!isConnected) {
            Functions.closeSocket(socket, inputStream, outputStream);
            return tempServerAlarmInfo;
        }

        // Up to offset 125 the layout matches sendAlarmConfigToMR exactly, including command 122,
        // so both helpers send the same command value.
        Arrays.fill(packetBuffer, (byte) 0x0);
        Functions.IntToBytes(122, packetBuffer, 0);
        Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, 4);
        if (strDomain != null) {
            System.arraycopy(strDomain.getBytes(), 0, packetBuffer, 8, strDomain.getBytes().length);
        }
        Functions.IntToBytes(nPort, packetBuffer, 58);
        if (strUsername != null) {
            System.arraycopy(strUsername.getBytes(), 0, packetBuffer, 62, strUsername.getBytes().length);
        }
        byte[] SendKey = new byte[112];
        Arrays.fill(SendKey, (byte) 0x0);
        if (strPassword != null) {
            packetBuffer[94] = 0x7f;
            packetBuffer[95] = 0x6f;
            packetBuffer[96] = 0x5f;
            packetBuffer[97] = 0x64;
            String newSessionID = Functions.getCharAndNumr(16);
            System.arraycopy(newSessionID.getBytes(), 0, packetBuffer, 98, newSessionID.getBytes().length);
            try {
                SendKey = Functions.encrypt(Functions.encrypt(strPassword.getBytes(),
                        LoginHelper.sRandomKey.getBytes()), newSessionID.getBytes());
                System.arraycopy(SendKey, 0, packetBuffer, 114, 12);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The voice, IO and alarm groups use the same offsets, 126 to 158, and the same 1000/1001
        // encoding as in sendAlarmConfigToMR.
        if (hasVoicePromptsConfig) {
            Functions.IntToBytes(1000L, packetBuffer, 126);
            if (isbVoicePromptsMainSwitch) {
                Functions.IntToBytes(1000L, packetBuffer, 130);
            } else {
                Functions.IntToBytes(1001L, packetBuffer, 130);
            }
            if (isbAlarmVoiceSwitch) {
                Functions.IntToBytes(1000L, packetBuffer, 134);
            } else {
                Functions.IntToBytes(1001L, packetBuffer, 134);
            }
            Functions.IntToBytes(nLanguage, packetBuffer, 138);
        } else {
            Functions.IntToBytes(1001L, packetBuffer, 126);
        }
        if (hasExIOConfig) {
            Functions.IntToBytes(1000L, packetBuffer, 142);
            Functions.IntToBytes(nIOMode, packetBuffer, 146);
        } else {
            Functions.IntToBytes(1001L, packetBuffer, 142);
        }


        if (hasAlarmConfig) {
            Functions.IntToBytes(1000L, packetBuffer, 150);
            if (isbMainAlarmSwitch) {
                Functions.IntToBytes(1000L, packetBuffer, 154);
            } else {
                Functions.IntToBytes(1001L, packetBuffer, 154);
            }
            if (isbMotionAlarmSwitch) {
                Functions.IntToBytes(1000L, packetBuffer, 158);
            } else {
                Functions.IntToBytes(1001L, packetBuffer, 158);
            }
        } else {
            Functions.IntToBytes(1001L, packetBuffer, 150);
        }
        // The device id, marker, count and slots fill 170 to 196, as in sendAlarmConfigToMR. This
        // method writes nothing at 166 to 168 after zero-filling, so byte 168 is 0, the value that
        // marks the alarm-area layout from 197.
        Functions.IntToBytes(nDevID, packetBuffer, 170);
        packetBuffer[174] = 0x01;
        packetBuffer[175] = (byte) nCustomAlarmTimeNumber;
        packetBuffer[176] = (byte) nServerAlarmSwitch1;
        packetBuffer[177] = (byte) alarmStratHour1;
        packetBuffer[178] = (byte) alarmStratMin1;
        packetBuffer[179] = (byte) 0;
        packetBuffer[180] = (byte) alarmEndHour1;
        packetBuffer[181] = (byte) alarmEndMin1;
        packetBuffer[182] = (byte) 0;
        packetBuffer[183] = (byte) nServerAlarmSwitch2;
        packetBuffer[184] = (byte) alarmStratHour2;
        packetBuffer[185] = (byte) alarmStratMin2;
        packetBuffer[186] = (byte) 0;
        packetBuffer[187] = (byte) alarmEndHour2;
        packetBuffer[188] = (byte) alarmEndMin2;
        packetBuffer[189] = (byte) 0;
        packetBuffer[190] = (byte) nServerAlarmSwitch3;
        packetBuffer[191] = (byte) alarmStratHour3;
        packetBuffer[192] = (byte) alarmStratMin3;
        packetBuffer[193] = (byte) 0;
        packetBuffer[194] = (byte) alarmEndHour3;
        packetBuffer[195] = (byte) alarmEndMin3;
        packetBuffer[196] = (byte) 0;
        //alarm area
        for (int i = 0; i < alarmArea.size(); i++) {
            // Area cells are copied whatever the device setting, one byte per Integer. At most 215
            // are copied before the buffer-end guard ends the loop.
            int val = (int) alarmArea.get(i);
            if (i + 197 >= packetBuffer.length) break;
            packetBuffer[i + 197] = (byte) val;
        }

        // The key tail is copied from offset 261 after the area cells have been placed.
        System.arraycopy(SendKey, 12, packetBuffer, 261, SendKey.length - 12);
        try {
            // 320 bytes are sent. A failed write closes the socket and streams one by one and
            // returns -257.
            outputStream.write(packetBuffer, 0, 320);
            outputStream.flush();
        } catch (IOException e) {
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e1) {
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e1) {
            }
            try {
                if (socket != null) socket.close();
            } catch (IOException e1) {
            }
            outputStream = null;
            inputStream = null;
            socket = null;
            return tempServerAlarmInfo;
        }
        Arrays.fill(packetBuffer, (byte) 0);
        boolean flag = false;
        // Same five-check, one-second polling for a 412-byte reply as the other server helpers.
        for (int i = 0; i < 5; ++i) {
            try {
                if (inputStream.available() >= 412) {
                    inputStream.read(packetBuffer, 0, 412);
                    flag = true;
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (flag) {
            int packetHead = Functions.BytesToInt(packetBuffer, 0);
            int ifSuccess = Functions.BytesToInt(packetBuffer, 4);
            int ifStateSuccess = Functions.BytesToInt(packetBuffer, 8);
            // Header 222 is the write reply. changeMRParam gets true, then success word 1001 gives
            // 256 and other states map to -260, -261, -259 or -258.
            if (packetHead == 222) {
                Functions.changeMRParam(nDevID, true);
                if (ifSuccess == 1001) {
                    tempServerAlarmInfo.setnResult(256);
                } else {
                    switch (ifStateSuccess) {
                        case 1011:
                            tempServerAlarmInfo.setnResult(-260);
                            break;
                        case 1012:
                            tempServerAlarmInfo.setnResult(-261);
                            break;
                        case 1013:
                            tempServerAlarmInfo.setnResult(-259);
                            break;
                        default:
                            tempServerAlarmInfo.setnResult(-258);
                            break;
                    }
                }
            }
        }

        try {
            if (outputStream != null) outputStream.close();
            if (inputStream != null) inputStream.close();
            if (socket != null) socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempServerAlarmInfo;
    }

    /**
     * Reads a device's alarm configuration, trying a direct connection to deviceInfo's IP first
     * and the server route second. It returns null when deviceInfo is null or its device id or
     * port is not positive. It returns nResult -273 when the username is null or empty.
     * loginHandle must not be null, since its version is read unchecked. The version picks the
     * 256-byte command-321 request or the 412-byte command-121 request. Any result still at -257
     * afterwards comes from getAlarmConfigFromMR.
     */
    public static AlarmConfigInfo getAlarmConfig(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            AlarmConfigInfo AlarmConfigInfo = null;
            // The password is transformed once by GlobalDefines.changeDevPwd. That value goes into
            // the legacy direct packet and every server fallback. The newer direct request carries
            // the login handle instead.
            String strPassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
            if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
                AlarmConfigInfo = new AlarmConfigInfo();
                AlarmConfigInfo.setnResult(-273);
                return AlarmConfigInfo;
            }
            // Devices at or above Functions.SETTING_VERSION get the 256-byte request keyed by the
            // login handle. Older ones get the 412-byte request carrying the username and
            // password.
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                // When the stored IP fails Functions.isIpAddress, no direct attempt is made.
                // AlarmConfigInfo stays null, and the server route below is used.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    ArrayList<Integer> liveViewSelectedIndex = new ArrayList<Integer>();
                    AlarmConfigInfo tempServerAlarmInfo = new AlarmConfigInfo();
                    tempServerAlarmInfo.setnResult(-257);
                    Socket socket = null;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    // Connects straight to the device's IP and port, with 2000 as the third
                    // argument. A null socket skips the exchange and leaves -257.
                    socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket != null) {
                        boolean isConnected = true;
                        try {
                            if (!socket.isConnected()) {
                                isConnected = false;
                            } else {
                                outputStream = socket.getOutputStream();
                                inputStream = socket.getInputStream();
                            }
                        } catch (IOException e) {
                            isConnected = false;
                        }
                        // A socket that is not connected, or whose streams could not be obtained,
                        // is closed. The whole exchange is then skipped, leaving -257.
                        if (!isConnected) Functions.closeSocket(socket, inputStream, outputStream);
                        if (isConnected) {
                            Arrays.fill(shortPacketBuffer, (byte) 0x0);
                            // The request carries command 321 at 0, the device id at 4, a fixed
                            // 0x01 at 8 and the login handle at 9. Everything else keeps its zero
                            // fill.
                            Functions.IntToBytes(321, shortPacketBuffer, 0);
                            Functions.IntToBytes(deviceInfo.getnDevID(), shortPacketBuffer, 4);
                            shortPacketBuffer[8] = 0x01;
                            Functions.IntToBytes(loginHandle.getlHandle(), shortPacketBuffer, 9);
                            try {
                                outputStream.write(shortPacketBuffer, 0, 256);
                                outputStream.flush();
                            } catch (IOException e) {
                                // On a failed write the streams and socket are closed and the
                                // locals set to null. That null makes the polling loop below skip
                                // reading, so the result stays -257 and the server route is tried.
                                try {
                                    if (outputStream != null) outputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (inputStream != null) inputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (socket != null) socket.close();
                                } catch (IOException e1) {
                                }
                                socket = null;
                                outputStream = null;
                                inputStream = null;
                            }
                            Arrays.fill(shortPacketBuffer, (byte) 0);
                            boolean flag = false;
                            // The null check on inputStream is what ends the loop at once after a
                            // failed write. Otherwise up to five checks, one second apart, wait
                            // for a full 256-byte reply.
                            for (int i = 0; inputStream != null && i < 5; ++i) {
                                try {
                                    if (inputStream.available() >= 256) {
                                        inputStream.read(shortPacketBuffer, 0, 256);
                                        flag = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (flag) {
                                int packetHead = Functions.BytesToInt(shortPacketBuffer, 0);
                                int ifSuccess = Functions.BytesToInt(shortPacketBuffer, 4);
                                // Header 421 marks the reply to command 321, and changeMRParam is
                                // called with false.
                                if (packetHead == 421) {
                                    Functions.changeMRParam(deviceInfo.getnDevID(), false);
                                    if (ifSuccess == 1001) {
                                        tempServerAlarmInfo.setnResult(256);
                                        // This reply is laid out like the 412-byte one, shifted by
                                        // one byte. The eleven values sit at 9 to 49 in steps of
                                        // 4. canSetTimeAndArea is at 53, the slot count at 54, the
                                        // slots at 55 to 75, rows at 76, columns at 77, and area
                                        // cells start at 78. The AI bytes are read from 49 and 50,
                                        // which share space with the value read at 49.
                                        int hasVoicePromptsConfig = Functions.BytesToInt(shortPacketBuffer, 9);
                                        int voicePromptsMainSwitch = Functions.BytesToInt(shortPacketBuffer, 13);
                                        int alarmVoiceSwitch = Functions.BytesToInt(shortPacketBuffer, 17);
                                        int nLanguage = Functions.BytesToInt(shortPacketBuffer, 21);
                                        int hasExIOConfig = Functions.BytesToInt(shortPacketBuffer, 25);
                                        int nIOMode = Functions.BytesToInt(shortPacketBuffer, 29);
                                        int hasAlarmConfig = Functions.BytesToInt(shortPacketBuffer, 33);
                                        int mainAlarmSwitch = Functions.BytesToInt(shortPacketBuffer, 37);
                                        int motionAlarmSwitch = Functions.BytesToInt(shortPacketBuffer, 41);
                                        int PIRAlarmSwitch = Functions.BytesToInt(shortPacketBuffer, 45);
                                        int smokeAlarmSwitch = Functions.BytesToInt(shortPacketBuffer, 49);

                                        int canSetTimeAndArea = (int) shortPacketBuffer[53];

                                        int ServerAlarmSwitch1 = (int) shortPacketBuffer[55];
                                        int Starthour1 = (int) shortPacketBuffer[56];
                                        int Startmin1 = (int) shortPacketBuffer[57];
                                        int Startsec1 = (int) shortPacketBuffer[58];
                                        int Endhour1 = (int) shortPacketBuffer[59];
                                        int Endmin1 = (int) shortPacketBuffer[60];
                                        int Endsec1 = (int) shortPacketBuffer[61];

                                        int ServerAlarmSwitch2 = (int) shortPacketBuffer[62];
                                        int Starthour2 = (int) shortPacketBuffer[63];
                                        int Startmin2 = (int) shortPacketBuffer[64];
                                        int Startsec2 = (int) shortPacketBuffer[65];
                                        int Endhour2 = (int) shortPacketBuffer[66];
                                        int Endmin2 = (int) shortPacketBuffer[67];
                                        int Endsec2 = (int) shortPacketBuffer[68];

                                        int ServerAlarmSwitch3 = (int) shortPacketBuffer[69];
                                        int Starthour3 = (int) shortPacketBuffer[70];
                                        int Startmin3 = (int) shortPacketBuffer[71];
                                        int Startsec3 = (int) shortPacketBuffer[72];
                                        int Endhour3 = (int) shortPacketBuffer[73];
                                        int Endmin3 = (int) shortPacketBuffer[74];
                                        int Endsec3 = (int) shortPacketBuffer[75];

                                        int AlarmrowsTemp = (int) shortPacketBuffer[76];
                                        int AlarmcolumnsTemp = (int) shortPacketBuffer[77];

                                        int nAIEnable = (int) shortPacketBuffer[49];
                                        int nAISwitch = (int) shortPacketBuffer[50];

                                        // Rows times columns cells are read from offset 78. The
                                        // product must not exceed 178, the room left in the
                                        // 256-byte buffer, or the loop throws
                                        // ArrayIndexOutOfBoundsException. With 4 rows and 5
                                        // columns, offsets 78 to 97 become list items 0 to 19.
                                        for (int i = 78; i < AlarmrowsTemp * AlarmcolumnsTemp + 78; i++) {
                                            liveViewSelectedIndex.add(i - 78, (int) shortPacketBuffer[i]);
                                        }
                                        ServerAlarmAreaList = liveViewSelectedIndex;
                                        //自定义区域设置时间段
                                        tempServerAlarmInfo.setCustomAlarmTimeNumber((int) shortPacketBuffer[54]);
                                        tempServerAlarmInfo.setAiEnable(nAIEnable);
                                        tempServerAlarmInfo.setAiSwitch(nAISwitch);

                                        tempServerAlarmInfo.setAlarmAreaList(liveViewSelectedIndex);
                                        tempServerAlarmInfo.setCanSetTimeAndArea(canSetTimeAndArea);
                                        tempServerAlarmInfo.setAlarmcolumns(AlarmcolumnsTemp);
                                        tempServerAlarmInfo.setAlarmrows(AlarmrowsTemp);

                                        tempServerAlarmInfo.setServerAlarmSwitch1(ServerAlarmSwitch1);
                                        tempServerAlarmInfo.setServerAlarmSwitch2(ServerAlarmSwitch2);
                                        tempServerAlarmInfo.setServerAlarmSwitch3(ServerAlarmSwitch3);

                                        tempServerAlarmInfo.setStarthour1(Starthour1);
                                        tempServerAlarmInfo.setStarthour2(Starthour2);
                                        tempServerAlarmInfo.setStarthour3(Starthour3);

                                        tempServerAlarmInfo.setStartmin1(Startmin1);
                                        tempServerAlarmInfo.setStartmin2(Startmin2);
                                        tempServerAlarmInfo.setStartmin3(Startmin3);

                                        tempServerAlarmInfo.setStartsec1(Startsec1);
                                        tempServerAlarmInfo.setStartsec2(Startsec2);
                                        tempServerAlarmInfo.setStartsec3(Startsec3);

                                        tempServerAlarmInfo.setEndhour1(Endhour1);
                                        tempServerAlarmInfo.setEndhour2(Endhour2);
                                        tempServerAlarmInfo.setEndhour3(Endhour3);

                                        tempServerAlarmInfo.setEndmin1(Endmin1);
                                        tempServerAlarmInfo.setEndmin2(Endmin2);
                                        tempServerAlarmInfo.setEndmin3(Endmin3);

                                        tempServerAlarmInfo.setEndsec1(Endsec1);
                                        tempServerAlarmInfo.setEndsec2(Endsec2);
                                        tempServerAlarmInfo.setEndsec3(Endsec3);

                                        if (hasVoicePromptsConfig == 1000) {
                                            tempServerAlarmInfo.setHasVoicePromptsConfig(true);
                                        } else {
                                            tempServerAlarmInfo.setHasVoicePromptsConfig(false);
                                        }

                                        if (voicePromptsMainSwitch == 1000) {
                                            tempServerAlarmInfo.setbVoicePromptsMainSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbVoicePromptsMainSwitch(false);
                                        }

                                        if (alarmVoiceSwitch == 1000) {
                                            tempServerAlarmInfo.setbAlarmVoiceSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbAlarmVoiceSwitch(false);
                                        }

                                        if (hasExIOConfig == 1000) {
                                            tempServerAlarmInfo.setHasExIOConfig(true);
                                        } else {
                                            tempServerAlarmInfo.setHasExIOConfig(false);
                                        }
                                        tempServerAlarmInfo.setnLanguage(nLanguage);
                                        tempServerAlarmInfo.setnIOMode(nIOMode);
                                        if (hasAlarmConfig == 1000) {
                                            tempServerAlarmInfo.setHasAlarmConfig(true);
                                        } else {
                                            tempServerAlarmInfo.setHasAlarmConfig(false);
                                        }
                                        if (mainAlarmSwitch == 1000) {
                                            tempServerAlarmInfo.setbMainAlarmSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbMainAlarmSwitch(false);
                                        }
                                        if (motionAlarmSwitch == 1000) {
                                            tempServerAlarmInfo.setbMotionAlarmSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbMotionAlarmSwitch(false);
                                        }
                                        if (PIRAlarmSwitch == 1000) {
                                            tempServerAlarmInfo.setbPIRAlarmSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbPIRAlarmSwitch(false);
                                        }
                                        if (smokeAlarmSwitch == 1000) {
                                            tempServerAlarmInfo.setbSmokeAlarmSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbSmokeAlarmSwitch(false);
                                        }
                                    } else {
                                        int ifStateSuccess = Functions.BytesToInt(shortPacketBuffer, 8);
                                        // On this direct route, states -12 and -11 are checked
                                        // first and both give -276. Only other states go through
                                        // the 1011, 1012 and 1013 mapping.
                                        if (ifStateSuccess == -12 || ifStateSuccess == -11) {
                                            tempServerAlarmInfo.setnResult(-276);
                                        } else {
                                            switch (ifStateSuccess) {
                                                case 1011:
                                                    tempServerAlarmInfo.setnResult(-260);
                                                    break;
                                                case 1012:
                                                    tempServerAlarmInfo.setnResult(-261);
                                                    break;
                                                case 1013:
                                                    tempServerAlarmInfo.setnResult(-259);
                                                    break;
                                                default:
                                                    tempServerAlarmInfo.setnResult(-258);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Closing happens whether or not a reply arrived. After a failed write
                            // the locals are already null, so nothing is closed twice.
                            try {
                                if (outputStream != null) outputStream.close();
                                if (inputStream != null) inputStream.close();
                                if (socket != null) socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The direct result is kept even when it is -257, so the check below can hand
                    // over to the server route.
                    AlarmConfigInfo = tempServerAlarmInfo;
                }
                // Server fallback for newer devices. It passes the device's domain and port, with
                // null and 0 in place of strMRServer and nMRPort.
                if ((AlarmConfigInfo == null || AlarmConfigInfo.getnResult() == -257)) {
                    AlarmConfigInfo = getAlarmConfigFromMR(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID());
                }
            } else {
                // Older devices: the same connection steps, but with the 412-byte command-121
                // request.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    ArrayList<Integer> liveViewSelectedIndex = new ArrayList<Integer>();
                    AlarmConfigInfo tempServerAlarmInfo = new AlarmConfigInfo();
                    tempServerAlarmInfo.setnResult(-257);
                    Socket socket = null;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket != null) {
                        boolean isConnected = true;
                        try {
                            if (!socket.isConnected()) {
                                isConnected = false;
                            } else {
                                outputStream = socket.getOutputStream();
                                inputStream = socket.getInputStream();
                            }
                        } catch (IOException e) {
                            isConnected = false;
                        }
                        if (!isConnected) Functions.closeSocket(socket, inputStream, outputStream);
                        if (isConnected) {
                            Arrays.fill(packetBuffer, (byte) 0x0);
                            Functions.IntToBytes(121, packetBuffer, 0);
                            // The username goes at offset 4 and the password at 36, each with 32
                            // bytes before the next field, and the device id at 68. The username
                            // is known to be non-empty from the check above. The password from
                            // changeDevPwd is used with no null check.
                            System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, packetBuffer, 4, deviceInfo.getStrUsername().getBytes().length);
                            System.arraycopy(strPassword.getBytes(), 0, packetBuffer, 36, strPassword.getBytes().length);
                            Functions.IntToBytes(deviceInfo.getnDevID(), packetBuffer, 68);
                            try {
                                // All 412 bytes are sent, and a 412-byte reply is awaited. A
                                // failed write nulls the streams, so polling is skipped and -257
                                // remains.
                                outputStream.write(packetBuffer, 0, 412);
                                outputStream.flush();
                            } catch (IOException e) {
                                try {
                                    if (outputStream != null) outputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (inputStream != null) inputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (socket != null) socket.close();
                                } catch (IOException e1) {
                                }
                                socket = null;
                                outputStream = null;
                                inputStream = null;
                            }
                            Arrays.fill(packetBuffer, (byte) 0);
                            boolean flag = false;
                            for (int i = 0; inputStream != null && i < 5; ++i) {
                                try {
                                    if (inputStream.available() >= 412) {
                                        inputStream.read(packetBuffer, 0, 412);
                                        flag = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (flag) {
                                int packetHead = Functions.BytesToInt(packetBuffer, 0);
                                int ifSuccess = Functions.BytesToInt(packetBuffer, 4);
                                // Header 221 again, in the same layout getAlarmConfigFromMR
                                // parses: values from offset 8, byte fields from 52, rows at 75,
                                // columns at 76 and area cells from 77.
                                if (packetHead == 221) {
                                    Functions.changeMRParam(deviceInfo.getnDevID(), false);
                                    if (ifSuccess == 1001) {
                                        tempServerAlarmInfo.setnResult(256);
                                        int canSetTimeAndArea = (int) packetBuffer[52];
                                        int hasVoicePromptsConfig = Functions.BytesToInt(packetBuffer, 8);
                                        int voicePromptsMainSwitch = Functions.BytesToInt(packetBuffer, 12);
                                        int alarmVoiceSwitch = Functions.BytesToInt(packetBuffer, 16);
                                        int nLanguage = Functions.BytesToInt(packetBuffer, 20);
                                        int hasExIOConfig = Functions.BytesToInt(packetBuffer, 24);
                                        int nIOMode = Functions.BytesToInt(packetBuffer, 28);
                                        int hasAlarmConfig = Functions.BytesToInt(packetBuffer, 32);
                                        int mainAlarmSwitch = Functions.BytesToInt(packetBuffer, 36);
                                        int motionAlarmSwitch = Functions.BytesToInt(packetBuffer, 40);
                                        int PIRAlarmSwitch = Functions.BytesToInt(packetBuffer, 44);
                                        int smokeAlarmSwitch = Functions.BytesToInt(packetBuffer, 48);

                                        int AlarmcolumnsTemp = (int) packetBuffer[76];
                                        int AlarmrowsTemp = (int) packetBuffer[75];

                                        int ServerAlarmSwitch1 = (int) packetBuffer[54];
                                        int Starthour1 = (int) packetBuffer[55];
                                        int Startmin1 = (int) packetBuffer[56];
                                        int Startsec1 = (int) packetBuffer[57];
                                        int Endhour1 = (int) packetBuffer[58];
                                        int Endmin1 = (int) packetBuffer[59];
                                        int Endsec1 = (int) packetBuffer[60];

                                        int ServerAlarmSwitch2 = (int) packetBuffer[61];
                                        int Starthour2 = (int) packetBuffer[62];
                                        int Startmin2 = (int) packetBuffer[63];
                                        int Startsec2 = (int) packetBuffer[64];
                                        int Endhour2 = (int) packetBuffer[65];
                                        int Endmin2 = (int) packetBuffer[66];
                                        int Endsec2 = (int) packetBuffer[67];

                                        int ServerAlarmSwitch3 = (int) packetBuffer[68];
                                        int Starthour3 = (int) packetBuffer[69];
                                        int Startmin3 = (int) packetBuffer[70];
                                        int Startsec3 = (int) packetBuffer[71];
                                        int Endhour3 = (int) packetBuffer[72];
                                        int Endmin3 = (int) packetBuffer[73];
                                        int Endsec3 = (int) packetBuffer[74];

                                        int nAIEnable = (int) packetBuffer[48];
                                        int nAISwitch = (int) packetBuffer[49];

                                        // As on the server route, the area product must be at most
                                        // 335 cells to stay inside packetBuffer.
                                        for (int i = 77; i < AlarmrowsTemp * AlarmcolumnsTemp + 77; i++) {
                                            liveViewSelectedIndex.add(i - 77, (int) packetBuffer[i]);
                                        }
                                        ServerAlarmAreaList = liveViewSelectedIndex;
                                        //自定义区域设置时间段
                                        tempServerAlarmInfo.setCustomAlarmTimeNumber((int) packetBuffer[53]);
                                        tempServerAlarmInfo.setAiEnable(nAIEnable);
                                        tempServerAlarmInfo.setAiSwitch(nAISwitch);

                                        tempServerAlarmInfo.setAlarmAreaList(liveViewSelectedIndex);
                                        tempServerAlarmInfo.setCanSetTimeAndArea(canSetTimeAndArea);
                                        tempServerAlarmInfo.setAlarmcolumns(AlarmcolumnsTemp);
                                        tempServerAlarmInfo.setAlarmrows(AlarmrowsTemp);

                                        tempServerAlarmInfo.setServerAlarmSwitch1(ServerAlarmSwitch1);
                                        tempServerAlarmInfo.setServerAlarmSwitch2(ServerAlarmSwitch2);
                                        tempServerAlarmInfo.setServerAlarmSwitch3(ServerAlarmSwitch3);

                                        tempServerAlarmInfo.setStarthour1(Starthour1);
                                        tempServerAlarmInfo.setStarthour2(Starthour2);
                                        tempServerAlarmInfo.setStarthour3(Starthour3);

                                        tempServerAlarmInfo.setStartmin1(Startmin1);
                                        tempServerAlarmInfo.setStartmin2(Startmin2);
                                        tempServerAlarmInfo.setStartmin3(Startmin3);

                                        tempServerAlarmInfo.setStartsec1(Startsec1);
                                        tempServerAlarmInfo.setStartsec2(Startsec2);
                                        tempServerAlarmInfo.setStartsec3(Startsec3);

                                        tempServerAlarmInfo.setEndhour1(Endhour1);
                                        tempServerAlarmInfo.setEndhour2(Endhour2);
                                        tempServerAlarmInfo.setEndhour3(Endhour3);

                                        tempServerAlarmInfo.setEndmin1(Endmin1);
                                        tempServerAlarmInfo.setEndmin2(Endmin2);
                                        tempServerAlarmInfo.setEndmin3(Endmin3);

                                        tempServerAlarmInfo.setEndsec1(Endsec1);
                                        tempServerAlarmInfo.setEndsec2(Endsec2);
                                        tempServerAlarmInfo.setEndsec3(Endsec3);

                                        if (hasVoicePromptsConfig == 1000) {
                                            tempServerAlarmInfo.setHasVoicePromptsConfig(true);
                                        } else {
                                            tempServerAlarmInfo.setHasVoicePromptsConfig(false);
                                        }

                                        if (voicePromptsMainSwitch == 1000) {
                                            tempServerAlarmInfo.setbVoicePromptsMainSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbVoicePromptsMainSwitch(false);
                                        }

                                        if (alarmVoiceSwitch == 1000) {
                                            tempServerAlarmInfo.setbAlarmVoiceSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbAlarmVoiceSwitch(false);
                                        }

                                        if (hasExIOConfig == 1000) {
                                            tempServerAlarmInfo.setHasExIOConfig(true);
                                        } else {
                                            tempServerAlarmInfo.setHasExIOConfig(false);
                                        }
                                        tempServerAlarmInfo.setnLanguage(nLanguage);
                                        tempServerAlarmInfo.setnIOMode(nIOMode);
                                        if (hasAlarmConfig == 1000) {
                                            tempServerAlarmInfo.setHasAlarmConfig(true);
                                        } else {
                                            tempServerAlarmInfo.setHasAlarmConfig(false);
                                        }
                                        if (mainAlarmSwitch == 1000) {
                                            tempServerAlarmInfo.setbMainAlarmSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbMainAlarmSwitch(false);
                                        }
                                        if (motionAlarmSwitch == 1000) {
                                            tempServerAlarmInfo.setbMotionAlarmSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbMotionAlarmSwitch(false);
                                        }
                                        if (PIRAlarmSwitch == 1000) {
                                            tempServerAlarmInfo.setbPIRAlarmSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbPIRAlarmSwitch(false);
                                        }
                                        if (smokeAlarmSwitch == 1000) {
                                            tempServerAlarmInfo.setbSmokeAlarmSwitch(true);
                                        } else {
                                            tempServerAlarmInfo.setbSmokeAlarmSwitch(false);
                                        }
                                    } else {
                                        // The legacy direct reply maps failure states without the
                                        // -12/-11 case used for the newer direct request.
                                        int ifStateSuccess = Functions.BytesToInt(packetBuffer, 8);
                                        switch (ifStateSuccess) {
                                            case 1011:
                                                tempServerAlarmInfo.setnResult(-260);
                                                break;
                                            case 1012:
                                                tempServerAlarmInfo.setnResult(-261);
                                                break;
                                            case 1013:
                                                tempServerAlarmInfo.setnResult(-259);
                                                break;
                                            default:
                                                tempServerAlarmInfo.setnResult(-258);
                                                break;
                                        }
                                    }
                                }
                            }
                            try {
                                if (outputStream != null) outputStream.close();
                                if (inputStream != null) inputStream.close();
                                if (socket != null) socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    AlarmConfigInfo = tempServerAlarmInfo;
                }
                // Server fallback for older devices, with the same arguments as for newer ones.
                if ((AlarmConfigInfo == null || AlarmConfigInfo.getnResult() == -257)) {
                    AlarmConfigInfo = getAlarmConfigFromMR(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID());
                }
            }

            // If getAlarmConfigFromMR itself returned -257, it is called once more here. A device
            // that answers on no route therefore costs one direct attempt and two server attempts,
            // and each can wait about five seconds for its reply.
            if ((AlarmConfigInfo.getnResult() == -257)) {
                AlarmConfigInfo = getAlarmConfigFromMR(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID());
            }
            return AlarmConfigInfo;
        } else {
            // An invalid deviceInfo gives null rather than an object holding an error code.
            return null;
        }
    }

    /**
     * Writes alarmConfig to the device, trying the direct IP route first. It returns -273 for a
     * missing username, -274 when alarmConfig or loginHandle is null, and null for an invalid
     * deviceInfo. Newer devices get a 256-byte command-322 packet, answered by a 32-byte reply
     * with header 422, and fall back to sendAlarmConfigToMR. Older devices get a 412-byte
     * command-122 packet, answered by header 222, and fall back to setAlarmConfigToMR. A result
     * still at -257 after that leads to one more setAlarmConfigToMR call. Only nResult is set on
     * the returned object.
     */
    public static AlarmConfigInfo setAlarmConfig(DeviceInfo deviceInfo, AlarmConfigInfo alarmConfig, LoginHandle loginHandle) {
        if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            String strPassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
            AlarmConfigInfo AlarmConfigInfo = null;
            if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
                AlarmConfigInfo = new AlarmConfigInfo();
                AlarmConfigInfo.setnResult(-273);
                return AlarmConfigInfo;
            }
            if (alarmConfig == null || loginHandle == null) {
                AlarmConfigInfo = new AlarmConfigInfo();
                AlarmConfigInfo.setnResult(-274);
                return AlarmConfigInfo;
            }
            // The three time slots are packed into maps under the same keys the slot parsers read.
            // This list therefore always holds exactly three entries, and every slot is sent,
            // including unused ones, with whatever values alarmConfig holds.
            ArrayList alarmTimeList = new ArrayList();

            HashMap hashMap1 = new HashMap();
            hashMap1.put("alarmStratHour", alarmConfig.getStarthour1());
            hashMap1.put("alarmStratMin", alarmConfig.getStartmin1());
            hashMap1.put("alarmEndHour", alarmConfig.getEndhour1());
            hashMap1.put("alarmEndMin", alarmConfig.getEndmin1());
            alarmTimeList.add(hashMap1);

            HashMap hashMap2 = new HashMap();
            hashMap2.put("alarmStratHour", alarmConfig.getStarthour2());
            hashMap2.put("alarmStratMin", alarmConfig.getStartmin2());
            hashMap2.put("alarmEndHour", alarmConfig.getEndhour2());
            hashMap2.put("alarmEndMin", alarmConfig.getEndmin2());
            alarmTimeList.add(hashMap2);

            HashMap hashMap3 = new HashMap();
            hashMap3.put("alarmStratHour", alarmConfig.getStarthour3());
            hashMap3.put("alarmStratMin", alarmConfig.getStartmin3());
            hashMap3.put("alarmEndHour", alarmConfig.getEndhour3());
            hashMap3.put("alarmEndMin", alarmConfig.getEndmin3());
            alarmTimeList.add(hashMap3);
            LogUtils.i("sdk_test", "alarmInteger ");
            // getAlarmAreaList is iterated here before any network work, so it must not be null.
            // Each element is logged as an Integer.
            for (Object alarmInteger : alarmConfig.getAlarmAreaList()) {
                LogUtils.i("sdk_test", "alarmInteger = " + (Integer) alarmInteger);
            }
            // Same version check as in getAlarmConfig: at or above Functions.SETTING_VERSION the
            // handle-based packet is used.
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    AlarmConfigInfo tempServerAlarmInfo = new AlarmConfigInfo();
                    tempServerAlarmInfo.setnResult(-257);
                    Socket socket = null;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket != null) {
                        boolean isConnected = true;
                        try {
                            if (!socket.isConnected()) {
                                isConnected = false;
                            } else {
                                outputStream = socket.getOutputStream();
                                inputStream = socket.getInputStream();
                            }
                        } catch (IOException e) {
                            isConnected = false;
                        }
                        if (!isConnected) Functions.closeSocket(socket, inputStream, outputStream);
                        if (isConnected) {
                            Arrays.fill(shortPacketBuffer, (byte) 0x0);
                            // The request begins with command 322 at 0, the device id at 4, 0x01
                            // at 8 and the login handle at 9. This is the same header shape as the
                            // command-321 read.
                            Functions.IntToBytes(322, shortPacketBuffer, 0);
                            Functions.IntToBytes(deviceInfo.getnDevID(), shortPacketBuffer, 4);
                            shortPacketBuffer[8] = 0x01;
                            Functions.IntToBytes(loginHandle.getlHandle(), shortPacketBuffer, 9);
                            // The voice, IO and alarm groups use the 1000/1001 encoding at offsets
                            // 13 to 41, each 4 beyond the last. Sub-fields are left unwritten when
                            // their group is absent.
                            if (alarmConfig.isHasVoicePromptsConfig()) {
                                Functions.IntToBytes(1000L, shortPacketBuffer, 13);
                                if (alarmConfig.isbVoicePromptsMainSwitch()) {
                                    Functions.IntToBytes(1000L, shortPacketBuffer, 17);
                                } else {
                                    Functions.IntToBytes(1001L, shortPacketBuffer, 17);
                                }
                                if (alarmConfig.isbAlarmVoiceSwitch()) {
                                    Functions.IntToBytes(1000L, shortPacketBuffer, 21);
                                } else {
                                    Functions.IntToBytes(1001L, shortPacketBuffer, 21);
                                }
                                Functions.IntToBytes(alarmConfig.getnLanguage(), shortPacketBuffer, 25);
                            } else {
                                Functions.IntToBytes(1001L, shortPacketBuffer, 13);
                            }
                            if (alarmConfig.isHasExIOConfig()) {
                                Functions.IntToBytes(1000L, shortPacketBuffer, 29);
                                Functions.IntToBytes(alarmConfig.getnIOMode(), shortPacketBuffer, 33);
                            } else {
                                Functions.IntToBytes(1001L, shortPacketBuffer, 29);
                            }
                            if (alarmConfig.isHasAlarmConfig()) {
                                Functions.IntToBytes(1000L, shortPacketBuffer, 37);
                                if (alarmConfig.isbMainAlarmSwitch())
                                    Functions.IntToBytes(1000L, shortPacketBuffer, 41);
                                else
                                    Functions.IntToBytes(1001L, shortPacketBuffer, 41);
                            } else {
                                Functions.IntToBytes(1001L, shortPacketBuffer, 37);
                            }
                            // The motion switch at 45 is written whether or not hasAlarmConfig is
                            // set. The server packets write it only inside the alarm group.
                            if (alarmConfig.isbMotionAlarmSwitch())
                                Functions.IntToBytes(1000L, shortPacketBuffer, 45);
                            else
                                Functions.IntToBytes(1001L, shortPacketBuffer, 45);

                            // These values come from the maps built at the top of this method.
                            // They equal alarmConfig's getStarthour1 through getEndmin3.
                            int alarmStratHour1 = 0, alarmStratMin1 = 0, alarmEndHour1 = 0, alarmEndMin1 = 0;
                            int alarmStratHour2 = 0, alarmStratMin2 = 0, alarmEndHour2 = 0, alarmEndMin2 = 0;
                            int alarmStratHour3 = 0, alarmStratMin3 = 0, alarmEndHour3 = 0, alarmEndMin3 = 0;

                            if (alarmTimeList.size() > 0) {
                                for (int i = 0; i < alarmTimeList.size(); i++) {
                                    HashMap hashMap = (HashMap) alarmTimeList.get(i);
                                    if (i == 0) {
                                        alarmStratHour1 = (int) hashMap.get("alarmStratHour");
                                        alarmStratMin1 = (int) hashMap.get("alarmStratMin");
                                        alarmEndHour1 = (int) hashMap.get("alarmEndHour");
                                        alarmEndMin1 = (int) hashMap.get("alarmEndMin");

                                    } else if (i == 1) {
                                        alarmStratHour2 = (int) hashMap.get("alarmStratHour");
                                        alarmStratMin2 = (int) hashMap.get("alarmStratMin");
                                        alarmEndHour2 = (int) hashMap.get("alarmEndHour");
                                        alarmEndMin2 = (int) hashMap.get("alarmEndMin");
                                    } else if (i == 2) {
                                        alarmStratHour3 = (int) hashMap.get("alarmStratHour");
                                        alarmStratMin3 = (int) hashMap.get("alarmStratMin");
                                        alarmEndHour3 = (int) hashMap.get("alarmEndHour");
                                        alarmEndMin3 = (int) hashMap.get("alarmEndMin");
                                    }
                                }
                            }

                            // The single-byte fields are a 0x01 marker at 57 and the slot count at
                            // 58. The three seven-byte slots follow at 59, 66 and 73, each with
                            // zero seconds bytes.
                            shortPacketBuffer[57] = 0x01;
                            shortPacketBuffer[58] = (byte) alarmConfig.getCustomAlarmTimeNumber();
                            shortPacketBuffer[59] = (byte) alarmConfig.getServerAlarmSwitch1();
                            shortPacketBuffer[60] = (byte) alarmStratHour1;
                            shortPacketBuffer[61] = (byte) alarmStratMin1;
                            shortPacketBuffer[62] = (byte) 0;
                            shortPacketBuffer[63] = (byte) alarmEndHour1;
                            shortPacketBuffer[64] = (byte) alarmEndMin1;
                            shortPacketBuffer[65] = (byte) 0;
                            shortPacketBuffer[66] = (byte) alarmConfig.getServerAlarmSwitch2();
                            shortPacketBuffer[67] = (byte) alarmStratHour2;
                            shortPacketBuffer[68] = (byte) alarmStratMin2;
                            shortPacketBuffer[69] = (byte) 0;
                            shortPacketBuffer[70] = (byte) alarmEndHour2;
                            shortPacketBuffer[71] = (byte) alarmEndMin2;
                            shortPacketBuffer[72] = (byte) 0;
                            shortPacketBuffer[73] = (byte) alarmConfig.getServerAlarmSwitch3();
                            shortPacketBuffer[74] = (byte) alarmStratHour3;
                            shortPacketBuffer[75] = (byte) alarmStratMin3;
                            shortPacketBuffer[76] = (byte) 0;
                            shortPacketBuffer[77] = (byte) alarmEndHour3;
                            shortPacketBuffer[78] = (byte) alarmEndMin3;
                            shortPacketBuffer[79] = (byte) 0;

                            // AI enable and switch go at 53 and 54. Byte 55 then selects between
                            // area cells and the temperature block, both starting at offset 80.
                            shortPacketBuffer[53] = (byte) alarmConfig.getAiEnable();
                            shortPacketBuffer[54] = (byte) alarmConfig.getAiSwitch();

                            LogUtils.e("Test_5", "aiEnable = " + alarmConfig.getAiEnable() + ",aiSwitch = " + alarmConfig.getAiSwitch() + " ,alarmArea.size(): " + alarmConfig.getAlarmAreaList().size());
                            // Area mode: cells are copied from 80, one byte each. At most 176 fit
                            // before the 256-byte guard ends the loop.
                            if (!alarmConfig.isTemperatureSetting()) {
                                shortPacketBuffer[55] = (byte) 0;
                                //alarm area
                                for (int i = 0; i < alarmConfig.getAlarmAreaList().size(); i++) {
                                    int val = alarmConfig.getAlarmAreaList().get(i);
                                    if (i + 80 >= shortPacketBuffer.length) break;
                                    shortPacketBuffer[i + 80] = (byte) val;
                                    LogUtils.i("TEST_alarm", "run: 局域网 -> alarm area: " + (i + 80));
                                }
                            } else {
                                // Temperature mode fills, in order: has-high, high switch, the
                                // high threshold from 82 and the high sound flag at 84. The same
                                // four follow for low at 85, 86, 87 and 89, then the cry flags at
                                // 90 and 91. The sound flags are written after the thresholds, so
                                // they replace whatever IntToBytes placed at 84 and 89.
                                shortPacketBuffer[55] = (byte) 1;
                                LogUtils.i("TEST_alarm", "run: 局域网 温度设置 -> hasHeighTemperatureAlarmConfig = "
                                        + alarmConfig.isHasHeightTemperatureConfig() + " ,heighTemperatureAlarmSwitch = "
                                        + alarmConfig.isHeightTemperatureAlarmSwitch() + " ,heightTemperatureValues = " +
                                        alarmConfig.getHeightTemperatureValue() + " ,heightTemperatureAlarmSoundSwitch = "
                                        + alarmConfig.isHightTemperatureAlarmSoundSwitch() + " ,hasLowTemperatureAlarmConfig = "
                                        + alarmConfig.isHasLowTemperatureConfig() + " ,lowTemperatureAlarmSwitch = "
                                        + alarmConfig.isLowTemperatureAlarmSwitch() + " ,lowTemperatureValues = " +
                                        alarmConfig.getLowTemperatureValue() + " ,lowTemperatureAlarmSoundSwitch = "
                                        + alarmConfig.isLowTemperatureAlarmSoundSwitch() + " ,hasCryDetectionConfig = "
                                        + alarmConfig.isHasCryDetectionConfig() + " ,cryDetectionSwitch = "
                                        + alarmConfig.isCryDetectionSwitch());
                                //height temperature
                                if (alarmConfig.isHasHeightTemperatureConfig())
                                    shortPacketBuffer[80] = (byte) 1;
                                else shortPacketBuffer[80] = (byte) 0;

                                if (alarmConfig.isHeightTemperatureAlarmSwitch())
                                    shortPacketBuffer[81] = (byte) 1;
                                else shortPacketBuffer[81] = (byte) 0;

                                Functions.IntToBytes(alarmConfig.getHeightTemperatureValue(), shortPacketBuffer, 82);

                                if (alarmConfig.isHightTemperatureAlarmSoundSwitch())
                                    shortPacketBuffer[84] = (byte) 1;
                                else shortPacketBuffer[84] = (byte) 0;

                                //low temperature
                                if (alarmConfig.isHasLowTemperatureConfig())
                                    shortPacketBuffer[85] = (byte) 1;
                                else shortPacketBuffer[85] = (byte) 0;

                                if (alarmConfig.isLowTemperatureAlarmSwitch())
                                    shortPacketBuffer[86] = (byte) 1;
                                else shortPacketBuffer[86] = (byte) 0;

                                Functions.IntToBytes(alarmConfig.getLowTemperatureValue(), shortPacketBuffer, 87);

                                if (alarmConfig.isLowTemperatureAlarmSoundSwitch())
                                    shortPacketBuffer[89] = (byte) 1;
                                else shortPacketBuffer[89] = (byte) 0;

                                //cry
                                if (alarmConfig.isHasCryDetectionConfig())
                                    shortPacketBuffer[90] = (byte) 1;
                                else shortPacketBuffer[90] = (byte) 0;

                                if (alarmConfig.isCryDetectionSwitch())
                                    shortPacketBuffer[91] = (byte) 1;
                                else shortPacketBuffer[91] = (byte) 0;
                            }


                            try {
                                // 256 bytes are sent. On failure the nulled inputStream skips
                                // polling, and the -257 result sends the write to the server
                                // route.
                                outputStream.write(shortPacketBuffer, 0, 256);
                                outputStream.flush();
                            } catch (IOException e) {
                                try {
                                    if (outputStream != null) outputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (inputStream != null) inputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (socket != null) socket.close();
                                } catch (IOException e1) {
                                }
                                outputStream = null;
                                inputStream = null;
                                socket = null;
                            }
                            Arrays.fill(shortPacketBuffer, (byte) 0);
                            boolean flag = false;
                            for (int i = 0; inputStream != null && i < 5; ++i) {
                                try {
                                    // Only 32 bytes are awaited for this reply. That covers the
                                    // header, success word and state word read below.
                                    if (inputStream.available() >= 32) {
                                        inputStream.read(shortPacketBuffer, 0, 32);
                                        flag = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (flag) {
                                int packetHead = Functions.BytesToInt(shortPacketBuffer, 0);
                                int ifSuccess = Functions.BytesToInt(shortPacketBuffer, 4);
                                int ifStateSuccess = Functions.BytesToInt(shortPacketBuffer, 8);
                                // Header 422 is the reply to command 322. Success word 1001 gives
                                // 256, states -12 and -11 give -276, and the rest map to -260,
                                // -261, -259 or -258.
                                if (packetHead == 422) {
                                    Functions.changeMRParam(deviceInfo.getnDevID(), false);
                                    if (ifSuccess == 1001) {
                                        tempServerAlarmInfo.setnResult(256);
                                    } else if (ifStateSuccess == -12 || ifStateSuccess == -11) {
                                        tempServerAlarmInfo.setnResult(-276);
                                    } else {
                                        switch (ifStateSuccess) {
                                            case 1011:
                                                tempServerAlarmInfo.setnResult(-260);
                                                break;
                                            case 1012:
                                                tempServerAlarmInfo.setnResult(-261);
                                                break;
                                            case 1013:
                                                tempServerAlarmInfo.setnResult(-259);
                                                break;
                                            default:
                                                tempServerAlarmInfo.setnResult(-258);
                                                break;
                                        }
                                    }
                                }
                            }
                            try {
                                if (outputStream != null) outputStream.close();
                                if (inputStream != null) inputStream.close();
                                if (socket != null) socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    AlarmConfigInfo = tempServerAlarmInfo;
                }
                if ((AlarmConfigInfo == null || AlarmConfigInfo.getnResult() == -257)) {
                    // Newer devices fall back to sendAlarmConfigToMR. Its packet also carries the
                    // AI bytes and the choice between temperature and area data. Null and 0 are
                    // passed for strMRServer and nMRPort.
                    AlarmConfigInfo = sendAlarmConfigToMR(
                            alarmConfig.getAiEnable(),
                            alarmConfig.getAiSwitch(),
                            alarmConfig.isTemperatureSetting(),
                            alarmConfig.isHasHeightTemperatureConfig(),
                            alarmConfig.isHeightTemperatureAlarmSwitch(),
                            alarmConfig.getHeightTemperatureValue(),
                            alarmConfig.isHightTemperatureAlarmSoundSwitch(),
                            alarmConfig.isHasLowTemperatureConfig(),
                            alarmConfig.isLowTemperatureAlarmSwitch(),
                            alarmConfig.getLowTemperatureValue(),
                            alarmConfig.isLowTemperatureAlarmSoundSwitch(),
                            alarmConfig.isHasCryDetectionConfig(),
                            alarmConfig.isCryDetectionSwitch(),
                            deviceInfo.getStrDomain(),
                            deviceInfo.getnPort(),
                            null,
                            0,
                            deviceInfo.getStrUsername(),
                            strPassword,
                            deviceInfo.getnDevID(),
                            alarmConfig.isHasAlarmConfig(),
                            alarmConfig.isbMainAlarmSwitch(),
                            alarmConfig.isHasVoicePromptsConfig(),
                            alarmConfig.isbAlarmVoiceSwitch(),
                            alarmConfig.isbVoicePromptsMainSwitch(),
                            alarmConfig.getnLanguage(),
                            alarmConfig.isHasExIOConfig(),
                            alarmConfig.getnIOMode(),
                            alarmConfig.isbMotionAlarmSwitch(),
                            alarmConfig.getCustomAlarmTimeNumber(),
                            alarmConfig.getServerAlarmSwitch1(),
                            alarmConfig.getServerAlarmSwitch2(),
                            alarmConfig.getServerAlarmSwitch3(),
                            alarmTimeList,
                            alarmConfig.getAlarmAreaList());
                }
            } else {
                // Older devices: the same connection steps, using the 412-byte command-122 packet
                // that carries username and password.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    AlarmConfigInfo tempServerAlarmInfo = new AlarmConfigInfo();
                    tempServerAlarmInfo.setnResult(-257);
                    Socket socket = null;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket != null) {
                        boolean isConnected = true;
                        try {
                            if (!socket.isConnected()) {
                                isConnected = false;
                            } else {
                                outputStream = socket.getOutputStream();
                                inputStream = socket.getInputStream();
                            }
                        } catch (IOException e) {
                            isConnected = false;
                        }
                        if (!isConnected) Functions.closeSocket(socket, inputStream, outputStream);
                        if (isConnected) {
                            // Legacy write layout: command 122 at 0, username at 4 and password at
                            // 36. The voice group follows at 68 to 80, the IO group at 84 and 88,
                            // and the alarm group at 92 and 96. The motion switch at 100 is
                            // written whatever the alarm flag is. This packet has no field for the
                            // AI bytes, the mode byte or temperature values.
                            Arrays.fill(packetBuffer, (byte) 0x0);
                            Functions.IntToBytes(122, packetBuffer, 0);
                            System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, packetBuffer, 4, deviceInfo.getStrUsername().getBytes().length);
                            System.arraycopy(strPassword.getBytes(), 0, packetBuffer, 36, strPassword.getBytes().length);
                            if (alarmConfig.isHasVoicePromptsConfig()) {
                                Functions.IntToBytes(1000L, packetBuffer, 68);
                                if (alarmConfig.isbVoicePromptsMainSwitch()) {
                                    Functions.IntToBytes(1000L, packetBuffer, 72);
                                } else {
                                    Functions.IntToBytes(1001L, packetBuffer, 72);
                                }
                                if (alarmConfig.isbAlarmVoiceSwitch()) {
                                    Functions.IntToBytes(1000L, packetBuffer, 76);
                                } else {
                                    Functions.IntToBytes(1001L, packetBuffer, 76);
                                }
                                Functions.IntToBytes(alarmConfig.getnLanguage(), packetBuffer, 80);
                            } else {
                                Functions.IntToBytes(1001L, packetBuffer, 68);
                            }
                            if (alarmConfig.isHasExIOConfig()) {
                                Functions.IntToBytes(1000L, packetBuffer, 84);
                                Functions.IntToBytes(alarmConfig.getnIOMode(), packetBuffer, 88);
                            } else {
                                Functions.IntToBytes(1001L, packetBuffer, 84);
                            }
                            if (alarmConfig.isHasAlarmConfig()) {
                                Functions.IntToBytes(1000L, packetBuffer, 92);
                                if (alarmConfig.isbMainAlarmSwitch())
                                    Functions.IntToBytes(1000L, packetBuffer, 96);
                                else
                                    Functions.IntToBytes(1001L, packetBuffer, 96);
                            } else {
                                Functions.IntToBytes(1001L, packetBuffer, 92);
                            }
                            if (alarmConfig.isbMotionAlarmSwitch())
                                Functions.IntToBytes(1000L, packetBuffer, 100);
                            else
                                Functions.IntToBytes(1001L, packetBuffer, 100);

                            int alarmStratHour1 = 0, alarmStratMin1 = 0, alarmEndHour1 = 0, alarmEndMin1 = 0;
                            int alarmStratHour2 = 0, alarmStratMin2 = 0, alarmEndHour2 = 0, alarmEndMin2 = 0;
                            int alarmStratHour3 = 0, alarmStratMin3 = 0, alarmEndHour3 = 0, alarmEndMin3 = 0;

                            if (alarmTimeList.size() > 0) {
                                for (int i = 0; i < alarmTimeList.size(); i++) {
                                    HashMap hashMap = (HashMap) alarmTimeList.get(i);
                                    if (i == 0) {
                                        alarmStratHour1 = (int) hashMap.get("alarmStratHour");
                                        alarmStratMin1 = (int) hashMap.get("alarmStratMin");
                                        alarmEndHour1 = (int) hashMap.get("alarmEndHour");
                                        alarmEndMin1 = (int) hashMap.get("alarmEndMin");

                                    } else if (i == 1) {
                                        alarmStratHour2 = (int) hashMap.get("alarmStratHour");
                                        alarmStratMin2 = (int) hashMap.get("alarmStratMin");
                                        alarmEndHour2 = (int) hashMap.get("alarmEndHour");
                                        alarmEndMin2 = (int) hashMap.get("alarmEndMin");
                                    } else if (i == 2) {
                                        alarmStratHour3 = (int) hashMap.get("alarmStratHour");
                                        alarmStratMin3 = (int) hashMap.get("alarmStratMin");
                                        alarmEndHour3 = (int) hashMap.get("alarmEndHour");
                                        alarmEndMin3 = (int) hashMap.get("alarmEndMin");
                                    }
                                }
                            }

                            // The device id goes at 112, the marker at 116 and the count at 117.
                            // The three slots follow at 118, 125 and 132.
                            Functions.IntToBytes(deviceInfo.getnDevID(), packetBuffer, 112);
                            packetBuffer[116] = 0x01;
                            packetBuffer[117] = (byte) alarmConfig.getCustomAlarmTimeNumber();
                            packetBuffer[118] = (byte) alarmConfig.getServerAlarmSwitch1();
                            packetBuffer[119] = (byte) alarmStratHour1;
                            packetBuffer[120] = (byte) alarmStratMin1;
                            packetBuffer[121] = (byte) 0;
                            packetBuffer[122] = (byte) alarmEndHour1;
                            packetBuffer[123] = (byte) alarmEndMin1;
                            packetBuffer[124] = (byte) 0;
                            packetBuffer[125] = (byte) alarmConfig.getServerAlarmSwitch2();
                            packetBuffer[126] = (byte) alarmStratHour2;
                            packetBuffer[127] = (byte) alarmStratMin2;
                            packetBuffer[128] = (byte) 0;
                            packetBuffer[129] = (byte) alarmEndHour2;
                            packetBuffer[130] = (byte) alarmEndMin2;
                            packetBuffer[131] = (byte) 0;
                            packetBuffer[132] = (byte) alarmConfig.getServerAlarmSwitch3();
                            packetBuffer[133] = (byte) alarmStratHour3;
                            packetBuffer[134] = (byte) alarmStratMin3;
                            packetBuffer[135] = (byte) 0;
                            packetBuffer[136] = (byte) alarmEndHour3;
                            packetBuffer[137] = (byte) alarmEndMin3;
                            packetBuffer[138] = (byte) 0;
                            //alarm area
                            for (int i = 0; i < alarmConfig.getAlarmAreaList().size(); i++) {
                                // Area cells start at 139, so up to 273 fit before the guard stops
                                // at the buffer end. All 412 bytes are sent, so every copied cell
                                // goes out.
                                int val = alarmConfig.getAlarmAreaList().get(i);
                                if (i + 139 >= packetBuffer.length) break;
                                packetBuffer[i + 139] = (byte) val;
                            }

                            try {
                                // A failed write nulls the streams, which skips polling and leaves
                                // -257.
                                outputStream.write(packetBuffer, 0, 412);
                                outputStream.flush();
                            } catch (IOException e) {
                                try {
                                    if (outputStream != null) outputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (inputStream != null) inputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (socket != null) socket.close();
                                } catch (IOException e1) {
                                }
                                outputStream = null;
                                inputStream = null;
                                socket = null;
                            }
                            Arrays.fill(packetBuffer, (byte) 0);
                            boolean flag = false;
                            for (int i = 0; inputStream != null && i < 5; ++i) {
                                try {
                                    if (inputStream.available() >= 412) {
                                        inputStream.read(packetBuffer, 0, 412);
                                        flag = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (flag) {
                                int packetHead = Functions.BytesToInt(packetBuffer, 0);
                                int ifSuccess = Functions.BytesToInt(packetBuffer, 4);
                                int ifStateSuccess = Functions.BytesToInt(packetBuffer, 8);
                                // On the direct route, header 222 calls changeMRParam with false,
                                // while the server-route write helpers pass true for the same
                                // header. Failure states map without a -12/-11 case.
                                if (packetHead == 222) {
                                    Functions.changeMRParam(deviceInfo.getnDevID(), false);
                                    if (ifSuccess == 1001) {
                                        tempServerAlarmInfo.setnResult(256);
                                    } else {
                                        switch (ifStateSuccess) {
                                            case 1011:
                                                tempServerAlarmInfo.setnResult(-260);
                                                break;
                                            case 1012:
                                                tempServerAlarmInfo.setnResult(-261);
                                                break;
                                            case 1013:
                                                tempServerAlarmInfo.setnResult(-259);
                                                break;
                                            default:
                                                tempServerAlarmInfo.setnResult(-258);
                                                break;
                                        }
                                    }
                                }
                            }
                            try {
                                if (outputStream != null) outputStream.close();
                                if (inputStream != null) inputStream.close();
                                if (socket != null) socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    AlarmConfigInfo = tempServerAlarmInfo;
                }
                // Older devices fall back to setAlarmConfigToMR, which sends no AI or temperature
                // data.
                if ((AlarmConfigInfo == null || AlarmConfigInfo.getnResult() == -257)) {
                    AlarmConfigInfo = setAlarmConfigToMR(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID(),
                            alarmConfig.isHasAlarmConfig(),
                            alarmConfig.isbMainAlarmSwitch(),
                            alarmConfig.isHasVoicePromptsConfig(),
                            alarmConfig.isbAlarmVoiceSwitch(),
                            alarmConfig.isbVoicePromptsMainSwitch(),
                            alarmConfig.getnLanguage(),
                            alarmConfig.isHasExIOConfig(),
                            alarmConfig.getnIOMode(),
                            alarmConfig.isbMotionAlarmSwitch(),
                            alarmConfig.getCustomAlarmTimeNumber(),
                            alarmConfig.getServerAlarmSwitch1(),
                            alarmConfig.getServerAlarmSwitch2(),
                            alarmConfig.getServerAlarmSwitch3(),
                            alarmTimeList,
                            alarmConfig.getAlarmAreaList());
                }
            }
            // Whichever route ran, a remaining -257 leads to one more setAlarmConfigToMR call. For
            // a newer device that failed everywhere, this is the third attempt, after the direct
            // try and sendAlarmConfigToMR. AlarmConfigInfo is not null here, because every path
            // above assigns it.
            if (AlarmConfigInfo.getnResult() == -257) {
                AlarmConfigInfo = setAlarmConfigToMR(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID(),
                        alarmConfig.isHasAlarmConfig(),
                        alarmConfig.isbMainAlarmSwitch(),
                        alarmConfig.isHasVoicePromptsConfig(),
                        alarmConfig.isbAlarmVoiceSwitch(),
                        alarmConfig.isbVoicePromptsMainSwitch(),
                        alarmConfig.getnLanguage(),
                        alarmConfig.isHasExIOConfig(),
                        alarmConfig.getnIOMode(),
                        alarmConfig.isbMotionAlarmSwitch(),
                        alarmConfig.getCustomAlarmTimeNumber(),
                        alarmConfig.getServerAlarmSwitch1(),
                        alarmConfig.getServerAlarmSwitch2(),
                        alarmConfig.getServerAlarmSwitch3(),
                        alarmTimeList,
                        alarmConfig.getAlarmAreaList());
            }
            return AlarmConfigInfo;
        } else {
            return null;
        }
    }


    /**
     * Sends one on/off value to the device: 1000 when isSetting is true and 1001 otherwise. It
     * returns an int: 256 on success, -260, -261, -259, -258 or -276 for reported failures, and
     * -257 when no usable reply came. It returns 0 without any network call when deviceInfo is
     * invalid or the username is empty. Newer devices use command 344 with reply header 444, and
     * older ones command 144 with reply 244. Both fall back to a command-881 packet sent to
     * deviceInfo's MR server and port. loginHandle must not be null.
     */
    public static int setOneKeyAlarmSetting(DeviceInfo deviceInfo, boolean isSetting, LoginHandle loginHandle) {
        if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0 && deviceInfo.getStrUsername() != null && deviceInfo.getStrUsername().length() > 0) {
            // result starts at 0 and becomes -257 only when the stored IP passes isIpAddress. If
            // it does not, the server fallback is skipped and 0 is returned.
            int result = 0;
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    result = -257;
                    Socket socket = null;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket != null) {
                        boolean isConnected = true;
                        try {
                            if (!socket.isConnected()) {
                                isConnected = false;
                            } else {
                                outputStream = socket.getOutputStream();
                                inputStream = socket.getInputStream();
                            }
                        } catch (IOException e) {
                            isConnected = false;
                        }
                        if (!isConnected) Functions.closeSocket(socket, inputStream, outputStream);
                        if (isConnected) {
                            Arrays.fill(shortPacketBuffer, (byte) 0x0);

                            // The request carries command 344 at 0, the device id at 4, 0x01 at 8,
                            // the login handle at 9 and the on/off value at 13.
                            Functions.IntToBytes(344, shortPacketBuffer, 0);
                            Functions.IntToBytes(deviceInfo.getnDevID(), shortPacketBuffer, 4);
                            shortPacketBuffer[8] = 0x01;
                            Functions.IntToBytes(loginHandle.getlHandle(), shortPacketBuffer, 9);
                            if (isSetting) {
                                Functions.IntToBytes(1000L, shortPacketBuffer, 13);
                            } else {
                                Functions.IntToBytes(1001L, shortPacketBuffer, 13);
                            }

                            // Here isSent plays the role that nulling the streams plays in
                            // setAlarmConfig. After a failed write, reading, parsing and the final
                            // closes are all skipped, and result stays -257.
                            boolean isSent = true;
                            try {
                                outputStream.write(shortPacketBuffer, 0, 256);
                                outputStream.flush();
                            } catch (IOException e) {
                                try {
                                    if (outputStream != null) outputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (inputStream != null) inputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (socket != null) socket.close();
                                } catch (IOException e1) {
                                }
                                isSent = false;
                            }
                            if (isSent) {
                                Arrays.fill(shortPacketBuffer, (byte) 0);
                                boolean flag = false;
                                for (int i = 0; i < 5; ++i) {
                                    try {
                                        // Polling waits until at least 32 bytes are available,
                                        // then reads up to 256 in one call. Only offsets 0 to 11
                                        // are examined.
                                        if (inputStream.available() >= 32) {
                                            inputStream.read(shortPacketBuffer, 0, 256);
                                            flag = true;
                                            break;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                result = -257;
                                if (flag) {
                                    int packetHead = Functions.BytesToInt(shortPacketBuffer, 0);
                                    int ifSuccess = Functions.BytesToInt(shortPacketBuffer, 4);
                                    int ifStateSuccess = Functions.BytesToInt(shortPacketBuffer, 8);
                                    // Header 444 is the reply to command 344. Unlike the
                                    // alarm-config replies, no changeMRParam call is made. States
                                    // -12 and -11 give -276.
                                    if (packetHead == 444) {
                                        if (ifSuccess == 1001) {
                                            result = 256;
                                        } else if (ifStateSuccess == -12 || ifStateSuccess == -11) {
                                            result = -276;
                                        } else {
                                            switch (ifStateSuccess) {
                                                case 1011:
                                                    result = -260;
                                                    break;
                                                case 1012:
                                                    result = -261;
                                                    break;
                                                case 1013:
                                                    result = -259;
                                                    break;
                                                default:
                                                    result = -258;
                                                    break;
                                            }
                                        }
                                    }
                                }
                                try {
                                    if (outputStream != null) outputStream.close();
                                    if (inputStream != null) inputStream.close();
                                    if (socket != null) socket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                if (result == -257) {
                    // Server fallback. Unlike the alarm-config helpers, it connects with
                    // deviceInfo's own MR server and port rather than null and 0.
                    String strPassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
                    Socket socket = null;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    socket = Functions.connectToMRServer(deviceInfo.getStrMRServer(), deviceInfo.getnMRPort(), 8000, deviceInfo.getnDevID());
                    if (socket != null) {
                        boolean isConnected = true;
                        try {
                            if (!socket.isConnected()) {
                                isConnected = false;
                            } else {
                                outputStream = socket.getOutputStream();
                                inputStream = socket.getInputStream();
                            }
                        } catch (IOException e) {
                            isConnected = false;
                        }
                        // Only a connected socket with both streams goes on. Otherwise result
                        // stays -257.
                        if (isConnected) {
                            Arrays.fill(packetBuffer, (byte) 0x0);
                            // Up to offset 125 the header has the same shape as the alarm-config
                            // server packets, but with command 881. The device id goes at 126,
                            // then 144 at 130, the same value the legacy direct request uses as
                            // its command. The on/off value goes at 134.
                            Functions.IntToBytes(881, packetBuffer, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, 4);
                            if (deviceInfo.getStrDomain() != null) {
                                System.arraycopy(deviceInfo.getStrDomain().getBytes(), 0, packetBuffer, 8, deviceInfo.getStrDomain().getBytes().length);
                            }
                            Functions.IntToBytes(deviceInfo.getnPort(), packetBuffer, 58);
                            if (deviceInfo.getStrUsername() != null) {
                                System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, packetBuffer, 62, deviceInfo.getStrUsername().getBytes().length);
                            }
                            byte[] SendKey = new byte[112];
                            Arrays.fill(SendKey, (byte) 0x0);
                            if (strPassword != null) {
                                packetBuffer[94] = 0x7f;
                                packetBuffer[95] = 0x6f;
                                packetBuffer[96] = 0x5f;
                                packetBuffer[97] = 0x64;
                                String newSessionID = Functions.getCharAndNumr(16);
                                System.arraycopy(newSessionID.getBytes(), 0, packetBuffer, 98, newSessionID.getBytes().length);
                                // Key handling is the same as in getAlarmConfigFromMR: an
                                // encryption failure is only printed, and the packet is still
                                // sent.
                                try {
                                    SendKey = Functions.encrypt(Functions.encrypt(strPassword.getBytes(),
                                            LoginHelper.sRandomKey.getBytes()), newSessionID.getBytes());
                                    System.arraycopy(SendKey, 0, packetBuffer, 114, 12);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Functions.IntToBytes(deviceInfo.getnDevID(), packetBuffer, 126);
                            Functions.IntToBytes(144, packetBuffer, 130);
                            if (isSetting) {
                                Functions.IntToBytes(1000L, packetBuffer, 134);
                            } else {
                                Functions.IntToBytes(1001L, packetBuffer, 134);
                            }

                            // With the default 112-byte key, the tail copied from offset 216
                            // covers 216 to 315.
                            System.arraycopy(SendKey, 12, packetBuffer, 216, SendKey.length - 12);
                            try {
                                // 256 bytes are sent. A failed write closes everything and returns
                                // the current result, which is -257 here.
                                outputStream.write(packetBuffer, 0, 256);
                                outputStream.flush();
                            } catch (IOException e) {
                                try {
                                    if (outputStream != null) outputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (inputStream != null) inputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (socket != null) socket.close();
                                    return result;
                                } catch (IOException e1) {
                                    return result;
                                }

                            }
                            Arrays.fill(packetBuffer, (byte) 0);
                            boolean flag = false;
                            // Up to five one-second checks for a 412-byte reply, as in the other
                            // server-route helpers.
                            for (int i = 0; i < 5; ++i) {
                                try {
                                    if (inputStream.available() >= 412) {
                                        inputStream.read(packetBuffer, 0, 412);
                                        flag = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // result is set to -257 before the reply is checked. That is the value
                            // kept on a timeout or a wrong header.
                            result = -257;
                            if (flag) {
                                int packetHead = Functions.BytesToInt(packetBuffer, 0);
                                int ifSuccess = Functions.BytesToInt(packetBuffer, 4);
                                int ifStateSuccess = Functions.BytesToInt(packetBuffer, 8);
                                // Header 244 marks the reply here. Failure states map without a
                                // -12/-11 case.
                                if (packetHead == 244) {
                                    if (ifSuccess == 1001) {
                                        result = 256;
                                    } else {
                                        switch (ifStateSuccess) {
                                            case 1011:
                                                result = -260;
                                                break;
                                            case 1012:
                                                result = -261;
                                                break;
                                            case 1013:
                                                result = -259;
                                                break;
                                            default:
                                                result = -258;
                                                break;
                                        }
                                    }
                                }
                            }
                            try {
                                if (outputStream != null) outputStream.close();
                                if (inputStream != null) inputStream.close();
                                if (socket != null) socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return result;
            } else {
                // Older devices: a 412-byte command-144 request sent directly to the device.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    result = -257;
                    String strPassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
                    Socket socket = null;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket != null) {
                        boolean isConnected = true;
                        try {
                            if (!socket.isConnected()) {
                                isConnected = false;
                            } else {
                                outputStream = socket.getOutputStream();
                                inputStream = socket.getInputStream();
                            }
                        } catch (IOException e) {
                            isConnected = false;
                        }
                        if (!isConnected) Functions.closeSocket(socket, inputStream, outputStream);
                        if (isConnected) {
                            // The username goes at 4 and the password at 36, each copied only when
                            // non-null. The device id goes at 68 and the on/off value at 72.
                            Arrays.fill(packetBuffer, (byte) 0x0);
                            Functions.IntToBytes(144, packetBuffer, 0);
                            if (deviceInfo.getStrUsername() != null) {
                                System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, packetBuffer, 4, deviceInfo.getStrUsername().getBytes().length);
                            }
                            if (strPassword != null) {
                                System.arraycopy(strPassword.getBytes(), 0, packetBuffer, 36, strPassword.getBytes().length);
                            }
                            Functions.IntToBytes(deviceInfo.getnDevID(), packetBuffer, 68);
                            if (isSetting) {
                                Functions.IntToBytes(1000L, packetBuffer, 72);
                            } else {
                                Functions.IntToBytes(1001L, packetBuffer, 72);
                            }
                            boolean isSent = true;
                            try {
                                outputStream.write(packetBuffer, 0, 412);
                                outputStream.flush();
                            } catch (IOException e) {
                                try {
                                    if (outputStream != null) outputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (inputStream != null) inputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (socket != null) socket.close();
                                } catch (IOException e1) {
                                }
                                isSent = false;
                            }
                            if (isSent) {
                                Arrays.fill(packetBuffer, (byte) 0);

                                boolean flag = false;
                                // The reply must reach 412 available bytes within five one-second
                                // checks. Otherwise result stays -257 and the server fallback
                                // below runs.
                                for (int i = 0; i < 5; ++i) {
                                    try {
                                        if (inputStream.available() >= 412) {
                                            inputStream.read(packetBuffer, 0, 412);
                                            flag = true;
                                            break;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                result = -257;
                                if (flag) {
                                    int packetHead = Functions.BytesToInt(packetBuffer, 0);
                                    int ifSuccess = Functions.BytesToInt(packetBuffer, 4);
                                    int ifStateSuccess = Functions.BytesToInt(packetBuffer, 8);
                                    // The legacy direct reply carries header 244, the same as the
                                    // server reply.
                                    if (packetHead == 244) {
                                        if (ifSuccess == 1001) {
                                            result = 256;
                                        } else {
                                            switch (ifStateSuccess) {
                                                case 1011:
                                                    result = -260;
                                                    break;
                                                case 1012:
                                                    result = -261;
                                                    break;
                                                case 1013:
                                                    result = -259;
                                                    break;
                                                default:
                                                    result = -258;
                                                    break;
                                            }
                                        }
                                    }
                                }
                                try {
                                    if (outputStream != null) outputStream.close();
                                    if (inputStream != null) inputStream.close();
                                    if (socket != null) socket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Same server fallback as for newer devices. It runs only when the direct attempt
                // left -257.
                if (result == -257) {
                    String strPassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
                    Socket socket = null;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    socket = Functions.connectToMRServer(deviceInfo.getStrMRServer(), deviceInfo.getnMRPort(), 8000, deviceInfo.getnDevID());
                    if (socket != null) {
                        boolean isConnected = true;
                        try {
                            if (!socket.isConnected()) {
                                isConnected = false;
                            } else {
                                outputStream = socket.getOutputStream();
                                inputStream = socket.getInputStream();
                            }
                        } catch (IOException e) {
                            isConnected = false;
                        }
                        if (isConnected) {
                            Arrays.fill(packetBuffer, (byte) 0x0);
                            Functions.IntToBytes(881, packetBuffer, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, 4);

                            if (deviceInfo.getStrDomain() != null) {
                                System.arraycopy(deviceInfo.getStrDomain().getBytes(), 0, packetBuffer, 8, deviceInfo.getStrDomain().getBytes().length);
                            }
                            Functions.IntToBytes(deviceInfo.getnPort(), packetBuffer, 58);
                            if (deviceInfo.getStrUsername() != null) {
                                System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, packetBuffer, 62, deviceInfo.getStrUsername().getBytes().length);
                            }
                            byte[] SendKey = new byte[112];
                            Arrays.fill(SendKey, (byte) 0x0);
                            if (strPassword != null) {
                                packetBuffer[94] = 0x7f;
                                packetBuffer[95] = 0x6f;
                                packetBuffer[96] = 0x5f;
                                packetBuffer[97] = 0x64;
                                String newSessionID = Functions.getCharAndNumr(16);
                                System.arraycopy(newSessionID.getBytes(), 0, packetBuffer, 98, newSessionID.getBytes().length);
                                try {
                                    SendKey = Functions.encrypt(Functions.encrypt(strPassword.getBytes(),
                                            LoginHelper.sRandomKey.getBytes()), newSessionID.getBytes());
                                    System.arraycopy(SendKey, 0, packetBuffer, 114, 12);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Functions.IntToBytes(deviceInfo.getnDevID(), packetBuffer, 126);
                            Functions.IntToBytes(144, packetBuffer, 130);
                            if (isSetting) {
                                Functions.IntToBytes(1000L, packetBuffer, 134);
                            } else {
                                Functions.IntToBytes(1001L, packetBuffer, 134);
                            }
                            System.arraycopy(SendKey, 12, packetBuffer, 216, SendKey.length - 12);
                            try {
                                outputStream.write(packetBuffer, 0, 256);
                                outputStream.flush();
                            } catch (IOException e) {
                                try {
                                    if (outputStream != null) outputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    if (inputStream != null) inputStream.close();
                                } catch (IOException e1) {
                                }
                                try {
                                    // The return sits in both the try around the socket close and
                                    // its catch, so either outcome returns -257.
                                    if (socket != null) socket.close();
                                    return result;
                                } catch (IOException e1) {
                                    return result;
                                }
                            }
                            Arrays.fill(packetBuffer, (byte) 0);

                            boolean flag = false;
                            for (int i = 0; i < 5; ++i) {
                                try {
                                    if (inputStream.available() >= 412) {
                                        inputStream.read(packetBuffer, 0, 412);
                                        flag = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            result = -257;
                            if (flag) {
                                int packetHead = Functions.BytesToInt(packetBuffer, 0);
                                int ifSuccess = Functions.BytesToInt(packetBuffer, 4);
                                int ifStateSuccess = Functions.BytesToInt(packetBuffer, 8);
                                if (packetHead == 244) {

                                    if (ifSuccess == 1001) {
                                        result = 256;
                                    } else {
                                        switch (ifStateSuccess) {
                                            case 1011:
                                                result = -260;
                                                break;
                                            case 1012:
                                                result = -261;
                                                break;
                                            case 1013:
                                                result = -259;
                                                break;
                                            default:
                                                result = -258;
                                                break;
                                        }
                                    }
                                }
                            }
                            try {
                                if (outputStream != null) outputStream.close();
                                if (inputStream != null) inputStream.close();
                                if (socket != null) socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return result;
            }
        }
        // Reached only when validation fails, so 0 here means nothing was sent.
        return 0;
    }

}
