/*
 * Sends a PTZX point for one channel of a device and reports whether the device confirmed it,
 * first over a direct socket to the handle's LAN IP and port, then through a relay server picked
 * by node id. Every call bumps the shared counter nPTZXRecode and snapshots it before each
 * connection, so an older call gives up (returning 0) once a newer call has started. Devices at or
 * above Functions.SETTING_VERSION get a 329-keyed LAN packet and a relay packet whose password is
 * encrypted. Older devices get plain-password packets on both paths. Results: 256 confirmed, -257
 * connection or send failure, -274 null handle, 0 otherwise.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class PTZXController {

    /**
     * Count of calls made so far, shared by all threads. Each call increments it under the class
     * lock. Each phase compares a saved copy against it, so only the most recent call keeps
     * talking to the network.
     */
    public static volatile int nPTZXRecode;
    public static byte[] sendBuf = new byte[412];

    /**
     * nPoint and chn go into the request packets as 4-byte ints, and nNodeId only chooses the
     * relay connection. The call blocks for up to about five seconds per reply wait, so it should
     * not run on a UI thread.
     */
    public static int setPTZXPoint(LoginHandle loginHandle, int nPoint, int chn, int nNodeId) {
        int nRet = 0;
        // A per-call buffer sized for the largest request (412 bytes), so concurrent calls never
        // share bytes. The same buffer is zeroed and reused to receive each reply.
        byte[] sendBuf = new byte[412];
        synchronized (PTZXController.class) {
            // Done before the null check, so even a rejected call counts as newer and makes any
            // call still in flight drop out.
            nPTZXRecode++;
        }
        if (loginHandle == null) {
            // A missing handle fails at once with -274, before any socket is opened.
            return -274;
        } else if (loginHandle != null) {
            // Newer firmware takes the LAN-then-relay path with the encrypted password. Older
            // firmware goes to the else branch, which tries the relay only after a LAN connection
            // or send failure.
            if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                int m_nRecord = nPTZXRecode;
                OutputStream outClient_A = null;
                InputStream inClient_A = null;
                Socket s_A = null;
                // Direct LAN connection to the device, passing 2000 as the connect timeout. A null
                // socket means the connection failed and leads to -257.
                s_A = Functions.connectToServer(loginHandle.getStrLanIP(), loginHandle.getnPort(), 2000);
                if (s_A == null) {
                    nRet = -257;
                } else {
                    try {
                        if (s_A.isConnected()) {
                            nRet = 0;
                            outClient_A = s_A.getOutputStream();
                            inClient_A = s_A.getInputStream();
                        } else {
                            nRet = -257;
                        }
                    } catch (IOException e) {
                        // On a stream error the partial connection is closed and every handle set
                        // to null, so the shared cleanup block below skips them.
                        nRet = -257;
                        if (outClient_A != null) {
                            try {
                                outClient_A.close();
                            } catch (IOException e1) {
                            }
                        }
                        try {
                            s_A.close();
                        } catch (IOException e1) {
                        }
                        inClient_A = null;
                        outClient_A = null;
                        s_A = null;
                    }
                    // Sends only if no newer call began while connecting and the streams were
                    // obtained (nRet still 0).
                    if (m_nRecord == nPTZXRecode && nRet == 0) {
                        Arrays.fill(sendBuf, (byte) 0);
                        // # BYTE 0-3, key word 键值
                        Functions.IntToBytes(329, sendBuf, 0);
                        // # BYTE 4-7, device id
                        Functions.IntToBytes(loginHandle.getnDeviceID(), sendBuf, 4);
                        // # byte 8, user level: 0, superadmin, 1, user.
                        sendBuf[8] = 1;
                        // # byte 9-12, client handle.
                        Functions.IntToBytes(loginHandle.getlHandle(), sendBuf, 9);
                        // # byte 13-16, channel
                        Functions.IntToBytes(chn, sendBuf, 13);
                        // ptzx point
                        Functions.IntToBytes(nPoint, sendBuf, 17);
                        try {
                            // Only the first 256 bytes go out. The fields fill bytes 0-20 and the
                            // rest stay zero from the Arrays.fill above.
                            outClient_A.write(sendBuf, 0, 256);
                            outClient_A.flush();
                        } catch (IOException e) {
                            try {
                                outClient_A.close();
                                inClient_A.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            nRet = -257;
                        }
                        // Polls up to 5 times, sleeping 1000 ms between tries, so a reply has
                        // about five seconds to arrive. An InterruptedException only logs and
                        // keeps polling.
                        int waittime = 0;
                        int maxTimes = 5;
                        boolean bReadOK = false;
                        // Zeroing before the reply arrives keeps stale request bytes (key 329 at
                        // offset 0) from being read as a reply header when nothing is received.
                        Arrays.fill(sendBuf, (byte) 0);
                        for (waittime = 0; waittime < maxTimes; waittime++) {
                            try {
                                // Reads only once a full 32-byte reply is already buffered, so
                                // read does not block waiting for the peer.
                                if (inClient_A.available() >= 32) {
                                    inClient_A.read(sendBuf, 0, 32);
                                    bReadOK = true;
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
                                // A stream error ends polling with bReadOK false, leaving nRet as
                                // it was.
                                break;
                            }
                        }

                        LogUtils.d("PTZXController", "setPTZXConfigFromServerEX: bReadOK = " + bReadOK);
                        if (bReadOK) {
                            int nHeader = Functions.BytesToInt(sendBuf, 0);
                            int nResult = Functions.BytesToInt(sendBuf, 4);
                            LogUtils.d("PTZXController", "setPTZXConfigFromServerEX: " + nHeader + " " + nResult);
                            // Only a reply with header 429 and result 1001 counts as confirmed.
                            // Any other reply, or none, leaves nRet at 0, which then sends the
                            // call on to the relay.
                            if (nHeader == 429 && nResult == 1001) {
                                nRet = 256;
                            }
                        }
                    }
                    // Closes whichever of the three handles are still open, whether the exchange
                    // succeeded, failed or was skipped.
                    try {
                        if (outClient_A != null)
                            outClient_A.close();
                        if (inClient_A != null)
                            inClient_A.close();
                        if (s_A != null)
                            s_A.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A confirmed LAN exchange returns at once. Every other LAN outcome (0 or -257)
                // falls through to the relay attempt.
                if (nRet == 256) {
                    return nRet;
                }

                // New snapshot taken before deriving the password. If another call started
                // meanwhile, this one returns 0 without opening the relay connection.
                int pTmp = nPTZXRecode;
                String changeDevPwd = GlobalDefines.changeDevPwd(loginHandle.getStrPassword());
                if (pTmp != nPTZXRecode) {
                    return 0;
                }

                OutputStream outClient_B = null;
                InputStream inClient_B = null;
                Socket s_B = null;

                // Relay connection with no host (null) and port 0, passing 8000 as the timeout and
                // the caller's node id to choose the server.
                s_B = Functions.connectToMRServer(null, 0, 8000, nNodeId);
                if (s_B == null) {
                    nRet = -257;
                } else {
                    try {
                        if (s_B.isConnected()) {
                            nRet = 0;
                            outClient_B = s_B.getOutputStream();
                            inClient_B = s_B.getInputStream();
                        } else {
                            nRet = -257;
                        }
                    } catch (IOException e) {
                        nRet = -257;
                        if (outClient_B != null) {
                            try {
                                outClient_B.close();
                            } catch (IOException e1) {
                            }
                        }
                        try {
                            s_B.close();
                        } catch (IOException e1) {
                        }
                        inClient_B = null;
                        outClient_B = null;
                        s_B = null;
                    }
                    // Same guard as the LAN phase: no newer call and a usable stream.
                    if (pTmp == nPTZXRecode && nRet == 0) {
                        Arrays.fill(sendBuf, (byte) 0);

                        // Relay packet layout: 0-3 key 129, 4-7 phone OS type, 8-57 domain, 58-61
                        // port, 62-93 username, 94-97 four fixed bytes, 98-113 random key, 114-125
                        // first 12 bytes of the encrypted password, 126-129 channel, 130-133
                        // point, 134-137 device id, and from 138 the rest of the encrypted
                        // password.
                        Functions.IntToBytes(129, sendBuf, 0);
                        Functions.IntToBytes(Defines.OS_PHONE_TYPE, sendBuf, 4);
                        if (loginHandle.getStrDomain() != null) {
                            // Copies the domain using the platform default charset. The port
                            // written at 58 follows it, so the domain field spans the 50 bytes
                            // from 8 to 57.
                            System.arraycopy(loginHandle.getStrDomain().getBytes(), 0, sendBuf, 8, loginHandle.getStrDomain().getBytes().length);
                        }
                        Functions.IntToBytes(loginHandle.getnPort(), sendBuf, 58);

                        if (loginHandle.getStrUsername() != null) {
                            System.arraycopy(loginHandle.getStrUsername().getBytes(), 0, sendBuf, 62, loginHandle.getStrUsername().getBytes().length);
                        }

                        byte[] pDevPwdSecret = new byte[112];
                        Arrays.fill(pDevPwdSecret, (byte) 0);
                        if (changeDevPwd != null) {
                            // These four constant bytes sit in front of the random key only when
                            // an encrypted password follows.
                            sendBuf[94] = 0x7f;
                            sendBuf[95] = 0x6f;
                            sendBuf[96] = 0x5f;
                            sendBuf[97] = 0x64;
                            // A new 16-character key for each request, written in bytes 98-113 of
                            // the same packet.
                            String strRandomKey = Functions.getCharAndNumr(16);
                            System.arraycopy(strRandomKey.getBytes(), 0, sendBuf, 98, strRandomKey.getBytes().length);

                            try {
                                // The password is encrypted twice, first with
                                // LoginHelper.sRandomKey and then with this request's random key.
                                // If either step throws, the error is only logged and
                                // pDevPwdSecret keeps whatever it last held.
                                byte[] eData = Functions.encrypt(changeDevPwd.getBytes(), LoginHelper.sRandomKey.getBytes());
                                pDevPwdSecret = Functions.encrypt(eData, strRandomKey.getBytes());
                                // The ciphertext is split around the channel, point and device id
                                // fields. Its first 12 bytes fill 114-125.
                                System.arraycopy(pDevPwdSecret, 0, sendBuf, 114, 12);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Functions.IntToBytes(chn, sendBuf, 126);
                        // ptzx point
                        Functions.IntToBytes(nPoint, sendBuf, 130);
                        Functions.IntToBytes(loginHandle.getnDeviceID(), sendBuf, 134);

                        // The remainder goes from offset 138. Since 412 − 138 = 274, a ciphertext
                        // longer than 286 bytes would not fit and arraycopy would throw.
                        System.arraycopy(pDevPwdSecret, 12, sendBuf, 138, pDevPwdSecret.length - 12);

                        try {
                            // The relay request is always the full 412-byte buffer, unlike the 256
                            // bytes sent over LAN.
                            outClient_B.write(sendBuf, 0, 412);
                            outClient_B.flush();
                        } catch (IOException e) {
                            try {
                                outClient_B.close();
                                inClient_B.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            nRet = -257;
                        }
                        int waittime = 0;
                        int maxTimes = 5;
                        boolean bReadOK = false;
                        Arrays.fill(sendBuf, (byte) 0);
                        for (waittime = 0; waittime < maxTimes; waittime++) {
                            try {
                                // A relay reply is 64 bytes, read only once all of them are
                                // buffered, with the same five one-second polls as the LAN phase.
                                if (inClient_B.available() >= 64) {
                                    inClient_B.read(sendBuf, 0, 64);
                                    bReadOK = true;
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
                        if (bReadOK) {
                            int nHeader = Functions.BytesToInt(sendBuf, 0);
                            int nResult = Functions.BytesToInt(sendBuf, 4);
                            // The relay confirms with header 229 and result 1001. Otherwise nRet
                            // stays 0, or -257 after a send failure.
                            if (nHeader == 229 && nResult == 1001) {
                                nRet = 256;
                            }
                        }
                    }
                    try {
                        if (outClient_B != null)
                            outClient_B.close();
                        if (inClient_B != null)
                            inClient_B.close();
                        if (s_B != null)
                            s_B.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                int pTmp = nPTZXRecode;
                String changeDevPwd = GlobalDefines.changeDevPwd(loginHandle.getStrPassword());
                if (nPTZXRecode == pTmp) {
                    OutputStream outClient_A = null;
                    InputStream inClient_A = null;
                    Socket s_A = null;
                    // Same LAN connection as the newer path, but the packet carries the password
                    // as plain text.
                    s_A = Functions.connectToServer(loginHandle.getStrLanIP(), loginHandle.getnPort(), 2000);
                    if (s_A == null) {
                        nRet = -257;
                    } else {
                        try {
                            if (s_A.isConnected()) {
                                nRet = 0;
                                outClient_A = s_A.getOutputStream();
                                inClient_A = s_A.getInputStream();
                            } else {
                                nRet = -257;
                            }
                        } catch (IOException e) {
                            nRet = -257;
                            if (outClient_A != null) {
                                try {
                                    outClient_A.close();
                                } catch (IOException e1) {
                                }
                            }
                            try {
                                s_A.close();
                            } catch (IOException e1) {
                            }
                            inClient_A = null;
                            outClient_A = null;
                            s_A = null;
                        }
                        if (nPTZXRecode == pTmp && nRet == 0) {
                            // Older LAN layout: 0-3 key 129, 4-35 username, 36-67 password, 68-71
                            // channel, 72-75 point, 76-79 device id.
                            Arrays.fill(sendBuf, (byte) 0);

                            // # byte 0-3, command
                            Functions.IntToBytes(129, sendBuf, 0);
                            // # byte 4-35, user name
                            if (loginHandle.getStrUsername() != null) {
                                System.arraycopy(loginHandle.getStrUsername().getBytes(), 0, sendBuf, 4, loginHandle.getStrUsername().getBytes().length);
                            }
                            // # byte 36-67, user password
                            if (changeDevPwd != null) {
                                System.arraycopy(changeDevPwd.getBytes(), 0, sendBuf, 36, changeDevPwd.getBytes().length);
                            }
                            // channel
                            Functions.IntToBytes(chn, sendBuf, 68);
                            // ptzx point
                            Functions.IntToBytes(nPoint, sendBuf, 72);
                            Functions.IntToBytes(loginHandle.getnDeviceID(), sendBuf, 76);


                            try {
                                // 64 + 192 = 256 bytes, the same length as the newer LAN request.
                                outClient_A.write(sendBuf, 0, 64 + 192);
                                outClient_A.flush();
                            } catch (IOException e) {
                                try {
                                    outClient_A.close();
                                    inClient_A.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                nRet = -257;
                            }
                            int waittime = 0;
                            int maxTimes = 5;
                            boolean bReadOK = false;
                            Arrays.fill(sendBuf, (byte) 0);
                            for (waittime = 0; waittime < maxTimes; waittime++) {
                                try {
                                    // Older devices reply over LAN with 64 bytes and the same
                                    // 229/1001 confirmation as the relay.
                                    if (inClient_A.available() >= 64) {
                                        inClient_A.read(sendBuf, 0, 64);
                                        bReadOK = true;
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
                            if (bReadOK) {
                                int nHeader = Functions.BytesToInt(sendBuf, 0);
                                int nResult = Functions.BytesToInt(sendBuf, 4);
                                if (nHeader == 229 && nResult == 1001) {
                                    nRet = 256;
                                }
                            }
                        }
                        try {
                            if (outClient_A != null)
                                outClient_A.close();
                            if (inClient_A != null)
                                inClient_A.close();
                            if (s_A != null)
                                s_A.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Superseded by a newer call before connecting: returns 0 without touching the
                    // network.
                    return 0;
                }
                // Here the relay is tried only after a LAN connect or send failure. A LAN reply
                // that did not confirm leaves nRet at 0 and returns without trying the relay.
                if (nRet == -257) {
                    int m_nRecord = nPTZXRecode;
                    int[] nMrVer = new int[0];
                    changeDevPwd = GlobalDefines.changeDevPwd(loginHandle.getStrPassword());
                    if (m_nRecord != nPTZXRecode) {
                        return 0;
                    }

                    OutputStream outClient_B = null;
                    InputStream inClient_B = null;
                    Socket s_B = null;
                    // Uses the connectToMRServer overload that also takes an int array, with the
                    // same null host, 0 port, 8000 timeout and node id.
                    s_B = Functions.connectToMRServer(null, 0, 8000, nNodeId, nMrVer);
                    if (s_B != null) {
                        try {
                            if (s_B.isConnected()) {
                                nRet = 0;
                                outClient_B = s_B.getOutputStream();
                                inClient_B = s_B.getInputStream();
                            } else {
                                nRet = -257;
                            }
                        } catch (IOException e) {
                            nRet = -257;
                            if (outClient_B != null) {
                                try {
                                    outClient_B.close();
                                } catch (IOException e1) {
                                }
                            }
                            try {
                                s_B.close();
                            } catch (IOException e1) {
                            }
                            inClient_B = null;
                            outClient_B = null;
                            s_B = null;
                        }
                        if (m_nRecord == nPTZXRecode && nRet == 0) {
                            Arrays.fill(sendBuf, (byte) 0);

                            // Same relay layout as the newer path up to byte 137, except the plain
                            // password goes at 94-125. No random key or fixed bytes are written,
                            // and nothing is written from 138.
                            Functions.IntToBytes(129, sendBuf, 0);
                            Functions.IntToBytes(Defines.OS_PHONE_TYPE, sendBuf, 4);
                            if (loginHandle.getStrDomain() != null) {
                                System.arraycopy(loginHandle.getStrDomain().getBytes(), 0, sendBuf, 8, loginHandle.getStrDomain().getBytes().length);
                            }
                            Functions.IntToBytes(loginHandle.getnPort(), sendBuf, 58);

                            if (loginHandle.getStrUsername() != null) {
                                System.arraycopy(loginHandle.getStrUsername().getBytes(), 0, sendBuf, 62, loginHandle.getStrUsername().getBytes().length);
                            }
                            if (changeDevPwd != null) {
                                System.arraycopy(changeDevPwd.getBytes(), 0, sendBuf, 94, changeDevPwd.getBytes().length);
                            }
                            Functions.IntToBytes(chn, sendBuf, 126);
                            // ptzx point
                            Functions.IntToBytes(nPoint, sendBuf, 130);
                            Functions.IntToBytes(loginHandle.getnDeviceID(), sendBuf, 134);
                            try {
                                // Sends the whole 412-byte buffer, zero-padded after byte 137.
                                outClient_B.write(sendBuf, 0, 412);
                                outClient_B.flush();
                            } catch (IOException e) {
                                try {
                                    outClient_B.close();
                                    inClient_B.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                nRet = -257;
                            }
                            int waittime = 0;
                            int maxTimes = 5;
                            boolean bReadOK = false;
                            Arrays.fill(sendBuf, (byte) 0);
                            for (waittime = 0; waittime < maxTimes; waittime++) {
                                try {
                                    if (inClient_B.available() >= 64) {
                                        inClient_B.read(sendBuf, 0, 64);
                                        bReadOK = true;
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
                            if (bReadOK) {
                                int nHeader = Functions.BytesToInt(sendBuf, 0);
                                int nResult = Functions.BytesToInt(sendBuf, 4);
                                if (nHeader == 229 && nResult == 1001) {
                                    nRet = 256;
                                }
                            }
                        }
                        try {
                            if (outClient_B != null)
                                outClient_B.close();
                            if (inClient_B != null)
                                inClient_B.close();
                            if (s_B != null)
                                s_B.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When the relay socket cannot be created, this path returns -257
                        // directly. The newer path instead reaches the final return with nRet
                        // already -257.
                        return -257;
                    }

                }
            }
        }
        // 256 if a reply confirmed the point, -257 if the last attempt could not connect or send,
        // and 0 when no confirming reply came.
        return nRet;
    }
}
