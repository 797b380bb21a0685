package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class DeviceNetworkSetting {

    public static byte[] packetBuffer = new byte[412];
    public static byte[] commandBuffer = new byte[256];

    public static NetworkConfigInfo setNetworkAP(DeviceInfo deviceInfo, boolean enabled, String strAP1, String strPwd1,
                                                 boolean enabled_1, String strAP2, String strPwd2, LoginHandle loginHandle) {

        String strIP = null;
        int nPort = 0;
        int nDevID = 0;
        String userName = null;
        String passWord = null;
        NetworkConfigInfo networkConfigInfo = null;

        if (deviceInfo != null) {

            nDevID = deviceInfo.getnDevID();
            strIP = deviceInfo.getStrIP();
            nPort = deviceInfo.getnPort();
            if (nDevID <= 0 || nPort <= 0) {
                return networkConfigInfo;
            } else {
                passWord = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
                userName = deviceInfo.getStrUsername();
            }
        } else {
            return networkConfigInfo;
        }

        if (userName == null || userName.length() <= 0) {
            networkConfigInfo = new NetworkConfigInfo();
            networkConfigInfo.setnResult(-273);
            return networkConfigInfo;
        }

        Socket mSocket = null;
        InputStream is = null;
        OutputStream os = null;
        boolean bcontinue = false;
        int nMsgType = 0;
        int nMsgSize = 0;
        int nResult = 0;
        int initTime = 0;
        if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
            strIP = deviceInfo.getStrIP();
            nPort = deviceInfo.getnPort();
            userName = deviceInfo.getStrUsername();
            nDevID = deviceInfo.getnDevID();
            bcontinue = false;

            networkConfigInfo = new NetworkConfigInfo();
            networkConfigInfo.setnResult(-257);

            mSocket = Functions.connectToServer(strIP, nPort, 2000);
            if (mSocket != null) {
                try {
                    if (!mSocket.isConnected()) {
                        return networkConfigInfo;
                    }
                    os = mSocket.getOutputStream();
                    is = mSocket.getInputStream();
                    bcontinue = true;
                } catch (IOException e) {
                    bcontinue = false;
                }
            }

            if (bcontinue) {
                Arrays.fill(packetBuffer, (byte) 0);

                Functions.IntToBytes(312, packetBuffer, 0);
                Functions.IntToBytes(nDevID, commandBuffer, 4);
                commandBuffer[8] = 1;
                Functions.IntToBytes(loginHandle.getVersion(), commandBuffer, 9);

                if (enabled) {
                    Functions.IntToBytes(1001, packetBuffer, 13);
                    System.arraycopy(strAP1.getBytes(), 0, packetBuffer, 17, strAP1.getBytes().length);
                    System.arraycopy(strPwd1.getBytes(), 0, packetBuffer, 17 + 64, strPwd1.getBytes().length);

                } else {
                    Functions.IntToBytes(1000, packetBuffer, 13);
                }

                if (enabled_1) {
                    Functions.IntToBytes(1001, packetBuffer, 168);
                    System.arraycopy(strAP2.getBytes(), 0, packetBuffer, 172, strAP2.getBytes().length);
                    System.arraycopy(strPwd2.getBytes(), 0, packetBuffer, 172 + 64, strPwd2.getBytes().length);

                } else {
                    Functions.IntToBytes(1000, packetBuffer, 168);
                }
                Functions.IntToBytes(nDevID, packetBuffer, 268);

                try {
                    os.write(packetBuffer, 0, packetBuffer.length);
                    os.flush();
                } catch (IOException e) {
                    if (null != os) {
                        try {
                            os.close();
                        } catch (IOException e1) {
                        }
                    }
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e1) {
                        }
                    }
                    try {
                        mSocket.close();
                    } catch (IOException e1) {
                    }
                    mSocket = null;
                    is = null;
                    os = null;
                }

                bcontinue = false;
                initTime = 0;
                // the streams are gone when sending failed
                while (is != null && initTime < 5) {
                    initTime = initTime + 1;
                    Arrays.fill(packetBuffer, (byte) 0);
                    try {
                        if (is.available() < 412) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        is.read(packetBuffer, 0, packetBuffer.length);
                        bcontinue = true;
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        bcontinue = false;
                        break;
                    }
                }

                if (bcontinue) {
                    nMsgSize = Functions.BytesToInt(packetBuffer, 0);
                    nMsgType = Functions.BytesToInt(packetBuffer, 4);
                    nResult = Functions.BytesToInt(packetBuffer, 8);
                    if (nMsgSize == 412) {
                        if (nMsgType == 1001) {
                            networkConfigInfo.setnResult(256);
                        } else {
                            switch (nResult) {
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
                    if (null != os) {
                        os.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                    if (null != mSocket) {
                        mSocket.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            strIP = deviceInfo.getStrIP();
            nPort = deviceInfo.getnPort();
            userName = deviceInfo.getStrUsername();
            nDevID = deviceInfo.getnDevID();
            bcontinue = false;

            networkConfigInfo = new NetworkConfigInfo();
            networkConfigInfo.setnResult(-257);

            mSocket = Functions.connectToServer(strIP, nPort, 2000);
            if (mSocket != null) {
                try {
                    if (!mSocket.isConnected()) {
                        return networkConfigInfo;
                    }
                    os = mSocket.getOutputStream();
                    is = mSocket.getInputStream();
                    bcontinue = true;
                } catch (IOException e) {
                    bcontinue = false;
                }
            }

            if (bcontinue) {
                Arrays.fill(packetBuffer, (byte) 0);

                Functions.IntToBytes(112, packetBuffer, 0);
                System.arraycopy(userName.getBytes(), 0, packetBuffer, 4, userName.getBytes().length);
                System.arraycopy(passWord.getBytes(), 0, packetBuffer, 32 + 4, passWord.getBytes().length);

                if (enabled) {
                    Functions.IntToBytes(1001, packetBuffer, 68);
                    System.arraycopy(strAP1.getBytes(), 0, packetBuffer, 72, strAP1.getBytes().length);
                    System.arraycopy(strPwd1.getBytes(), 0, packetBuffer, 136, strPwd1.getBytes().length);

                } else {
                    Functions.IntToBytes(1000, packetBuffer, 68);
                }

                if (enabled_1) {
                    Functions.IntToBytes(1001, packetBuffer, 168);
                    System.arraycopy(strAP2.getBytes(), 0, packetBuffer, 172, strAP2.getBytes().length);
                    System.arraycopy(strPwd2.getBytes(), 0, packetBuffer, 236, strPwd2.getBytes().length);

                } else {
                    Functions.IntToBytes(1000, packetBuffer, 168);
                }

                Functions.IntToBytes(nDevID, packetBuffer, 268);

                try {
                    os.write(packetBuffer, 0, packetBuffer.length);
                    os.flush();
                } catch (IOException e) {
                    if (null != os) {
                        try {
                            os.close();
                        } catch (IOException e1) {
                        }
                    }
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e1) {
                        }
                    }
                    try {
                        mSocket.close();
                    } catch (IOException e1) {
                    }
                    mSocket = null;
                    is = null;
                    os = null;
                }

                bcontinue = false;
                initTime = 0;
                // the streams are gone when sending failed
                while (is != null && initTime < 5) {
                    initTime = initTime + 1;
                    Arrays.fill(packetBuffer, (byte) 0);
                    try {
                        if (is.available() < 412) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        is.read(packetBuffer, 0, packetBuffer.length);
                        bcontinue = true;
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        bcontinue = false;
                        break;
                    }
                }

                if (bcontinue) {
                    nMsgSize = Functions.BytesToInt(packetBuffer, 0);
                    nMsgType = Functions.BytesToInt(packetBuffer, 4);
                    nResult = Functions.BytesToInt(packetBuffer, 8);
                    if (nMsgSize == 212) {
                        if (nMsgType == 1001) {
                            networkConfigInfo.setnResult(256);
                        } else {
                            switch (nResult) {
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
                    if (null != os) {
                        os.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                    if (null != mSocket) {
                        mSocket.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return networkConfigInfo;

    }
}
