/*
 * Queries a device's firmware versions and triggers its update over raw TCP, using fixed-layout
 * byte packets built in two shared static buffers. The three DeviceInfo entry points validate
 * their input and then choose a layout from the login version. Newer logins send a handle-based
 * packet straight to the device IP. Older logins send one carrying username and password. If that
 * attempt is skipped or leaves the result at -257, they fall back to the MR server, either through
 * the MR methods here or through inline copies of them, which send the password encrypted twice.
 * Every exchange writes one request, polls until a whole fixed-size reply is buffered, decodes
 * integers and zero-terminated strings at fixed offsets into a VersionConfigInfo, maps reply codes
 * to result codes, and closes the socket. Because mrBuffer and serverBuffer are static and are
 * zeroed and refilled by each call, their contents belong to whichever call is currently running.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

import logging.LogHelper;
import util.DebugUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * Holds only static methods and static state. Each method builds a fresh VersionConfigInfo whose
 * result starts at -257 and is replaced only by a parsed reply or a validation error. The
 * DeviceInfo entry points return null instead when the device data is missing or not positive.
 */
public class DeviceVersionSetting {
    /**
     * Scratch buffer for every MR server exchange and for the older direct layout. 412 bytes is
     * the largest request or reply size used. Info and update requests to the MR server still send
     * only its first 256 bytes. Each use zeroes it first, so string padding and skipped fields
     * read as zero, and the reply is then read into the same array, replacing the request.
     */
    public static byte[] mrBuffer = new byte[412];
    /**
     * Scratch buffer for the handle-based direct layout, commands 319, 327 and 328. Requests are
     * 256 bytes. Replies are 256 bytes except the 32-byte reply read by setVersionUpdate. It is
     * zeroed before each request is built and again before each read.
     */
    public static byte[] serverBuffer = new byte[256];
    /**
     * Log tag used by every log line in the class except the two UP_TEST lines in
     * setVersionUpdateMRServerEx.
     */
    private static final String TAG = "DeviceVersionInfoAndUpdateEX";

    /**
     * Sends request 119 to the MR server and decodes reply 219 into application, kernel and
     * hardware versions, each with a date, plus update details. Returns -257 if connecting,
     * obtaining streams, writing or reading fails. A 1001 value gives 256 with all fields filled,
     * and descriptors 1011, 1012 and 1013 give -260, -261 and -259. getVersionInfo calls it as the
     * fallback for newer logins, passing null and 0 for the MR host and port arguments.
     */
    public static VersionConfigInfo getVersionInfoMRServerEx(String strDomain, int nPort, String strMRServer, int nMRPort, String strUsername, String strPassword, int nDeviceID) {
        VersionConfigInfo brief = new VersionConfigInfo();
        // -257 survives every failure path below. The DeviceInfo entry points test for exactly
        // this value when deciding whether to fall back, so any new failure path should leave it
        // untouched.
        brief.setnResult(-257);
        // The host is passed as null, so any choice of address is left to connectToMRServer.
        // nMRPort, 8000 and the device ID are handed on unchanged.
        Socket sSocket = Functions.connectToMRServer(null, nMRPort, 8000, nDeviceID);
        String msg;
        // A null socket only logs the message below and returns -257 at the end.
        if (sSocket == null) {
            msg = "getVersionInfoMRServerEX -> sSocket == null";
        } else {
            OutputStream writer = null;
            InputStream reader;
            boolean creatSocketOk;
            try {
                // Returns -257 at once, before the streams are taken and without reaching the
                // final result log.
                if (!sSocket.isConnected()) {
                    LogUtils.i(TAG, "getVersionInfoMRServerEX -> !sSocket.isConnected()");
                    return brief;
                }
                writer = sSocket.getOutputStream();
                reader = sSocket.getInputStream();
                creatSocketOk = true;
            } catch (IOException e) {
                // If either stream cannot be obtained, creatSocketOk stays false and control jumps
                // to the final log with -257 still set.
                reader = null;
                creatSocketOk = false;
            }
            if (creatSocketOk) {
                // Zeroing first matters because every field sits at a fixed offset. The rest of a
                // short string and any slot skipped for a null argument must read as zero bytes.
                Arrays.fill(mrBuffer, (byte) 0);
                // Request layout in bytes: command at 0, OS_PHONE_TYPE at 4, domain from 8, port
                // at 58, username from 62, a four-byte header at 94, the random key from 98, the
                // first 12 ciphertext bytes at 114, device ID at 126, and the remaining ciphertext
                // from 130.
                Functions.IntToBytes(119, mrBuffer, 0);
                Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
                if (strDomain != null) {
                    // The domain has 50 bytes, 8 to 57, before the port field. If it is longer,
                    // its bytes 50 to 53 are overwritten by the port written next. A domain over
                    // 404 bytes would run past the 412-byte buffer and throw.
                    System.arraycopy(strDomain.getBytes(), 0, mrBuffer, 8, strDomain.getBytes().length);
                }
                // The port fills 58 to 61, which leaves 62 to 93, exactly 32 bytes, for the
                // username.
                Functions.IntToBytes(nPort, mrBuffer, 58);
                if (strUsername != null) {
                    // A username longer than 32 bytes spills into 94 onward. There the header
                    // bytes and random key written below overwrite it whenever a password is
                    // given.
                    System.arraycopy(strUsername.getBytes(), 0, mrBuffer, 62, strUsername.getBytes().length);
                }
                // Starts as 112 zero bytes. If the password is null or encryption throws, the
                // later copy still places 100 zero bytes at 130 to 229 and leaves 114 to 125 zero.
                byte[] encrypted = new byte[112];
                Arrays.fill(encrypted, (byte) 0);
                // With a null password, the header at 94 to 97, the key slot and bytes 114 to 125
                // all stay zero from the fill above.
                if (strPassword != null) {
                    // header bytes in front of the random key and the encrypted password
                    mrBuffer[94] = 127;
                    mrBuffer[95] = 111;
                    mrBuffer[96] = 95;
                    mrBuffer[97] = 100;
                    // A fresh key is drawn from getCharAndNumr for every request. With 16
                    // single-byte characters it fills 98 to 113, ending just before the first
                    // ciphertext slot at 114.
                    String randomKey = Functions.getCharAndNumr(16);
                    System.arraycopy(randomKey.getBytes(), 0, mrBuffer, 98, randomKey.getBytes().length);
                    try {
                        // Two layers are applied in order. The password bytes are encrypted with
                        // LoginHelper.sRandomKey, and that output is encrypted again with the
                        // per-request key placed at 98. Swapping the order would change every byte
                        // sent. The ciphertext is then split around the device ID field.
                        encrypted = Functions.encrypt(Functions.encrypt(strPassword.getBytes(), LoginHelper.sRandomKey.getBytes()),
                                randomKey.getBytes());
                        System.arraycopy(encrypted, 0, mrBuffer, 114, 12);
                    } catch (Exception e) {
                        // A failed encryption is only printed. The packet is still sent with the
                        // header and random key in place and encrypted left as the 112 zero bytes.
                        e.printStackTrace();
                    }
                }
                // The device ID sits between the two ciphertext pieces, at 126 to 129, so the tail
                // of the ciphertext starts at 130 rather than 126.
                Functions.IntToBytes(nDeviceID, mrBuffer, 126);
                // Copies encrypted.length - 12 bytes starting at 130. For a 112-byte array that is
                // 100 bytes, ending at 229, which is inside the 256 bytes actually written.
                System.arraycopy(encrypted, 12, mrBuffer, 130, encrypted.length - 12);
                try {
                    // Only the first 256 of the 412 buffer bytes go out for command 119.
                    // Everything the request fills, up to 229 with a 112-byte ciphertext, lies
                    // within them.
                    writer.write(mrBuffer, 0, 256);
                    writer.flush();
                } catch (IOException e) {
                    // On a write failure, every object opened is closed and the failure of each
                    // close is ignored. The method then returns -257 without the final log line.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ex) {
                        }
                    }
                    try {
                        sSocket.close();
                    } catch (IOException ex) {
                    }
                    return brief;
                }
                // The request bytes are cleared before reading, so nothing left from the request
                // can be mistaken for reply data.
                Arrays.fill(mrBuffer, (byte) 0);
                boolean readOk = false;
                int recn = 0;
                // Polls up to 10 times, one second apart, and reads only once available() reports
                // a whole 412-byte reply. A reply that never reaches 412 buffered bytes leaves
                // readOk false and the result at -257 after about ten seconds.
                while (recn < 10) {
                    try {
                        if (reader.available() >= 412) {
                            reader.read(mrBuffer, 0, 412);
                            readOk = true;
                            break;
                        }
                    } catch (IOException e) {
                        // An I/O error while polling ends the loop at once with readOk still
                        // false.
                        e.printStackTrace();
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the current wait short. The attempt is still
                        // counted and polling continues.
                        e.printStackTrace();
                    }
                    recn++;
                }
                if (readOk) {
                    // Reply header: command at 0 and value at 4. Only command 219 is decoded, and
                    // any other command leaves -257.
                    int nResultCmd = Functions.BytesToInt(mrBuffer, 0);
                    int nResultValue = Functions.BytesToInt(mrBuffer, 4);
                    LogUtils.i(TAG, "getVersionInfoMRServerEX -> resultCmd = " + nResultCmd + " resultValue = " + nResultValue);
                    if (nResultCmd == 219) {
                        // Called with true on every MR server path as soon as the expected reply
                        // command arrives, and with false on the direct paths. The call happens
                        // before the reply value is examined.
                        Functions.changeMRParam(nDeviceID, true);
                        if (nResultValue == 1001) {
                            // 256 is set before the body is decoded. The body is a row of fixed
                            // slots, each a zero-terminated string capped at its slot size.
                            brief.setnResult(256);
                            int nLength = 0;
                            // Scans the 64-byte slot 8 to 71 for its first zero byte. For example,
                            // bytes '1', '.', '2', 0 give nLength 3 and the string "1.2". A slot
                            // with no zero yields all 64 bytes.
                            while (nLength < 64 && mrBuffer[nLength + 8] != 0) {
                                nLength++;
                            }
                            // The array is sized to exactly nLength, so no zero padding enters the
                            // String. new String decodes it with the platform default charset.
                            byte[] bAPPVersion = new byte[nLength];
                            Arrays.fill(bAPPVersion, (byte) 0);
                            System.arraycopy(mrBuffer, 8, bAPPVersion, 0, nLength);
                            brief.setStrAPPVersion(new String(bAPPVersion));
                            int nLength2 = 0;
                            // Application date slot: 10 bytes at 72 to 81, directly after the
                            // 64-byte version slot (8 + 64 = 72).
                            while (nLength2 < 10 && mrBuffer[nLength2 + 72] != 0) {
                                nLength2++;
                            }
                            byte[] bAPPVersionDate = new byte[nLength2];
                            Arrays.fill(bAPPVersionDate, (byte) 0);
                            System.arraycopy(mrBuffer, 72, bAPPVersionDate, 0, nLength2);
                            brief.setStrAPPVersionDate(new String(bAPPVersionDate));
                            int nLength3 = 0;
                            // Kernel version slot: 64 bytes at 82 to 145, since 72 + 10 = 82.
                            while (nLength3 < 64 && mrBuffer[nLength3 + 82] != 0) {
                                nLength3++;
                            }
                            byte[] bkelVersion = new byte[nLength3];
                            Arrays.fill(bkelVersion, (byte) 0);
                            System.arraycopy(mrBuffer, 82, bkelVersion, 0, nLength3);
                            brief.setStrKelVersion(new String(bkelVersion));
                            int nLength4 = 0;
                            // Kernel date slot: 10 bytes at 146 to 155.
                            while (nLength4 < 10 && mrBuffer[nLength4 + 146] != 0) {
                                nLength4++;
                            }
                            byte[] bkelVersionDate = new byte[nLength4];
                            Arrays.fill(bkelVersionDate, (byte) 0);
                            System.arraycopy(mrBuffer, 146, bkelVersionDate, 0, nLength4);
                            brief.setStrKelVersionDate(new String(bkelVersionDate));
                            int nLength5 = 0;
                            // Hardware version slot: 64 bytes at 156 to 219.
                            while (nLength5 < 64 && mrBuffer[nLength5 + 156] != 0) {
                                nLength5++;
                            }
                            byte[] bHWVersion = new byte[nLength5];
                            Arrays.fill(bHWVersion, (byte) 0);
                            System.arraycopy(mrBuffer, 156, bHWVersion, 0, nLength5);
                            brief.setStrHWVersion(new String(bHWVersion));
                            int nLength6 = 0;
                            // Hardware date slot: 10 bytes at 220 to 229, ending just before the
                            // single byte at 230.
                            while (nLength6 < 10 && mrBuffer[nLength6 + 220] != 0) {
                                nLength6++;
                            }
                            byte[] bHWVersionDate = new byte[nLength6];
                            Arrays.fill(bHWVersionDate, (byte) 0);
                            System.arraycopy(mrBuffer, 220, bHWVersionDate, 0, nLength6);
                            brief.setStrHWVersionDate(new String(bHWVersionDate));
                            // A raw byte at 230, then a four-byte integer at 231 to 234. The
                            // integer does not start on a multiple of four, so these offsets have
                            // to be kept exactly as they are.
                            brief.setnDeviceVersionUpdateInformation(mrBuffer[230]);
                            brief.setnDeviceVersionUpdate(Functions.BytesToInt(mrBuffer, 231));
                            int nLength7 = 0;
                            // New version name: up to 32 bytes from 235. It is the last slot read
                            // and ends by 266, well inside the 412-byte reply.
                            while (nLength7 < 32 && mrBuffer[nLength7 + 235] != 0) {
                                nLength7++;
                            }
                            byte[] bDeviceNewVersionName = new byte[nLength7];
                            Arrays.fill(bDeviceNewVersionName, (byte) 0);
                            System.arraycopy(mrBuffer, 235, bDeviceNewVersionName, 0, nLength7);
                            brief.setStrDeviceNewVersionName(new String(bDeviceNewVersionName));
                        } else {
                            // Reached for reply 219 with a value other than 1001. The integer at 8
                            // is a descriptor: 1011, 1012 and 1013 give -260, -261 and -259, and
                            // any other descriptor keeps -257.
                            int nResultDesc = Functions.BytesToInt(mrBuffer, 8);
                            LogHelper.log("getVersionInfoMRServerEX -> resultDesc = ", nResultDesc, TAG);
                            switch (nResultDesc) {
                                case 1011:
                                    brief.setnResult(-260);
                                    break;
                                case 1012:
                                    brief.setnResult(-261);
                                    break;
                                case 1013:
                                    brief.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                    // Normal close after the read. writer and reader are both set here, because
                    // this code runs only when creatSocketOk was true.
                    try {
                        writer.close();
                        if (reader != null) {
                            reader.close();
                        }
                        sSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            // Reached after a full exchange and also when the streams could not be obtained. The
            // message reports whatever result brief holds at that point.
            msg = "getVersionInfoMRServerEX -> return result = " + brief.getnResult();
        }
        LogUtils.i(TAG, msg);
        return brief;
    }

    /**
     * Sends request 127 to the MR server and decodes reply 227: old and new version numbers, names
     * and update times, plus a function text. Gives up with -257, without connecting, when
     * pingNetwork fails. Values 1019 and 1020 become the result, 1001 becomes 256, and any other
     * value keeps -257. The version fields are decoded for every 227 reply regardless of value.
     */
    public static VersionConfigInfo getVersionUpdateMRServerEx(String strDomain, int nPort, String strMRServer, int nMRPort, String strUsername, String strPassword, int nDeviceID) {
        LogUtils.i(TAG, "getVersionUpdateMRServerEX: start");
        VersionConfigInfo brief = new VersionConfigInfo();
        brief.setnResult(-257);
        String msg;
        // No socket is opened when pingNetwork reports false. Only the 'net invalid' line is
        // logged, and -257 is returned.
        if (!Functions.pingNetwork()) {
            msg = "getVersionUpdateMRServerEX: net invalid";
        } else {
            // Same call shape as the info request, but with 5000 instead of 8000 as the third
            // argument.
            Socket sSocket = Functions.connectToMRServer(null, nMRPort, 5000, nDeviceID);
            if (sSocket != null) {
                LogUtils.i(TAG, "getVersionUpdateMRServerEX: sSocket succeed");
                OutputStream writer = null;
                InputStream reader;
                boolean creatSocketOk;
                try {
                    // An unconnected socket returns -257 at once, skipping both log lines at the
                    // end.
                    if (!sSocket.isConnected()) {
                        return brief;
                    }
                    writer = sSocket.getOutputStream();
                    reader = sSocket.getInputStream();
                    creatSocketOk = true;
                } catch (IOException e) {
                    // A stream failure leaves creatSocketOk false, so the method falls through to
                    // return -257 without logging.
                    creatSocketOk = false;
                    reader = null;
                }
                if (creatSocketOk) {
                    Arrays.fill(mrBuffer, (byte) 0);
                    // Same byte layout as the request in getVersionInfoMRServerEx. Only the
                    // command differs: 127 here.
                    Functions.IntToBytes(127, mrBuffer, 0);
                    Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
                    // A null domain or username leaves its slot zero instead of failing.
                    if (strDomain != null) {
                        System.arraycopy(strDomain.getBytes(), 0, mrBuffer, 8, strDomain.getBytes().length);
                    }
                    Functions.IntToBytes(nPort, mrBuffer, 58);
                    if (strUsername != null) {
                        System.arraycopy(strUsername.getBytes(), 0, mrBuffer, 62, strUsername.getBytes().length);
                    }
                    byte[] encrypted = new byte[112];
                    Arrays.fill(encrypted, (byte) 0);
                    if (strPassword != null) {
                        // header bytes in front of the random key and the encrypted password
                        mrBuffer[94] = 127;
                        mrBuffer[95] = 111;
                        mrBuffer[96] = 95;
                        mrBuffer[97] = 100;
                        String randomKey = Functions.getCharAndNumr(16);
                        System.arraycopy(randomKey.getBytes(), 0, mrBuffer, 98, randomKey.getBytes().length);
                        try {
                            // Same two-stage encryption. The output of the inner encrypt call is
                            // the input to the outer one with the fresh key.
                            encrypted = Functions.encrypt(Functions.encrypt(strPassword.getBytes(), LoginHelper.sRandomKey.getBytes()),
                                    randomKey.getBytes());
                            System.arraycopy(encrypted, 0, mrBuffer, 114, 12);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Functions.IntToBytes(nDeviceID, mrBuffer, 126);
                    System.arraycopy(encrypted, 12, mrBuffer, 130, encrypted.length - 12);
                    try {
                        writer.write(mrBuffer, 0, 256);
                        writer.flush();
                    } catch (IOException e) {
                        // Unlike the info request, a write failure does not return here. The
                        // streams and socket are closed and then set to null. The null reader
                        // skips the read loop, the null checks skip the final closes, and -257 is
                        // returned.
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException ex) {
                            }
                        }
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ex) {
                            }
                        }
                        try {
                            sSocket.close();
                        } catch (IOException ex) {
                        }
                        writer = null;
                        reader = null;
                        sSocket = null;
                    }
                    // Cleared even after a failed write, because the flow continues to the loop
                    // check instead of returning.
                    Arrays.fill(mrBuffer, (byte) 0);
                    boolean readOk = false;
                    int recn = 0;
                    // The reader != null test is what stops reading after a failed write.
                    // Otherwise there are up to 5 polls, one second apart, for a full 412-byte
                    // reply.
                    while (reader != null && recn < 5) {
                        try {
                            if (reader.available() >= 412) {
                                reader.read(mrBuffer, 0, 412);
                                readOk = true;
                                break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        recn++;
                    }
                    if (readOk) {
                        int nResultCmd = Functions.BytesToInt(mrBuffer, 0);
                        int nResultValue = Functions.BytesToInt(mrBuffer, 4);
                        LogUtils.d(TAG, "getVersionUpdateMRServerEX: " + nResultCmd + " " + nResultValue);
                        // changeMRParam and the field decoding run only for reply command 227.
                        if (nResultCmd == 227) {
                            Functions.changeMRParam(nDeviceID, true);
                            // Only 1019, 1020 and 1001 change the result. For example, a 227 reply
                            // with value 1005 keeps -257 but still fills every field below.
                            if (nResultValue == 1019) {
                                brief.setnResult(1019);
                            } else if (nResultValue == 1020) {
                                brief.setnResult(1020);
                            } else if (nResultValue == 1001) {
                                brief.setnResult(256);
                            }
                            // Reply layout: old number at 8, old name at 12 to 43, old time at 44
                            // to 63, new number at 64, new name at 68 to 99, new time at 100 to
                            // 119, and function text at 120 to 183.
                            brief.setnOldVersionNum(Functions.BytesToInt(mrBuffer, 8));
                            int nLength = 0;
                            // Stops at the first zero or after 32 bytes. Since 12 + 32 = 44, the
                            // next slot begins exactly where this one ends.
                            while (nLength < 32 && mrBuffer[nLength + 12] != 0) {
                                nLength++;
                            }
                            byte[] bOldVersionName = new byte[nLength];
                            Arrays.fill(bOldVersionName, (byte) 0);
                            System.arraycopy(mrBuffer, 12, bOldVersionName, 0, nLength);
                            brief.setStrOldVersionName(new String(bOldVersionName));
                            int nLength2 = 0;
                            while (nLength2 < 20 && mrBuffer[nLength2 + 44] != 0) {
                                nLength2++;
                            }
                            byte[] bOldVersionUpdateTime = new byte[nLength2];
                            Arrays.fill(bOldVersionUpdateTime, (byte) 0);
                            System.arraycopy(mrBuffer, 44, bOldVersionUpdateTime, 0, nLength2);
                            brief.setStrOldVersionUpdateTime(new String(bOldVersionUpdateTime));
                            brief.setnNewVersionNum(Functions.BytesToInt(mrBuffer, 64));
                            int nLength3 = 0;
                            while (nLength3 < 32 && mrBuffer[nLength3 + 68] != 0) {
                                nLength3++;
                            }
                            byte[] bNewVersionName = new byte[nLength3];
                            Arrays.fill(bNewVersionName, (byte) 0);
                            System.arraycopy(mrBuffer, 68, bNewVersionName, 0, nLength3);
                            brief.setStrNewVersionName(new String(bNewVersionName));
                            int nLength4 = 0;
                            // Twenty-byte time slot at 100 to 119, right after the new name slot
                            // that ends at 99.
                            while (nLength4 < 20 && mrBuffer[nLength4 + 100] != 0) {
                                nLength4++;
                            }
                            byte[] bNewVersionUpdateTime = new byte[nLength4];
                            Arrays.fill(bNewVersionUpdateTime, (byte) 0);
                            System.arraycopy(mrBuffer, 100, bNewVersionUpdateTime, 0, nLength4);
                            brief.setStrNewVersionUpdateTime(new String(bNewVersionUpdateTime));
                            int nLength5 = 0;
                            // The widest slot in this reply, 64 bytes, reaching byte 183.
                            while (nLength5 < 64 && mrBuffer[nLength5 + 120] != 0) {
                                nLength5++;
                            }
                            byte[] bNewVersionFunction = new byte[nLength5];
                            Arrays.fill(bNewVersionFunction, (byte) 0);
                            System.arraycopy(mrBuffer, 120, bNewVersionFunction, 0, nLength5);
                            brief.setStrNewVersionFunction(new String(bNewVersionFunction));
                        } else {
                            // This else pairs with the 227 command test, not with the value test.
                            // The descriptor mapping therefore runs only when the reply command is
                            // something other than 227, and changeMRParam is not called in that
                            // case.
                            switch (Functions.BytesToInt(mrBuffer, 8)) {
                                case 1011:
                                    brief.setnResult(-260);
                                    break;
                                case 1012:
                                    brief.setnResult(-261);
                                    break;
                                case 1013:
                                    brief.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Closes whatever is still non-null. After a failed write all three references
                    // are null, so nothing is closed twice.
                    try {
                        if (writer != null) {
                            writer.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                        if (sSocket != null) {
                            sSocket.close();
                        }
                        // Both the normal path and an IOException while closing return brief. The
                        // exception is only printed.
                        return brief;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return brief;
                    }
                }
                // Reached when the streams could not be obtained, returning -257 without any log.
                return brief;
            }
            // Only the null-socket case sets this message. The failed network check set its own
            // message above.
            msg = "getVersionUpdateMRServerEX: sSocket == null";
        }
        LogUtils.i(TAG, msg);
        return brief;
    }

    /**
     * Sends request 128 to the MR server and decodes reply 228. Value 1001 gives 1021; otherwise
     * descriptors 1011 to 1013 give -260, -261 and -259, and anything else keeps -257. Uses the
     * five-argument connectToMRServer with an empty int array and logs nothing. Like
     * setVersionUpdateMRServerEx, and unlike the info and update requests, it writes all 412
     * buffer bytes. setVersionUpdate calls it for older logins.
     */
    public static VersionConfigInfo setVersionUpdateMRServerBasic(String strDomain, int nPort, String strMRServer, int nMRPort, String strUsername, String strPassword, int nDeviceID) {
        VersionConfigInfo brief = new VersionConfigInfo();
        brief.setnResult(-257);
        int[] results = new int[0];
        // reader starts null and is set from socketInput only after the write succeeds. As a
        // result, the read loop and the final reader close run only when the request actually went
        // out.
        InputStream reader = null;
        Socket sSocket = Functions.connectToMRServer(null, nMRPort, 8000, nDeviceID, results);
        // A null socket returns -257 immediately.
        if (sSocket == null) {
            return brief;
        }
        OutputStream writer = null;
        InputStream socketInput;
        boolean creatSocketOk;
        try {
            if (!sSocket.isConnected()) {
                return brief;
            }
            writer = sSocket.getOutputStream();
            socketInput = sSocket.getInputStream();
            creatSocketOk = true;
        } catch (IOException e) {
            creatSocketOk = false;
            socketInput = null;
        }
        if (creatSocketOk) {
            Arrays.fill(mrBuffer, (byte) 0);
            // Same encrypted-password layout as the MR info request, with command 128.
            Functions.IntToBytes(128, mrBuffer, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
            if (strDomain != null) {
                System.arraycopy(strDomain.getBytes(), 0, mrBuffer, 8, strDomain.getBytes().length);
            }
            Functions.IntToBytes(nPort, mrBuffer, 58);
            if (strUsername != null) {
                System.arraycopy(strUsername.getBytes(), 0, mrBuffer, 62, strUsername.getBytes().length);
            }
            byte[] encrypted = new byte[112];
            Arrays.fill(encrypted, (byte) 0);
            if (strPassword != null) {
                // header bytes in front of the random key and the encrypted password
                mrBuffer[94] = 127;
                mrBuffer[95] = 111;
                mrBuffer[96] = 95;
                mrBuffer[97] = 100;
                String randomKey = Functions.getCharAndNumr(16);
                System.arraycopy(randomKey.getBytes(), 0, mrBuffer, 98, randomKey.getBytes().length);
                try {
                    encrypted = Functions.encrypt(Functions.encrypt(strPassword.getBytes(), LoginHelper.sRandomKey.getBytes()),
                            randomKey.getBytes());
                    System.arraycopy(encrypted, 0, mrBuffer, 114, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Functions.IntToBytes(nDeviceID, mrBuffer, 126);
            System.arraycopy(encrypted, 12, mrBuffer, 130, encrypted.length - 12);
            try {
                // The full 412 bytes are written. With the 112-byte default ciphertext, bytes 230
                // to 411 are zero.
                writer.write(mrBuffer, 0, 412);
                writer.flush();
                // Handing the stream to reader here, rather than when it is obtained, is what
                // keeps a failed write away from the read loop.
                reader = socketInput;
            } catch (IOException e) {
                // Closes both streams and the socket and nulls writer and sSocket. reader was
                // never assigned, so the loop and final closes all see null.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ex) {
                    }
                }
                if (socketInput != null) {
                    try {
                        socketInput.close();
                    } catch (IOException ex) {
                    }
                }
                try {
                    sSocket.close();
                } catch (IOException ex) {
                }
                // Nulling these makes the null checks in the closing block skip objects that were
                // already closed.
                sSocket = null;
                writer = null;
            }
            // Clears the request before the reply is read into the same buffer.
            Arrays.fill(mrBuffer, (byte) 0);
            boolean readOk = false;
            int recn = 0;
            // Up to 5 polls, one second apart, for a full 412-byte reply.
            while (reader != null && recn < 5) {
                try {
                    if (reader.available() >= 412) {
                        reader.read(mrBuffer, 0, 412);
                        readOk = true;
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                recn++;
            }
            if (readOk) {
                int nResultCmd = Functions.BytesToInt(mrBuffer, 0);
                int nResultValue = Functions.BytesToInt(mrBuffer, 4);
                // Only reply 228 is decoded. Any other command leaves -257 and skips
                // changeMRParam.
                if (nResultCmd == 228) {
                    Functions.changeMRParam(nDeviceID, true);
                    // Value 1001 gives the result 1021, a different code from the 256 used by the
                    // info and update requests.
                    if (nResultValue == 1001) {
                        brief.setnResult(1021);
                        int nLength = 0;
                        while (nLength < 4 && mrBuffer[nLength + 8] != 0) {
                            nLength++;
                        }
                        byte[] bDeviceParam = new byte[nLength];
                        Arrays.fill(bDeviceParam, (byte) 0);
                        System.arraycopy(mrBuffer, 8, bDeviceParam, 0, nLength);
                        new String(bDeviceParam);
                    } else {
                        // For values other than 1001, the descriptor at 8 selects -260, -261 or
                        // -259 for 1011, 1012 or 1013, and anything else keeps -257. Descriptor
                        // 1022 gets no special case here, unlike in setVersionUpdateMRServerEx.
                        switch (Functions.BytesToInt(mrBuffer, 8)) {
                            case 1011:
                                brief.setnResult(-260);
                                break;
                            case 1012:
                                brief.setnResult(-261);
                                break;
                            case 1013:
                                brief.setnResult(-259);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // Closes only what is still non-null. After a failed write none of the three is.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (sSocket != null) {
                    sSocket.close();
                }
                return brief;
            } catch (IOException e) {
                e.printStackTrace();
                return brief;
            }
        }
        return brief;
    }

    /**
     * Same request and reply as setVersionUpdateMRServerBasic: command 128 and reply 228, with
     * 1001 giving 1021. Differences: it uses the four-argument connectToMRServer, takes reader
     * together with writer, logs under the UP_TEST tag, and passes descriptor 1022 through as the
     * result. setVersionUpdate uses it as the fallback for newer logins and again at the end
     * whenever the result is still -257.
     */
    public static VersionConfigInfo setVersionUpdateMRServerEx(String strDomain, int nPort, String strMRServer, int nMRPort, String strUsername, String strPassword, int nDeviceID) {
        VersionConfigInfo brief = new VersionConfigInfo();
        brief.setnResult(-257);
        // Four-argument call with a null host, nMRPort and 8000, the same as the info request.
        Socket sSocket = Functions.connectToMRServer(null, nMRPort, 8000, nDeviceID);
        if (sSocket == null) {
            return brief;
        }
        OutputStream writer = null;
        InputStream reader;
        boolean creatSocketOk;
        try {
            if (!sSocket.isConnected()) {
                return brief;
            }
            writer = sSocket.getOutputStream();
            reader = sSocket.getInputStream();
            creatSocketOk = true;
        } catch (IOException e) {
            creatSocketOk = false;
            reader = null;
        }
        if (creatSocketOk) {
            Arrays.fill(mrBuffer, (byte) 0);
            // Command 128 in the same encrypted-password layout.
            Functions.IntToBytes(128, mrBuffer, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
            if (strDomain != null) {
                System.arraycopy(strDomain.getBytes(), 0, mrBuffer, 8, strDomain.getBytes().length);
            }
            Functions.IntToBytes(nPort, mrBuffer, 58);
            if (strUsername != null) {
                System.arraycopy(strUsername.getBytes(), 0, mrBuffer, 62, strUsername.getBytes().length);
            }
            byte[] encrypted = new byte[112];
            Arrays.fill(encrypted, (byte) 0);
            if (strPassword != null) {
                // header bytes in front of the random key and the encrypted password
                mrBuffer[94] = 127;
                mrBuffer[95] = 111;
                mrBuffer[96] = 95;
                mrBuffer[97] = 100;
                String randomKey = Functions.getCharAndNumr(16);
                System.arraycopy(randomKey.getBytes(), 0, mrBuffer, 98, randomKey.getBytes().length);
                try {
                    encrypted = Functions.encrypt(Functions.encrypt(strPassword.getBytes(), LoginHelper.sRandomKey.getBytes()),
                            randomKey.getBytes());
                    System.arraycopy(encrypted, 0, mrBuffer, 114, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Functions.IntToBytes(nDeviceID, mrBuffer, 126);
            System.arraycopy(encrypted, 12, mrBuffer, 130, encrypted.length - 12);
            try {
                // Writes all 412 bytes, like the basic variant.
                writer.write(mrBuffer, 0, 412);
                writer.flush();
            } catch (IOException e) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ex) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                    }
                }
                try {
                    sSocket.close();
                } catch (IOException ex) {
                }
                // All three references are nulled so the reader check below skips polling and the
                // closing block skips everything.
                sSocket = null;
                writer = null;
                reader = null;
            }
            Arrays.fill(mrBuffer, (byte) 0);
            boolean readOk = false;
            int recn = 0;
            while (reader != null && recn < 5) {
                try {
                    if (reader.available() >= 412) {
                        reader.read(mrBuffer, 0, 412);
                        readOk = true;
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                recn++;
            }
            if (readOk) {
                int nResultCmd = Functions.BytesToInt(mrBuffer, 0);
                int nResultValue = Functions.BytesToInt(mrBuffer, 4);
                // Logged under UP_TEST rather than TAG, for every reply read, whatever its
                // command.
                LogUtils.e("UP_TEST", "nResultCmd = " + nResultCmd + ", nResultValue = " + nResultValue);
                if (nResultCmd == 228) {
                    Functions.changeMRParam(nDeviceID, true);
                    if (nResultValue == 1001) {
                        brief.setnResult(1021);
                        int nLength = 0;
                        while (nLength < 4 && mrBuffer[nLength + 8] != 0) {
                            nLength++;
                        }
                        byte[] bDeviceParam = new byte[nLength];
                        Arrays.fill(bDeviceParam, (byte) 0);
                        System.arraycopy(mrBuffer, 8, bDeviceParam, 0, nLength);
                        new String(bDeviceParam);
                    } else {
                        // Reached for reply 228 with a value other than 1001. The descriptor at 8
                        // decides the result.
                        int nResultDesc = Functions.BytesToInt(mrBuffer, 8);
                        LogUtils.e("UP_TEST", "nResultDesc = " + nResultDesc);
                        // 1022 becomes the result itself. The other descriptors follow the usual
                        // mapping, so 1012 gives -261, while an unlisted value such as 1050 keeps
                        // -257.
                        if (nResultDesc != 1022) {
                            switch (nResultDesc) {
                                case 1011:
                                    brief.setnResult(-260);
                                    break;
                                case 1012:
                                    brief.setnResult(-261);
                                    break;
                                case 1013:
                                    brief.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            brief.setnResult(1022);
                        }
                    }
                }
            }
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (sSocket != null) {
                    sSocket.close();
                }
                return brief;
            } catch (IOException e) {
                e.printStackTrace();
                return brief;
            }
        }
        return brief;
    }

    /**
     * Validates deviceInfo, asks the device directly for its version info, and falls back to the
     * MR server. Returns null when deviceInfo is null or its device ID or port is not positive.
     * Returns a result of -273 when the username is null or empty. Logins at or above
     * Functions.SETTING_VERSION send the handle-based request 319, with getVersionInfoMRServerEx
     * as fallback. Older logins send request 119 with username and password, with an inline MR
     * exchange as fallback.
     */
    public static VersionConfigInfo getVersionInfo(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        VersionConfigInfo brief;
        if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            // The stored password passes through GlobalDefines.changeDevPwd before any use. The
            // same value feeds the older direct request and every MR fallback.
            String strPassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
            // Checked before loginHandle is first used. An empty username therefore returns -273
            // even when loginHandle is null.
            if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
                VersionConfigInfo errorInfo = new VersionConfigInfo();
                errorInfo.setnResult(-273);
                return errorInfo;
            }
            LogUtils.i(TAG, "getVersionInfo -> loginVersion = " + loginHandle.getVersion());
            // The login version selects the layout. At or above SETTING_VERSION, the 256-byte
            // handle packets use serverBuffer. Below it, the username and password packets use
            // mrBuffer.
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                // The labeled block lets connection and write failures jump straight to the
                // fallback test with brief still at -257, instead of returning from the method.
                serverEx:
                {
                    // An address that isn't an IP skips the direct attempt. brief becomes null,
                    // which the fallback test treats the same as -257.
                    if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                        String strIP = deviceInfo.getStrIP();
                        int nPort = deviceInfo.getnPort();
                        int nDeviceID = deviceInfo.getnDevID();
                        brief = new VersionConfigInfo();
                        brief.setnResult(-257);
                        // Direct connection to the device's own IP and port, with 2000 as the
                        // third argument.
                        Socket sSocket = Functions.connectToServer(strIP, nPort, 2000);
                        String msg;
                        if (sSocket == null) {
                            msg = "getVersionInfoServerEX -> sSocket == null";
                        } else {
                            OutputStream writer = null;
                            InputStream reader;
                            boolean creatSocketOk;
                            try {
                                if (!sSocket.isConnected()) {
                                    LogUtils.i(TAG, "getVersionInfoServerEX -> !sSocket.isConnected()");
                                    // Leaves the block with -257, so the MR fallback runs next.
                                    break serverEx;
                                }
                                writer = sSocket.getOutputStream();
                                reader = sSocket.getInputStream();
                                creatSocketOk = true;
                            } catch (IOException e) {
                                reader = null;
                                creatSocketOk = false;
                            }
                            if (creatSocketOk) {
                                Arrays.fill(serverBuffer, (byte) 0);
                                // Handle-based request: command 319 at 0, device ID at 4, the byte
                                // 1 at 8, and the login handle at 9 to 12. No credentials are
                                // included.
                                Functions.IntToBytes(319, serverBuffer, 0);
                                Functions.IntToBytes(nDeviceID, serverBuffer, 4);
                                serverBuffer[8] = 1;
                                // getlHandle is the only value taken from loginHandle for the
                                // packet itself. getVersion only selects the layout.
                                Functions.IntToBytes(loginHandle.getlHandle(), serverBuffer, 9);
                                try {
                                    writer.write(serverBuffer, 0, 256);
                                    writer.flush();
                                } catch (IOException e) {
                                    if (writer != null) {
                                        try {
                                            writer.close();
                                        } catch (IOException ex) {
                                        }
                                    }
                                    if (reader != null) {
                                        try {
                                            reader.close();
                                        } catch (IOException ex) {
                                        }
                                    }
                                    try {
                                        sSocket.close();
                                    } catch (IOException ex) {
                                    }
                                    // After everything is closed, the jump leaves brief at -257,
                                    // so getVersionInfoMRServerEx runs.
                                    break serverEx;
                                }
                                Arrays.fill(serverBuffer, (byte) 0);
                                boolean readOk = false;
                                int recn = 0;
                                // Up to 10 polls, one second apart, each logging the available
                                // count, until a full 256-byte reply is buffered.
                                while (recn < 10) {
                                    try {
                                        int readSize = reader.available();
                                        LogUtils.i(TAG, "getVersionInfoServerEX: available size = " + readSize);
                                        if (readSize >= 256) {
                                            LogUtils.i(TAG, "getVersionInfoServerEX: read size = "
                                                    + reader.read(serverBuffer, 0, 256));
                                            readOk = true;
                                            break;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    recn++;
                                }
                                DebugUtils.logInfo("getVersionInfoServerEX: reader finish ", readOk, TAG);
                                if (readOk) {
                                    int nResultCmd = Functions.BytesToInt(serverBuffer, 0);
                                    int nResultValue = Functions.BytesToInt(serverBuffer, 4);
                                    LogUtils.i(TAG, "getVersionInfoServerEX -> resultCmd = " + nResultCmd + " resultValue = " + nResultValue);
                                    // Reply 419 uses a different layout from 219: a byte at 8,
                                    // then 32-byte version slots and 10-byte date slots starting
                                    // at 9.
                                    if (nResultCmd == 419) {
                                        // false marks the direct route, in contrast to the true
                                        // passed on the MR paths.
                                        Functions.changeMRParam(nDeviceID, false);
                                        if (nResultValue == 1001) {
                                            brief.setnResult(256);
                                            byte flag = serverBuffer[8];
                                            int nLength = 0;
                                            // Application version: up to 32 bytes at 9 to 40. The
                                            // date slot starts at 9 + 32 = 41.
                                            while (nLength < 32 && serverBuffer[nLength + 9] != 0) {
                                                nLength++;
                                            }
                                            byte[] bAPPVersion = new byte[nLength];
                                            Arrays.fill(bAPPVersion, (byte) 0);
                                            System.arraycopy(serverBuffer, 9, bAPPVersion, 0, nLength);
                                            brief.setStrAPPVersion(new String(bAPPVersion));
                                            int nLength2 = 0;
                                            while (nLength2 < 10 && serverBuffer[nLength2 + 41] != 0) {
                                                nLength2++;
                                            }
                                            byte[] bAPPVersionDate = new byte[nLength2];
                                            Arrays.fill(bAPPVersionDate, (byte) 0);
                                            System.arraycopy(serverBuffer, 41, bAPPVersionDate, 0, nLength2);
                                            brief.setStrAPPVersionDate(new String(bAPPVersionDate));
                                            int nLength3 = 0;
                                            // Kernel version at 51 to 82, right after the
                                            // application date at 41 to 50.
                                            while (nLength3 < 32 && serverBuffer[nLength3 + 51] != 0) {
                                                nLength3++;
                                            }
                                            byte[] bkelVersion = new byte[nLength3];
                                            Arrays.fill(bkelVersion, (byte) 0);
                                            System.arraycopy(serverBuffer, 51, bkelVersion, 0, nLength3);
                                            brief.setStrKelVersion(new String(bkelVersion));
                                            int nLength4 = 0;
                                            // Kernel date at 83 to 92. The hardware version
                                            // follows at 93 to 124.
                                            while (nLength4 < 10 && serverBuffer[nLength4 + 83] != 0) {
                                                nLength4++;
                                            }
                                            byte[] bkelVersionDate = new byte[nLength4];
                                            Arrays.fill(bkelVersionDate, (byte) 0);
                                            System.arraycopy(serverBuffer, 83, bkelVersionDate, 0, nLength4);
                                            brief.setStrKelVersionDate(new String(bkelVersionDate));
                                            int nLength5 = 0;
                                            while (nLength5 < 32 && serverBuffer[nLength5 + 93] != 0) {
                                                nLength5++;
                                            }
                                            byte[] bHWVersion = new byte[nLength5];
                                            Arrays.fill(bHWVersion, (byte) 0);
                                            System.arraycopy(serverBuffer, 93, bHWVersion, 0, nLength5);
                                            brief.setStrHWVersion(new String(bHWVersion));
                                            int nLength6 = 0;
                                            // Hardware date at 125 to 134. The single byte at 135,
                                            // the integer at 136 to 139 and the new name from 140
                                            // follow, all ending by 171 inside the 256-byte reply.
                                            while (nLength6 < 10 && serverBuffer[nLength6 + 125] != 0) {
                                                nLength6++;
                                            }
                                            byte[] bHWVersionDate = new byte[nLength6];
                                            Arrays.fill(bHWVersionDate, (byte) 0);
                                            System.arraycopy(serverBuffer, 125, bHWVersionDate, 0, nLength6);
                                            brief.setStrHWVersionDate(new String(bHWVersionDate));
                                            // The same two update fields as in reply 219, shifted
                                            // from 230 and 231 to 135 and 136.
                                            brief.setnDeviceVersionUpdateInformation(serverBuffer[135]);
                                            brief.setnDeviceVersionUpdate(Functions.BytesToInt(serverBuffer, 136));
                                            int nLength7 = 0;
                                            while (nLength7 < 32 && serverBuffer[nLength7 + 140] != 0) {
                                                nLength7++;
                                            }
                                            byte[] bDeviceNewVersionName = new byte[nLength7];
                                            Arrays.fill(bDeviceNewVersionName, (byte) 0);
                                            System.arraycopy(serverBuffer, 140, bDeviceNewVersionName, 0, nLength7);
                                            brief.setStrDeviceNewVersionName(new String(bDeviceNewVersionName));
                                        } else {
                                            int nResultDesc = Functions.BytesToInt(serverBuffer, 8);
                                            LogHelper.log("getVersionInfoServerEX -> resultDesc = ", nResultDesc, TAG);
                                            // Descriptors -12 and -11 both give -276 before the
                                            // 1011 to 1013 mapping is consulted. Any other
                                            // unmapped descriptor keeps -257 and so triggers the
                                            // MR fallback.
                                            if (nResultDesc == -12 || nResultDesc == -11) {
                                                brief.setnResult(-276);
                                            } else {
                                                switch (nResultDesc) {
                                                    case 1011:
                                                        brief.setnResult(-260);
                                                        break;
                                                    case 1012:
                                                        brief.setnResult(-261);
                                                        break;
                                                    case 1013:
                                                        brief.setnResult(-259);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                                    // Closes the streams and socket whether or not a reply
                                    // arrived. Both streams exist here because the write
                                    // succeeded.
                                    try {
                                        writer.close();
                                        if (reader != null) {
                                            reader.close();
                                        }
                                        sSocket.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                            }
                            msg = "getVersionInfoServerEX -> return result = " + brief.getnResult();
                        }
                        LogUtils.i(TAG, msg);
                    } else {
                        // Null marks that no direct attempt was made.
                        brief = null;
                    }
                }
                // fall back to the MR server when the direct connection gave no result
                if (brief == null || brief.getnResult() == -257) {
                    // The fallback returns a new object, so whatever the direct attempt placed in
                    // brief is replaced completely. It passes null and 0 as the MR host and port
                    // arguments.
                    brief = getVersionInfoMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID());
                }
            } else {
                // Same jump-to-fallback structure for the older layout.
                serverBasic:
                {
                    if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                        String strIP = deviceInfo.getStrIP();
                        int nPort = deviceInfo.getnPort();
                        // Copied without a null check. The validation above has already ensured
                        // the username is non-null and non-empty.
                        String serStrUsername = deviceInfo.getStrUsername();
                        int nDeviceID = deviceInfo.getnDevID();
                        brief = new VersionConfigInfo();
                        brief.setnResult(-257);
                        Socket sSocket = Functions.connectToServer(strIP, nPort, 2000);
                        String msg;
                        if (sSocket == null) {
                            msg = "getVersionInfoServer -> sSocket == null";
                        } else {
                            OutputStream writer = null;
                            InputStream reader;
                            boolean creatSocketOk;
                            try {
                                if (!sSocket.isConnected()) {
                                    LogUtils.i(TAG, "getVersionInfoServer -> !sSocket.isConnected()");
                                    break serverBasic;
                                }
                                writer = sSocket.getOutputStream();
                                reader = sSocket.getInputStream();
                                creatSocketOk = true;
                            } catch (IOException e) {
                                reader = null;
                                creatSocketOk = false;
                            }
                            if (creatSocketOk) {
                                Arrays.fill(mrBuffer, (byte) 0);
                                // Older layout: command 119 at 0, username from 4, password from
                                // 36, device ID at 68. Username and password each get 32 bytes
                                // before the next field, and the whole 412-byte buffer is sent.
                                Functions.IntToBytes(119, mrBuffer, 0);
                                System.arraycopy(serStrUsername.getBytes(), 0, mrBuffer, 4, serStrUsername.getBytes().length);
                                // The changeDevPwd result is copied here as raw bytes. Unlike the
                                // MR requests, there is no header, random key or encryption.
                                System.arraycopy(strPassword.getBytes(), 0, mrBuffer, 36, strPassword.getBytes().length);
                                Functions.IntToBytes(nDeviceID, mrBuffer, 68);
                                try {
                                    writer.write(mrBuffer, 0, 412);
                                    writer.flush();
                                } catch (IOException e) {
                                    if (writer != null) {
                                        try {
                                            writer.close();
                                        } catch (IOException ex) {
                                        }
                                    }
                                    if (reader != null) {
                                        try {
                                            reader.close();
                                        } catch (IOException ex) {
                                        }
                                    }
                                    try {
                                        sSocket.close();
                                    } catch (IOException ex) {
                                    }
                                    // Leaves the block with -257, so the inline MR exchange below
                                    // runs.
                                    break serverBasic;
                                }
                                Arrays.fill(mrBuffer, (byte) 0);
                                boolean readOk = false;
                                int recn = 0;
                                // Only 5 polls here, against 10 for the handle-based request, each
                                // waiting for a full 412 bytes.
                                while (recn < 5) {
                                    try {
                                        if (reader.available() >= 412) {
                                            reader.read(mrBuffer, 0, 412);
                                            readOk = true;
                                            break;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    recn++;
                                }
                                if (readOk) {
                                    int nResultCmd = Functions.BytesToInt(mrBuffer, 0);
                                    int nResultValue = Functions.BytesToInt(mrBuffer, 4);
                                    // Reply 219 here uses the same 64-byte slot layout from 8 as
                                    // in getVersionInfoMRServerEx. It differs only in passing
                                    // false to changeMRParam and logging after the command has
                                    // matched.
                                    if (nResultCmd == 219) {
                                        Functions.changeMRParam(nDeviceID, false);
                                        LogUtils.i(TAG, "getVersionInfoServer -> resultCmd = " + nResultCmd + " resultValue = " + nResultValue);
                                        if (nResultValue == 1001) {
                                            brief.setnResult(256);
                                            int nLength = 0;
                                            while (nLength < 64 && mrBuffer[nLength + 8] != 0) {
                                                nLength++;
                                            }
                                            byte[] bAPPVersion = new byte[nLength];
                                            Arrays.fill(bAPPVersion, (byte) 0);
                                            System.arraycopy(mrBuffer, 8, bAPPVersion, 0, nLength);
                                            brief.setStrAPPVersion(new String(bAPPVersion));
                                            int nLength2 = 0;
                                            while (nLength2 < 10 && mrBuffer[nLength2 + 72] != 0) {
                                                nLength2++;
                                            }
                                            byte[] bAPPVersionDate = new byte[nLength2];
                                            Arrays.fill(bAPPVersionDate, (byte) 0);
                                            System.arraycopy(mrBuffer, 72, bAPPVersionDate, 0, nLength2);
                                            brief.setStrAPPVersionDate(new String(bAPPVersionDate));
                                            int nLength3 = 0;
                                            while (nLength3 < 64 && mrBuffer[nLength3 + 82] != 0) {
                                                nLength3++;
                                            }
                                            byte[] bkelVersion = new byte[nLength3];
                                            Arrays.fill(bkelVersion, (byte) 0);
                                            System.arraycopy(mrBuffer, 82, bkelVersion, 0, nLength3);
                                            brief.setStrKelVersion(new String(bkelVersion));
                                            int nLength4 = 0;
                                            while (nLength4 < 10 && mrBuffer[nLength4 + 146] != 0) {
                                                nLength4++;
                                            }
                                            byte[] bkelVersionDate = new byte[nLength4];
                                            Arrays.fill(bkelVersionDate, (byte) 0);
                                            System.arraycopy(mrBuffer, 146, bkelVersionDate, 0, nLength4);
                                            brief.setStrKelVersionDate(new String(bkelVersionDate));
                                            int nLength5 = 0;
                                            while (nLength5 < 64 && mrBuffer[nLength5 + 156] != 0) {
                                                nLength5++;
                                            }
                                            byte[] bHWVersion = new byte[nLength5];
                                            Arrays.fill(bHWVersion, (byte) 0);
                                            System.arraycopy(mrBuffer, 156, bHWVersion, 0, nLength5);
                                            brief.setStrHWVersion(new String(bHWVersion));
                                            int nLength6 = 0;
                                            while (nLength6 < 10 && mrBuffer[nLength6 + 220] != 0) {
                                                nLength6++;
                                            }
                                            byte[] bHWVersionDate = new byte[nLength6];
                                            Arrays.fill(bHWVersionDate, (byte) 0);
                                            System.arraycopy(mrBuffer, 220, bHWVersionDate, 0, nLength6);
                                            brief.setStrHWVersionDate(new String(bHWVersionDate));
                                            brief.setnDeviceVersionUpdateInformation(mrBuffer[230]);
                                            brief.setnDeviceVersionUpdate(Functions.BytesToInt(mrBuffer, 231));
                                            int nLength7 = 0;
                                            while (nLength7 < 32 && mrBuffer[nLength7 + 235] != 0) {
                                                nLength7++;
                                            }
                                            byte[] bDeviceNewVersionName = new byte[nLength7];
                                            Arrays.fill(bDeviceNewVersionName, (byte) 0);
                                            System.arraycopy(mrBuffer, 235, bDeviceNewVersionName, 0, nLength7);
                                            brief.setStrDeviceNewVersionName(new String(bDeviceNewVersionName));
                                        } else {
                                            int nResultDesc = Functions.BytesToInt(mrBuffer, 8);
                                            LogHelper.log("getVersionInfoServer -> resultDesc = ", nResultDesc, TAG);
                                            switch (nResultDesc) {
                                                case 1011:
                                                    brief.setnResult(-260);
                                                    break;
                                                case 1012:
                                                    brief.setnResult(-261);
                                                    break;
                                                case 1013:
                                                    brief.setnResult(-259);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                                    try {
                                        writer.close();
                                        if (reader != null) {
                                            reader.close();
                                        }
                                        sSocket.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                            }
                            msg = "getVersionInfoServer -> return result = " + brief.getnResult();
                        }
                        LogUtils.i(TAG, msg);
                    } else {
                        brief = null;
                    }
                }
                // The older-layout fallback is an inline copy of the MR info exchange rather than
                // a call to getVersionInfoMRServerEx. It uses the five-argument connectToMRServer
                // with port 0 and polls 5 times instead of 10.
                if (brief == null || brief.getnResult() == -257) {
                    String strDomain = deviceInfo.getStrDomain();
                    int nPort = deviceInfo.getnPort();
                    String strUsername = deviceInfo.getStrUsername();
                    int nDeviceID = deviceInfo.getnDevID();
                    brief = new VersionConfigInfo();
                    brief.setnResult(-257);
                    int[] results = new int[0];
                    InputStream reader = null;
                    // Null host, port 0, 8000 and the device ID, plus an empty int array as the
                    // fifth argument.
                    Socket sSocket = Functions.connectToMRServer(null, 0, 8000, nDeviceID, results);
                    String msg;
                    if (sSocket == null) {
                        msg = "getVersionInfoMRServer -> sSocket == null";
                    } else {
                        OutputStream writer = null;
                        boolean creatSocketOk;
                        try {
                            if (!sSocket.isConnected()) {
                                LogUtils.i(TAG, "getVersionInfoMRServer -> !sSocket.isConnected()");
                                // Returns -257 from getVersionInfo directly, skipping the log
                                // below.
                                return brief;
                            }
                            writer = sSocket.getOutputStream();
                            reader = sSocket.getInputStream();
                            creatSocketOk = true;
                        } catch (IOException e) {
                            // A stream failure skips to the result log with -257.
                            creatSocketOk = false;
                        }
                        if (creatSocketOk) {
                            Arrays.fill(mrBuffer, (byte) 0);
                            // Same encrypted-password packet as getVersionInfoMRServerEx: command
                            // 119, with 256 bytes written.
                            Functions.IntToBytes(119, mrBuffer, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
                            if (strDomain != null) {
                                System.arraycopy(strDomain.getBytes(), 0, mrBuffer, 8, strDomain.getBytes().length);
                            }
                            Functions.IntToBytes(nPort, mrBuffer, 58);
                            if (strUsername != null) {
                                System.arraycopy(strUsername.getBytes(), 0, mrBuffer, 62, strUsername.getBytes().length);
                            }
                            byte[] encrypted = new byte[112];
                            Arrays.fill(encrypted, (byte) 0);
                            if (strPassword != null) {
                                // header bytes in front of the random key and the encrypted password
                                mrBuffer[94] = 127;
                                mrBuffer[95] = 111;
                                mrBuffer[96] = 95;
                                mrBuffer[97] = 100;
                                String randomKey = Functions.getCharAndNumr(16);
                                System.arraycopy(randomKey.getBytes(), 0, mrBuffer, 98, randomKey.getBytes().length);
                                try {
                                    encrypted = Functions.encrypt(Functions.encrypt(strPassword.getBytes(), LoginHelper.sRandomKey.getBytes()),
                                            randomKey.getBytes());
                                    System.arraycopy(encrypted, 0, mrBuffer, 114, 12);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Functions.IntToBytes(nDeviceID, mrBuffer, 126);
                            System.arraycopy(encrypted, 12, mrBuffer, 130, encrypted.length - 12);
                            try {
                                // Only 256 bytes are written, while the reply is still awaited as
                                // 412 bytes.
                                writer.write(mrBuffer, 0, 256);
                                writer.flush();
                            } catch (IOException e) {
                                if (writer != null) {
                                    try {
                                        writer.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                try {
                                    sSocket.close();
                                } catch (IOException ex) {
                                }
                                // A write failure returns -257 from getVersionInfo directly.
                                return brief;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            boolean readOk = false;
                            int recn = 0;
                            // Five polls, one second apart, for a full 412-byte reply.
                            while (recn < 5) {
                                try {
                                    if (reader.available() >= 412) {
                                        reader.read(mrBuffer, 0, 412);
                                        readOk = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                recn++;
                            }
                            if (readOk) {
                                int nResultCmd = Functions.BytesToInt(mrBuffer, 0);
                                int nResultValue = Functions.BytesToInt(mrBuffer, 4);
                                LogUtils.i(TAG, "getVersionInfoMRServer -> resultCmd = " + nResultCmd + " resultValue = " + nResultValue);
                                // Decoded the same way as in getVersionInfoMRServerEx, passing
                                // true to changeMRParam.
                                if (nResultCmd == 219) {
                                    Functions.changeMRParam(nDeviceID, true);
                                    if (nResultValue == 1001) {
                                        brief.setnResult(256);
                                        int nLength = 0;
                                        while (nLength < 64 && mrBuffer[nLength + 8] != 0) {
                                            nLength++;
                                        }
                                        byte[] bAPPVersion = new byte[nLength];
                                        Arrays.fill(bAPPVersion, (byte) 0);
                                        System.arraycopy(mrBuffer, 8, bAPPVersion, 0, nLength);
                                        brief.setStrAPPVersion(new String(bAPPVersion));
                                        int nLength2 = 0;
                                        while (nLength2 < 10 && mrBuffer[nLength2 + 72] != 0) {
                                            nLength2++;
                                        }
                                        byte[] bAPPVersionDate = new byte[nLength2];
                                        Arrays.fill(bAPPVersionDate, (byte) 0);
                                        System.arraycopy(mrBuffer, 72, bAPPVersionDate, 0, nLength2);
                                        brief.setStrAPPVersionDate(new String(bAPPVersionDate));
                                        int nLength3 = 0;
                                        while (nLength3 < 64 && mrBuffer[nLength3 + 82] != 0) {
                                            nLength3++;
                                        }
                                        byte[] bkelVersion = new byte[nLength3];
                                        Arrays.fill(bkelVersion, (byte) 0);
                                        System.arraycopy(mrBuffer, 82, bkelVersion, 0, nLength3);
                                        brief.setStrKelVersion(new String(bkelVersion));
                                        int nLength4 = 0;
                                        while (nLength4 < 10 && mrBuffer[nLength4 + 146] != 0) {
                                            nLength4++;
                                        }
                                        byte[] bkelVersionDate = new byte[nLength4];
                                        Arrays.fill(bkelVersionDate, (byte) 0);
                                        System.arraycopy(mrBuffer, 146, bkelVersionDate, 0, nLength4);
                                        brief.setStrKelVersionDate(new String(bkelVersionDate));
                                        int nLength5 = 0;
                                        while (nLength5 < 64 && mrBuffer[nLength5 + 156] != 0) {
                                            nLength5++;
                                        }
                                        byte[] bHWVersion = new byte[nLength5];
                                        Arrays.fill(bHWVersion, (byte) 0);
                                        System.arraycopy(mrBuffer, 156, bHWVersion, 0, nLength5);
                                        brief.setStrHWVersion(new String(bHWVersion));
                                        int nLength6 = 0;
                                        while (nLength6 < 10 && mrBuffer[nLength6 + 220] != 0) {
                                            nLength6++;
                                        }
                                        byte[] bHWVersionDate = new byte[nLength6];
                                        Arrays.fill(bHWVersionDate, (byte) 0);
                                        System.arraycopy(mrBuffer, 220, bHWVersionDate, 0, nLength6);
                                        brief.setStrHWVersionDate(new String(bHWVersionDate));
                                        brief.setnDeviceVersionUpdateInformation(mrBuffer[230]);
                                        brief.setnDeviceVersionUpdate(Functions.BytesToInt(mrBuffer, 231));
                                        int nLength7 = 0;
                                        while (nLength7 < 32 && mrBuffer[nLength7 + 235] != 0) {
                                            nLength7++;
                                        }
                                        byte[] bDeviceNewVersionName = new byte[nLength7];
                                        Arrays.fill(bDeviceNewVersionName, (byte) 0);
                                        System.arraycopy(mrBuffer, 235, bDeviceNewVersionName, 0, nLength7);
                                        brief.setStrDeviceNewVersionName(new String(bDeviceNewVersionName));
                                    } else {
                                        int nResultDesc = Functions.BytesToInt(mrBuffer, 8);
                                        LogHelper.log("getVersionInfoMRServer -> resultDesc = ", nResultDesc, TAG);
                                        switch (nResultDesc) {
                                            case 1011:
                                                brief.setnResult(-260);
                                                break;
                                            case 1012:
                                                brief.setnResult(-261);
                                                break;
                                            case 1013:
                                                brief.setnResult(-259);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                                try {
                                    writer.close();
                                    if (reader != null) {
                                        reader.close();
                                    }
                                    sSocket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                        }
                        msg = "getVersionInfoMRServer -> return result = " + brief.getnResult();
                    }
                    LogUtils.i(TAG, msg);
                }
            }
        } else {
            // Invalid device data gives null rather than a result code, so callers have to check
            // for null before reading a result.
            brief = null;
        }
        return brief;
    }

    /**
     * Same validation and routing as getVersionInfo, applied to the update-description request.
     * Newer logins send 327 on serverBuffer and expect 427, with getVersionUpdateMRServerEx as
     * fallback. Older logins send 127 with username and password and expect 227, with an inline MR
     * exchange as fallback. Returns null for invalid device data and -273 for an empty username.
     * No labeled block is needed here, because every direct failure leaves brief at -257 and
     * reaches the fallback test.
     */
    public static VersionConfigInfo getVersionUpdate(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        VersionConfigInfo brief;
        if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            // Converted once, then used by the older direct request and both MR fallbacks.
            String strPassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
            if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
                VersionConfigInfo errorInfo = new VersionConfigInfo();
                errorInfo.setnResult(-273);
                return errorInfo;
            }
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                // A non-IP address sets brief to null below, which sends the call straight to the
                // fallback.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    String strIP = deviceInfo.getStrIP();
                    int nPort = deviceInfo.getnPort();
                    int nDeviceID = deviceInfo.getnDevID();
                    LogUtils.i(TAG, "getVersionUpdateServerEX: start " + strIP + " " + nPort);
                    brief = new VersionConfigInfo();
                    brief.setnResult(-257);
                    // Direct connection with 2000 as the third argument, the same as in
                    // getVersionInfo.
                    Socket sSocket = Functions.connectToServer(strIP, nPort, 2000);
                    if (sSocket == null) {
                        LogUtils.i(TAG, "getVersionUpdateServerEX: sSocket == null");
                    } else {
                        OutputStream writer = null;
                        InputStream reader = null;
                        boolean creatSocketOk;
                        try {
                            // A socket that reports not connected is treated like a stream
                            // failure. Nothing is sent and brief keeps -257.
                            if (sSocket.isConnected()) {
                                writer = sSocket.getOutputStream();
                                reader = sSocket.getInputStream();
                                creatSocketOk = true;
                            } else {
                                creatSocketOk = false;
                            }
                        } catch (IOException ex) {
                            reader = null;
                            creatSocketOk = false;
                        }
                        if (creatSocketOk) {
                            Arrays.fill(serverBuffer, (byte) 0);
                            // Same handle-based header as the info request, with command 327.
                            Functions.IntToBytes(327, serverBuffer, 0);
                            Functions.IntToBytes(nDeviceID, serverBuffer, 4);
                            serverBuffer[8] = 1;
                            Functions.IntToBytes(loginHandle.getlHandle(), serverBuffer, 9);
                            try {
                                LogUtils.i(TAG, "getVersionUpdateServerEX: write cmd = 327");
                                writer.write(serverBuffer, 0, 256);
                                writer.flush();
                            } catch (IOException e) {
                                if (writer != null) {
                                    try {
                                        writer.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                try {
                                    sSocket.close();
                                } catch (IOException ex) {
                                }
                                // All three references are nulled, so no read is attempted and the
                                // closes below are skipped.
                                sSocket = null;
                                reader = null;
                                writer = null;
                            }
                            Arrays.fill(serverBuffer, (byte) 0);
                            boolean readOk = false;
                            int recn = 0;
                            // Up to 5 polls, one second apart, each logging the available count,
                            // for a full 256-byte reply.
                            while (reader != null && recn < 5) {
                                try {
                                    int readSize = reader.available();
                                    LogUtils.i(TAG, "getVersionUpdateServerEX; reader size = " + readSize);
                                    if (readSize >= 256) {
                                        reader.read(serverBuffer, 0, 256);
                                        readOk = true;
                                        break;
                                    }
                                } catch (IOException | NullPointerException e) {
                                    // NullPointerException is caught together with IOException,
                                    // and either one ends polling.
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                recn++;
                            }
                            if (readOk) {
                                int nResultCmd = Functions.BytesToInt(serverBuffer, 0);
                                int nResultValue = Functions.BytesToInt(serverBuffer, 4);
                                LogUtils.i(TAG, "getVersionUpdateServerEX: read ok nResultCmd = " + nResultCmd + " nResultValue = " + nResultValue);
                                // Reply 427 is the 227 layout shifted by one byte: a byte at 8,
                                // old number at 9, old name at 13, old time at 45, new number at
                                // 65, new name at 69, new time at 101, and function text at 121 to
                                // 184.
                                if (nResultCmd == 427) {
                                    Functions.changeMRParam(nDeviceID, false);
                                    // Values 1019, 1020 and 1001 set the result as in the MR
                                    // update request. Any other value keeps -257. Through the
                                    // fallback test, that sends the MR update request, whose new
                                    // object discards the fields decoded here.
                                    if (nResultValue == 1019) {
                                        brief.setnResult(1019);
                                    } else if (nResultValue == 1020) {
                                        brief.setnResult(1020);
                                    } else if (nResultValue == 1001) {
                                        brief.setnResult(256);
                                    }
                                    byte flag = serverBuffer[8];
                                    brief.setnOldVersionNum(Functions.BytesToInt(serverBuffer, 9));
                                    int nLength = 0;
                                    while (nLength < 32 && serverBuffer[nLength + 13] != 0) {
                                        nLength++;
                                    }
                                    byte[] bOldVersionName = new byte[nLength];
                                    Arrays.fill(bOldVersionName, (byte) 0);
                                    System.arraycopy(serverBuffer, 13, bOldVersionName, 0, nLength);
                                    brief.setStrOldVersionName(new String(bOldVersionName));
                                    int nLength2 = 0;
                                    while (nLength2 < 20 && serverBuffer[nLength2 + 45] != 0) {
                                        nLength2++;
                                    }
                                    byte[] bOldVersionUpdateTime = new byte[nLength2];
                                    Arrays.fill(bOldVersionUpdateTime, (byte) 0);
                                    System.arraycopy(serverBuffer, 45, bOldVersionUpdateTime, 0, nLength2);
                                    brief.setStrOldVersionUpdateTime(new String(bOldVersionUpdateTime));
                                    brief.setnNewVersionNum(Functions.BytesToInt(serverBuffer, 65));
                                    int nLength3 = 0;
                                    while (nLength3 < 32 && serverBuffer[nLength3 + 69] != 0) {
                                        nLength3++;
                                    }
                                    byte[] bNewVersionName = new byte[nLength3];
                                    Arrays.fill(bNewVersionName, (byte) 0);
                                    System.arraycopy(serverBuffer, 69, bNewVersionName, 0, nLength3);
                                    brief.setStrNewVersionName(new String(bNewVersionName));
                                    int nLength4 = 0;
                                    while (nLength4 < 20 && serverBuffer[nLength4 + 101] != 0) {
                                        nLength4++;
                                    }
                                    byte[] bNewVersionUpdateTime = new byte[nLength4];
                                    Arrays.fill(bNewVersionUpdateTime, (byte) 0);
                                    System.arraycopy(serverBuffer, 101, bNewVersionUpdateTime, 0, nLength4);
                                    brief.setStrNewVersionUpdateTime(new String(bNewVersionUpdateTime));
                                    int nLength5 = 0;
                                    while (nLength5 < 64 && serverBuffer[nLength5 + 121] != 0) {
                                        nLength5++;
                                    }
                                    byte[] bNewVersionFunction = new byte[nLength5];
                                    Arrays.fill(bNewVersionFunction, (byte) 0);
                                    System.arraycopy(serverBuffer, 121, bNewVersionFunction, 0, nLength5);
                                    brief.setStrNewVersionFunction(new String(bNewVersionFunction));
                                } else {
                                    int nResultDesc = Functions.BytesToInt(serverBuffer, 8);
                                    LogHelper.log("getVersionUpdateServerEX: read failed nResultDesc = ", nResultDesc, TAG);
                                    // -12 and -11 give -276. The rest go through the 1011 to 1013
                                    // mapping, and an unmapped descriptor keeps -257, which runs
                                    // the MR fallback.
                                    if (nResultDesc == -12 || nResultDesc == -11) {
                                        brief.setnResult(-276);
                                    } else {
                                        switch (nResultDesc) {
                                            case 1011:
                                                brief.setnResult(-260);
                                                break;
                                            case 1012:
                                                brief.setnResult(-261);
                                                break;
                                            case 1013:
                                                brief.setnResult(-259);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            // Each object is closed only if still set, since a failed write has
                            // already closed and nulled them.
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                                if (reader != null) {
                                    reader.close();
                                }
                                if (sSocket != null) {
                                    sSocket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Null marks the skipped direct attempt for the fallback test.
                    brief = null;
                }
                // fall back to the MR server when the direct connection gave no result
                if (brief == null || brief.getnResult() == -257) {
                    // Passes null and 0 for the MR host and port arguments. The returned object
                    // replaces brief completely.
                    brief = getVersionUpdateMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID());
                }
            } else {
                // Older-login path: the same structure as above, on mrBuffer with 412-byte
                // packets.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    String strIP = deviceInfo.getStrIP();
                    int nPort = deviceInfo.getnPort();
                    // Non-null here thanks to the username validation at the start.
                    String serStrUsername = deviceInfo.getStrUsername();
                    int nDeviceID = deviceInfo.getnDevID();
                    LogUtils.i(TAG, "getVersionUpdateServer: " + strIP + " " + nPort);
                    brief = new VersionConfigInfo();
                    brief.setnResult(-257);
                    Socket sSocket = Functions.connectToServer(strIP, nPort, 2000);
                    if (sSocket == null) {
                        LogUtils.i(TAG, "getVersionUpdateServer: sSocket == nul");
                    } else {
                        OutputStream writer = null;
                        InputStream reader = null;
                        boolean creatSocketOk;
                        try {
                            if (sSocket.isConnected()) {
                                writer = sSocket.getOutputStream();
                                reader = sSocket.getInputStream();
                                creatSocketOk = true;
                            } else {
                                creatSocketOk = false;
                            }
                        } catch (IOException ex) {
                            reader = null;
                            creatSocketOk = false;
                        }
                        if (creatSocketOk) {
                            Arrays.fill(mrBuffer, (byte) 0);
                            // Older update request: command 127, username from 4, password from
                            // 36, device ID at 68.
                            Functions.IntToBytes(127, mrBuffer, 0);
                            System.arraycopy(serStrUsername.getBytes(), 0, mrBuffer, 4, serStrUsername.getBytes().length);
                            System.arraycopy(strPassword.getBytes(), 0, mrBuffer, 36, strPassword.getBytes().length);
                            Functions.IntToBytes(nDeviceID, mrBuffer, 68);
                            try {
                                LogUtils.i(TAG, "getVersionUpdateServer: write cmd = 127");
                                // The whole 412-byte buffer is written for the older layout.
                                writer.write(mrBuffer, 0, 412);
                                writer.flush();
                            } catch (IOException e) {
                                if (writer != null) {
                                    try {
                                        writer.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                try {
                                    sSocket.close();
                                } catch (IOException ex) {
                                }
                                // After closing, all references are nulled so the reader test
                                // skips polling and the closes below skip everything.
                                sSocket = null;
                                writer = null;
                                reader = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            boolean readOk = false;
                            int recn = 0;
                            // Up to 5 polls for a full 412-byte reply, each logging the available
                            // count.
                            while (reader != null && recn < 5) {
                                try {
                                    int readSize = reader.available();
                                    LogUtils.i(TAG, "getVersionUpdateServer: reader size = " + readSize);
                                    if (readSize >= 412) {
                                        reader.read(mrBuffer, 0, 412);
                                        readOk = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                recn++;
                            }
                            if (readOk) {
                                int nResultCmd = Functions.BytesToInt(mrBuffer, 0);
                                int nResultValue = Functions.BytesToInt(mrBuffer, 4);
                                LogUtils.i(TAG, "getVersionUpdateServer: read ok nResultCmd = " + nResultCmd + " nResultValue = " + nResultValue);
                                // Same slot layout as reply 227 in getVersionUpdateMRServerEx,
                                // with false passed to changeMRParam.
                                if (nResultCmd == 227) {
                                    Functions.changeMRParam(nDeviceID, false);
                                    // Every value other than 1019 and 1020 becomes 256, not just
                                    // 1001. A 227 reply on this path therefore never leaves -257
                                    // and never triggers the fallback.
                                    if (nResultValue == 1019) {
                                        brief.setnResult(1019);
                                    } else if (nResultValue == 1020) {
                                        brief.setnResult(1020);
                                    } else {
                                        brief.setnResult(256);
                                    }
                                    brief.setnOldVersionNum(Functions.BytesToInt(mrBuffer, 8));
                                    int nLength = 0;
                                    while (nLength < 32 && mrBuffer[nLength + 12] != 0) {
                                        nLength++;
                                    }
                                    byte[] bOldVersionName = new byte[nLength];
                                    Arrays.fill(bOldVersionName, (byte) 0);
                                    System.arraycopy(mrBuffer, 12, bOldVersionName, 0, nLength);
                                    brief.setStrOldVersionName(new String(bOldVersionName));
                                    int nLength2 = 0;
                                    while (nLength2 < 20 && mrBuffer[nLength2 + 44] != 0) {
                                        nLength2++;
                                    }
                                    byte[] bOldVersionUpdateTime = new byte[nLength2];
                                    Arrays.fill(bOldVersionUpdateTime, (byte) 0);
                                    System.arraycopy(mrBuffer, 44, bOldVersionUpdateTime, 0, nLength2);
                                    brief.setStrOldVersionUpdateTime(new String(bOldVersionUpdateTime));
                                    brief.setnNewVersionNum(Functions.BytesToInt(mrBuffer, 64));
                                    int nLength3 = 0;
                                    while (nLength3 < 32 && mrBuffer[nLength3 + 68] != 0) {
                                        nLength3++;
                                    }
                                    byte[] bNewVersionName = new byte[nLength3];
                                    Arrays.fill(bNewVersionName, (byte) 0);
                                    System.arraycopy(mrBuffer, 68, bNewVersionName, 0, nLength3);
                                    brief.setStrNewVersionName(new String(bNewVersionName));
                                    int nLength4 = 0;
                                    while (nLength4 < 20 && mrBuffer[nLength4 + 100] != 0) {
                                        nLength4++;
                                    }
                                    byte[] bNewVersionUpdateTime = new byte[nLength4];
                                    Arrays.fill(bNewVersionUpdateTime, (byte) 0);
                                    System.arraycopy(mrBuffer, 100, bNewVersionUpdateTime, 0, nLength4);
                                    brief.setStrNewVersionUpdateTime(new String(bNewVersionUpdateTime));
                                    int nLength5 = 0;
                                    while (nLength5 < 64 && mrBuffer[nLength5 + 120] != 0) {
                                        nLength5++;
                                    }
                                    byte[] bNewVersionFunction = new byte[nLength5];
                                    Arrays.fill(bNewVersionFunction, (byte) 0);
                                    System.arraycopy(mrBuffer, 120, bNewVersionFunction, 0, nLength5);
                                    brief.setStrNewVersionFunction(new String(bNewVersionFunction));
                                } else {
                                    // Only replies whose command is not 227 reach this mapping.
                                    int nResultDesc = Functions.BytesToInt(mrBuffer, 8);
                                    LogHelper.log("getVersionUpdateServer: read failed nResultDesc = ", nResultDesc, TAG);
                                    switch (nResultDesc) {
                                        case 1011:
                                            brief.setnResult(-260);
                                            break;
                                        case 1012:
                                            brief.setnResult(-261);
                                            break;
                                        case 1013:
                                            brief.setnResult(-259);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                                if (reader != null) {
                                    reader.close();
                                }
                                if (sSocket != null) {
                                    sSocket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Null marks the skipped direct attempt.
                    brief = null;
                }
                // Inline MR fallback for older logins, with null host, port 0 and 5000 as the
                // third argument. It returns from getVersionUpdate directly once the socket exists
                // and is connected.
                if (brief == null || brief.getnResult() == -257) {
                    String strDomain = deviceInfo.getStrDomain();
                    int nPort = deviceInfo.getnPort();
                    String strUsername = deviceInfo.getStrUsername();
                    int nDeviceID = deviceInfo.getnDevID();
                    brief = new VersionConfigInfo();
                    brief.setnResult(-257);
                    int[] results = new int[0];
                    InputStream reader = null;
                    // Five-argument form with an empty int array as the last argument.
                    Socket sSocket = Functions.connectToMRServer(null, 0, 5000, nDeviceID, results);
                    if (sSocket != null) {
                        OutputStream writer = null;
                        boolean creatSocketOk;
                        try {
                            if (!sSocket.isConnected()) {
                                // An unconnected socket returns -257 from getVersionUpdate.
                                return brief;
                            }
                            writer = sSocket.getOutputStream();
                            reader = sSocket.getInputStream();
                            creatSocketOk = true;
                        } catch (IOException e) {
                            // With creatSocketOk false, nothing is sent and the method returns
                            // -257 at its end.
                            creatSocketOk = false;
                        }
                        if (creatSocketOk) {
                            Arrays.fill(mrBuffer, (byte) 0);
                            Functions.IntToBytes(127, mrBuffer, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
                            if (strDomain != null) {
                                System.arraycopy(strDomain.getBytes(), 0, mrBuffer, 8, strDomain.getBytes().length);
                            }
                            Functions.IntToBytes(nPort, mrBuffer, 58);
                            if (strUsername != null) {
                                System.arraycopy(strUsername.getBytes(), 0, mrBuffer, 62, strUsername.getBytes().length);
                            }
                            byte[] encrypted = new byte[112];
                            Arrays.fill(encrypted, (byte) 0);
                            if (strPassword != null) {
                                // header bytes in front of the random key and the encrypted password
                                mrBuffer[94] = 127;
                                mrBuffer[95] = 111;
                                mrBuffer[96] = 95;
                                mrBuffer[97] = 100;
                                String randomKey = Functions.getCharAndNumr(16);
                                System.arraycopy(randomKey.getBytes(), 0, mrBuffer, 98, randomKey.getBytes().length);
                                try {
                                    encrypted = Functions.encrypt(Functions.encrypt(strPassword.getBytes(), LoginHelper.sRandomKey.getBytes()),
                                            randomKey.getBytes());
                                    System.arraycopy(encrypted, 0, mrBuffer, 114, 12);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Functions.IntToBytes(nDeviceID, mrBuffer, 126);
                            System.arraycopy(encrypted, 12, mrBuffer, 130, encrypted.length - 12);
                            try {
                                // 256 bytes of the encrypted-password packet for command 127.
                                writer.write(mrBuffer, 0, 256);
                                writer.flush();
                            } catch (IOException e) {
                                if (writer != null) {
                                    try {
                                        writer.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                try {
                                    sSocket.close();
                                } catch (IOException ex) {
                                }
                                // Nulled so the read loop and the closes below are skipped after a
                                // failed write.
                                reader = null;
                                sSocket = null;
                                writer = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            boolean readOk = false;
                            int recn = 0;
                            // Up to 5 polls, one second apart, for a full 412-byte reply.
                            while (reader != null && recn < 5) {
                                try {
                                    if (reader.available() >= 412) {
                                        reader.read(mrBuffer, 0, 412);
                                        readOk = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                recn++;
                            }
                            if (readOk) {
                                int nResultCmd = Functions.BytesToInt(mrBuffer, 0);
                                int nResultValue = Functions.BytesToInt(mrBuffer, 4);
                                // Decoded with the same offsets as getVersionUpdateMRServerEx,
                                // passing true to changeMRParam.
                                if (nResultCmd == 227) {
                                    Functions.changeMRParam(nDeviceID, true);
                                    // As on the older direct path, any value other than 1019 and
                                    // 1020 becomes 256.
                                    if (nResultValue == 1019) {
                                        brief.setnResult(1019);
                                    } else if (nResultValue == 1020) {
                                        brief.setnResult(1020);
                                    } else {
                                        brief.setnResult(256);
                                    }
                                    brief.setnOldVersionNum(Functions.BytesToInt(mrBuffer, 8));
                                    int nLength = 0;
                                    while (nLength < 32 && mrBuffer[nLength + 12] != 0) {
                                        nLength++;
                                    }
                                    byte[] bOldVersionName = new byte[nLength];
                                    Arrays.fill(bOldVersionName, (byte) 0);
                                    System.arraycopy(mrBuffer, 12, bOldVersionName, 0, nLength);
                                    brief.setStrOldVersionName(new String(bOldVersionName));
                                    int nLength2 = 0;
                                    while (nLength2 < 20 && mrBuffer[nLength2 + 44] != 0) {
                                        nLength2++;
                                    }
                                    byte[] bOldVersionUpdateTime = new byte[nLength2];
                                    Arrays.fill(bOldVersionUpdateTime, (byte) 0);
                                    System.arraycopy(mrBuffer, 44, bOldVersionUpdateTime, 0, nLength2);
                                    brief.setStrOldVersionUpdateTime(new String(bOldVersionUpdateTime));
                                    brief.setnNewVersionNum(Functions.BytesToInt(mrBuffer, 64));
                                    int nLength3 = 0;
                                    while (nLength3 < 32 && mrBuffer[nLength3 + 68] != 0) {
                                        nLength3++;
                                    }
                                    byte[] bNewVersionName = new byte[nLength3];
                                    Arrays.fill(bNewVersionName, (byte) 0);
                                    System.arraycopy(mrBuffer, 68, bNewVersionName, 0, nLength3);
                                    brief.setStrNewVersionName(new String(bNewVersionName));
                                    int nLength4 = 0;
                                    while (nLength4 < 20 && mrBuffer[nLength4 + 100] != 0) {
                                        nLength4++;
                                    }
                                    byte[] bNewVersionUpdateTime = new byte[nLength4];
                                    Arrays.fill(bNewVersionUpdateTime, (byte) 0);
                                    System.arraycopy(mrBuffer, 100, bNewVersionUpdateTime, 0, nLength4);
                                    brief.setStrNewVersionUpdateTime(new String(bNewVersionUpdateTime));
                                    int nLength5 = 0;
                                    while (nLength5 < 64 && mrBuffer[nLength5 + 120] != 0) {
                                        nLength5++;
                                    }
                                    byte[] bNewVersionFunction = new byte[nLength5];
                                    Arrays.fill(bNewVersionFunction, (byte) 0);
                                    System.arraycopy(mrBuffer, 120, bNewVersionFunction, 0, nLength5);
                                    brief.setStrNewVersionFunction(new String(bNewVersionFunction));
                                } else {
                                    // Only replies with a command other than 227 reach this
                                    // switch, and it does no logging.
                                    switch (Functions.BytesToInt(mrBuffer, 8)) {
                                        case 1011:
                                            brief.setnResult(-260);
                                            break;
                                        case 1012:
                                            brief.setnResult(-261);
                                            break;
                                        case 1013:
                                            brief.setnResult(-259);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                                if (reader != null) {
                                    reader.close();
                                }
                                if (sSocket != null) {
                                    sSocket.close();
                                }
                                // Returns directly from getVersionUpdate on both the normal and
                                // the exception path.
                                return brief;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return brief;
                            }
                        }
                    }
                }
            }
        } else {
            brief = null;
        }
        return brief;
    }

    /**
     * Sends the update-setting command: 328 (reply 428) on newer logins and 128 (reply 228) on
     * older ones. Value 1001 gives 1021. On the newer direct path, descriptor 1022 passes through
     * and -12 and -11 give -276. Validation and the null and -273 returns match getVersionInfo.
     * After the direct attempt and its fallback, a result still at -257 triggers one more round
     * that ends with setVersionUpdateMRServerEx.
     */
    public static VersionConfigInfo setVersionUpdate(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        VersionConfigInfo brief;
        if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            String strPassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
            if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
                VersionConfigInfo errorInfo = new VersionConfigInfo();
                errorInfo.setnResult(-273);
                return errorInfo;
            }
            // Newer logins use serverBuffer with command 328. Older logins use mrBuffer with
            // command 128.
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    String strIP = deviceInfo.getStrIP();
                    int nPort = deviceInfo.getnPort();
                    int nDeviceID = deviceInfo.getnDevID();
                    brief = new VersionConfigInfo();
                    brief.setnResult(-257);
                    Socket sSocket = Functions.connectToServer(strIP, nPort, 2000);
                    if (sSocket != null) {
                        OutputStream writer = null;
                        InputStream reader = null;
                        boolean creatSocketOk;
                        try {
                            // A socket that reports not connected skips the exchange with -257.
                            if (sSocket.isConnected()) {
                                writer = sSocket.getOutputStream();
                                reader = sSocket.getInputStream();
                                creatSocketOk = true;
                            } else {
                                creatSocketOk = false;
                            }
                        } catch (IOException ex) {
                            creatSocketOk = false;
                            reader = null;
                        }
                        if (creatSocketOk) {
                            Arrays.fill(serverBuffer, (byte) 0);
                            // Handle-based header with command 328 at 0, device ID at 4, the byte
                            // 1 at 8 and the handle at 9.
                            Functions.IntToBytes(328, serverBuffer, 0);
                            Functions.IntToBytes(nDeviceID, serverBuffer, 4);
                            serverBuffer[8] = 1;
                            Functions.IntToBytes(loginHandle.getlHandle(), serverBuffer, 9);
                            try {
                                writer.write(serverBuffer, 0, 256);
                                writer.flush();
                            } catch (IOException e) {
                                if (writer != null) {
                                    try {
                                        writer.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                try {
                                    sSocket.close();
                                } catch (IOException ex) {
                                }
                                // Nulled so polling and the final closes are skipped.
                                writer = null;
                                reader = null;
                                sSocket = null;
                            }
                            Arrays.fill(serverBuffer, (byte) 0);
                            boolean readOk = false;
                            int recn = 0;
                            while (reader != null && recn < 5) {
                                try {
                                    // Waits for only 32 available bytes rather than 256. The
                                    // fields used end at byte 11: command at 0, value at 4 and
                                    // descriptor at 8.
                                    if (reader.available() >= 32) {
                                        reader.read(serverBuffer, 0, 32);
                                        readOk = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                recn++;
                            }
                            if (readOk) {
                                int nResultCmd = Functions.BytesToInt(serverBuffer, 0);
                                int nResultValue = Functions.BytesToInt(serverBuffer, 4);
                                // Only reply 428 is decoded. Any other command keeps -257 and
                                // leads to the MR fallback.
                                if (nResultCmd == 428) {
                                    Functions.changeMRParam(nDeviceID, false);
                                    // 1001 gives the result 1021, the same code the MR variants
                                    // use for this command.
                                    if (nResultValue == 1001) {
                                        brief.setnResult(1021);
                                        int nLength = 0;
                                        while (nLength < 4 && serverBuffer[nLength + 8] != 0) {
                                            nLength++;
                                        }
                                        byte[] bDeviceParam = new byte[nLength];
                                        Arrays.fill(bDeviceParam, (byte) 0);
                                        System.arraycopy(serverBuffer, 8, bDeviceParam, 0, nLength);
                                        new String(bDeviceParam);
                                    } else {
                                        int nResultDesc = Functions.BytesToInt(serverBuffer, 8);
                                        // Order of checks: -12 or -11 give -276, then 1022 stays
                                        // 1022, then 1011 to 1013 give -260, -261 and -259. For
                                        // example, descriptor 1013 yields -259, and 1050 keeps
                                        // -257.
                                        if (nResultDesc != -12 && nResultDesc != -11) {
                                            if (nResultDesc != 1022) {
                                                switch (nResultDesc) {
                                                    case 1011:
                                                        brief.setnResult(-260);
                                                        break;
                                                    case 1012:
                                                        brief.setnResult(-261);
                                                        break;
                                                    case 1013:
                                                        brief.setnResult(-259);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } else {
                                                brief.setnResult(1022);
                                            }
                                        } else {
                                            brief.setnResult(-276);
                                        }
                                    }
                                }
                            }
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                                if (reader != null) {
                                    reader.close();
                                }
                                if (sSocket != null) {
                                    sSocket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Null marks the skipped direct attempt.
                    brief = null;
                }
                // fall back to the MR server when the direct connection gave no result
                if (brief == null || brief.getnResult() == -257) {
                    // Newer-login fallback to setVersionUpdateMRServerEx, with a null host and
                    // port 0.
                    brief = setVersionUpdateMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID());
                }
            } else {
                // Older-login path: the username and password packet on mrBuffer, with a 412-byte
                // request and reply.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    String strIP = deviceInfo.getStrIP();
                    int nPort = deviceInfo.getnPort();
                    String serStrUsername = deviceInfo.getStrUsername();
                    int nDeviceID = deviceInfo.getnDevID();
                    brief = new VersionConfigInfo();
                    brief.setnResult(-257);
                    Socket sSocket = Functions.connectToServer(strIP, nPort, 2000);
                    if (sSocket != null) {
                        OutputStream writer = null;
                        InputStream reader = null;
                        boolean creatSocketOk;
                        try {
                            if (sSocket.isConnected()) {
                                writer = sSocket.getOutputStream();
                                reader = sSocket.getInputStream();
                                creatSocketOk = true;
                            } else {
                                creatSocketOk = false;
                            }
                        } catch (IOException ex) {
                            creatSocketOk = false;
                            reader = null;
                        }
                        if (creatSocketOk) {
                            Arrays.fill(mrBuffer, (byte) 0);
                            // Older layout: command 128, username at 4, password at 36, device ID
                            // at 68.
                            Functions.IntToBytes(128, mrBuffer, 0);
                            System.arraycopy(serStrUsername.getBytes(), 0, mrBuffer, 4, serStrUsername.getBytes().length);
                            System.arraycopy(strPassword.getBytes(), 0, mrBuffer, 36, strPassword.getBytes().length);
                            Functions.IntToBytes(nDeviceID, mrBuffer, 68);
                            try {
                                writer.write(mrBuffer, 0, 412);
                                writer.flush();
                            } catch (IOException e) {
                                if (writer != null) {
                                    try {
                                        writer.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException ex) {
                                    }
                                }
                                try {
                                    sSocket.close();
                                } catch (IOException ex) {
                                }
                                writer = null;
                                reader = null;
                                sSocket = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            boolean readOk = false;
                            int recn = 0;
                            // Up to 5 polls, one second apart, for a full 412-byte reply.
                            while (reader != null && recn < 5) {
                                try {
                                    if (reader.available() >= 412) {
                                        reader.read(mrBuffer, 0, 412);
                                        readOk = true;
                                        break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                recn++;
                            }
                            if (readOk) {
                                int nResultCmd = Functions.BytesToInt(mrBuffer, 0);
                                int nResultValue = Functions.BytesToInt(mrBuffer, 4);
                                // Reply 228 with false passed to changeMRParam. 1001 gives 1021.
                                if (nResultCmd == 228) {
                                    Functions.changeMRParam(nDeviceID, false);
                                    if (nResultValue == 1001) {
                                        brief.setnResult(1021);
                                        int nLength = 0;
                                        while (nLength < 4 && mrBuffer[nLength + 8] != 0) {
                                            nLength++;
                                        }
                                        byte[] bDeviceParam = new byte[nLength];
                                        Arrays.fill(bDeviceParam, (byte) 0);
                                        System.arraycopy(mrBuffer, 8, bDeviceParam, 0, nLength);
                                        new String(bDeviceParam);
                                    } else {
                                        // The older direct path has no 1022 or -276 case. Only
                                        // 1011 to 1013 change the result.
                                        switch (Functions.BytesToInt(mrBuffer, 8)) {
                                            case 1011:
                                                brief.setnResult(-260);
                                                break;
                                            case 1012:
                                                brief.setnResult(-261);
                                                break;
                                            case 1013:
                                                brief.setnResult(-259);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                                if (reader != null) {
                                    reader.close();
                                }
                                if (sSocket != null) {
                                    sSocket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    brief = null;
                }
                // Older logins fall back to setVersionUpdateMRServerBasic.
                if (brief == null || brief.getnResult() == -257) {
                    brief = setVersionUpdateMRServerBasic(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID());
                }
            }
            // brief is never null here, because every fallback above returns a new object. If -257
            // has survived both attempts, another round follows.
            if (brief.getnResult() == -257) {
                // Older logins repeat setVersionUpdateMRServerBasic first, and its return value is
                // not assigned.
                if (loginHandle.getVersion() < Functions.SETTING_VERSION) {
                    setVersionUpdateMRServerBasic(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID());
                }
                // Every login then sends setVersionUpdateMRServerEx, and its return value becomes
                // the final result.
                brief = setVersionUpdateMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID());
            }
        } else {
            // Invalid device data returns null, as in the other two entry points.
            brief = null;
        }
        return brief;
    }
}
