package com.ralnoto.sdk.setting;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Arrays;

public class DeviceNetworkSetting {
    public static byte[] packetBuffer = new byte[412];
    public static byte[] commandBuffer = new byte[256];

    public static NetworkConfigInfo setNetworkWithBSSID(DeviceInfo deviceInfo, int encMode, String ssid, String pwd, String bssid, LoginHandle loginHandle) {
        String strP;
        NetworkConfigInfo networkConfigInfo = null;
        if (null != deviceInfo && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
            String strMrServer, strP2p;
            int nServerPort, nDevId;
            strP = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
            if (null == deviceInfo.getStrUsername() || deviceInfo.getStrUsername().length() <= 0) {
                networkConfigInfo = new NetworkConfigInfo();
                networkConfigInfo.setnResult(-273);
                return networkConfigInfo;
            }
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                // 使用新的设置方式
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    strP2p = deviceInfo.getStrIP();
                    nServerPort = deviceInfo.getnPort();
                    nDevId = deviceInfo.getnDevID();
                    networkConfigInfo = new NetworkConfigInfo();
                    networkConfigInfo.setnResult(-257);
                    Socket sock = Functions.connectToServer(strP2p, nServerPort, 2000);
                    if (null != sock) {
                        InputStream recvStream = null;
                        OutputStream sendStream = null;
                        boolean getSocketRet = false;
                        try {
                            if (sock.isConnected()) {
                                sendStream = sock.getOutputStream();
                                recvStream = sock.getInputStream();
                                getSocketRet = true;
                            }
                        } catch (IOException e) {
                        }
                        if (getSocketRet) {
                            Arrays.fill(commandBuffer, (byte) 0x00);
                            int nIndex = 0;
                            Functions.IntToBytes(320, commandBuffer, nIndex);
                            nIndex += 4;
                            Functions.IntToBytes(nDevId, commandBuffer, nIndex);
                            nIndex += 4;
                            commandBuffer[nIndex] = 1;
                            nIndex += 1;
                            Functions.IntToBytes(loginHandle.getlHandle(), commandBuffer, nIndex);
                            nIndex += 4;
                            Functions.IntToBytes(encMode, commandBuffer, nIndex);
                            nIndex += 4;
                            byte[] strSsidTmp = null;
                            if (null != ssid) {
                                try {
                                    strSsidTmp = ssid.getBytes("GBK");
                                } catch (UnsupportedEncodingException e) {
                                    strSsidTmp = ssid.getBytes();

                                }
                            }
                            if (null != strSsidTmp) {
                                System.arraycopy(strSsidTmp, 0, commandBuffer, nIndex, strSsidTmp.length);
                            }
                            nIndex += 64;
                            strSsidTmp = null;
                            if (null != pwd) {
                                try {
                                    strSsidTmp = pwd.getBytes("GBK");
                                } catch (UnsupportedEncodingException e) {
                                    strSsidTmp = pwd.getBytes();
                                }
                            }
                            if (null != strSsidTmp) {
                                System.arraycopy(strSsidTmp, 0, commandBuffer, nIndex, strSsidTmp.length);
                            }
                            nIndex += 36;

                            if (bssid != null && bssid.length() > 0) {
                                Functions.IntToBytes(1L, commandBuffer, nIndex);
                                nIndex += 1;
                                System.arraycopy(bssid.getBytes(), 0, commandBuffer, nIndex, bssid.getBytes().length);
                            } else {
                                Functions.IntToBytes(0L, commandBuffer, nIndex);
                            }

                            try {
                                sendStream.write(commandBuffer, 0, 256);
                                sendStream.flush();
                            } catch (IOException e) {
                                if (null != sendStream) {
                                    try {
                                        sendStream.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (null != recvStream) {
                                    try {
                                        recvStream.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                try {
                                    sock.close();
                                } catch (IOException e1) {
                                }
                                sock = null;
                                sendStream = null;
                                recvStream = null;
                            }
                            Arrays.fill(commandBuffer, (byte) 0x00);
                            boolean bReceived = false;
                            for (int nReceiveIndex = 0; nReceiveIndex < 5; nReceiveIndex++) {
                                try {
                                    if (recvStream.available() < 32) {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        continue;
                                    }
                                    recvStream.read(commandBuffer, 0, 32);
                                    bReceived = true;
                                    break;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            if (bReceived) {
                                nIndex = 0;
                                int nCommandType = Functions.BytesToInt(commandBuffer, nIndex);
                                nIndex += 4;
                                int nSubCmdType = Functions.BytesToInt(commandBuffer, nIndex);
                                nIndex += 4;
                                int nErrorCode = Functions.BytesToInt(commandBuffer, nIndex);
                                nIndex += 4;

                                // map the device's error code to a result code
                                if (nCommandType == 420) {
                                    if (nSubCmdType == 1001) {
                                        networkConfigInfo.setnResult(256);
                                    } else if (nErrorCode == 1017) {
                                        networkConfigInfo.setnResult(-263);
                                    } else if (nErrorCode == 1012) {
                                        networkConfigInfo.setnResult(-261);
                                    } else if (nErrorCode == 1011) {
                                        networkConfigInfo.setnResult(-260);
                                    } else if (nErrorCode == 1015) {
                                        networkConfigInfo.setnResult(-264);
                                    } else if (nErrorCode == 1016) {
                                        networkConfigInfo.setnResult(-265);
                                    } else if (nErrorCode == 1013) {
                                        networkConfigInfo.setnResult(-259);
                                    }
                                } else if (nErrorCode == -12 || nErrorCode == -11) {
                                    networkConfigInfo.setnResult(-276);
                                } else if (nErrorCode == 1017) {
                                    networkConfigInfo.setnResult(-263);
                                } else if (nErrorCode == 1012) {
                                    networkConfigInfo.setnResult(-261);
                                } else if (nErrorCode == 1011) {
                                    networkConfigInfo.setnResult(-260);
                                } else if (nErrorCode == 1015) {
                                    networkConfigInfo.setnResult(-264);
                                } else if (nErrorCode == 1016) {
                                    networkConfigInfo.setnResult(-265);
                                } else if (nErrorCode == 1013) {
                                    networkConfigInfo.setnResult(-259);
                                }
                            }
                            try {
                                if (null != sendStream) {
                                    sendStream.close();
                                }
                                if (null != recvStream) {
                                    recvStream.close();
                                }
                                if (null != sock) {
                                    sock.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    networkConfigInfo = null;
                }
                if (networkConfigInfo == null || networkConfigInfo.getnResult() == -257) {
                    networkConfigInfo = setNetworkMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strP, deviceInfo.getnDevID(), encMode, ssid, pwd);
                }
            } else {
                // 使用旧的设置方式
                if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                    strMrServer = deviceInfo.getStrIP();
                    nServerPort = deviceInfo.getnPort();
                    String strUserName = deviceInfo.getStrUsername();
                    nDevId = deviceInfo.getnDevID();
                    networkConfigInfo = new NetworkConfigInfo();
                    networkConfigInfo.setnResult(-257);
                    Socket sock = Functions.connectToServer(strMrServer, nServerPort, 2000);
                    if (null != sock) {
                        InputStream recvStream = null;
                        OutputStream sendStream = null;
                        boolean getSocketRet = false;
                        try {
                            if (sock.isConnected()) {
                                sendStream = sock.getOutputStream();
                                recvStream = sock.getInputStream();
                                getSocketRet = true;
                            }
                        } catch (IOException e) {
                        }

                        if (getSocketRet) {
                            boolean bReceived = false;
                            Arrays.fill(packetBuffer, (byte) 0x00);
                            int nIndex = 0;
                            Functions.IntToBytes(120, packetBuffer, nIndex);
                            nIndex += 4;
                            System.arraycopy(strUserName.getBytes(), 0, packetBuffer, nIndex, strUserName.getBytes().length);
                            nIndex += 32;
                            System.arraycopy(strP.getBytes(), 0, packetBuffer, nIndex, strP.getBytes().length);
                            nIndex += 32;
                            Functions.IntToBytes(encMode, packetBuffer, nIndex);
                            nIndex += 4;

                            byte[] strSsidTmp = null;
                            if (null != ssid) {
                                try {
                                    strSsidTmp = ssid.getBytes("GBK");
                                } catch (UnsupportedEncodingException e) {
                                    strSsidTmp = ssid.getBytes();

                                }
                            }
                            if (null != strSsidTmp) {
                                System.arraycopy(strSsidTmp, 0, packetBuffer, nIndex, strSsidTmp.length);
                            }
                            nIndex += 64;
                            strSsidTmp = null;
                            if (null != pwd) {
                                try {
                                    strSsidTmp = pwd.getBytes("GBK");
                                } catch (UnsupportedEncodingException e) {
                                    strSsidTmp = pwd.getBytes();

                                }
                            }
                            if (null != strSsidTmp) {
                                System.arraycopy(strSsidTmp, 0, packetBuffer, nIndex, strSsidTmp.length);
                            }
                            nIndex += 32;
                            Functions.IntToBytes(nDevId, packetBuffer, nIndex);
                            nIndex += 4;
                            if (bssid != null && bssid.length() > 0) {
                                Functions.IntToBytes(1L, packetBuffer, nIndex);
                                nIndex += 1;
                                System.arraycopy(bssid.getBytes(), 0, packetBuffer, nIndex, bssid.getBytes().length);
                            } else {
                                Functions.IntToBytes(0L, packetBuffer, nIndex);
                            }
                            try {
                                sendStream.write(packetBuffer, 0, 412);
                                sendStream.flush();
                            } catch (IOException e) {
                                if (null != sendStream) {
                                    try {
                                        sendStream.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                if (null != recvStream) {
                                    try {
                                        recvStream.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                try {
                                    sock.close();
                                } catch (IOException e1) {
                                }
                                sock = null;
                                sendStream = null;
                                recvStream = null;
                            }
                            Arrays.fill(packetBuffer, (byte) 0x00);
                            for (int nReceiveIndex = 0; nReceiveIndex < 5; nReceiveIndex++) {
                                try {
                                    if (recvStream.available() < 412) {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        continue;
                                    }
                                    recvStream.read(packetBuffer, 0, 412);
                                    bReceived = true;
                                    break;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            if (bReceived) {
                                nIndex = 0;
                                int nCommandType = Functions.BytesToInt(packetBuffer, nIndex);
                                nIndex += 4;
                                int nSubCmdType = Functions.BytesToInt(packetBuffer, nIndex);
                                nIndex += 4;
                                int nErrorCode = Functions.BytesToInt(packetBuffer, nIndex);
                                nIndex += 4;

                                // map the device's error code to a result code
                                if (nCommandType == 220) {
                                    if (nSubCmdType == 1001) {
                                        networkConfigInfo.setnResult(256);
                                    } else if (nErrorCode == 1017) {
                                        networkConfigInfo.setnResult(-263);
                                    } else if (nErrorCode == 1012) {
                                        networkConfigInfo.setnResult(-261);
                                    } else if (nErrorCode == 1011) {
                                        networkConfigInfo.setnResult(-260);
                                    } else if (nErrorCode == 1015) {
                                        networkConfigInfo.setnResult(-264);
                                    } else if (nErrorCode == 1016) {
                                        networkConfigInfo.setnResult(-265);
                                    } else if (nErrorCode == 1013) {
                                        networkConfigInfo.setnResult(-259);
                                    }
                                } else if (nErrorCode == 1017) {
                                    networkConfigInfo.setnResult(-263);
                                } else if (nErrorCode == 1012) {
                                    networkConfigInfo.setnResult(-261);
                                } else if (nErrorCode == 1011) {
                                    networkConfigInfo.setnResult(-260);
                                } else if (nErrorCode == 1015) {
                                    networkConfigInfo.setnResult(-264);
                                } else if (nErrorCode == 1016) {
                                    networkConfigInfo.setnResult(-265);
                                } else if (nErrorCode == 1013) {
                                    networkConfigInfo.setnResult(-259);
                                }
                            }
                            try {
                                if (null != sendStream) {
                                    sendStream.close();
                                }
                                if (null != recvStream) {
                                    recvStream.close();
                                }
                                if (null != sock) {
                                    sock.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    networkConfigInfo = null;
                }
                if (networkConfigInfo == null || networkConfigInfo.getnResult() == -257) {
                    networkConfigInfo = setNetworkConfig3(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strP, deviceInfo.getnDevID(), encMode, ssid, pwd);
                }
            }
        }
        return networkConfigInfo;
    }

}
