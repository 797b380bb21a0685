/*
 * Reads and writes a device's clock settings over raw TCP: the time type, the time text, the
 * time-zone index and flag, and a signed offset. It packs fixed-offset binary requests into two
 * static byte arrays and parses fixed-offset binary replies. Each public method first sends to the
 * device's own IP and port when Functions.isIpAddress accepts the IP string. It uses a newer
 * layout when the login handle's version reaches Functions.SETTING_VERSION and an older one
 * otherwise. If that attempt leaves no object or the preset code -257, the request is repeated
 * over a socket from Functions.connectToMRServer. The outcome is returned in a DateTimeConfigInfo
 * whose nResult is 256 on success.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * Every member is static and the class keeps no other state. Each call rebuilds its request from
 * the DeviceInfo, the LoginHandle and the values passed in. It then works inside one of the two
 * shared buffers below.
 */
public class DeviceDateTimeSetting {
    /**
     * This 412-byte buffer serves the older direct layout and every relay request and reply. Relay
     * requests write only bytes 0 to 255, while old-layout direct requests write all 412. Replies
     * on both routes are read only once 412 bytes are available. With the default 112-byte
     * password block, the encrypted-tail copy at 171 in the set requests reaches index 270, so the
     * array needs room beyond the 256 bytes sent. Every call and thread shares this array, and
     * each exchange first zero-fills it.
     */
    public static byte[] mrBuffer = new byte[412];
    /**
     * This 256-byte buffer serves only the newer direct layout, commands 315 and 316. Requests
     * always send all 256 bytes. A get reply is read once 256 bytes are available, and a set reply
     * once 32 bytes are available.
     */
    public static byte[] serverBuffer = new byte[256];

    /**
     * 获取设备的时间信息
     */
    public static DateTimeConfigInfo getDateTimeConfig(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        // The method returns null only when deviceInfo is null or its device ID or port is not
        // positive; every other path ends with an object. An empty or null username gives nResult
        // -273 with no network traffic. Otherwise nResult is 256 when a reply carried 1001 and the
        // fields were filled. It is -259, -260, -261 or -276 when a listed error code came back,
        // and -257 when neither route produced a usable answer. loginHandle must be non-null,
        // because its version is read once the username check passes.
        DateTimeConfigInfo dateTimeConfigInfo = null;

        if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            // The password is transformed once, before the username check. The same string feeds
            // the old-layout direct request and both relay requests. The newer direct request does
            // not carry it.
            String strPwd = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
            if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
                dateTimeConfigInfo = new DateTimeConfigInfo();
                dateTimeConfigInfo.setnResult(-273);
                return dateTimeConfigInfo;
            }
            // The login handle's version chooses the layouts. At or above
            // Functions.SETTING_VERSION, the direct request carries the device ID and login
            // handle, and the relay request carries a double-encrypted password. Below it, both
            // requests carry the transformed password bytes as they are.
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                // When the IP string is not accepted, dateTimeConfigInfo stays null in this
                // branch. The relay block further down then runs straight away.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    // -257 is the preset result. Any later step that leaves it unchanged, or that
                    // resets the object to null, makes the relay block run.
                    dateTimeConfigInfo.setnResult(-257);
                    // The socket goes to the device's own IP and port, with 2000 as the last
                    // argument. A null socket clears the object, so the relay block takes over.
                    Socket socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket == null) {
                        dateTimeConfigInfo = null;
                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean isTrue = true;
                        try {
                            // Streams are fetched only when the socket reports itself connected.
                            // An IOException while fetching them counts as not connected, which
                            // also nulls the object.
                            isTrue = socket.isConnected();
                            if (isTrue) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            isTrue = false;
                        }
                        if (isTrue) {
                            // The newer get request is built here: int 315 at 0, the device ID at
                            // 4, a single byte 1 at 8 and the login handle at 9 to 12. The rest
                            // stays zero from the fill, and all 256 bytes are written, padding
                            // included.
                            Arrays.fill(serverBuffer, (byte) 0);
                            Functions.IntToBytes(315, serverBuffer, 0);
                            Functions.IntToBytes(deviceInfo.getnDevID(), serverBuffer, 4);
                            serverBuffer[8] = 1;
                            Functions.IntToBytes(loginHandle.getlHandle(), serverBuffer, 9);
                            try {
                                out.write(serverBuffer, 0, 256);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                out = null;
                                in = null;
                                socket = null;
                            }

                            // The buffer is zeroed again before reading, so request bytes do not
                            // remain where reply fields are later parsed.
                            Arrays.fill(serverBuffer, (byte) 0);
                            isTrue = false;
                            // The loop checks up to five times. Once at least 256 bytes are
                            // buffered, one read fills serverBuffer and the loop stops; otherwise
                            // it sleeps one second and checks again. A silent device therefore
                            // costs five checks and five one-second sleeps, about five seconds,
                            // and isTrue stays false. An IOException from available or read ends
                            // the loop at once.
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 256) {
                                        in.read(serverBuffer, 0, 256);
                                        isTrue = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }

                            if (isTrue) {
                                // The reply header holds the command at 0 and the result at 4.
                                // Only reply command 415 is handled. Any other command leaves
                                // nResult at -257, so the relay block still runs even though a
                                // reply arrived.
                                int cmd = Functions.BytesToInt(serverBuffer, 0);
                                int result = Functions.BytesToInt(serverBuffer, 4);
                                if (cmd == 415) {
                                    // changeMRParam is called with false for this device whenever
                                    // the expected reply command arrives. It runs before the
                                    // result is checked, so it runs for error replies as well as
                                    // successes.
                                    Functions.changeMRParam(deviceInfo.getnDevID(), false);
                                    // A result of 1001 means success: nResult becomes 256 and the
                                    // fields are copied out of the newer reply layout. That layout
                                    // holds the time type at 9, the time text in 13 to 44, the
                                    // zone index at 45, the zone flag at 49 and the signed offset
                                    // byte at 50.
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                        dateTimeConfigInfo.setnTimeType(Functions.BytesToInt(serverBuffer, 9));

                                        // This scan finds the length of the zero-terminated time
                                        // text, capped at the 32-byte field. If the text starts at
                                        // 13 and the first zero is at 13+19, i ends at 19. If no
                                        // zero appears within the field, i ends at 32 and all 32
                                        // bytes are taken.
                                        int i = 0;
                                        for (i = 0; i < 32; i++) {
                                            if (((char) serverBuffer[13 + i]) == '\0') {
                                                break;
                                            }
                                        }
                                        // byTemp holds exactly i bytes, so a zero at 13 yields an
                                        // empty string. The String constructor decodes with the
                                        // platform default charset.
                                        byte[] byTemp = new byte[i];
                                        Arrays.fill(byTemp, (byte) 0);
                                        System.arraycopy(serverBuffer, 13, byTemp, 0, byTemp.length);
                                        dateTimeConfigInfo.setStrTime(new String(byTemp));
                                        dateTimeConfigInfo.setnTimeZoneIndex(Functions.BytesToInt(serverBuffer, 45));
                                        // Only the exact byte 0x01 turns the time zone on; 0x00,
                                        // 0x02 or 0xFF all read as off.
                                        if (serverBuffer[49] == (byte) 0x01) {
                                            dateTimeConfigInfo.setTimeZoneEnable(true);
                                        } else {
                                            dateTimeConfigInfo.setTimeZoneEnable(false);
                                        }
                                        // The offset is one signed byte, so stored values range
                                        // from -128 to 127. For example, a raw byte 0xF8 becomes
                                        // -8.
                                        dateTimeConfigInfo.setnTimeOffset(serverBuffer[50]);
                                    } else {
                                        // For any result other than 1001, the error code at offset
                                        // 8 is mapped: -12 and -11 give -276, 1011 gives -260,
                                        // 1012 gives -261 and 1013 gives -259. A mapped code is
                                        // returned without trying the relay. An unlisted code
                                        // keeps -257 and sends control to the relay block.
                                        switch (Functions.BytesToInt(serverBuffer, 8)) {
                                        case -12:
                                        case -11:
                                            dateTimeConfigInfo.setnResult(-276);
                                            break;
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        default:
                                            break;
                                        }
                                    }
                                }
                                // After a reply has been read, the output stream, the input stream
                                // and the socket are closed in that order. Close errors are only
                                // printed and do not change nResult.
                                try {
                                    if (null != out) {
                                        out.close();
                                    }
                                    if (null != in) {
                                        in.close();
                                    }
                                    if (null != socket) {
                                        socket.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // When no reply arrived, Functions.closeSocket releases whatever
                                // is still open. The object is then set to null so that the relay
                                // block below runs.
                                Functions.closeSocket(socket, in, out);
                                dateTimeConfigInfo = null;
                            }
                        } else {
                            dateTimeConfigInfo = null;
                        }
                    }
                }

                // The relay block runs when the direct route was skipped, failed or left -257. It
                // starts from a fresh object preset to -257, so a failed relay attempt returns
                // that code rather than null.
                if (dateTimeConfigInfo == null || dateTimeConfigInfo.getnResult() == -257) {
                    String mStrMRDomainName = deviceInfo.getStrDomain();
                    int mnMRPort = deviceInfo.getnPort();
                    String mStrMRUsr = deviceInfo.getStrUsername();
                    int mlMRDevID = deviceInfo.getnDevID();
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    // The socket comes from Functions.connectToMRServer, called with null, 0, 5000
                    // and the device ID; the device's own IP is not used here. A null socket
                    // leaves the -257 object to be returned.
                    Socket socket = Functions.connectToMRServer(null, 0, 5000, mlMRDevID);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean bSuccess = true;
                        try {
                            bSuccess = socket.isConnected();
                            if (bSuccess) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            bSuccess = false;
                        }
                        if (bSuccess) {
                            // The relay get request has int 115 at 0, Defines.OS_PHONE_TYPE at 4,
                            // the domain bytes from 8, the port at 58 and the username from 62. A
                            // null domain or username just leaves its bytes zero. The domain must
                            // fit in 8 to 57 and the username in 62 to 93, since the password
                            // block starts at 94.
                            Arrays.fill(mrBuffer, (byte) 0);
                            Functions.IntToBytes(115, mrBuffer, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
                            if (mStrMRDomainName != null) {
                                System.arraycopy(mStrMRDomainName.getBytes(), 0, mrBuffer, 8,
                                        mStrMRDomainName.getBytes().length);
                            }
                            Functions.IntToBytes(mnMRPort, mrBuffer, 58);
                            if (mStrMRUsr != null) {
                                System.arraycopy(mStrMRUsr.getBytes(), 0, mrBuffer, 62, mStrMRUsr.getBytes().length);
                            }

                            String strPw = strPwd;
                            // bypData defaults to 112 zero bytes. If the password is null or
                            // encryption throws, these zeros are what the tail copy below puts
                            // into the request.
                            byte[] bypData = new byte[112];
                            Arrays.fill(bypData, (byte) 0);
                            if (strPw != null) {
                                // With a password present, four fixed bytes go to 94 to 97. A
                                // 16-character string from Functions.getCharAndNumr follows at 98
                                // to 113 and also serves as the second encryption key. A fresh
                                // string is drawn on every call.
                                mrBuffer[94] = 127;
                                mrBuffer[95] = 111;
                                mrBuffer[96] = '_';
                                mrBuffer[97] = 100;
                                String strSecondKey = Functions.getCharAndNumr(16);
                                System.arraycopy(strSecondKey.getBytes(), 0, mrBuffer, 98, strSecondKey.getBytes().length);
                                try {
                                    // The password is encrypted twice, first with
                                    // LoginHelper.sRandomKey and then with the second key. The
                                    // first 12 bytes of the result fill 114 to 125. An exception
                                    // is only printed, which leaves the fixed bytes and key in
                                    // place and the zero default as the ciphertext.
                                    bypData = Functions
                                            .encrypt(Functions.encrypt(strPw.getBytes(), LoginHelper.sRandomKey.getBytes()),
                                                    strSecondKey.getBytes());
                                    System.arraycopy(bypData, 0, mrBuffer, 114, 12);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The rest of the ciphertext, from its byte 12 on, starts at 130,
                            // after the four-byte slot at 126. With the 112-byte zero default, 100
                            // bytes land in 130 to 229. The ciphertext must be at least 12 bytes
                            // long, or the copy length turns negative and arraycopy throws.
                            System.arraycopy(bypData, 12, mrBuffer, 130, bypData.length - 12);
                            // The device ID is written after the tail copy, into 126 to 129. That
                            // is the gap left between the two parts of the ciphertext.
                            Functions.IntToBytes(mlMRDevID, mrBuffer, 126);
                            try {
                                // Only bytes 0 to 255 of mrBuffer are sent, although the reply is
                                // awaited as a 412-byte block.
                                out.write(mrBuffer, 0, 256);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                socket = null;
                                in = null;
                                out = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            bSuccess = false;
                            // This loop polls the same way as the direct read but waits for 412
                            // available bytes. If the write failed, in is already null, so the
                            // loop is skipped and the object keeps -257.
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 412) {
                                        in.read(mrBuffer, 0, 412);
                                        bSuccess = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            if (bSuccess) {
                                int cmd = Functions.BytesToInt(mrBuffer, 0);
                                int result = Functions.BytesToInt(mrBuffer, 4);
                                // The relay answers with command 215. Its fields sit one byte
                                // earlier than in the newer direct reply: time type at 8, text in
                                // 12 to 43, zone index at 44, zone flag at 48 and offset byte at
                                // 49.
                                if (cmd == 215) {
                                    Functions.changeMRParam(mlMRDevID, false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                        dateTimeConfigInfo.setnTimeType(Functions.BytesToInt(mrBuffer, 8));

                                        // The time-text scan here starts at 12. A field of 32
                                        // non-zero bytes still gives i = 32, which keeps the copy
                                        // within the field.
                                        int i = 0;
                                        for (i = 0; i < 32; i++) {
                                            if (((char) mrBuffer[12 + i]) == '\0') {
                                                break;
                                            }
                                        }
                                        byte[] byTemp = new byte[i];
                                        Arrays.fill(byTemp, (byte) 0);
                                        System.arraycopy(mrBuffer, 12, byTemp, 0, byTemp.length);
                                        dateTimeConfigInfo.setStrTime(new String(byTemp));
                                        dateTimeConfigInfo.setnTimeZoneIndex(Functions.BytesToInt(mrBuffer, 44));
                                        if (mrBuffer[48] == (byte) 0x01) {
                                            dateTimeConfigInfo.setTimeZoneEnable(true);
                                        } else {
                                            dateTimeConfigInfo.setTimeZoneEnable(false);
                                        }
                                        dateTimeConfigInfo.setnTimeOffset(mrBuffer[49]);
                                    } else {
                                        // The relay mapping has no -11 or -12 case and no default,
                                        // so any other code leaves -257. No further route follows,
                                        // so that is the code the caller receives.
                                        switch (Functions.BytesToInt(mrBuffer, 8)) {
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        }
                                    }
                                }

                                try {
                                    if (null != out) {
                                        out.close();
                                    }
                                    if (null != in) {
                                        in.close();
                                    }
                                    if (null != socket) {
                                        socket.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no reply, closeSocket releases the socket and streams. The
                                // object keeps -257 and is returned as it is.
                                Functions.closeSocket(socket, in, out);
                            }
                        }
                    }
                }
            } else {
                // For handles below SETTING_VERSION, the direct request uses the 412-byte layout,
                // and its reply is read with the same offsets as a relay reply.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    Socket socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean isTrue = true;
                        try {
                            isTrue = socket.isConnected();
                            if (isTrue) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            isTrue = false;
                        }
                        if (isTrue) {
                            // The old direct get request has int 115 at 0, the username from 4,
                            // the transformed password from 36 and the device ID at 68, and all
                            // 412 bytes are sent. The username must fit in 4 to 35 and the
                            // password in 36 to 67. This branch needs strPwd to be non-null,
                            // because its bytes are copied without a check.
                            Arrays.fill(mrBuffer, (byte) 0);
                            Functions.IntToBytes(115, mrBuffer, 0);
                            System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, mrBuffer, 4,
                                    deviceInfo.getStrUsername().getBytes().length);
                            System.arraycopy(strPwd.getBytes(), 0, mrBuffer, 36,
                                    strPwd.getBytes().length);
                            Functions.IntToBytes(deviceInfo.getnDevID(), mrBuffer, 68);
                            try {
                                out.write(mrBuffer, 0, 412);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                out = null;
                                in = null;
                                socket = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            isTrue = false;
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 412) {
                                        in.read(mrBuffer, 0, 412);
                                        isTrue = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            if (isTrue) {
                                int cmd = Functions.BytesToInt(mrBuffer, 0);
                                int result = Functions.BytesToInt(mrBuffer, 4);
                                // The device answers this layout with command 215, and the parsing
                                // that follows uses the same offsets as the relay reply.
                                if (cmd == 215) {
                                    Functions.changeMRParam(deviceInfo.getnDevID(), false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                        dateTimeConfigInfo.setnTimeType(Functions.BytesToInt(mrBuffer, 8));
                                        int i = 0;
                                        for (i = 0; i < 32; i++) {
                                            if (((char) mrBuffer[12 + i]) == '\0') {
                                                break;
                                            }
                                        }
                                        byte[] byTemp = new byte[i];
                                        Arrays.fill(byTemp, (byte) 0);
                                        System.arraycopy(mrBuffer, 12, byTemp, 0, byTemp.length);
                                        dateTimeConfigInfo.setStrTime(new String(byTemp));
                                        dateTimeConfigInfo.setnTimeZoneIndex(Functions.BytesToInt(mrBuffer, 44));
                                        if (mrBuffer[48] == (byte) 0x01) {
                                            dateTimeConfigInfo.setTimeZoneEnable(true);
                                        } else {
                                            dateTimeConfigInfo.setTimeZoneEnable(false);
                                        }
                                        dateTimeConfigInfo.setnTimeOffset(mrBuffer[49]);
                                    } else {
                                        // As on the relay, only 1011, 1012 and 1013 are mapped.
                                        // Other codes keep -257, which passes control to the relay
                                        // block.
                                        switch (Functions.BytesToInt(mrBuffer, 8)) {
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        }
                                    }
                                }
                                try {
                                    if (null != out) {
                                        out.close();
                                    }
                                    if (null != in) {
                                        in.close();
                                    }
                                    if (null != socket) {
                                        socket.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no reply, the resources are released and the object is
                                // cleared, which triggers the relay block just as a missing socket
                                // does.
                                Functions.closeSocket(socket, in, out);
                                dateTimeConfigInfo = null;
                            }
                        } else {
                            dateTimeConfigInfo = null;
                        }
                    }
                } else {
                    // An IP string that Functions.isIpAddress rejects nulls the object explicitly.
                    // Control goes straight to the relay block.
                    dateTimeConfigInfo = null;
                }

                // This relay request for older handles keeps the same header as the newer one:
                // command 115, phone type, domain, port and username. The password is different:
                // its bytes go in as they are, with no fixed marker, key or encryption.
                if (dateTimeConfigInfo == null || dateTimeConfigInfo.getnResult() == -257) {
                    String mStrMRDomainName = deviceInfo.getStrDomain();
                    int mnMRPort = deviceInfo.getnPort();
                    String mStrMRUsr = deviceInfo.getStrUsername();
                    int mlMRDevID = deviceInfo.getnDevID();
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    Socket socket = Functions.connectToMRServer(null, 0, 5000, mlMRDevID);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean bSuccess = true;
                        try {
                            bSuccess = socket.isConnected();
                            if (bSuccess) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            bSuccess = false;
                        }
                        if (bSuccess) {
                            Arrays.fill(mrBuffer, (byte) 0);
                            Functions.IntToBytes(115, mrBuffer, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
                            if (mStrMRDomainName != null) {
                                System.arraycopy(mStrMRDomainName.getBytes(), 0, mrBuffer, 8,
                                        mStrMRDomainName.getBytes().length);
                            }
                            Functions.IntToBytes(mnMRPort, mrBuffer, 58);
                            if (mStrMRUsr != null) {
                                System.arraycopy(mStrMRUsr.getBytes(), 0, mrBuffer, 62, mStrMRUsr.getBytes().length);
                            }

                            String strPw = strPwd;

                            if (strPw != null) {
                                // The password gets 94 to 125 and must fit those 32 bytes. The
                                // device ID written next occupies 126 to 129.
                                System.arraycopy(strPw.getBytes(), 0, mrBuffer, 94, strPw.getBytes().length);
                            }
                            Functions.IntToBytes(mlMRDevID, mrBuffer, 126);
                            try {
                                out.write(mrBuffer, 0, 256);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                socket = null;
                                in = null;
                                out = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            bSuccess = false;
                            // The reply is polled the same way, up to five one-second waits for
                            // 412 bytes. A null in from a failed write skips it and leaves -257.
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 412) {
                                        in.read(mrBuffer, 0, 412);
                                        bSuccess = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            if (bSuccess) {
                                int cmd = Functions.BytesToInt(mrBuffer, 0);
                                int result = Functions.BytesToInt(mrBuffer, 4);
                                // This is the same 215 reply format. The success fields come from
                                // offsets 8, 12, 44, 48 and 49, and changeMRParam runs before the
                                // result check.
                                if (cmd == 215) {
                                    Functions.changeMRParam(mlMRDevID, false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                        dateTimeConfigInfo.setnTimeType(Functions.BytesToInt(mrBuffer, 8));
                                        int i = 0;
                                        for (i = 0; i < 32; i++) {
                                            if (((char) mrBuffer[12 + i]) == '\0') {
                                                break;
                                            }
                                        }
                                        byte[] byTemp = new byte[i];
                                        Arrays.fill(byTemp, (byte) 0);
                                        System.arraycopy(mrBuffer, 12, byTemp, 0, byTemp.length);
                                        dateTimeConfigInfo.setStrTime(new String(byTemp));
                                        dateTimeConfigInfo.setnTimeZoneIndex(Functions.BytesToInt(mrBuffer, 44));
                                        if (mrBuffer[48] == (byte) 0x01) {
                                            dateTimeConfigInfo.setTimeZoneEnable(true);
                                        } else {
                                            dateTimeConfigInfo.setTimeZoneEnable(false);
                                        }
                                        dateTimeConfigInfo.setnTimeOffset(mrBuffer[49]);
                                    } else {
                                        switch (Functions.BytesToInt(mrBuffer, 8)) {
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        }
                                    }
                                }

                                try {
                                    if (null != out) {
                                        out.close();
                                    }
                                    if (null != in) {
                                        in.close();
                                    }
                                    if (null != socket) {
                                        socket.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Release without a reply. The object is kept, so the caller sees
                                // -257.
                                Functions.closeSocket(socket, in, out);
                            }
                        }
                    }
                }
            }
        }
        // This return is reached on every path except the early username return. The value is null
        // only when the deviceInfo guard at the top failed.
        return dateTimeConfigInfo;
    }

    /**
     * 设置设备的时间信息
     */
    public static DateTimeConfigInfo setDateTimeConfig(DeviceInfo deviceInfo, String timeStr, int mode, boolean autoTimeZone, int autoTimeOPTION, LoginHandle loginHandle) {
        // The method sends a new time to the device and reports the outcome only in nResult; no
        // time fields are filled in. It follows the flow of getDateTimeConfig: the direct route
        // when the IP is accepted, the relay when that leaves null or -257, and null only when the
        // deviceInfo guard fails. Each request carries mode and the padded time text. When
        // autoTimeZone is true it also carries autoTimeOPTION with a flag byte of 1. When it is
        // false the option bytes stay zero and the flag is 0.
        DateTimeConfigInfo dateTimeConfigInfo = null;

        if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            String strPwd = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
            // 月、日不足两位时补0
            String[] str = timeStr.split(" ");
            String[] strDateTimePart = str[0].split("-");
            int monthInt = Integer.parseInt(strDateTimePart[1]);
            int dayInt = Integer.parseInt(strDateTimePart[2]);
            // For example, "yyyy-3-5 12:00:00" splits into yyyy, 3 and 5. Month 3 and day 5 are
            // under 10, so they become 03 and 05, giving "yyyy-03-05 12:00:00". A part written as
            // 03 parses to 3 and is rebuilt the same, and a part such as 12 is kept as written.
            if (monthInt < 10) {
                strDateTimePart[1] = "0" + monthInt;
            }
            if (dayInt < 10) {
                strDateTimePart[2] = "0" + dayInt;
            }
            // The rebuilt text must fit 32 bytes in every layout. That means 17 to 48 before the
            // option at 49 in the newer direct request, 72 to 103 in the old direct request and
            // 130 to 161 in the relay request.
            String strTime2 = strDateTimePart[0] + "-" + strDateTimePart[1] + "-" + strDateTimePart[2] + " " + str[1];
            if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
                dateTimeConfigInfo = new DateTimeConfigInfo();
                dateTimeConfigInfo.setnResult(-273);
                return dateTimeConfigInfo;
            }
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                // When the IP string is not accepted, the object stays null here and the relay
                // block below runs next.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    // This uses the same direct connection as the get method. A null socket leaves
                    // the -257 object, which sends control to the relay block.
                    Socket socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean isTrue = true;
                        try {
                            isTrue = socket.isConnected();
                            if (isTrue) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            isTrue = false;
                        }
                        if (isTrue) {
                            // The newer direct set request has int 316 at 0, the device ID at 4,
                            // byte 1 at 8, the login handle at 9, mode at 13 and the time text
                            // from 17.
                            Arrays.fill(serverBuffer, (byte) 0);
                            Functions.IntToBytes(316, serverBuffer, 0);
                            Functions.IntToBytes(deviceInfo.getnDevID(), serverBuffer, 4);
                            serverBuffer[8] = 1;
                            Functions.IntToBytes(loginHandle.getlHandle(), serverBuffer, 9);
                            Functions.IntToBytes(mode, serverBuffer, 13);
                            System.arraycopy(strTime2.getBytes(), 0, serverBuffer, 17,
                                    strTime2.getBytes().length);
                            // With autoTimeZone, the option integer goes to 49 to 52 and the flag
                            // at 53 is 1. Otherwise 49 to 52 keep their zeros from the fill and
                            // the flag is written as 0.
                            if (autoTimeZone) {
                                Functions.IntToBytes(autoTimeOPTION, serverBuffer, 49);
                                serverBuffer[53] = 1;
                            } else {
                                serverBuffer[53] = 0;
                            }
                            try {
                                out.write(serverBuffer, 0, 256);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                in = null;
                                socket = null;
                                out = null;
                            }
                            Arrays.fill(serverBuffer, (byte) 0);
                            isTrue = false;
                            // A set reply needs only 32 available bytes, read into the start of
                            // serverBuffer. Only the command, result and error code at 0, 4 and 8
                            // are used from it.
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 32) {
                                        in.read(serverBuffer, 0, 32);
                                        isTrue = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            if (isTrue) {
                                // Reply command 416 is expected here. The error code is read up
                                // front but matters only when the result is not 1001.
                                int cmd = Functions.BytesToInt(serverBuffer, 0);
                                int result = Functions.BytesToInt(serverBuffer, 4);
                                int ecode = Functions.BytesToInt(serverBuffer, 8);
                                if (cmd == 416) {
                                    Functions.changeMRParam(deviceInfo.getnDevID(), false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                    } else {
                                        // -12 and -11 map to -276, and 1011, 1012 and 1013 map to
                                        // -260, -261 and -259. An unlisted code keeps -257, so a
                                        // direct set answered with such a code is sent a second
                                        // time through the relay.
                                        switch (ecode) {
                                        case -12:
                                        case -11:
                                            dateTimeConfigInfo.setnResult(-276);
                                            break;
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        default:
                                            break;
                                        }
                                    }
                                }
                            }
                            // Unlike the get method, this close step runs whether or not a reply
                            // arrived. Nothing here nulls the object, so a missing reply leaves
                            // -257 for the relay check.
                            try {
                                if (null != out) {
                                    out.close();
                                }
                                if (null != in) {
                                    in.close();
                                }
                                if (null != socket) {
                                    socket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // The relay set block starts with a fresh -257 object. It passes 8000 to
                // connectToMRServer where the get method passes 5000.
                if (dateTimeConfigInfo == null || dateTimeConfigInfo.getnResult() == -257) {
                    String mStrMRDomainName = deviceInfo.getStrDomain();
                    int mnMRPort = deviceInfo.getnPort();
                    String mStrMRUsr = deviceInfo.getStrUsername();
                    int mlMRDevID = deviceInfo.getnDevID();
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    Socket socket = Functions.connectToMRServer(null, 0, 8000, mlMRDevID);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean bSuccess = true;
                        try {
                            bSuccess = socket.isConnected();
                            if (bSuccess) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            bSuccess = false;
                        }
                        if (bSuccess) {
                            Arrays.fill(mrBuffer, (byte) 0);
                            // The relay set request uses command 116. It keeps the get request's
                            // header and encrypted-password head: phone type, domain from 8, port
                            // at 58, username from 62, marker, key and 12 ciphertext bytes. The
                            // set fields follow: mode at 126, time text from 130, device ID at
                            // 162, option at 166 and flag at 170.
                            Functions.IntToBytes(116, mrBuffer, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
                            if (mStrMRDomainName != null) {
                                System.arraycopy(mStrMRDomainName.getBytes(), 0, mrBuffer, 8,
                                        mStrMRDomainName.getBytes().length);
                            }
                            Functions.IntToBytes(mnMRPort, mrBuffer, 58);
                            if (mStrMRUsr != null) {
                                System.arraycopy(mStrMRUsr.getBytes(), 0, mrBuffer, 62, mStrMRUsr.getBytes().length);
                            }

                            String strPw = strPwd;
                            byte[] bypData = new byte[112];
                            Arrays.fill(bypData, (byte) 0);
                            if (strPw != null) {
                                mrBuffer[94] = 127;
                                mrBuffer[95] = 111;
                                mrBuffer[96] = '_';
                                mrBuffer[97] = 100;
                                String strSecondKey = Functions.getCharAndNumr(16);
                                System.arraycopy(strSecondKey.getBytes(), 0, mrBuffer, 98, strSecondKey.getBytes().length);
                                try {
                                    bypData = Functions
                                            .encrypt(Functions.encrypt(strPw.getBytes(), LoginHelper.sRandomKey.getBytes()),
                                                    strSecondKey.getBytes());
                                    System.arraycopy(bypData, 0, mrBuffer, 114, 12);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Functions.IntToBytes(mode, mrBuffer, 126);
                            System.arraycopy(strTime2.getBytes(), 0, mrBuffer, 130,
                                    strTime2.getBytes().length);
                            Functions.IntToBytes(mlMRDevID, mrBuffer, 162);
                            if (autoTimeZone) {
                                Functions.IntToBytes(autoTimeOPTION, mrBuffer, 166);
                                mrBuffer[170] = 1;
                            } else {
                                mrBuffer[170] = 0;
                            }
                            // The ciphertext tail goes in at 171, after the flag byte, because the
                            // time text now occupies 130. The write below sends bytes 0 to 255.
                            System.arraycopy(bypData, 12, mrBuffer, 171, bypData.length - 12);
                            try {
                                out.write(mrBuffer, 0, 256);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                out = null;
                                in = null;
                                socket = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            bSuccess = false;
                            // This loop polls for a 412-byte relay reply, up to five checks with
                            // one-second sleeps between them. It is skipped after a failed write.
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 412) {
                                        in.read(mrBuffer, 0, 412);
                                        bSuccess = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }

                            if (bSuccess) {
                                int cmd = Functions.BytesToInt(mrBuffer, 0);
                                int result = Functions.BytesToInt(mrBuffer, 4);
                                int ecode = Functions.BytesToInt(mrBuffer, 8);

                                // Relay set replies carry command 216. As on the other relay
                                // replies, only 1011, 1012 and 1013 are mapped, and any other code
                                // leaves -257.
                                if (cmd == 216) {
                                    Functions.changeMRParam(mlMRDevID, false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                    } else {
                                        switch (ecode) {
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        }
                                    }
                                }
                            }
                            // The streams and socket are closed whether or not the relay replied.
                            // The object, with its 256, mapped code or -257, is then returned.
                            try {
                                if (null != out) {
                                    out.close();
                                }
                                if (null != in) {
                                    in.close();
                                }
                                if (null != socket) {
                                    socket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // For older handles, the direct set request goes to an accepted IP using the
                // 412-byte layout. A rejected IP leaves the object null for the relay check.
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    Socket socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean isTrue = true;
                        try {
                            isTrue = socket.isConnected();
                            if (isTrue) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            isTrue = false;
                        }
                        if (isTrue) {
                            // The old direct set layout has command 116, the username from 4, the
                            // password from 36, mode at 68, the time text from 72, the device ID
                            // at 104, the option at 108 and the flag at 112. All 412 bytes are
                            // written.
                            Arrays.fill(mrBuffer, (byte) 0);
                            Functions.IntToBytes(116, mrBuffer, 0);
                            System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, mrBuffer, 4,
                                    deviceInfo.getStrUsername().getBytes().length);
                            System.arraycopy(strPwd.getBytes(), 0, mrBuffer, 36,
                                    strPwd.getBytes().length);
                            Functions.IntToBytes(mode, mrBuffer, 68);
                            System.arraycopy(strTime2.getBytes(), 0, mrBuffer, 72,
                                    strTime2.getBytes().length);
                            Functions.IntToBytes(deviceInfo.getnDevID(), mrBuffer, 104);
                            if (autoTimeZone) {
                                Functions.IntToBytes(autoTimeOPTION, mrBuffer, 108);
                                mrBuffer[112] = 1;
                            } else {
                                mrBuffer[112] = 0;
                            }
                            try {
                                out.write(mrBuffer, 0, 412);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                out = null;
                                socket = null;
                                in = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            isTrue = false;
                            // The loop waits for a full 412-byte reply in the same five-step
                            // polling as the other 412-byte reads.
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 412) {
                                        in.read(mrBuffer, 0, 412);
                                        isTrue = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }

                            if (isTrue) {
                                int cmd = Functions.BytesToInt(mrBuffer, 0);
                                int result = Functions.BytesToInt(mrBuffer, 4);
                                int ecode = Functions.BytesToInt(mrBuffer, 8);

                                // The device answers this old layout with command 216, the same
                                // reply command the relay uses.
                                if (cmd == 216) {
                                    Functions.changeMRParam(deviceInfo.getnDevID(), false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                    } else {
                                        switch (ecode) {
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        }
                                    }
                                }
                            }
                            try {
                                if (null != out) {
                                    out.close();
                                }
                                if (null != in) {
                                    in.close();
                                }
                                if (null != socket) {
                                    socket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // In this branch, a rejected IP string or a missing socket leaves the object null
                // rather than -257. The null test here still routes both cases to the relay.
                if (dateTimeConfigInfo == null || dateTimeConfigInfo.getnResult() == -257) {
                    String mStrMRDomainName = deviceInfo.getStrDomain();
                    int mnMRPort = deviceInfo.getnPort();
                    String mStrMRUsr = deviceInfo.getStrUsername();
                    int mlMRDevID = deviceInfo.getnDevID();
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    // This block calls the connectToMRServer overload that also takes an int
                    // array, passed here as an empty one. The returned socket is then used like
                    // the other relay sockets.
                    int[] pnFlag = new int[0];
                    Socket socket = Functions.connectToMRServer(null, 0, 8000, mlMRDevID, pnFlag);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean bSuccess = true;
                        try {
                            bSuccess = socket.isConnected();
                            if (bSuccess) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            bSuccess = false;
                        }
                        if (bSuccess) {
                            Arrays.fill(mrBuffer, (byte) 0);
                            Functions.IntToBytes(116, mrBuffer, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
                            if (mStrMRDomainName != null) {
                                System.arraycopy(mStrMRDomainName.getBytes(), 0, mrBuffer, 8,
                                        mStrMRDomainName.getBytes().length);
                            }
                            Functions.IntToBytes(mnMRPort, mrBuffer, 58);
                            if (mStrMRUsr != null) {
                                System.arraycopy(mStrMRUsr.getBytes(), 0, mrBuffer, 62, mStrMRUsr.getBytes().length);
                            }

                            String strPw = strPwd;

                            // The password bytes go into 94 to 125 without encryption. Mode, time
                            // text, device ID and the time-zone fields then follow at the same
                            // offsets as the newer relay set request.
                            if (strPw != null) {
                                System.arraycopy(strPw.getBytes(), 0, mrBuffer, 94, strPw.getBytes().length);
                            }
                            Functions.IntToBytes(mode, mrBuffer, 126);
                            System.arraycopy(strTime2.getBytes(), 0, mrBuffer, 130,
                                    strTime2.getBytes().length);
                            Functions.IntToBytes(mlMRDevID, mrBuffer, 162);
                            if (autoTimeZone) {
                                Functions.IntToBytes(autoTimeOPTION, mrBuffer, 166);
                                mrBuffer[170] = 1;
                            } else {
                                mrBuffer[170] = 0;
                            }

                            try {
                                out.write(mrBuffer, 0, 256);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                out = null;
                                in = null;
                                socket = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            bSuccess = false;
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 412) {
                                        in.read(mrBuffer, 0, 412);
                                        bSuccess = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            if (bSuccess) {
                                int cmd = Functions.BytesToInt(mrBuffer, 0);
                                int result = Functions.BytesToInt(mrBuffer, 4);
                                int ecode = Functions.BytesToInt(mrBuffer, 8);
                                // Command 216 with result 1001 gives 256. A mapped error code
                                // replaces -257, and any other reply leaves -257 as the final
                                // answer.
                                if (cmd == 216) {
                                    Functions.changeMRParam(mlMRDevID, false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                    } else {
                                        switch (ecode) {
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        }
                                    }
                                }
                            }

                            try {
                                if (null != out) {
                                    out.close();
                                }
                                if (null != in) {
                                    in.close();
                                }
                                if (null != socket) {
                                    socket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // As in the other methods, the value is null only when the deviceInfo guard failed. An
        // empty username returned -273 earlier.
        return dateTimeConfigInfo;
    }

    /**
     * 设置设备的时间信息（带时间偏移）
     */
    public static DateTimeConfigInfo setDateTimeConfigWithOffset(DeviceInfo deviceInfo, String strTime2, int mode, boolean autoTimeZone, int autoTimeOPTION, LoginHandle loginHandle, int timeOffset) {
        // The exchanges are the same as in setDateTimeConfig, with one extra integer, timeOffset,
        // in every request. strTime2 is sent as given, with no splitting or zero padding, so the
        // caller must supply the final text. It must be non-null and fit 32 bytes once a request
        // is built.
        DateTimeConfigInfo dateTimeConfigInfo = null;

        if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {

            String strPwd = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
            if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
                dateTimeConfigInfo = new DateTimeConfigInfo();
                dateTimeConfigInfo.setnResult(-273);
                return dateTimeConfigInfo;
            }
            // The version check chooses between the handle-based direct request with the encrypted
            // relay password, and the username-and-password layouts.
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    Socket socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean isTrue = true;
                        try {
                            isTrue = socket.isConnected();
                            if (isTrue) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            isTrue = false;
                        }
                        if (isTrue) {
                            Arrays.fill(serverBuffer, (byte) 0);
                            Functions.IntToBytes(316, serverBuffer, 0);
                            Functions.IntToBytes(deviceInfo.getnDevID(), serverBuffer, 4);
                            serverBuffer[8] = 1;
                            // This request has the same header as setDateTimeConfig: command 316,
                            // device ID, byte 1 and login handle, then mode at 13 and text from
                            // 17.
                            Functions.IntToBytes(loginHandle.getlHandle(), serverBuffer, 9);
                            Functions.IntToBytes(mode, serverBuffer, 13);
                            System.arraycopy(strTime2.getBytes(), 0, serverBuffer, 17,
                                    strTime2.getBytes().length);
                            if (autoTimeZone) {
                                Functions.IntToBytes(autoTimeOPTION, serverBuffer, 49);
                                serverBuffer[53] = 1;
                            } else {
                                serverBuffer[53] = 0;
                            }
                            // timeOffset goes to 54 to 57, right after the flag byte at 53. It is
                            // written whether or not autoTimeZone is set.
                            Functions.IntToBytes(timeOffset, serverBuffer, 54);
                            try {
                                out.write(serverBuffer, 0, 256);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                out = null;
                                in = null;
                                socket = null;
                            }
                            Arrays.fill(serverBuffer, (byte) 0);
                            isTrue = false;
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    // Only 32 bytes are needed for the 416 reply, with up to five
                                    // one-second waits before the attempt counts as unanswered.
                                    if (in.available() >= 32) {
                                        in.read(serverBuffer, 0, 32);
                                        isTrue = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            if (isTrue) {
                                int cmd = Functions.BytesToInt(serverBuffer, 0);
                                int result = Functions.BytesToInt(serverBuffer, 4);
                                int ecode = Functions.BytesToInt(serverBuffer, 8);
                                // The mapping matches the plain set method. An unlisted error code
                                // or a missing reply leaves -257 and the relay is tried.
                                if (cmd == 416) {
                                    Functions.changeMRParam(deviceInfo.getnDevID(), false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                    } else {
                                        switch (ecode) {
                                        case -12:
                                        case -11:
                                            dateTimeConfigInfo.setnResult(-276);
                                            break;
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        default:
                                            break;
                                        }
                                    }
                                }
                            }
                            try {
                                if (null != out) {
                                    out.close();
                                }
                                if (null != in) {
                                    in.close();
                                }
                                if (null != socket) {
                                    socket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (dateTimeConfigInfo == null || dateTimeConfigInfo.getnResult() == -257) {
                    String mStrMRDomainName = deviceInfo.getStrDomain();
                    int mnMRPort = deviceInfo.getnPort();
                    String mStrMRUsr = deviceInfo.getStrUsername();
                    int mlMRDevID = deviceInfo.getnDevID();
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    // The relay connection gets 8000, the same as in setDateTimeConfig, and a null
                    // socket returns the -257 object.
                    Socket socket = Functions.connectToMRServer(null, 0, 8000, mlMRDevID);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean bSuccess = true;
                        try {
                            bSuccess = socket.isConnected();
                            if (bSuccess) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            bSuccess = false;
                        }
                        if (bSuccess) {
                            Arrays.fill(mrBuffer, (byte) 0);
                            Functions.IntToBytes(116, mrBuffer, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
                            if (mStrMRDomainName != null) {
                                System.arraycopy(mStrMRDomainName.getBytes(), 0, mrBuffer, 8,
                                        mStrMRDomainName.getBytes().length);
                            }
                            Functions.IntToBytes(mnMRPort, mrBuffer, 58);
                            if (mStrMRUsr != null) {
                                System.arraycopy(mStrMRUsr.getBytes(), 0, mrBuffer, 62, mStrMRUsr.getBytes().length);
                            }

                            String strPw = strPwd;
                            byte[] bypData = new byte[112];
                            Arrays.fill(bypData, (byte) 0);
                            // The fixed bytes go to 94 to 97, the 16-character key to 98 to 113,
                            // and the first 12 ciphertext bytes to 114 to 125, the same as in the
                            // other encrypted relay requests.
                            if (strPw != null) {
                                mrBuffer[94] = 127;
                                mrBuffer[95] = 111;
                                mrBuffer[96] = '_';
                                mrBuffer[97] = 100;
                                String strSecondKey = Functions.getCharAndNumr(16);
                                System.arraycopy(strSecondKey.getBytes(), 0, mrBuffer, 98, strSecondKey.getBytes().length);
                                try {
                                    bypData = Functions
                                            .encrypt(Functions.encrypt(strPw.getBytes(), LoginHelper.sRandomKey.getBytes()),
                                                    strSecondKey.getBytes());
                                    System.arraycopy(bypData, 0, mrBuffer, 114, 12);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Functions.IntToBytes(mode, mrBuffer, 126);
                            System.arraycopy(strTime2.getBytes(), 0, mrBuffer, 130,
                                    strTime2.getBytes().length);
                            Functions.IntToBytes(mlMRDevID, mrBuffer, 162);
                            if (autoTimeZone) {
                                Functions.IntToBytes(autoTimeOPTION, mrBuffer, 166);
                                mrBuffer[170] = 1;
                            } else {
                                mrBuffer[170] = 0;
                            }
                            // The ciphertext tail is copied in from 171, after the mode, time,
                            // device ID, option and flag fields.
                            System.arraycopy(bypData, 12, mrBuffer, 171, bypData.length - 12);
                            // timeOffset goes to 250 to 253. It is written after the tail copy.
                            Functions.IntToBytes(timeOffset, mrBuffer, 250);
                            try {
                                out.write(mrBuffer, 0, 256);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                out = null;
                                in = null;
                                socket = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            bSuccess = false;
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 412) {
                                        in.read(mrBuffer, 0, 412);
                                        bSuccess = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            if (bSuccess) {
                                int cmd = Functions.BytesToInt(mrBuffer, 0);
                                int result = Functions.BytesToInt(mrBuffer, 4);
                                int ecode = Functions.BytesToInt(mrBuffer, 8);
                                // Command 216 is checked, then result 1001, then the three relay
                                // error codes.
                                if (cmd == 216) {
                                    Functions.changeMRParam(mlMRDevID, false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                    } else {
                                        switch (ecode) {
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        }
                                    }
                                }
                            }

                            try {
                                if (null != out) {
                                    out.close();
                                }
                                if (null != in) {
                                    in.close();
                                }
                                if (null != socket) {
                                    socket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    Socket socket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean isTrue = true;
                        try {
                            isTrue = socket.isConnected();
                            if (isTrue) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            isTrue = false;
                        }
                        if (isTrue) {
                            Arrays.fill(mrBuffer, (byte) 0);
                            Functions.IntToBytes(116, mrBuffer, 0);
                            System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, mrBuffer, 4,
                                    deviceInfo.getStrUsername().getBytes().length);
                            System.arraycopy(strPwd.getBytes(), 0, mrBuffer, 36,
                                    strPwd.getBytes().length);
                            Functions.IntToBytes(mode, mrBuffer, 68);
                            System.arraycopy(strTime2.getBytes(), 0, mrBuffer, 72,
                                    strTime2.getBytes().length);
                            Functions.IntToBytes(deviceInfo.getnDevID(), mrBuffer, 104);
                            if (autoTimeZone) {
                                Functions.IntToBytes(autoTimeOPTION, mrBuffer, 108);
                                mrBuffer[112] = 1;
                            } else {
                                mrBuffer[112] = 0;
                            }
                            // In the old direct layout, timeOffset goes to 113 to 116, after the
                            // flag at 112.
                            Functions.IntToBytes(timeOffset, mrBuffer, 113);
                            try {
                                out.write(mrBuffer, 0, 412);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                out = null;
                                socket = null;
                                in = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            isTrue = false;
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 412) {
                                        in.read(mrBuffer, 0, 412);
                                        isTrue = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }

                            if (isTrue) {
                                int cmd = Functions.BytesToInt(mrBuffer, 0);
                                int result = Functions.BytesToInt(mrBuffer, 4);
                                int ecode = Functions.BytesToInt(mrBuffer, 8);

                                // This old direct reply is parsed with command 216 and the 1011,
                                // 1012 and 1013 mapping. Other codes leave -257 for the relay
                                // check.
                                if (cmd == 216) {
                                    Functions.changeMRParam(deviceInfo.getnDevID(), false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                    } else {
                                        switch (ecode) {
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        }
                                    }
                                }
                            }

                            try {
                                if (null != out) {
                                    out.close();
                                }
                                if (null != in) {
                                    in.close();
                                }
                                if (null != socket) {
                                    socket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The relay block for older handles runs when the direct route was skipped or left
                // -257. It connects with 8000 and the device ID.
                if (dateTimeConfigInfo == null || dateTimeConfigInfo.getnResult() == -257) {
                    String mStrMRDomainName = deviceInfo.getStrDomain();
                    int mnMRPort = deviceInfo.getnPort();
                    String mStrMRUsr = deviceInfo.getStrUsername();
                    int mlMRDevID = deviceInfo.getnDevID();
                    dateTimeConfigInfo = new DateTimeConfigInfo();
                    dateTimeConfigInfo.setnResult(-257);
                    Socket socket = Functions.connectToMRServer(null, 0, 8000, mlMRDevID);
                    if (socket == null) {

                    } else {
                        OutputStream out = null;
                        InputStream in = null;
                        boolean bSuccess = true;
                        try {
                            bSuccess = socket.isConnected();
                            if (bSuccess) {
                                out = socket.getOutputStream();
                                in = socket.getInputStream();
                            }
                        } catch (IOException e1) {
                            bSuccess = false;
                        }
                        if (bSuccess) {
                            Arrays.fill(mrBuffer, (byte) 0);
                            Functions.IntToBytes(116, mrBuffer, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
                            if (mStrMRDomainName != null) {
                                System.arraycopy(mStrMRDomainName.getBytes(), 0, mrBuffer, 8,
                                        mStrMRDomainName.getBytes().length);
                            }
                            Functions.IntToBytes(mnMRPort, mrBuffer, 58);
                            if (mStrMRUsr != null) {
                                System.arraycopy(mStrMRUsr.getBytes(), 0, mrBuffer, 62, mStrMRUsr.getBytes().length);
                            }

                            String strPw = strPwd;

                            // The unencrypted password takes 94 to 125 and must fit there, because
                            // mode is written at 126 next.
                            if (strPw != null) {
                                System.arraycopy(strPw.getBytes(), 0, mrBuffer, 94, strPw.getBytes().length);
                            }
                            Functions.IntToBytes(mode, mrBuffer, 126);
                            System.arraycopy(strTime2.getBytes(), 0, mrBuffer, 130,
                                    strTime2.getBytes().length);
                            Functions.IntToBytes(mlMRDevID, mrBuffer, 162);
                            if (autoTimeZone) {
                                Functions.IntToBytes(autoTimeOPTION, mrBuffer, 166);
                                mrBuffer[170] = 1;
                            } else {
                                mrBuffer[170] = 0;
                            }
                            // In this unencrypted relay request, timeOffset sits at 171 to 174.
                            // That is where the encrypted variant begins its ciphertext tail.
                            Functions.IntToBytes(timeOffset, mrBuffer, 171);
                            try {
                                out.write(mrBuffer, 0, 256);
                                out.flush();
                            } catch (IOException e) {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                out = null;
                                in = null;
                                socket = null;
                            }
                            Arrays.fill(mrBuffer, (byte) 0);
                            bSuccess = false;
                            for (int i = 0; i < 5 && in != null; i++) {
                                try {
                                    if (in.available() >= 412) {
                                        in.read(mrBuffer, 0, 412);
                                        bSuccess = true;
                                        break;
                                    } else {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            if (bSuccess) {
                                int cmd = Functions.BytesToInt(mrBuffer, 0);
                                int result = Functions.BytesToInt(mrBuffer, 4);
                                int ecode = Functions.BytesToInt(mrBuffer, 8);
                                // Command 216 with result 1001 gives 256. A listed error code
                                // gives -260, -261 or -259, and anything else keeps -257.
                                if (cmd == 216) {
                                    Functions.changeMRParam(mlMRDevID, false);
                                    if (result == 1001) {
                                        dateTimeConfigInfo.setnResult(256);
                                    } else {
                                        switch (ecode) {
                                        case 1011:
                                            dateTimeConfigInfo.setnResult(-260);
                                            break;
                                        case 1012:
                                            dateTimeConfigInfo.setnResult(-261);
                                            break;
                                        case 1013:
                                            dateTimeConfigInfo.setnResult(-259);
                                            break;
                                        }
                                    }
                                }
                            }

                            try {
                                if (null != out) {
                                    out.close();
                                }
                                if (null != in) {
                                    in.close();
                                }
                                if (null != socket) {
                                    socket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // This returns the last object built. It is null only when the deviceInfo guard failed,
        // and -273 was returned earlier for an empty username.
        return dateTimeConfigInfo;
    }
}
