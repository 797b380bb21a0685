package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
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

/**
 * Sends one request to a device and reads back its network settings: access-point mode, AP name
 * and password, and Wi-Fi name and password. Both buffers are static and shared by every call, so
 * two calls must not run at the same time or they overwrite each other's packets.
 */
public class DeviceNetworkSetting {
	public static boolean running;
	public static byte[] packetBuffer = new byte[412];
	public static byte[] commandBuffer = new byte[256];

	/**
	 * Returns null when deviceInfo is null, or its ID or port is not positive. Otherwise nResult
	 * is 256 on success, -273 for an empty username, -257 when no reply was understood, or a
	 * mapped device error code. loginHandle must be non-null once a username is present.
	 */
	public static NetworkConfigInfo getNetworkConfig(final DeviceInfo deviceInfo, LoginHandle loginHandle) {
		NetworkConfigInfo networkConfig = null;

		if (deviceInfo != null && deviceInfo.getnDevID() > 0 && deviceInfo.getnPort() > 0) {
			// The converted password, not the stored one, is what goes into every request below.
			String strPassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
			if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0) {
				networkConfig = new NetworkConfigInfo();
				networkConfig.setnResult(-273);
				return networkConfig;
			}
			// Devices at or above SETTING_VERSION use the login-handle request (311/411). Older
			// ones get the username/password request (111/211).
			if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
				if (Functions.isIpAddress(deviceInfo.getStrIP())) {
					String strIP = deviceInfo.getStrIP();
					int nPort = deviceInfo.getnPort();
					int nDevConnID = deviceInfo.getnDevID();
					networkConfig = new NetworkConfigInfo();
					// -257 stays in place unless a reply with the right start marker arrives. It
					// is also the signal for the fallback after this block.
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
							Arrays.fill(commandBuffer, (byte) 0);
							// Request layout, 256 bytes: command 311 at 0, device ID at 4, the
							// byte 1 at 8, login handle at 9..12, rest zero.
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
								// Nulling these ends the receive loop before it starts, because
								// that loop only runs while bSendDataSuccess is true.
								outputStream = null;
								inputStream = null;
								devSocket = null;
							}

							boolean bRecvDataSuccess = false;
							Arrays.fill(commandBuffer, (byte) 0);
							// Polls up to 5 times with a 1 s sleep, so it waits about 5 s at most.
							// It reads only once a whole 256-byte reply is buffered, so a short
							// reply counts as no reply.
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
								// Only replies starting with 411 are parsed. Anything else leaves
								// nResult at -257 and triggers the domain fallback.
								if (nStart == 411) {
									Functions.changeMRParam(nDevConnID, false);
									if (nCommand == 1001) {
										networkConfig.setnResult(256);
										// This reply has a version byte at offset 8, so every
										// later field sits one byte after its place in the 211
										// reply.
										byte nDeviceVersion = commandBuffer[8];
										int nNetworkMode = Functions.BytesToInt(commandBuffer, 9);
										networkConfig.setnMode(nNetworkMode);
										byte bApName[] = new byte[64];
										// Each string is a fixed field cut at its first zero byte.
										// If the field has no zero, the whole field is kept. For
										// example, 64 bytes at 13..76 with a zero at offset 20
										// gives a 7-byte name.
										for (int i = 0; i < 64; i++) {
											if (commandBuffer[13 + i] == 0) {
												bApName = new byte[i];
												break;
											}
										}
										Arrays.fill(bApName, (byte) 0);
										System.arraycopy(commandBuffer, 13, bApName, 0, bApName.length);
										try {
											// Decodes as GBK, and falls back to the platform
											// default charset if GBK is unavailable.
											networkConfig.setStrApName(new String(bApName, "GBK"));
										} catch (UnsupportedEncodingException e) {
											networkConfig.setStrApName(new String(bApName));
										}

										// AP password field: 32 bytes at 77..108.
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

										// The Wi-Fi fields at 113..176 and 177..208 are read only
										// when this word equals 1001.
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
										// Error codes not listed here keep -257, so they also fall
										// through to the domain fallback.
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
										// Only the login-handle reply maps -11 and -12. The 211
										// replies leave them at -257.
										case -11:
										case -12:
											networkConfig.setnResult(-276);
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
									if (devSocket != null) {
										devSocket.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else {
					// No numeric IP means the direct query is skipped and only the domain path
					// runs.
					networkConfig = null;
				}

				// Retries through the device's domain when the direct query was skipped or got no
				// usable reply.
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
							// Request layout, 412 bytes: command 111 at 0, username at 4..35,
							// password at 36..67, device ID at 68. Each name must fit in 32 bytes
							// in the default charset, or it runs into the next field.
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
							// Same 5-try, 1 s poll as above, but it waits for a full 412-byte
							// reply.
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
								// Reply layout: start 211 at 0, command at 4, then mode at 8, AP
								// name 12..75, AP password 76..107, Wi-Fi flag 108, Wi-Fi name
								// 112..175, Wi-Fi password 176..207, version byte 208.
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
				} else {
					networkConfig = null;
				}

				// Second attempt for older devices: goes through connectToMRServer by device ID
				// with no IP, rather than the device's own address.
				if (networkConfig == null || networkConfig.getnResult() == -257) {
					String strIP = null;
					int nPort = deviceInfo.getnPort();
					String strUsername = deviceInfo.getStrUsername();
					String strDomain = deviceInfo.getStrDomain();
					int nDevConnID = deviceInfo.getnDevID();
					// A fresh result replaces the -257 from the direct attempt, so nothing from
					// that attempt carries over.
					networkConfig = new NetworkConfigInfo();
					networkConfig.setnResult(-257);

					int[] nResult = new int[0];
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
							// Request layout: command 111 at 0, phone OS type at 4, domain at
							// 8..57, port at 58, username at 62..93, password at 94..125, device
							// ID at 126. The domain must fit in 50 bytes.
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
								// Only the first 256 bytes of the 412-byte buffer are sent. The
								// reply read below is still 412 bytes in the 211 layout.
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
								if (nStart == 211) {
									// Called as soon as the 211 marker matches, whether the
									// command reports success or an error.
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
		}
		return networkConfig;

	}

}
