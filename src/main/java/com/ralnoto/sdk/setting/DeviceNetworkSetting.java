/*
 * Reads and changes a device's IP settings, Wi-Fi connection and access-point entries, and lists
 * the Wi-Fi networks the device can see, by exchanging fixed-size binary packets over TCP. Each
 * public entry point checks the DeviceInfo and picks the packet family by comparing the login
 * handle's version with Functions.SETTING_VERSION. It tries the device's own address first and, in
 * most cases when the result is still -257, repeats the request through an MR server connection
 * using one of the helper methods. Every exchange fills one of the shared static byte arrays,
 * writes 256 or 412 bytes, and polls available() with sleeps until enough bytes are waiting. It
 * then reads them and maps the ints at offsets 0, 4 and 8 to a result code, with 256 for success.
 * The arrays and the running and bExit flags are static, so a call's packet lives only until the
 * next call overwrites it, and the Wi-Fi loops stop once their flag is cleared.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.IOManager;
import com.ralnoto.sdk.tools.LogUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import logging.LogHelper;
import util.DebugUtils;

// Methods that send network setting requests to a device through a relay socket, then read
// and interpret the device's reply.
public class DeviceNetworkSetting {

	/**
	 * Shared stop switch for the Wi-Fi search loops in searchWifiList and getWifiListFromServer.
	 * Both loop only while it is true, so it must be set before either is called. Clearing it from
	 * another thread ends their connection attempts and their reply polling at the next check, and
	 * they then return whatever list they have gathered, or null if it is empty.
	 */
	public static boolean running;
	
	/**
	 * 412-byte scratch packet shared by setIPConfig2, getIPConfig2 and setNetworkConfig3. Each of
	 * them zero-fills it, builds a request in its first 256 bytes and sends only those bytes. It
	 * then clears the array again and reads a full 412-byte reply into it, so the contents are
	 * valid only until the next of these calls starts.
	 */
	public static byte[] buffer = new byte[412];
	public static byte[] temp = new byte[256];

	// Set device IP configuration
	public static int setIPConfig2(DeviceInfo cameraInfo, IPConfigInfo ipConfigInfo){
		// Sends a static-address or DHCP change through the MR server named in cameraInfo and
		// returns an int code. The code is 256 when reply command 243 carries the value 1001, and
		// -260, -261, -259 or -274 for a refusal. It stays -257 when no connection, send or
		// complete reply succeeds. setIPConfig calls it for new-protocol devices whose direct
		// attempt ended with -257.
		int nReturn = -257;
		// changeDevPwd produces the password that is encrypted below. A null result skips the
		// whole token block, which leaves offsets 94 to 125 zero and also leaves the 112-byte
		// token array all zeros.
		String szpwd = GlobalDefines.changeDevPwd(cameraInfo.getStrPassword());
        // Connects using the device's MR server string and MR port, with 8000 as the timeout
        // argument and the device id as the last argument. A null socket means the relay could not
        // be reached, and the method returns -257 without building any packet.
        Socket sSocket = Functions.connectToMRServer(cameraInfo.getStrMRServer(), cameraInfo.getnMRPort(), 8000, cameraInfo.getnDevID());
        if (sSocket == null) {
        	LogUtils.i("LYQ", "setIPConfigMRServerEX : sSocket == null =");
            return nReturn;
        } else {
            boolean bResult = true;
            InputStream is = null;
            OutputStream os = null;
            
            try
            {
            	LogUtils.i("LYQ", "setIPConfigMRServerEX : sSocket.isConnected() = " + sSocket.isConnected());
                // An unconnected socket returns -257 at once, before any stream is opened or any
                // byte is written.
                if(!sSocket.isConnected()){
                    return nReturn;
                }
                
                os = sSocket.getOutputStream();
                is = sSocket.getInputStream();
            } catch (IOException e) {
                bResult = false;
            }
            // A failure to open either stream also ends with -257 and skips the packet entirely.
            if(!bResult){
                return nReturn;
            }
            
            // The request header uses the layout shared by the MR server requests: command 881 at
            // offset 0, phone OS type at 4, the domain bytes from 8 with 50 bytes up to 57
            // reserved, the device port at 58 and the user name from 62. The zero fill first
            // guarantees that shorter strings are zero-terminated.
            Arrays.fill(buffer, (byte) 0);
            Functions.IntToBytes(881, buffer, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, buffer, 4);
            if (cameraInfo.getStrDomain() != null) {
                System.arraycopy(cameraInfo.getStrDomain()
                        .getBytes(), 0, buffer, 8, cameraInfo.getStrDomain()
                        .getBytes().length);
            }
            Functions.IntToBytes(cameraInfo.getnPort(), buffer, 58);
            if (cameraInfo.getStrUsername() != null) {
                System.arraycopy(cameraInfo.getStrUsername()
                        .getBytes(), 0, buffer, 62, cameraInfo.getStrUsername()
                        .getBytes().length);
            }
            // The token stays 112 zero bytes unless the double encryption below succeeds. Its
            // bytes after the first 12 are copied to offset 216 in the static-address branch, so a
            // failed encryption still sends zeros there.
            byte btEncrypted2[] = new byte[112];
            Arrays.fill(btEncrypted2, (byte)0);
                if (szpwd != null) {
                    // Fixed header bytes placed before the random mask
                    buffer[94] = (byte) 0x7f;
                    buffer[95] = (byte) 0x6f;
                    buffer[96] = (byte) 0x5f;
                    buffer[97] = (byte) 0x64;

                    // A fresh 16-character mask is generated on every call and fills offsets 98 to
                    // 113. The same mask bytes then serve as the key of the second encryption, so
                    // the packet carries both the mask and the data encrypted with it.
                    String szMask = Functions.getCharAndNumr(16);
                    System.arraycopy(szMask.getBytes(), 0, buffer, 98, szMask.getBytes().length);

                    try {
                        // The password is encrypted first with LoginHelper.sRandomKey, and that
                        // output is encrypted again with the mask. Only the first 12 bytes of the
                        // result land at 114 to 125 here. An exception leaves btEncrypted2 as the
                        // zero array, but the marker and mask already written stay in the packet.
                        byte btEncrypted1[] = Functions.encrypt(szpwd.getBytes(), LoginHelper.sRandomKey.getBytes());
                        btEncrypted2 = Functions.encrypt(btEncrypted1, szMask.getBytes());
                        System.arraycopy(btEncrypted2, 0, buffer, 114, 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            // The device id goes at 126 (0x7e) and the configuration word at 130 (0x82), directly
            // after the 12 encrypted bytes that end at 125.
            Functions.IntToBytes(cameraInfo.getnDevID(), buffer, 0x7e);
            // Worked value: bits 7, 3, 2, 1 and 0 give 128 + 8 + 4 + 2 + 1 = 143. setIPConfig's
            // direct old-protocol request puts the same number at offset 0, and its inline MR
            // fallback puts it at offset 130. getIPConfig2 leaves out bit 0 and gets 142.
            int nConfigValue = (1 << 7) | (1 << 3) | (1 << 2) | (1 << 1)
                    | (1 << 0);
            Functions.IntToBytes(nConfigValue, buffer, 0x82);
            byte[] bytes_srcNameStr;
            
            LogUtils.i("LYQ", "setIPConfigMRServerEX : ipConfig.isDisableDHCP() = " + ipConfigInfo.isDisableDHCP());
            // The byte at 134 (0x86) is 1 for a static address and is followed by five 16-byte
            // slots: IP at 135, mask at 151, gateway at 167, DNS1 at 183 and DNS2 at 199, each
            // GBK-encoded and zero-padded by the earlier fill. With DHCP only the 0 flag is
            // written and all five slots stay zero.
            if (ipConfigInfo.isDisableDHCP()) {
                buffer[0x86] = (byte) 1;
                
                // GBK is tried first, and the platform default charset is used only if the runtime
                // rejects the GBK name. A null field leaves its slot as zeros because the copy is
                // skipped.
                if (ipConfigInfo.getStrIP() != null) {
                    try {
                        bytes_srcNameStr = ipConfigInfo.getStrIP().getBytes(
                                "GBK");
                    } catch (UnsupportedEncodingException e) {
                        bytes_srcNameStr = ipConfigInfo.getStrIP().getBytes();
                    }

                } else {
                    bytes_srcNameStr = null;
                }
                if (bytes_srcNameStr != null) {
                    System.arraycopy(bytes_srcNameStr, 0, buffer, 0x87,
                            bytes_srcNameStr.length);
                }

                if (ipConfigInfo.getStrMask() != null) {
                    try {
                        bytes_srcNameStr = ipConfigInfo.getStrMask().getBytes(
                                "GBK");
                    } catch (UnsupportedEncodingException e) {
                        bytes_srcNameStr = ipConfigInfo.getStrMask().getBytes();
                    }

                } else {
                    bytes_srcNameStr = null;
                }
                if (bytes_srcNameStr != null) {
                    System.arraycopy(bytes_srcNameStr, 0, buffer, 0x97,
                            bytes_srcNameStr.length);

                }

                if (ipConfigInfo.getStrGateway() != null) {
                    try {
                        bytes_srcNameStr = ipConfigInfo.getStrGateway()
                                .getBytes("GBK");
                    } catch (UnsupportedEncodingException e) {
                        bytes_srcNameStr = ipConfigInfo.getStrGateway()
                                .getBytes();
                    }

                } else {
                    bytes_srcNameStr = null;
                }
                if (bytes_srcNameStr != null) {
                    System.arraycopy(bytes_srcNameStr, 0, buffer, 0xa7,
                            bytes_srcNameStr.length);

                }

                if (ipConfigInfo.getStrDNS1() != null) {
                    try {
                        bytes_srcNameStr = ipConfigInfo.getStrDNS1().getBytes(
                                "GBK");
                    } catch (UnsupportedEncodingException e) {
                        bytes_srcNameStr = ipConfigInfo.getStrDNS1().getBytes();
                    }

                } else {
                    bytes_srcNameStr = null;
                }
                if (bytes_srcNameStr != null) {
                    System.arraycopy(bytes_srcNameStr, 0, buffer, 0xb7,
                            bytes_srcNameStr.length);

                }

                if (ipConfigInfo.getStrDNS2() != null) {
                    try {
                        bytes_srcNameStr = ipConfigInfo.getStrDNS2().getBytes(
                                "GBK");
                    } catch (UnsupportedEncodingException e) {
                        bytes_srcNameStr = ipConfigInfo.getStrDNS2().getBytes();
                    }

                } else {
                    bytes_srcNameStr = null;
                }
                if (bytes_srcNameStr != null) {
                    System.arraycopy(bytes_srcNameStr, 0, buffer, 0xc7,
                            bytes_srcNameStr.length);

                }
                // The rest of the encrypted password follows at 216, after the DNS2 slot ends at
                // 214. The copy sits inside the static-address branch, so a DHCP request carries
                // only the first 12 encrypted bytes.
                System.arraycopy(btEncrypted2, 12, buffer, 216, btEncrypted2.length-12);

            } else {
                buffer[0x86] = (byte) 0;
            }

            // Only the first 256 bytes are sent. On a write failure all three handles are closed
            // and set to null, and the null input stream makes the read loop run zero times, so
            // the result stays -257.
            try {
                os.write(buffer, 0, 256);
                os.flush();
            } catch (IOException e) {
                if (os != null)
                    try {
                        os.close();
                    } catch (IOException ex) {
                    }
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException ex) {
                    }
                try {
                    sSocket.close();
                } catch (IOException ex) {
                }
                sSocket = null;
                is = null;
                os = null;

            }

            LogUtils.i("LYQ", "setIPConfigMRServerEX : Functions.BytesToInt(buffer,130) = " + Functions.BytesToInt(buffer,0x82));
            // The packet is cleared before reading so that reply parsing cannot pick up request
            // bytes if the reply never arrives.
            Arrays.fill(buffer, (byte) 0);
            bResult = false;
            // Polls up to five times. When fewer than 412 bytes are waiting it sleeps one second,
            // so a reply has roughly five seconds to arrive in full. A read exception ends polling
            // and leaves bResult false, which keeps -257.
            for (int i = 0; is != null && i < 5; i++) {
                try {
                    if (is.available() < buffer.length) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        is.read(buffer, 0, buffer.length);
                        bResult = true;
                        break;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    break;
                }
            }
            if (bResult) {
                // Reply layout: the command at 0, the result value at 4 and the detail code at 8,
                // all read with Functions.BytesToInt.
                int nResultCmd = Functions.BytesToInt(buffer, 0);
                int nResultValue = Functions.BytesToInt(buffer, 4);
                int nResultDesc = Functions.BytesToInt(buffer, 8);
                LogUtils.i("LYQ", "setIPConfigMRServerEX : nResultCmd = " + nResultCmd);
                LogUtils.i("LYQ", "setIPConfigMRServerEX : nResultValue = " + nResultValue);
                LogUtils.i("LYQ", "setIPConfigMRServerEX : nResultDesc = " + nResultDesc);
                // Any command other than 243 leaves -257. Under 243 the value 1001 gives 256;
                // otherwise the detail code decides: 1011 gives -260, 1012 gives -261, 1013 gives
                // -259, and any other detail gives -274.
                if (nResultCmd == 243) {
                	LogUtils.i("LYQ", "setIPConfigMRServerEX : nResultValue = " + nResultValue);
                    if (nResultValue != 1001) {
                        switch (nResultDesc) {
                            case 1011: {
                                nReturn = -260;
                            }
                            break;
                            case 1012: {
                                nReturn = -261;
                            }
                            break;
                            case 1013: {
                                nReturn = -259;
                            }
                            break;
                            default: {
                                nReturn = -274;
                            }
                        }
                    } else {
                        nReturn = 256;
                    }
                }
            }

            // Closes the output stream, input stream and socket in that order. After a send
            // failure all three are already null and are skipped.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (sSocket != null) {
                    sSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
		return nReturn;
	}
	
	
	
	/**
	 * Reads the device's IP configuration through the MR server and returns it in an IPConfigInfo
	 * whose result is 256 on success. getIPConfig calls it with the domain as strIPcamID, the
	 * device port, 0 for mrPort, the user name, the converted password and the device id. The
	 * result starts at -257 and keeps that value when connecting, sending or reading fails.
	 */
	public static IPConfigInfo getIPConfig2(String strIPcamID, int devPort, String szpwd, int mrPort, String strUserName,
            String strUserPassword, int device_id) {
		IPConfigInfo ipConfigInfo = new IPConfigInfo();
		ipConfigInfo.setnResult(-257);
        // The first argument is null, so only mrPort, the 8000 timeout argument and device_id
        // select the relay connection.
        Socket sSocket = Functions.connectToMRServer(null,mrPort, 8000, device_id);
        if (sSocket == null) {
            return ipConfigInfo;
        } else {
            boolean bResult = true;
            InputStream is = null;
            OutputStream os = null;
            try
            {
                if(!sSocket.isConnected()){
                    return ipConfigInfo;
                }
                
                os = sSocket.getOutputStream();
                is = sSocket.getInputStream();
            } catch (IOException e) {
                bResult = false;
            }
            if(!bResult){
                return ipConfigInfo;
            }
            
            // Request layout: 880 at 0, OS type at 4, strIPcamID from 8, devPort at 58, the user
            // name from 62, the password as plain bytes from 94, the device id at 126 and 142 at
            // 130. Unlike setIPConfig2, no encrypted token is built here.
            Arrays.fill(buffer, (byte) 0);
            Functions.IntToBytes(880, buffer, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, buffer, 4);
            if (strIPcamID != null) {
                System.arraycopy(strIPcamID
                        .getBytes(), 0, buffer, 8, strIPcamID
                        .getBytes().length);
            }
            Functions.IntToBytes(devPort, buffer, 58);
            if (strUserName != null) {
                System.arraycopy(strUserName
                        .getBytes(), 0, buffer, 62, strUserName
                        .getBytes().length);
            }
            if (strUserPassword != null) {
                System.arraycopy(strUserPassword
                        .getBytes(), 0, buffer, 94, strUserPassword
                        .getBytes().length);
            }
            Functions.IntToBytes(device_id, buffer, 0x7e);
            // Bits 7, 3, 2 and 1 give 128 + 8 + 4 + 2 = 142, the same value setIPConfigMRServer
            // writes at 130.
            int nConfigValue = (1 << 7) | (1 << 3) | (1 << 2) | (1 << 1);
            Functions.IntToBytes(nConfigValue, buffer, 0x82);
            // A failed write closes everything and sets is to null, so the read loop below runs
            // zero times and the result stays -257.
            try {
                os.write(buffer, 0, 256);
                os.flush();
            } catch (IOException e) {
                if (os != null)
                    try {
                        os.close();
                    } catch (IOException ex) {
                    }
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException ex) {
                    }
                try {
                    sSocket.close();
                } catch (IOException ex) {
                }
                sSocket = null;
                is = null;
                os = null;
                
            }
            
            Arrays.fill(buffer, (byte) 0);
            bResult = false;
            // Waits for a full 412-byte reply, checking up to five times one second apart. An
            // IOException from available or read ends the loop without a result.
            for (int i = 0; is != null && i < 5; i++) {
                try {
                    if (is.available() < buffer.length) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    } else {
                        is.read(buffer, 0, buffer.length);
                        bResult = true;
                        break;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    break;
                }
            }
            if (bResult) {
                int nResultCmd = Functions.BytesToInt(buffer, 0);
                int nResultValue = Functions.BytesToInt(buffer, 4);
                // Only reply command 242 is parsed. changeMRParam is called with the device id and
                // false as soon as the command matches, before the value is checked, so a refusal
                // under 242 also triggers it.
                if (nResultCmd == 242) {
                    Functions.changeMRParam(device_id, false);
                    // A value other than 1001 keeps -257 unless the detail at offset 8 is 1011,
                    // 1012 or 1013, which give -260, -261 and -259.
                    if (nResultValue != 1001) {
                        int nDesc = Functions.BytesToInt(buffer, 8);
                        switch (nDesc) {
                            case 1011: {
                                ipConfigInfo.setnResult(-260);
                            }
                            break;
                            case 1012: {
                                ipConfigInfo.setnResult(-261);
                            }
                            break;
                            case 1013: {
                                ipConfigInfo.setnResult(-259);
                            }
                            break;
                            default: {

                            }
                        }
                    } else {
                        ipConfigInfo.setnResult(256);
                        // Byte 8 is the static-address flag. Only the value 1 counts as static;
                        // any other byte is treated as DHCP and sets every address field to null.
                        byte byIsStaticIP = buffer[0x08];
                        if (byIsStaticIP == 1) {
                            ipConfigInfo.setDisableDHCP(true);
                            int i;
                              // Each address is a zero-terminated GBK string in a 16-byte slot: IP
                              // from 9, mask from 25, gateway from 41, DNS1 from 57 and DNS2 from
                              // 73. The scan stops at the first zero or after 16 bytes, so a full
                              // slot yields 16 characters and a slot starting with zero yields an
                              // empty string. Example: the bytes '1','0','.','0','.','0','.','1'
                              // followed by 0 give a length of 8 and the text 10.0.0.1.
                              for (i = 0; i < 16 && ((char)(buffer[0x09+i]) != '\0'); i++);
                              byte[] bytes_IP = new byte[i];
                              Arrays.fill(bytes_IP, (byte) 0);
                              System.arraycopy(buffer,0x09, bytes_IP, 0, i);
                            String szIP;
                            try {
                                szIP = new String(bytes_IP, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                szIP = new String(bytes_IP);
                            }
                            ipConfigInfo.setStrIP(szIP);
                            
                            for (i = 0; i < 16 && ((char)(buffer[0x19+i]) != '\0'); i++);
                            byte[] bytes_Mask = new byte[i];
                            Arrays.fill(bytes_IP, (byte) 0);
                            System.arraycopy(buffer,0x19, bytes_Mask, 0, i);
                          String szMask;
                          try {
                              szMask = new String(bytes_Mask, "GBK");
                          } catch (UnsupportedEncodingException e) {
                              szMask = new String(bytes_Mask);
                          }
                          ipConfigInfo.setStrMask(szMask);

                          for (i = 0; i < 16 && ((char)(buffer[0x29+i]) != '\0'); i++);
                            byte[] bytes_Gateway = new byte[i];
                            Arrays.fill(bytes_IP, (byte) 0);
                            System.arraycopy(buffer,0x29, bytes_Gateway, 0, i);
                            String szGateway;
                            try {
                                szGateway = new String(bytes_Gateway, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                szGateway = new String(bytes_Gateway);
                            }
                            ipConfigInfo.setStrGateway(szGateway);

                            for (i = 0; i < 16 && ((char)(buffer[0x39+i]) != '\0'); i++);
                            byte[] bytes_DNS1 = new byte[i];
                            Arrays.fill(bytes_IP, (byte) 0);
                            System.arraycopy(buffer,0x39, bytes_DNS1, 0, i);
                            String szDNS1;
                            try {
                                szDNS1 = new String(bytes_DNS1, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                szDNS1 = new String(bytes_DNS1);
                            }
                            ipConfigInfo.setStrDNS1(szDNS1);

                            for (i = 0; i < 16 && ((char)(buffer[0x49+i]) != '\0'); i++);
                            byte[] bytes_DNS2 = new byte[i];
                            Arrays.fill(bytes_IP, (byte) 0);
                            System.arraycopy(buffer,0x49, bytes_DNS2, 0, i);
                            String szDNS2;
                            try {
                                szDNS2 = new String(bytes_DNS2, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                szDNS2 = new String(bytes_DNS2);
                            }
                            ipConfigInfo.setStrDNS2(szDNS2);
                        }else
                        {
                        	ipConfigInfo.setDisableDHCP(false);
                            ipConfigInfo.setStrDNS1(null);
                            ipConfigInfo.setStrDNS2(null);
                            ipConfigInfo.setStrIP(null);
                            ipConfigInfo.setStrGateway(null);
                        	ipConfigInfo.setStrMask(null);
                        }
                    }
                } else if (nResultCmd == -100) {
                    ipConfigInfo.setnResult(-275);
                }
            }
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (sSocket != null) {
                    sSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }
        return ipConfigInfo;
	}
	
	/**
	 * Sends a Wi-Fi change through the MR server in a 256-byte request with command 120 and
	 * returns 256 only for reply command 220 with the value 1001. setNetworkWithBSSID calls it for
	 * old-protocol devices with the domain, port, null, 0, user name, converted password and
	 * device id. The encryption mode follows as nWifi, then the SSID as strName and the Wi-Fi
	 * password as strWifi.
	 */
	public static NetworkConfigInfo setNetworkConfig3(String strIPcamID, int devPort, String szpwd, int mrPort, String strUserName,
			String strUserPassword, int device_id, int nWifi, String strName, String strWifi) {
		NetworkConfigInfo networkConfigInfo = new NetworkConfigInfo();
		networkConfigInfo.setnResult(-257);
		int[] result = new int[0];
		// The empty result array goes to the five-argument connectToMRServer; its contents are
		// never read back here.
		Socket sSocket = Functions.connectToMRServer(null, mrPort, 8000, device_id,result);
		if (sSocket == null) {
			return networkConfigInfo;
		}else {
            boolean bResult = true;
            InputStream is = null;
            OutputStream os = null;
            
            try
            {
                if(!sSocket.isConnected()){
                    return networkConfigInfo;
                }
                
                os = sSocket.getOutputStream();
                is = sSocket.getInputStream();
            } catch (IOException e) {
                bResult = false;
            }
            if(!bResult){
                return networkConfigInfo;
            }
            
            // Layout: 120 at 0, OS type at 4, strIPcamID from 8, devPort at 58, the user name from
            // 62 and the plain password from 94. nWifi goes at 126, strName as UTF-8 from 130
            // (0x82), strWifi as GBK from 194 (0xc2) and the device id at 226 (0xe2). That leaves
            // 64 bytes for strName and 32 for strWifi.
            Arrays.fill(buffer, (byte) 0);
            Functions.IntToBytes(120, buffer, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, buffer, 4);
            if (strIPcamID != null) {
                System.arraycopy(strIPcamID
                        .getBytes(), 0, buffer, 8, strIPcamID
                        .getBytes().length);
            }
            Functions.IntToBytes(devPort, buffer, 58);
            if (strUserName != null) {
                System.arraycopy(strUserName
                        .getBytes(), 0, buffer, 62, strUserName
                        .getBytes().length);
            }
            if (strUserPassword != null) {
                System.arraycopy(strUserPassword
                        .getBytes(), 0, buffer, 94, strUserPassword
                        .getBytes().length);
            }
            Functions.IntToBytes(nWifi, buffer, 0x7e);
            byte[] bytes_srcNameStr;
            // strName is encoded as UTF-8 and strWifi below as GBK. Changing either encoding
            // changes the bytes the device receives.
            if (strName != null) {
                try {
                	bytes_srcNameStr = strName.getBytes(
                            "UTF-8");
                } catch (UnsupportedEncodingException e) {
                	bytes_srcNameStr = strName.getBytes();
                }
                
            } else {
            	bytes_srcNameStr = null;
            }
            if (bytes_srcNameStr != null) {
                System.arraycopy(bytes_srcNameStr, 0, buffer, 0x82,
                		bytes_srcNameStr.length);
            }
            if (strWifi != null) {
                try {
                	bytes_srcNameStr = strWifi.getBytes(
                            "GBK");
                } catch (UnsupportedEncodingException e) {
                	bytes_srcNameStr = strWifi.getBytes();
                }

            } else {
            	bytes_srcNameStr = null;
            }
            if (bytes_srcNameStr != null) {
                System.arraycopy(bytes_srcNameStr, 0, buffer, 0xc2,
                		bytes_srcNameStr.length);
            }
            Functions.IntToBytes(device_id, buffer, 0xe2);
            try {
                os.write(buffer, 0, 256);
                os.flush();
            } catch (IOException e) {
                if (os != null)
                    try {
                        os.close();
                    } catch (IOException ex) {
                    }
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException ex) {
                    }
                try {
                    sSocket.close();
                } catch (IOException ex) {
                }
                sSocket = null;
                is = null;
                os = null;
                
            }
            
            // Uses the same five-second wait for a whole 412-byte reply as the other relay calls.
            // A failed send has already set is to null, which skips the wait.
            Arrays.fill(buffer, (byte) 0);
            bResult = false;
            for (int i = 0; is != null && i < 5; i++) {
                try {
                    if (is.available() < buffer.length) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    } else {
                        is.read(buffer, 0, buffer.length);
                        bResult = true;
                        break;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    break;
                }
            }
            if (bResult) {
                int nResultCmd = Functions.BytesToInt(buffer, 0);
                int nResultValue = Functions.BytesToInt(buffer, 4);
                int nDesc = Functions.BytesToInt(buffer, 8);
                // Success needs both command 220 and value 1001. Any other reply, whatever its
                // command, is classified only by the detail at 8: 1011 gives -260, 1012 gives
                // -261, 1013 gives -259, 1015 gives -264, 1016 gives -265 and 1017 gives -263. An
                // unlisted detail leaves -257.
                if (nResultCmd == 220 && nResultValue == 1001) {
                	networkConfigInfo.setnResult(256);
                } else {
                    
                    switch (nDesc) {
                        case 1011: {
                        	networkConfigInfo.setnResult(-260);
                        }
                        break;
                        case 1012: {
                        	networkConfigInfo.setnResult(-261);
                        }
                        break;
                        case 1013: {
                        	networkConfigInfo.setnResult(-259);
                        }
                        break;
                        case 1015: {
                        	networkConfigInfo.setnResult(-264);
                        }
                        break;
                        case 1016: {
                        	networkConfigInfo.setnResult(-265);
                        }
                        break;
                        case 1017: {
                        	networkConfigInfo.setnResult(-263);
                        }
                        break;
                        default: {

                        }
                    }
                }
            }
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (sSocket != null) {
                    sSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }
    return networkConfigInfo;
	}
    /**
     * 412-byte buffer shared by the old-protocol direct requests, setNetworkConfig2,
     * getWifiListFromServer, getNetworkConfig, setIPConfig's relay path and setNetworkAP.
     * setNetworkAP sends and reads its full length. The others send 256 or 412 bytes of it and
     * read 412.
     */
    public static byte[] packetBuffer = new byte[412];
    /**
     * 256-byte buffer for the new-protocol direct exchanges: searchWifiList, getIPConfig,
     * getNetworkConfig, setIPConfig, setNetworkConfig and setNetworkWithBSSID. Every request built
     * in it starts with a command at 0, an int at 4, the byte 1 at 8 and the login handle at 9.
     */
    public static byte[] commandBuffer = new byte[256];

    // <网络配置>
    // Connects to the device, sends a Wi-Fi search request, reads the replies and collects the networks found.
    public static List<WifiInfo> searchWifiList(String strRemoteIP, int nPort, LoginHandle loginHandle, int nChannelCount) {
        // Returns the collected list, or null when nothing was collected. The direct connection is
        // retried up to 55 times while running stays true. getVisibleWifiListFormDevice passes the
        // device id as nChannelCount and falls back to getWifiListFromServer when the result is
        // null or empty.
        LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: start " + strRemoteIP + " " + nPort);
        Socket sSocket = null;
        OutputStream oOutputStream = null;
        InputStream iInputStream = null;
        ArrayList<WifiInfo> wifiInfos = new ArrayList<>();
        int nReplyWifiCount = 0;
        boolean bReaderSuccess = true;

        final int iConnectMaxCount = 55;
        int iQuestCount = iConnectMaxCount;
        // The outer loop ends after 55 connections, once the last reply has been read
        // (bReaderSuccess cleared), or when running turns false. An exception inside an attempt is
        // printed and counts as one used attempt.
        while (iQuestCount > 0 && bReaderSuccess && running) {
            --iQuestCount;
            // Attempt number counted from 1; it is used only in the log line.
            int nQuestCount = iConnectMaxCount - iQuestCount;
            try {
                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: nQuestCount = " + nQuestCount);
                sSocket = Functions.connectToServer(strRemoteIP, nPort, 2000);
                if (sSocket == null) {
                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: sSocket == null --> " + strRemoteIP + " " + nPort);
                    // With no socket, MR mode gives up at once while direct mode goes to the next
                    // attempt without pausing. The finally block still runs on continue but finds
                    // nothing to close.
                    if (loginHandle.isMRMode()) {
                        break;
                    } else {
                        continue;
                    }
                }
                boolean bFinish_tmp = false;
                // Gives a connection that is still completing up to three checks, 50 ms apart,
                // before the attempt is abandoned.
                for (int i = 0; i < 3; ++i) {
                    if (sSocket.isConnected()) {
                        bFinish_tmp = true;
                        break;
                    } else {
                        Thread.sleep(50L);
                    }
                }
                if (bFinish_tmp) {
                    oOutputStream = sSocket.getOutputStream();
                    iInputStream = sSocket.getInputStream();
                }
                // The streams are set only when the connection check passed, and both were set to
                // null at the end of any earlier attempt. A failed check therefore skips straight
                // to closing.
                if (oOutputStream != null && iInputStream != null) {
                    // Request in the first 256 bytes: 310 at 0, nChannelCount at 4, the byte 1 at
                    // 8 and the login handle at 9. The buffer is cleared after sending so that
                    // parsing never sees request bytes.
                    Arrays.fill(commandBuffer, (byte) 0);
                    int nIndex = 0;
                    int nCmd = 310;
                    Functions.IntToBytes(nCmd, commandBuffer, nIndex);
                    nIndex += 4;
                    Functions.IntToBytes(nChannelCount, commandBuffer, nIndex);
                    nIndex += 4;
                    commandBuffer[nIndex] = 1;
                    nIndex += 1;
                    Functions.IntToBytes(loginHandle.getlHandle(), commandBuffer, nIndex);
                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: write NV_IPC_WIFI_SEARCH_REQUEST_EX cmd = " + nCmd);
                    oOutputStream.write(commandBuffer, 0, 256);
                    oOutputStream.flush();
                    Arrays.fill(commandBuffer, (byte) 0);
                    // nWaitCount_tmp1 allows 40 empty polls of 200 ms (about 8 seconds) before
                    // each reply and is reset to 40 after every read. nWaitCount_tmp_tmp1 allows
                    // at most 20 replies with command 510 on this connection before the loop gives
                    // up.
                    int nWaitCount_tmp1 = 40;
                    int nWaitCount_tmp_tmp1 = 20;
                    while (running) {
                        boolean bReplyCommand_tmp_tmp = false;
                        while (running && nWaitCount_tmp1 > 0 && nWaitCount_tmp_tmp1 > 0) {
                            int readSize_tmp = iInputStream.available();
                            LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: reader available = " + readSize_tmp);
                            // A reply is taken only when a whole 256 bytes are waiting; otherwise
                            // the loop sleeps and uses up one poll.
                            if (readSize_tmp < 256) {
                                Thread.sleep(200L);
                                --nWaitCount_tmp1;
                                continue;
                            }
                            readSize_tmp = iInputStream.read(commandBuffer, 0, 256);
                            LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: reader readSize = " + readSize_tmp);
                            bReplyCommand_tmp_tmp = true;
                            nWaitCount_tmp1 = 40;
                            break;

                        }
                        // When no reply arrived before either counter ran out or running was
                        // cleared, the loop ends and the connection is closed.
                        if (bReplyCommand_tmp_tmp) {
                            nCmd = Functions.BytesToInt(commandBuffer, 0);
                            nReplyWifiCount = Functions.BytesToInt(commandBuffer, 4);
                            LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: read header cmd = " + nCmd + " count = " + nReplyWifiCount);
                            if (nCmd == 510) {
                                // this reply uses up one of the read attempts
                                --nWaitCount_tmp_tmp1;
                                continue;
                            }
                            // Command 410 with a positive total carries one network. Offset 8
                            // holds its zero-based index, and adding 1 turns it into a count to
                            // compare with the total at 4. Layout: short name up to 20 bytes from
                            // 12, two ints at 32 and 36, security type at 40, display name up to
                            // 64 bytes from 44, and a password up to 128 bytes from 108 for
                            // security type 1 only.
                            if (nReplyWifiCount > 0 && nCmd == 410) {
                                int nGetWifiCount = Functions.BytesToInt(commandBuffer, 8);
                                nGetWifiCount += 1;
                                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: nGetWifiCount = " + nGetWifiCount);
                                int nOffset = 12;
                                final int nSSIDMaxLength = 20;
                                int nSSIDLength = 0;
                                // Each text field ends at its first zero byte or at its maximum
                                // width, whichever comes first. A field that fills its whole width
                                // is taken in full.
                                for (; nSSIDLength < nSSIDMaxLength; ++nSSIDLength) {
                                    if ((char) commandBuffer[nOffset + nSSIDLength] == '\0') {
                                        break;
                                    }
                                }
                                byte[] sSIDBuffer = new byte[nSSIDLength];
                                Arrays.fill(sSIDBuffer, (byte) 0);
                                System.arraycopy(commandBuffer, nOffset, sSIDBuffer, 0, nSSIDLength);
                                nOffset += nSSIDMaxLength;
                                int nSignal1 = Functions.BytesToInt(commandBuffer, nOffset);
                                nOffset += 4;
                                int nSignal2 = Functions.BytesToInt(commandBuffer, nOffset);
                                nOffset += 4;
                                int nSecurity = Functions.BytesToInt(commandBuffer, nOffset);
                                nOffset += 4;
                                final int nConstMaxSecurityLength = 64;
                                int nSecurityStringLength = 0;
                                for (; nSecurityStringLength < nConstMaxSecurityLength; ++nSecurityStringLength) {
                                    if ((char) commandBuffer[nOffset + nSecurityStringLength] == '\0') {
                                        break;
                                    }
                                }
                                byte[] sSSIDNoUtf8 = new byte[nSecurityStringLength];
                                Arrays.fill(sSSIDNoUtf8, (byte) 0);
                                System.arraycopy(commandBuffer, nOffset, sSSIDNoUtf8, 0, nSecurityStringLength);
                                nOffset += nConstMaxSecurityLength;
                                String strWifiPassword = null;
                                // the password field is read only when nSecurity is 1
                                if (nSecurity == 1) {
                                    int nPasswordLength = 0;
                                    for (; nPasswordLength < nConstMaxSecurityLength * 2; ++nPasswordLength) {
                                        if ((char) commandBuffer[nOffset + nPasswordLength] == '\0') {
                                            break;
                                        }
                                    }
                                    byte[] sPasswordBuffer = new byte[nPasswordLength];
                                    Arrays.fill(sPasswordBuffer, (byte) 0);
                                    System.arraycopy(commandBuffer, nOffset, sPasswordBuffer, 0, nPasswordLength);
                                    strWifiPassword = new String(sPasswordBuffer);
                                }
                                // The short name is decoded with the default charset. The display
                                // name is decoded as GBK only for the log and as UTF-8 for the
                                // stored value; the default charset is used only if the runtime
                                // rejects those names.
                                String strSSID = new String(sSIDBuffer);
                                String strDecodeName;
                                try{
                                    String gbk = new String(sSSIDNoUtf8,"GBK");
                                    LogUtils.i("getWifiList-->getNetwordWifiServerEXV2","strSSID_gbk = "+gbk);
                                    String utf8 = new String(sSSIDNoUtf8,"UTF-8");
                                    LogUtils.i("getWifiList-->getNetwordWifiServerEXV2","strSSID_utf_8 = "+utf8);
                                    strDecodeName = utf8;
                                }catch (UnsupportedEncodingException e1) {
                                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: UnsupportedEncodingException = " + e1.toString());
                                    strDecodeName = new String(sSSIDNoUtf8);
                                }

                                // The flag stays true unless the decoded display name is empty.
                                // Entries with an empty name are skipped, but they still count
                                // toward the completion test below because the index comes from
                                // the packet.
                                boolean b_strSSID_utf_8_isEmpty = true;
                                if (strDecodeName.equals("")){
                                    b_strSSID_utf_8_isEmpty = false;
                                    LogUtils.i("DeviceNetworkSettingEX","getWifiList-->getNetwordWifiServerEXV2\u3002strSSID_utf_8:\u7a7a\u4e86");
                                }
                                if (b_strSSID_utf_8_isEmpty) {
                                    WifiInfo wifiInfo = new WifiInfo(
                                            strSSID,
                                            nSignal1,
                                            nSignal2,
                                            nSecurity,
                                            strDecodeName,
                                            strWifiPassword
                                    );
                                    wifiInfos.add(wifiInfo);
                                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServerEXV2: add = " + wifiInfo.toString());
                                }
                                // Worked stop: a total of 5 ends after the reply with index 4,
                                // since 4 + 1 = 5. The second test stops at a count of 30 (20 +
                                // 10) even when the total is larger.
                                if (nReplyWifiCount == nGetWifiCount || nGetWifiCount >= nSSIDMaxLength + 10) {
                                    // all replies read: no further connection attempts
                                    bReaderSuccess = false;
                                    break;
                                }
                            } else {
                                // Any other command, or a total of zero, ends this connection. The
                                // outer loop then reconnects and sends a new request unless the
                                // attempts are used up or running was cleared.
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // The streams are set to null after closing so the finally block does not close
                // them again. The socket variable keeps its value, so finally passes it to
                // closeSocket a second time.
                IOManager.closeSocket(sSocket);
                if (oOutputStream != null) {
                    oOutputStream.close();
                    oOutputStream = null;
                }
                if (iInputStream != null) {
                    iInputStream.close();
                    iInputStream = null;
                }
                // Pauses 150 ms before the next attempt only while nothing has been collected. The
                // list is kept across attempts, so later attempts add to what earlier ones
                // gathered.
                if (wifiInfos.isEmpty()) {
                    Thread.sleep(150L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (sSocket != null) {
                        IOManager.closeSocket(sSocket);
                    }
                    if (oOutputStream != null) {
                        oOutputStream.close();
                        oOutputStream = null;
                    }
                    if (iInputStream != null) {
                        iInputStream.close();
                        iInputStream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty result becomes null, which getVisibleWifiListFormDevice tests when choosing the
        // relay path.
        if (wifiInfos.isEmpty()) {
            return null;
        }
        return wifiInfos;
    }
    public static byte[] g_byCmd = new byte[256];
    public static boolean g_bStop = false;
    /**
     * 412-byte buffer for setIPConfigMRServer and setNetworkMRServerEx. The request occupies its
     * first 256 bytes, and the reply is read back into all 412 after the array is cleared.
     */
    public static byte[] g_byREV = new byte[412];

    /**
     * MR服务器设置设备IP
     *
     * @param userName           用户名
     * @param userID             用户ID
     * @param devicePassword     设备密码
     * @return 返回一个 IP 设置信息对象
     */
    public static IPConfigInfo setIPConfigMRServer(String userName, int userID, String ownerSign, int nMRServerIndex,
                                                   String strHostSign, String devicePassword, int _4GPassword) {
        // Fetches the device's IP configuration through the MR server with an encrypted password
        // token. It sends command 880 and parses reply 242 with the same field positions as
        // getIPConfig2. getIPConfig calls it with the domain as userName, the port as userID, null
        // and 0 for ownerSign and nMRServerIndex, the user name as strHostSign, the converted
        // password and the device id as _4GPassword.
        InputStream in = null;
        OutputStream out = null;
        IPConfigInfo cmdInfo = new IPConfigInfo();
        cmdInfo.setnResult(-257);
        Socket sSocket = null;
        // sSocket is still null, so a null socket is the first argument. nMRServerIndex, the 8000
        // timeout argument and the device id carried by _4GPassword follow.
        sSocket = Functions.connectToMRServer(sSocket, nMRServerIndex,
                8000, _4GPassword);
        // 判断socket 是否已连接
        if (sSocket == null) {
            return cmdInfo;
        }
        boolean isConnectOK = false;
        try {
            if (sSocket.isConnected()) {
                out = sSocket.getOutputStream();
                in = sSocket.getInputStream();
                isConnectOK = true;
            } else {
                return cmdInfo;
            }
        } catch (IOException e) {
            isConnectOK = false;
        }
        if (isConnectOK) {
            // 构造命令包，并发送 Socket
            Arrays.fill(g_byREV, (byte) 0);
            // Header: 880 at 0, OS type at 4, userName from 8, userID at 58 (50 + 8) and
            // strHostSign from 62.
            Functions.IntToBytes(880, g_byREV, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, g_byREV, 4);
            if (userName != null) {
                System.arraycopy(userName.getBytes(), 0, g_byREV, 8,
                        userName.getBytes().length);
            }
            Functions.IntToBytes(userID, g_byREV, 50 + 8);
            if (strHostSign != null) {
                System.arraycopy(strHostSign.getBytes(), 0, g_byREV, 62,
                        strHostSign.getBytes().length);
            }
            // 生成随机密码(16位随机字符串)
            byte[] destBuffer = new byte[112];
            // The 112-byte zero token keeps that value if the password is null or encryption
            // throws. Its bytes after the first 12 are copied from 134 in either case, which for
            // the zero token means 100 zero bytes.
            Arrays.fill(destBuffer, (byte) 0);
            if (devicePassword != null) {
                // Marker bytes at 94 to 97 (86 + 8). Written in decimal after the first, they
                // equal the 0x7f, 0x6f, 0x5f, 0x64 marker that setIPConfig2 writes. The random 16
                // characters follow at 98 and the first 12 encrypted bytes at 114.
                g_byREV[86 + 8] = 0x7f;
                g_byREV[86 + 8 + 1] = 111;
                g_byREV[86 + 8 + 2] = 95;
                g_byREV[86 + 8 + 3] = 100;
                String strRandom = Functions.getCharAndNumr(16);
                System.arraycopy(strRandom.getBytes(), 0, g_byREV, 86 + 8 + 4,
                        strRandom.getBytes().length);
                try {
                    byte[] bytePassword = devicePassword.getBytes();
                    byte[] byteRandom = LoginHelper.sRandomKey.getBytes();
                    byte[] buffer = Functions.encrypt(bytePassword, byteRandom);
                    destBuffer = Functions.encrypt(buffer, strRandom.getBytes());
                    System.arraycopy(destBuffer, 0, g_byREV, 86 + 8 + 4 + 16, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // _4GPassword goes at 126 and the value 142 at 130, then the token remainder from 134.
            // Worked offsets: 86 + 8 + 32 = 126, plus 4 gives 130, plus 4 gives 134.
            Functions.IntToBytes(_4GPassword, g_byREV, 86 + 8 + 32);
            Functions.IntToBytes(142, g_byREV, 86 + 8 + 32 + 4);
            System.arraycopy(destBuffer, 12, g_byREV, 86 + 8 + 32 + 4 + 4, destBuffer.length - 12);
            // On a write failure the three handles are closed and set to null. A null in stops the
            // read loop before its first pass, so the result stays -257.
            try {
                // 发送命令包至 MR 服务器
                out.write(g_byREV, 0, 256);
                out.flush();
            } catch (IOException e1) {
                /*
                 * 销毁流与连接
                 */
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {

                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                    }
                }
                try {
                    sSocket.close();
                } catch (IOException e) {
                }
                // 赋空
                out = null;
                in = null;
                sSocket = null;
            }
            Arrays.fill(g_byREV, (byte) 0);
            // 等待 MR 服务器响应
            boolean bReadOK = false;
            // 等待返回信息
            for (int i = 0; in != null && i < 5; i++) {
                try {
                    // Reads only once all 412 bytes are available; otherwise it sleeps one second,
                    // for up to five checks. An IOException ends the waiting without a result.
                    if (in.available() >= 412) {
                        in.read(g_byREV, 0, 412);
                        bReadOK = true;
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            // These stay 0 when nothing was read. No read means the switch is skipped and -257 is
            // returned.
            int nResultCmd = 0;
            int nResultValue = 0;
            int nResultDesc = 0;
            if (bReadOK) {
                nResultCmd = Functions.BytesToInt(g_byREV, 0);
                nResultValue = Functions.BytesToInt(g_byREV, 0 + 4);
                // Only reply 242 is parsed, and changeMRParam is called before the value is
                // checked. -100 maps to -275, and any other command keeps -257.
                switch (nResultCmd) {
                    case 242:// 设置 IP
                        // 即为回执设置的命令
                        Functions.changeMRParam(_4GPassword, false);
                        if (nResultValue == 1001) {
                            // 请求成功
                            cmdInfo.setnResult(256);
                            // Byte 8 equal to 1 marks a static address. The five addresses then
                            // follow in 16-byte GBK slots at 9, 25, 41, 57 and 73, each cut at its
                            // first zero byte. Any other flag value sets all five to null.
                            if (g_byREV[8] == 1) {
                                cmdInfo.setDisableDHCP(true);
                                // ipconfig,g_byRev+9,16
                                int nIPLen = 0;
                                for (nIPLen = 0; nIPLen < 16; nIPLen++) {
                                    if ((char) g_byREV[9 + nIPLen] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bIPConfig = new byte[nIPLen];
                                Arrays.fill(bIPConfig, (byte) 0);
                                System.arraycopy(g_byREV, 9, bIPConfig, 0, nIPLen);
                                try {
                                    String strIPConfig = new String(bIPConfig, "GBK");
                                    cmdInfo.setStrIP(strIPConfig);
                                } catch (UnsupportedEncodingException e) {
                                    cmdInfo.setStrIP(new String(bIPConfig));
                                }
                                // MaskConfig,g_byRev+25,16
                                int nMaskLen = 0;
                                for (nMaskLen = 0; nMaskLen < 16; nMaskLen++) {
                                    if ((char) g_byREV[25 + nMaskLen] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bMaskConfig = new byte[nMaskLen];
                                Arrays.fill(bIPConfig, (byte) 0);
                                System.arraycopy(g_byREV, 25, bMaskConfig, 0,
                                        nMaskLen);
                                try {
                                    String strMask = new String(bMaskConfig, "GBK");
                                    cmdInfo.setStrMask(strMask);
                                } catch (UnsupportedEncodingException e) {
                                    cmdInfo.setStrMask(new String(bMaskConfig));
                                }
                                // GateWayConfig,g_byRev+41,16
                                int nGateWayLen = 0;
                                for (nGateWayLen = 0; nGateWayLen < 16; nGateWayLen++) {
                                    if ((char) g_byREV[41 + nGateWayLen] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bGateWayConfig = new byte[nGateWayLen];
                                Arrays.fill(bIPConfig, (byte) 0);
                                System.arraycopy(g_byREV, 41, bGateWayConfig, 0,
                                        nGateWayLen);
                                try {
                                    String strGateWay = new String(bGateWayConfig, "GBK");
                                    cmdInfo.setStrGateway(strGateWay);
                                } catch (UnsupportedEncodingException e) {
                                    cmdInfo.setStrGateway(new String(bGateWayConfig));
                                }
                                // DNS1Config,g_byRev+57,16
                                int nDNS1Len = 0;
                                for (nDNS1Len = 0; nDNS1Len < 16; nDNS1Len++) {
                                    if ((char) g_byREV[57 + nDNS1Len] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bDNS1Config = new byte[nDNS1Len];
                                Arrays.fill(bIPConfig, (byte) 0);
                                System.arraycopy(g_byREV, 57, bDNS1Config, 0,
                                        nDNS1Len);
                                try {
                                    String strDNS1 = new String(bDNS1Config, "GBK");
                                    cmdInfo.setStrDNS1(strDNS1);
                                } catch (UnsupportedEncodingException e) {
                                    cmdInfo.setStrDNS1(new String(bDNS1Config));
                                }
                                // DNS2Config,g_byRev+73,16
                                int nDNS2Len = 0;
                                for (nDNS2Len = 0; nDNS2Len < 16; nDNS2Len++) {
                                    if ((char) g_byREV[73 + nDNS2Len] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bDNS2Config = new byte[nDNS2Len];
                                Arrays.fill(bIPConfig, (byte) 0);
                                System.arraycopy(g_byREV, 73, bDNS2Config, 0,
                                        nDNS2Len);
                                try {
                                    String strDNS2 = new String(bDNS2Config, "GBK");
                                    cmdInfo.setStrDNS2(strDNS2);
                                } catch (UnsupportedEncodingException e) {
                                    cmdInfo.setStrDNS2(new String(bDNS2Config));
                                }
                            } else {
                                cmdInfo.setDisableDHCP(false);
                                cmdInfo.setStrDNS1(null);
                                cmdInfo.setStrDNS2(null);
                                cmdInfo.setStrIP(null);
                                cmdInfo.setStrGateway(null);
                                cmdInfo.setStrMask(null);
                            }
                        } else {
                            // The detail code is the int at offset 8, copied into its own
                            // four-byte array before conversion. 1011, 1012 and 1013 give -260,
                            // -261 and -259; other codes keep -257.
                            byte[] byDesc = new byte[4];
                            byDesc[0] = g_byREV[8 + 0];
                            byDesc[1] = g_byREV[8 + 1];
                            byDesc[2] = g_byREV[8 + 2];
                            byDesc[3] = g_byREV[8 + 3];
                            nResultDesc = Functions.BytesToInt(byDesc, 0);
                            switch (nResultDesc) {
                                case 1011:
                                    cmdInfo.setnResult(-260);
                                    break;
                                case 1012:
                                    cmdInfo.setnResult(-261);
                                    break;
                                case 1013:
                                    cmdInfo.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case -100:
                        cmdInfo.setnResult(-275);
                        break;
                    default:
                        break;
                }
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (sSocket != null) {
                    sSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return cmdInfo;
        } else {
            return cmdInfo;
        }
    }

    /**
     * Sends a Wi-Fi change through the MR server with the encrypted password token and returns 256
     * when the reply is command 220 with value 1001. setNetworkConfig and setNetworkWithBSSID call
     * it with the domain, port, null, 0, user name, converted password and device id. The network
     * or encryption type follows as manufacturer_set, the SSID as setting_data_owner_name and the
     * Wi-Fi password as setting_data_network_essid.
     */
    public static NetworkConfigInfo setNetworkMRServerEx(
            String userName,
            int userID,
            String ownerSign,
            int nMRServerIndex,
            String strHostSign,
            String devicePassword,
            int _4GPassword,
            int manufacturer_set,
            String setting_data_owner_name,
            String setting_data_network_essid
    ) {
        LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordMRServerEX");
        OutputStream out = null;
        InputStream in = null;
        boolean isConnectOK = false;
        NetworkConfigInfo cmdInfo = new NetworkConfigInfo();
        cmdInfo.setnResult(-257);
        // An empty array is passed to connectToMRServer; nothing here reads it back.
        int[] nConnectResult = {};
        Socket sSocket = null;
        sSocket = Functions.connectToMRServer(sSocket, nMRServerIndex,
                8000, _4GPassword, nConnectResult);
        // 判断socket 是否已连接
        if (sSocket == null) {
            LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordMRServerEX -> sSocket == null");
            return cmdInfo;
        }

        try {
            if (sSocket.isConnected()) {
                out = sSocket.getOutputStream();
                in = sSocket.getInputStream();
                isConnectOK = true;
            } else {
                return cmdInfo;
            }
        } catch (IOException e) {
            LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordMRServerEX -> exception: " + e.toString());
            isConnectOK = false;
        }
        DebugUtils.logInfo("run: setNetwordMRServerEX -> isConnectOK = ", isConnectOK, "DeviceNetworkSettingEX");
        if (isConnectOK) {
            // 构造命令包，并发送 Socket
            Arrays.fill(g_byREV, (byte) 0);
            // Uses the same header and token positions as setIPConfigMRServer, with command 120:
            // userName from 8, userID at 58, strHostSign from 62, the marker at 94, the random
            // string at 98 and the first 12 encrypted bytes at 114.
            Functions.IntToBytes(120, g_byREV, 0);
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, g_byREV, 4);
            if (userName != null) {
                System.arraycopy(userName.getBytes(), 0, g_byREV, 8,
                        userName.getBytes().length);
            }
            Functions.IntToBytes(userID, g_byREV, 50 + 8);
            if (strHostSign != null) {
                System.arraycopy(strHostSign.getBytes(), 0, g_byREV, 62,
                        strHostSign.getBytes().length);
            }
            // 生成随机密码(16位随机字符串)
            byte[] destBuffer = new byte[112];
            Arrays.fill(destBuffer, (byte) 0);
            if (devicePassword != null) {
                g_byREV[86 + 8] = 0x7f;
                g_byREV[86 + 8 + 1] = 111;
                g_byREV[86 + 8 + 2] = 95;
                g_byREV[86 + 8 + 3] = 100;
                String strRandom = Functions.getCharAndNumr(16);
                System.arraycopy(strRandom.getBytes(), 0, g_byREV, 86 + 8 + 4,
                        strRandom.getBytes().length);
                try {
                    byte[] bytePassword = devicePassword.getBytes();
                    byte[] byteRandom = LoginHelper.sRandomKey.getBytes();
                    byte[] buffer = Functions.encrypt(bytePassword, byteRandom);
                    destBuffer = Functions.encrypt(buffer, strRandom.getBytes());
                    System.arraycopy(destBuffer, 0, g_byREV, 86 + 8 + 4 + 16, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // manufacturer_set goes at 126, the owner name as UTF-8 from 130, the network name as
            // GBK from 194, _4GPassword at 226 and the token remainder from 230. Worked offset: 86
            // + 8 + 32 + 4 + 64 + 32 = 226. These are the same positions setNetworkConfig3 uses
            // for its type, name, second string and device id.
            Functions.IntToBytes(manufacturer_set, g_byREV, 86 + 8 + 32);

            // A null string leaves its slot zero, because the copy happens only when bytes were
            // produced.
            byte[] b_owner_name = null;
            if (setting_data_owner_name != null) {
                try {
                    b_owner_name = setting_data_owner_name.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    b_owner_name = setting_data_owner_name.getBytes();
                }
            }
            if (b_owner_name != null) {
                System.arraycopy(b_owner_name, 0, g_byREV, 86 + 8 + 32 + 4, b_owner_name.length);
            }

            byte[] b_wifi_name = null;
            if (setting_data_network_essid != null) {
                try {
                    b_wifi_name = setting_data_network_essid.getBytes("GBK");
                } catch (UnsupportedEncodingException e1) {
                    b_wifi_name = setting_data_network_essid.getBytes();
                }
            }
            if (b_wifi_name != null) {
                System.arraycopy(b_wifi_name, 0, g_byREV, 86 + 8 + 32 + 4 + 64, b_wifi_name.length);
            }

            Functions.IntToBytes(_4GPassword, g_byREV, 86 + 8 + 32 + 4 + 64 + 32);
            System.arraycopy(destBuffer, 12, g_byREV, 86 + 8 + 32 + 4 + 64 + 32 + 4, destBuffer.length - 12);

            try {
                // 发送命令包至 MR 服务器
                LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordMRServerEX -> writer");
                out.write(g_byREV, 0, 256);
                out.flush();
            } catch (IOException e1) {
                /*
                 * 销毁流与连接
                 */
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {

                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                    }
                }
                try {
                    sSocket.close();
                } catch (IOException e) {
                }
                // 赋空
                out = null;
                in = null;
                sSocket = null;
            }
            Arrays.fill(g_byREV, (byte) 0);
            // 等待 MR 服务器响应
            boolean bReadOK = false;
            // 等待返回信息
            for (int i = 0; in != null && i < 12; i++) {
                try {
                    if (in.available() >= 412) {
                        in.read(g_byREV, 0, 412);
                        bReadOK = true;
                        break;
                    }

                    try {
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            DebugUtils.logInfo("run: setNetwordMRServerEX -> bReadOK = ", bReadOK, "DeviceNetworkSettingEX");
            int nResultCmd = 0;
            int nResultValue = 0;
            int nResultDesc = 0;
            if (bReadOK) {
                nResultCmd = Functions.BytesToInt(g_byREV, 0);
                nResultValue = Functions.BytesToInt(g_byREV, 0 + 4);
                nResultDesc = Functions.BytesToInt(g_byREV, 0 + 4 + 4);
                LogHelper.log(LogHelper.buildMessage("run: setNetwordMRServerEX -> nResultCmd = ", nResultCmd, "\nnResultValue = ", nResultValue, "\nnResultDesc = "), nResultDesc, "DeviceNetworkSettingEX");
                // 服务器返回的错误描述码映射为结果码
                switch (nResultCmd) {
                    case 220:// 设置 IP
                        // 即为回执设置的命令
                        if (nResultValue == 1001) {
                            cmdInfo.setnResult(256);
                        } else {
                            switch (nResultDesc) {
                                case 1011:
                                    cmdInfo.setnResult(-260);
                                    break;
                                case 1012:
                                    cmdInfo.setnResult(-261);
                                    break;
                                case 1013:
                                    cmdInfo.setnResult(-259);
                                    break;
                                case 1015:
                                    cmdInfo.setnResult(-264);
                                    break;
                                case 1016:
                                    cmdInfo.setnResult(-265);
                                    break;
                                case 1017:
                                    cmdInfo.setnResult(-263);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        switch (nResultDesc) {
                            case 1011:
                                cmdInfo.setnResult(-260);
                                break;
                            case 1012:
                                cmdInfo.setnResult(-261);
                                break;
                            case 1013:
                                cmdInfo.setnResult(-259);
                                break;
                            case 1015:
                                cmdInfo.setnResult(-264);
                                break;
                            case 1016:
                                cmdInfo.setnResult(-265);
                                break;
                            case 1017:
                                cmdInfo.setnResult(-263);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (sSocket != null) {
                    sSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return cmdInfo;
        } else {
            return cmdInfo;
        }
    }

    /**
     * 设置网络
     *
     * @return NetworkConfigInfo 成功则NetworkConfigInfo.getnResult() == 256, 失败则为负数
     */
    public static NetworkConfigInfo setNetworkConfig2(String strServerIP, int nServerPort, String strLoginName, int nLoginType, String strDevID, String strLoginPwd, int nSocketTimeOut) {
        // Reads the device's network setup through the MR server: mode, access-point name and
        // password, Wi-Fi name and password, and device version. getNetworkConfig calls it with
        // the domain as strServerIP, the port, null, 0 for nLoginType, the user name as strDevID,
        // the converted password as strLoginPwd and the device id as nSocketTimeOut. That last
        // value is what connectToMRServer, offset 126 and changeMRParam receive.
        NetworkConfigInfo mResultNetworkConfig = new NetworkConfigInfo();
        mResultNetworkConfig.setnResult(-257);
        int nSize = 0;
        int dwCommand = 111;
        boolean bDataTransOK = false;

        int nTryConnect = 0;

        // nLoginType takes the place where other calls pass an MR port, and nSocketTimeOut the
        // place where they pass the device id.
        Socket mMRServerSocket = Functions.connectToMRServer(null, nLoginType, 8000, nSocketTimeOut); // connect to MR server
        if (mMRServerSocket == null) {
            return mResultNetworkConfig;
        }
        OutputStream mOutputStream = null;
        InputStream mReader = null;

        try {
            if (!mMRServerSocket.isConnected()) {
                return mResultNetworkConfig;
            }
            mOutputStream = mMRServerSocket.getOutputStream();
            mReader = mMRServerSocket.getInputStream();
            bDataTransOK = true; // 指示连接成功
        } catch (IOException e) {
            bDataTransOK = false;
        }

        if (bDataTransOK) {
            // 发送网络配置请求
            nSize = 0;

            // nSize tracks the write position: 111 at 0, OS type at 4, strServerIP from 8 with 50
            // bytes reserved, the port at 58 and strDevID from 62 with 32 bytes reserved, so the
            // token starts at 94.
            Arrays.fill(packetBuffer, (byte) 0);
            Functions.IntToBytes(dwCommand, packetBuffer, nSize);
            nSize += 4;
            Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, nSize); // 传输目标OS类型
            nSize += 4;
            if (null != strServerIP) {
                System.arraycopy(strServerIP.getBytes(), 0, packetBuffer, nSize, strServerIP.getBytes().length);
            }
            nSize += 50;
            Functions.IntToBytes(nServerPort, packetBuffer, nSize);
            nSize += 4;
            if (null != strDevID) {
                System.arraycopy(strDevID.getBytes(), 0, packetBuffer, nSize, strDevID.getBytes().length); // 用户要连接的设备编号
            }
            nSize += 32; // 设备编号预留长度
            // 创建Token数据
            byte[] tokenByte = new byte[112];
            Arrays.fill(tokenByte, (byte) 0);
            // With a null password no marker, random string or encrypted bytes are written, and 94
            // to 125 stay zero.
            if (strLoginPwd != null) {
                // 填充前四个字节
                packetBuffer[nSize] = 0x7f;
                packetBuffer[nSize + 1] = 0x6f;
                packetBuffer[nSize + 2] = 0x5f;
                packetBuffer[nSize + 3] = 0x64;
                nSize += 4;
                // 创建16位随机字符串
                String randomStr = Functions.getCharAndNumr(16);
                // 写入随机字符串
                System.arraycopy(randomStr.getBytes(), 0, packetBuffer, nSize, randomStr.getBytes().length); // 随机数
                nSize += 16;
                try {
                    // 加密密码并写入前12字节
                    byte[] bSrcPassword = strLoginPwd.getBytes();
                    byte[] bEncryptedPassword = Functions.encrypt(bSrcPassword, LoginHelper.sRandomKey.getBytes());
                    tokenByte = Functions.encrypt(bEncryptedPassword, randomStr.getBytes());
                    System.arraycopy(tokenByte, 0, packetBuffer, nSize, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Resetting nSize to 126 puts the next field at a fixed place whether or not the token
            // branch advanced it. With a token, 94 + 4 + 16 = 114, and the 12 encrypted bytes end
            // just before 126 anyway.
            nSize = 126;
            Functions.IntToBytes(nSocketTimeOut, packetBuffer, nSize);
            nSize += 4;
            // The token remainder follows at 130. With the zero token this is 100 zero bytes.
            System.arraycopy(tokenByte, 12, packetBuffer, nSize, tokenByte.length - 12);

            bDataTransOK = true;

            try {
                mOutputStream.write(packetBuffer, 0, 256);
                mOutputStream.flush();
            } catch (IOException e) {
                bDataTransOK = false;
                if (mOutputStream != null) {
                    try {
                        mOutputStream.close();
                    } catch (IOException mE) {
                    }
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                    } catch (IOException mE) {
                    }
                }
                try {
                    mMRServerSocket.close();
                } catch (IOException mE) {
                }
                mOutputStream = null;
                mReader = null;
                mMRServerSocket = null;
            }

            // Unlike most relay readers here, a failed send returns at once with -257, since the
            // handles are already closed.
            if (!bDataTransOK) {
                // 发送失败
                return mResultNetworkConfig;
            }

            Arrays.fill(packetBuffer, (byte) 0);
            nTryConnect = 0;
            bDataTransOK = false;

            // Makes five checks one second apart for a whole 412-byte reply. If fewer bytes are
            // waiting after the last check, -257 is returned without closing the streams again.
            while (nTryConnect < 5) { // 尝试接收数据
                try {
                    int nReadxx = mReader.available(); // 获得可接收字节数
                    if (nReadxx >= 412) { // 如果可接收字节数不小于412
                        mReader.read(packetBuffer, 0, 412); // 接收数据
                        bDataTransOK = true;
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    Thread.sleep(1 * 1000); // 1秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                nTryConnect++;
            }

            if (!bDataTransOK) {
                return mResultNetworkConfig;
            }

    		/* 解析 */
            nSize = 0;
            int cmd = Functions.BytesToInt(packetBuffer, nSize);
            nSize += 4;
            // nCmdSize first holds the result value. It is reused below as the string-length
            // counter and then as the Wi-Fi flag.
            int nCmdSize = Functions.BytesToInt(packetBuffer, nSize);
            nSize += 4;
            // Only reply 211 is parsed. changeMRParam receives the device id value and false
            // before the result value is checked.
            if (cmd == 211) {
                Functions.changeMRParam(nSocketTimeOut, false);
                if (nCmdSize == 1001) {
                    byte[] byUserName;
                    byte[] byPassword;
                    byte[] byWifiName;
                    byte[] byWifiPwd;
                    // 发送成功
                    mResultNetworkConfig.setnResult(256);
                    // Success layout: network mode int at 8, access-point name up to 64 bytes from
                    // 12, its password up to 32 bytes from 76, a flag int at 108, Wi-Fi name up to
                    // 64 bytes from 112, Wi-Fi password up to 32 bytes from 176 and a version byte
                    // at 208. Worked offsets: 12 + 64 = 76, then 76 + 32 = 108.
                    nSize = 8;
                    mResultNetworkConfig.setnMode(Functions.BytesToInt(packetBuffer, nSize));
                    nSize += 4;
                    // AP的名称
                    for (nCmdSize = 0; nCmdSize < 64; nCmdSize++) {
                        if (packetBuffer[nSize + nCmdSize] == '\0') {
                            break;
                        }
                    }
                    byUserName = new byte[nCmdSize];
                    Arrays.fill(byUserName, (byte) 0);
                    System.arraycopy(packetBuffer, nSize, byUserName, 0, nCmdSize);

                    try {
                        mResultNetworkConfig.setStrApName(new String(byUserName, "GBK"));
                    } catch (UnsupportedEncodingException e) { // 编码不支持
                        mResultNetworkConfig.setStrApName(new String(byUserName)); // 调用默认编码方式生成字符串
                    }
                    nSize += 64;
                    // AP的密码
                    for (nCmdSize = 0; nCmdSize < 32; nCmdSize++) {
                        if (packetBuffer[nSize + nCmdSize] == '\0') {
                            break;
                        }
                    }
                    byPassword = new byte[nCmdSize];
                    Arrays.fill(byPassword, (byte) 0);
                    System.arraycopy(packetBuffer, nSize, byPassword, 0, nCmdSize);
                    try {
                        mResultNetworkConfig.setStrApPassword(new String(byPassword, "GBK"));
                    } catch (UnsupportedEncodingException e) {
                        mResultNetworkConfig.setStrApPassword(new String(byPassword)); // 设置密码
                    }
                    nSize += 32; // 跳到下一个字段 nResult

                    nCmdSize = Functions.BytesToInt(packetBuffer, nSize); // 获取nResult
                    // Only 1001 in the flag sets bWifiSet. Otherwise the Wi-Fi name and password
                    // are left unset on the result.
                    if (nCmdSize == 1001) {
                        mResultNetworkConfig.setbWifiSet(true);
                    }
                    if (mResultNetworkConfig.isbWifiSet()) {
                        nSize = 112;
                        for (nCmdSize = 0; nCmdSize < 64; nCmdSize++) { // SSID
                            if (packetBuffer[nSize + nCmdSize] == '\0') {
                                break;
                            }
                        }
                        byWifiName = new byte[nCmdSize];
                        Arrays.fill(byWifiName, (byte) 0);
                        System.arraycopy(packetBuffer, nSize, byWifiName, 0, nCmdSize);
                        try {
                            mResultNetworkConfig.setStrWifiName(new String(byWifiName, "GBK"));
                        } catch (UnsupportedEncodingException e) {
                            mResultNetworkConfig.setStrWifiName(new String(byWifiName));
                        }

                        nSize = 176;
                        for (nCmdSize = 0; nCmdSize < 32; nCmdSize++) {  // Password
                            if (packetBuffer[nSize + nCmdSize] == '\0') {
                                break;
                            }
                        }
                        byWifiPwd = new byte[nCmdSize];
                        Arrays.fill(byWifiPwd, (byte) 0);
                        System.arraycopy(packetBuffer, nSize, byWifiPwd, 0, nCmdSize);
                        try {
                            mResultNetworkConfig.setStrWifiPassword(new String(byWifiPwd, "GBK"));
                        } catch (UnsupportedEncodingException e) {
                            mResultNetworkConfig.setStrWifiPassword(new String(byWifiPwd));
                        }
                    }

                    nSize = 208;
                    mResultNetworkConfig.setnDeviceVersion(packetBuffer[nSize]);
                } else {
                    // A refusal reads the detail at 8: 1013 gives -259, 1011 gives -260 and 1012
                    // gives -261. Anything else keeps -257.
                    nCmdSize = Functions.BytesToInt(packetBuffer, 8);
                    if (nCmdSize == 1013) {
                        mResultNetworkConfig.setnResult(-259);
                    } else if (nCmdSize == 1011) {
                        mResultNetworkConfig.setnResult(-260);
                    } else if (nCmdSize == 1012) {
                        mResultNetworkConfig.setnResult(-261);
                    }
                }
            }
            try {
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
                if (mReader != null) {
                    mReader.close();
                }
                if (mMRServerSocket != null) {
                    mMRServerSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return mResultNetworkConfig;
    }

    /**
     * 通过MR服务器获取WifiList
     *
     * @return 获取到的Wifi列表, 列表为空时返回null
     */
    public static List<WifiInfo> getWifiListFromServer(String strServerIP, int nServerPort, String strLoginName, int nLoginType, String strDevID, String strLoginPwd, int nSocketTimeOut) {
        // Asks the MR server for the device's visible Wi-Fi networks, making up to six connection
        // attempts while running is true, and returns the collected list or null.
        // getVisibleWifiListFormDevice calls it with the domain, port, null, 0 for nLoginType, the
        // user name as strDevID, the converted password and the device id as nSocketTimeOut.
        // Replies use searchWifiList's field offsets, but in 412-byte packets.
        LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: start");
        Socket mMRServerSocket = null;
        InputStream mInputStream = null;
        OutputStream mOutputStream = null;
        List<WifiInfo> list = new ArrayList<WifiInfo>();
        int nSize = 0, nQuestCount = 6, cmd = 0, nCount = 0;
        boolean bRun = true, bDataTransOK = true;
        int nTryConnect = 0;

        // bRun is cleared once the last network has been read, which ends the attempts even if
        // some remain.
        while (nQuestCount > 0 && bRun && running) { // 不停查询，连接
            try {
                nQuestCount--;
                try {
                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: nQuestCount = " + (6 - nQuestCount));
                    //连接到MR服务器
                    mMRServerSocket = Functions.connectToMRServer(null, nLoginType, 5000, nSocketTimeOut);
                    if (mMRServerSocket == null) {
                        LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: sSocket == null --> " + null + " " + nServerPort);
                        // A failed connection moves straight to the next attempt, without the 150
                        // ms pause. The finally block runs but finds nothing open to close.
                        continue;
                    }
                    nTryConnect = 0;
                    bDataTransOK = false;
                    // Gives the socket three checks, 50 ms apart, to report that it is connected.
                    while (nTryConnect < 3) {
                        if (mMRServerSocket.isConnected()) {
                            bDataTransOK = true;
                            break;
                        }
                        Thread.sleep(50);
                        nTryConnect++;
                    }
                    if (bDataTransOK) {
                        mOutputStream = mMRServerSocket.getOutputStream();
                        mInputStream = mMRServerSocket.getInputStream();
                    }

                    if (mOutputStream != null && mInputStream != null) {
                        Arrays.fill(packetBuffer, (byte) 0);
                        int dwCommand = 110;
                        Functions.IntToBytes(dwCommand, packetBuffer, 0);
                        System.arraycopy(strDevID.getBytes(), 0, packetBuffer, 4, strDevID.getBytes().length);
                        System.arraycopy(strLoginPwd.getBytes(), 0, packetBuffer, 36, strLoginPwd.getBytes().length);

                        // The request that goes out: 110 at 0, OS type at 4, strServerIP from 8,
                        // the port at 58, strDevID from 62, the marker at 94, the random string at
                        // 98, the first 12 encrypted bytes at 114, nSocketTimeOut at 126 and the
                        // remaining encrypted bytes from 130.
                        nSize = 0;
                        Arrays.fill(packetBuffer, (byte) 0);
                        Functions.IntToBytes(dwCommand, packetBuffer, nSize);
                        nSize += 4;
                        //传输目标OS类型
                        Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, nSize);
                        nSize += 4;
                        if (strServerIP != null) {
                            System.arraycopy(strServerIP.getBytes(), 0, packetBuffer, nSize, strServerIP.getBytes().length);
                        }
                        nSize += 50;
                        Functions.IntToBytes(nServerPort, packetBuffer, nSize);
                        nSize += 4;
                        //设备ID
                        System.arraycopy(strDevID.getBytes(), 0, packetBuffer, nSize, strDevID.getBytes().length);
                        nSize += 32;
                        byte[] tokenByte = new byte[112];
                        Arrays.fill(tokenByte, (byte) 0);
                        byte[] bSrcPassword;

                        //密码加密处理
                        packetBuffer[nSize++] = 0x7f;
                        packetBuffer[nSize++] = 0x6f;
                        packetBuffer[nSize++] = 0x5f;
                        packetBuffer[nSize++] = 0x64;
                        String randomStr = Functions.getCharAndNumr(16);
                        System.arraycopy(randomStr.getBytes(), 0, packetBuffer, nSize, randomStr.getBytes().length);
                        nSize += 16;
                        // Encrypts twice, as the other token builders do, but with no inner try.
                        // An encryption exception therefore ends this attempt through the outer
                        // catch instead of sending a zero token.
                        bSrcPassword = Functions.encrypt(strLoginPwd.getBytes(), LoginHelper.sRandomKey.getBytes());
                        bSrcPassword = Functions.encrypt(bSrcPassword, randomStr.getBytes());
                        System.arraycopy(bSrcPassword, 0, packetBuffer, nSize, 12);
                        nSize += 12;

                        Functions.IntToBytes(nSocketTimeOut, packetBuffer, nSize);
                        nSize += 4;
                        System.arraycopy(bSrcPassword, 12, packetBuffer, nSize, bSrcPassword.length - 12);
                        LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: write NV_IPC_WIFI_SEARCH_REQUEST cmd = " + dwCommand);
                        mOutputStream.write(packetBuffer, 0, 256);
                        mOutputStream.flush();
                        Arrays.fill(packetBuffer, (byte) 0);
                        // nTryConnect now counts empty polls: 60 polls of 200 ms, about 12
                        // seconds, before each reply, reset to 60 after every read. nPos allows at
                        // most 20 replies with command 310 on one connection.
                        nTryConnect = 60;

                        int nGetWifiCount, nA;
                        String strSSID, strSSID_gbk, strSSID_utf_8;
                        int nSignal, channel, nEncryption;
                        byte[] byUserName;
                        byte[] bySSID;
                        byte[] byPassword;
                        int nPos = 0;
                        int readAble = 0;
                        int nGetLen = 0;

                        nPos = 20;
                        while (running) {
                            boolean bGotData = false;
                            while (running && nTryConnect > 0 && nPos > 0) {
                                readAble = mInputStream.available();
                                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: reader available = " + readAble);
                                // Only a full 412-byte packet is read; smaller amounts cost one
                                // poll and a 200 ms sleep.
                                if (readAble < 412) {
                                    Thread.sleep(200);
                                    nTryConnect--;
                                    continue;
                                }
                                nCount = mInputStream.read(packetBuffer, 0, 412);
                                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: reader readSize = " + nCount);
                                nTryConnect = 60;
                                bGotData = true;
                                break;
                            }
                            if (!bGotData) {
                                break;
                            }
                            nSize = 0;
                            cmd = Functions.BytesToInt(packetBuffer, nSize); // 获得指令
                            nSize += 4;
                            nCount = Functions.BytesToInt(packetBuffer, nSize);
                            LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: read header cmd = " + cmd + " count = " + nCount);
                            nSize += 4;

                            // Command 310 replies are skipped, and each one uses up one of the 20
                            // allowed.
                            if (cmd == 310) {
                                nPos--;
                                continue;
                            }
                            // Command 210 with a positive total carries one network: zero-based
                            // index at 8, short name up to 20 bytes from 12, signal at 32, channel
                            // at 36 and encryption at 40. The display name takes up to 64 bytes
                            // from 44, and for encryption 1 a password takes up to 128 bytes from
                            // 108.
                            if (nCount > 0 && cmd == 210) { // 获取到wifi指令值
                                nGetWifiCount = Functions.BytesToInt(packetBuffer, nSize) + 1;
                                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: nGetWifiCount = " + nGetWifiCount);
                                // WifiName
                                nSize += 4;
                                for (nA = 0; nA < 20; nA++) {
                                    if (packetBuffer[nSize + nA] == '\0') {
                                        break;
                                    }
                                }
                                byUserName = new byte[nA];
                                Arrays.fill(byUserName, (byte) 0);
                                System.arraycopy(packetBuffer, nSize, byUserName, 0, nA);
                                //信号强度
                                nSize += 20;
                                nSignal = Functions.BytesToInt(packetBuffer, nSize);
                                //信号频道
                                nSize += 4;
                                channel = Functions.BytesToInt(packetBuffer, nSize);
                                //信号加密方式
                                nSize += 4;
                                nEncryption = Functions.BytesToInt(packetBuffer, nSize);

                                // SSID
                                nSize += 4;
                                for (nGetLen = 0; nGetLen < 64; nGetLen++) {
                                    if (packetBuffer[nSize + nGetLen] == '\0') {
                                        break;
                                    }
                                }
                                bySSID = new byte[nGetLen];
                                Arrays.fill(bySSID, (byte) 0);
                                System.arraycopy(packetBuffer, nSize, bySSID, 0, nGetLen);

                                //识别wifi密码
                                nSize += 64;
                                String password;
                                if (nEncryption == 1) {
                                    for (nGetLen = 0; nGetLen < 128; nGetLen++) {
                                        if (packetBuffer[nSize + nGetLen] == '\0') {
                                            break;
                                        }
                                    }
                                    byPassword = new byte[nGetLen];
                                    Arrays.fill(byPassword, (byte) 0);
                                    System.arraycopy(packetBuffer, nSize, byPassword, 0, nGetLen);
                                    password = new String(byPassword);
                                } else {
                                    password = null;
                                }

                                // GBK decoding is only logged. The stored name is the UTF-8
                                // decoding, and names that decode to an empty string are left out
                                // of the list.
                                strSSID = new String(byUserName);
                                try {
                                    strSSID_gbk = new String(bySSID, "GBK");
                                    LogUtils.i("getWifiList-->getNetwordWifiMRServerEXV2", "strSSID_gbk = " + strSSID_gbk);
                                    strSSID_utf_8 = new String(bySSID, "UTF-8");
                                    LogUtils.i("getWifiList-->getNetwordWifiMRServerEXV2", "strSSID_utf_8 = " + strSSID_utf_8);
                                } catch (UnsupportedEncodingException e) {        //编码不支持
                                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: UnsupportedEncodingException = " + e.toString());
                                    strSSID_utf_8 = new String(bySSID);
                                }

                                boolean bOK = false;
                                if (strSSID_utf_8.equals("")) {
                                    LogUtils.i("DeviceNetworkSettingEX", "getWifiList-->getNetwordWifiMRServerEXV2\u3002strSSID_utf_8:\u7a7a\u4e86");
                                } else {
                                    bOK = true;
                                }

                                WifiInfo wi;
                                if (bOK) {
                                    wi = new WifiInfo(strSSID, nSignal, channel, nEncryption, strSSID_utf_8, password);
                                    list.add(wi);
                                    LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: add = " + wi.toString());
                                }
                                // More networks are expected while the count does not match the
                                // total and fewer than 30 have been read. Example: a total of 3
                                // continues after indexes 0 and 1 and stops after index 2; at 30
                                // it stops whatever the total.
                                if (nCount != nGetWifiCount && nGetWifiCount < 30) {
                                    continue;
                                }
                                LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServerEXV2: get wifi list succeed");
                                bRun = false;
                            }
                            // Any other command, or a total of zero, ends this connection without
                            // clearing bRun. The next attempt reconnects and asks again, and the
                            // list keeps what was already gathered.
                            break;
                        }
                    }

                    IOManager.closeSocket(mMRServerSocket);
                    if (mOutputStream != null) {
                        mOutputStream.close();
                        mOutputStream = null;
                    }
                    if (mInputStream != null) {
                        mInputStream.close();
                        mInputStream = null;
                    }
                    // The 150 ms pause happens only while the list is still empty.
                    if (list.isEmpty()) {
                        // 获取到的列表为空时主动延时150ms
                        Thread.sleep(150);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    if (mMRServerSocket != null) {
                        IOManager.closeSocket(mMRServerSocket);
                    }
                    if (mOutputStream != null) {
                        mOutputStream.close();
                        mOutputStream = null;
                    }
                    if (mInputStream != null) {
                        mInputStream.close();
                        mInputStream = null;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
        // An empty list becomes null, so callers see the same value for no reply and for replies
        // without usable names.
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }
	/**
	 * Reads a device's IP configuration, trying the device's own address first and then MR server
	 * paths until a result other than -257 comes back. Returns null only for a null device or a
	 * device id or port of zero or below; an empty user name gives -273. Worked path for a
	 * new-protocol device whose direct attempt fails: the direct request, setIPConfigMRServer,
	 * then getIPConfig2 and setIPConfigMRServer again in the final block.
	 */
	public static IPConfigInfo getIPConfig(DeviceInfo deviceInfo, LoginHandle loginHandle) {
		IPConfigInfo result = null;
		if (deviceInfo == null || deviceInfo.getnDevID() <= 0
				|| deviceInfo.getnPort() <= 0) {
			return null;
		}
		// Converted once and reused by every fallback call below.
		String strPwd = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
		String strDevAdmin = deviceInfo.getStrUsername();
		if (strDevAdmin == null
				|| strDevAdmin.length() <= 0) {
			result = new IPConfigInfo();
			result.setnResult(-273);
			return result;
		}
		// Devices at or above SETTING_VERSION use the 256-byte packets that carry the login
		// handle; older ones use 412-byte packets that carry the user name and password.
		if(loginHandle.getVersion() >= Functions.SETTING_VERSION){
			// Only a string that isIpAddress accepts is tried directly. Otherwise result stays
			// null, and the relay path below runs.
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				String strIP = deviceInfo.getStrIP();
				int nPort = deviceInfo.getnPort();
				int nDevID = deviceInfo.getnDevID();
				result = new IPConfigInfo();
				// stays -257 (connection failed) until the device answers
				result.setnResult(-257);
				Socket socket = null;
				// Direct connection to the device with 2000 as the timeout argument.
				socket = Functions.connectToServer(strIP, nPort, 2000);
				 if (socket != null) {
		                 OutputStream socketOutStream = null;
		                 InputStream socketInStream = null;
		                 boolean isConnected = false;
		                 try {
		                     if (socket.isConnected() == true) {
		                        socketOutStream = socket.getOutputStream();
		                        socketInStream = socket.getInputStream();
		                        isConnected = true;
		                     }
		                 }
		                 catch (IOException e1) {
		                     isConnected = false;
		                 }
		                 if (isConnected == true) {
		                     // request: command 342, device id, flag, login handle
		                     Arrays.fill(commandBuffer, (byte)0x00);
		                     Functions.IntToBytes(342, commandBuffer, 0);
		                     Functions.IntToBytes(nDevID, commandBuffer, 4);
		                     commandBuffer[8] = 0x01;
		                     
		                     // The login handle starts at offset 9, right after the single flag
		                     // byte at 8, so the requests in this family do not keep their ints on
		                     // four-byte boundaries.
		                     Functions.IntToBytes(loginHandle.getlHandle(), commandBuffer, 9);
		                     
		                     try {
		                         socketOutStream.write(commandBuffer, 0, 256);
		                         socketOutStream.flush();
		                     }
		                     catch (IOException e) {
		                         if (socketOutStream != null) {
		                             try {
		                                 socketOutStream.close();
		                             } 
		                             catch (IOException e1) {
		                             }
		                         }
		                         if (socketInStream != null) {
		                             try {
		                                 socketInStream.close();
		                             }
		                             catch (IOException e1) {
		                             }
		                         }
		                         if (socket != null) {
		                             try {
		                                 socket.close();
		                             } 
		                             catch (IOException e1) {
		                             }
		                         }
		                         socketOutStream = null;
		                         socket = null;
		                         socketInStream = null;
		                     }
		                     Arrays.fill(commandBuffer, (byte)0x00);
		                     boolean readResult = false;
		                     // wait up to five seconds for a full response
		                     for (int i = 0; socketInStream != null && i < 5; i++) {
		                         try {
		                             if (socketInStream.available() >= 256) {
		                                 socketInStream.read(commandBuffer, 0, 256);
		                                 readResult = true;
		                                 break;
		                             }
		                             else {
		                                 try {
		                                     Thread.sleep(1000);
		                                 } 
		                                 catch (InterruptedException e) {
		                                     e.printStackTrace();
		                                 }
		                             }
		                         } 
		                         catch (IOException e) {
		                             e.printStackTrace();
		                             break;
		                         }
		                     }
		                     if (readResult == true) {
		                         int packetType = Functions.BytesToInt(commandBuffer, 0);
		                         int subType = Functions.BytesToInt(commandBuffer, 4);
		                         // Reply 442 is parsed, and changeMRParam runs before the value is
		                         // checked. The value 1001 gives 256, and byte 9 equal to 1 marks
		                         // a static address.
		                         if (packetType == 442) {
		                        	 Functions.changeMRParam(nDevID, false);
		                             if (subType == 1001) {
		                                 result.setnResult(256);
		                                 int iParamCurrentUse = commandBuffer[8];
		                                 int iDisableDHCP = commandBuffer[9];
		                                 if (iDisableDHCP == 1) {
		                                     result.setDisableDHCP(true);

		                                     // The five addresses sit one byte later than in the
		                                     // old 242 reply: 16-byte GBK slots at 10, 26, 42, 58
		                                     // and 74, each cut at its first zero byte. A slot of
		                                     // 12 text bytes followed by zeros gives a
		                                     // 12-character string, and 16 text bytes with no zero
		                                     // give 16.
		                                     int nStringLength = 0;
		                                     for (int i = 0; i < 16; i++) {
		                                         if ((char) commandBuffer[10 + i] == '\0') {
		                                             break;
		                                         }
		                                         nStringLength++;
		                                     }
		                                     byte[] byteString = new byte[nStringLength];
		                                     Arrays.fill(byteString, (byte)0x00);
		                                     System.arraycopy(commandBuffer, 10, byteString, 0, nStringLength);
		                                     try {
			                                     String strTemp = new String(byteString, "GBK");
			                                	 result.setStrIP(strTemp);
										    } catch (UnsupportedEncodingException e) {
											    String strTemp = new String(byteString);
											    result.setStrIP(strTemp);
										    }
		                                 
		                                     nStringLength = 0;
		                                     for (int i = 0; i < 16; i++) {
		                                         if ((char) commandBuffer[26 + i] == '\0') {
		                                             break;
		                                         }
		                                         nStringLength++;
		                                     }
		                                     byteString = new byte[nStringLength];
		                                     Arrays.fill(byteString, (byte)0x00);
		                                     System.arraycopy(commandBuffer, 26, byteString, 0, nStringLength);
		                                     try {
			                                     String strTemp = new String(byteString, "GBK");
			                                     result.setStrMask(strTemp);
										    } catch (UnsupportedEncodingException e) {
											    String strTemp;
											    strTemp = new String(byteString);
											     result.setStrMask(strTemp);
										    }

		                                     nStringLength = 0;
		                                     for (int i = 0; i < 16; i++) {
		                                         if ((char) commandBuffer[42 + i] == '\0') {
		                                             break;
		                                         }
		                                         nStringLength++;
		                                     }
		                                     byteString = new byte[nStringLength];
		                                     Arrays.fill(byteString, (byte)0x00);
		                                     System.arraycopy(commandBuffer, 42, byteString, 0, nStringLength);
		                                     try {
			                                     String strTemp = new String(byteString, "GBK");
			                                     result.setStrGateway(strTemp);
										    } catch (UnsupportedEncodingException e) {
											    String strTemp;
											    strTemp = new String(byteString);
											    result.setStrGateway(strTemp);
										    }

		                                     nStringLength = 0;
		                                     for (int i = 0; i < 16; i++) {
		                                         if ((char) commandBuffer[58 + i] == '\0') {
		                                             break;
		                                         }
		                                         nStringLength++;
		                                     }
		                                     byteString = new byte[nStringLength];
		                                     Arrays.fill(byteString, (byte)0x00);
		                                     System.arraycopy(commandBuffer, 58, byteString, 0, nStringLength);
		                                     try {
			                                     String strTemp = new String(byteString, "GBK");
			                                     result.setStrDNS1(strTemp);
										    } catch (UnsupportedEncodingException e) {
											    String strTemp ;
											    strTemp = new String(byteString);
											    result.setStrDNS1(strTemp);
										    }

		                                     nStringLength = 0;
		                                     for (int i = 0; i < 16; i++) {
		                                         if ((char) commandBuffer[74 + i] == '\0') {
		                                             break;
		                                         }
		                                         nStringLength++;
		                                     }
		                                     byteString = new byte[nStringLength];
		                                     Arrays.fill(byteString, (byte)0x00);
		                                     System.arraycopy(commandBuffer, 74, byteString, 0, nStringLength);
		                                     try {
			                                     String strTemp = new String(byteString, "GBK");
			                                     result.setStrDNS2(strTemp);
										    } catch (UnsupportedEncodingException e) {
											    String strTemp ;
											    strTemp = new String(byteString);
											    result.setStrDNS2(strTemp);
										    }
		                                 } else {
		                                	 result.setDisableDHCP(false);
		                                	 result.setStrIP(null);
		                                	 result.setStrMask(null);
		                                	 result.setStrGateway(null);
		                                	 result.setStrDNS1(null);
		                                	 result.setStrDNS2(null);
		                                 }
		                             }
		                             else {
		                                 // The error int at 8: -12 and -11 give -276, and 1011,
		                                 // 1012 and 1013 give -260, -261 and -259. Anything else
		                                 // keeps -257.
		                                 int nErrorCode = Functions.BytesToInt(commandBuffer, 8);
		                                 if (nErrorCode == -12 || nErrorCode == -11) {
		                                     result.setnResult(-276);
		                                 } else {
		                                     switch (nErrorCode) {
		                                         case 1011:
		                                             result.setnResult(-260);
		                                             break;
		                                             
		                                         case 1012:
		                                             result.setnResult(-261);
		                                             break;
		                                             
		                                         case 1013:
		                                             result.setnResult(-259);
		                                             break;
		                                             
		                                         default:
		                                             break;
		                                     }
		                                 }
		                             }
		                         }
		                         else if (packetType == -100) {
		                             // A reply command of -100 maps to -275 whatever the other
		                             // fields hold.
		                             result.setnResult(-275);
		                         }
		                     
		                     }
		                         // The connection is closed here whether or not a full reply has
		                         // been read.
		                         try {
		                             if (socketOutStream != null) {
		                                 socketOutStream.close();
		                             }
		                             if (socketInStream != null) {
		                                 socketInStream.close();
		                             }
		                             if (socket != null) {
		                                 socket.close();
		                             }
		                         }
		                         catch (IOException e) {
		                             e.printStackTrace();
		                         }
		                 }
		             }
			}
			// A skipped direct attempt (null) or an unanswered one (-257) moves to
			// setIPConfigMRServer. That method always returns an object, so result is non-null
			// after this block.
			if (result == null
					|| result.getnResult() == -257) {
				result = setIPConfigMRServer(deviceInfo.getStrDomain(),
						deviceInfo.getnPort(), null, 0,
						deviceInfo.getStrUsername(), strPwd,deviceInfo.getnDevID());
			}
		}
		else{
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				String strIP = deviceInfo.getStrIP();
				int nPort = deviceInfo.getnPort();
				String strUserName = deviceInfo.getStrUsername();
				int nDevID = deviceInfo.getnDevID();
				result = new IPConfigInfo();
				result.setnResult(-257);
				Socket socket = null;
				socket = Functions.connectToServer(strIP, nPort, 2000);
				if (socket != null) {
					OutputStream socketOutStream = null;
					InputStream socketInStream = null;
					boolean isConnected = false;
					try {
						if (socket.isConnected() == true) {
							socketOutStream = socket.getOutputStream();
							socketInStream = socket.getInputStream();
							isConnected = true;
						}
					} catch (IOException e1) {
						isConnected = false;
					}
					if (isConnected == true) {
						// request: command 142, user name, password, device id
						Arrays.fill(packetBuffer, (byte) 0x00);
						Functions
								.IntToBytes(
										142,
										packetBuffer, 0);
						System.arraycopy(
								strUserName.getBytes(),
								0,
								packetBuffer,
								4,
								strUserName.getBytes().length);
						System.arraycopy(
								strPwd.getBytes(),
								0,
								packetBuffer,
								36,
								strPwd.getBytes().length);
						Functions
								.IntToBytes(
										nDevID,
										packetBuffer,
										68);
						try {
							// The whole 412 bytes go out, unlike the 256 bytes of the new-protocol
							// request.
							socketOutStream.write(packetBuffer, 0,
									412);
							socketOutStream.flush();
						} catch (IOException e) {
							if (socketOutStream != null) {
								try {
									socketOutStream.close();
								} catch (IOException e1) {
								}
							}
							if (socketInStream != null) {
								try {
									socketInStream.close();
								} catch (IOException e1) {
								}
							}
							if (socket != null) {
								try {
									socket.close();
								} catch (IOException e1) {
								}
							}
							socketOutStream = null;
							socket = null;
							socketInStream = null;
						}
						Arrays.fill(packetBuffer, (byte) 0x00);
						boolean readResult = false;
						// Five one-second checks for a full 412-byte reply. An IOException stops
						// waiting and leaves -257.
						for (int i = 0; socketInStream != null && i < 5; i++) {
							try {
								if (socketInStream.available() < 412) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									socketInStream.read(packetBuffer, 0,
											412);
									readResult = true;
									break;
								}
							} catch (IOException e) {
								e.printStackTrace();
								break;
							}
						}
						if (readResult == true) {
							int packetType = Functions.BytesToInt(packetBuffer,
									0);
							int subType = Functions.BytesToInt(packetBuffer, 4);
							// Reply 242 uses the same layout as getIPConfig2: the static flag at 8
							// and the address slots at 9, 25, 41, 57 and 73.
							if (packetType == 242) {
								Functions.changeMRParam(nDevID, false);
								if (subType == 1001) {
									result.setnResult(256);
									int iDisableDHCP = packetBuffer[8];
									if (iDisableDHCP == 1) {
										result.setDisableDHCP(true);

										int nStringLength = 0;
										for (int i = 0; i < 16; i++) {
											if ((char) packetBuffer[9 + i] == '\0') {
												break;
											}
											nStringLength++;
										}
										byte[] byteString = new byte[nStringLength];
										Arrays.fill(byteString, (byte) 0x00);
										System.arraycopy(packetBuffer, 9,
												byteString, 0, nStringLength);
										try {
											String strTemp = new String(byteString,
													"GBK");
											result.setStrIP(strTemp);
										} catch (UnsupportedEncodingException e) {
											String strTemp = new String(byteString);
											result.setStrIP(strTemp);
										}

										nStringLength = 0;
										for (int i = 0; i < 16; i++) {
											if ((char) packetBuffer[25 + i] == '\0') {
												break;
											}
											nStringLength++;
										}
										byteString = new byte[nStringLength];
										Arrays.fill(byteString, (byte) 0x00);
										System.arraycopy(packetBuffer, 25,
												byteString, 0, nStringLength);
										try {
											String strTemp = new String(byteString,
													"GBK");
											result.setStrMask(strTemp);
										} catch (UnsupportedEncodingException e) {
											String strTemp = new String(byteString);
											result.setStrMask(strTemp);
										}

										nStringLength = 0;
										for (int i = 0; i < 16; i++) {
											if ((char) packetBuffer[41 + i] == '\0') {
												break;
											}
											nStringLength++;
										}
										byteString = new byte[nStringLength];
										Arrays.fill(byteString, (byte) 0x00);
										System.arraycopy(packetBuffer, 41,
												byteString, 0, nStringLength);
										try {
											String strTemp = new String(byteString,
													"GBK");
											result.setStrGateway(strTemp);
										} catch (UnsupportedEncodingException e) {
											String strTemp = new String(byteString);
											result.setStrGateway(strTemp);
										}

										nStringLength = 0;
										for (int i = 0; i < 16; i++) {
											if ((char) packetBuffer[57 + i] == '\0') {
												break;
											}
											nStringLength++;
										}
										byteString = new byte[nStringLength];
										Arrays.fill(byteString, (byte) 0x00);
										System.arraycopy(packetBuffer, 57,
												byteString, 0, nStringLength);
										try {
											String strTemp = new String(byteString,
													"GBK");
											result.setStrDNS1(strTemp);
										} catch (UnsupportedEncodingException e) {
											String strTemp = new String(byteString);
											result.setStrDNS1(strTemp);
										}

										nStringLength = 0;
										for (int i = 0; i < 16; i++) {
											if ((char) packetBuffer[73 + i] == '\0') {
												break;
											}
											nStringLength++;
										}
										byteString = new byte[nStringLength];
										Arrays.fill(byteString, (byte) 0x00);
										System.arraycopy(packetBuffer, 73,
												byteString, 0, nStringLength);
										try {
											String strTemp = new String(byteString,
													"GBK");
											result.setStrDNS2(strTemp);
										} catch (UnsupportedEncodingException e) {
											String strTemp = new String(byteString);
											result.setStrDNS2(strTemp);
										}
									} else {
										result.setDisableDHCP(false);
										result.setStrIP(null);
										result.setStrMask(null);
										result.setStrGateway(null);
										result.setStrDNS1(null);
										result.setStrDNS2(null);
									}
								} else {
									// A refusal maps 1011, 1012 and 1013 to -260, -261 and -259;
									// other codes keep -257 and lead to getIPConfig2 below.
									switch (Functions.BytesToInt(packetBuffer,
											9)) {
									case 1011:
										result.setnResult(-260);
										break;

									case 1012:
										result.setnResult(-261);
										break;

									case 1013:
										result.setnResult(-259);
										break;

									default:
										break;
									}
								}
							} else if (packetType == -100) {
								result.setnResult(-275);
							}
						}

							try {
								if (socketOutStream != null) {
									socketOutStream.close();
								}
								if (socketInStream != null) {
									socketInStream.close();
								}
								if (socket != null) {
									socket.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
				}
			}
			// A null or -257 result is retried through getIPConfig2, which also always returns an
			// object.
			if (result == null || result.getnResult() == -257) {
				result = getIPConfig2(deviceInfo.getStrDomain(),deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(),strPwd, deviceInfo.getnDevID());
			}
		}
		
		// still no connection: try both server paths in turn
		if (result.getnResult() == -257) {
			// By this point result is not null, because every branch replaced a null result with a
			// relay call that always returns an object. A -257 here runs getIPConfig2 and then
			// setIPConfigMRServer, so on the old-protocol path getIPConfig2 can run twice in a
			// row.
			LogUtils.i("DeviceNetworkSettingEX.getIPConfig",
					"ipConfig == null || ipConfig.getnResult() == ResultCode.RESULT_CODE_FAIL_SERVER_CONNECT_FAIL");
			result = getIPConfig2(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPwd, deviceInfo.getnDevID());
			if (result.getnResult() == -257) {
				result = setIPConfigMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPwd, deviceInfo.getnDevID());
			}
		} else {
			LogUtils.i("DeviceNetworkSettingEX.getIPConfig",
					"ipConfig != null || ipConfig.getnResult() != ResultCode.RESULT_CODE_FAIL_SERVER_CONNECT_FAIL");
		}
		return result;
	}

	/**
	 * Reads a device's network setup into a NetworkConfigInfo: mode, access point, Wi-Fi name and
	 * password, and device version, trying the device's own address first. Returns null only for a
	 * null device or a device id or port of zero or below; an empty user name gives -273.
	 * New-protocol devices fall back to setNetworkConfig2, and old ones to an inline MR server
	 * request built in this method.
	 */
	public static NetworkConfigInfo getNetworkConfig(final DeviceInfo deviceInfo, LoginHandle loginHandle) {
		NetworkConfigInfo networkConfig = null;

		if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
			String strPassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
			if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
				networkConfig = new NetworkConfigInfo();
				networkConfig.setnResult(-273);
				return networkConfig;
			}
			if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
				if (Functions.isIpAddress(deviceInfo.getStrIP())) {
					String strIP = deviceInfo.getStrIP();
					int nPort = deviceInfo.getnPort();
					int nDevConnID = deviceInfo.getnDevID();
					networkConfig = new NetworkConfigInfo();
					networkConfig.setnResult(-257);

					System.out.println("get server IP:" + strIP + "Port: " + nPort);
					Socket devSocket = Functions.connectToServer(strIP, nPort, 2000);
					if (devSocket != null) {
						boolean bSocketReady = false;
						OutputStream outputStream = null;
						InputStream inputStream = null;
						try {
							if (devSocket.isConnected()) {
								outputStream = devSocket.getOutputStream();
								inputStream = devSocket.getInputStream();
								bSocketReady = true;
							}
						} catch (IOException e) {
						}
						if (bSocketReady) {
							// Request 311 with the device id at 4, the flag byte 1 at 8 and the
							// login handle at 9, sent as 256 bytes.
							Arrays.fill(commandBuffer, (byte) 0);
							Functions.IntToBytes(311, commandBuffer, 0);
							Functions.IntToBytes(nDevConnID, commandBuffer, 4);
							commandBuffer[8] = (byte) 1;
							Functions.IntToBytes(loginHandle.getlHandle(), commandBuffer, 9);

							// 发送命令,成功为true,否则为false
							boolean bSendDataSuccess;
							try {
								outputStream.write(commandBuffer, 0, 256);
								outputStream.flush();
								bSendDataSuccess = true;
							} catch (IOException e) {
								bSendDataSuccess = false;
								try {
									if (outputStream != null) {
										outputStream.close();
									}
								} catch (IOException ex) {
								}
								try {
									if (inputStream != null) {
										inputStream.close();
									}
								} catch (IOException ex) {
								}
								try {
									if (devSocket != null) {
										devSocket.close();
									}
								} catch (IOException ex) {
								}
								outputStream = null;
								inputStream = null;
								devSocket = null;
							}

							boolean bRecvDataSuccess = false;
							Arrays.fill(commandBuffer, (byte) 0);
							// The read loop depends on bSendDataSuccess rather than on a null
							// stream check. A failed write skips it entirely and leaves -257,
							// which sends the request to setNetworkConfig2.
							for (int i = 0; bSendDataSuccess && i < 5; i++) {
								// 接收命令
								try {
									if (inputStream.available() < 256) {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									} else {
										inputStream.read(commandBuffer, 0, 256);
										bRecvDataSuccess = true;
										break;
									}
								} catch (IOException e) {
									e.printStackTrace();
									break;
								}
							}

							if (bRecvDataSuccess) {
								int nStart = Functions.BytesToInt(commandBuffer, 0);
								int nCommand = Functions.BytesToInt(commandBuffer, 4);
								// Reply 411 is parsed, and changeMRParam runs before the value
								// test.
								if (nStart == 411) {
									Functions.changeMRParam(nDevConnID, false);
									if (nCommand == 1001) {
										networkConfig.setnResult(256);
										// This reply shifts the fields one byte against the 211
										// reply: version byte at 8, mode at 9, access-point name
										// up to 64 bytes from 13, its password up to 32 from 77,
										// the flag at 109, the Wi-Fi name from 113 and the Wi-Fi
										// password from 177.
										byte nDeviceVersion = commandBuffer[8];
										int nNetworkMode = Functions.BytesToInt(commandBuffer, 9);
										networkConfig.setnMode(nNetworkMode);
										// Each array starts at the full width and is replaced by a
										// shorter one at the first zero byte. Without any zero,
										// all 64 bytes are copied. Example: a zero at relative
										// index 5 gives a 5-byte name.
										byte bApName[] = new byte[64];
										for (int i = 0; i < 64; i++) {
											if (commandBuffer[13 + i] == 0) {
												bApName = new byte[i];
												break;
											}
										}
										Arrays.fill(bApName, (byte) 0);
										System.arraycopy(commandBuffer, 13, bApName, 0, bApName.length);
										try {
											networkConfig.setStrApName(new String(bApName, "GBK"));
										} catch (UnsupportedEncodingException e) {
											networkConfig.setStrApName(new String(bApName));
										}

										byte bApPassword[] = new byte[32];
										for (int i = 0; i < 32; i++) {
											if (commandBuffer[77 + i] == 0) {
												bApPassword = new byte[i];
												break;
											}
										}
										Arrays.fill(bApPassword, (byte) 0);
										System.arraycopy(commandBuffer, 77, bApPassword, 0, bApPassword.length);
										try {
											networkConfig.setStrApPassword(new String(bApPassword, "GBK"));
										} catch (UnsupportedEncodingException e) {
											networkConfig.setStrApPassword(new String(bApPassword));
										}

										// The flag must equal 1001 for the Wi-Fi name and password
										// to be filled in.
										int nTest = Functions.BytesToInt(commandBuffer, 109);
										if (nTest == 1001) {
											networkConfig.setbWifiSet(true);
										}

										if (networkConfig.isbWifiSet()) {
											byte bWifiName[] = new byte[64];
											for (int i = 0; i < 64; i++) {
												if (commandBuffer[113 + i] == 0) {
													bWifiName = new byte[i];
													break;
												}
											}
											Arrays.fill(bWifiName, (byte) 0);
											System.arraycopy(commandBuffer, 113, bWifiName, 0, bWifiName.length);
											try {
												networkConfig.setStrWifiName(new String(bWifiName, "GBK"));
											} catch (UnsupportedEncodingException e) {
												networkConfig.setStrWifiName(new String(bWifiName));
											}

											byte bWifiPassword[] = new byte[32];
											for (int i = 0; i < 32; i++) {
												if (commandBuffer[177 + i] == 0) {
													bWifiPassword = new byte[i];
													break;
												}
											}
											Arrays.fill(bWifiPassword, (byte) 0);
											System.arraycopy(commandBuffer, 177, bWifiPassword, 0, bWifiPassword.length);
											try {
												networkConfig.setStrWifiPassword(new String(bWifiPassword, "GBK"));
											} catch (UnsupportedEncodingException e) {
												networkConfig.setStrWifiPassword(new String(bWifiPassword));
											}
										}

										networkConfig.setnDeviceVersion(nDeviceVersion);
									} else {
										// -11 and -12 both map to -276 here, next to the usual
										// 1011, 1012 and 1013. Unlisted codes keep -257.
										int nErrorCode = Functions.BytesToInt(commandBuffer, 8);
										switch (nErrorCode) {
										case 1011:
											networkConfig.setnResult(-260);
											break;
										case 1012:
											networkConfig.setnResult(-261);
											break;
										case 1013:
											networkConfig.setnResult(-259);
											break;
										case -11:
										case -12:
											networkConfig.setnResult(-276);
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
									if (devSocket != null) {
										devSocket.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
						}
					}
				} else {
					// Not an address: networkConfig stays null, and the check below turns that
					// into a setNetworkConfig2 call.
					networkConfig = null;
				}

				// setNetworkConfig2 always returns an object, so this branch does not end with
				// null.
				if (networkConfig == null || networkConfig.getnResult() == -257) {
					networkConfig = setNetworkConfig2(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPassword, deviceInfo.getnDevID());
				}
			} else {
				if (Functions.isIpAddress(deviceInfo.getStrIP())) {
					String strIP = deviceInfo.getStrIP();
					int nPort = deviceInfo.getnPort();
					String strUsername = deviceInfo.getStrUsername();
					int nDevConnID = deviceInfo.getnDevID();
					networkConfig = new NetworkConfigInfo();
					networkConfig.setnResult(-257);

					System.out.println("get server IP:" + strIP + "Port: " + nPort);
					Socket devSocket = Functions.connectToServer(strIP, nPort, 2000);
					if (devSocket != null) {
						boolean bSocketReady = false;
						OutputStream outputStream = null;
						InputStream inputStream = null;
						try {
							if (devSocket.isConnected()) {
								outputStream = devSocket.getOutputStream();
								inputStream = devSocket.getInputStream();
								bSocketReady = true;
							}
						} catch (IOException e) {
						}
						if (bSocketReady) {
							Arrays.fill(packetBuffer, (byte) 0);
							// Old request: 111 at 0, the user name from 4, the password from 36
							// and the device id at 68; 412 bytes go out.
							Functions.IntToBytes(111, packetBuffer, 0);
							System.arraycopy(strUsername.getBytes(), 0, packetBuffer, 4, strUsername.getBytes().length);
							System.arraycopy(strPassword.getBytes(), 0, packetBuffer, 36, strPassword.getBytes().length);
							Functions.IntToBytes(nDevConnID, packetBuffer, 68);

							// 发送命令,成功为true,否则为false
							boolean bSendDataSuccess;
							try {
								outputStream.write(packetBuffer, 0, 412);
								outputStream.flush();
								bSendDataSuccess = true;
							} catch (IOException e) {
								bSendDataSuccess = false;
								try {
									if (outputStream != null) {
										outputStream.close();
									}
								} catch (IOException ex) {
								}
								try {
									if (inputStream != null) {
										inputStream.close();
									}
								} catch (IOException ex) {
								}
								try {
									if (devSocket != null) {
										devSocket.close();
									}
								} catch (IOException ex) {
								}
								outputStream = null;
								inputStream = null;
								devSocket = null;
							}

							boolean bRecvDataSuccess = false;
							Arrays.fill(packetBuffer, (byte) 0);
							for (int i = 0; bSendDataSuccess && i < 5; i++) {
								// 接收命令
								try {
									if (inputStream.available() < 412) {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									} else {
										inputStream.read(packetBuffer, 0, 412);
										bRecvDataSuccess = true;
										break;
									}
								} catch (IOException e) {
									e.printStackTrace();
									break;
								}
							}

							if (bRecvDataSuccess) {
								int nStart = Functions.BytesToInt(packetBuffer, 0);
								int nCommand = Functions.BytesToInt(packetBuffer, 4);
								// Reply 211 uses setNetworkConfig2's layout: mode at 8, access
								// point at 12 and 76, the flag at 108, Wi-Fi at 112 and 176, and
								// the version byte at 208.
								if (nStart == 211) {
									Functions.changeMRParam(nDevConnID, false);
									if (nCommand == 1001) {
										networkConfig.setnResult(256);
										int nNetworkMode = Functions.BytesToInt(packetBuffer, 8);
										networkConfig.setnMode(nNetworkMode);

										byte bApName[] = new byte[64];
										for (int i = 0; i < 64; i++) {
											if (packetBuffer[12 + i] == 0) {
												bApName = new byte[i];
												break;
											}
										}
										Arrays.fill(bApName, (byte) 0);
										System.arraycopy(packetBuffer, 12, bApName, 0, bApName.length);
										try {
											networkConfig.setStrApName(new String(bApName, "GBK"));
										} catch (UnsupportedEncodingException e) {
											networkConfig.setStrApName(new String(bApName));
										}

										byte bApPassword[] = new byte[32];
										for (int i = 0; i < 32; i++) {
											if (packetBuffer[76 + i] == 0) {
												bApPassword = new byte[i];
												break;
											}
										}
										Arrays.fill(bApPassword, (byte) 0);
										System.arraycopy(packetBuffer, 76, bApPassword, 0, bApPassword.length);
										try {
											networkConfig.setStrApPassword(new String(bApPassword, "GBK"));
										} catch (UnsupportedEncodingException e) {
											networkConfig.setStrApPassword(new String(bApPassword));
										}

										int nTest = Functions.BytesToInt(packetBuffer, 108);
										if (nTest == 1001) {
											networkConfig.setbWifiSet(true);
										}

										if (networkConfig.isbWifiSet()) {
											byte bWifiName[] = new byte[64];
											for (int i = 0; i < 64; i++) {
												if (packetBuffer[112 + i] == 0) {
													bWifiName = new byte[i];
													break;
												}
											}
											Arrays.fill(bWifiName, (byte) 0);
											System.arraycopy(packetBuffer, 112, bWifiName, 0, bWifiName.length);
											try {
												networkConfig.setStrWifiName(new String(bWifiName, "GBK"));
											} catch (UnsupportedEncodingException e) {
												networkConfig.setStrWifiName(new String(bWifiName));
											}

											byte bWifiPassword[] = new byte[32];
											for (int i = 0; i < 32; i++) {
												if (packetBuffer[176 + i] == 0) {
													bWifiPassword = new byte[i];
													break;
												}
											}
											Arrays.fill(bWifiPassword, (byte) 0);
											System.arraycopy(packetBuffer, 176, bWifiPassword, 0, bWifiPassword.length);
											try {
												networkConfig.setStrWifiPassword(new String(bWifiPassword, "GBK"));
											} catch (UnsupportedEncodingException e) {
												networkConfig.setStrWifiPassword(new String(bWifiPassword));
											}
										}

										byte nDeviceVersion = packetBuffer[208];
										networkConfig.setnDeviceVersion(nDeviceVersion);
									} else {
										int nErrorCode = Functions.BytesToInt(packetBuffer, 8);
										switch (nErrorCode) {
										case 1011:
											networkConfig.setnResult(-260);
											break;
										case 1012:
											networkConfig.setnResult(-261);
											break;
										case 1013:
											networkConfig.setnResult(-259);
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
									if (devSocket != null) {
										devSocket.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
						}
					}
				} else {
					networkConfig = null;
				}

				// Old-protocol fallback, written inline rather than calling setNetworkConfig2. It
				// sends the same command 111 and field positions, but with the password as plain
				// bytes at 94, the device id at 126 and no encrypted token.
				if (networkConfig == null || networkConfig.getnResult() == -257) {
					String strIP = null;
					int nPort = deviceInfo.getnPort();
					String strUsername = deviceInfo.getStrUsername();
					String strDomain = deviceInfo.getStrDomain();
					int nDevConnID = deviceInfo.getnDevID();
					networkConfig = new NetworkConfigInfo();
					// A fresh result replaces the earlier one, so a null from the direct branch
					// also gets an object here.
					networkConfig.setnResult(-257);

					int[] nResult = new int[0];
					// A null host, MR port 0, the 8000 timeout argument, the device id and an
					// empty result array.
					Socket devSocket = Functions.connectToMRServer(strIP, 0, 8000, nDevConnID, nResult);
					if (devSocket != null) {
						boolean bSocketReady = false;
						OutputStream outputStream = null;
						InputStream inputStream = null;
						try {
							if (devSocket.isConnected()) {
								outputStream = devSocket.getOutputStream();
								inputStream = devSocket.getInputStream();
								bSocketReady = true;
							}
						} catch (IOException e) {
						}
						if (bSocketReady) {
							Arrays.fill(packetBuffer, (byte) 0);
							Functions.IntToBytes(111, packetBuffer, 0);
							Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, 4);
							if (strDomain != null) {
								System.arraycopy(strDomain.getBytes(), 0, packetBuffer, 8, strDomain.getBytes().length);
							}
							Functions.IntToBytes(nPort, packetBuffer, 58);
							if(strUsername != null)
								System.arraycopy(strUsername.getBytes(), 0, packetBuffer, 62, strUsername.getBytes().length);
							if(strPassword != null)
							System.arraycopy(strPassword.getBytes(), 0, packetBuffer, 94, strPassword.getBytes().length);
							Functions.IntToBytes(nDevConnID, packetBuffer, 126);

							// 发送命令,成功为true,否则为false
							boolean bSendDataSuccess;
							try {
								outputStream.write(packetBuffer, 0, 256);
								outputStream.flush();
								bSendDataSuccess = true;
							} catch (IOException e) {
								bSendDataSuccess = false;
								try {
									if (outputStream != null) {
										outputStream.close();
									}
								} catch (IOException ex) {
								}
								try {
									if (inputStream != null) {
										inputStream.close();
									}
								} catch (IOException ex) {
								}
								try {
									if (devSocket != null) {
										devSocket.close();
									}
								} catch (IOException ex) {
								}
								outputStream = null;
								inputStream = null;
								devSocket = null;
							}

							boolean bRecvDataSuccess = false;
							Arrays.fill(packetBuffer, (byte) 0);
							for (int i = 0; bSendDataSuccess && i < 5; i++) {
								// 接收命令
								try {
									if (inputStream.available() < 412) {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									} else {
										inputStream.read(packetBuffer, 0, 412);
										bRecvDataSuccess = true;
										break;
									}
								} catch (IOException e) {
									e.printStackTrace();
									break;
								}
							}

							if (bRecvDataSuccess) {
								int nStart = Functions.BytesToInt(packetBuffer, 0);
								int nCommand = Functions.BytesToInt(packetBuffer, 4);
								// Parsed exactly as in the direct old-protocol branch, including
								// the changeMRParam call before the value test.
								if (nStart == 211) {
									Functions.changeMRParam(nDevConnID, false);
									if (nCommand == 1001) {
										networkConfig.setnResult(256);
										int nNetworkMode = Functions.BytesToInt(packetBuffer, 8);
										networkConfig.setnMode(nNetworkMode);

										byte bApName[] = new byte[64];
										for (int i = 0; i < 64; i++) {
											if (packetBuffer[12 + i] == 0) {
												bApName = new byte[i];
												break;
											}
										}
										Arrays.fill(bApName, (byte) 0);
										System.arraycopy(packetBuffer, 12, bApName, 0, bApName.length);
										try {
											networkConfig.setStrApName(new String(bApName, "GBK"));
										} catch (UnsupportedEncodingException e) {
											networkConfig.setStrApName(new String(bApName));
										}

										byte bApPassword[] = new byte[32];
										for (int i = 0; i < 32; i++) {
											if (packetBuffer[76 + i] == 0) {
												bApPassword = new byte[i];
												break;
											}
										}
										Arrays.fill(bApPassword, (byte) 0);
										System.arraycopy(packetBuffer, 76, bApPassword, 0, bApPassword.length);
										try {
											networkConfig.setStrApPassword(new String(bApPassword, "GBK"));
										} catch (UnsupportedEncodingException e) {
											networkConfig.setStrApPassword(new String(bApPassword));
										}

										int nTest = Functions.BytesToInt(packetBuffer, 108);
										if (nTest == 1001) {
											networkConfig.setbWifiSet(true);
										}

										if (networkConfig.isbWifiSet()) {
											byte bWifiName[] = new byte[64];
											for (int i = 0; i < 64; i++) {
												if (packetBuffer[112 + i] == 0) {
													bWifiName = new byte[i];
													break;
												}
											}
											Arrays.fill(bWifiName, (byte) 0);
											System.arraycopy(packetBuffer, 112, bWifiName, 0, bWifiName.length);
											try {
												networkConfig.setStrWifiName(new String(bWifiName, "GBK"));
											} catch (UnsupportedEncodingException e) {
												networkConfig.setStrWifiName(new String(bWifiName));
											}

											byte bWifiPassword[] = new byte[32];
											for (int i = 0; i < 32; i++) {
												if (packetBuffer[176 + i] == 0) {
													bWifiPassword = new byte[i];
													break;
												}
											}
											Arrays.fill(bWifiPassword, (byte) 0);
											System.arraycopy(packetBuffer, 176, bWifiPassword, 0, bWifiPassword.length);
											try {
												networkConfig.setStrWifiPassword(new String(bWifiPassword, "GBK"));
											} catch (UnsupportedEncodingException e) {
												networkConfig.setStrWifiPassword(new String(bWifiPassword));
											}
										}

										byte nDeviceVersion = packetBuffer[208];
										networkConfig.setnDeviceVersion(nDeviceVersion);
									} else {
										int nErrorCode = Functions.BytesToInt(packetBuffer, 8);
										switch (nErrorCode) {
										case 1011:
											networkConfig.setnResult(-260);
											break;
										case 1012:
											networkConfig.setnResult(-261);
											break;
										case 1013:
											networkConfig.setnResult(-259);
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
									if (devSocket != null) {
										devSocket.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
						}
					}
				}
			}
		}
		// Null only when the device checks at the top fail.
		return networkConfig;

	}
	/**
	 * Continue flag for the old-protocol Wi-Fi loops in getVisibleWifiListFormDevice. Each call
	 * sets it from isRun, and clearing it from another thread stops both polling loops at their
	 * next check.
	 */
	public static boolean bExit;
	/**
	 * Size of every old-protocol Wi-Fi reply read into bBuffer. It also sets how much the direct
	 * request sends, because that write uses bBuffer's length.
	 */
	private final static int PACKET_SIZE = 412;
	/**
	 * Shared buffer for getVisibleWifiListFormDevice's requests and replies; each packet is
	 * cleared before it is reused.
	 */
	public static byte[] bBuffer = new byte[PACKET_SIZE];

	/**
	 * 从设备中获取可见Wi-Fi列表
	 * 
	 * @param loginHandle
	 *            登录句柄(含版本号)
	 * @param deviceInfo
	 *            设备信息实例(含设备ID、设备域名、设备密码等)
	 * @param isRun
	 *            此操作是否允许继续运行
	 * @return 如果有Wi-Fi列表或内容为空的列表，则返回实例的列表；否则返回<code>null</code> 。
	 */
	public static List<WifiInfo> getVisibleWifiListFormDevice(LoginHandle loginHandle, DeviceInfo deviceInfo, boolean isRun) {
		// New-protocol devices go to searchWifiList on their own address and then to
		// getWifiListFromServer; old ones use the two loops in this method. A null or empty list
		// from one path triggers the next.
		List<WifiInfo> wifiList = null;
		// Stored before the checks so that the loops below see the caller's value even when the
		// method returns early.
		DeviceNetworkSetting.bExit = isRun;
		if (deviceInfo == null || deviceInfo.getnDevID() <= 0 || deviceInfo.getnPort() <= 0 || !isRun) {
			return wifiList;
		}
		String strRealDevicePassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
		if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				// The device id is passed where searchWifiList expects nChannelCount, so it lands
				// at offset 4 of the search request.
				wifiList = searchWifiList(deviceInfo.getStrIP(), deviceInfo.getnPort(), loginHandle, deviceInfo.getnDevID());
			}
			if ((null == wifiList) || (wifiList.size() <= 0)) {
				LogUtils.i("switchAPTest", "run: getNetworkWifiList 2");
				wifiList = getWifiListFromServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strRealDevicePassword, deviceInfo.getnDevID());
			}
		} else {
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				LogUtils.i("switchAPTest", "run: getNetworkWifiList 3");
				String strHostName = deviceInfo.getStrIP();
				int nPort = deviceInfo.getnPort();
				String strUserName = deviceInfo.getStrUsername();
				Socket socket = null;
				OutputStream outputStream = null;
				InputStream inputStream = null;
				boolean isStreamValid = false;
				socket = Functions.connectToServer(strHostName, nPort, 2000);
				if (socket != null && socket.isConnected()) {
					try {
						outputStream = socket.getOutputStream();
						inputStream = socket.getInputStream();
						isStreamValid = true;
					} catch (IOException e) {
					}
					if (isStreamValid) {
						// The list is created before sending, so a connected device that sends
						// nothing yields an empty list. The check below treats that the same as
						// null.
						wifiList = new ArrayList<WifiInfo>();
						Arrays.fill(bBuffer, (byte) 0);
						// Request: 110 at 0, the user name from 4 and the password from 36. The
						// whole 412-byte buffer is sent.
						Functions.IntToBytes(110, bBuffer, 0);
						System.arraycopy(strUserName.getBytes(), 0, bBuffer, 4, strUserName.getBytes().length);
						System.arraycopy(strRealDevicePassword.getBytes(), 0, bBuffer, 36, strRealDevicePassword.getBytes().length);
						try {
							outputStream.write(bBuffer, 0, bBuffer.length);
							outputStream.flush();
						} catch (IOException e) {
							if (null != outputStream) {
								try {
									outputStream.close();
								} catch (IOException e1) {
								}
							}
							if (null != inputStream) {
								try {
									inputStream.close();
								} catch (IOException e1) {
								}
							}
							try {
								socket.close();
							} catch (IOException e1) {
							}
							socket = null;
							outputStream = null;
							inputStream = null;
						}
						boolean bRecvData = false;
						int nWaitCount = 0;
						// nWaitCount is not reset after a packet, so all replies share one budget
						// of 50 polls of 200 ms, about 10 seconds. The loop also stops when bExit
						// is cleared or the socket is closed or shut down.
						while (socket != null && bExit && (nWaitCount < 50) && !socket.isClosed() && !socket.isInputShutdown() && !socket.isOutputShutdown()) {
							Arrays.fill(bBuffer, (byte) 0);
							bRecvData = false;
							try {
								if (inputStream.available() >= PACKET_SIZE) {
									bRecvData = true;
									inputStream.read(bBuffer, 0, PACKET_SIZE);
								} else {
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									nWaitCount++;
									// Rechecked after each sleep so that a cleared bExit or a
									// closed socket takes effect without another pass.
									if ((nWaitCount < 50) && !socket.isClosed() && !socket.isInputShutdown() && !socket.isOutputShutdown() && bExit) {
									} else {
										break;
									}
								}
							} catch (IOException e) {
								break;
							}
							if (!bRecvData) {
								continue;
							}
							int nPacketCode = Functions.BytesToInt(bBuffer, 0);
							int nTotalPacketNum = Functions.BytesToInt(bBuffer, 4);
							// Packets with another code, or with a total outside 1 to 20, are
							// ignored and the loop keeps reading.
							if (nPacketCode != 210) {
								continue;
							}
							if ((nTotalPacketNum <= 0) || (nTotalPacketNum > 20)) {
								continue;
							}
							// Index at 8, signal at 32, channel at 36 and auth type at 40. The
							// short name takes up to 20 bytes from 12, the display name up to 64
							// from 44, and a key up to 128 from 108 for auth type 1 only.
							int nCurPacketNum = Functions.BytesToInt(bBuffer, 8);
							int nRssi = Functions.BytesToInt(bBuffer, 32);
							int nChanel = Functions.BytesToInt(bBuffer, 36);
							int nAuthType = Functions.BytesToInt(bBuffer, 40);
							int length = 0;
							for (; length < 20; length++) {
								if (((char) bBuffer[length + 12]) == '\0') {
									break;
								}
							}
							byte[] SSID = new byte[length];
							Arrays.fill(SSID, (byte) 0);
							System.arraycopy(bBuffer, 12, SSID, 0, length);
							length = 0;
							for (; length < 64; length++) {
								if (((char) bBuffer[length + 44]) == '\0') {
									break;
								}
							}
							byte[] bSSIDUtf8 = new byte[length];
							Arrays.fill(bSSIDUtf8, (byte) 0);
							System.arraycopy(bBuffer, 44, bSSIDUtf8, 0, length);
							String strWifiKey = null;
							if (nAuthType == 1) {
								for (length = 0; length < 128; length++) {
									if (((char) bBuffer[length + 108]) == '\0') {
										break;
									}
								}
								byte[] bWifiKey = new byte[length];
								Arrays.fill(bWifiKey, (byte) 0);
								System.arraycopy(bBuffer, 108, bWifiKey, 0, length);
								strWifiKey = new String(bWifiKey);
							}
							String strSSID = new String(SSID);
							String strSSIDUtf8;
							try {
								LogUtils.i("getWifiList-->getNetwordWifiServer", "strSSID_gbk = " + new String(bSSIDUtf8, "GBK"));
								strSSIDUtf8 = new String(bSSIDUtf8, "UTF-8");
								LogUtils.i("getWifiList-->getNetwordWifiServer", "strSSID_utf_8 = " + strSSIDUtf8);
							} catch (UnsupportedEncodingException e) {
								strSSIDUtf8 = new String(bSSIDUtf8);
							}
							// Empty decoded names are logged and skipped, but the completion test
							// below still uses their index.
							if (strSSIDUtf8.equals("")) {
								LogUtils.i("DeviceNetworkSettingEX", "getWifiList-->getNetwordWifiServer。strSSID_utf_8:" + "空了");
							} else {
								WifiInfo wifiInfo = new WifiInfo(strSSID, nRssi, nChanel, nAuthType, strSSIDUtf8, strWifiKey);
								wifiList.add(wifiInfo);
								LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServer: add = " + wifiInfo.toString());
							}
							// Stops after the packet whose index is the total minus one, for
							// example index 3 of a total of 4.
							if (nTotalPacketNum == (nCurPacketNum + 1)) {
								break;
							}
						}
					}
					try {
						if (null != outputStream) {
							outputStream.close();
						}
						if (null != inputStream) {
							inputStream.close();
						}
						if (null != socket) {
							socket.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Relay path for old-protocol devices when the direct path gave nothing or was
			// skipped.
			if ((null == wifiList) || (wifiList.size() <= 0)) {
				LogUtils.i("switchAPTest", "run: getNetworkWifiList 4");
				String strDomain = deviceInfo.getStrDomain();
				int nDomainPort = deviceInfo.getnPort();
				String strUserName = deviceInfo.getStrUsername();
				int nDeviceId = deviceInfo.getnDevID();
				Socket mrSocket = null;
				OutputStream mrOutputStream = null;
				InputStream mrInputStream = null;
				List<WifiInfo> mrWifiList = new ArrayList<WifiInfo>();
				boolean mrIsStreamValid = false;
				// Host null, port 0, timeout argument 5000 and the device id.
				mrSocket = Functions.connectToMRServer(null, 0, 5000, nDeviceId);
				// A missing relay connection makes the result null, even if the direct path had
				// produced an empty list.
				if (null == mrSocket || !mrSocket.isConnected()) {
					wifiList = null;
				} else {
					try {
						mrOutputStream = mrSocket.getOutputStream();
						mrInputStream = mrSocket.getInputStream();
						mrIsStreamValid = true;
					} catch (IOException e) {
					}
					if (mrIsStreamValid) {
						Arrays.fill(DeviceNetworkSetting.bBuffer, (byte) 0);
						Functions.IntToBytes(110, bBuffer, 0);
						System.arraycopy(strUserName.getBytes(), 0, bBuffer, 4, strUserName.getBytes().length);
						System.arraycopy(strRealDevicePassword.getBytes(), 0, bBuffer, 36, strRealDevicePassword.getBytes().length);
						// The request actually sent: code, phone type, domain, port, user, password, device id
						Arrays.fill(DeviceNetworkSetting.bBuffer, (byte) 0);
						Functions.IntToBytes(110, bBuffer, 0);
						Functions.IntToBytes(Defines.OS_PHONE_TYPE, bBuffer, 4);
						if (strDomain != null) {
							System.arraycopy(strDomain.getBytes(), 0, bBuffer, 8, strDomain.getBytes().length);
						}
						Functions.IntToBytes(nDomainPort, bBuffer, 8 + 50);
						System.arraycopy(strUserName.getBytes(), 0, bBuffer, 62, strUserName.getBytes().length);
						System.arraycopy(strRealDevicePassword.getBytes(), 0, bBuffer, 94, strRealDevicePassword.getBytes().length);
						Functions.IntToBytes(nDeviceId, bBuffer, 94 + 32);
						try {
							mrOutputStream.write(bBuffer, 0, 256);
							mrOutputStream.flush();
						} catch (IOException e) {
							if (null != mrOutputStream) {
								try {
									mrOutputStream.close();
								} catch (IOException e1) {
								}
							}
							if (null != mrInputStream) {
								try {
									mrInputStream.close();
								} catch (IOException e1) {
								}
							}
							try {
								mrSocket.close();
							} catch (IOException e1) {
							}
							mrSocket = null;
							mrOutputStream = null;
							mrInputStream = null;
						}
						int nWaitCount = 0;
						// Same shared 50-poll budget and stop conditions as the direct loop.
						while (mrSocket != null && bExit && nWaitCount < 50 && !mrSocket.isClosed() && !mrSocket.isInputShutdown()
								&& !mrSocket.isOutputShutdown()) {
							Arrays.fill(bBuffer, (byte) 0);
							boolean bRecvData = false;
							try {
								int nBytesAvailable = mrInputStream.available();
								if (nBytesAvailable >= PACKET_SIZE) {
									bRecvData = true;
									mrInputStream.read(bBuffer, 0, PACKET_SIZE);
								} else {
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									nWaitCount++;
									if ((nWaitCount >= 50) || mrSocket.isClosed() || mrSocket.isInputShutdown() || mrSocket.isOutputShutdown()
											|| !bExit) {
										break;
									}
								}
							} catch (IOException e) {
								break;
							}
							if (!bRecvData) {
								continue;
							}
							int nPacketCode = Functions.BytesToInt(bBuffer, 0);
							int nTotalPacketNum = Functions.BytesToInt(bBuffer, 4);
							// Same packet layout and filters as the direct loop, but entries go to
							// mrWifiList.
							if (nPacketCode == 210) {
								if ((nTotalPacketNum > 0) && (nTotalPacketNum <= 20)) {
									int nCurPacketNum = Functions.BytesToInt(bBuffer, 8);
									int nRssi = Functions.BytesToInt(bBuffer, 32);
									int nChanel = Functions.BytesToInt(bBuffer, 36);
									int nAuthType = Functions.BytesToInt(bBuffer, 40);
									int length = 0;
									for (; length < 20; length++) {
										if (((char) bBuffer[length + 12]) == '\0') {
											break;
										}
									}
									byte[] SSID = new byte[length];
									Arrays.fill(SSID, (byte) 0);
									System.arraycopy(bBuffer, 12, SSID, 0, length);
									length = 0;
									for (; length < 64; length++) {
										if (((char) bBuffer[length + 44]) == '\0') {
											break;
										}
									}
									byte[] bSSIDUtf8 = new byte[length];
									Arrays.fill(bSSIDUtf8, (byte) 0);
									System.arraycopy(bBuffer, 44, bSSIDUtf8, 0, length);
									String strWifiKey = null;
									if (nAuthType == 1) {
										for (length = 0; length < 128; length++) {
											if (((char) bBuffer[length + 108]) == '\0') {
												break;
											}
										}
										byte[] bWifiKey = new byte[length];
										Arrays.fill(bWifiKey, (byte) 0);
										System.arraycopy(bBuffer, 108, bWifiKey, 0, length);
										strWifiKey = new String(bWifiKey);
									}
									String strSSID = new String(SSID);
									String strSSIDUtf8;
									try {
										LogUtils.i("getWifiList-->getNetwordWifiMRServer", "strSSID_gbk = " + new String(bSSIDUtf8, "GBK"));
										strSSIDUtf8 = new String(bSSIDUtf8, "UTF-8");
										LogUtils.i("getWifiList-->getNetwordWifiMRServer", "strSSID_utf_8 = " + strSSIDUtf8);
									} catch (UnsupportedEncodingException e) {
										strSSIDUtf8 = new String(bSSIDUtf8);
									}
									if (strSSIDUtf8.equals("")) {
										LogUtils.i("DeviceNetworkSettingEX", "getWifiList-->getNetwordWifiMRServer。strSSID_utf_8:" + "空了");
									} else {
										WifiInfo wifiInfo = new WifiInfo(strSSID, nRssi, nChanel, nAuthType, strSSIDUtf8, strWifiKey);
										mrWifiList.add(wifiInfo);
										LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiMRServer: add = " + wifiInfo.toString());
									}
									if (nTotalPacketNum == (nCurPacketNum + 1)) {
										break;
									}
								}
							}
						}
					}
					// The relay list replaces the result even when it is empty, so the caller can
					// get an empty list.
					wifiList = mrWifiList;
					try {
						if (null != mrOutputStream) {
							mrOutputStream.close();
						}
						if (null != mrInputStream) {
							mrInputStream.close();
						}
						if (null != mrSocket) {
							mrSocket.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return wifiList;
	}

	/**
	 * Applies a static address or DHCP and returns an int code: 256 on success, -257 when nothing
	 * could be sent or read, and -276, -274, -260, -261 or -259 for refusals. Returns 0 when
	 * deviceInfo is null or its id, port or user name is invalid. New-protocol devices fall back
	 * to setIPConfig2, and old ones to an inline MR server request.
	 */
	public static int setIPConfig(DeviceInfo deviceInfo, IPConfigInfo configInfo, LoginHandle loginHandle) {
		// 256 成功 -257 失败
		int returnValue = 0; // 返回值

		if (deviceInfo != null)//
		{
			if ((deviceInfo.getnDevID() <= 0) || (deviceInfo.getnPort() <= 0)//
					|| (deviceInfo.getStrUsername() == null) || (deviceInfo.getStrUsername().length() <= 0)//
			) {
				return returnValue;
			}

			// 新协议走 TCP 直连
			LogUtils.i("ZPM", "loginHandle.getVersion() = " + loginHandle.getVersion());
			// The version decides the packet family: 256-byte requests with the login handle for
			// SETTING_VERSION and later, and 412-byte requests with the user name and password
			// before it.
			if (loginHandle.getVersion() >= Functions.SETTING_VERSION)
			{
				LogUtils.i("ZPM", "新协议设备");
				// 尝试直接连接
				if (Functions.isIpAddress(deviceInfo.getStrIP()))
				{
					Socket sSocket = null;
					OutputStream sOutputStream = null;
					InputStream sInputStream = null;
					sSocket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
					if (sSocket == null) {
						LogUtils.i("ZPM", "setIPConfigServerEX : sSocket == null");
						returnValue = -257;
					} else {
						boolean bConnected = false;
						try {
							LogUtils.i("ZPM", "setIPConfigServerEX : sSocket.isConnected() =" + sSocket.isConnected());
							if (sSocket.isConnected()) {
								sOutputStream = sSocket.getOutputStream();
								sInputStream = sSocket.getInputStream();
								bConnected = true;
							}
						} catch (IOException e1) {
							bConnected = false;
						}
						if (bConnected) {
							// send the setting command to the server
							// 1.产生 256 字节长的指令，打包发送
							Arrays.fill(commandBuffer, (byte) 0);
							Functions.IntToBytes(343, commandBuffer, 0); // 命令号
							Functions.IntToBytes(deviceInfo.getnDevID(), commandBuffer, 4); // ID
							commandBuffer[8] = 1; // 单设备
							Functions.IntToBytes(loginHandle.getlHandle(), commandBuffer, 9); // handle

							// Static address: flag 1 at 13 and five 16-byte GBK slots for the IP
							// at 14, mask at 30, gateway at 46, DNS1 at 62 and DNS2 at 78. DHCP
							// writes only the 0 flag and leaves the slots zero.
							if (configInfo.isDisableDHCP()) { // 禁用DHCP
								commandBuffer[13] = 1;
								// 新IP地址
								byte[] buf = null;
								if (configInfo.getStrIP() != null) {
									try {
										buf = configInfo.getStrIP().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrIP().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, commandBuffer, 14, buf.length);
								}
								// 子网掩码
								buf = null;
								if (configInfo.getStrMask() != null) {
									try {
										buf = configInfo.getStrMask().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrMask().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, commandBuffer, 30, buf.length);
								}
								// 网关
								buf = null;
								if (configInfo.getStrGateway() != null) {
									try {
										buf = configInfo.getStrGateway().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrGateway().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, commandBuffer, 46, buf.length);
								}
								// 首选DNS
								buf = null;
								if (configInfo.getStrDNS1() != null) {
									try {
										buf = configInfo.getStrDNS1().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrDNS1().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, commandBuffer, 62, buf.length);
								}
								// 备用DNS
								buf = null;
								if (configInfo.getStrDNS2() != null) {
									try {
										buf = configInfo.getStrDNS2().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrDNS2().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, commandBuffer, 78, buf.length);
								}
							} else { // 启用DHCP
								commandBuffer[13] = 0;
							}
							// 2.发送指令
							try
							{
								sOutputStream.write(commandBuffer, 0, 256);
								sOutputStream.flush();
							} catch (IOException e)
							{
								// The handles are set to null after closing, so the read step
								// below sees no input stream and reports -257.
								if (sOutputStream != null)
								{
									try
									{
										sOutputStream.close();
									} catch (IOException e2)
									{
									}
									sOutputStream = null;
								}
								if (sInputStream != null)
								{
									try
									{
										sInputStream.close();
									} catch (IOException e2)
									{
									}
									sInputStream = null;
								}
								if (null != sSocket)
								{
									try
									{
										sSocket.close();
									} catch (IOException e1)
									{
									}
									sSocket = null;
								}
							}

							// 3.接收指令返回
							int nReadLen = 32;
							// Only the first 32 bytes of the new-protocol reply are read, enough
							// for the three ints at 0, 4 and 8.
							boolean result = false;
							Arrays.fill(commandBuffer, (byte) 0);
							try {
								if (sInputStream != null) {
									for (int i = 0; i < 5; i++) // 最多试5次，每次1秒
									{
										if (sInputStream.available() < nReadLen) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										} else {
											sInputStream.read(commandBuffer, 0, nReadLen);
											result = true;
											break;
										}
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
								result = false;
							}

							// 4.解析指令的结果
							if (result) {
								// get command id from the first 4 bytes
								int nResultCmd = Functions.BytesToInt(commandBuffer, 0);
								// get the feedback value from the next 4 bytes
								int nResultValue = Functions.BytesToInt(commandBuffer, 4);
								// get the user_define value from the next 4 bytes
								int nUserDefine = Functions.BytesToInt(commandBuffer, 8);
								LogHelper.log("setIPConfigServerEX : nResultCmd =", nResultCmd, "ZPM");
								// Reply 443: 1001 gives 256, detail -12 or -11 gives -276, 1011
								// gives -260, 1012 gives -261 and anything else gives -274. Any
								// other command is -257, which sends the request again through
								// setIPConfig2.
								if (nResultCmd == 443)
								{
									LogHelper.log("setIPConfigServerEX : nResultValue =", nResultValue, "ZPM");
									if (nResultValue == 1001)
									{
										returnValue = 256;
									} else if ((nUserDefine == -12) || (nUserDefine == -11)) {
										returnValue = -276;
									} else {
										switch (nUserDefine) {
											case 1011 :
												returnValue = -260;
												break;
											case 1012 :
												returnValue = -261;
												break;
											default :
												returnValue = -274;
												break;
										}
									}
								} else {
									returnValue = -257;
								}
							} else {
								returnValue = -257;
							}
							// 5.关闭TCP连接
							try {
								if (sOutputStream != null) {
									sOutputStream.close();
								}

								if (sInputStream != null) {
									sInputStream.close();
								}

								if (sSocket != null) {
									sSocket.close();
								}

							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							returnValue = -257;
						}
					}
				}
				// Only -257 leads to setIPConfig2. When the IP string is not an address, the
				// direct block is skipped, returnValue is still 0, and 0 is returned.
				if (returnValue == -257) {
					// 直连失败时的备用方式
					returnValue = setIPConfig2(deviceInfo, configInfo);
				}
			}
			else
			{
				LogUtils.i("ZPM", "旧协议设备");
				// 尝试直接连接
				if (Functions.isIpAddress(deviceInfo.getStrIP()))
				{
					String strPwd = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
					Socket sSocket = null;
					OutputStream sOutputStream = null;
					InputStream sInputStream = null;

					sSocket = Functions.connectToServer(deviceInfo.getStrIP(), deviceInfo.getnPort(), 2000);
					if (sSocket == null) {
						LogUtils.i("ZPM", "setIPConfigServer : sSocket == null");
						returnValue = -257;
					} else {
						boolean bConnected = false;
						try {
							LogUtils.i("ZPM", "setIPConfigServer : sSocket.isConnected() =" + sSocket.isConnected());
							if (sSocket.isConnected()) {
								sOutputStream = sSocket.getOutputStream();
								sInputStream = sSocket.getInputStream();
								bConnected = true;
							}
						} catch (IOException e1) {
							bConnected = false;
						}
						if (bConnected) {
							// send the setting command to the server
							// 1.产生 412 字节长的指令，打包发送
							Arrays.fill(packetBuffer, (byte) 0);
							// nPos walk for the old request: 143 at 0, the user name at 4, the
							// password at 36, the device id at 68 and the DHCP flag at 72. Then
							// come the IP at 73, mask at 89, gateway at 105, DNS1 at 121 and DNS2
							// at 137, each 16 apart.
							int nPos = 0;
							Functions.IntToBytes(143, packetBuffer, nPos);
							nPos = nPos + 4;
							// user
							if (deviceInfo.getStrUsername() != null) {
								System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, packetBuffer, nPos, deviceInfo.getStrUsername().getBytes().length);
							}
							nPos = nPos + 32;
							// pwd
							if (strPwd != null) {
								System.arraycopy(strPwd.getBytes(), 0, packetBuffer, nPos, strPwd.getBytes().length);
							}
							nPos = nPos + 32;
							Functions.IntToBytes(deviceInfo.getnDevID(), packetBuffer, nPos); // ID
							nPos = nPos + 4;
							if (configInfo.isDisableDHCP()) { // 禁用DHCP
								packetBuffer[nPos] = 1;
								nPos = nPos + 1;
								// 新IP地址
								byte[] buf = null;
								if (configInfo.getStrIP() != null) {
									try {
										buf = configInfo.getStrIP().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrIP().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, packetBuffer, nPos, buf.length);
								}
								nPos = nPos + 16;
								// 子网掩码
								buf = null;
								if (configInfo.getStrMask() != null) {
									try {
										buf = configInfo.getStrMask().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrMask().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, packetBuffer, nPos, buf.length);
								}
								nPos = nPos + 16;
								// 网关
								buf = null;
								if (configInfo.getStrGateway() != null) {
									try {
										buf = configInfo.getStrGateway().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrGateway().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, packetBuffer, nPos, buf.length);
								}
								nPos = nPos + 16;
								// 首选DNS
								buf = null;
								if (configInfo.getStrDNS1() != null) {
									try {
										buf = configInfo.getStrDNS1().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrDNS1().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, packetBuffer, nPos, buf.length);
								}
								nPos = nPos + 16;
								// 备用DNS
								buf = null;
								if (configInfo.getStrDNS2() != null) {
									try {
										buf = configInfo.getStrDNS2().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrDNS2().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, packetBuffer, nPos, buf.length);
								}
							} else { // 启用DHCP
								packetBuffer[nPos] = 0;
							}

							// 2.发送指令
							try
							{
								// The full 412 bytes are sent for the old request.
								sOutputStream.write(packetBuffer, 0, 412);
								sOutputStream.flush();
							} catch (IOException e)
							{
								if (sOutputStream != null)
								{
									try
									{
										sOutputStream.close();
									} catch (IOException e2)
									{
									}
									sOutputStream = null;
								}
								if (sInputStream != null)
								{
									try
									{
										sInputStream.close();
									} catch (IOException e2)
									{
									}
									sInputStream = null;
								}
								if (null != sSocket)
								{
									try
									{
										sSocket.close();
									} catch (IOException e1)
									{
									}
									sSocket = null;
								}
							}

							// 3.接收指令返回
							boolean result = false;
							Arrays.fill(packetBuffer, (byte) 0);
							try {
								if (sInputStream != null) {
									for (int i = 0; i < 5; i++) // 最多试5次，每次1秒
									{
										if (sInputStream.available() < 412) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										} else {
											sInputStream.read(packetBuffer, 0, 412);
											result = true;
											break;
										}
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
								result = false;
							}

							// 4.解析指令的结果
							if (result) {
								// get command id from the first 4 bytes
								int nResultCmd = Functions.BytesToInt(packetBuffer, 0);
								// get the feedback value from the next 4 bytes
								int nResultValue = Functions.BytesToInt(packetBuffer, 4);
								// get the developer define value from the next 4 bytes
								int nUserDefine = Functions.BytesToInt(packetBuffer, 8);
								LogHelper.log("setIPConfigServer : nResultCmd =", nResultCmd, "ZPM");
								// Reply 243: 1001 gives 256, detail 1011 gives -260, 1012 gives
								// -261 and anything else gives -274. This path has no -276 case.
								if (nResultCmd == 243)
								{
									LogHelper.log("setIPConfigServer : nResultValue =", nResultValue, "ZPM");
									if (nResultValue == 1001)
									{
										returnValue = 256;
									}
									else
									{
										switch (nUserDefine)
										{
											case 1011 :
												returnValue = -260;
												break;
											case 1012 :
												returnValue = -261;
												break;
											default :
												returnValue = -274;
												break;
										}
									}
								} else {
									returnValue = -257;
								}
							} else {
								returnValue = -257;
							}

							// 5.关闭TCP连接
							try {
								if (sOutputStream != null) {
									sOutputStream.close();
								}

								if (sInputStream != null) {
									sInputStream.close();
								}

								if (sSocket != null) {
									sSocket.close();
								}

							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							returnValue = -257;
						}
					}
				}

				// Relay fallback for old devices. It also runs when the reply command did not
				// match, because that case was set to -257.
				if (returnValue == -257) {
					// 尝试用服务器方式
					String strPwd = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
					Socket sSocket = null;
					OutputStream sOutputStream = null;
					InputStream sInputStream = null;
					// Uses the device's own MR server and MR port fields, as setIPConfig2 does.
					sSocket = Functions.connectToMRServer(deviceInfo.getStrMRServer(), deviceInfo.getnMRPort(), 8000, deviceInfo.getnDevID());
					if (sSocket == null) {
						LogUtils.i("ZPM", "sSocket == null");
						returnValue = -257;
					} else {
						boolean bConnected = false;
						try {
							LogUtils.i("ZPM", "sSocket.isConnected() =" + sSocket.isConnected());
							if (sSocket.isConnected()) {
								sOutputStream = sSocket.getOutputStream();
								sInputStream = sSocket.getInputStream();
								bConnected = true;
							}
						} catch (IOException e1) {
							bConnected = false;
						}
						if (bConnected) {
						// send the setting command to the server
						// 1.产生 256 字节长的指令，打包发送
							Arrays.fill(packetBuffer, (byte) 0);
							// nPos walk: 881 at 0, OS type at 4, the domain at 8 with 50 reserved,
							// the port at 58, the user at 62, the password at 94, the device id at
							// 126, 143 at 130 and the DHCP flag at 134. The IP follows at 135,
							// then mask 151, gateway 167, DNS1 183 and DNS2 199. These are the
							// offsets setIPConfig2 uses, but here the password is plain bytes
							// instead of the token.
							int nPos = 0;
							Functions.IntToBytes(881, packetBuffer, nPos); // 命令
							nPos = nPos + 4;
							Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, nPos); // 系统
							nPos = nPos + 4;
							// 域名
							if (deviceInfo.getStrDomain() != null) {
								System.arraycopy(deviceInfo.getStrDomain().getBytes(), 0, packetBuffer, nPos, deviceInfo.getStrDomain().getBytes().length);
							}
							nPos = nPos + 50;
							Functions.IntToBytes(deviceInfo.getnPort(), packetBuffer, nPos); // 端口
							nPos = nPos + 4;
							// user
							if (deviceInfo.getStrUsername() != null) {
								System.arraycopy(deviceInfo.getStrUsername().getBytes(), 0, packetBuffer, nPos, deviceInfo.getStrUsername().getBytes().length);
							}
							nPos = nPos + 32;
							// pwd
							if (strPwd != null) {
								System.arraycopy(strPwd.getBytes(), 0, packetBuffer, nPos, strPwd.getBytes().length);
							}
							nPos = nPos + 32;
							Functions.IntToBytes(deviceInfo.getnDevID(), packetBuffer, nPos); // ID
							nPos = nPos + 4;

							Functions.IntToBytes(143, packetBuffer, nPos);
							nPos = nPos + 4;

							if (configInfo.isDisableDHCP()) { // 禁用DHCP
								packetBuffer[nPos] = 1;
								nPos = nPos + 1;
								// 新IP地址
								byte[] buf = null;
								if (configInfo.getStrIP() != null) {
									try {
										buf = configInfo.getStrIP().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrIP().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, packetBuffer, nPos, buf.length);
								}
								nPos = nPos + 16;
								// 子网掩码
								buf = null;
								if (configInfo.getStrMask() != null) {
									try {
										buf = configInfo.getStrMask().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrMask().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, packetBuffer, nPos, buf.length);
								}
								nPos = nPos + 16;
								// 网关
								buf = null;
								if (configInfo.getStrGateway() != null) {
									try {
										buf = configInfo.getStrGateway().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrGateway().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, packetBuffer, nPos, buf.length);
								}
								nPos = nPos + 16;
								// 首选DNS
								buf = null;
								if (configInfo.getStrDNS1() != null) {
									try {
										buf = configInfo.getStrDNS1().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrDNS1().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, packetBuffer, nPos, buf.length);
								}
								nPos = nPos + 16;
								// 备用DNS
								buf = null;
								if (configInfo.getStrDNS2() != null) {
									try {
										buf = configInfo.getStrDNS2().getBytes("GBK");
									} catch (UnsupportedEncodingException e) {
										buf = configInfo.getStrDNS2().getBytes();
									}
								}
								if (buf != null) {
									System.arraycopy(buf, 0, packetBuffer, nPos, buf.length);
								}
							} else { // 启用DHCP
								packetBuffer[nPos] = 0;
							}


							// 2.发送指令
							try
							{
								// Only the first 256 bytes are sent, although the packet was built
								// in the 412-byte buffer; the last slot ends at 214.
								sOutputStream.write(packetBuffer, 0, 256);
								sOutputStream.flush();
							} catch (IOException e)
							{
								if (sOutputStream != null)
								{
									try
									{
										sOutputStream.close();
									} catch (IOException e2)
									{
									}
									sOutputStream = null;
								}
								if (sInputStream != null)
								{
									try
									{
										sInputStream.close();
									} catch (IOException e2)
									{
									}
									sInputStream = null;
								}
								if (null != sSocket)
								{
									try
									{
										sSocket.close();
									} catch (IOException e1)
									{
									}
									sSocket = null;
								}
							}

							// 3.接收指令返回
							boolean result = false;
							Arrays.fill(packetBuffer, (byte) 0);
							try {
								if (sInputStream != null) {
									for (int i = 0; i < 5; i++) // 最多试5次，每次1秒
									{
										if (sInputStream.available() < 412) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										} else {
											sInputStream.read(packetBuffer, 0, 412);
											result = true;
											break;
										}
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
								result = false;
							}

							// 4.解析指令的结果
							if (result) {
								// get command id from the first 4 bytes
								int nResultCmd = Functions.BytesToInt(packetBuffer, 0);
								// get the feedback value from the next 4 bytes
								int nResultValue = Functions.BytesToInt(packetBuffer, 4);
								// get the developer define value from the next 4 bytes
								int nUserDefine = Functions.BytesToInt(packetBuffer, 8);
								LogHelper.log("nResultCmd = ", nResultCmd, "ZPM");
								// Reply 243 as on the direct path, with 1013 also mapped to -259.
								if (nResultCmd == 243)
								{
									LogHelper.log("nResultValue = ", nResultValue, "ZPM");
									if (nResultValue == 1001)
									{
										returnValue = 256;
									} else
									{
										switch (nUserDefine)
										{
											case 1011 :
												returnValue = -260;
												break;
											case 1012 :
												returnValue = -261;
												break;
											case 1013 :
												returnValue = -259;
												break;
											default :
												returnValue = -274;
												break;
										}
									}
								} else {
									returnValue = -257;
								}
							} else {
								returnValue = -257;
							}

							// 5.关闭TCP连接
							try {
								if (sOutputStream != null) {
									sOutputStream.close();
								}

								if (sInputStream != null) {
									sInputStream.close();
								}

								if (sSocket != null) {
									sSocket.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							returnValue = -257;
						}
					}
				}
			}
		}
		return returnValue;
	}

    /**
     * Sends the two access-point entries straight to the device's own address and returns 256 when
     * the reply carries 1001. There is no relay fallback, so a failed connection leaves -257.
     * Returns null for a null device or a device id or port of zero or below; an empty user name
     * gives -273.
     */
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
        // Both branches read the same device fields again; only the packet layout and the expected
        // first reply int differ.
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

                // New layout: 312 at 0, the device id at 4, 1 at 8 and the handle at 9. First
                // entry: 1001 (on) or 1000 (off) at 13, name from 17 and password from 81 (17 +
                // 64). Second entry: state at 168, name from 172 and password from 236. The device
                // id appears again at 268, and the whole 412-byte buffer is sent.
                Functions.IntToBytes(312, packetBuffer, 0);
                Functions.IntToBytes(nDevID, packetBuffer, 4);
                packetBuffer[8] = 1;
                Functions.IntToBytes(loginHandle.getlHandle(), packetBuffer, 9);

                if (enabled) {
                    Functions.IntToBytes(1001, packetBuffer, 13);
                    // Precondition: when enabled is true, strAP1 and strPwd1 must be non-null,
                    // because getBytes is called on them directly. The same holds for strAP2 and
                    // strPwd2 when enabled_1 is true.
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
                        // Five one-second checks for 412 bytes, the full length that is then read.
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
                    // The reply's first int must be 412 here (212 on the old path). Any other
                    // value leaves -257 even if the rest reports success.
                    if (nMsgSize == 412) {
                        if (nMsgType == 1001) {
                            networkConfigInfo.setnResult(256);
                        } else {
                            // Refusal details: 1011 gives -260, 1012 gives -261, 1013 gives -259,
                            // 1015 gives -264, 1016 gives -265 and 1017 gives -263. Other details
                            // keep -257.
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

                // Old layout: 112 at 0, the user name at 4 and the password at 36. The first entry
                // has its state at 68, name at 72 and password at 136; the second has its state at
                // 168, name at 172 and password at 236. The device id is at 268.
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
                    // The old reply is accepted only when its first int is 212.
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

    /**
     * Switches a device's network to the given type, SSID and password, trying the device's own
     * address first. It then calls setNetworkMRServerEx when the result is still -257 or the
     * address is unusable. Returns null for a null device or a device id or port of zero or below,
     * and -273 for an empty user name.
     */
    public static NetworkConfigInfo setNetworkConfig(LoginHandle handle, DeviceInfo deviceInfo, int nNetworkType, String strSSID, String strPassword) {
        if (deviceInfo == null || deviceInfo.getnDevID() <= 0 || deviceInfo.getnPort() <= 0) { return null; }
        // The converted device password is used only by the old direct request and the relay call;
        // the new direct request carries the login handle instead.
        String strPasswordChange = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
        if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
            NetworkConfigInfo networkConfigInfo = new NetworkConfigInfo();
            networkConfigInfo.setnResult(-273);
            return networkConfigInfo;
        }
        if (handle.getVersion() >= Functions.SETTING_VERSION) {
            NetworkConfigInfo networkConfigInfo = null;
            if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                String strIP = deviceInfo.getStrIP();
                int nPort = deviceInfo.getnPort();
                int nDevID = deviceInfo.getnDevID();
                LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordServerEX");
                networkConfigInfo = new NetworkConfigInfo();
                networkConfigInfo.setnResult(-257);
                Socket socket = Functions.connectToServer(strIP, nPort, 2000);
                if (socket == null) {
                    LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordServerEX -> sSocket == null");
                } else if (socket.isConnected()) {
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    boolean isConnectOK = false;
                    try {
                        outputStream = socket.getOutputStream();
                        inputStream = socket.getInputStream();
                        isConnectOK = true;
                    } catch (IOException e) {
                        inputStream = null;
                        isConnectOK = false;
                    }
                    LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordServerEX -> isConnectOK = " + isConnectOK);
                    if (isConnectOK) {
                        Arrays.fill(commandBuffer, (byte) 0);
                        // New request: 320 at 0, the device id at 4, 1 at 8, the handle at 9 and
                        // the network type at 13. The SSID follows as UTF-8 from 17, and the
                        // password as GBK from 81 (17 + 64).
                        Functions.IntToBytes(320, commandBuffer, 0);
                        Functions.IntToBytes(nDevID, commandBuffer, 4);
                        commandBuffer[8] = 1;
                        Functions.IntToBytes(handle.getlHandle(), commandBuffer, 9);
                        Functions.IntToBytes(nNetworkType, commandBuffer, 13);
                        byte[] ssidBytes = null;
                        if (strSSID != null) {
                            try { ssidBytes = strSSID.getBytes("UTF-8"); } catch (UnsupportedEncodingException e) { ssidBytes = strSSID.getBytes(); }
                        }
                        if (ssidBytes != null) { System.arraycopy(ssidBytes, 0, commandBuffer, 17, ssidBytes.length); }
                        byte[] passwordBytes = null;
                        if (strPassword != null) {
                            try { passwordBytes = strPassword.getBytes("GBK"); } catch (UnsupportedEncodingException e) { passwordBytes = strPassword.getBytes(); }
                        }
                        if (passwordBytes != null) { System.arraycopy(passwordBytes, 0, commandBuffer, 81, passwordBytes.length); }
                        try {
                            outputStream.write(commandBuffer, 0, 256);
                            outputStream.flush();
                        } catch (IOException e) {
                            try { if (outputStream != null) { outputStream.close(); } } catch (IOException ignored) { }
                            try { if (inputStream != null) { inputStream.close(); } } catch (IOException ignored) { }
                            try { socket.close(); } catch (IOException ignored) { }
                            socket = null;
                            inputStream = null;
                            outputStream = null;
                        }
                        Arrays.fill(commandBuffer, (byte) 0);
                        boolean bReadOK = false;
                        int nResultCmd = 0;
                        int nResultValue = 0;
                        int nResultDesc = 0;
                        // Twelve checks 600 ms apart for the first 32 bytes of the reply.
                        for (int i = 0; inputStream != null && i < 12; i++) {
                            try {
                                if (inputStream.available() >= 32) {
                                    inputStream.read(commandBuffer, 0, 32);
                                    bReadOK = true;
                                    break;
                                }
                                try { Thread.sleep(600); } catch (InterruptedException e) { e.printStackTrace(); }
                            } catch (IOException e) {
                                bReadOK = false;
                                e.printStackTrace();
                                break;
                            }
                        }
                        LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordServerEX -> bReadOK = " + bReadOK);
                        // 读取到反馈的数据包，分类
                        if (bReadOK) {
                            nResultCmd = Functions.BytesToInt(commandBuffer, 0);
                            nResultValue = Functions.BytesToInt(commandBuffer, 4);
                            nResultDesc = Functions.BytesToInt(commandBuffer, 8);
                            LogUtils.i("DeviceNetworkSettingEX", "run: setNetwordServerEX -> nResultCmd = " + nResultCmd + "\nnResultValue = " + nResultValue + "\nnResultDesc = " + nResultDesc);
                            // Reply 420: 1001 gives 256; otherwise the detail maps 1011 to 1017 as
                            // elsewhere. For any other command, -12 and -11 map to -276 before the
                            // same detail table. Unlisted details keep -257 and so also trigger
                            // the relay.
                            if (nResultCmd == 420) {
                                if (nResultValue == 1001) {
                                    networkConfigInfo.setnResult(256);
                                } else {
                                    switch (nResultDesc) {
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
                            } else {
                                if (nResultDesc == -12 || nResultDesc == -11) {
                                    networkConfigInfo.setnResult(-276);
                                } else {
                                    switch (nResultDesc) {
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
                }
            }
            if (networkConfigInfo == null || networkConfigInfo.getnResult() == -257) {
                // The relay receives nNetworkType, strSSID and strPassword as its last three
                // arguments. The raw strPassword is the Wi-Fi password, and strPasswordChange is
                // the device password.
                networkConfigInfo = setNetworkMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPasswordChange, deviceInfo.getnDevID(), nNetworkType, strSSID, strPassword);
            }
            return networkConfigInfo;
        } else {
            NetworkConfigInfo networkConfigInfo = null;
            if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                String strIP = deviceInfo.getStrIP();
                int nPort = deviceInfo.getnPort();
                String strUsername = deviceInfo.getStrUsername();
                int nDevID = deviceInfo.getnDevID();
                networkConfigInfo = new NetworkConfigInfo();
                networkConfigInfo.setnResult(-257);
                Socket socket = Functions.connectToServer(strIP, nPort, 2000);
                if (socket != null && socket.isConnected()) {
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    boolean isConnectOK = false;
                    try {
                        outputStream = socket.getOutputStream();
                        inputStream = socket.getInputStream();
                        isConnectOK = true;
                    } catch (IOException e) {
                        inputStream = null;
                        isConnectOK = false;
                    }
                    if (isConnectOK) {
                        Arrays.fill(packetBuffer, (byte) 0);
                        // Old request: 120 at 0, the user name at 4, the device password at 36 and
                        // the network type at 68. The SSID follows as UTF-8 from 72, the Wi-Fi
                        // password as GBK from 136, and the device id at 168; 412 bytes are sent.
                        Functions.IntToBytes(120, packetBuffer, 0);
                        System.arraycopy(strUsername.getBytes(), 0, packetBuffer, 4, strUsername.getBytes().length);
                        System.arraycopy(strPasswordChange.getBytes(), 0, packetBuffer, 36, strPasswordChange.getBytes().length);
                        Functions.IntToBytes(nNetworkType, packetBuffer, 68);
                        byte[] ssidBytes = null;
                        if (strSSID != null) {
                            try { ssidBytes = strSSID.getBytes("UTF-8"); } catch (UnsupportedEncodingException e) { ssidBytes = strSSID.getBytes(); }
                        }
                        if (ssidBytes != null) { System.arraycopy(ssidBytes, 0, packetBuffer, 72, ssidBytes.length); }
                        byte[] passwordBytes = null;
                        if (strPassword != null) {
                            try { passwordBytes = strPassword.getBytes("GBK"); } catch (UnsupportedEncodingException e) { passwordBytes = strPassword.getBytes(); }
                        }
                        if (passwordBytes != null) { System.arraycopy(passwordBytes, 0, packetBuffer, 136, passwordBytes.length); }
                        Functions.IntToBytes(nDevID, packetBuffer, 168);
                        try {
                            outputStream.write(packetBuffer, 0, 412);
                            outputStream.flush();
                        } catch (IOException e) {
                            try { if (outputStream != null) { outputStream.close(); } } catch (IOException ignored) { }
                            try { if (inputStream != null) { inputStream.close(); } } catch (IOException ignored) { }
                            try { socket.close(); } catch (IOException ignored) { }
                            outputStream = null;
                            inputStream = null;
                            socket = null;
                        }
                        Arrays.fill(packetBuffer, (byte) 0);
                        boolean bReadOK = false;
                        // Five one-second checks for a full 412-byte reply.
                        for (int i = 0; inputStream != null && i < 5; i++) {
                            try {
                                if (inputStream.available() >= 412) {
                                    inputStream.read(packetBuffer, 0, 412);
                                    bReadOK = true;
                                    break;
                                }
                                try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
                            } catch (IOException e) {
                                bReadOK = false;
                                e.printStackTrace();
                                break;
                            }
                        }
                        // 读取到反馈的数据包，分类
                        if (bReadOK) {
                            int nResultCmd = Functions.BytesToInt(packetBuffer, 0);
                            int nResultValue = Functions.BytesToInt(packetBuffer, 4);
                            int nResultDesc = Functions.BytesToInt(packetBuffer, 8);
                            // 220 with 1001 is success. Every other reply goes through the detail
                            // table, and an unlisted detail keeps -257, which leads to the relay.
                            if (nResultCmd == 220 && nResultValue == 1001) {
                                networkConfigInfo.setnResult(256);
                            } else {
                                switch (nResultDesc) {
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
                }
            }
            // When this failed, the request goes through the MR server with the same arguments.
            if (networkConfigInfo == null || networkConfigInfo.getnResult() == -257) { networkConfigInfo = setNetworkMRServerEx(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPasswordChange, deviceInfo.getnDevID(), nNetworkType, strSSID, strPassword); }
            return networkConfigInfo;
        }
    }

    /**
     * Works like setNetworkConfig but adds an optional BSSID and encodes both the SSID and the
     * password as GBK. New-protocol devices fall back to setNetworkMRServerEx, which receives no
     * BSSID; old ones fall back to setNetworkConfig3. Returns null for a null device or a device
     * id or port of zero or below, and -273 for an empty user name.
     */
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
                            // nIndex walk: 320 at 0, the device id at 4, 1 at 8, the handle at 9
                            // and encMode at 13. The SSID follows from 17 with 64 reserved and the
                            // password from 81 with 36 reserved, so the BSSID part starts at 117.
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

                            // With a non-empty bssid, 1 is written at 117 and the BSSID text
                            // begins at 118. Otherwise 0 is written at 117.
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
                            // Five one-second checks for 32 bytes, of which only the first three
                            // ints are used.
                            for (int nReceiveIndex = 0; recvStream != null && nReceiveIndex < 5; nReceiveIndex++) {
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
                                    // Under 420, 1001 gives 256; otherwise the error int decides:
                                    // 1017 gives -263, 1012 gives -261, 1011 gives -260, 1015
                                    // gives -264, 1016 gives -265 and 1013 gives -259. Other codes
                                    // keep -257.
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
                    // An unusable address leaves null, and the check below sends that case to the
                    // relay.
                    networkConfigInfo = null;
                }
                if (networkConfigInfo == null || networkConfigInfo.getnResult() == -257) {
                    // The relay call leaves out bssid; only encMode, ssid and pwd are passed on.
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
                            // Old layout: 120 at 0, the user name at 4, the password at 36 and
                            // encMode at 68. The SSID follows as GBK from 72, the Wi-Fi password
                            // as GBK from 136 and the device id at 168, then the BSSID flag at 172
                            // and the BSSID text from 173.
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
                            // Five one-second checks for a full 412-byte reply.
                            for (int nReceiveIndex = 0; recvStream != null && nReceiveIndex < 5; nReceiveIndex++) {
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
                                    // Under 220, 1001 gives 256. Otherwise, and for any other
                                    // command, the same error table applies; this path has no -276
                                    // case.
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
                    // Old devices fall back to setNetworkConfig3, which sends the plain device
                    // password rather than the encrypted token that setNetworkMRServerEx uses, and
                    // which also leaves out the BSSID.
                    networkConfigInfo = setNetworkConfig3(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strP, deviceInfo.getnDevID(), encMode, ssid, pwd);
                }
            }
        }
        // Null only when the device checks at the top fail; every other path returns an object.
        return networkConfigInfo;
    }
}
