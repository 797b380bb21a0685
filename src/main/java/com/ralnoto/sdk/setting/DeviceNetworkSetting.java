package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Arrays;

// Methods that send network setting requests to a device through a relay socket, then read
// and interpret the device's reply.
public class DeviceNetworkSetting {

	public static boolean running;
	
	/**
	 * Shared by every method here and reused for both the outgoing request and the reply, so calls
	 * must not overlap. Requests use only the first 256 bytes, while a reply must fill all 412.
	 */
	public static byte[] buffer = new byte[412];
	public static byte[] temp = new byte[256];

	// Set device IP configuration
	public static int setIPConfig2(DeviceInfo cameraInfo, IPConfigInfo ipConfigInfo){
		// Returns 256 when the device answers command 243 with status 1001. Details 1011, 1012 and
		// 1013 give -260, -261 and -259, and any other detail gives -274. It returns -257 when the
		// socket, streams or a full reply are missing, or when the reply command is not 243.
		int nReturn = -257;
		String szpwd = GlobalDefines.changeDevPwd(cameraInfo.getStrPassword());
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
                if(!sSocket.isConnected()){
                    return nReturn;
                }
                
                os = sSocket.getOutputStream();
                is = sSocket.getInputStream();
            } catch (IOException e) {
                bResult = false;
            }
            if(!bResult){
                return nReturn;
            }
            
            // Request layout: command at 0, phone OS type at 4, domain at 8, port at 58, user name
            // at 62, password block from 94, device ID at 126 (0x7e) and config mask at 130
            // (0x82). Strings are copied without truncation, so each must fit before the next
            // offset: 50 bytes for the domain, 32 for the user name.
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
            // Preset to zeros so the copy at 216 still has data when szpwd is null or encryption
            // fails.
            byte btEncrypted2[] = new byte[112];
            Arrays.fill(btEncrypted2, (byte)0);
                if (szpwd != null) {
                    // Fixed header bytes placed before the random mask
                    buffer[94] = (byte) 0x7f;
                    buffer[95] = (byte) 0x6f;
                    buffer[96] = (byte) 0x5f;
                    buffer[97] = (byte) 0x64;

                    // A fresh 16-character mask per request is written at 98..113, ahead of the
                    // ciphertext that starts at 114.
                    String szMask = Functions.getCharAndNumr(16);
                    System.arraycopy(szMask.getBytes(), 0, buffer, 98, szMask.getBytes().length);

                    try {
                        // The password is encrypted with the login key and then again with this
                        // mask. Only the first 12 ciphertext bytes go here; the rest follow at 216
                        // when DHCP is disabled.
                        byte btEncrypted1[] = Functions.encrypt(szpwd.getBytes(), LoginHelper.sRandomKey.getBytes());
                        btEncrypted2 = Functions.encrypt(btEncrypted1, szMask.getBytes());
                        System.arraycopy(btEncrypted2, 0, buffer, 114, 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            Functions.IntToBytes(cameraInfo.getnDevID(), buffer, 0x7e);
            // Bits 7, 3, 2, 1 and 0 give 128+8+4+2+1 = 143 (0x8F). getIPConfig2 sends the same
            // mask without bit 0, which is 142.
            int nConfigValue = (1 << 7) | (1 << 3) | (1 << 2) | (1 << 1)
                    | (1 << 0);
            Functions.IntToBytes(nConfigValue, buffer, 0x82);
            byte[] bytes_srcNameStr;
            
            LogUtils.i("LYQ", "setIPConfigMRServerEX : ipConfig.isDisableDHCP() = " + ipConfigInfo.isDisableDHCP());
            if (ipConfigInfo.isDisableDHCP()) {
                // The flag at 134 (0x86) is 1 to send a static address and 0 to ask for DHCP,
                // which leaves every address slot zero.
                buffer[0x86] = (byte) 1;
                
                // Static fields are GBK text in 16-byte slots: IP at 135, mask at 151, gateway at
                // 167, DNS1 at 183, DNS2 at 199. A missing value leaves its slot zeroed, and the
                // platform charset is used if GBK is unavailable.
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
                // The rest of the ciphertext lands at 216, right after DNS2's slot. With the
                // default 112-byte array that is 100 bytes, of which only 216..255 fall inside the
                // 256 bytes that are written.
                System.arraycopy(btEncrypted2, 12, buffer, 216, btEncrypted2.length-12);

            } else {
                buffer[0x86] = (byte) 0;
            }

            try {
                // Only the first 256 bytes of the 412-byte buffer form the request.
                os.write(buffer, 0, 256);
                os.flush();
            } catch (IOException e) {
                // On write failure the streams and socket are closed and set to null so the final
                // cleanup does not close them again.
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
            // The reply overwrites the request in the same buffer, so clearing it first keeps
            // request bytes from being read as reply fields.
            Arrays.fill(buffer, (byte) 0);
            bResult = false;
            // Polls once a second up to five times (about 5 s) until a full 412-byte reply is
            // buffered. If that never happens, bResult stays false and the default result is
            // returned.
            for (int i = 0; i < 5; i++) {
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
                // Reply header: command at 0, status at 4 (1001 means success) and a detail code
                // at 8.
                int nResultCmd = Functions.BytesToInt(buffer, 0);
                int nResultValue = Functions.BytesToInt(buffer, 4);
                int nResultDesc = Functions.BytesToInt(buffer, 8);
                LogUtils.i("LYQ", "setIPConfigMRServerEX : nResultCmd = " + nResultCmd);
                LogUtils.i("LYQ", "setIPConfigMRServerEX : nResultValue = " + nResultValue);
                LogUtils.i("LYQ", "setIPConfigMRServerEX : nResultDesc = " + nResultDesc);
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

            // Runs on every path that reached the send. Streams closed after a failed write were
            // set to null and are skipped.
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
	 * Reads the device's IP settings. The result is 256 on success and -260, -261 or -259 for
	 * details 1011, 1012 or 1013. It is -275 when the reply command is -100 and -257 otherwise.
	 * Address fields are filled only on success.
	 */
	public static IPConfigInfo getIPConfig2(String strIPcamID, int devPort, String szpwd, int mrPort, String strUserName,
            String strUserPassword, int device_id) {
		IPConfigInfo ipConfigInfo = new IPConfigInfo();
		ipConfigInfo.setnResult(-257);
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
            
            // Same header layout as setIPConfig2, but with command 880, the password copied as
            // plain text at 94 and the device ID at 126.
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
            // 128+8+4+2 = 142 (0x8E), the same mask as the set request without bit 0.
            int nConfigValue = (1 << 7) | (1 << 3) | (1 << 2) | (1 << 1);
            Functions.IntToBytes(nConfigValue, buffer, 0x82);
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
            for (int i = 0; i < 5; i++) {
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
                if (nResultCmd == 242) {
                    // Called for every 242 reply, before the status is checked.
                    Functions.changeMRParam(device_id, false);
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
                            // Unknown detail codes keep the default -257.
                            default: {

                            }
                        }
                    } else {
                        ipConfigInfo.setnResult(256);
                        // Reply body: static flag at 8, then five 16-byte fields: IP at 9, mask at
                        // 25, gateway at 41, DNS1 at 57, DNS2 at 73.
                        byte byIsStaticIP = buffer[0x08];
                        if (byIsStaticIP == 1) {
                            ipConfigInfo.setDisableDHCP(true);
                            int i;
                              // Length runs to the first zero byte, capped at 16, so a full slot
                              // with no terminator still stops before the next field.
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
                        	// Under DHCP all address fields become null, not empty strings.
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
	 * Sends command 120 and maps the reply into NetworkConfigInfo. The result is 256 only when the
	 * reply command is 220 with status 1001. Any other reply is mapped by its detail code whatever
	 * its command, and an unmapped code keeps -257.
	 */
	public static NetworkConfigInfo setNetworkConfig3(String strIPcamID, int devPort, String szpwd, int mrPort, String strUserName,
			String strUserPassword, int device_id, int nWifi, String strName, String strWifi) {
		NetworkConfigInfo networkConfigInfo = new NetworkConfigInfo();
		networkConfigInfo.setnResult(-257);
		// Zero-length array passed to this connectToMRServer overload; nothing is read from it
		// here.
		int[] result = new int[0];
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
            // After the shared header: nWifi at 126, then strName as UTF-8 at 130 (64 bytes up to
            // 194). strWifi follows as GBK at 194 (32 bytes up to 226), with the device ID at 226
            // (0xe2).
            Functions.IntToBytes(nWifi, buffer, 0x7e);
            byte[] bytes_srcNameStr;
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
            
            Arrays.fill(buffer, (byte) 0);
            bResult = false;
            for (int i = 0; i < 5; i++) {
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
                if (nResultCmd == 220 && nResultValue == 1001) {
                	networkConfigInfo.setnResult(256);
                } else {
                    
                    // Reached when the command is 220 but the status differs, and also for any
                    // other command.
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
}
