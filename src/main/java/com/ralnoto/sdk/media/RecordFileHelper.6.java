package com.ralnoto.sdk.media;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class RecordFileHelper {
    // Incremented on every new request; a waiting request gives up once it no longer matches.
    public static int activeHandle;

    @Deprecated
    public static int getRecordFilesSegment(LoginHandle loginHandle, Handler handler, int nChnID, int nRecFileType, short year, short month, short day, short hour, short minute, short second, short year2, short month2, short day2) {
        int nResult = -1;
        if (loginHandle == null || handler == null) {
            return nResult;
        }
        LogUtils.w("Test_5", "getRecordFilesSegment loginHandle = " + loginHandle);
        int nSessionID = ++activeHandle;

        if (loginHandle.getnDeviceID() > 0) {
            if (loginHandle.isMRMode()) {
                LogUtils.w("Test_5", "loginHandle.isMRMode()");
                String AgoraChannelName = "";
                String AgoraToken = "";

                if (loginHandle.getAgora() != null) {
                    if (loginHandle.getAgora().chn != null) {
                        for (int i = 0; i < loginHandle.getAgora().chn.size(); i ++) {
                            if ((loginHandle.getAgora().chn.get(i).ability & 0x02) == 0x02) {
                                AgoraChannelName = loginHandle.getAgora().chn.get(i).name + "_" + loginHandle.getAgora().chn.get(i).ability;
                                AgoraToken = loginHandle.getAgora().chn.get(i).token;
                                break;
                            }
                        }
                    }
                }

                if (TextUtils.isEmpty(AgoraChannelName) || TextUtils.isEmpty(AgoraToken)) {
                    loginHandle.setUseAgora(false);
                }

                nResult = getRecordSegmentFromMRServer(nSessionID, handler, loginHandle.getnDeviceID(), loginHandle.getlHandle(), loginHandle.getStrDomain(), loginHandle.getnPort(), nChnID, nRecFileType, year, month, day, hour, minute, second, year2, month2, day2, loginHandle.getnDeviceID());
            } else {
                LogUtils.w("Test_5", " !loginHandle.isMRMode()");
                nResult = fetchRecordSegmentsToHandler(nSessionID, handler, loginHandle.getnDeviceID(), loginHandle.getlHandle(), loginHandle.getStrIP(), loginHandle.getnPort(), nChnID, nRecFileType, year, month, day, hour, minute, second, year2, month2, day2);
            }
        }
        LogUtils.w("Test_5", "getRecordFilesSegment End " + nResult);
        return nResult;
    }

    @Deprecated
    public static int getRecordFilesSegment(LoginHandle loginHandle, Handler handler, int nChnID, int nRecFileType, short year, short month, short day, short hour, short minute, short second, short year2, short month2, short day2, int nFetchSessionID) {
        int nResult = -1;
        if (loginHandle == null || handler == null) {
            return nResult;
        }
        LogUtils.w("Test_5", "getRecordFilesSegment loginHandle = " + loginHandle);
        int nSessionID = ++activeHandle;

        if (loginHandle.getnDeviceID() > 0) {
            if (loginHandle.isMRMode()) {
                LogUtils.w("Test_5", "loginHandle.isMRMode()");
                nResult = getRecordSegmentFromMRServer(nSessionID, handler, loginHandle.getnDeviceID(), loginHandle.getlHandle(), loginHandle.getStrDomain(), loginHandle.getnPort(), nChnID, nRecFileType, year, month, day, hour, minute, second, year2, month2, day2, nFetchSessionID);
            } else {
                LogUtils.w("Test_5", " !loginHandle.isMRMode()");
                nResult = fetchRecordSegmentsToHandler(nSessionID, handler, loginHandle.getnDeviceID(), loginHandle.getlHandle(), loginHandle.getStrIP(), loginHandle.getnPort(), nChnID, nRecFileType, year, month, day, hour, minute, second, year2, month2, day2);
            }
        }
        LogUtils.w("Test_5", "getRecordFilesSegment End " + nResult);
        return nResult;
    }

    public static LoginHandle getRecordOPHandle(DeviceInfo deviceInfo) {
        int nSessionID = ++activeHandle;

        if (deviceInfo == null) {
            return null;
        }
        if (deviceInfo.getnDevID() <= 0 || deviceInfo.getnPort() <= 0) {
            return null;
        }

        String szIP = deviceInfo.getStrIP();
        int nPort = deviceInfo.getnPort();
        String szUser = deviceInfo.getStrUsername();
        String szPwd = deviceInfo.getStrPassword();

        LoginHandle loginHandle = null;
        if (Functions.isIpAddress(szIP)) {
            loginHandle = getRecordOPHandleFromServer(nSessionID, szIP, nPort, szUser, szPwd, deviceInfo.getnDevID());
        }

        if (loginHandle == null || loginHandle.getnResult() == -257) {
            loginHandle = getRecordOPHandleFromMRServer(nSessionID, deviceInfo.getnDevID(), szUser, szPwd, deviceInfo.getStrDomain(), nPort);
        }

        if (loginHandle.getnResult() == 256) {
            loginHandle.setnDeviceID(deviceInfo.getnDevID());
            loginHandle.setStrUsername(deviceInfo.getStrUsername());
            loginHandle.setStrPassword(deviceInfo.getStrPassword());
            loginHandle.setStrDomain(deviceInfo.getStrDomain());
        }

        return loginHandle;
    }

    private static LoginHandle getRecordOPHandleFromServer(int nSessionID, String szIP, int nPort, String szUser, String szPwd, int nDeviceID) {
        LoginHandle loginHandle = new LoginHandle();
        loginHandle.setnResult(-257);
        int nRecvLen = 0;
        int byteBufferLen = 128;
        byte[] recvBuffer = new byte[byteBufferLen];

        szPwd = GlobalDefines.changeDevPwd(szPwd);
        Socket socket = Functions.connectToServer(szIP, nPort, 2000);
        if (socket == null) {
            return loginHandle;
        }

        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bIsServerConnected = false;
        try {
            if (!socket.isConnected()) {
                return loginHandle;
            }
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            bIsServerConnected = true;
        } catch (IOException ex) {
        }
        loginHandle.setnResult(-102);
        if (bIsServerConnected) {
            Arrays.fill(recvBuffer, 0, recvBuffer.length, (byte) 0);

            Functions.IntToBytes(154, recvBuffer, 0);
            if (szUser != null && szUser.length() > 0) {
                byte[] userBytes = szUser.getBytes();
                System.arraycopy(userBytes, 0, recvBuffer, 4, Math.min(userBytes.length, 32));
            }
            if (szPwd != null && szPwd.length() > 0) {
                byte[] pwdBytes = szPwd.getBytes();
                System.arraycopy(pwdBytes, 0, recvBuffer, 36, Math.min(pwdBytes.length, 32));
            }
            Functions.IntToBytes(nDeviceID, recvBuffer, 68);
            try {
                outputStream.write(recvBuffer, 0, recvBuffer.length);
                outputStream.flush();
            } catch (IOException ex) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ex1) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex1) {
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ex1) {
                    }
                }
                outputStream = null;
                inputStream = null;
                socket = null;
            }
            int nTimeoutCount = 0;
            int nTimeout = 10000;
            do {
                try {
                    if (inputStream == null) {
                        nRecvLen = 0;
                        break;
                    }
                    if (inputStream.available() >= 8) {
                        Arrays.fill(recvBuffer, 0, recvBuffer.length, (byte) 0);

                        nRecvLen = inputStream.read(recvBuffer, 0, 8);
                        break;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nTimeoutCount++;
                    if (nTimeoutCount >= (nTimeout / 200)) {
                        nRecvLen = 0;
                        break;
                    }
                    if (socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown()) {
                        nRecvLen = 0;
                        break;
                    }
                    if (nSessionID != activeHandle) {
                        nRecvLen = 0;
                        break;
                    }
                } catch (IOException ex) {
                    nRecvLen = 0;
                    break;
                }
            } while (true);
            if (nRecvLen > 0) {
                int nTempResult = Functions.BytesToInt(recvBuffer, 0);
                if (nTempResult == 254) {
                    int nDataLen = Functions.BytesToInt(recvBuffer, 4);
                    if (nDataLen > 0) {
                        loginHandle.setnResult(256);
                        loginHandle.setlHandle(nDataLen);
                        loginHandle.setMRMode(false);
                        loginHandle.setStrIP(szIP);
                        loginHandle.setStrLanIP(szIP);
                        loginHandle.setnPort(nPort);
                    } else {
                        switch (nDataLen) {
                            case -1002:
                                loginHandle.setnResult(-261);
                                break;
                            case -1001:
                                loginHandle.setnResult(-260);
                                break;
                            case -1003:
                                loginHandle.setnResult(-259);
                                break;
                        }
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
        return loginHandle;
    }

    private static LoginHandle getRecordOPHandleFromMRServer(int nSessionID, int nUniqueID, String szUser, String szPwd, String szDomain, int nPort) {
        int nRecvLen = 0;
        int byteBufferLen = 256;
        byte[] recvBuffer = new byte[byteBufferLen];

        LoginHandle loginHandle = new LoginHandle();
        loginHandle.setnResult(-257);

        szPwd = GlobalDefines.changeDevPwd(szPwd);
        Socket socket = Functions.connectToMRServer(null, 0, 8000, nUniqueID);
        if (socket == null) {
            return loginHandle;
        }

        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bIsServerConnected = false;
        try {
            if (socket.isConnected()) {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
                bIsServerConnected = true;
            }
        } catch (IOException ex) {
        }
        if (bIsServerConnected) {
            loginHandle.setnResult(-102);
            int nPhoneType = Defines.PHONE_TYPE_ANDROID;
            Arrays.fill(recvBuffer, 0, recvBuffer.length, (byte) 0);

            Functions.IntToBytes(1017, recvBuffer, 0);
            Functions.IntToBytes(nPhoneType, recvBuffer, 4);
            if (szDomain != null && szDomain.length() > 0) {
                byte[] domainBytes = szDomain.getBytes();
                System.arraycopy(domainBytes, 0, recvBuffer, 8, Math.min(domainBytes.length, 50));
            }
            Functions.IntToBytes(nPort, recvBuffer, 58);
            if (szUser != null && szUser.length() > 0) {
                byte[] userBytes = szUser.getBytes();
                System.arraycopy(userBytes, 0, recvBuffer, 62, Math.min(userBytes.length, 50));
            }
            if (szPwd != null && szPwd.length() > 0) {
                byte[] pwdBytes = szPwd.getBytes();
                System.arraycopy(pwdBytes, 0, recvBuffer, 112, Math.min(pwdBytes.length, recvBuffer.length - 112));
            }
            try {
                outputStream.write(recvBuffer, 0, recvBuffer.length);
                outputStream.flush();
            } catch (IOException ex) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ex1) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex1) {
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ex1) {
                    }
                }
                outputStream = null;
                inputStream = null;
                socket = null;
            }
            int nTimeoutCount = 0;
            int nTimeout = 10000;
            do {
                try {
                    if (inputStream == null) {
                        nRecvLen = 0;
                        break;
                    }
                    if (inputStream.available() >= 16) {
                        Arrays.fill(recvBuffer, 0, recvBuffer.length, (byte) 0);

                        nRecvLen = inputStream.read(recvBuffer, 0, 16);
                        break;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nTimeoutCount++;
                    if (nTimeoutCount >= (nTimeout / 200)) {
                        nRecvLen = 0;
                        break;
                    }
                    if (socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown()) {
                        nRecvLen = 0;
                        break;
                    }
                    if (nSessionID != activeHandle) {
                        nRecvLen = 0;
                        break;
                    }
                } catch (IOException ex) {
                    nRecvLen = 0;
                    break;
                }
            } while (true);

            if (nRecvLen > 0) {
                int mPduType = Functions.BytesToInt(recvBuffer, 0);
                int mResult = Functions.BytesToInt(recvBuffer, 4);
                if (mPduType == 2017) {
                    if (mResult == 1000) {
                        int mHandle = Functions.BytesToInt(recvBuffer, 8);
                        loginHandle.setlHandle(mHandle);
                        loginHandle.setnResult(256);
                        loginHandle.setMRMode(true);
                        loginHandle.setStrMRServer(socket.getInetAddress().toString());
                        loginHandle.setnMRPort(socket.getPort());
                    } else {
                        int nResultVal = Functions.BytesToInt(recvBuffer, 8);
                        switch (nResultVal) {
                            case -1002:
                                loginHandle.setnResult(-261);
                                break;
                            case -1001:
                                loginHandle.setnResult(-260);
                                break;
                            case -1003:
                                loginHandle.setnResult(-259);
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
        return loginHandle;
    }
}
