package com.ralnoto.sdk.setting;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceNetworkSetting {
	public static boolean bExit;
	private final static int PACKET_SIZE = 412;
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
		List<WifiInfo> wifiList = null;
		DeviceNetworkSetting.bExit = isRun;
		if (deviceInfo == null || deviceInfo.getnDevID() <= 0 || deviceInfo.getnPort() <= 0 || !isRun) {
			return wifiList;
		}
		String strRealDevicePassword = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
		if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
			if (Functions.isIpAddress(deviceInfo.getStrIP())) {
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
						wifiList = new ArrayList<WifiInfo>();
						Arrays.fill(bBuffer, (byte) 0);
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
									if ((nWaitCount < 50) && !socket.isClosed() && !socket.isInputShutdown() && !socket.isOutputShutdown() && bExit) {
									} else {
										break;
									}
								}
							} catch (IOException e) {
								continue;
							}
							if (!bRecvData) {
								continue;
							}
							int nPacketCode = Functions.BytesToInt(bBuffer, 0);
							int nTotalPacketNum = Functions.BytesToInt(bBuffer, 4);
							if (nPacketCode != 210) {
								continue;
							}
							if ((nTotalPacketNum <= 0) || (nTotalPacketNum > 20)) {
								continue;
							}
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
							if (strSSIDUtf8.equals("")) {
								LogUtils.i("DeviceNetworkSettingEX", "getWifiList-->getNetwordWifiServer。strSSID_utf_8:" + "空了");
							} else {
								WifiInfo wifiInfo = new WifiInfo(strSSID, nRssi, nChanel, nAuthType, strSSIDUtf8, strWifiKey);
								wifiList.add(wifiInfo);
								LogUtils.i("DeviceNetworkSettingEX", "getNetwordWifiServer: add = " + wifiInfo.toString());
							}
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
				mrSocket = Functions.connectToMRServer(null, 0, 5000, nDeviceId);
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
								continue;
							}
							if (!bRecvData) {
								continue;
							}
							int nPacketCode = Functions.BytesToInt(bBuffer, 0);
							int nTotalPacketNum = Functions.BytesToInt(bBuffer, 4);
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
}
