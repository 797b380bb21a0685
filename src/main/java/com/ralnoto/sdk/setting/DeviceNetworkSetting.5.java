package com.ralnoto.sdk.setting;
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
	 * Shared by every call. Each use clears it first, and it holds one 412-byte request or reply
	 * at a time.
	 */
	public static byte[] packetBuffer = new byte[412];
	/**
	 * Shared 256-byte request and reply frame for the newer protocol, cleared before each use.
	 */
	public static byte[] commandBuffer = new byte[256];
	/**
	 * Reads the device's network settings. It tries a direct socket to the device first, then
	 * falls back to server lookups by domain whenever the result is still -257. It returns null
	 * only for a null device or a non-positive id or port; every other path returns an
	 * IPConfigInfo whose nResult carries the outcome.
	 */
	public static IPConfigInfo getIPConfig(DeviceInfo deviceInfo, LoginHandle loginHandle) {
		IPConfigInfo result = null;
		if (deviceInfo == null || deviceInfo.getnDevID() <= 0
				|| deviceInfo.getnPort() <= 0) {
			return null;
		}
		// The converted password is used both in the older request packet and for every server
		// fallback.
		String strPwd = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
		String strDevAdmin = deviceInfo.getStrUsername();
		// An empty or null user name returns -273 at once, without any connection attempt.
		if (strDevAdmin == null
				|| strDevAdmin.length() <= 0) {
			result = new IPConfigInfo();
			result.setnResult(-273);
			return result;
		}
		// The login version picks the wire format. Newer devices use command 342, reply 442 and
		// 256-byte frames. Older ones use command 142, reply 242 and 412-byte frames, and their
		// string fields sit one byte earlier.
		if(loginHandle.getVersion() >= Functions.SETTING_VERSION){
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
				String strIP = deviceInfo.getStrIP();
				int nPort = deviceInfo.getnPort();
				int nDevID = deviceInfo.getnDevID();
				result = new IPConfigInfo();
				// stays -257 (connection failed) until the device answers
				result.setnResult(-257);
				Socket socket = null;
				// A null socket means the connection failed; nResult then stays -257 and the
				// fallback takes over.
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
		                     
		                     // The login handle starts at byte 9, right after the one-byte flag,
		                     // so it is not 4-byte aligned. Bytes 13 to 255 stay zero.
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
		                         // The streams and socket are nulled after closing so the later
		                         // close block skips them.
		                         socketOutStream = null;
		                         socket = null;
		                         socketInStream = null;
		                     }
		                     // The buffer is cleared so request bytes left in it cannot be
		                     // mistaken for a reply if the read never happens.
		                     Arrays.fill(commandBuffer, (byte)0x00);
		                     boolean readResult = false;
		                     // wait up to five seconds for a full response
		                     for (int i = 0; i < 5; i++) {
		                         try {
		                             // The reply is read only once at least a full 256-byte frame
		                             // is buffered. A shorter partial reply after five polls
		                             // counts as no answer.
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
		                         if (packetType == 442) {
		                        	 // This runs for every 442 reply, whether it reports success
		                        	 // or an error, but not for -100 or for other packet types.
		                        	 Functions.changeMRParam(nDevID, false);
		                             if (subType == 1001) {
		                                 // 256 marks success. It is set before parsing so a reply
		                                 // with DHCP in use is still a success.
		                                 result.setnResult(256);
		                                 int iParamCurrentUse = commandBuffer[8];
		                                 int iDisableDHCP = commandBuffer[9];
		                                 // Fields are parsed only when the flag is exactly 1. Any
		                                 // other value, including 0, reports DHCP in use and
		                                 // clears every address to null.
		                                 if (iDisableDHCP == 1) {
		                                     result.setDisableDHCP(true);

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
			                                     // Device strings are decoded as GBK. If the runtime
			                                     // lacks that charset, the platform default is used
			                                     // instead.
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
		                                 // The newer reply puts its error code at offset 8, and
		                                 // -11 or -12 both map to -276. The older reply reads its
		                                 // code at offset 9 (see below).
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
		                                             
		                                         // Unlisted error codes leave nResult at -257, so an
		                                         // error reply with an unknown code still triggers
		                                         // the server fallback below.
		                                         default:
		                                             break;
		                                     }
		                                 }
		                             }
		                         }
		                         else if (packetType == -100) {
		                             result.setnResult(-275);
		                         }
		                     
		                         // The connection is closed here only after a full reply has been
		                         // read.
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
			}
			// Result is null when the stored address is not a literal IP, because no direct
			// attempt was made. It is -257 when the direct attempt got no usable answer. Either
			// way, the device is reached through its domain instead.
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
						// Request layout: command at 0, user name at 4, password at 36, device id
						// at 68. The earlier fill zero-pads the name and password fields. Both
						// strings are encoded with the platform default charset.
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
						for (int i = 0; i < 5; i++) {
							try {
								// Same polling rule for the older protocol, but the full frame is
								// 412 bytes.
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
							if (packetType == 242) {
								Functions.changeMRParam(nDevID, false);
								if (subType == 1001) {
									// Success code for the older protocol, set before the fields
									// are parsed.
									result.setnResult(256);
									int iDisableDHCP = packetBuffer[8];
									if (iDisableDHCP == 1) {
										result.setDisableDHCP(true);

										// Older layout: the same five 16-byte fields start one
										// byte earlier, at 9, 25, 41, 57 and 73, because there is
										// no extra byte before the DHCP flag.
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

									// As in the newer branch, an unknown error code keeps -257 and
									// so falls through to getIPConfig2.
									default:
										break;
									}
								}
							} else if (packetType == -100) {
								result.setnResult(-275);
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
			}
			// Same fallback rule as the newer path, but through getIPConfig2.
			if (result == null || result.getnResult() == -257) {
				result = getIPConfig2(deviceInfo.getStrDomain(),deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(),strPwd, deviceInfo.getnDevID());
			}
		}
		
		// still no connection: try both server paths in turn
		if (result.getnResult() == -257) {
			LogUtils.i("DeviceNetworkSettingEX.getIPConfig",
					"ipConfig == null || ipConfig.getnResult() == ResultCode.RESULT_CODE_FAIL_SERVER_CONNECT_FAIL");
			// In the newer-version path setIPConfigMRServer may already have run above. This block
			// then tries getIPConfig2 and, if that also fails, setIPConfigMRServer a second time.
			result = getIPConfig2(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPwd, deviceInfo.getnDevID());
			if (result.getnResult() == -257) {
				result = setIPConfigMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0, deviceInfo.getStrUsername(), strPwd, deviceInfo.getnDevID());
			}
		} else {
			LogUtils.i("DeviceNetworkSettingEX.getIPConfig",
					"ipConfig != null || ipConfig.getnResult() != ResultCode.RESULT_CODE_FAIL_SERVER_CONNECT_FAIL");
		}
		// At this point nResult is 256 on success or a negative code from whichever attempt ran
		// last.
		return result;
	}
}
