/*
 * Reads and changes a device's login account by sending fixed-size binary requests over a socket
 * and parsing a fixed-size reply. getAccountConfig and setAccountConfig pick routes from the login
 * handle's version and LAN flag. They try a direct connection to a device address and a connection
 * through the MR server in turn, moving on while the result is still -257. Each route connects,
 * zeroes a shared static buffer, packs fields at fixed offsets, writes, polls available() until a
 * reply arrives, then maps the reply's command, value and code to an AccountConfigInfo result.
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
import java.util.Arrays;

/**
 * Every member is static; apart from the two buffers below, each call keeps its own state in
 * locals and returns a fresh AccountConfigInfo, or null from the public entry points when the
 * device is unusable.
 */
public class DeviceAccountSetting {
    /**
     * Request and reply buffer for the MR-server routes and the legacy direct routes. Its 412
     * bytes match the largest reply any route reads, while most MR requests send only the first
     * 256 bytes of it. Every method that uses it zeroes it before packing a request and again
     * before reading the reply, so no bytes carry over between calls on one thread.
     */
    public static byte[] mrBuffer = new byte[412];
    /**
     * Request and reply buffer for the two newer direct routes; both write 256 bytes, the set
     * route reads 32 bytes of reply into it and the get route reads 256.
     */
    public static byte[] serverBuffer = new byte[256];

    /**
     * 设置帐号配置信息 - 服务器
     *
     * @param strServer 服务器地址
     * @param nPort 端口号
     * @param oldHandle 登录的设备句柄
     * @param newUserName 新用户名
     * @param newPass 新密码
     * @param nDevId 设备ID
     * @return 返回帐号配置信息
     */
    public static AccountConfigInfo setAccountViaServer(String strServer, int nPort, LoginHandle oldHandle, String newUserName, String newPass, int nDevId) {
        LogUtils.i("APSETTEST", "run: setAccountMessageServerEX");
        AccountConfigInfo accountConfigInfo = new AccountConfigInfo();
        // -257 is the starting result and stays in place whenever no matching reply is parsed;
        // setAccountConfig reads -257 as a sign that this route got nowhere and the next route
        // should be tried.
        accountConfigInfo.setnResult(-257);
        // Connects to the given device address with 2000 as the third argument; a null socket
        // returns the -257 result straight away.
        Socket socket = Functions.connectToServer(strServer, nPort, 2000);
        if (socket == null) {
            LogUtils.i("APSETTEST", "run: setAccountMessageServerEX" + " socket is null");
            return accountConfigInfo;
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bGetStreamOK = true;
        try {
            // Streams are only taken from a connected socket; if isConnected is false or getting
            // either stream throws, bGetStreamOK becomes false and nothing is sent.
            if (socket.isConnected()) {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
            } else {
                bGetStreamOK = false;
            }
        } catch (IOException e) {
            bGetStreamOK = false;
        }
        // On that failure the socket is closed here, and since the whole exchange below is guarded
        // by bGetStreamOK the method goes straight to returning -257.
        if (!bGetStreamOK) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        if (bGetStreamOK) {
            // Request layout: bytes 0-3 command 318, 4-7 device id, byte 8 set to 1, 9-12 the
            // current login handle, a user name field from 13 to 44, a 16-byte random string at
            // 45-60 and the encrypted password from 61. Zeroing first leaves every shorter text
            // followed by zero bytes, which end it.
            Arrays.fill(serverBuffer, (byte) 0);
            Functions.IntToBytes(318, serverBuffer, 0);
            Functions.IntToBytes(nDevId, serverBuffer, 4);
            serverBuffer[8] = 1;
            Functions.IntToBytes(oldHandle.getlHandle(), serverBuffer, 9);
            if (newUserName.length() > 0) {
                // Only a non-empty new user name is copied; the field between offset 13 and the
                // random string at 45 holds 32 bytes.
                System.arraycopy(newUserName.getBytes(), 0, serverBuffer, 13, newUserName.getBytes().length);
            }
            byte[] buffer = (new byte[112]);
            Arrays.fill(buffer, (byte) 0);
            // A null newPass leaves the random string and password fields zero; an empty string
            // still gets a random string and an encrypted empty password.
            if (newPass != null) {
                // A fresh 16-character random string for each request; it is sent at offset 45
                // beside the password it was used to encrypt.
                String strRandom = Functions.getCharAndNumr(16);
                System.arraycopy(strRandom.getBytes(), 0, serverBuffer, 13 + 32, strRandom.getBytes().length);
                try {
                    // The password is encrypted with LoginHelper.sRandomKey first and that output
                    // again with the random string. The output length comes from
                    // Functions.encrypt; starting at offset 61 of a 256-byte buffer it has 195
                    // bytes of room.
                    buffer = Functions.encrypt(Functions.encrypt(newPass.getBytes(), LoginHelper.sRandomKey.getBytes()),
                            strRandom.getBytes());
                    System.arraycopy(buffer, 0, serverBuffer, 13 + 32 + 16, buffer.length);

                    byte[] buffer2 = Functions.decrypt(Functions.decrypt(buffer, strRandom.getBytes()),
                            LoginHelper.sRandomKey.getBytes());
                    Functions.byte2hex(buffer2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The request is sent even if encryption threw; System.arraycopy checks bounds before
            // copying, so in that case the password field stays zero.
            try {
                // Exactly 256 bytes go out, however much of the buffer was filled.
                outputStream.write(serverBuffer, 0, 256);
                outputStream.flush();
            } catch (IOException e) {
                // A failed write closes both streams and the socket and sets them to null. The
                // null inputStream then makes bReadOK false, so no read is tried, the final
                // cleanup skips every null reference, and the result stays -257.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ee) {
                    }
                    outputStream = null;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ee) {
                    }
                    inputStream = null;
                }
                try {
                    socket.close();
                } catch (IOException ee) {
                }
                socket = null;
            }
            boolean bReadOK = inputStream != null;
            // Zeroed again so that a short read leaves zeros, not leftover request bytes, in the
            // part of the buffer the reply did not fill.
            Arrays.fill(serverBuffer, (byte) 0);
            // Polls available() until at least 32 bytes are waiting, sleeping 500 between checks.
            // With no data, checks at i = 0 to 11 each fail and sleep, so about 6 s pass before i
            // reaches 12, bReadOK turns false and the loop ends. If data arrives by i = 3, one
            // read of 32 bytes is made and bReadOK stays true.
            for (int i = 0; bReadOK; ++i) {
                try {
                    if (i >= 12 || inputStream.available() >= 32) {
                        if (i < 12) {
                            // The count returned by read is not checked; whatever it filled is
                            // parsed and the rest stays zero.
                            inputStream.read(serverBuffer, 0, 32);
                        } else {
                            bReadOK = false;
                        }
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bReadOK = false;
                    break;
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (bReadOK) {
                // Reply header: bytes 0-3 reply command, 4-7 value, 8-11 detail code, each decoded
                // with Functions.BytesToInt.
                int nCmdType = Functions.BytesToInt(serverBuffer, 0);
                int nValue = Functions.BytesToInt(serverBuffer, 4);
                int ret = Functions.BytesToInt(serverBuffer, 8);
                LogUtils.i("APSETTEST", "run: setAccountMessageServerEX" + " cmd = " + nCmdType + " ," +
                        "value = " + nValue + " ," + "Desc = " + ret);
                // Only reply command 418, the request's 318 plus 100, is handled; any other
                // command leaves -257.
                switch (nCmdType) {
                    case 418:
                        // Functions.changeMRParam is called with false as soon as the matching
                        // reply is seen, whatever the value turns out to be.
                        Functions.changeMRParam(nDevId, false);
                        // Value 1001 marks success: the result becomes 256 and the new user name
                        // and password are taken from the arguments, not from the reply.
                        if (nValue == 1001) {
                            accountConfigInfo.setnResult(256);
                            accountConfigInfo.setStrUserName(newUserName);
                            accountConfigInfo.setStrPassword(newPass);
                        } else {
                            // Codes map as -12 or -11 to -276, 1011 to -260, 1012 to -261 and 1013
                            // to -259. Any other code keeps -257, so the caller moves to its next
                            // route. Example: value 1002 with code 1012 gives -261.
                            if (ret == -12 || ret == -11) {
                                accountConfigInfo.setnResult(-276);
                            } else if (ret == 1011) {
                                accountConfigInfo.setnResult(-260);
                            } else if (ret == 1012) {
                                accountConfigInfo.setnResult(-261);
                            } else if (ret == 1013) {
                                accountConfigInfo.setnResult(-259);
                            }
                        }
                        break;
                }
            }

            // Normal cleanup after the exchange; if closing one stream throws, the later ones are
            // not closed and the exception is only printed.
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
        return accountConfigInfo;
    }

    /**
     * 设置帐号配置信息 - MR服务器
     *
     * @param strDomain 域名
     * @param nPort 端口号
     * @param strServer 服务器名称（未使用）
     * @param nMRPort MR服务器端口号
     * @param strOldDevUser 原设备用户名
     * @param strSubUser 新用户名
     * @param strDevPass 设备密码
     * @param strNewDevPass 新设备密码
     * @param nDevId 设备ID
     * @param level 用户等级
     * @return 返回帐号配置信息
     */
    public static AccountConfigInfo setAccountViaMRServer(String strDomain, int nPort, String strServer, int nMRPort, String
            strOldDevUser,
                                                          String strSubUser, String strDevPass, String strNewDevPass, int
                                                                  nDevId, int level) {
        LogUtils.i("APSETTEST", "run: setAccountMessageMRServerEX");

        AccountConfigInfo accountConfigInfo = new AccountConfigInfo();
        // Same -257 starting result as the direct route, so the caller can tell when the MR route
        // got no usable reply.
        accountConfigInfo.setnResult(-257);
        // Connects through Functions.connectToMRServer with null for the server, the MR port
        // argument, 8000 and the device id.
        Socket socket = Functions.connectToMRServer(null, nMRPort, 8000, nDevId);
        if (socket == null) {
            LogUtils.i("APSETTEST", "run: setAccountMessageMRServerEX" + " socket is null!");
            return accountConfigInfo;
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bGetStreamOK = true;
        // If streams cannot be obtained the method skips the exchange and returns -257.
        try {
            if (socket.isConnected()) {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
            } else {
                bGetStreamOK = false;
            }
        } catch (IOException e) {
            bGetStreamOK = false;
        }
        if (bGetStreamOK) {
            // Request layout: 0-3 command 118, 4-7 Defines.OS_PHONE_TYPE, domain from 8 to 57,
            // port at 58-61, current user name from 62 to 93, four fixed bytes at 94-97, random
            // string 98-113, first 12 encrypted old-password bytes at 114-125, level at 126, new
            // name at 130-161, new password at 162-193, device id at 194 and the remaining
            // encrypted old-password bytes from 198.
            Arrays.fill(mrBuffer, (byte) 0);
            Functions.IntToBytes(118, mrBuffer, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
            if (strDomain != null) {
                System.arraycopy(strDomain.getBytes(), 0, mrBuffer, 8, strDomain.getBytes().length);
            }
            Functions.IntToBytes(nPort, mrBuffer, 58);
            if (strOldDevUser != null) {
                System.arraycopy(strOldDevUser.getBytes(), 0, mrBuffer, 62, strOldDevUser.getBytes().length);
            }
            byte[] buffer = (new byte[112]);
            Arrays.fill(buffer, (byte) 0);
            // The random string is made before the null check because the new password below is
            // encrypted with the same string; it is only written into the request when strDevPass
            // is non-null.
            String strRandom = Functions.getCharAndNumr(16);
            if (strDevPass != null) {
                // These four fixed bytes are written only together with an encrypted current
                // password.
                mrBuffer[94] = 127;
                mrBuffer[94 + 1] = 111;
                mrBuffer[94 + 2] = 95;
                mrBuffer[94 + 3] = 100;
                System.arraycopy(strRandom.getBytes(), 0, mrBuffer, 98, strRandom.getBytes().length);
                try {
                    buffer = Functions.encrypt(Functions.encrypt(strDevPass.getBytes(), LoginHelper.sRandomKey.getBytes()),
                            strRandom.getBytes());
                    // Only the first 12 encrypted bytes fit at 114-125, between the random string
                    // and the level field; the rest is placed from 198 further down.
                    System.arraycopy(buffer, 0, mrBuffer, 114, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Functions.IntToBytes(level, mrBuffer, 126);
            // strSubUser is the new user name; it is dereferenced without a null check, and
            // setAccountConfig has already rejected null and empty names before calling here.
            if (strSubUser.length() > 0) {
                System.arraycopy(strSubUser.getBytes(), 0, mrBuffer, 130, strSubUser.getBytes().length);
            }
            byte[] newPwdBuf = new byte[32];
            Arrays.fill(newPwdBuf, (byte) 0);
            // A null or empty new password leaves 162-193 zero. Otherwise exactly 32 encrypted
            // bytes are copied, so if Functions.encrypt returns fewer than 32 bytes arraycopy
            // throws, the catch prints it and the field stays zero.
            if (strNewDevPass != null && strNewDevPass.length() > 0) {
                try {
                    newPwdBuf = Functions.encrypt(Functions.encrypt(strNewDevPass.getBytes(), LoginHelper.sRandomKey.getBytes()),
                            strRandom.getBytes());
                    System.arraycopy(newPwdBuf, 0, mrBuffer, 162, 32);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Functions.IntToBytes(nDevId, mrBuffer, 194);
            // Copies the encrypted current password from its byte 12 onward. When strDevPass was
            // null, buffer is still the 112 zero bytes, so 100 zero bytes land at 198-297, and
            // only 198-255 of them are sent because the write sends 256 bytes.
            System.arraycopy(buffer, 12, mrBuffer, 198, buffer.length - 12);
            try {
                // Sends the first 256 of the buffer's 412 bytes; a write failure tears down the
                // connection the same way as in the direct route and leaves -257.
                outputStream.write(mrBuffer, 0, 256);
                outputStream.flush();
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ee) {
                    }
                    outputStream = null;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ee) {
                    }
                    inputStream = null;
                }
                try {
                    socket.close();
                } catch (IOException ee) {
                }
                socket = null;
            }
            LogUtils.i("APSETTEST", "run: setAccountMessageMRServerEX" + " read start!");
            boolean bReadOK = inputStream != null;
            Arrays.fill(mrBuffer, (byte) 0);
            // Waits for a full 412-byte reply, checking every 500. With nothing arriving, 12
            // checks and 12 sleeps give about 6 s before bReadOK turns false.
            for (int i = 0; bReadOK; ++i) {
                try {
                    if (i >= 12 || inputStream.available() >= 412) {
                        if (i < 12) {
                            inputStream.read(mrBuffer, 0, 412);
                        } else {
                            bReadOK = false;
                        }
                        break;
                    }
                } catch (IOException e) {
                    LogUtils.e("APSETTEST", "run: setAccountMessageMRServerEX" + " e = " + e.toString());
                    e.printStackTrace();
                    bReadOK = false;
                    break;
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.i("APSETTEST", "run: setAccountMessageMRServerEX" + " bReadOK = " + bReadOK);
            if (bReadOK) {
                int nCmdType = Functions.BytesToInt(mrBuffer, 0);
                int nValue = Functions.BytesToInt(mrBuffer, 4);
                int ret = Functions.BytesToInt(mrBuffer, 8);
                LogUtils.i("APSETTEST", "run: setAccountMessageMRServerEX" + " cmd = " + nCmdType + " ," +
                        "value = " + nValue + " ," + "Desc = " + ret);
                // Reply command 218 answers request 118. On this route changeMRParam is called
                // with true, while the direct set route passes false.
                switch (nCmdType) {
                    case 218:
                        Functions.changeMRParam(nDevId, true);
                        // On value 1001 the result is 256 with strSubUser and strNewDevPass as
                        // given; setAccountConfig has already passed that password through
                        // GlobalDefines.changeDevPwd, so the converted form is what comes back.
                        if (nValue == 1001) {
                            accountConfigInfo.setnResult(256);
                            accountConfigInfo.setStrUserName(strSubUser);
                            accountConfigInfo.setStrPassword(strNewDevPass);
                        } else {
                            // Codes -11 and -12 are not mapped on this route, so they keep -257
                            // like any other unlisted code.
                            if (ret == 1011) {
                                accountConfigInfo.setnResult(-260);
                            } else if (ret == 1012) {
                                accountConfigInfo.setnResult(-261);
                            } else if (ret == 1013) {
                                accountConfigInfo.setnResult(-259);
                            }
                        }
                        break;
                }
            }

            // Cleanup skips any reference that the write-failure branch already set to null.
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
        return accountConfigInfo;
    }

    /**
     * 获得帐号配置信息
     *
     * @param device 设备信息对象
     * @param oldHandle 登录的设备句柄
     * @return 返回帐号配置信息
     */
    public static AccountConfigInfo getAccountConfig(DeviceInfo device, LoginHandle oldHandle) {
        // Null, not an AccountConfigInfo, is returned when the device is missing or its id or port
        // is not positive, so callers must check for null.
        AccountConfigInfo accountConfigInfo = null;
        if (device == null || device.getnDevID() <= 0 || device.getnPort() <= 0) {
            return accountConfigInfo;
        }
        // The stored password goes through GlobalDefines.changeDevPwd before any route uses it;
        // the newer direct route does not need it because its request carries the login handle
        // instead.
        String strPass = GlobalDefines.changeDevPwd(device.getStrPassword());
        // A null or empty stored user name gives result -273 without any network traffic.
        if (device.getStrUsername() == null || device.getStrUsername().length() <= 0) {
            accountConfigInfo = new AccountConfigInfo();
            accountConfigInfo.setnResult(-273);
            return accountConfigInfo;
        }
        // Handles at or above Functions.SETTING_VERSION use the newer routes, with handle-based or
        // encrypted requests; older handles use the legacy routes, which send the password as it
        // is.
        if (oldHandle.getVersion() >= Functions.SETTING_VERSION) {
            accountConfigInfo = null;
            // The direct route is only tried when the device's stored IP passes
            // Functions.isIpAddress; otherwise accountConfigInfo stays null and the MR route runs.
            if (Functions.isIpAddress(device.getStrIP())) {
                accountConfigInfo = getAccountViaServer(device.getStrIP(), device.getnPort(), oldHandle, device.getnDevID
                        ());
            }

            // Any result other than -257, failure codes included, is returned as final; only -257
            // falls through to the MR server. Example: the direct route answers code 1011, result
            // -260 is returned and the MR server is never contacted.
            if (accountConfigInfo != null && accountConfigInfo.getnResult() != -257) {
                return accountConfigInfo;
            }

            // MR fallback with null for the server and 0 for the MR port, sending the stored user
            // name and the converted password.
            accountConfigInfo = getAccountViaMRServer(device.getStrDomain(), device.getnPort(), null, 0, device
                                                                                                                .getStrUsername(),
                    strPass, device.getnDevID());
        } else {
            accountConfigInfo = null;
            if (Functions.isIpAddress(device.getStrIP())) {
                // Legacy direct attempt, sending the stored user name and converted password as
                // plain text.
                accountConfigInfo = getAccountViaServerLegacy(device.getStrIP(), device.getnPort(), device.getStrUsername(),
                        strPass, device.getnDevID());
            }

            if (accountConfigInfo != null && accountConfigInfo.getnResult() != -257) {
                return accountConfigInfo;
            }
            // The legacy MR result is returned as it is, -257 included.
            accountConfigInfo = getAccountViaMRServerLegacy(device.getStrDomain(), device.getnPort(), device
                                                                                                          .getStrUsername(),
                    strPass,
                    device.getnDevID());
        }
        return accountConfigInfo;
    } /* end of method getAccountConfig(M/DeviceInfo, LoginHandle): AccountConfigInfo */

    /**
     * 获得帐号配置信息 - 服务器
     *
     * @param strServer 服务器地址
     * @param nPort 端口号
     * @param oldHandle 登录的设备句柄
     * @param nDevId 设备ID
     * @return 返回帐号配置信息
     */
    private static AccountConfigInfo getAccountViaServer(String strServer, int nPort, LoginHandle oldHandle, int
            nDevId) {
        AccountConfigInfo accountConfigInfo = new AccountConfigInfo();
        accountConfigInfo.setnResult(-257);
        // Same connect step as the set route: the device address with 2000 as the third argument,
        // and -257 if no socket comes back.
        Socket socket = Functions.connectToServer(strServer, nPort, 2000);
        if (socket == null) {
            return accountConfigInfo;
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bGetStreamOK = true;
        try {
            if (socket.isConnected()) {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
            } else {
                bGetStreamOK = false;
            }
        } catch (IOException e) {
            bGetStreamOK = false;
        }
        if (bGetStreamOK) {
            // Request: command 317 at 0, device id at 4, byte 8 set to 1 and the login handle at
            // 9-12. The rest of the 256 bytes stays zero, so no user name or password is sent on
            // this route.
            Arrays.fill(serverBuffer, (byte) 0);
            Functions.IntToBytes(317, serverBuffer, 0);
            Functions.IntToBytes(nDevId, serverBuffer, 4);
            serverBuffer[8] = 1;
            Functions.IntToBytes(oldHandle.getlHandle(), serverBuffer, 9);
            try {
                outputStream.write(serverBuffer, 0, 256);
                outputStream.flush();
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ee) {
                    }
                    outputStream = null;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ee) {
                    }
                    inputStream = null;
                }
                try {
                    socket.close();
                } catch (IOException e1) {
                }
                socket = null;
            }
            boolean bReadOK = inputStream != null;
            Arrays.fill(serverBuffer, (byte) 0);
            // Waits for a full 256-byte reply, checking once every 1000. With no data, checks at i
            // = 0 to 4 each sleep, so about 5 s pass before i = 5 ends the loop with bReadOK
            // false.
            for (int i = 0; bReadOK; ++i) {
                try {
                    if (i >= 5 || inputStream.available() >= 256) {
                        if (i < 5) {
                            inputStream.read(serverBuffer, 0, 256);
                        } else {
                            bReadOK = false;
                        }
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bReadOK = false;
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (bReadOK) {
                int nCmdType = Functions.BytesToInt(serverBuffer, 0);
                int nValue = Functions.BytesToInt(serverBuffer, 4);
                switch (nCmdType) {
                    // Reply 417 answers request 317; other commands leave -257.
                    case 417:
                        Functions.changeMRParam(nDevId, false);
                        if (nValue == 1001) {
                            accountConfigInfo.setnResult(256);
                            // Success reply layout on this route: user id at 17-20, user name text
                            // at 21-52 and password text at 53-84, each text ending at its first
                            // zero byte or filling all 32 bytes.
                            int nUserId = Functions.BytesToInt(serverBuffer, 17);
                            int nLength = 0;
                            // Counts bytes up to the first zero, at most 32. Example: "admin"
                            // followed by a zero gives nLength 5; 32 non-zero bytes give 32, and
                            // the whole field becomes the name.
                            for (int i = 0; i < 32; ++i, ++nLength) {
                                char nTmp = (char) serverBuffer[i + 21];
                                if (nTmp == 0) {
                                    break;
                                }
                            }

                            byte[] byUserName = new byte[nLength];
                            Arrays.fill(byUserName, (byte) 0);
                            System.arraycopy(serverBuffer, 21, byUserName, 0, nLength);
                            // new String(byte[]) decodes with the platform default charset, the
                            // same one String.getBytes uses when the set routes pack names.
                            String strUserName = new String(byUserName);
                            int nLength2 = 0;
                            // Same scan for the password field, which starts 32 bytes after the
                            // name field.
                            for (int i = 0; i < 32; ++i, ++nLength2) {
                                char nTmp = (char) serverBuffer[i + 21 + 32];
                                if (nTmp == 0) {
                                    break;
                                }
                            }
                            byte[] byPassword = new byte[nLength2];
                            Arrays.fill(byPassword, (byte) 0);
                            System.arraycopy(serverBuffer, 21 + 32, byPassword, 0, nLength2);
                            String strPassword = new String(byPassword);

                            accountConfigInfo.setnUserID(nUserId);
                            accountConfigInfo.setStrUserName(strUserName);
                            accountConfigInfo.setStrPassword(strPassword);
                        } else {
                            // The detail code at 8 is only read on failure; the mapping matches
                            // setAccountViaServer, -11 and -12 included.
                            int ret = Functions.BytesToInt(serverBuffer, 8);
                            if (ret == -12 || ret == -11) {
                                accountConfigInfo.setnResult(-276);
                            } else if (ret == 1011) {
                                accountConfigInfo.setnResult(-260);
                            } else if (ret == 1012) {
                                accountConfigInfo.setnResult(-261);
                            } else if (ret == 1013) {
                                accountConfigInfo.setnResult(-259);
                            }
                        }
                        break;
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
        return accountConfigInfo;
    }

    /**
     * 获得帐号配置信息 - MR服务器
     *
     * @param strDomain 域名
     * @param nPort 端口号
     * @param strServer 服务器名称
     * @param nMRPort MR服务器端口号
     * @param strDevUser 设备用户名
     * @param strDevPass 设备密码
     * @param nDevId 设备ID
     * @return 返回帐号配置信息
     */
    private static AccountConfigInfo getAccountViaMRServer(String strDomain, int nPort, String strServer, int nMRPort, String strDevUser,
                                                           String strDevPass, int nDevId) {
        AccountConfigInfo accountConfigInfo = new AccountConfigInfo();
        accountConfigInfo.setnResult(-257);
        // Here the server and MR port arguments are passed through as given; getAccountConfig
        // supplies null and 0.
        Socket socket = Functions.connectToMRServer(strServer, nMRPort, 8000, nDevId);
        if (socket == null) {
            return accountConfigInfo;
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bGetStreamOK = true;
        try {
            if (socket.isConnected()) {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
            } else {
                bGetStreamOK = false;
            }
        } catch (IOException e) {
            bGetStreamOK = false;
        }
        if (bGetStreamOK) {
            Arrays.fill(mrBuffer, (byte) 0);
            // Request: command 117, OS type at 4, domain from 8, port at 58 and user name from 62.
            // When a password is present, four fixed bytes go at 94, the random string at 98 and
            // the encrypted password is split around the device id at 126-129.
            Functions.IntToBytes(117, mrBuffer, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
            if (strDomain != null) {
                System.arraycopy(strDomain.getBytes(), 0, mrBuffer, 8, strDomain.getBytes().length);
            }
            Functions.IntToBytes(nPort, mrBuffer, 58);
            if (strDevUser != null) {
                System.arraycopy(strDevUser.getBytes(), 0, mrBuffer, 62, strDevUser.getBytes().length);
            }
            byte[] buffer = (new byte[112]);
            Arrays.fill(buffer, (byte) 0);
            if (strDevPass != null) {
                mrBuffer[94] = 127;
                mrBuffer[94 + 1] = 111;
                mrBuffer[94 + 2] = 95;
                mrBuffer[94 + 3] = 100;
                // The random string is made only when a password is given, since nothing else in
                // this request uses it.
                String strRandom = Functions.getCharAndNumr(16);
                System.arraycopy(strRandom.getBytes(), 0, mrBuffer, 98, strRandom.getBytes().length);
                try {
                    buffer = Functions.encrypt(Functions.encrypt(strDevPass.getBytes(), LoginHelper.sRandomKey.getBytes()),
                            strRandom.getBytes());
                    System.arraycopy(buffer, 0, mrBuffer, 114, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Functions.IntToBytes(nDevId, mrBuffer, 126);
            // The remaining encrypted bytes go right after the device id, at 130 (114 + 16). With
            // no password, buffer is 112 zeros and 100 zero bytes land at 130-229.
            System.arraycopy(buffer, 12, mrBuffer, 114 + 16, buffer.length - 12);
            try {
                outputStream.write(mrBuffer, 0, 256);
                outputStream.flush();
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ee) {
                    }
                    outputStream = null;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ee) {
                    }
                    inputStream = null;
                }
                try {
                    socket.close();
                } catch (IOException e1) {
                }
                socket = null;
            }
            boolean bReadOK = inputStream != null;
            Arrays.fill(mrBuffer, (byte) 0);
            // Up to five waits of 1000 each for a full 412-byte reply, about 5 s in all before
            // giving up.
            for (int i = 0; bReadOK; ++i) {
                try {
                    if (i >= 5 || inputStream.available() >= 412) {
                        if (i < 5) {
                            inputStream.read(mrBuffer, 0, 412);
                        } else {
                            bReadOK = false;
                        }
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bReadOK = false;
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (bReadOK) {
                int nCmdType = Functions.BytesToInt(mrBuffer, 0);
                int nValue = Functions.BytesToInt(mrBuffer, 4);
                switch (nCmdType) {
                    // Reply 217 answers request 117; changeMRParam is called with false on this
                    // read route.
                    case 217:
                        Functions.changeMRParam(nDevId, false);
                        if (nValue == 1001) {
                            accountConfigInfo.setnResult(256);
                            // This reply is laid out one byte earlier than the direct one: user id
                            // at 16-19, name at 20-51 and password at 52-83.
                            int nUserId = Functions.BytesToInt(mrBuffer, 16);
                            int nLength = 0;
                            for (int i = 0; i < 32; ++i, ++nLength) {
                                char nTmp = (char) mrBuffer[i + 20];
                                if (nTmp == 0) {
                                    break;
                                }
                            }

                            byte[] byUserName = new byte[nLength];
                            Arrays.fill(byUserName, (byte) 0);
                            System.arraycopy(mrBuffer, 20, byUserName, 0, nLength);
                            String strUserName = new String(byUserName);
                            int nLength2 = 0;
                            for (int i = 0; i < 32; ++i, ++nLength2) {
                                char nTmp = (char) mrBuffer[i + 20 + 32];
                                if (nTmp == 0) {
                                    break;
                                }
                            }
                            byte[] byPassword = new byte[nLength2];
                            Arrays.fill(byPassword, (byte) 0);
                            System.arraycopy(mrBuffer, 20 + 32, byPassword, 0, nLength2);
                            String strPassword = new String(byPassword);

                            accountConfigInfo.setnUserID(nUserId);
                            accountConfigInfo.setStrUserName(strUserName);
                            accountConfigInfo.setStrPassword(strPassword);
                        } else {
                            // Only 1011, 1012 and 1013 are mapped; any other code keeps -257.
                            int ret = Functions.BytesToInt(mrBuffer, 8);
                            if (ret == 1011) {
                                accountConfigInfo.setnResult(-260);
                            } else if (ret == 1012) {
                                accountConfigInfo.setnResult(-261);
                            } else if (ret == 1013) {
                                accountConfigInfo.setnResult(-259);
                            }
                        }
                        break;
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
        return accountConfigInfo;
    }

    /**
     * 获得帐号配置信息 - 服务器（旧版本设备，明文用户名密码）
     *
     * @param strIP 设备IP
     * @param nPort 端口号
     * @param strDevUser 设备用户名
     * @param strDevPass 设备密码
     * @param nDevId 设备ID
     * @return 返回帐号配置信息
     */
    private static AccountConfigInfo getAccountViaServerLegacy(String strIP, int nPort, String strDevUser, String strDevPass,
                                                               int nDevId) {
        AccountConfigInfo accountConfigInfo = new AccountConfigInfo();
        accountConfigInfo.setnResult(-257);
        // Legacy direct route: it connects to the device address as the newer direct route does
        // but sends command 117 in the 412-byte buffer.
        Socket socket = Functions.connectToServer(strIP, nPort, 2000);
        if (socket == null) {
            return accountConfigInfo;
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bGetStreamOK = true;
        try {
            if (socket.isConnected()) {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
            } else {
                bGetStreamOK = false;
            }
        } catch (IOException e) {
            bGetStreamOK = false;
        }
        if (bGetStreamOK) {
            // Request: command 117 at 0, user name at 4-35, password at 36-67 and device id at
            // 68-71, with both texts sent as plain text and ended by the zeros that follow them.
            Arrays.fill(mrBuffer, (byte) 0);
            Functions.IntToBytes(117, mrBuffer, 0);
            if (strDevUser != null && strDevUser.length() > 0) {
                System.arraycopy(strDevUser.getBytes(), 0, mrBuffer, 4, strDevUser.getBytes().length);
            }
            if (strDevPass != null && strDevPass.length() > 0) {
                System.arraycopy(strDevPass.getBytes(), 0, mrBuffer, 36, strDevPass.getBytes().length);
            }
            Functions.IntToBytes(nDevId, mrBuffer, 68);
            try {
                // All 412 bytes are written here, unlike the MR requests, which send 256.
                outputStream.write(mrBuffer, 0, 412);
                outputStream.flush();
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ee) {
                    }
                    outputStream = null;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ee) {
                    }
                    inputStream = null;
                }
                try {
                    socket.close();
                } catch (IOException e1) {
                }
                socket = null;
            }
            boolean bReadOK = inputStream != null;
            Arrays.fill(mrBuffer, (byte) 0);
            // Same wait as the other legacy routes: up to five checks 1000 apart for 412 bytes.
            for (int i = 0; bReadOK; ++i) {
                try {
                    if (i >= 5 || inputStream.available() >= 412) {
                        if (i < 5) {
                            inputStream.read(mrBuffer, 0, 412);
                        } else {
                            bReadOK = false;
                        }
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bReadOK = false;
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (bReadOK) {
                int nCmdType = Functions.BytesToInt(mrBuffer, 0);
                int nValue = Functions.BytesToInt(mrBuffer, 4);
                switch (nCmdType) {
                    // Reply 217 uses the same layout as getAccountViaMRServer: user id at 16, name
                    // at 20, password at 52.
                    case 217:
                        Functions.changeMRParam(nDevId, false);
                        if (nValue == 1001) {
                            accountConfigInfo.setnResult(256);
                            Functions.BytesToInt(mrBuffer, 8);
                            Functions.BytesToInt(mrBuffer, 12);
                            int nUserId = Functions.BytesToInt(mrBuffer, 16);
                            int nLength = 0;
                            for (int i = 0; i < 32; ++i, ++nLength) {
                                char nTmp = (char) mrBuffer[i + 20];
                                if (nTmp == 0) {
                                    break;
                                }
                            }

                            byte[] byUserName = new byte[nLength];
                            Arrays.fill(byUserName, (byte) 0);
                            System.arraycopy(mrBuffer, 20, byUserName, 0, nLength);
                            String strUserName = new String(byUserName);
                            int nLength2 = 0;
                            for (int i = 0; i < 32; ++i, ++nLength2) {
                                char nTmp = (char) mrBuffer[i + 20 + 32];
                                if (nTmp == 0) {
                                    break;
                                }
                            }
                            byte[] byPassword = new byte[nLength2];
                            Arrays.fill(byPassword, (byte) 0);
                            System.arraycopy(mrBuffer, 20 + 32, byPassword, 0, nLength2);
                            String strPassword = new String(byPassword);

                            accountConfigInfo.setnUserID(nUserId);
                            accountConfigInfo.setStrUserName(strUserName);
                            accountConfigInfo.setStrPassword(strPassword);
                        } else {
                            // Failure codes map as on the MR routes, without -11 and -12.
                            int ret = Functions.BytesToInt(mrBuffer, 8);
                            if (ret == 1011) {
                                accountConfigInfo.setnResult(-260);
                            } else if (ret == 1012) {
                                accountConfigInfo.setnResult(-261);
                            } else if (ret == 1013) {
                                accountConfigInfo.setnResult(-259);
                            }
                        }
                        break;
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
        return accountConfigInfo;
    }

    /**
     * 获得帐号配置信息 - MR服务器（旧版本设备，明文密码）
     *
     * @param strDomain 域名
     * @param nPort 端口号
     * @param strDevUser 设备用户名
     * @param strDevPass 设备密码
     * @param nDevId 设备ID
     * @return 返回帐号配置信息
     */
    private static AccountConfigInfo getAccountViaMRServerLegacy(String strDomain, int nPort, String strDevUser,
                                                                 String strDevPass, int nDevId) {
        AccountConfigInfo accountConfigInfo = new AccountConfigInfo();
        accountConfigInfo.setnResult(-257);
        // Connects with null for the server and 0 for the MR port whatever the caller holds; only
        // the device id is passed through.
        Socket socket = Functions.connectToMRServer(null, 0, 8000, nDevId);
        if (socket == null) {
            return accountConfigInfo;
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bGetStreamOK = true;
        try {
            if (socket.isConnected()) {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
            } else {
                bGetStreamOK = false;
            }
        } catch (IOException e) {
            bGetStreamOK = false;
        }
        if (bGetStreamOK) {
            // Request: command 117, OS type at 4, domain from 8, port at 58, user name from 62,
            // the password as plain text from 94 up to 125 and the device id at 126; only the
            // first 256 bytes are sent.
            Arrays.fill(mrBuffer, (byte) 0);
            Functions.IntToBytes(117, mrBuffer, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
            if (strDomain != null) {
                System.arraycopy(strDomain.getBytes(), 0, mrBuffer, 8, strDomain.getBytes().length);
            }
            Functions.IntToBytes(nPort, mrBuffer, 58);
            if (strDevUser != null) {
                System.arraycopy(strDevUser.getBytes(), 0, mrBuffer, 62, strDevUser.getBytes().length);
            }
            if (strDevPass != null) {
                System.arraycopy(strDevPass.getBytes(), 0, mrBuffer, 94, strDevPass.getBytes().length);
            }
            Functions.IntToBytes(nDevId, mrBuffer, 126);
            try {
                outputStream.write(mrBuffer, 0, 256);
                outputStream.flush();
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ee) {
                    }
                    outputStream = null;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ee) {
                    }
                    inputStream = null;
                }
                try {
                    socket.close();
                } catch (IOException e1) {
                }
                socket = null;
            }
            boolean bReadOK = inputStream != null;
            Arrays.fill(mrBuffer, (byte) 0);
            // Up to five waits of 1000 each for a full 412-byte reply; a timeout or read error
            // leaves -257.
            for (int i = 0; bReadOK; ++i) {
                try {
                    if (i >= 5 || inputStream.available() >= 412) {
                        if (i < 5) {
                            inputStream.read(mrBuffer, 0, 412);
                        } else {
                            bReadOK = false;
                        }
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bReadOK = false;
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (bReadOK) {
                int nCmdType = Functions.BytesToInt(mrBuffer, 0);
                int nValue = Functions.BytesToInt(mrBuffer, 4);
                switch (nCmdType) {
                    // Reply 217 is parsed with the same offsets as the other MR read route: user
                    // id 16, name 20, password 52.
                    case 217:
                        Functions.changeMRParam(nDevId, false);
                        if (nValue == 1001) {
                            accountConfigInfo.setnResult(256);
                            int nUserId = Functions.BytesToInt(mrBuffer, 16);
                            int nLength = 0;
                            for (int i = 0; i < 32; ++i, ++nLength) {
                                char nTmp = (char) mrBuffer[i + 20];
                                if (nTmp == 0) {
                                    break;
                                }
                            }

                            byte[] byUserName = new byte[nLength];
                            Arrays.fill(byUserName, (byte) 0);
                            System.arraycopy(mrBuffer, 20, byUserName, 0, nLength);
                            String strUserName = new String(byUserName);
                            int nLength2 = 0;
                            for (int i = 0; i < 32; ++i, ++nLength2) {
                                char nTmp = (char) mrBuffer[i + 20 + 32];
                                if (nTmp == 0) {
                                    break;
                                }
                            }
                            byte[] byPassword = new byte[nLength2];
                            Arrays.fill(byPassword, (byte) 0);
                            System.arraycopy(mrBuffer, 20 + 32, byPassword, 0, nLength2);
                            String strPassword = new String(byPassword);

                            accountConfigInfo.setnUserID(nUserId);
                            accountConfigInfo.setStrUserName(strUserName);
                            accountConfigInfo.setStrPassword(strPassword);
                        } else {
                            // Unlisted codes keep -257, which getAccountConfig returns as the
                            // final result of the legacy path.
                            int ret = Functions.BytesToInt(mrBuffer, 8);
                            if (ret == 1011) {
                                accountConfigInfo.setnResult(-260);
                            } else if (ret == 1012) {
                                accountConfigInfo.setnResult(-261);
                            } else if (ret == 1013) {
                                accountConfigInfo.setnResult(-259);
                            }
                        }
                        break;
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
        return accountConfigInfo;
    }

    /**
     * 设置帐号配置信息
     *
     * @param device 设备信息对象
     * @param strNewDevUser 新用户名
     * @param strNewDevPass 新密码
     * @param nLevel 用户等级
     * @param oldHandle 登录的设备句柄
     * @return 返回帐号配置信息
     */
    public static AccountConfigInfo setAccountConfig(DeviceInfo device, String strNewDevUser, String strNewDevPass, int nLevel,
                                                     LoginHandle oldHandle) {
        LogUtils.i("APSETTEST", "run: setAccountConfig");

        // As in getAccountConfig, a missing device or a non-positive id or port gives null instead
        // of a result object.
        AccountConfigInfo accountConfigInfo = null;
        if (device == null || device.getnDevID() <= 0 || device.getnPort() <= 0) {
            return accountConfigInfo;
        }
        // Both the stored and the new password pass through GlobalDefines.changeDevPwd; the
        // converted new password is what a success result carries back to the caller.
        String strPass = GlobalDefines.changeDevPwd(device.getStrPassword());
        String strNewPass = GlobalDefines.changeDevPwd(strNewDevPass);
        // -273 when either the stored or the new user name is null or empty; the new password may
        // still be null or empty.
        if (device.getStrUsername() == null || device.getStrUsername().length() <= 0 || strNewDevUser == null || strNewDevUser.length()
                <= 0) {
            accountConfigInfo = new AccountConfigInfo();
            accountConfigInfo.setnResult(-273);
            return accountConfigInfo;
        }
        // Newer handles use the handle-based direct route and the encrypted MR route; older ones
        // use the two plain-text legacy routes.
        if (oldHandle.getVersion() >= Functions.SETTING_VERSION) {
            LogUtils.i("APSETTEST", "run: setAccountConfig 新" + " -> device.getStrIP() " + oldHandle.isbInLan() + ", " + device
                    .getStrIP() + ", " + oldHandle.getStrIP() + ", " + oldHandle.getStrLanIP() + ", " + oldHandle.getStrMRServer());
            accountConfigInfo = null;
            // In the LAN the direct routes come first: the handle's LAN IP with the handle's port,
            // then the device's stored IP with the device's port, then the MR server, each tried
            // only while the result is null or -257.
            if (oldHandle.isbInLan()) {
                if (Functions.isIpAddress(oldHandle.getStrLanIP())) {
                    accountConfigInfo = setAccountViaServer(oldHandle.getStrLanIP(), oldHandle.getnPort(), oldHandle,
                            strNewDevUser, strNewPass, device.getnDevID());
                }

                // A failure code other than -257 from the LAN address is final and stops the chain
                // here.
                if (accountConfigInfo == null || accountConfigInfo.getnResult() == -257) {
                    if (Functions.isIpAddress(device.getStrIP())) {
                        accountConfigInfo = setAccountViaServer(device.getStrIP(), device.getnPort(), oldHandle, strNewDevUser,
                                strNewPass, device.getnDevID());
                    }
                }

                if (accountConfigInfo == null || accountConfigInfo.getnResult() == -257) {
                    accountConfigInfo = setAccountViaMRServer(device.getStrDomain(), device.getnPort(), null, 0, device.getStrUsername(),
                            strNewDevUser, strPass, strNewPass, device.getnDevID(), nLevel);
                }
            } else {
                // Outside the LAN the MR server is tried first and the stored IP only when MR
                // gives -257; setAccountViaMRServer always returns an object, so no null check is
                // needed before getnResult.
                accountConfigInfo = setAccountViaMRServer(device.getStrDomain(), device.getnPort(), null, 0, device.getStrUsername(),
                        strNewDevUser, strPass, strNewPass, device.getnDevID(), nLevel);
                if (accountConfigInfo.getnResult() == -257) {
                    if (Functions.isIpAddress(device.getStrIP())) {
                        accountConfigInfo = setAccountViaServer(device.getStrIP(), device.getnPort(), oldHandle, strNewDevUser,
                                strNewPass, device.getnDevID());
                    }
                }
            }
        } else {
            // Legacy devices: plain-text direct route first, on the stored IP without an
            // isIpAddress check, then the legacy MR route if the direct one gave -257.
            accountConfigInfo = setAccountViaServerLegacy(device.getStrIP(), device.getnPort(), device.getStrUsername(),
                    strPass, nLevel, strNewDevUser, strNewPass, device.getnDevID());
            if (accountConfigInfo.getnResult() == -257) {
                accountConfigInfo = setAccountViaMRServerLegacy(device.getStrDomain(), device.getnPort(), device.getStrUsername(),
                        strPass, nLevel, strNewDevUser, strNewPass, device.getnDevID());
            }
        }

        return accountConfigInfo;
    }

    /**
     * 设置帐号配置信息 - 服务器（旧版本设备，明文用户名密码）
     *
     * @param strIP 设备IP
     * @param nPort 端口号
     * @param strDevUser 设备用户名
     * @param strDevPass 设备密码
     * @param nLevel 用户等级
     * @param strNewDevUser 新用户名
     * @param strNewDevPass 新密码
     * @param nDevId 设备ID
     * @return 返回帐号配置信息
     */
    private static AccountConfigInfo setAccountViaServerLegacy(String strIP, int nPort, String strDevUser, String strDevPass,
                                                               int nLevel, String strNewDevUser, String strNewDevPass,
                                                               int nDevId) {
        AccountConfigInfo accountConfigInfo = new AccountConfigInfo();
        accountConfigInfo.setnResult(-257);
        // Connects to the device address with 2000 as the third argument and returns -257 when no
        // socket comes back.
        Socket socket = Functions.connectToServer(strIP, nPort, 2000);
        if (socket == null) {
            return accountConfigInfo;
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bGetStreamOK = true;
        try {
            if (socket.isConnected()) {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
            } else {
                bGetStreamOK = false;
            }
        } catch (IOException e) {
            bGetStreamOK = false;
        }
        if (bGetStreamOK) {
            // 412-byte request: command 118, current user 4-35, current password 36-67, level
            // 68-71, new user 72-103, new password 104-135 and device id 136-139, with all texts
            // sent as plain text.
            Arrays.fill(mrBuffer, (byte) 0);
            Functions.IntToBytes(118, mrBuffer, 0);
            if (strDevUser != null && strDevUser.length() > 0) {
                System.arraycopy(strDevUser.getBytes(), 0, mrBuffer, 4, strDevUser.getBytes().length);
            }
            if (strDevPass != null && strDevPass.length() > 0) {
                System.arraycopy(strDevPass.getBytes(), 0, mrBuffer, 36, strDevPass.getBytes().length);
            }
            Functions.IntToBytes(nLevel, mrBuffer, 68);
            // strNewDevUser is dereferenced without a null check; setAccountConfig rejects null
            // and empty names before calling.
            if (strNewDevUser.length() > 0) {
                System.arraycopy(strNewDevUser.getBytes(), 0, mrBuffer, 72, strNewDevUser.getBytes().length);
            }
            if (strNewDevPass != null && strNewDevPass.length() > 0) {
                System.arraycopy(strNewDevPass.getBytes(), 0, mrBuffer, 104, strNewDevPass.getBytes().length);
            }
            Functions.IntToBytes(nDevId, mrBuffer, 136);
            try {
                // The whole 412-byte buffer is sent, matching the legacy read route on the same
                // connection type.
                outputStream.write(mrBuffer, 0, 412);
                outputStream.flush();
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ee) {
                    }
                    outputStream = null;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ee) {
                    }
                    inputStream = null;
                }
                try {
                    socket.close();
                } catch (IOException ee) {
                }
                socket = null;
            }
            boolean bReadOK = inputStream != null;
            Arrays.fill(mrBuffer, (byte) 0);
            for (int i = 0; bReadOK; ++i) {
                try {
                    // Up to five checks 1000 apart for a 412-byte reply before bReadOK turns
                    // false.
                    if (i >= 5 || inputStream.available() >= 412) {
                        if (i < 5) {
                            inputStream.read(mrBuffer, 0, 412);
                        } else {
                            bReadOK = false;
                        }
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bReadOK = false;
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (bReadOK) {
                int nCmdType = Functions.BytesToInt(mrBuffer, 0);
                int nValue = Functions.BytesToInt(mrBuffer, 4);
                int ret = Functions.BytesToInt(mrBuffer, 8);
                switch (nCmdType) {
                    // Reply 218 answers request 118; changeMRParam gets false here, while the
                    // legacy MR route passes true.
                    case 218:
                        Functions.changeMRParam(nDevId, false);
                        // On success the caller's new name and converted password are echoed back;
                        // the reply carries no account fields that are read.
                        if (nValue == 1001) {
                            accountConfigInfo.setnResult(256);
                            accountConfigInfo.setStrUserName(strNewDevUser);
                            accountConfigInfo.setStrPassword(strNewDevPass);
                        } else {
                            if (ret == 1011) {
                                accountConfigInfo.setnResult(-260);
                            } else if (ret == 1012) {
                                accountConfigInfo.setnResult(-261);
                            } else if (ret == 1013) {
                                accountConfigInfo.setnResult(-259);
                            }
                        }
                        break;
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
        return accountConfigInfo;
    }

    /**
     * 设置帐号配置信息 - MR服务器（旧版本设备，明文密码）
     *
     * @param strDomain 域名
     * @param nPort 端口号
     * @param strDevUser 设备用户名
     * @param strDevPass 设备密码
     * @param nLevel 用户等级
     * @param strNewDevUser 新用户名
     * @param strNewDevPass 新密码
     * @param nDevId 设备ID
     * @return 返回帐号配置信息
     */
    private static AccountConfigInfo setAccountViaMRServerLegacy(String strDomain, int nPort, String strDevUser, String strDevPass,
                                                                 int nLevel, String strNewDevUser, String strNewDevPass,
                                                                 int nDevId) {
        AccountConfigInfo accountConfigInfo = new AccountConfigInfo();
        accountConfigInfo.setnResult(-257);
        int[] outParams = new int[0];
        // Connects through the connectToMRServer overload that takes an extra int array, with null
        // for the server, MR port 0, 8000 and the device id.
        Socket socket = Functions.connectToMRServer(null, 0, 8000, nDevId, outParams);
        if (socket == null) {
            return accountConfigInfo;
        }
        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bGetStreamOK = true;
        try {
            if (socket.isConnected()) {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
            } else {
                bGetStreamOK = false;
            }
        } catch (IOException e) {
            bGetStreamOK = false;
        }
        if (bGetStreamOK) {
            // Request: command 118, OS type at 4, domain from 8, port at 58, current user from 62,
            // current password as plain text from 94, level at 126, new user from 130, new
            // password from 162 and device id at 194; only the first 256 bytes are sent.
            Arrays.fill(mrBuffer, (byte) 0);
            Functions.IntToBytes(118, mrBuffer, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, mrBuffer, 4);
            if (strDomain != null) {
                System.arraycopy(strDomain.getBytes(), 0, mrBuffer, 8, strDomain.getBytes().length);
            }
            Functions.IntToBytes(nPort, mrBuffer, 58);
            if (strDevUser != null) {
                System.arraycopy(strDevUser.getBytes(), 0, mrBuffer, 62, strDevUser.getBytes().length);
            }
            if (strDevPass != null) {
                System.arraycopy(strDevPass.getBytes(), 0, mrBuffer, 94, strDevPass.getBytes().length);
            }
            Functions.IntToBytes(nLevel, mrBuffer, 126);
            if (strNewDevUser.length() > 0) {
                System.arraycopy(strNewDevUser.getBytes(), 0, mrBuffer, 130, strNewDevUser.getBytes().length);
            }
            if (strNewDevPass != null && strNewDevPass.length() > 0) {
                System.arraycopy(strNewDevPass.getBytes(), 0, mrBuffer, 162, strNewDevPass.getBytes().length);
            }
            Functions.IntToBytes(nDevId, mrBuffer, 194);
            try {
                outputStream.write(mrBuffer, 0, 256);
                outputStream.flush();
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ee) {
                    }
                    outputStream = null;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ee) {
                    }
                    inputStream = null;
                }
                try {
                    socket.close();
                } catch (IOException ee) {
                }
                socket = null;
            }
            boolean bReadOK = inputStream != null;
            Arrays.fill(mrBuffer, (byte) 0);
            // Up to five checks 1000 apart for a full 412-byte reply; a timeout leaves -257, which
            // setAccountConfig returns unchanged.
            for (int i = 0; bReadOK; ++i) {
                try {
                    if (i >= 5 || inputStream.available() >= 412) {
                        if (i < 5) {
                            inputStream.read(mrBuffer, 0, 412);
                        } else {
                            bReadOK = false;
                        }
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    bReadOK = false;
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (bReadOK) {
                int nCmdType = Functions.BytesToInt(mrBuffer, 0);
                int nValue = Functions.BytesToInt(mrBuffer, 4);
                int ret = Functions.BytesToInt(mrBuffer, 8);
                LogUtils.i("APSETTEST", "run: setAccountMessageMRServer" + " cmd = " + nCmdType + " ," +
                        "value = " + nValue + " ," + "Desc = " + ret);
                switch (nCmdType) {
                    // Reply 218 answers 118; changeMRParam gets true as in setAccountViaMRServer,
                    // and success echoes the caller's new name and password.
                    case 218:
                        Functions.changeMRParam(nDevId, true);
                        if (nValue == 1001) {
                            accountConfigInfo.setnResult(256);
                            accountConfigInfo.setStrUserName(strNewDevUser);
                            accountConfigInfo.setStrPassword(strNewDevPass);
                        } else {
                            // Only 1011, 1012 and 1013 are mapped; other codes, and any value
                            // other than 1001 with such a code, keep -257.
                            if (ret == 1011) {
                                accountConfigInfo.setnResult(-260);
                            } else if (ret == 1012) {
                                accountConfigInfo.setnResult(-261);
                            } else if (ret == 1013) {
                                accountConfigInfo.setnResult(-259);
                            }
                        }
                        break;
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
        return accountConfigInfo;
    }

}
