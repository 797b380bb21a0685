/*
 * Logs into a device over raw TCP sockets and queries its online state, returning a LoginHandle
 * whose nResult is 256 on success and -257 by default. Three wire formats are built field by
 * field: a 520-byte binary frame (loginFromMRServerEx, loginFromServerEx), a length-prefixed JSON
 * frame (loginFromMRServerV30), and an older frame (loginFromServer) that is tried when the binary
 * reply's command word is -100. Entry points such as login, loginDevice and the getLoginHandleBy
 * methods choose direct or forwarding-server login by network type, SSID and online state, fall
 * back between the two, and fold -258 and -263 into -257. The static lastLoginCmd, sLoginCmd and
 * loginSeq carry state between calls.
 */
package com.ralnoto.sdk.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Base64;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceStatus;
import com.ralnoto.sdk.objects.LoginParam;
import com.ralnoto.sdk.objects.SearchStateResult;
import com.ralnoto.sdk.tools.AgoraUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.InfoCollectManager;
import com.ralnoto.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. Each login or status method opens, uses and closes its own socket
 * within one call, so concurrent callers share nothing here except the static fields below and the
 * lists and maps kept in Functions and InfoCollectManager.
 */
public class LoginHelper {
    private static final String TAG = "LoginHelperEX";
    // 最近一次局域网登录返回的命令字，-100 时改用 loginFromServer
    public static int lastLoginCmd;
    // 同上，按调用线程分别记录
    private static final ThreadLocal<Integer> sLoginCmd = new ThreadLocal<>();
    /**
     * Generation counter for loginDevice. Each call increments it and captures the new value, and
     * cancelLoginDevice increments it as well. A worker whose captured value no longer equals this
     * field drops its result instead of calling back. For example, a login started as 5 is
     * silenced once a cancel moves the field to 6.
     */
    public static int loginSeq;
    /**
     * Fixed key for the first layer of password encryption in every encrypted login path. The
     * second layer uses a fresh 16-character key per request, and that key is sent in the same
     * message as the ciphertext.
     */
    public static String sRandomKey = "REPLACE_WITH_KEY";

    /**
     * 获取登录用句柄
     *
     * @param sDomain      域名
     * @param sPort        端口号
     * @param sIP          IP地址
     * @param sPortLAN     转发服务器端口号
     * @param sUsername    用户名
     * @param sPwd         密码
     * @param nDeviceID    设备ID
     * @param nConnectType 连接方式
     * @return 返回用于登录的LoginHandle
     */

    public static LoginHandle loginFromMRServerV30(Context context, String sDomain, int sPort, String sIP, int sPortLAN, String sUsername, String sPwd, int nDeviceID, int nConnectType, boolean bGetResult) {
        // Sends one JSON login request to a forwarding server and turns the JSON reply into a
        // LoginHandle. The server is chosen by Functions.connectToMRServer with a null host and
        // port 8089, not by the sIP and sPortLAN arguments. A -9 or -2 errorId closes the socket
        // and calls ReconnectMRServerV30 in a loop; every other outcome closes the socket once at
        // the end. Protocol 31, account 11 and security level 1 are fixed request fields.
        int nProtocolVersion = 31;
        int nAccountId = 11;
        int nConnectAllowence = 1;
        Socket socket = null;
        OutputStream writer = null;
        InputStream reader = null;
        boolean bConnectedOK = false;
        int nMRPort = 0;
        String strMRIP = null;
        // The handle is preset to -257, so every early return and every unrecognised reply reports
        // failure without further assignments.
        LoginHandle deviceParam = new LoginHandle();
        deviceParam.setnResult(-257);
        LogUtils.i("LOGIN_LOG", "run: LoginHelper -> LoginFromMRServerV30");
        // Opens the per-device diagnostic record. The later saveLoginErrorInfo codes mark the step
        // that failed: 10002 means the socket was not connected, 10003 means a stream lookup
        // threw, 10004 means the write threw, 10005 means the header was short or the read failed,
        // and 10006 means the reply carried the wrong command.
        InfoCollectManager.createLoginInfo(nDeviceID);
        LogUtils.i("LOGIN_LOG", "run: LoginHelper -> LoginFromMRServerV30 -> connectToMRServer");
        // Passed as a one-element array so Functions.connectToMRServer receives the retry limit of
        // 10; its value is not read again here.
        int[] retryTimes = {10};
        socket = Functions.connectToMRServer(null, 8089, 2000, nDeviceID, retryTimes);
        LogUtils.i("LOGIN_LOG", "run: LoginHelper -> LoginFromMRServerV30 -> finish -> connectToMRServer -> " + (null != socket ? socket.toString() : null));
        // A null socket means no server connection was made within the attempts. -257 is returned
        // before anything beyond the created diagnostic record.
        if (null == socket) {
            return deviceParam;
        }
        try {
            // bConnectedOK gates all protocol work below. If the streams cannot be obtained, the
            // method skips straight to closing the socket and returns -257.
            if (socket.isConnected()) {
                bConnectedOK = true;
                writer = socket.getOutputStream();
                reader = socket.getInputStream();
            } else {
                bConnectedOK = false;
                InfoCollectManager.saveLoginErrorInfo(10002, null);
            }
        } catch (IOException e) {
            bConnectedOK = false;
            InfoCollectManager.saveLoginErrorInfo(10003, e.toString());
        }

        if (bConnectedOK) {
            // A new 16-character key per request. It encrypts the second password layer and is
            // also sent as randomKey, so each request carries the key that matches its own
            // ciphertext.
            String strRandomKey = Functions.getCharAndNumr(16);
            // nextInt(99999999) yields 0..99999998, so ids fall in 100..100000098. The reply is
            // accepted only if it echoes this id, which rejects a reply meant for another request.
            int nReqId = new Random().nextInt(99999999) + 100;
            // nUseAgora starts as 1 only when Agora is enabled globally. It becomes the 'agora'
            // request field, which asks the server for a token.
            int nUseAgora = GlobalConfiguration.isUseAgora ? 1 : 0;
            String strEncryptedPassword = "";
            try {
                // The password is encrypted in two layers: first with the fixed sRandomKey, then
                // that output with the per-request key. If encryption throws, the exception is
                // only printed, and the request is still sent with an empty password field.
                byte[] encryptedPasswordBytes = Functions.encrypt(Functions.encrypt(sPwd.getBytes(), sRandomKey.getBytes()), strRandomKey.getBytes());
                // Ciphertext longer than 112 bytes is cut to its first 112 bytes, which
                // Base64-encode to exactly 152 characters. NO_WRAP keeps the string free of line
                // breaks, so it fits as one JSON value.
                if (encryptedPasswordBytes.length > 112) {
                    byte[] encryptedPasswordBytesA = new byte[112];
                    System.arraycopy(encryptedPasswordBytes, 0, encryptedPasswordBytesA, 0, encryptedPasswordBytesA.length);
                    strEncryptedPassword = Base64.encodeToString(encryptedPasswordBytesA, Base64.NO_WRAP);
                } else {
                    strEncryptedPassword = Base64.encodeToString(encryptedPasswordBytes, Base64.NO_WRAP);
                }
                LogUtils.i(TAG, "LoginFromMRServerV30: encryptPwd=" + strEncryptedPassword + " " + strEncryptedPassword.length() + " " + strEncryptedPassword.getBytes().length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A cached token is looked up only when Agora is enabled. With a cached token,
            // nUseAgora drops to 0 so the server is not asked for a new one, and that cached token
            // is attached to the handle later if the reply brings none.
            LoginHandleJsonParse.Agora agora = GlobalConfiguration.isUseAgora ? AgoraUtils.getAgoraToken(context, nDeviceID) : null;
            if (null != agora) {
                nUseAgora = 0;
            }
            LogUtils.i(TAG, "LoginFromMRServerV30: needAgora=" + nUseAgora);

            // Builds {"id":nReqId,"method":"login","params":{...}}. A JSONException is only
            // printed, so a partly filled object would still be framed and sent.
            JSONObject jsonObjParams = new JSONObject();
            JSONObject jsonObjBase = new JSONObject();
            try {
                jsonObjParams.put("version", nProtocolVersion);
                jsonObjParams.put("phoneType", Defines.PHONE_TYPE_ANDROID);
                jsonObjParams.put("deviceId", nDeviceID);
                jsonObjParams.put("domain", sDomain);
                jsonObjParams.put("port", sPort);
                jsonObjParams.put("accountId", nAccountId);
                jsonObjParams.put("username", sUsername);
                jsonObjParams.put("password", strEncryptedPassword);
                jsonObjParams.put("randomKey", strRandomKey);
                jsonObjParams.put("connectType", nConnectType);
                jsonObjParams.put("securityLevel", nConnectAllowence);
                jsonObjParams.put("agora", nUseAgora);
                jsonObjParams.put("appId", AgoraUtils.AGORA_APP_ID);
                jsonObjParams.put("uid", AgoraUtils.getAgoraUid());

                jsonObjBase.put("id", nReqId);
                jsonObjBase.put("method", "login");
                jsonObjBase.put("params", jsonObjParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The length is counted in bytes of the default charset, not in characters, so a
            // username with multibyte characters still gets a matching length field.
            String strRequest = jsonObjBase.toString();
            int nRequestLength = strRequest.getBytes().length;
            LogUtils.i(TAG, "LoginFromMRServerV30: data=" + strRequest + "\ndataSize=" + nRequestLength);
            // Frame layout: a 4-byte marker 0xFE000300, a 4-byte payload length, then the JSON
            // bytes; a 300-byte JSON body gives a 308-byte frame. The byte order is whatever
            // Functions.IntToBytes uses, and the reply header is decoded with the matching
            // BytesToInt.
            byte[] data = new byte[4 + 4 + nRequestLength];
            Arrays.fill(data, (byte) 0);
            Functions.IntToBytes(0xFE000300, data, 0);
            Functions.IntToBytes(nRequestLength, data, 4);
            System.arraycopy(strRequest.getBytes(), 0, data, 8, nRequestLength);

            try {
                LogUtils.i("LOGIN_LOG", "LoginFromMRServerV30-> writer.write size=" + data.length);
                // A failed write closes everything, records 10004 and returns -257; the read phase
                // is never reached.
                writer.write(data, 0, data.length);
                writer.flush();
            } catch (IOException e) {
                Functions.closeSocket(socket, reader, writer);
                InfoCollectManager.saveLoginErrorInfo(10004, e.toString());
                return deviceParam;
            }

            byte[] bufferMsgHead = new byte[8];
            Arrays.fill(bufferMsgHead, (byte) 0);
            // readBuffer is given a 5000 ms limit. If fewer than 8 header bytes arrive, code 10005
            // is recorded and control falls through to cleanup with -257.
            int bytesReadHead = Functions.readBuffer(reader, bufferMsgHead, 0, bufferMsgHead.length, 5000);
            LogUtils.i(TAG, "LoginFromMRServerV30: readSize = " + bytesReadHead);
            if (bytesReadHead >= bufferMsgHead.length) {
                int cmdHead = Functions.BytesToInt(bufferMsgHead, 0);
                int dataSize = Functions.BytesToInt(bufferMsgHead, 4);
                LogUtils.i(TAG, "LoginFromMRServerV30: flag=" + cmdHead + " dataSize=" + dataSize);
                // A header with a different marker or a non-positive size is dropped silently: no
                // diagnostic code is saved and the result stays -257.
                if (0xFE000300 == cmdHead && dataSize > 0) {
                    byte[] bufferMsgData = new byte[dataSize];
                    Arrays.fill(bufferMsgData, (byte) 0);
                    // The payload must arrive in full within its own 5000 ms limit; a short read
                    // leaves the result at -257.
                    int bytesReadData = Functions.readBuffer(reader, bufferMsgData, 0, bufferMsgData.length, 5000);
                    LogUtils.i(TAG, "LoginFromMRServerV30: readSize = " + bytesReadData);
                    if (bytesReadData >= bufferMsgData.length) {
                        byte[] bufferJSON = new byte[dataSize];
                        Arrays.fill(bufferJSON, (byte) 0);
                        System.arraycopy(bufferMsgData, 0, bufferJSON, 0, bufferJSON.length);
                        // Decoded with the platform default charset, matching how the request was
                        // encoded.
                        String strJsonData = new String(bufferJSON);
                        LogUtils.i(TAG, "LoginFromMRServerV30: strJsonData=" + strJsonData);

                        LoginHandleJsonParse loginResult = null;
                        try {
                            // Malformed JSON is printed and leaves loginResult null, which the
                            // next check treats like a missing reply.
                            loginResult = new Gson().fromJson(strJsonData, LoginHandleJsonParse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtils.i(TAG, "LoginFromMRServerV30: " + (null != loginResult ? loginResult.toString() : null));
                        // All three checks must hold: the reply parsed, it carries the same
                        // request id, and it has a result object. Otherwise nothing is mapped and
                        // -257 is returned.
                        if (null != loginResult && loginResult.id == nReqId && null != loginResult.result) {

                            // The raw result code is stored per device for every matched reply,
                            // success or not, before any mapping. Readers of mLoginResultMap
                            // therefore see the server's own code rather than the LoginHandle
                            // value.
                            Functions.mLoginResultMap.put(nDeviceID, loginResult.result.code);

                            if (loginResult.result.code == 1001) {
                                final int nGetPEA = loginResult.result.errorId;
                                // Keeps the last two decimal digits with their sign, because Java
                                // division truncates toward zero: 1205 gives 5, 1201 gives 1, -101
                                // gives -1 and 300 gives 0. Flags 0, 1 and -1 map to failure
                                // codes; any other value is success.
                                int nLoginFalg = nGetPEA - nGetPEA / 100 * 100;

                                int electricity = loginResult.result.electricity;
                                LogUtils.e(TAG, "LoginFromMRServerV30 -> electricity = " + electricity + ", result = " + loginResult.result.toString());
                                // Taken from the result object first. If the reply also carries
                                // the privilege block, its battery value overwrites this further
                                // down.
                                deviceParam.setElectricity(electricity);
                                if (nLoginFalg == 0) {
                                    deviceParam.setnResult(-260);
                                } else if (nLoginFalg == 1) {
                                    deviceParam.setnResult(-261);
                                } else if (nLoginFalg == -1) {
                                    deviceParam.setnResult(-259);
                                } else {
                                    // 256 is the success value that every caller in this class
                                    // tests. The fields below are filled only on this path.
                                    deviceParam.setnResult(256);

                                    // Without the device block, the handle still reports 256 but
                                    // keeps the default handle, session and capability values.
                                    if (null != loginResult.v380) {
                                        deviceParam.setlHandle(loginResult.v380.handle);
                                        deviceParam.setlTokenSession(loginResult.v380.session);
                                        // '%' binds tighter than '&', so this is (type % 10) & 3.
                                        // Type 27 gives 7 & 3 = 3, which sets device type 3; type
                                        // 25 gives 5 & 3 = 1, which sets device type 0.
                                        if ((loginResult.v380.type % 10 & 0x3) == 3) {
                                            deviceParam.setDeviceType(3);
                                        } else {
                                            deviceParam.setDeviceType(0);
                                        }
                                        deviceParam.setCamType(loginResult.v380.cam);
                                        deviceParam.setPanoX(loginResult.v380.panoX);
                                        deviceParam.setPanoY(loginResult.v380.panoY);
                                        deviceParam.setPanoRad(loginResult.v380.panoRad);
                                        deviceParam.setVersion(loginResult.v380.version);
                                        deviceParam.setChannelNum(loginResult.v380.channel);

                                        // When the privilege block is absent, every capability
                                        // flag keeps its LoginHandle default.
                                        if (null != loginResult.v380.pri) {
                                            deviceParam.setbAudio(loginResult.v380.pri.audio == 1);
                                            deviceParam.setbSpeak(loginResult.v380.pri.speak == 1);
                                            deviceParam.setbReversePRI(loginResult.v380.pri.reverse == 1);
                                            // PTZ is on for any non-zero ptz value, and the same
                                            // value is kept as the PTZ type. ptzX likewise serves
                                            // as both flag and count.
                                            deviceParam.setbPTZ(loginResult.v380.pri.ptz != 0);
                                            deviceParam.setPtzType(loginResult.v380.pri.ptz);
                                            deviceParam.setbPTZX(loginResult.v380.pri.ptzX != 0);
                                            deviceParam.setnPTZXCount(loginResult.v380.pri.ptzX);

                                            // Only the low two bits matter: light 6 gives 6 & 3 =
                                            // 2 and status 1002. The four cases cover every masked
                                            // value.
                                            switch ((loginResult.v380.pri.light & 0x3)) {
                                                case 0:
                                                    deviceParam.setLightStatus(0);
                                                    break;
                                                case 1:
                                                    deviceParam.setLightStatus(1001);
                                                    break;
                                                case 2:
                                                    deviceParam.setLightStatus(1002);
                                                    break;
                                                case 3:
                                                    deviceParam.setLightStatus(1003);
                                                    break;
                                                default:
                                                    break;
                                            }

                                            // Unlike light, color is not masked, so values outside
                                            // 0..3 leave the star-light status at its default.
                                            switch (loginResult.v380.pri.color) {
                                                case 0:
                                                    deviceParam.setnStarLightStatus(0);
                                                    break;
                                                case 1:
                                                    deviceParam.setnStarLightStatus(1001);
                                                    break;
                                                case 2:
                                                    deviceParam.setnStarLightStatus(1002);
                                                    break;
                                                case 3:
                                                    deviceParam.setnStarLightStatus(1003);
                                                default:
                                                    break;
                                            }

                                            deviceParam.setVoiceResult(loginResult.v380.pri.voice);
                                            deviceParam.setSensitivityStatus(loginResult.v380.pri.lightSens);
                                            deviceParam.setMotionTrackStats(loginResult.v380.pri.track);
                                            deviceParam.setZoom(loginResult.v380.pri.zoom);
                                            deviceParam.setmIsTopo(loginResult.v380.pri.nsm);
                                            deviceParam.setThemalData(loginResult.v380.pri.thermal);
                                            deviceParam.setTouchAlarm(loginResult.v380.pri.alarmVoice);
                                            deviceParam.setNewDeviceType(loginResult.v380.type);
                                            deviceParam.setPersonalizedTimer(loginResult.v380.pri.trackTimer);
                                            // Agora is enabled on the handle only when the global
                                            // switch is on and the device reports agora 1.
                                            deviceParam.setUseAgora(GlobalConfiguration.isUseAgora && loginResult.v380.pri.agora == 1);
                                            deviceParam.setElectricity(loginResult.v380.pri.battery);
                                            try {
                                                // settings is Base64 text whose byte 21 holds the
                                                // network frequency point. A null, malformed or
                                                // shorter-than-22-byte value throws and is
                                                // swallowed, leaving the frequency at its default.
                                                byte[] decode = Base64.decode(loginResult.v380.pri.settings, Base64.NO_WRAP);
                                                deviceParam.setNetworkFreq(decode[21]);
                                            } catch (Exception e) {

                                            }
                                        }

                                        // Marks the handle as obtained through the forwarding
                                        // server; the direct LAN path sets these the other way
                                        // round.
                                        deviceParam.setMRMode(true);
                                        deviceParam.setbInLan(false);

                                        if (null != loginResult.v380.network) {
                                            deviceParam.setStrIP(loginResult.v380.network.serverIP);
                                            deviceParam.setStrLanIP(loginResult.v380.network.lanIP);
                                            // nPort is the device port argument sPort, not the
                                            // forwarding server's port, which is stored separately
                                            // below.
                                            deviceParam.setnPort(sPort);
                                        }
                                    }

                                    // A fresh token with code 0 from the server wins and is cached
                                    // per device. Otherwise, if the request did not ask for one
                                    // (nUseAgora 0), the token found before the request is used,
                                    // and that is null when Agora is disabled globally.
                                    if (null != loginResult.agora && loginResult.agora.code == 0) {
                                        deviceParam.setAgora(loginResult.agora);
                                        AgoraUtils.putAgoraToken(context, nDeviceID, loginResult.agora);
                                    } else if (nUseAgora != 1) {
                                        deviceParam.setAgora(agora);
                                    }

                                    // The address and port actually connected are kept as this
                                    // handle's MR server, since the server was chosen inside
                                    // Functions rather than by the caller.
                                    strMRIP = socket.getInetAddress().getHostAddress();
                                    nMRPort = socket.getPort();
                                    deviceParam.setStrMRServer(strMRIP);
                                    deviceParam.setnMRPort(nMRPort);
                                }
                            } else {
                                // Codes other than 1001 are mapped by errorId: -11 gives -262, -1
                                // gives -277, 0 gives -260, 1 gives -261 and 2 gives -259, while
                                // -9 or -2 try other servers. Any other errorId leaves -257.
                                int nLoginResult2 = loginResult.result.errorId;
                                if (nLoginResult2 == -11) {
                                    deviceParam.setnResult(-262);
                                } else if (nLoginResult2 == -9 || nLoginResult2 == -2) {
                                    boolean bIsPanoDevice = Functions.isPanoDevice(nDeviceID);
                                    int nResultValue2 = loginResult.result.errorId;
                                    LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerV30 -> 重连：nResultValue = " + nResultValue2 + ",是否全景设备：" + bIsPanoDevice);
                                    // The current socket is closed before reconnecting, so only
                                    // one connection is open while the loop runs.
                                    Functions.closeSocket(socket, reader, writer);

                                    List<String> connectedIPListByDeviceID = Functions.getConnectedIPListByDeviceID(nDeviceID);
                                    if (bIsPanoDevice) {
                                        // Reconnection is tried only while fewer addresses are
                                        // recorded as connected for this device than the pano or
                                        // normal server list holds. Once that count reaches the
                                        // list size, the result stays -257.
                                        if (connectedIPListByDeviceID.size() < Functions.panoMRList.size()) {
                                            LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerV30 -> 已连接数小于总转发数（全景设备）");
                                            deviceParam = null;
                                            // ReconnectMRServerV30 returns null only for another
                                            // -9/-2 answer while the connected count is still
                                            // below the list size, so the loop repeats exactly in
                                            // that case and any other outcome ends it. sIP is
                                            // null, so the reconnect also uses port 8089; the
                                            // index 10 is passed on to Functions.
                                            while (null == deviceParam) {
                                                deviceParam = ReconnectMRServerV30(context, bIsPanoDevice, sDomain, sPort,
                                                        null, 8089, sUsername, sPwd, nDeviceID, nConnectType, 10);
                                            }
                                        } else {
                                            LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerV30 -> 所有全景转发地址都已经遍历重连过不需要再重连");
                                            deviceParam.setnResult(-257);
                                        }
                                    } else {
                                        if (connectedIPListByDeviceID.size() < Functions.normalMRList.size()) {
                                            LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerV30 -> 已连接数小于总转发数（普通设备）");
                                            deviceParam = null;
                                            while (null == deviceParam) {
                                                deviceParam = ReconnectMRServerV30(context, bIsPanoDevice, sDomain, sPort,
                                                        null, 8089, sUsername, sPwd, nDeviceID, nConnectType, 10);
                                            }
                                        } else {
                                            LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerV30 -> 所有普通转发地址都已经遍历重连过不需要再重连");
                                            deviceParam.setnResult(-257);
                                        }
                                    }
                                    // These locals were already closed; clearing them keeps the
                                    // final closeSocket from acting on them again.
                                    writer = null;
                                    reader = null;
                                    socket = null;
                                } else if (nLoginResult2 == -1) {
                                    // Here errorId -1 maps to -277, unlike flag -1 on the 1001
                                    // path, which maps to -259.
                                    deviceParam.setnResult(-277);
                                } else if (nLoginResult2 == 0) {
                                    deviceParam.setnResult(-260);
                                } else if (nLoginResult2 == 1) {
                                    deviceParam.setnResult(-261);
                                } else if (nLoginResult2 == 2) {
                                    deviceParam.setnResult(-259);
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached only when fewer than 8 header bytes arrived.
                InfoCollectManager.saveLoginErrorInfo(10005, null);
            }
        }
        // Single cleanup point for every path that did not return early.
        Functions.closeSocket(socket, reader, writer);

        // Only a login with connect type 0 removes the device's connected-address list through
        // Functions. Other connect types leave the list as the -9/-2 handling left it.
        if (nConnectType == 0) {
            LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerV30 -> Login for play");
            Functions.removeConnectedIPListByDeviceID(nDeviceID);
        } else {
            LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerV30 -> Login for other");
        }
        return deviceParam;
    }

    /**
     * Binary version of the forwarding-server login. It sends one 256-byte request cut from a
     * 520-byte buffer and reads one reply of at least 256 bytes in a single call. sIP and sPortLAN
     * pick the server when given; callers in this class pass null and 0 and let Functions choose.
     * Results are mapped like loginFromMRServerV30, and -9/-2 loops over ReconnectMRServerEX.
     */
    public static LoginHandle loginFromMRServerEx(String sDomain, int sPort, String sIP, int sPortLAN, String sUsername, String sPwd, int nDeviceID, int nConnectType, boolean bGetResult) {
        // 1167 marks the request; only a reply whose first word is 1168 is treated as a login
        // answer.
        int nMsgFlag = 1167;
        int nProtocolVersion = 3;
        int nAccountId = 11;
        int nMSGLen = 520;
        Socket socket = null;
        OutputStream writer = null;
        InputStream reader = null;
        boolean bConnectedOK = false;
        boolean bReadOK = false;
        int nCmd = 0;
        int nLoginResult = 0;
        int nResultValue = 0;
        int nMRPort = 0;
        String strMRIP = null;
        LoginHandle deviceParam = new LoginHandle();
        deviceParam.setnResult(-257);
        LogUtils.i("LOGIN_LOG", "run: LoginHelper -> LoginFromMRServerEX");
        InfoCollectManager.createLoginInfo(nDeviceID);
        LogUtils.i("LOGIN_LOG", "run: LoginHelper -> LoginFromMRServerEX -> connectToMRServer");
        // Up to 10 connection attempts, each with a 2000 ms timeout, are delegated to Functions.
        socket = Functions.connectToMRServer(sIP, sPortLAN, 2000, nDeviceID, 10);
        LogUtils.i("LOGIN_LOG", "run: LoginHelper -> LoginFromMRServerEX -> finish -> connectToMRServer");
        LogUtils.d(TAG, "LoginFromMRServerEX: socket=" + (null != socket ? socket.toString() : socket));
        if (null == socket) {
            return deviceParam;
        }
        try {
            if (socket.isConnected()) {
                bConnectedOK = true;
                writer = socket.getOutputStream();
                reader = socket.getInputStream();
            } else {
                bConnectedOK = false;
                InfoCollectManager.saveLoginErrorInfo(10002, null);
            }
        } catch (IOException e) {
            bConnectedOK = false;
            InfoCollectManager.saveLoginErrorInfo(10003, e.toString());
        }

        if (bConnectedOK) {
            // Request layout by offset: 0 marker, 4 phone type, 8 protocol byte, 9 account id, 13
            // device id, 17 domain, 67 device port, 71 username, 103 random key, 119 encrypted
            // password, 231 connect type. Bytes not written stay zero.
            byte[] data = new byte[nMSGLen];
            int nPhoneType = Defines.PHONE_TYPE_ANDROID;
            String strRandomKey = Functions.getCharAndNumr(16);
            Arrays.fill(data, (byte) 0);
            Functions.IntToBytes(nMsgFlag, data, 0);
            Functions.IntToBytes(nPhoneType, data, 4);
            data[8] = (byte) nProtocolVersion;
            Functions.IntToBytes(nAccountId, data, 9);
            Functions.IntToBytes(nDeviceID, data, 13);
            if (sDomain != null) {
                // The domain occupies offsets 17..66, bounded by the port written next at 67. A
                // null domain leaves the field zeroed.
                System.arraycopy(sDomain.getBytes(), 0, data, 17, sDomain.getBytes().length);
            }

            Functions.IntToBytes(sPort, data, 67);

            if (sUsername != null) {
                // The username field spans 71..102 and ends where the random key starts at 103.
                System.arraycopy(sUsername.getBytes(), 0, data, 71, sUsername.getBytes().length);
            }

            System.arraycopy(strRandomKey.getBytes(), 0, data, 103, strRandomKey.getBytes().length);

            //用户密码登入用到的加密数据
            try {
                // Uses the same two-layer encryption as the JSON path, but the raw bytes are
                // copied from offset 119. The connect type is written at 231 afterwards and takes
                // that offset, so 112 bytes (119..230) is the room the ciphertext has.
                byte[] bufferKeyOne = Functions.encrypt(sPwd.getBytes(), sRandomKey.getBytes());
                byte[] bufferKeyTwo = Functions.encrypt(bufferKeyOne, strRandomKey.getBytes());
                System.arraycopy(bufferKeyTwo, 0, data, 119, bufferKeyTwo.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            data[231] = (byte) nConnectType;


            try {
                LogUtils.i("LOGIN_LOG", "LoginFromMRServerEX-> writer.write");
                // Only 520 - 264 = 256 bytes are sent. Every field written above ends by offset
                // 231, so nothing written is cut off.
                writer.write(data, 0, data.length - 264);
                writer.flush();
            } catch (IOException e) {
                // Each stream and the socket is closed separately with its own catch, so one
                // failing close does not skip the others.
                if (writer != null) {
                    try {
                        writer.close();
                        writer = null;
                    } catch (IOException e1) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e1) {
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                        socket = null;
                    } catch (IOException e1) {
                    }
                }
                InfoCollectManager.saveLoginErrorInfo(10004, e.toString());
                return deviceParam;
            }

            // The same buffer is cleared and reused for the reply, so bytes the server does not
            // send read as zero.
            Arrays.fill(data, (byte) 0);

            // Polls available() up to 100 times with 50 ms sleeps, about 5 s, until 256 bytes are
            // buffered; one read() then takes up to 520. A reply still under 256 bytes after that
            // ends as -257 with code 10005.
            int nTry = 0;
            while (nTry < 100) {
                try {
                    if (reader.available() < 256) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e1) {
                        }
                        nTry++;
                    } else {
                        reader.read(data, 0, 520);
                        bReadOK = true;
                        break;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    InfoCollectManager.saveLoginErrorInfo(10005, e1.toString());
                    break;
                }
            }
            LogUtils.i(TAG, "LoginFromMRServerEX: bReadOK = " + bReadOK);

            if (bReadOK) {
                // Reply layout by offset: 0 command, 4 login result, 8 result value, 12 version,
                // 13 handle, 17 session, 21 device type, 22 camera type, 25 in-LAN flag, 26 WAN
                // IP, 62 LAN IP, 98 channel count, 99..105 capability bytes, 106..137 a 32-byte
                // status block, 138..143 three pano shorts.
                nCmd = Functions.BytesToInt(data, 0);
                nLoginResult = Functions.BytesToInt(data, 4);
                nResultValue = Functions.BytesToInt(data, 8);
                if (nCmd == 1168) {
                    // As in the JSON path, the raw login result is recorded per device, but only
                    // for replies carrying command 1168.
                    Functions.mLoginResultMap.put(nDeviceID, nLoginResult);
                }

                byte nVersion = data[12];

                int nHandle = Functions.BytesToInt(data, 13);
                int nSession = Functions.BytesToInt(data, 17);
                byte DeviceType = data[21];
                byte nCamType = data[22];

                byte bInLanTmp = data[25];
                int nLength = 0;
                for (int i = 0; i < 32; i++) {
                    if (((char) data[26 + i]) == '\0') {
                        nLength = i;
                        break;
                    }
                }
                byte[] bufWanIP = new byte[nLength];
                Arrays.fill(bufWanIP, (byte) 0);
                System.arraycopy(data, 26, bufWanIP, 0, nLength);
                nLength = 0;

                for (int i = 0; i < 32; i++) {
                    if (((char) data[62 + i]) == '\0') {
                        nLength = i;
                        break;
                    }
                }
                byte[] bufLanIP = new byte[nLength];
                Arrays.fill(bufLanIP, (byte) 0);
                System.arraycopy(data, 62, bufLanIP, 0, nLength);
                String strLanIP = new String(bufLanIP);

                byte channelNum = data[98];          // 通道数量
                byte[] buffother = new byte[32];
                Arrays.fill(buffother, (byte) 0);
                // The status block is copied out so its fields can be indexed from 0: reply offset
                // 106 + k is index k here.
                System.arraycopy(data, 106, buffother, 0, 32);

                // Light status uses only the low two bits of block byte 7, giving 0..3.
                final int nGetLef = ((int) buffother[7]) & (0x03);
                final byte voice_result = buffother[8];
                final byte starLight = buffother[9];
                final byte motionTrack = buffother[10];
                final byte sensitivity = buffother[11]; // 光敏
                final byte zoom = buffother[12];
                final byte topo = buffother[13];
                final byte ptztype = buffother[14];
                final byte themalData = buffother[15];
                final byte nTouchAlarm = buffother[16];
                final byte nNewDeviceType = buffother[17];
                final byte nPersonalizedTimer = buffother[18];

                // Masked with 0xFF so the battery reads as 0..255; a raw byte of -56 becomes 200.
                final int batteryStatus = buffother[20] & 0xFF;
                final byte network_freq_point = buffother[21];
                LogUtils.i("Login_Test", "互联网 -> themalData = " + themalData + " " + nNewDeviceType + " " + nPersonalizedTimer + ", batteryStatus = " + batteryStatus + ",network_freq_point = " + network_freq_point);

                // Three 16-bit values at 138, 140 and 142, decoded by Functions.BytesToShort.
                int nPanoX = Functions.BytesToShort(data, 138);
                int nPanoY = Functions.BytesToShort(data, 140);
                int nPanoRad = Functions.BytesToShort(data, 142);

                LogUtils.i("loginPasswordErrorTest", "run: LoginFromMRServerEX -> nLoginCMD: " + nCmd + ", nResultCode: " + nLoginResult + ", nResultValues: " + nResultValue);
                // Every parsed reply is reported to diagnostics, including replies that are not
                // login answers.
                InfoCollectManager.saveLoginResultInfo(nCmd, nLoginResult, nResultValue);

                if (nCmd == 1168) {
                    if (nLoginResult == 1001) {
                        // Both addresses are trimmed, and the WAN address becomes StrIP. strMRIP
                        // is reused further down for the socket's peer address.
                        strMRIP = new String(bufWanIP).trim();
                        String strMRLanIP = new String(bufLanIP).trim();

                        // Byte 100 is not read. Bytes 99 and 101..104 count as true only when they
                        // equal exactly 1.
                        boolean bAudioTmp = data[99] == 1;
                        boolean bSpeakTmp = data[101] == 1;
                        boolean bPTZTmp = data[102] == 1;
                        boolean bReversePRI = data[103] == 1;
                        boolean bPTZXTmp = false;
                        byte nPTZXCountTmp = 0;
                        // The PTZX count at 105 is read only when its flag byte is 1; otherwise it
                        // stays 0.
                        if (data[104] == 1) {
                            bPTZXTmp = true;
                            nPTZXCountTmp = data[105];
                        }

                        boolean bInLanTmp2 = bInLanTmp == 1;
                        int nGetPEA = nResultValue;
                        // Same last-two-digits rule as the JSON path: 1005 gives 5, which is
                        // success, and -1 gives -1, which maps to -259.
                        int nLoginFlag = nGetPEA - nGetPEA / 100 * 100;
                        switch (nLoginFlag) {
                            case -1:
                                deviceParam.setnResult(-259);
                                break;
                            case 0:
                                deviceParam.setnResult(-260);
                                break;
                            case 1:
                                deviceParam.setnResult(-261);
                                break;
                            default:
                                deviceParam.setnResult(256);
                                deviceParam.setbAudio(bAudioTmp);
                                deviceParam.setbPTZ(bPTZTmp);
                                deviceParam.setPtzType(ptztype);
                                deviceParam.setbPTZX(bPTZXTmp);
                                deviceParam.setbReversePRI(bReversePRI);
                                deviceParam.setbSpeak(bSpeakTmp);
                                deviceParam.setnPTZXCount(nPTZXCountTmp);
                                // setbInLan is called twice on this path, and the later false
                                // wins, so the returned handle ends with bInLan false whatever
                                // byte 25 held.
                                deviceParam.setbInLan(bInLanTmp2);
                                deviceParam.setStrIP(strMRIP);
                                deviceParam.setStrLanIP(strMRLanIP);
                                deviceParam.setnPort(sPort);
                                deviceParam.setMRMode(true);
                                deviceParam.setbInLan(false);
                                // Here the device type is the raw reply byte, while the JSON path
                                // derives it from the type number.
                                deviceParam.setDeviceType(DeviceType);
                                deviceParam.setCamType(nCamType);
                                deviceParam.setlHandle(nHandle);
                                deviceParam.setPanoX(nPanoX);
                                deviceParam.setPanoY(nPanoY);
                                deviceParam.setPanoRad(nPanoRad);
                                deviceParam.setChannelNum(channelNum);
                                deviceParam.setVersion(nVersion);
                                deviceParam.setlTokenSession(nSession);

                                // nGetLef is already masked to 0..3, so one of the four cases
                                // always applies.
                                switch (nGetLef) {
                                    case 0:
                                        deviceParam.setLightStatus(0);
                                        break;
                                    case 1:
                                        deviceParam.setLightStatus(1001);
                                        break;
                                    case 2:
                                        deviceParam.setLightStatus(1002);
                                        break;
                                    case 3:
                                        deviceParam.setLightStatus(1003);
                                        break;
                                }
                                deviceParam.setVoiceResult(voice_result);

                                // starLight is an unmasked byte, so values outside 0..3 leave the
                                // default.
                                switch (starLight) {
                                    case 0:
                                        deviceParam.setnStarLightStatus(0);
                                        break;
                                    case 1:
                                        deviceParam.setnStarLightStatus(1001);
                                        break;
                                    case 2:
                                        deviceParam.setnStarLightStatus(1002);
                                        break;
                                    case 3:
                                        deviceParam.setnStarLightStatus(1003);
                                        break;
                                }

                                deviceParam.setSensitivityStatus(sensitivity);
                                deviceParam.setMotionTrackStats(motionTrack);
                                deviceParam.setZoom(zoom);
                                deviceParam.setmIsTopo(topo);
                                deviceParam.setThemalData(themalData);
                                deviceParam.setTouchAlarm(nTouchAlarm);
                                deviceParam.setNewDeviceType(nNewDeviceType);
                                deviceParam.setPersonalizedTimer(nPersonalizedTimer);
                                deviceParam.setElectricity(batteryStatus);
                                deviceParam.setNetworkFreq(network_freq_point);
                                // strMRIP is reassigned from the WAN address to this socket's peer
                                // address before being stored as the MR server.
                                strMRIP = socket.getInetAddress().getHostAddress();
                                nMRPort = socket.getPort();
                                deviceParam.setStrMRServer(strMRIP);
                                deviceParam.setnMRPort(nMRPort);
                                break;
                        }
                    } else {
                        // Same errorId mapping as the JSON path, read here from the result value
                        // at offset 8.
                        if (nResultValue == -11) {
                            deviceParam.setnResult(-262);
                        } else if (nResultValue == -9 || nResultValue == -2) {
                            boolean bIsPanoDevice = Functions.isPanoDevice(nDeviceID);
                            LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerEX -> 重连：nResultValue = " + nResultValue + ",是否全景设备：" + bIsPanoDevice);
                            if (writer != null) {
                                try {
                                    writer.close();
                                    writer = null;
                                } catch (IOException e1) {
                                }
                            }
                            if (reader != null) {
                                try {
                                    reader.close();
                                    reader = null;
                                } catch (IOException e1) {
                                }
                            }
                            if (socket != null) {
                                try {
                                    socket.close();
                                    socket = null;
                                } catch (IOException e1) {
                                }
                            }

                            // The list is read after this socket is closed. Comparing it with the
                            // pano or normal server list decides whether another address may be
                            // tried.
                            List<String> connectedIPListByDeviceID = Functions.getConnectedIPListByDeviceID(nDeviceID);
                            if (bIsPanoDevice) {
                                if (connectedIPListByDeviceID.size() < Functions.panoMRList.size()) {
                                    LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerEX -> 已连接数小于总转发数（全景设备）");
                                    deviceParam = null;
                                    while (null == deviceParam) {
                                        // Unlike the JSON path, the caller's sIP and sPortLAN are
                                        // forwarded, along with index 10.
                                        deviceParam = ReconnectMRServerEX(bIsPanoDevice, sDomain, sPort, sIP,
                                                sPortLAN, sUsername, sPwd, nDeviceID, nConnectType, 10);
                                    }
                                } else {
                                    LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerEX -> 所有全景转发地址都已经遍历重连过不需要再重连");
                                    deviceParam.setnResult(-257);
                                }
                            } else {
                                if (connectedIPListByDeviceID.size() < Functions.normalMRList.size()) {
                                    LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerEX -> 已连接数小于总转发数（普通设备）");
                                    deviceParam = null;
                                    while (null == deviceParam) {
                                        deviceParam = ReconnectMRServerEX(bIsPanoDevice, sDomain, sPort, sIP,
                                                sPortLAN, sUsername, sPwd, nDeviceID, nConnectType, 10);
                                    }
                                } else {
                                    LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerEX -> 所有普通转发地址都已经遍历重连过不需要再重连");
                                    deviceParam.setnResult(-257);
                                }
                            }
                            writer = null;
                            reader = null;
                            socket = null;
                        } else if (nResultValue == -1) {
                            deviceParam.setnResult(-277);
                        } else if (nResultValue == 0) {
                            deviceParam.setnResult(-260);
                        } else if (nResultValue == 1) {
                            deviceParam.setnResult(-261);
                        } else if (nResultValue == 2) {
                            deviceParam.setnResult(-259);
                        }
                    }
                } else {
                    // A reply whose command is not 1168 is recorded as 10006 and returns -257.
                    InfoCollectManager.saveLoginErrorInfo(10006, null);
                }
            } else {
                InfoCollectManager.saveLoginErrorInfo(10005, null);
            }
        }

        if (writer != null) {
            try {
                writer.close();
                writer = null;
            } catch (IOException e) {
            }
        }

        if (reader != null) {
            try {
                reader.close();
                reader = null;
            } catch (IOException e) {
            }
        }

        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
            }
        }
        if (nConnectType == 0) {
            LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerEX -> Login for play");
            Functions.removeConnectedIPListByDeviceID(nDeviceID);
        } else {
            LogUtils.i("MR_RECONNECT", "run: LoginFromMRServerEX -> Login for other");
        }
        return deviceParam;
    }

    /**
     * Retry of loginFromMRServerEx against an address from
     * Functions.ReconnectToDispatchResultServer2, on port sPortLAN, with the caller's index
     * varargs. Unlike the first attempt, it returns null when the server again answers -9 or -2
     * while the connected count is below the list size, which is the signal its caller's loop
     * repeats on. Every other outcome returns a non-null handle. It waits 80 polls, about 4 s, and
     * does not touch the connected-address list.
     */
    public static LoginHandle ReconnectMRServerEX(boolean bIsPanoDevice, String sDomain, int sPort, String sIP, int sPortLAN,
                                                  String sUsername, String sPwd, int nDeviceID, int nConnectType, int... nCurrentIndex) {
        int nMsgFlag = 1167;
        int nProtocolVersion = 3;
        int nAccountId = 11;
        int nMSGLen = 520;
        Socket socket = null;
        OutputStream writer = null;
        InputStream reader = null;
        boolean bConnectedOK = false;
        boolean bReadOK = false;
        int nCmd = 0;
        int nLoginResult = 0;
        int nResultValue = 0;
        int nMRPort = 0;
        String strMRIP = null;
        LoginHandle deviceParam = new LoginHandle();
        deviceParam.setnResult(-257);
        // sPortLAN is used as the port even when it is 0; the address choice and the index are
        // left to Functions.
        socket = Functions.ReconnectToDispatchResultServer2(nDeviceID, bIsPanoDevice, sPortLAN, 2000, nCurrentIndex);
        if (null == socket) {
            return deviceParam;
        }

        try {
            if (socket.isConnected()) {
                bConnectedOK = true;
                writer = socket.getOutputStream();
                reader = socket.getInputStream();
            } else {
                bConnectedOK = false;
                InfoCollectManager.saveLoginErrorInfo(10002, null);
            }
        } catch (IOException e) {
            bConnectedOK = false;
            InfoCollectManager.saveLoginErrorInfo(10003, e.toString());
        }

        if (bConnectedOK) {
            byte[] data = new byte[nMSGLen];
            int nPhoneType = Defines.PHONE_TYPE_ANDROID;
            String strRandomKey = Functions.getCharAndNumr(16);
            Arrays.fill(data, (byte) 0);
            Functions.IntToBytes(nMsgFlag, data, 0);
            Functions.IntToBytes(nPhoneType, data, 4);
            data[8] = (byte) nProtocolVersion;
            Functions.IntToBytes(nAccountId, data, 9);
            Functions.IntToBytes(nDeviceID, data, 13);
            if (sDomain != null) {
                System.arraycopy(sDomain.getBytes(), 0, data, 17, sDomain.getBytes().length);
            }

            Functions.IntToBytes(sPort, data, 67);

            if (sUsername != null) {
                System.arraycopy(sUsername.getBytes(), 0, data, 71, sUsername.getBytes().length);
            }

            System.arraycopy(strRandomKey.getBytes(), 0, data, 103, strRandomKey.getBytes().length);

            //用户密码登入用到的加密数据
            try {
                byte[] bufferKeyOne = Functions.encrypt(sPwd.getBytes(), sRandomKey.getBytes());
                // Same key order as the first attempt: the fixed key first, then this request's
                // random key.
                byte[] bufferKeyTwo = Functions.encrypt(bufferKeyOne, strRandomKey.getBytes());
                System.arraycopy(bufferKeyTwo, 0, data, 119, bufferKeyTwo.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            data[231] = (byte) nConnectType;


            try {
                // Same 256-byte request as loginFromMRServerEx.
                writer.write(data, 0, data.length - 264);
                writer.flush();
            } catch (IOException e) {
                if (writer != null) {
                    try {
                        writer.close();
                        writer = null;
                    } catch (IOException e1) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e1) {
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                        socket = null;
                    } catch (IOException e1) {
                    }
                }
                InfoCollectManager.saveLoginErrorInfo(10004, e.toString());
                return deviceParam;
            }

            Arrays.fill(data, (byte) 0);

            int nTry = 0;
            // 80 checks at 50 ms wait about 4 s, one second less than the first attempt.
            while (nTry < 80) {
                try {
                    if (reader.available() < 256) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e1) {
                        }
                        nTry++;
                    } else {
                        reader.read(data, 0, 520);
                        bReadOK = true;
                        break;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    InfoCollectManager.saveLoginErrorInfo(10005, e1.toString());
                    break;
                }
            }

            if (bReadOK) {
                nCmd = Functions.BytesToInt(data, 0);
                nLoginResult = Functions.BytesToInt(data, 4);
                nResultValue = Functions.BytesToInt(data, 8);
                if (nCmd == 1168) {
                    Functions.mLoginResultMap.put(nDeviceID, nLoginResult);
                }

                byte nVersion = data[12];

                int nHandle = Functions.BytesToInt(data, 13);
                int nSession = Functions.BytesToInt(data, 17);
                byte DeviceType = data[21];
                byte nCamType = data[22];

                byte bInLanTmp = data[25];
                int nLength = 0;
                // The zero-terminator scan works as in loginFromMRServerEx, so a WAN field with no
                // zero in 32 bytes gives an empty address.
                for (int i = 0; i < 32; i++) {
                    if (((char) data[26 + i]) == '\0') {
                        nLength = i;
                        break;
                    }
                }
                byte[] bufWanIP = new byte[nLength];
                Arrays.fill(bufWanIP, (byte) 0);
                System.arraycopy(data, 26, bufWanIP, 0, nLength);
                nLength = 0;

                for (int i = 0; i < 32; i++) {
                    if (((char) data[62 + i]) == '\0') {
                        nLength = i;
                        break;
                    }
                }
                byte[] bufLanIP = new byte[nLength];
                Arrays.fill(bufLanIP, (byte) 0);
                System.arraycopy(data, 62, bufLanIP, 0, nLength);
                String strLanIP = new String(bufLanIP);

                byte channelNum = data[98];          // 通道数量
                byte[] buffother = new byte[32];
                Arrays.fill(buffother, (byte) 0);
                System.arraycopy(data, 106, buffother, 0, 32);

                final int nGetLef = ((int) buffother[7]) & (0x03);
                final byte voice_result = buffother[8];
                final byte starLight = buffother[9];
                final byte motionTrack = buffother[10];
                final byte sensitivity = buffother[11]; // 光敏
                final byte zoom = buffother[12];
                final byte topo = buffother[13];
                final byte ptztype = buffother[14];
                final byte themalData = buffother[15];
                final byte nTouchAlarm = buffother[16];
                final byte nNewDeviceType = buffother[17];
                final byte nPersonalizedTimer = buffother[18];

                final int batteryStatus = buffother[20] & 0xFF;
                final byte network_freq_point = buffother[21];
                LogUtils.i("Login_Test", "互联网重连 -> themalData = " + themalData + " " + nNewDeviceType + " " + nPersonalizedTimer + ", batteryStatus = " + batteryStatus + ",network_freq_point = " + network_freq_point);

                int nPanoX = Functions.BytesToShort(data, 138);
                int nPanoY = Functions.BytesToShort(data, 140);
                int nPanoRad = Functions.BytesToShort(data, 142);

                InfoCollectManager.saveLoginResultInfo(nCmd, nLoginResult, nResultValue);

                if (nCmd == 1168) {
                    if (nLoginResult == 1001) {
                        strMRIP = new String(bufWanIP).trim();
                        String strMRLanIP = new String(bufLanIP).trim();

                        boolean bAudioTmp = data[99] == 1;
                        boolean bSpeakTmp = data[101] == 1;
                        boolean bPTZTmp = data[102] == 1;
                        boolean bReversePRI = data[103] == 1;
                        boolean bPTZXTmp = false;
                        byte nPTZXCountTmp = 0;
                        if (data[104] == 1) {
                            bPTZXTmp = true;
                            nPTZXCountTmp = data[105];
                        }

                        boolean bInLanTmp2 = bInLanTmp == 1;
                        int nGetPEA = nResultValue;
                        int nLoginFlag = nGetPEA - nGetPEA / 100 * 100;
                        switch (nLoginFlag) {
                            case -1:
                                deviceParam.setnResult(-259);
                                break;
                            case 0:
                                deviceParam.setnResult(-260);
                                break;
                            case 1:
                                deviceParam.setnResult(-261);
                                break;
                            default:
                                deviceParam.setnResult(256);
                                deviceParam.setbAudio(bAudioTmp);
                                deviceParam.setbPTZ(bPTZTmp);
                                deviceParam.setPtzType(ptztype);
                                deviceParam.setbPTZX(bPTZXTmp);
                                deviceParam.setbReversePRI(bReversePRI);
                                deviceParam.setbSpeak(bSpeakTmp);
                                deviceParam.setnPTZXCount(nPTZXCountTmp);
                                deviceParam.setbInLan(bInLanTmp2);
                                deviceParam.setStrIP(strMRIP);
                                deviceParam.setStrLanIP(strMRLanIP);
                                deviceParam.setnPort(sPort);
                                deviceParam.setMRMode(true);
                                deviceParam.setbInLan(false);
                                deviceParam.setDeviceType(DeviceType);
                                deviceParam.setCamType(nCamType);
                                deviceParam.setlHandle(nHandle);
                                deviceParam.setPanoX(nPanoX);
                                deviceParam.setPanoY(nPanoY);
                                deviceParam.setPanoRad(nPanoRad);
                                deviceParam.setChannelNum(channelNum);
                                deviceParam.setVersion(nVersion);
                                deviceParam.setlTokenSession(nSession);

                                switch (nGetLef) {
                                    case 0:
                                        deviceParam.setLightStatus(0);
                                        break;
                                    case 1:
                                        deviceParam.setLightStatus(1001);
                                        break;
                                    case 2:
                                        deviceParam.setLightStatus(1002);
                                        break;
                                    case 3:
                                        deviceParam.setLightStatus(1003);
                                        break;
                                }
                                deviceParam.setVoiceResult(voice_result);

                                switch (starLight) {
                                    case 0:
                                        deviceParam.setnStarLightStatus(0);
                                        break;
                                    case 1:
                                        deviceParam.setnStarLightStatus(1001);
                                        break;
                                    case 2:
                                        deviceParam.setnStarLightStatus(1002);
                                        break;
                                    case 3:
                                        deviceParam.setnStarLightStatus(1003);
                                        break;
                                }

                                deviceParam.setSensitivityStatus(sensitivity);
                                deviceParam.setMotionTrackStats(motionTrack);
                                deviceParam.setZoom(zoom);
                                deviceParam.setmIsTopo(topo);
                                deviceParam.setThemalData(themalData);
                                deviceParam.setTouchAlarm(nTouchAlarm);
                                deviceParam.setNewDeviceType(nNewDeviceType);
                                deviceParam.setPersonalizedTimer(nPersonalizedTimer);
                                deviceParam.setElectricity(batteryStatus);
                                deviceParam.setNetworkFreq(network_freq_point);
                                strMRIP = socket.getInetAddress().getHostAddress();
                                nMRPort = socket.getPort();
                                deviceParam.setStrMRServer(strMRIP);
                                deviceParam.setnMRPort(nMRPort);
                                break;
                        }
                    } else {
                        if (nResultValue == -11) {
                            deviceParam.setnResult(-262);
                        } else if (nResultValue == -9 || nResultValue == -2) {
                            // Returning null here makes the caller's while loop call this method
                            // again; returning -257 ends that loop.
                            List<String> connectedIPListByDeviceID = Functions.getConnectedIPListByDeviceID(nDeviceID);
                            if (bIsPanoDevice) {
                                if (connectedIPListByDeviceID.size() < Functions.panoMRList.size()) {
                                    LogUtils.i("MR_RECONNECT", "run: ReconnectMRServerEX -> 已连接数小于全景转发地址总数，重连nResultValue = " + nResultValue);
                                    deviceParam = null;
                                } else {
                                    LogUtils.i("MR_RECONNECT", "run: ReconnectMRServerEX -> 所有全景转发地址都已经遍历重连过不需要再重连");
                                    deviceParam.setnResult(-257);
                                }
                            } else {
                                if (connectedIPListByDeviceID.size() < Functions.normalMRList.size()) {
                                    LogUtils.i("MR_RECONNECT", "run: ReconnectMRServerEX -> 已连接数小于普通转发地址总数，重连nResultValue = " + nResultValue);
                                    deviceParam = null;
                                } else {
                                    LogUtils.i("MR_RECONNECT", "run: ReconnectMRServerEX -> 所有普通转发地址都已经遍历重连过不需要再重连");
                                    deviceParam.setnResult(-257);
                                }
                            }
                        } else if (nResultValue == -1) {
                            deviceParam.setnResult(-277);
                        } else if (nResultValue == 0) {
                            deviceParam.setnResult(-260);
                        } else if (nResultValue == 1) {
                            deviceParam.setnResult(-261);
                        } else if (nResultValue == 2) {
                            deviceParam.setnResult(-259);
                        }
                    }
                } else {
                    InfoCollectManager.saveLoginErrorInfo(10006, null);
                }
            } else {
                InfoCollectManager.saveLoginErrorInfo(10005, null);
            }
        }

        if (writer != null) {
            try {
                writer.close();
                writer = null;
            } catch (IOException e) {
            }
        }

        if (reader != null) {
            try {
                reader.close();
                reader = null;
            } catch (IOException e) {
            }
        }

        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
            }
        }

        // May be null, as described above. The only callers in this class are loops that repeat on
        // null.
        return deviceParam;
    }

    /**
     * Retry of loginFromMRServerV30 against an address from ReconnectToDispatchResultServer2. It
     * sends the same JSON frame and waits up to 4000 ms for each of the header and payload reads.
     * It returns null for a repeated -9/-2 answer while the connected count is below the list
     * size, and a non-null handle otherwise.
     */
    public static LoginHandle ReconnectMRServerV30(Context context, boolean bIsPanoDevice, String sDomain, int sPort, String sIP, int sPortLAN,
                                                   String sUsername, String sPwd, int nDeviceID, int nConnectType, int... nCurrentIndex) {
        int nProtocolVersion = 31;
        int nAccountId = 11;
        int nConnectAllowence = 1;
        Socket socket = null;
        OutputStream writer = null;
        InputStream reader = null;
        boolean bConnectedOK = false;
        int nMRPort = 0;
        String strMRIP = null;
        LoginHandle deviceParam = new LoginHandle();
        deviceParam.setnResult(-257);
        // Port 8089 is used unless a non-empty sIP and a positive sPortLAN are both given. The
        // caller in this class passes null, so 8089 is used.
        int nUsePort = 8089;
        if (sIP != null && sIP.length() > 0 && sPortLAN > 0) {
            nUsePort = sPortLAN;
        }
        socket = Functions.ReconnectToDispatchResultServer2(nDeviceID, bIsPanoDevice, nUsePort, 2000, nCurrentIndex);
        if (null == socket) {
            return deviceParam;
        }

        try {
            if (socket.isConnected()) {
                bConnectedOK = true;
                writer = socket.getOutputStream();
                reader = socket.getInputStream();
            } else {
                bConnectedOK = false;
                InfoCollectManager.saveLoginErrorInfo(10002, null);
            }
        } catch (IOException e) {
            bConnectedOK = false;
            InfoCollectManager.saveLoginErrorInfo(10003, e.toString());
        }

        if (bConnectedOK) {
            String strRandomKey = Functions.getCharAndNumr(16);
            // A fresh id per attempt, so a reply to the earlier request on another server cannot
            // be mistaken for this one.
            int nReqId = new Random().nextInt(99999999) + 100;
            int nUseAgora = GlobalConfiguration.isUseAgora ? 1 : 0;
            String strEncryptedPassword = "";
            try {
                byte[] encryptedPasswordBytes = Functions.encrypt(Functions.encrypt(sPwd.getBytes(), sRandomKey.getBytes()), strRandomKey.getBytes());
                if (encryptedPasswordBytes.length > 112) {
                    byte[] encryptedPasswordBytesA = new byte[112];
                    System.arraycopy(encryptedPasswordBytes, 0, encryptedPasswordBytesA, 0, encryptedPasswordBytesA.length);
                    strEncryptedPassword = Base64.encodeToString(encryptedPasswordBytesA, Base64.NO_WRAP);
                } else {
                    strEncryptedPassword = Base64.encodeToString(encryptedPasswordBytes, Base64.NO_WRAP);
                }
                LogUtils.i(TAG, "ReconnectMRServerV30: encryptPwd=" + strEncryptedPassword + " " + strEncryptedPassword.length() + " " + strEncryptedPassword.getBytes().length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoginHandleJsonParse.Agora agora = GlobalConfiguration.isUseAgora ? AgoraUtils.getAgoraToken(context, nDeviceID) : null;
            // Same rule as the first attempt: a cached token means no new token is requested.
            if (null != agora) {
                nUseAgora = 0;
            }

            JSONObject jsonObjParams = new JSONObject();
            JSONObject jsonObjBase = new JSONObject();
            try {
                jsonObjParams.put("version", nProtocolVersion);
                jsonObjParams.put("phoneType", Defines.PHONE_TYPE_ANDROID);
                jsonObjParams.put("deviceId", nDeviceID);
                jsonObjParams.put("domain", sDomain);
                jsonObjParams.put("port", sPort);
                jsonObjParams.put("accountId", nAccountId);
                jsonObjParams.put("username", sUsername);
                jsonObjParams.put("password", strEncryptedPassword);
                jsonObjParams.put("randomKey", strRandomKey);
                jsonObjParams.put("connectType", nConnectType);
                jsonObjParams.put("securityLevel", nConnectAllowence);
                jsonObjParams.put("appId", AgoraUtils.AGORA_APP_ID);
                jsonObjParams.put("uid", AgoraUtils.getAgoraUid());
                jsonObjParams.put("agora", nUseAgora);
                jsonObjBase.put("id", nReqId);
                jsonObjBase.put("method", "login");
                jsonObjBase.put("params", jsonObjParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String strRequest = jsonObjBase.toString();
            int nRequestLength = strRequest.getBytes().length;
            LogUtils.i(TAG, "ReconnectMRServerV30: data=" + strRequest + "\ndataSize=" + nRequestLength);
            byte[] data = new byte[4 + 4 + nRequestLength];
            Arrays.fill(data, (byte) 0);
            Functions.IntToBytes(0xFE000300, data, 0);
            Functions.IntToBytes(nRequestLength, data, 4);
            System.arraycopy(strRequest.getBytes(), 0, data, 8, nRequestLength);

            try {
                writer.write(data, 0, data.length);
                writer.flush();
            } catch (IOException e) {
                Functions.closeSocket(socket, reader, writer);
                InfoCollectManager.saveLoginErrorInfo(10004, e.toString());
                return deviceParam;
            }

            byte[] bufferMsgHead = new byte[8];
            Arrays.fill(bufferMsgHead, (byte) 0);
            // 4000 ms per read, against 5000 ms on the first attempt.
            int bytesReadHead = Functions.readBuffer(reader, bufferMsgHead, 0, bufferMsgHead.length, 4000);
            LogUtils.i(TAG, "ReconnectMRServerV30: readSize = " + bytesReadHead);
            if (bytesReadHead >= bufferMsgHead.length) {
                int cmdHead = Functions.BytesToInt(bufferMsgHead, 0);
                int dataSize = Functions.BytesToInt(bufferMsgHead, 4);
                LogUtils.i(TAG, "ReconnectMRServerV30: flag=" + cmdHead + " dataSize=" + dataSize);
                if (0xFE000300 == cmdHead && dataSize > 0) {
                    byte[] bufferMsgData = new byte[dataSize];
                    Arrays.fill(bufferMsgData, (byte) 0);
                    int bytesReadData = Functions.readBuffer(reader, bufferMsgData, 0, bufferMsgData.length, 4000);
                    LogUtils.i(TAG, "ReconnectMRServerV30: readSize = " + bytesReadData);
                    if (bytesReadData >= bufferMsgData.length) {
                        byte[] bufferJSON = new byte[dataSize];
                        Arrays.fill(bufferJSON, (byte) 0);
                        System.arraycopy(bufferMsgData, 0, bufferJSON, 0, bufferJSON.length);
                        String strJsonData = new String(bufferJSON);
                        LogUtils.i(TAG, "ReconnectMRServerV30: strJsonData=" + strJsonData);

                        LoginHandleJsonParse loginResult = null;
                        try {
                            loginResult = new Gson().fromJson(strJsonData, LoginHandleJsonParse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtils.i(TAG, "ReconnectMRServerV30: " + (null != loginResult ? loginResult.toString() : null));
                        // Same acceptance test as loginFromMRServerV30: the reply parsed, it
                        // echoes the id, and a result is present.
                        if (null != loginResult && loginResult.id == nReqId && null != loginResult.result) {

                            Functions.mLoginResultMap.put(nDeviceID, loginResult.result.code);

                            if (loginResult.result.code == 1001) {
                                final int nGetPEA = loginResult.result.errorId;
                                // Examples: 2207 gives 7, which is success; 1200 gives 0, which
                                // maps to -260; -1 gives -1, which maps to -259.
                                int nLoginFalg = nGetPEA - nGetPEA / 100 * 100;

                                int electricity = loginResult.result.electricity;
                                LogUtils.e(TAG, "ReconnectMRServerV30 -> electricity = " + electricity);
                                deviceParam.setElectricity(electricity);
                                if (nLoginFalg == 0) {
                                    deviceParam.setnResult(-260);
                                } else if (nLoginFalg == 1) {
                                    deviceParam.setnResult(-261);
                                } else if (nLoginFalg == -1) {
                                    deviceParam.setnResult(-259);
                                } else {
                                    deviceParam.setnResult(256);

                                    if (null != loginResult.v380) {
                                        deviceParam.setlHandle(loginResult.v380.handle);
                                        deviceParam.setlTokenSession(loginResult.v380.session);
                                        if ((loginResult.v380.type % 10 & 0x3) == 3) {
                                            deviceParam.setDeviceType(3);
                                        } else {
                                            deviceParam.setDeviceType(0);
                                        }
                                        deviceParam.setCamType(loginResult.v380.cam);
                                        deviceParam.setPanoX(loginResult.v380.panoX);
                                        deviceParam.setPanoY(loginResult.v380.panoY);
                                        deviceParam.setPanoRad(loginResult.v380.panoRad);
                                        deviceParam.setVersion(loginResult.v380.version);
                                        deviceParam.setChannelNum(loginResult.v380.channel);

                                        if (null != loginResult.v380.pri) {
                                            deviceParam.setbAudio(loginResult.v380.pri.audio == 1);
                                            deviceParam.setbSpeak(loginResult.v380.pri.speak == 1);
                                            deviceParam.setbReversePRI(loginResult.v380.pri.reverse == 1);
                                            deviceParam.setbPTZ(loginResult.v380.pri.ptz != 0);
                                            deviceParam.setPtzType(loginResult.v380.pri.ptz);
                                            deviceParam.setbPTZX(loginResult.v380.pri.ptzX != 0);
                                            deviceParam.setnPTZXCount(loginResult.v380.pri.ptzX);

                                            switch ((loginResult.v380.pri.light & 0x3)) {
                                                case 0:
                                                    deviceParam.setLightStatus(0);
                                                    break;
                                                case 1:
                                                    deviceParam.setLightStatus(1001);
                                                    break;
                                                case 2:
                                                    deviceParam.setLightStatus(1002);
                                                    break;
                                                case 3:
                                                    deviceParam.setLightStatus(1003);
                                                    break;
                                                default:
                                                    break;
                                            }

                                            switch (loginResult.v380.pri.color) {
                                                case 0:
                                                    deviceParam.setnStarLightStatus(0);
                                                    break;
                                                case 1:
                                                    deviceParam.setnStarLightStatus(1001);
                                                    break;
                                                case 2:
                                                    deviceParam.setnStarLightStatus(1002);
                                                    break;
                                                case 3:
                                                    deviceParam.setnStarLightStatus(1003);
                                                default:
                                                    break;
                                            }

                                            deviceParam.setVoiceResult(loginResult.v380.pri.voice);
                                            deviceParam.setSensitivityStatus(loginResult.v380.pri.lightSens);
                                            deviceParam.setMotionTrackStats(loginResult.v380.pri.track);
                                            deviceParam.setZoom(loginResult.v380.pri.zoom);
                                            deviceParam.setmIsTopo(loginResult.v380.pri.nsm);
                                            deviceParam.setThemalData(loginResult.v380.pri.thermal);
                                            deviceParam.setTouchAlarm(loginResult.v380.pri.alarmVoice);
                                            deviceParam.setNewDeviceType(loginResult.v380.type);
                                            deviceParam.setPersonalizedTimer(loginResult.v380.pri.trackTimer);
                                            deviceParam.setUseAgora(GlobalConfiguration.isUseAgora && loginResult.v380.pri.agora == 1);
                                            deviceParam.setElectricity(loginResult.v380.pri.battery);
                                            try {
                                                byte[] decode = Base64.decode(loginResult.v380.pri.settings, Base64.NO_WRAP);
                                                deviceParam.setNetworkFreq(decode[21]);
                                            } catch (Exception e) {

                                            }
                                        }

                                        deviceParam.setMRMode(true);
                                        deviceParam.setbInLan(false);

                                        if (null != loginResult.v380.network) {
                                            deviceParam.setStrIP(loginResult.v380.network.serverIP);
                                            deviceParam.setStrLanIP(loginResult.v380.network.lanIP);
                                            deviceParam.setnPort(sPort);
                                        }
                                    }

                                    // Token selection and caching work as in the first attempt.
                                    if (null != loginResult.agora && loginResult.agora.code == 0) {
                                        deviceParam.setAgora(loginResult.agora);
                                        AgoraUtils.putAgoraToken(context, nDeviceID, loginResult.agora);
                                    } else if (nUseAgora != 1) {
                                        deviceParam.setAgora(agora);
                                    }

                                    strMRIP = socket.getInetAddress().getHostAddress();
                                    nMRPort = socket.getPort();
                                    deviceParam.setStrMRServer(strMRIP);
                                    deviceParam.setnMRPort(nMRPort);
                                }
                            } else {
                                // errorId is mapped the same way, but -9/-2 returns null while the
                                // connected count is below the list size instead of looping here.
                                if (loginResult.result.errorId == -11) {
                                    deviceParam.setnResult(-262);
                                } else if (loginResult.result.errorId == -9 || loginResult.result.errorId == -2) {
                                    List<String> connectedIPListByDeviceID = Functions.getConnectedIPListByDeviceID(nDeviceID);
                                    if (bIsPanoDevice) {
                                        if (connectedIPListByDeviceID.size() < Functions.panoMRList.size()) {
                                            LogUtils.i("MR_RECONNECT", "run: ReconnectMRServerV30 -> 已连接数小于全景转发地址总数，重连nResultValue = " + loginResult.result.errorId);
                                            deviceParam = null;
                                        } else {
                                            LogUtils.i("MR_RECONNECT", "run: ReconnectMRServerV30 -> 所有全景转发地址都已经遍历重连过不需要再重连");
                                            deviceParam.setnResult(-257);
                                        }
                                    } else {
                                        if (connectedIPListByDeviceID.size() < Functions.normalMRList.size()) {
                                            LogUtils.i("MR_RECONNECT", "run: ReconnectMRServerV30 -> 已连接数小于普通转发地址总数，重连nResultValue = " + loginResult.result.errorId);
                                            deviceParam = null;
                                        } else {
                                            LogUtils.i("MR_RECONNECT", "run: ReconnectMRServerV30 -> 所有普通转发地址都已经遍历重连过不需要再重连");
                                            deviceParam.setnResult(-257);
                                        }
                                    }
                                } else if (loginResult.result.errorId == -1) {
                                    deviceParam.setnResult(-277);
                                } else if (loginResult.result.errorId == 0) {
                                    deviceParam.setnResult(-260);
                                } else if (loginResult.result.errorId == 1) {
                                    deviceParam.setnResult(-261);
                                } else if (loginResult.result.errorId == 2) {
                                    deviceParam.setnResult(-259);
                                }
                            }
                        }
                    }
                }
            } else {
                InfoCollectManager.saveLoginErrorInfo(10005, null);
            }
        }
        // closeSocket runs on every path that did not return early, including the null result.
        Functions.closeSocket(socket, reader, writer);
        return deviceParam;
    }

    /**
     * 获取登录用句柄
     *
     * @param sIP       IP地址
     * @param sPort     端口
     * @param sUsername 用户名
     * @param sPwd      密码
     * @param nDeviceID 设备ID
     * @return 返回用于登录的LoginHandle
     */

    public static LoginHandle loginFromServer(String sIP, int sPort, String sUsername, String sPwd, int nDeviceID) {
        // Oldest direct protocol, used when the binary LAN reply's command is -100. It sends one
        // 520-byte request whose header announces length 120, and it accepts only a reply that
        // arrives as a full 520 bytes. Nothing is recorded in InfoCollectManager, and a success is
        // marked in-LAN with sIP as both addresses.
        int nMsgFlag = 0xA7;
        int nMsgLen = 120;
        Socket socket = null;
        OutputStream writer = null;
        InputStream reader = null;
        boolean bConnectedOK = false;
        boolean bReadOK = false;
        int nResultValue = 0;
        LoginHandle deviceParam = new LoginHandle();
        deviceParam.setnResult(-257);

        socket = Functions.connectToServer(sIP, sPort, 2000);
        if (null != socket) {
            try {
                if (socket.isConnected()) {
                    bConnectedOK = true;
                    writer = socket.getOutputStream();                    //写入数据流
                    reader = socket.getInputStream();                    //读出数据流
                } else {
                    bConnectedOK = false;
                }
            } catch (IOException e) {
                bConnectedOK = false;
            }
            if (bConnectedOK) {
                // Request layout by offset: 0 marker 0xA7, 4 length 120, 8 username, 58 password,
                // 108 device id, 112 local time. The username has 50 bytes before the password
                // starts.
                byte[] data = new byte[520];                            //总共数据
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());         //当前时间
                // Formatted as 19 characters and stored at 112..130.
                String strDate = sdf.format(curDate);                            //格式化后 当前时间

                Arrays.fill(data, (byte) 0);
                Functions.IntToBytes(nMsgFlag, data, 0);
                Functions.IntToBytes(nMsgLen, data, 4);
                //用户名
                if (sUsername != null) {
                    System.arraycopy(sUsername.getBytes(), 0, data, 8, sUsername.getBytes().length);
                }
                //密码
                if (sPwd != null) {
                    // The password argument is copied as its plain bytes, without the two-layer
                    // encryption used by the other protocols.
                    System.arraycopy(sPwd.getBytes(), 0, data, 58, sPwd.getBytes().length);
                }
                //设备ID
                Functions.IntToBytes(nDeviceID, data, 108);
                //当前时间
                if (strDate != null) {
                    System.arraycopy(strDate.getBytes(), 0, data, 112, strDate.getBytes().length);
                }

                try {
                    writer.write(data, 0, data.length);
                    writer.flush();
                } catch (IOException e) {
                    // Clearing bConnectedOK makes the read loop below skip, so a failed write
                    // falls through to -257.
                    bConnectedOK = false;
                    if (writer != null) {
                        try {
                            writer.close();
                            writer = null;
                        } catch (IOException e1) {
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                            reader = null;
                        } catch (IOException e1) {
                        }
                    }
                    if (socket != null) {
                        try {
                            socket.close();
                            socket = null;
                        } catch (IOException e1) {
                        }
                    }
                }
                Arrays.fill(data, (byte) 0);
                int nTry = 0;
                // Waits for all 520 bytes, with 80 checks at 50 ms, about 4 s. A reply shorter
                // than 520 bytes never satisfies available() and ends as -257.
                while (bConnectedOK && nTry < 80) {
                    try {
                        if (reader.available() < data.length) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            nTry++;
                        } else {
                            reader.read(data, 0, 520);
                            bReadOK = true;
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                int nCmd = 0;
                if (bReadOK) {
                    nCmd = Functions.BytesToInt(data, 0);
                    nResultValue = Functions.BytesToInt(data, 8);
                    // 0xA8 is the only accepted reply. The flag is the signed last two digits of
                    // the value at offset 8, and -2 maps to -263, which callers fold into -257.
                    if (nCmd == 0xA8) {
                        int nGetPEA = nResultValue;
                        int nLoginFlag = nGetPEA - nGetPEA / 100 * 100;
                        if (nLoginFlag == -2) {
                            deviceParam.setnResult(-263);
                        } else if (nLoginFlag == -1) {
                            deviceParam.setnResult(-259);
                        } else if (nLoginFlag == 0) {
                            deviceParam.setnResult(-260);
                        } else if (nLoginFlag == 1) {
                            deviceParam.setnResult(-261);
                        } else {
                            deviceParam.setnResult(256);
                            // Capability bytes sit at 48..53, each true only when it equals
                            // exactly 1. The PTZX count at 53 is read only when byte 52 is 1.
                            int nTalkTmp = data[48];
                            boolean bAudioTmp = nTalkTmp == 1 ? true : false;
                            nTalkTmp = data[49];
                            boolean bSpeakTmp = nTalkTmp == 1 ? true : false;
                            nTalkTmp = data[50];
                            boolean bPTZTmp = nTalkTmp == 1 ? true : false;
                            nTalkTmp = data[51];
                            boolean bReversePRI = nTalkTmp == 1 ? true : false;
                            nTalkTmp = data[52];
                            boolean bPTZXTmp = false;
                            byte nPTZXCountTmp = 0;
                            if (nTalkTmp == 1) {
                                bPTZXTmp = true;
                                nPTZXCountTmp = data[53];
                            }
                            deviceParam.setbAudio(bAudioTmp);
                            deviceParam.setbPTZ(bPTZTmp);
                            // This protocol carries no PTZ type, so 0 is stored.
                            deviceParam.setPtzType(0);
                            deviceParam.setbPTZX(bPTZXTmp);
                            deviceParam.setbReversePRI(bReversePRI);
                            deviceParam.setbSpeak(bSpeakTmp);
                            deviceParam.setnPTZXCount(nPTZXCountTmp);
                            deviceParam.setbInLan(true);
                            deviceParam.setStrIP(sIP);
                            deviceParam.setStrLanIP(sIP);
                            deviceParam.setnPort(sPort);
                        }
                    }
                }
            }
        }

        if (writer != null) {
            try {
                writer.close();
                writer = null;
            } catch (IOException e) {
            }
        }

        if (reader != null) {
            try {
                reader.close();
                reader = null;
            } catch (IOException e) {
            }
        }

        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
            }
        }

        return deviceParam;
    }

    /**
     * Binary login straight to a device at sIP:sPort, used on the LAN and against the AP default
     * address. It sends the full 520-byte buffer, reads 256 bytes, and publishes the reply's
     * command word in lastLoginCmd and sLoginCmd so callers can switch to loginFromServer on -100.
     * It always returns a handle, never null.
     */
    public static LoginHandle loginFromServerEx(String sIP, int sPort, String sUsername, String sPwd, int nDeviceID) {
        LogUtils.e("AP_LOGIN_LOG", "LoginFromServerEX" + ",strip=" + sIP + ",port=" + sPort + ",Username=" + sUsername + ",pwd=***" + ",deviceId=" + nDeviceID);
        int nMsgFlag = 1167;
        int nProtocolVersion = 31;
        int nAccountLevel = 10;
        int nMsgLen = 120;
        Socket socket = null;
        OutputStream writer = null;
        InputStream reader = null;
        boolean bConnectedOK = false;
        boolean bReadOK = false;
        // Both command records are reset to 0 before connecting, so a failed connect or read
        // leaves 0 rather than a previous call's -100.
        lastLoginCmd = 0;
        sLoginCmd.set(0);
        int nCmd = 0;
        int nLoginResult = 0;
        int nResultValue = 0;
        LoginHandle deviceParam = new LoginHandle();
        deviceParam.setnResult(-257);
        LogUtils.e("CheckHardwareVersion", "run: LoginHelper -> LoginFromServerEX -> connectToServer");
        LogUtils.e("AP_LOGIN_LOG", "run: LoginHelper -> LoginFromServerEX -> connectToServer");
        socket = Functions.connectToServer(sIP, sPort, 2000);
        LogUtils.e("CheckHardwareVersion", "run: LoginHelper -> LoginFromServerEX -> finish connectToServer");
        LogUtils.e("AP_LOGIN_LOG", "run: LoginHelper -> LoginFromServerEX -> finish connectToServer");

        if (null == socket) {
            LogUtils.e("AP_LOGIN_LOG", "LoginFromServerEX sSocket == null,return deviceParam=" + deviceParam.toString());
            return deviceParam;
        }
        try {
            if (socket.isConnected()) {
                writer = socket.getOutputStream();                    //写入数据流
                reader = socket.getInputStream();                    //读出数据流
                bConnectedOK = true;
            } else {
                bConnectedOK = false;
            }
        } catch (IOException e) {
            bConnectedOK = false;
        }
        LogUtils.i("CheckHardwareVersion", "LoginFromServerEX: isConnectOK = " + bConnectedOK);
        LogUtils.e("AP_LOGIN_LOG", "LoginFromServerEX: isConnectOK = " + bConnectedOK);
        if (bConnectedOK) {
            // Request layout by offset: 0 marker 1167, 4 length 120, 8 protocol byte 31, 9 account
            // level 10, 13 device id, 17 local time, 49 username, 81 random key, 97 encrypted
            // password.
            byte[] data = new byte[520];                            //总共数据
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());         //当前时间
            String strDate = sdf.format(curDate);                            //格式化后 当前时间
            String strRandomKey = Functions.getCharAndNumr(16);
            Arrays.fill(data, (byte) 0);
            Functions.IntToBytes(nMsgFlag, data, 0);
            Functions.IntToBytes(nMsgLen, data, 4);
            //协议类型
            data[8] = (byte) nProtocolVersion;
            //用户级别
            Functions.IntToBytes(nAccountLevel, data, 9);
            //设备ID
            Functions.IntToBytes(nDeviceID, data, 13);
            //当前时间
            if (strDate != null) {
                // The 19-character time fills 17..35; the gap up to 49 stays zero.
                System.arraycopy(strDate.getBytes(), 0, data, 17, strDate.getBytes().length);
            }
            //用户名
            if (sUsername != null) {
                System.arraycopy(sUsername.getBytes(), 0, data, 49, sUsername.getBytes().length);
            }
            System.arraycopy(strRandomKey.getBytes(), 0, data, 81, strRandomKey.getBytes().length);
            //用户密码登入用到的加密数据
            try {
                // Two-layer encryption as in the forwarding-server paths, copied from offset 97. A
                // failure leaves the field zero, and the request is still sent.
                byte[] bufferKeyOne = Functions.encrypt(sPwd.getBytes(), sRandomKey.getBytes());
                byte[] bufferKeyTwo = Functions.encrypt(bufferKeyOne, strRandomKey.getBytes());
                System.arraycopy(bufferKeyTwo, 0, data, 97, bufferKeyTwo.length);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Unlike the forwarding-server binary path, the whole 520-byte buffer is written.
                writer.write(data, 0, data.length);
                LogUtils.i("APLoginTest", "run: writer");
                LogUtils.e("AP_LOGIN_LOG", "LoginFromServerEX: writer,mBuffer=" + data.toString());
                writer.flush();
            } catch (IOException e) {
                bConnectedOK = false;
                if (writer != null) {
                    try {
                        writer.close();
                        writer = null;
                    } catch (IOException e1) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e1) {
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                        socket = null;
                    } catch (IOException e1) {
                    }
                }
            }

            Arrays.fill(data, (byte) 0);
            int nTry = 0;
            // 80 checks at 50 ms, about 4 s, wait for 256 bytes. Exactly 256 are read, and any
            // surplus stays unread until the socket is closed.
            while (bConnectedOK && nTry < 80) {
                try {
                    if (reader.available() < 256) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        nTry++;
                    } else {
                        reader.read(data, 0, 256);
                        bReadOK = true;
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            LogUtils.i("CheckHardwareVersion", "LoginFromServerEX: bReadOK = " + bReadOK);
            LogUtils.e("AP_LOGIN_LOG", "LoginFromServerEX: bReadOK = " + bReadOK);
            if (bReadOK) {
                nCmd = Functions.BytesToInt(data, 0);
                // The command is published before it is validated. Any value, including -100 or a
                // word other than 1168, becomes visible to callers even though the handle stays
                // -257.
                lastLoginCmd = nCmd;
                sLoginCmd.set(nCmd);
                nLoginResult = Functions.BytesToInt(data, 4);
                nResultValue = Functions.BytesToInt(data, 8);
                LogUtils.d(TAG, "LoginFromServerEX: nCmd = " + nCmd + " nLoginResult = " + nLoginResult + " nResultValue = " + nResultValue);
                LogUtils.e("AP_LOGIN_LOG", "LoginFromServerEX: nCmd = " + nCmd + " nLoginResult = " + nLoginResult + " nResultValue = " + nResultValue);
                byte nVersion = data[12];

                // The 32-bit handle and session are widened to long, so a negative int stays
                // negative.
                long nHandle = Functions.BytesToInt(data, 13);
                long nSession = Functions.BytesToInt(data, 17);
                byte DeviceType = data[21];
                byte nCamType = data[22];

                int nLength = 0;
                // The WAN IP starts at 27 here, one byte later than in the forwarding-server
                // reply, and the offsets that follow differ from that reply too.
                for (int i = 0; i < 32; i++) {
                    if (((char) data[27 + i]) == '\0') {
                        nLength = i;
                        break;
                    }
                }
                byte[] bufWanIP = new byte[nLength];
                Arrays.fill(bufWanIP, (byte) 0);
                System.arraycopy(data, 27, bufWanIP, 0, nLength);

                // From offset 63: channel count, capability bytes 64..70 (65 is not read), a
                // 32-byte status block at 71..102, and pano shorts at 103, 105 and 107.
                byte channelNum = data[63];
                byte[] buffother = new byte[32];
                Arrays.fill(buffother, (byte) 0);
                System.arraycopy(data, 71, buffother, 0, 32);
                final int nGetLef = ((int) buffother[7]) & (0x03);
                final byte voice_result = buffother[8];
                final byte starLight = buffother[9];
                final byte motionTrack = buffother[10];
                final byte sensitivity = buffother[11];
                final byte zoom = buffother[12];
                final byte topo = buffother[13];
                final byte ptzType = buffother[14];
                final byte thermalData = buffother[15];
                final byte nTouchAlarm = buffother[16];
                final byte nNewDeviceType = buffother[17];
                final byte nPersonalizedTimer = buffother[18];

                final int batteryStatus = buffother[20] & 0xFF;
                final byte network_freq_point = buffother[21];
                LogUtils.i("Login_Test", "局域网 -> themalData = " + thermalData + " " + nNewDeviceType + " " + nPersonalizedTimer + ", batteryStatus = " + batteryStatus + ",network_freq_point = " + network_freq_point);
                int nPanoX = Functions.BytesToShort(data, 103);
                int nPanoY = Functions.BytesToShort(data, 105);
                int nPanoRad = Functions.BytesToShort(data, 107);

                if (nCmd == 1168) {
                    if (nLoginResult == 1001) {
                        int nGetPEA = nResultValue;
                        int nLoginFlag = nGetPEA - nGetPEA / 100 * 100;
                        // The flag is the signed last two digits, in -99..99. -2, -1, 0 and 1 map
                        // to -263, -259, -260 and -261, and every other value is success, as the
                        // range test below repeats. For example, 1003 gives 3 and success; -102
                        // gives -2 and -263.
                        if (nLoginFlag == -2) {
                            deviceParam.setnResult(-263);
                        } else if (nLoginFlag == -1) {
                            deviceParam.setnResult(-259);
                        } else if (nLoginFlag == 0) {
                            deviceParam.setnResult(-260);
                        } else if (nLoginFlag == 1) {
                            deviceParam.setnResult(-261);
                        }

                        if (nLoginFlag < -2 || nLoginFlag > 1) {
                            deviceParam.setnResult(256);
                            boolean bAudioTmp = data[64] == 1;
                            boolean bSpeakTmp = data[66] == 1;
                            boolean bPTZTmp = data[67] == 1;
                            boolean bReversePRI = data[68] == 1;
                            boolean bPTZXTmp = false;
                            byte nPTZXCountTmp = 0;
                            if (data[69] == 1) {
                                bPTZXTmp = true;
                                nPTZXCountTmp = data[70];
                            }

                            deviceParam.setbAudio(bAudioTmp);
                            deviceParam.setbPTZ(bPTZTmp);
                            deviceParam.setPtzType(ptzType);
                            deviceParam.setbPTZX(bPTZXTmp);
                            deviceParam.setbReversePRI(bReversePRI);
                            deviceParam.setbSpeak(bSpeakTmp);
                            deviceParam.setnPTZXCount(nPTZXCountTmp);
                            // Unlike the forwarding-server paths, a success here is in-LAN rather
                            // than MR mode, and both addresses are the dialled sIP.
                            deviceParam.setbInLan(true);
                            deviceParam.setStrIP(sIP);
                            deviceParam.setStrLanIP(sIP);
                            deviceParam.setnPort(sPort);
                            deviceParam.setDeviceType(DeviceType);
                            deviceParam.setCamType(nCamType);
                            deviceParam.setlHandle(nHandle);
                            deviceParam.setMRMode(false);
                            deviceParam.setPanoX(nPanoX);
                            deviceParam.setPanoY(nPanoY);
                            deviceParam.setPanoRad(nPanoRad);
                            deviceParam.setChannelNum(channelNum);
                            deviceParam.setVersion(nVersion);
                            deviceParam.setlTokenSession(nSession);

                            switch (nGetLef) {
                                case 0:
                                    deviceParam.setLightStatus(0);
                                    break;
                                case 1:
                                    deviceParam.setLightStatus(1001);
                                    break;
                                case 2:
                                    deviceParam.setLightStatus(1002);
                                    break;
                                case 3:
                                    deviceParam.setLightStatus(1003);
                                    break;
                            }
                            deviceParam.setVoiceResult(voice_result);

                            switch (starLight) {
                                case 0:
                                    deviceParam.setnStarLightStatus(0);
                                    break;
                                case 1:
                                    deviceParam.setnStarLightStatus(1001);
                                    break;
                                case 2:
                                    deviceParam.setnStarLightStatus(1002);
                                    break;
                                case 3:
                                    deviceParam.setnStarLightStatus(1003);
                                    break;
                            }
                            deviceParam.setSensitivityStatus(sensitivity);
                            deviceParam.setMotionTrackStats(motionTrack);
                            deviceParam.setZoom(zoom);
                            deviceParam.setmIsTopo(topo);
                            deviceParam.setThemalData(thermalData);
                            deviceParam.setTouchAlarm(nTouchAlarm);
                            deviceParam.setNewDeviceType(nNewDeviceType);
                            deviceParam.setPersonalizedTimer(nPersonalizedTimer);
                            deviceParam.setElectricity(batteryStatus);
                            deviceParam.setNetworkFreq(network_freq_point);
                        }
                    } else if (nLoginResult == 1012 || nLoginResult == 2002) {
                        deviceParam.setnResult(-261);
                    } else if (nLoginResult == 1011) {
                        deviceParam.setnResult(-260);
                    } else if (nLoginResult == 1018) {
                        deviceParam.setnResult(-263);
                    }
                }
            }
        }

        if (writer != null) {
            try {
                writer.close();
                writer = null;
            } catch (IOException e) {
            }
        }

        if (reader != null) {
            try {
                reader.close();
                reader = null;
            } catch (IOException e) {
            }
        }

        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
            }
        }

        return deviceParam;
    }

    /**
     * 先尝试局域网登录，失败时通过转发服务器登录
     */
    public static LoginHandle getDeviceParamEX(Context context, DeviceInfo deviceInfo, int connectType) {
        // LAN-first login. It tries a direct binary login when the device has a valid IP, then the
        // older protocol if that reply's command was -100, then the forwarding server when the
        // result is still null, -257, -258 or -263. login uses it when the device's online state
        // is 101 or the ping check fails.
        String strPassworMd5 = deviceInfo.getStrPassword();
        // The stored password is converted by GlobalDefines.changeDevPwd before any login, while a
        // successful handle keeps the stored, unconverted value.
        String pwd = GlobalDefines.changeDevPwd(strPassworMd5);
        LoginHandle deviceParam = null;

        // Without a positive device id and port, nothing is attempted and null is returned.
        if (deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                deviceParam = loginFromServerEx(deviceInfo.getStrIP(), deviceInfo.getnPort(), deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                // lastLoginCmd holds the command word of the loginFromServerEx reply just
                // received, or 0 if none was read.
                if (-100 == lastLoginCmd) {
                    deviceParam = loginFromServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                }
            }

            if (null == deviceParam || deviceParam.getnResult() == -257 || deviceParam.getnResult() == -258 || deviceParam.getnResult() == -263) {
                // GlobalConfiguration.mIsUseV30Login chooses the JSON protocol over the binary
                // one. Both receive null and 0 for the server, so Functions picks it.
                if (GlobalConfiguration.mIsUseV30Login) {
                    deviceParam = loginFromMRServerV30(context, deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                            deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, true);
                } else {
                    deviceParam = loginFromMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                            deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, true);
                }

            }
        }

        // -258 and -263 are folded into -257, so callers need only test 256 and -257 for these. A
        // success is stamped with the device id, username, stored password and domain; other codes
        // pass through unchanged.
        if (null != deviceParam) {
            if (deviceParam.getnResult() == -257 || deviceParam.getnResult() == -258 || deviceParam.getnResult() == -263) {
                deviceParam.setnResult(-257);
            } else if (deviceParam.getnResult() == 256) {
                deviceParam.setnDeviceID(deviceInfo.getnDevID());
                deviceParam.setStrUsername(deviceInfo.getStrUsername());
                deviceParam.setStrPassword(deviceInfo.getStrPassword());
                deviceParam.setStrDomain(deviceInfo.getStrDomain());
            }
        }
        return deviceParam;
    }

    /**
     * 获取录像回放登入用句柄
     */
    public static LoginHandle getDeviceParamRecordFileEX(DeviceInfo deviceInfo, int connectType) {
        // Builds a handle for record playback. It tries the LAN first, substitutes the
        // RecordFileHelper handle when the device answered -100 or reported version 0, and
        // otherwise falls back to the binary forwarding-server login. Returns null for a null
        // device or a non-positive id or port.
        LoginHandle deviceParam = null;

        if (null != deviceInfo && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            String strPassworMd5 = deviceInfo.getStrPassword();
            String pwd = GlobalDefines.changeDevPwd(strPassworMd5);

            if (Functions.isIpAddress(deviceInfo.getStrIP())) {

                deviceParam = loginFromServerEx(deviceInfo.getStrIP(), deviceInfo.getnPort(), deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                // A successful LAN login that reports version 0 is replaced by
                // RecordFileHelper.getRecordOPHandle, as is a -100 reply.
                if (-100 == lastLoginCmd || (deviceParam.getnResult() == 256 && deviceParam.getVersion() == 0)) {
                    deviceParam = RecordFileHelper.getRecordOPHandle(deviceInfo);
                }
            }

            if (null == deviceParam || deviceParam.getnResult() == -257 || deviceParam.getnResult() == -258 || deviceParam.getnResult() == -263) {  //如果局域网走不通走广域网

                // Always uses the binary forwarding-server protocol here, whatever mIsUseV30Login
                // says.
                deviceParam = loginFromMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, false);
            }
        }

        if (null != deviceParam) {
            if (deviceParam.getnResult() == -257 || deviceParam.getnResult() == -258 || deviceParam.getnResult() == -263) {
                deviceParam.setnResult(-257);
            } else if (deviceParam.getnResult() == 256) {
                deviceParam.setnDeviceID(deviceInfo.getnDevID());
                deviceParam.setStrUsername(deviceInfo.getStrUsername());
                deviceParam.setStrPassword(deviceInfo.getStrPassword());
                deviceParam.setStrDomain(deviceInfo.getStrDomain());
            }
        }
        return deviceParam;
    }

    /**
     * 取消正在进行的单个设备登录
     */
    public static void cancelLoginDevice() {
        // Moves loginSeq on, so every in-flight loginDevice worker sees a value different from the
        // one it captured and skips its callback.
        ++loginSeq;
    }

    /**
     * 获取多个设备登录用句柄
     */
    public static int loginMultiDevice(Context context, LoginParam loginParam, ILoginDeviceCallback callback) {
        // Starts two login threads for one device and reports through the callback. It returns -1
        // at once for a null argument, otherwise 0 before either thread finishes. The first thread
        // logs in through the AP or LAN-first chain, the second through the forwarding server
        // first; the flags below pick which result reaches the callback.
        if (context == null) {
            return -1;
        }

        if (null == loginParam) {
            return -1;
        }

        if (null == callback) {
            return -1;
        }

        // One-element arrays let the anonymous Runnables change the flags. apSuccess also serves
        // as the lock guarding all four.
        final boolean[] apFailed = {false};
        final boolean[] apSuccess = {false};
        final boolean[] wanFailed = {false};
        final boolean[] wanSuccess = {false};

        new Thread(new Runnable() {

            @Override
            public void run() {

                ConnectivityManager manager = (ConnectivityManager) context
                        .getApplicationContext().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                // Without an active connected network, the first thread keeps a null handle and
                // takes the failure branch.
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                boolean isAP = false;
                LoginHandle loginHandle = null;
                if (networkInfo != null && networkInfo.isConnected()) {
                    WifiInfo wifiInfo = null;
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager) context
                                .getApplicationContext().getSystemService(
                                        Context.WIFI_SERVICE);
                        wifiInfo = wifiManager.getConnectionInfo();
                    }
                    // An SSID accepted by checkIsAP sends this thread to getLoginHandleByAP; any
                    // other network uses the LAN-first chain.
                    if (wifiInfo != null && checkIsAP(wifiInfo.getSSID())) {
                        isAP = true;
                        LogUtils.i("sdk_login", "getLoginHandleByAP start");
                        loginHandle = getLoginHandleByAP(loginParam.getDeviceInfo());
                        LogUtils.i("sdk_login", "getLoginHandleByAP finish");
                    } else {
                        loginHandle = getLoginHandleByLANAndWAN(context.getApplicationContext(), loginParam.getDeviceInfo(), loginParam.getConnectType());
                    }
                }

                // A success reports unless the second thread already succeeded. A failure reports
                // at once if the second thread already failed; otherwise it reports only for an AP
                // login, and then sets apSuccess so the second thread will not report as well.
                // Non-AP example: this thread fails first and returns silently, then the second
                // thread fails and reports its own failure.
                synchronized (apSuccess) {
                    if (loginHandle != null && loginHandle.getnResult() == 256) {
                        apSuccess[0] = true;

                        if (wanSuccess[0]) {
                            return;
                        }
                    } else {
                        apFailed[0] = true;

                        // WAN 已失败时直接返回本结果，否则只有 AP 登录才返回
                        if (wanFailed[0] == false || wanSuccess[0] == true) {
                            if (isAP == false) {
                                return;
                            }
                            apSuccess[0] = true;
                        }
                    }
                }

                callback.onLogin(loginHandle);
            }
        }).start();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Forwarding server first, with a direct LAN login as fallback.
                LoginHandle loginHandle = getLoginHandleByWANAndLAN(context.getApplicationContext(), loginParam.getDeviceInfo(), loginParam.getConnectType());
                // A success reports unless the first thread already succeeded. A failure reports
                // only when the first thread already failed without setting apSuccess. Example:
                // this thread fails first and stays silent, then the first thread's later failure
                // sees wanFailed and reports.
                synchronized (apSuccess) {
                    if (loginHandle != null && loginHandle.getnResult() == 256) {
                        wanSuccess[0] = true;

                        if (apSuccess[0]) {
                            return;
                        }
                    } else {
                        wanFailed[0] = true;

                        if (apFailed[0] == false || apSuccess[0] == true) {
                            return;
                        }
                    }
                }
                callback.onLogin(loginHandle);
            }
        }).start();

        // Returns before either login finishes; the callback runs on one of the worker threads.
        return 0;
    }

    /**
     * 获取单个设备登录用句柄
     */
    public static int loginDevice(Context context, LoginParam loginParam, ILoginDeviceCallback callback) {
        // Works like loginMultiDevice, plus a generation number: each call increments loginSeq,
        // and a worker whose captured seq no longer matches drops its result. So only the newest,
        // uncancelled call can report. Returns -1 for a null parameter or callback, else 0 at
        // once.
        if (loginParam == null || callback == null) {
            return -1;
        }

        final int seq = ++loginSeq;
        final boolean[] apFailed = {false};
        final boolean[] apSuccess = {false};
        final boolean[] wanFailed = {false};
        final boolean[] wanSuccess = {false};

        // 优先获取局域网
        new Thread(new Runnable() {

            @Override
            public void run() {

                ConnectivityManager manager = (ConnectivityManager) context
                        .getApplicationContext().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                boolean isAP = false;
                LoginHandle loginHandle = null;
                if (networkInfo != null && networkInfo.isConnected()) {
                    WifiInfo wifiInfo = null;
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager) context
                                .getApplicationContext().getSystemService(
                                        Context.WIFI_SERVICE);
                        wifiInfo = wifiManager.getConnectionInfo();
                    }
                    if (wifiInfo != null && checkIsAP(wifiInfo.getSSID())) {
                        isAP = true;
                        LogUtils.i("sdk_login", "getLoginHandleByAP start");
                        loginHandle = getLoginHandleByAP(loginParam.getDeviceInfo());
                        LogUtils.i("sdk_login", "getLoginHandleByAP finish");
                    } else {
                        loginHandle = getLoginHandleByLANAndWAN(context.getApplicationContext(), loginParam.getDeviceInfo(),
                                loginParam.getConnectType());
                    }
                }

                // A newer loginDevice call or cancelLoginDevice has moved loginSeq on, so this
                // result is discarded before the shared flags are touched.
                if (seq != loginSeq) {
                    return;
                }

                // The two logins decide under one lock which of them reports: checked apart,
                // two successes at once could each see the other's and neither report.
                synchronized (apSuccess) {
                    // If the sequence moves on between the early check and this one, a successful
                    // handle is sent down the failure branch.
                    if (loginHandle != null
                            && loginHandle.getnResult() == 256
                            && seq == loginSeq) {
                        apSuccess[0] = true;
                        // WAN 已返回成功结果时不再回调
                        if (wanSuccess[0]) {
                            return;
                        }
                    } else {
                        apFailed[0] = true;
                        // WAN 已失败时直接返回本结果，否则只有 AP 登录才返回
                        if (wanFailed[0] == false || wanSuccess[0] == true) {
                            if (isAP == false) {
                                return;
                            }
                            apSuccess[0] = true;
                        }
                    }
                }

                callback.onLogin(loginHandle);
            }
        }).start();

        // 优先获取广域网
        new Thread(new Runnable() {

            @Override
            public void run() {
                LoginHandle loginHandle = getLoginHandleByWANAndLAN(context.getApplicationContext(), loginParam.getDeviceInfo(),
                        loginParam.getConnectType());

                // Same cancellation check as the first thread.
                if (seq != loginSeq) {
                    return;
                }

                // The two logins decide under one lock which of them reports: checked apart,
                // two successes at once could each see the other's and neither report.
                synchronized (apSuccess) {
                    // Same sequence test as the first thread, so a cancel arriving between the two
                    // checks turns a success into the failure branch.
                    if (loginHandle != null
                            && loginHandle.getnResult() == 256
                            && seq == loginSeq) {
                        wanSuccess[0] = true;

                        // 局域网已返回成功结果时不再回调
                        if (apSuccess[0]) {
                            return;
                        }
                    } else {
                        wanFailed[0] = true;

                        // 只有局域网也失败时才返回
                        if (apFailed[0] == false || apSuccess[0] == true) {
                            return;
                        }
                    }
                }

                callback.onLogin(loginHandle);
            }
        }).start();
        return 0;
    }

    /**
     * Forwarding-server-first chain used by the second login thread. It runs the configured
     * protocol first, then a direct LAN login when that failed and the device has a valid IP. The
     * LAN retry also runs for any non-256 result when the device's online state is 101. Results
     * are normalised like getDeviceParamEX.
     */
    public static LoginHandle getLoginHandleByWANAndLAN(Context context, DeviceInfo deviceInfo, int connectType) {
        LoginHandle deviceParam = null;

        if (null != deviceInfo && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            String strPassworMd5 = deviceInfo.getStrPassword();
            String pwd = GlobalDefines.changeDevPwd(strPassworMd5);

            if (GlobalConfiguration.mIsUseV30Login) {
                deviceParam = loginFromMRServerV30(context, deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                        deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, false);
            } else {
                deviceParam = loginFromMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                        deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(),
                        connectType, false);
            }

            // deviceParam is non-null here, because both forwarding-server methods return a handle
            // once they are entered; the V30 loop only exits on a non-null value.
            if ((deviceParam.getnResult() == -257 || deviceParam.getnResult() == -258 || deviceParam.getnResult() == -263
                    || (deviceParam.getnResult() != 256 && deviceInfo.getnOnLineStat() == 101))
                    && Functions.isIpAddress(deviceInfo.getStrIP())) {
                deviceParam = loginFromServerEx(deviceInfo.getStrIP(), deviceInfo.getnPort(),
                        deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                // Reads the thread-local copy, so this check sees the reply of this thread's own
                // loginFromServerEx even while the other login thread is running.
                if (-100 == sLoginCmd.get()) {
                    deviceParam = loginFromServer(deviceInfo.getStrIP(), deviceInfo.getnPort(),
                            deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                }
            }
        }

        if (null != deviceParam) {
            if (deviceParam.getnResult() == -257 || deviceParam.getnResult() == -258 || deviceParam.getnResult() == -263) {
                deviceParam.setnResult(-257);
            } else if (deviceParam.getnResult() == 256) {
                deviceParam.setnDeviceID(deviceInfo.getnDevID());
                deviceParam.setStrUsername(deviceInfo.getStrUsername());
                deviceParam.setStrPassword(deviceInfo.getStrPassword());
                deviceParam.setStrDomain(deviceInfo.getStrDomain());
            }
        }
        return deviceParam;
    }

    /**
     * LAN-first chain used by the first login thread when the network is not an AP. The order
     * matches getDeviceParamEX, but it reads the thread-local command and passes bGetResult false.
     */
    public static LoginHandle getLoginHandleByLANAndWAN(Context context, DeviceInfo deviceInfo, int connectType) {
        LoginHandle deviceParam = null;

        if (null != deviceInfo && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            String strPassworMd5 = deviceInfo.getStrPassword();
            String pwd = GlobalDefines.changeDevPwd(strPassworMd5);

            if (Functions.isIpAddress(deviceInfo.getStrIP())) {

                deviceParam = loginFromServerEx(deviceInfo.getStrIP(), deviceInfo.getnPort(), deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                if (-100 == sLoginCmd.get()) {
                    deviceParam = loginFromServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                }
            }

            // Example: a LAN reply mapped to -263 (flag -2), or no valid IP at all, moves on to
            // the forwarding server, while -259, -260 or -261 are kept as final LAN answers.
            if (null == deviceParam || deviceParam.getnResult() == -257 || deviceParam.getnResult() == -258 || deviceParam.getnResult() == -263) {  //如果局域网走不通走广域网

                if (GlobalConfiguration.mIsUseV30Login) {
                    deviceParam = loginFromMRServerV30(context, deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                            deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, false);
                } else {
                    deviceParam = loginFromMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                            deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(),
                            connectType, false);
                }
            }
        }

        if (null != deviceParam) {
            if (deviceParam.getnResult() == -257 || deviceParam.getnResult() == -258 || deviceParam.getnResult() == -263) {
                deviceParam.setnResult(-257);
            } else if (deviceParam.getnResult() == 256) {
                deviceParam.setnDeviceID(deviceInfo.getnDevID());
                deviceParam.setStrUsername(deviceInfo.getStrUsername());
                deviceParam.setStrPassword(deviceInfo.getStrPassword());
                deviceParam.setStrDomain(deviceInfo.getStrDomain());
            }
        }
        return deviceParam;
    }

    /**
     * Direct login to GlobalConfiguration.sDeviceDefaultIP on the device's port; returns null only
     * for a null device.
     */
    public static LoginHandle getLoginHandleByAP(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        String strPassworMd5 = deviceInfo.getStrPassword();
        String pwd = GlobalDefines.changeDevPwd(strPassworMd5);
        LoginHandle deviceParamAP = loginFromServerEx(GlobalConfiguration.sDeviceDefaultIP, deviceInfo.getnPort(),
                deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
        if (-100 == sLoginCmd.get()) {
            // On a -100 reply, the older protocol is sent to the device's recorded IP instead of
            // the default address.
            deviceParamAP = loginFromServer(deviceInfo.getStrIP(), deviceInfo.getnPort(),
                    deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
        }

        // Both direct login methods always return a handle, so no null check is needed before
        // normalising.
        if (deviceParamAP.getnResult() == -257 || deviceParamAP.getnResult() == -258 || deviceParamAP.getnResult() == -263) {
            deviceParamAP.setnResult(-257);
        } else if (deviceParamAP.getnResult() == 256) {
            deviceParamAP.setnDeviceID(deviceInfo.getnDevID());
            deviceParamAP.setStrUsername(deviceInfo.getStrUsername());
            deviceParamAP.setStrPassword(deviceInfo.getStrPassword());
            deviceParamAP.setStrDomain(deviceInfo.getStrDomain());
        }

        return deviceParamAP;
    }

    /**
     * 通过连接${MRServerEXIP}:${MRServerEXPort} 获取设备状态
     *
     * @param info 设备信息
     */
    public static DeviceStatus getDeviceStatus(DeviceInfo info) {
        // Asks a forwarding server for the device's online and alarm state with a 64-byte request
        // and a 16-byte reply. The defaults are online state 10 and result 2001. A reply with
        // state 10, or a failed read, makes it loop over reconnectForwardServerToGetStat, which
        // returns null while fewer servers are counted than listed.
        String logKey = "getState";
        LogUtils.i(logKey, "getStatFromMR: start!!!");
        DeviceStatus deviceStatus = new DeviceStatus();
        deviceStatus.setnOnlineStat(10);
        deviceStatus.setnResult(2001);
        InfoCollectManager.createOnlineStateInfo(info.getnDevID());
        // The status-connected list is cleared first, so the reconnect loop below starts with no
        // server counted.
        if (null != Functions.statusConnectedMRList && Functions.statusConnectedMRList.size() > 0) {
            Functions.statusConnectedMRList.clear();
        }
        // Uses port Defines._OnLinePort, an 8000 ms timeout, and a retry value of 14 passed in a
        // one-element array.
        Socket statusSocket = Functions.connectToMRServer(null, Defines._OnLinePort, 8000, info.getnDevID(), new int[]{14});
        if (null == statusSocket) {
            LogUtils.i(logKey, "getStatFromMR: socket is null!!!");
            return deviceStatus;
        }
        boolean readOK = false;
        int cmd = 0;
        int result = 0;
        int resultVal = 0;
        int len = 0;
        InputStream reader = null;
        OutputStream writer = null;
        boolean canUpdateDevice = false;
        try {
            if (statusSocket.isConnected()) {
                writer = statusSocket.getOutputStream();
                reader = statusSocket.getInputStream();
            } else {
                InfoCollectManager.saveOnlineStateErrorInfo(10002, null);
                LogUtils.i(logKey, "getStatFromMR: is not connected!!!");
                return deviceStatus;
            }
        } catch (IOException e) {
            // writer is closed only if getOutputStream succeeded before getInputStream threw; the
            // socket is closed in either case.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                }
            }
            try {
                statusSocket.close();
            } catch (IOException e1) {
            }
            InfoCollectManager.saveOnlineStateErrorInfo(10003, e.toString());
            LogUtils.i(logKey, "getStatFromMR: getStream IOException = " + e.toString());
            return deviceStatus;
        }

        // set buffer
        byte[] mBuffer = new byte[520];

        Arrays.fill(mBuffer, (byte) 0);
        // Request layout by offset: 0 command 172, 4 phone type, 8 domain (up to 40), 40 port, 44
        // device id. The first 64 bytes are sent.
        Functions.IntToBytes(172, mBuffer, 0);

        int NOSPHONE_TYPE = Defines.OS_PHONE_TYPE;
        Functions.IntToBytes(NOSPHONE_TYPE, mBuffer, 4);

        if (info.getStrDomain() != null) {
            System.arraycopy(info.getStrDomain().getBytes(), 0, mBuffer, 8,
                    info.getStrDomain().getBytes().length);
        }
        Functions.IntToBytes(info.getnPort(), mBuffer, 40);
        Functions.IntToBytes(info.getnDevID(), mBuffer, 44);
        len = 64;

        try {
            writer.write(mBuffer, 0, len);
            writer.flush();
        } catch (IOException e) {
            try {
                writer.close();
                reader.close();
            } catch (IOException ea) {
                ea.printStackTrace();
            }

            InfoCollectManager.saveOnlineStateErrorInfo(10004, e.toString());
            LogUtils.i(logKey, "getStatFromMR: write IOException = " + e.toString());
            return deviceStatus;
        }

        Arrays.fill(mBuffer, (byte) 0);

        int nTry = 0;
        // Up to 100 checks at 30 ms, about 3 s, for 16 bytes; exactly 16 are read.
        while (nTry < 100) {
            try {
                if (reader.available() < 16) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nTry++;
                } else {
                    reader.read(mBuffer, 0, 16);
                    readOK = true;
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                InfoCollectManager.saveOnlineStateErrorInfo(10005, e.toString());
                break;
            }
        }

        LogUtils.i(logKey, "getStatFromMR: bReadOK = " + readOK);

        if (readOK) {
            // Reply layout by offset: 0 command, 4 online state, 8 echo of the device id, 12 alarm
            // state, 13 update flag.
            cmd = Functions.BytesToInt(mBuffer, 0);
            result = Functions.BytesToInt(mBuffer, 4);
            resultVal = Functions.BytesToInt(mBuffer, 8);
            InfoCollectManager.saveOnlineStateResultInfo(cmd, resultVal, result);
            // Only command 272 echoing this device's id is used. A reply with another id leaves
            // the defaults and records no diagnostic code.
            if (272 == cmd) {
                LogUtils.i(logKey, cmd + " " + result + " " + resultVal + " " + info.getnDevID());
                if (resultVal == info.getnDevID()) {
                    byte alarmStat = mBuffer[12];
                    byte updateFlag = mBuffer[13];
                    canUpdateDevice = false;
                    // The device counts as updatable only when the flag byte is exactly 2.
                    if (updateFlag == 0x02) {
                        canUpdateDevice = true;
                    }
                    LogUtils.i(logKey, "getStatFromMR: " + result + " " + resultVal);
                    // Any state other than 10 is final and also sets canUpdateDevice on the
                    // DeviceInfo passed in. State 10 closes this connection and asks other
                    // servers.
                    if (result != 10) {
                        info.setCanUpdateDevice(canUpdateDevice);
                        deviceStatus.setnOnlineStat(result);
                        deviceStatus.setnAlarmStat(alarmStat);
                        deviceStatus.setnResult(1001);
                    } else {
                        try {
                            writer.close();
                        } catch (IOException e) {
                        }
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                            }
                        }
                        if (statusSocket.isConnected()) {
                            try {
                                statusSocket.close();
                            } catch (IOException e) {
                            }
                        }
                        try {
                            // A 10 ms pause between closing this socket and the first retry.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        boolean isPanoDevice = Functions.isPanoDevice(info.getnDevID());
                        LogUtils.i(logKey, "getStatFromMR: unknown = " + info.getnDevID() + " " + isPanoDevice);
                        deviceStatus = null;
                        if (isPanoDevice) {
                            // Loops until reconnectForwardServerToGetStat returns a status. It
                            // returns null only while statusConnectedMRList is shorter than the
                            // pano or normal list, and any other outcome ends the loop.
                            while (null == deviceStatus) {
                                deviceStatus = reconnectForwardServerToGetStat(info, true);
                            }
                        } else {
                            while (null == deviceStatus) {
                                deviceStatus = reconnectForwardServerToGetStat(info, false);
                            }
                        }
                        // These locals were closed above; clearing them makes the final cleanup
                        // skip them.
                        reader = null;
                        writer = null;
                        statusSocket = null;
                    }
                }
            } else {
                InfoCollectManager.saveOnlineStateErrorInfo(10006, null);
            }
        } else {
            // A read timeout or error takes the same reconnect route as state 10, after recording
            // 10005.
            InfoCollectManager.saveOnlineStateErrorInfo(10005, null);

            try {
                writer.close();
            } catch (IOException e) {
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (statusSocket.isConnected()) {
                try {
                    statusSocket.close();
                } catch (IOException e) {
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean isPanoDevice = Functions.isPanoDevice(info.getnDevID());
            LogUtils.i(logKey, "getStatFromMR: ID = " + info.getnDevID() + " " + isPanoDevice);
            deviceStatus = null;
            if (isPanoDevice) {
                while (null == deviceStatus) {
                    deviceStatus = reconnectForwardServerToGetStat(info, true);
                }
            } else {
                while (null == deviceStatus) {
                    deviceStatus = reconnectForwardServerToGetStat(info, false);
                }
            }
            reader = null;
            writer = null;
            statusSocket = null;

        }
        // Final cleanup for the paths that kept this method's own connection, including replies
        // with a mismatched command or id.
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
            }
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        if (null != statusSocket && statusSocket.isConnected()) {
            try {
                statusSocket.close();
            } catch (IOException e) {
            }
        }
        return deviceStatus;
    }

    /**
     * 获取局域网是否登录成功
     *
     * @param info 设备信息
     */
    public static LoginHandle lanLogin(DeviceInfo info, int connectType) {

        // Direct LAN login only. Returns null when the stored IP is not a valid address; otherwise
        // returns the binary reply, or the older protocol's reply if the command was -100. No
        // result normalisation is applied here.
        LoginHandle loginHandle = null;
        String strPassworMd5 = info.getStrPassword();
        String pwd = GlobalDefines.changeDevPwd(strPassworMd5);
        if (Functions.isIpAddress(info.getStrIP())) {
            loginHandle = loginFromServerEx(info.getStrIP(), info.getnPort(), info.getStrUsername(), pwd, info.getnDevID());
            if (-100 == lastLoginCmd) {
                loginHandle = loginFromServer(info.getStrIP(), info.getnPort(), info.getStrUsername(), pwd, info.getnDevID());
            }
        }
        return loginHandle;
    }

    /**
     * 判断是不是AP设备
     */
    public static boolean checkIsAP(String wifiName) {
        // Accepts an SSID as Android reports it, in quotes, that starts with MV or TD followed by
        // eight digits: "\"MV12345678\"" gives substring(3, 11) = "12345678" and true. A name
        // shorter than 11 characters makes substring throw, which is caught and gives false; a
        // null name also gives false.
        try {
            if (wifiName != null && (wifiName.startsWith("\"MV") || wifiName.startsWith("\"TD"))) {
                String str = wifiName.substring(3, 11);
                LogUtils.i("APLoginTest", "str: " + str);
                char[] stringChar = str.toCharArray();
                for (char num : stringChar) {
                    if (!Character.isDigit(num)) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Synchronous login that picks a route from the active network. On Wi-Fi, an AP SSID logs in
     * directly; online state 101 or a failed ping uses the LAN-first chain; a successful ping goes
     * straight to the forwarding server. On mobile data, an AP SSID is still tried, otherwise the
     * forwarding server is used. Returns null for a null context, no connected network, or any
     * other network type.
     */
    public static LoginHandle login(Context context, DeviceInfo deviceInfo, int connectType) {
        if (context == null) {
            return null;
        }

        LoginHandle loginHandle = null;
        String strPassworMd5 = deviceInfo.getStrPassword();
        String pwd = GlobalDefines.changeDevPwd(strPassworMd5);
        boolean isAP = false;
        Functions.initLanguageContext(context);

        ConnectivityManager manager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        LogUtils.d(TAG, "login: networkInfo=" + (null != networkInfo ? networkInfo.toString() : null));
        if (networkInfo != null && networkInfo.isConnected()) {
            WifiInfo wifiInfo = null;
            WifiManager wifiManager = (WifiManager) context
                    .getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);

            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
            }

            LogUtils.d(TAG, "login: network type = " + networkInfo.getType());
            // wifi
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                LogUtils.d(TAG, "login: wifiInfo=" + (null != wifiInfo ? wifiInfo.toString() : null));
                String wifiName = wifiInfo.getSSID();
                LogUtils.d(TAG, "login: ssid=" + wifiName + ", len=" + (null != wifiName ? wifiName.length() : -1));
                // An empty or '<unknown ssid>' name falls back to NetworkInfo.getExtraInfo()
                // before the AP test.
                if (TextUtils.isEmpty(wifiName) || "<unknown ssid>".equals(wifiName)) {
                    wifiName = networkInfo.getExtraInfo();
                }
                LogUtils.d(TAG, "login: wifiName=" + wifiName);
                if (checkIsAP(wifiName)) {
                    LogUtils.e("AP_LOGIN_LOG", "run: LoginHelper -> login -> AP,deviceinfo=" + deviceInfo.toString());
                    loginHandle = loginFromServerEx(GlobalConfiguration.sDeviceDefaultIP, deviceInfo.getnPort(),
                            deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                    LogUtils.e("AP_LOGIN_LOG", "run: LoginHelper -> login -> AP,loginHandle=" + loginHandle.toString() + ",mSignForCmd=" + lastLoginCmd);
                    LogUtils.e("LOGIN_LOG", "run: LoginHelper -> login -> AP,loginHandle=" + loginHandle.toString() + ",mSignForCmd=" + lastLoginCmd);
                    // When the default AP address fails with -257, the device's recorded IP is
                    // tried with the same protocol.
                    if (loginHandle.getnResult() == -257) {
                        LogUtils.i("DoorBellTest", "run: 门铃设备连接");
                        loginHandle = loginFromServerEx(deviceInfo.getStrIP(), deviceInfo.getnPort(),
                                deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                    }
                    // The -100 test applies to whichever direct login ran last, the default
                    // address or the recorded IP.
                    if (-100 == lastLoginCmd) {
                        loginHandle = loginFromServer(deviceInfo.getStrIP(), deviceInfo.getnPort(),
                                deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                        LogUtils.e("LOGIN_LOG", "run: LoginHelper -> login -> AP,loginHandle=" + loginHandle.toString());
                        LogUtils.e("AP_LOGIN_LOG", "run: LoginHelper -> login -> AP,loginHandle=" + loginHandle.toString());
                    }
                    isAP = true;
                } else {
                    LogUtils.i("LOGIN_LOG", "run: LoginHelper -> login -> 非AP");
                }
                String logLanWan = "";
                if (!isAP) {
                    // Online state 101 selects the LAN-first chain without pinging.
                    if (deviceInfo.getnOnLineStat() == 101) {
                        logLanWan = "run: LoginHelper -> login -> 非AP -> 局域网";
                        LogUtils.i("LOGIN_LOG", logLanWan);
                        loginHandle = getDeviceParamEX(context, deviceInfo, connectType);
                    } else {
                        // A successful ping skips the LAN attempt and goes straight to the
                        // configured forwarding-server protocol; Functions.isReachable records the
                        // ping result either way.
                        if (Functions.pingNetwork()) {
                            logLanWan = "run: LoginHelper -> login -> 非AP -> Ping";
                            LogUtils.i("LOGIN_LOG", logLanWan);
                            Functions.isReachable = true;
                            if (GlobalConfiguration.mIsUseV30Login) {
                                loginHandle = loginFromMRServerV30(context, deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                                        deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, true);
                            } else {
                                loginHandle = loginFromMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                                        deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, true);
                            }
                        } else {
                            Functions.isReachable = false;
                            logLanWan = "run: LoginHelper -> login -> 非AP -> !Ping";
                            LogUtils.i("LOGIN_LOG", logLanWan);
                            loginHandle = getDeviceParamEX(context, deviceInfo, connectType);

                        }
                    }
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 3G 网络
                if (wifiInfo != null
                        && checkIsAP(wifiInfo.getSSID())) {
                    // On mobile data, the Wi-Fi info may still name an AP SSID. Then the direct
                    // path is tried and retried on the recorded IP for any non-256 result, a wider
                    // test than the -257 used on Wi-Fi.
                    loginHandle = loginFromServerEx(GlobalConfiguration.sDeviceDefaultIP, deviceInfo.getnPort(),
                            deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                    if (loginHandle.getnResult() != 256) {
                        LogUtils.i("DoorBellTest", "run: 门铃设备连接");
                        loginHandle = loginFromServerEx(deviceInfo.getStrIP(), deviceInfo.getnPort(),
                                deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                    }
                    if (-100 == lastLoginCmd) {
                        loginHandle = loginFromServer(deviceInfo.getStrIP(), deviceInfo.getnPort(),
                                deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID());
                    }
                } else {
                    if (!GlobalConfiguration.mIsUseV30Login) {
                        loginHandle = loginFromMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                                deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, true);
                    } else {
                        loginHandle = loginFromMRServerV30(context, deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                                deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, true);
                    }
                }
            }
        }

        // Reached with null when there was no connected network, the network type was neither
        // Wi-Fi nor mobile, or the LAN-first chain had nothing to try.
        if (null == loginHandle) {
            return null;
        }

        // Same normalisation as the other entry points: -258 and -263 become -257, and a success
        // is stamped with the device's identity.
        if (loginHandle.getnResult() == -257 || loginHandle.getnResult() == -258 || loginHandle.getnResult() == -263) {
            loginHandle.setnResult(-257);
        } else if (loginHandle.getnResult() == 256) {
            loginHandle.setnDeviceID(deviceInfo.getnDevID());
            loginHandle.setStrUsername(deviceInfo.getStrUsername());
            loginHandle.setStrPassword(deviceInfo.getStrPassword());
            loginHandle.setStrDomain(deviceInfo.getStrDomain());
        }

        return loginHandle;
    }

    /**
     * One status attempt against a server chosen by Functions.reconnectForwardServer. It returns
     * null after a 10 ms pause when the state is 10 or the read fails while statusConnectedMRList
     * is shorter than the pano or normal list, so the caller's loop tries again. Once that list is
     * full, state 10 is returned as final with code 1001, and a failed read returns the defaults.
     */
    public static DeviceStatus reconnectForwardServerToGetStat(DeviceInfo info, Boolean isPanoDevice) {
        String logKey = "getState";
        LogUtils.i(logKey, "reconnectForwardServerToGetStat: start!!!");
        DeviceStatus deviceStatus = new DeviceStatus();
        deviceStatus.setnOnlineStat(10);
        deviceStatus.setnResult(2001);
        // Same port and 8000 ms timeout as getDeviceStatus, with 14 passed directly as the retry
        // value.
        Socket statusSocket = Functions.reconnectForwardServer(isPanoDevice, Defines._OnLinePort, 8000, 14);
        if (null == statusSocket) {
            LogUtils.i(logKey, "reconnectForwardServerToGetStat: socket is null!!!");
            return deviceStatus;
        }

        boolean readOK = false;
        int cmd = 0;
        int result = 0;
        int resultVal = 0;
        int len = 0;
        InputStream reader = null;
        OutputStream writer = null;
        boolean canUpdateDevice = false;
        try {
            if (statusSocket.isConnected()) {
                writer = statusSocket.getOutputStream();
                reader = statusSocket.getInputStream();
            } else {
                InfoCollectManager.saveOnlineStateErrorInfo(10002, null);
                LogUtils.i(logKey, "reconnectForwardServerToGetStat: is not connected!!!");
                return deviceStatus;
            }
        } catch (IOException e) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                }
            }
            try {
                statusSocket.close();
            } catch (IOException e1) {
            }
            InfoCollectManager.saveOnlineStateErrorInfo(10003, e.toString());
            LogUtils.i(logKey, "reconnectForwardServerToGetStat: getStream IOException = " + e.toString());
            return deviceStatus;
        }

        // set buffer
        byte[] mBuffer = new byte[520];

        Arrays.fill(mBuffer, (byte) 0);
        // Same 64-byte request as getDeviceStatus.
        Functions.IntToBytes(172, mBuffer, 0);

        int NOSPHONE_TYPE = Defines.OS_PHONE_TYPE;
        Functions.IntToBytes(NOSPHONE_TYPE, mBuffer, 4);

        if (info.getStrDomain() != null) {
            System.arraycopy(info.getStrDomain().getBytes(), 0, mBuffer, 8,
                    info.getStrDomain().getBytes().length);
        }
        Functions.IntToBytes(info.getnPort(), mBuffer, 40);
        Functions.IntToBytes(info.getnDevID(), mBuffer, 44);
        len = 64;

        try {
            writer.write(mBuffer, 0, len);
            writer.flush();
        } catch (IOException e) {
            try {
                writer.close();
                reader.close();
            } catch (IOException ea) {
                ea.printStackTrace();
            }

            InfoCollectManager.saveOnlineStateErrorInfo(10004, e.toString());
            LogUtils.i(logKey, "reconnectForwardServerToGetStat: write IOException = " + e.toString());
            return deviceStatus;
        }

        Arrays.fill(mBuffer, (byte) 0);

        int nTry = 0;
        while (nTry < 100) {
            try {
                if (reader.available() < 16) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nTry++;
                } else {
                    reader.read(mBuffer, 0, 16);
                    readOK = true;
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                InfoCollectManager.saveOnlineStateErrorInfo(10005, e.toString());
                break;
            }
        }

        LogUtils.i(logKey, "reconnectForwardServerToGetStat: bReadOK = " + readOK);

        if (readOK) {
            cmd = Functions.BytesToInt(mBuffer, 0);
            result = Functions.BytesToInt(mBuffer, 4);
            resultVal = Functions.BytesToInt(mBuffer, 8);
            InfoCollectManager.saveOnlineStateResultInfo(cmd, resultVal, result);
            LogUtils.i(logKey, "reconnectForwardServerToGetStat: " + cmd + " " + result + " " + resultVal + " " + info.getnDevID());
            if (272 == cmd) {
                if (resultVal == info.getnDevID()) {
                    byte alarmStat = mBuffer[12];
                    byte updateFlag = mBuffer[13];
                    canUpdateDevice = false;
                    if (updateFlag == 0x02) {
                        canUpdateDevice = true;
                    }
                    LogUtils.i(logKey, "reconnectForwardServerToGetStat: " + result + " " + resultVal + " ");
                    // The ternary picks which list length bounds the retries; isPanoDevice is
                    // unboxed from Boolean here.
                    if (result != 10) {
                        info.setCanUpdateDevice(canUpdateDevice);
                        deviceStatus.setnOnlineStat(result);
                        deviceStatus.setnAlarmStat(alarmStat);
                        deviceStatus.setnResult(1001);
                    } else if (isPanoDevice
                            ? Functions.statusConnectedMRList.size() < Functions.panoMRList.size()
                            : Functions.statusConnectedMRList.size() < Functions.normalMRList.size()) {
                        deviceStatus = null;
                    } else {
                        deviceStatus.setnOnlineStat(result);
                        deviceStatus.setnResult(1001);
                    }
                }
            } else {
                InfoCollectManager.saveOnlineStateErrorInfo(10006, null);
            }
        } else {
            InfoCollectManager.saveOnlineStateErrorInfo(10005, null);
            // A failed read asks for another server only while servers remain; otherwise the
            // default state 10 and result 2001 are returned.
            if (isPanoDevice) {
                if (Functions.statusConnectedMRList.size() < Functions.panoMRList.size()) {
                    deviceStatus = null;
                }
            } else {
                if (Functions.statusConnectedMRList.size() < Functions.normalMRList.size()) {
                    deviceStatus = null;
                }
            }
        }
        if (writer != null) {
            try {
                writer.close();
                writer = null;
            } catch (IOException e) {
            }
        }

        if (reader != null) {
            try {
                reader.close();
                reader = null;
            } catch (IOException e) {
            }
        }

        if (null != statusSocket && statusSocket.isConnected()) {
            try {
                statusSocket.close();
            } catch (IOException e) {
            }
        }

        // The pause spaces out the caller's retry loop.
        if (null == deviceStatus) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return deviceStatus;
    }

    /**
     * 通过连接${MRServerEXIP}:${MRServerEXPort} 获取设备状态包括报警状态
     *
     * @param deviceInfo 设备信息
     */
    public static SearchStateResult getSearchStatFromMR(DeviceInfo deviceInfo) {
        // Same query with session 0.
        return getSearchStatFromMR(deviceInfo, 0L);
    }

    /**
     * 通过连接${MRServerEXIP}:${MRServerEXPort} 获取设备状态包括报警状态
     *
     * @param deviceInfo 设备信息
     * @param nSession 接口特性会话唯一标识
     */
    public static SearchStateResult getSearchStatFromMR(DeviceInfo deviceInfo, long nSession) {
        // Looks up the device's online state and the address of the server holding it, using
        // request command 372 with a session number and reply command 472. The result is 1001
        // whenever 16 reply bytes arrive, even if the command or id does not match, and -257 when
        // the streams or the write fail.
        SearchStateResult searchStateResult = new SearchStateResult();
        searchStateResult.setnOnlineStat(10);
        searchStateResult.setnResult(2001);
        LogUtils.w("TESTSearch", "SearchStateResult 1");
        // An empty retry array is passed, unlike the {14} used by getDeviceStatus.
        Socket statusSocket = Functions.connectToMRServer(null, Defines._OnLinePort, 8000, deviceInfo.getnDevID(), new int[0]);
        LogUtils.w("TESTSearch", "SearchStateResult 2");
        if (null == statusSocket) {
            return searchStateResult;
        }

        LogUtils.w("TESTSearch", "SearchStateResult 3");
        boolean readOK = false;
        OutputStream writer = null;
        InputStream reader = null;
        try {
            if (statusSocket.isConnected()) {
                writer = statusSocket.getOutputStream();
                reader = statusSocket.getInputStream();
            } else {
                searchStateResult.setnResult(-257);
            }
        } catch (IOException e) {
            searchStateResult.setnResult(-257);
            if (writer != null) {
                try {
                    writer.close();
                    writer = null;
                } catch (IOException e1) {
                }
            }
            try {
                statusSocket.close();
                statusSocket = null;
            } catch (IOException e1) {
            }
            return searchStateResult;
        }
        LogUtils.w("TESTSearch", "SearchStateResult 3");

        // set buffer
        byte[] mBuffer = new byte[520];

        Arrays.fill(mBuffer, (byte) 0);
        // Same request layout as getDeviceStatus, plus the 8-byte session at offset 48; 64 bytes
        // are sent.
        Functions.IntToBytes(372, mBuffer, 0);

        // write data
        int NOSPHONE_TYPE = Defines.OS_PHONE_TYPE;
        Functions.IntToBytes(NOSPHONE_TYPE, mBuffer, 4);

        if (deviceInfo.getStrDomain() != null) {
            System.arraycopy(deviceInfo.getStrDomain().getBytes(), 0, mBuffer, 8, deviceInfo.getStrDomain().getBytes().length);
        }
        Functions.IntToBytes(deviceInfo.getnPort(), mBuffer, 40);
        Functions.IntToBytes(deviceInfo.getnDevID(), mBuffer, 44);
        Functions.LongToBytes(nSession, mBuffer, 48);
        LogUtils.w("TESTSearch", "SearchStateResult 4");

        try {
            writer.write(mBuffer, 0, 64);
            writer.flush();
        } catch (IOException e) {
            searchStateResult.setnResult(-257);
            try {
                writer.close();
                reader.close();
            } catch (IOException ea) {
                ea.printStackTrace();
            }
        }
        LogUtils.w("TESTSearch", "SearchStateResult 5");

        Arrays.fill(mBuffer, (byte) 0);

        int nTry = 0;
        // 100 checks at 50 ms, about 5 s, for 16 bytes.
        while (nTry < 100) {
            try {
                if (reader.available() < 16) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nTry++;
                } else {
                    reader.read(mBuffer, 0, 16);
                    readOK = true;
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }

        LogUtils.w("TESTSearch", "SearchStateResult 6");
        if (readOK) {
            LogUtils.w("TESTSearch", "SearchStateResult read finish");
            // Set before the command is checked, so a reply with another command or id still
            // reports 1001 with online state 10.
            searchStateResult.setnResult(1001);
            int cmdFlag = Functions.BytesToInt(mBuffer, 0);
            if (cmdFlag == 472) {

                // Offset 8 echoes the device id, 4..7 carry the server address converted by
                // BytesToIp, and 12 holds the online state.
                int userId = Functions.BytesToInt(mBuffer, 8);
                LogUtils.w("TESTSearch", "SearchStateResult Match" + userId + ", " + deviceInfo.getnDevID());
                if (userId == deviceInfo.getnDevID()) {
                    byte onlineStat = mBuffer[12];
                    searchStateResult.setnOnlineStat(onlineStat);
                    searchStateResult.setnServerIP(Functions.BytesToIp(mBuffer, 4));
                    LogUtils.w("TESTSearch", "SearchStateResult OK:" + userId + ", " + deviceInfo.getnDevID() + ", " + onlineStat + ", " + searchStateResult.getnOnlineStat());
                }
            }
        }

        if (statusSocket.isConnected()) {
            try {
                statusSocket.close();
            } catch (IOException e) {
            }
        }
        return searchStateResult;
    }

    /**
     * Forwarding-server login through an explicit server strIP:nPort, using the binary protocol.
     * It retries once when the first result is -257, -258 or -263, and a second such failure
     * returns -257. A success is stamped with the device's identity like the other entry points;
     * other results pass through unchanged.
     */
    public static LoginHandle getDeviceParamEX(Context context, DeviceInfo deviceInfo, String strIP, int nPort, int connectType) {
        String strPassworMd5 = deviceInfo.getStrPassword();
        String pwd = GlobalDefines.changeDevPwd(strPassworMd5);
        LoginHandle deviceParamWAN = loginFromMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), strIP, nPort,
                deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, false);


        if (deviceParamWAN.getnResult() == -257 || deviceParamWAN.getnResult() == -258 || deviceParamWAN.getnResult() == -263) {
            // 失败时再尝试一次
            deviceParamWAN = loginFromMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), strIP, nPort,
                    deviceInfo.getStrUsername(), pwd, deviceInfo.getnDevID(), connectType, false);
            if (deviceParamWAN.getnResult() == -257 || deviceParamWAN.getnResult() == -258 || deviceParamWAN.getnResult() == -263) {
                deviceParamWAN.setnResult(-257);
                return deviceParamWAN;
            }
        }
        if (deviceParamWAN.getnResult() == 256) {
            deviceParamWAN.setnDeviceID(deviceInfo.getnDevID());
            deviceParamWAN.setStrUsername(deviceInfo.getStrUsername());
            deviceParamWAN.setStrPassword(deviceInfo.getStrPassword());
            deviceParamWAN.setStrDomain(deviceInfo.getStrDomain());
        }

        return deviceParamWAN;

    }

}
