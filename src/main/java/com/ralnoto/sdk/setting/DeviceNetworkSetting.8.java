package com.ralnoto.sdk.setting;

import app.novel.ApiHelper;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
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

public class DeviceNetworkSetting {

	/**
	 * These two buffers are shared by every call. packetBuffer serves the 412-byte old-protocol
	 * and relay packets, and commandBuffer serves the 256-byte new-protocol command.
	 */
	public static byte[] packetBuffer = new byte[412];
	public static byte[] commandBuffer = new byte[256];

	/**
	 * Pushes the static or DHCP network settings in configInfo to the device and returns a status
	 * code. The path depends on the protocol version: 256 means success, -257 means nothing usable
	 * came back, and 0 means no attempt was made. loginHandle and configInfo are dereferenced
	 * without a null check, so both must be non-null.
	 */
	public static int setIPConfig(DeviceInfo deviceInfo, IPConfigInfo configInfo, LoginHandle loginHandle) {
		// 256 成功 -257 失败
		int returnValue = 0; // 返回值

		if (deviceInfo != null)//
		{
			// A device without a positive ID, a positive port and a non-empty user name returns 0
			// before any connection is attempted.
			if ((deviceInfo.getnDevID() <= 0) || (deviceInfo.getnPort() <= 0)//
					|| (deviceInfo.getStrUsername() == null) || (deviceInfo.getStrUsername().length() <= 0)//
			) {
				return returnValue;
			}

			// 新协议走 TCP 直连
			LogUtils.i("ZPM", "loginHandle.getVersion() = " + loginHandle.getVersion());
			// Devices at or above Functions.SETTING_VERSION use the 256-byte command with the
			// login handle. Older ones use the user/password packet.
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
							// New-protocol layout: command at 0, device ID at 4, single-device
							// flag at 8, handle at 9, DHCP flag at 13, then 16-byte fields for IP,
							// mask, gateway, DNS1 and DNS2 at 14, 30, 46, 62 and 78. Bytes 94 to
							// 255 stay zero.
							Functions.IntToBytes(343, commandBuffer, 0); // 命令号
							Functions.IntToBytes(deviceInfo.getnDevID(), commandBuffer, 4); // ID
							commandBuffer[8] = 1; // 单设备
							Functions.IntToBytes(loginHandle.getlHandle(), commandBuffer, 9); // handle

							if (configInfo.isDisableDHCP()) { // 禁用DHCP
								commandBuffer[13] = 1;
								// 新IP地址
								byte[] buf = null;
								if (configInfo.getStrIP() != null) {
									try {
										// Address strings are encoded as GBK. If that charset is
										// unavailable, the platform default is used instead.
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
								// With DHCP on, the address fields remain zero from the earlier
								// fill.
								commandBuffer[13] = 0;
							}
							// 2.发送指令
							try
							{
								sOutputStream.write(commandBuffer, 0, 256);
								sOutputStream.flush();
							} catch (IOException e)
							{
								// On a failed send, the streams and socket are closed and set to
								// null. Step 3 then skips reading because the input stream is
								// null, the result stays false, and returnValue becomes -257,
								// which starts the fallback below.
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
							boolean result = false;
							// The reply overwrites the command buffer, so it is cleared first.
							Arrays.fill(commandBuffer, (byte) 0);
							try {
								if (sInputStream != null) {
									// Polls instead of blocking. The longest wait is about 5
									// seconds (5 × 1000 ms) before the reply counts as missing.
									for (int i = 0; i < 5; i++) // 最多试5次，每次1秒
									{
										// Reads only once the whole 32-byte reply is already
										// buffered. A shorter reply, for example 12 bytes, keeps
										// waiting until the polls run out and ends as -257.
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
								ApiHelper.logInt("setIPConfigServerEX : nResultCmd =", nResultCmd, "ZPM");
								// Only a reply carrying 443 is parsed further. Any other command
								// value is treated like no reply (-257) and leads to the fallback.
								if (nResultCmd == 443)
								{
									ApiHelper.logInt("setIPConfigServerEX : nResultValue =", nResultValue, "ZPM");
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
				// The fallback runs only on -257. If the stored address is not an IP literal,
				// returnValue stays 0 and neither the direct nor the fallback attempt is made.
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
					// The password goes through GlobalDefines.changeDevPwd before packing, and the
					// relay path at 510 does the same.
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
							int nPos = 0;
							// Old-protocol layout: command at 0, user at 4 (32 bytes), password at
							// 36 (32 bytes), ID at 68, DHCP flag at 72, then 16-byte fields for
							// IP, mask, gateway, DNS1 and DNS2 at 73, 89, 105, 121 and 137. The
							// whole 412-byte buffer is sent.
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
								// The DHCP flag sits at offset 72, and the zeroed bytes after it
								// stand in for the unused address fields.
								packetBuffer[nPos] = 0;
							}

							// 2.发送指令
							try
							{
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
										// The old protocol expects a 412-byte reply, so a device
										// answering with fewer bytes always ends in -257 here.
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
								ApiHelper.logInt("setIPConfigServer : nResultCmd =", nResultCmd, "ZPM");
								if (nResultCmd == 243)
								{
									ApiHelper.logInt("setIPConfigServer : nResultValue =", nResultValue, "ZPM");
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

				// The relay-server attempt follows the same rule: it runs only after a -257, so a
				// non-IP device address returns 0 without any network traffic.
				if (returnValue == -257) {
					// 尝试用服务器方式
					String strPwd = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
					Socket sSocket = null;
					OutputStream sOutputStream = null;
					InputStream sInputStream = null;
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
							int nPos = 0;
							// Relay-server layout: command at 0, OS type at 4, domain at 8 (50
							// bytes), port at 58, user at 62, password at 94, ID at 126, the same
							// 143 command as the direct path at 130, DHCP flag at 134, then
							// 16-byte address fields at 135, 151, 167, 183 and 199.
							Functions.IntToBytes(881, packetBuffer, nPos); // 命令
							nPos = nPos + 4;
							Functions.IntToBytes(Defines.OS_PHONE_TYPE, packetBuffer, nPos); // 系统
							nPos = nPos + 4;
							// 域名
							if (deviceInfo.getStrDomain() != null) {
								System.arraycopy(deviceInfo.getStrDomain().getBytes(), 0, packetBuffer, nPos, deviceInfo.getStrDomain().getBytes().length);
							}
							// The domain field is 50 bytes wide, unlike the 32-byte user and
							// password fields.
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

							// This embeds the same command value the direct old-protocol packet
							// starts with, so the relay can pass it on.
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
								// Only the first 256 bytes of the 412-byte buffer go out on this
								// path. That is enough because the last field, the backup DNS at
								// offset 199, ends at 215. The reply, however, is read as a full
								// 412 bytes.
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
										// The relay reply is also awaited as 412 bytes, even
										// though only 256 bytes were sent.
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
								ApiHelper.logInt("nResultCmd = ", nResultCmd, "ZPM");
								if (nResultCmd == 243)
								{
									ApiHelper.logInt("nResultValue = ", nResultValue, "ZPM");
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
											// 1013 maps to -259 only on the relay-server path. The
											// direct old-protocol path returns -274 for it.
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

}
