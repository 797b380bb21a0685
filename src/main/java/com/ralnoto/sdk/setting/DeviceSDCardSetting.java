/*
 * Sends a format request for a device's SD card and returns the device's status code. It picks one
 * of two request formats from the login handle's version. A request that connects straight to the
 * device's IP and port is tried first. If that yields -1 or 0, the same order goes through the
 * relay server reached by device ID. Each attempt opens its own socket, writes a fixed-size
 * buffer, polls for a fixed-size reply, reads a status int after the expected reply ID, and closes
 * everything before the next step.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class DeviceSDCardSetting
{
	/**
	 * Shared buffers sized for the 412-byte and 256-byte exchanges; the method declares locals
	 * with the same names, so its reads and writes go only to its own arrays.
	 */
	public static byte[] extendedCommandBuffer = new byte[404 + 8];
	public static byte[] commandBuffer = new byte[256];

	/**
	 * Returns 0 for rejected input or an unanswered relay request, and -1 when the relay cannot be
	 * reached. Otherwise it returns the int the device put at reply offset 4. Any non-zero,
	 * non-(-1) value from the direct attempt is returned without trying the relay.
	 */
	public static int setSDCardFormat(DeviceInfo deviceInfo, LoginHandle loginHandle)
	{
		int nResult = 0;
		int devID = 0;
		// Local buffers shadow the static fields, so concurrent calls do not share command bytes.
		byte[] extendedCommandBuffer = new byte[404 + 8];
		byte[] commandBuffer = new byte[256];
		// A missing device, a non-positive ID or a non-positive port ends the call with 0 before
		// any socket is opened.
		if (deviceInfo == null || deviceInfo.getnDevID() <= 0 || deviceInfo.getnPort() <= 0)
		{
			return nResult;
		}
		String strDevPwd = GlobalDefines.changeDevPwd(deviceInfo.getStrPassword());
		if (deviceInfo.getStrUsername() == null || deviceInfo.getStrUsername().length() <= 0)
		{
			return nResult;
		}

		// Newer firmware takes the short 341 command carrying the login handle; older firmware
		// gets the 141 command with credentials.
		if(loginHandle.getVersion() >= Functions.SETTING_VERSION)
		{
			int tempResult = 0;
			// When the stored address is not an IP, tempResult stays 0 and control goes straight
			// to the relay attempt.
			if (Functions.isIpAddress(deviceInfo.getStrIP()))
			{
				int retry = 0;
				boolean bSuccess = false;
				// Starts at -1 so any failure before a valid reply sends the call to the relay.
				tempResult = -1;

				Socket socket = null;
				InputStream inputStream = null;
				OutputStream outputStream = null;

				String strServerIP = deviceInfo.getStrIP();
				int nPort = deviceInfo.getnPort();
				devID = deviceInfo.getnDevID();

				socket = Functions.connectToServer(strServerIP, nPort, 2000);

				// a failed direct connection falls through to the relay server below
				boolean isConnectd = false;
				if (socket != null)
				{
					try
					{
						if (socket.isConnected())
						{
							outputStream = socket.getOutputStream();
							inputStream = socket.getInputStream();
							isConnectd = true;
						}
					} catch (IOException e)
					{

					}
				}

				if (isConnectd)
				{
					try
					{
						Arrays.fill(commandBuffer, (byte) 0);
						// Layout: command 341 at 0, device ID at 4, a 1 flag byte at 8, login
						// handle at 9, and the rest zero; all 256 bytes are sent.
						Functions.IntToBytes(341, commandBuffer, 0);// command ID
						Functions.IntToBytes(devID, commandBuffer, 4);// DeviceID
						commandBuffer[8] = 1;
						Functions.IntToBytes(loginHandle.getlHandle(), commandBuffer, 9);

						outputStream.write(commandBuffer, 0, 256);
						outputStream.flush();
					} catch (IOException e)
					{
						// On a write failure all three handles are closed and nulled, so the reply
						// loop below is skipped and tempResult stays -1.
						try
						{
							if (outputStream != null)
								outputStream.close();
						} catch (IOException e1)
						{
						}
						try
						{
							if (inputStream != null)
								inputStream.close();
						} catch (IOException e1)
						{
						}
						try
						{
							if (socket != null)
								socket.close();
						} catch (IOException e1)
						{
						}

						socket = null;
						outputStream = null;
						inputStream = null;
					}

					Arrays.fill(commandBuffer, (byte) 0);
					// Polls available() up to 5 times with a 1-second sleep between checks, so it
					// waits about 5 seconds; an IOException leaves the loop at once with no
					// success.
					while (retry < 5 && inputStream != null)
					{
						try
						{
							if (inputStream.available() >= 32)
							{
								// The direct reply is a 32-byte block, read only once all of it is
								// buffered.
								inputStream.read(commandBuffer, 0, 32);
								bSuccess = true;
								break;
							}
							else
							{
								try
								{
									Thread.sleep(1000);
								} catch (InterruptedException e)
								{
									e.printStackTrace();
								}
								retry++;
								continue;
							}
						} catch (IOException e)
						{
							e.printStackTrace();
						}
						break;
					}

					if (bSuccess)
					{
						int RspCmd = Functions.BytesToInt(commandBuffer, 0);
						// Only reply ID 441 counts; any other ID leaves tempResult at -1.
						if (RspCmd == 441)
						{
							tempResult = Functions.BytesToInt(commandBuffer, 4);
						}
					}

					try
					{
						if (outputStream != null)
							outputStream.close();
						if (inputStream != null)
							inputStream.close();
						if (socket != null)
							socket.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			// Both -1 (no answer) and 0 send the request again through the relay; for example, a
			// direct reply of 5 skips this and is returned at 339.
			if (tempResult == -1 || tempResult == 0)
			{
				int retry = 0;
				boolean bSuccess = false;
				nResult = -1;
				String strServerDomian = deviceInfo.getStrDomain();
				int nPort = deviceInfo.getnPort();
				String strUserName = deviceInfo.getStrUsername();
				int devID2 = deviceInfo.getnDevID();

				Socket socket = null;
				InputStream inputStream = null;
				OutputStream outputStream = null;

				// The relay connection is found from the device ID alone, not from the stored
				// domain or port.
				socket = Functions.connectToMRServer(null, 0, 8000, devID2);

				if (socket == null)
				{
					// An unreachable relay returns -1 at once; the connected case below resets the
					// result to 0.
					return nResult;
				}

				boolean isConnectd = false;
				try
				{
					if (!socket.isConnected())
					{
						return nResult;
					}

					outputStream = socket.getOutputStream();
					inputStream = socket.getInputStream();
					isConnectd = true;
				} catch (IOException e)
				{

				}

				if (isConnectd)
				{
					// once connected, the result stays 0 unless the device answers
					nResult = 0;
					try
					{
						// Relay request layout: 881 at 0, phone OS type at 4, domain from 8, port
						// at 58 (leaving 50 bytes for the domain), username from 62, password
						// block from 94, device ID at 126, inner command 141 at 130.
						Arrays.fill(extendedCommandBuffer, (byte) 0);

						Functions.IntToBytes(881, extendedCommandBuffer, 0);// command ID
						Functions.IntToBytes(Defines.OS_PHONE_TYPE, extendedCommandBuffer, 4);
						if (strServerDomian != null)
						{
							System.arraycopy(strServerDomian.getBytes(), 0, extendedCommandBuffer, 8, strServerDomian.getBytes().length);
						}
						Functions.IntToBytes(nPort, extendedCommandBuffer, 58);
						if (strUserName != null)
						{
							System.arraycopy(strUserName.getBytes(), 0, extendedCommandBuffer, 62, strUserName.getBytes().length);
						}
						// Stays all zeros if encryption throws; then the copy at 216 writes 100
						// zero bytes.
						byte[] src = new byte[112];
						Arrays.fill(src, (byte) 0);
						if (strDevPwd != null)
						{
							// Password block: four marker bytes at 94–97, a random 16-character
							// key at 98–113, then the first 12 encrypted bytes at 114–125, ending
							// just before the device ID at 126.
							extendedCommandBuffer[14 + 80] = 0x7F;
							extendedCommandBuffer[14 + 80 + 1] = 0x6F;
							extendedCommandBuffer[14 + 80 + 2] = 0x5F;
							extendedCommandBuffer[14 + 80 + 3] = 0x64;
							String strTempKey = Functions.getCharAndNumr(16);
							System.arraycopy(strTempKey.getBytes(), 0, extendedCommandBuffer, 14 + 80 + 4, strTempKey.getBytes().length);
							try
							{
								// The password is encrypted twice, first with
								// LoginHelper.sRandomKey and then with the per-call key written
								// into the request.
								src = Functions.encrypt(Functions.encrypt(strDevPwd.getBytes(), LoginHelper.sRandomKey.getBytes()), strTempKey.getBytes());
								System.arraycopy(src, 0, extendedCommandBuffer, 14 + 80 + 4 + 16, 12);
							} catch (Exception e)
							{
								e.printStackTrace();
							}

						}

						Functions.IntToBytes(devID2, extendedCommandBuffer, 126);
						Functions.IntToBytes(141, extendedCommandBuffer, 130);
						// Encrypted bytes past the first 12 go from offset 216, after the fixed
						// fields.
						System.arraycopy(src, 12, extendedCommandBuffer, 216, src.length - 12);

						// Only the first 256 bytes of the 412-byte buffer go out; the relay reply
						// is read into the full 412.
						outputStream.write(extendedCommandBuffer, 0, 256);
						outputStream.flush();
					} catch (IOException e)
					{
						try
						{
							if (outputStream != null)
								outputStream.close();
						} catch (IOException e1)
						{
						}
						try
						{
							if (inputStream != null)
								inputStream.close();
						} catch (IOException e1)
						{
						}
						try
						{
							if (socket != null)
								socket.close();
						} catch (IOException e1)
						{
						}

						socket = null;
						outputStream = null;
						inputStream = null;
					}

					Arrays.fill(extendedCommandBuffer, (byte) 0);
					// The relay reply must be fully buffered (412 bytes) before it is read; a
					// shorter reply times out after the five polls.
					int totalLen = 404 + 8;
					while (retry < 5 && inputStream != null)
					{
						try
						{
							if (inputStream.available() >= totalLen)
							{
								inputStream.read(extendedCommandBuffer, 0, totalLen);
								bSuccess = true;
								break;
							}
							else
							{
								try
								{
									Thread.sleep(1000);
								} catch (InterruptedException e)
								{
									e.printStackTrace();
								}
								retry++;
								continue;
							}
						} catch (IOException e)
						{
							e.printStackTrace();
						}
						break;
					}

					if (bSuccess)
					{
						int RspCmd = Functions.BytesToInt(extendedCommandBuffer, 0);
						// Reply ID 241 carries the status; any other reply leaves nResult at 0.
						if (RspCmd == 241)
						{
							nResult = Functions.BytesToInt(extendedCommandBuffer, 4);
						}
					}

					try
					{
						if (outputStream != null)
							outputStream.close();
						if (inputStream != null)
							inputStream.close();
						if (socket != null)
							socket.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}

				}
			}
			else
			{
				return tempResult;
			}
			return nResult;
		}
		else
		{
			// Older firmware: the same direct-then-relay order, but the direct request is the
			// credential-based 141 command and the password is not encrypted.
			int tempResult = 0;
			if (Functions.isIpAddress(deviceInfo.getStrIP()))
			{
				String strIp = deviceInfo.getStrIP();
				int port = deviceInfo.getnPort();
				String userName = deviceInfo.getStrUsername();
				int deviceID = deviceInfo.getnDevID();
				Socket socket = null;
				boolean isConnected = false;
				InputStream inputStream = null;
				OutputStream outputStream = null;

				socket = Functions.connectToServer(strIp, port, 2000);
				if (socket == null)
				{
					tempResult = -1;
				}
				else
				{
					try
					{
						if (socket.isConnected())
						{
							outputStream = socket.getOutputStream();
							inputStream = socket.getInputStream();
							isConnected = true;
						}
						else
						{
							tempResult = -1;
						}
					} catch (IOException e)
					{
						tempResult = -1;
					}
					if (isConnected)
					{
						boolean success = false;
						try
						{
							Arrays.fill(extendedCommandBuffer, (byte) 0);
							// Layout: 141 at 0, username at 4, password at 36, device ID at 68;
							// all 412 bytes are sent.
							Functions.IntToBytes(141, extendedCommandBuffer, 0);// command ID
							System.arraycopy(userName.getBytes(), 0, extendedCommandBuffer, 4, userName.getBytes().length);
							System.arraycopy(strDevPwd.getBytes(), 0, extendedCommandBuffer, 4 + 32, strDevPwd.getBytes().length);
							Functions.IntToBytes(deviceID, extendedCommandBuffer, 4 + 32 + 32);

							outputStream.write(extendedCommandBuffer, 0, 404 + 8);
							outputStream.flush();
						} catch (IOException e)
						{
							try
							{
								if (outputStream != null)
									outputStream.close();
							} catch (IOException e1)
							{
							}
							try
							{
								if (inputStream != null)
									inputStream.close();
							} catch (IOException e1)
							{
							}
							try
							{
								if (socket != null)
									socket.close();
							} catch (IOException e1)
							{
							}

							socket = null;
							outputStream = null;
							inputStream = null;
						}

						Arrays.fill(extendedCommandBuffer, (byte) 0);
						int counter = 0;
						// Same 5-try, 1-second polling as the newer path, expecting a full
						// 412-byte reply.
						while (counter < 5 && inputStream != null)
						{
							try
							{
								if (inputStream.available() >= 404 + 8)
								{
									inputStream.read(extendedCommandBuffer, 0, 404 + 8);
									success = true;
									break;
								}
								else
								{
									try
									{
										Thread.sleep(1000);
									} catch (InterruptedException e)
									{
										e.printStackTrace();
									}
									counter++;
									continue;
								}
							} catch (IOException e)
							{
								e.printStackTrace();
							}
							break;
						}

						if (success)
						{
							int RspCmd = Functions.BytesToInt(extendedCommandBuffer, 0);
							// The reply ID is 241 here too, the same as the relay reply.
							if (RspCmd == 241)
							{
								tempResult = Functions.BytesToInt(extendedCommandBuffer, 4);
							}
						}
						try
						{
							if (outputStream != null)
								outputStream.close();
							if (inputStream != null)
								inputStream.close();
							if (socket != null)
								socket.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			// Here tempResult stays 0 when the direct path is skipped or gets no 241 reply, and
			// becomes -1 when the connection fails.
			if ((tempResult == -1) || (tempResult == 0))
			{
				String strIp = deviceInfo.getStrDomain();
				int port = deviceInfo.getnPort();
				String userName = deviceInfo.getStrUsername();
				int deviceID = deviceInfo.getnDevID();
				Socket socket = null;
				boolean isConnected = false;
				InputStream inputStream = null;
				OutputStream outputStream = null;
				// The domain, port and username read above go into the request body; the relay
				// socket itself is chosen by device ID.
				socket = Functions.connectToMRServer(null, 0, 8000, deviceID);
				if (socket == null)
				{
					// Unlike the newer path, a failed relay connection sets -1 and falls through
					// to the final return rather than returning here.
					nResult = -1;
				}
				else
				{
					try
					{
						if (socket.isConnected())
						{
							outputStream = socket.getOutputStream();
							inputStream = socket.getInputStream();
							isConnected = true;
						}
						else
						{
							nResult = -1;
						}
					} catch (IOException e)
					{
						nResult = -1;
					}
					if (isConnected)
					{
						boolean success = false;
						try
						{
							Arrays.fill(extendedCommandBuffer, (byte) 0);
							Functions.IntToBytes(881, extendedCommandBuffer, 0);// command ID
							Functions.IntToBytes(Defines.OS_PHONE_TYPE, extendedCommandBuffer, 4);
							if (strIp != null)
							{
								System.arraycopy(strIp.getBytes(), 0, extendedCommandBuffer, 8, strIp.getBytes().length);
							}
							Functions.IntToBytes(port, extendedCommandBuffer, 58);
							if (userName != null)
							{
								System.arraycopy(userName.getBytes(), 0, extendedCommandBuffer, 62, userName.getBytes().length);
							}
							if (strDevPwd != null)
							{
								// The password is copied as is at 94, where the newer path puts
								// its marker and encrypted block.
								System.arraycopy(strDevPwd.getBytes(), 0, extendedCommandBuffer, 14 + 80, strDevPwd.getBytes().length);
							}
							Functions.IntToBytes(deviceID, extendedCommandBuffer, 126);
							Functions.IntToBytes(141, extendedCommandBuffer, 130);

							// As on the newer path, 256 bytes are written but a 412-byte reply is
							// expected.
							outputStream.write(extendedCommandBuffer, 0, 256);
							outputStream.flush();
						} catch (IOException e)
						{
							try
							{
								if (outputStream != null)
									outputStream.close();
							} catch (IOException e1)
							{
							}
							try
							{
								if (inputStream != null)
									inputStream.close();
							} catch (IOException e1)
							{
							}
							try
							{
								if (socket != null)
									socket.close();
							} catch (IOException e1)
							{
							}

							socket = null;
							outputStream = null;
							inputStream = null;
						}

						Arrays.fill(extendedCommandBuffer, (byte) 0);
						int counter = 0;
						while (counter < 5 && inputStream != null)
						{
							try
							{
								if (inputStream.available() >= 404 + 8)
								{
									inputStream.read(extendedCommandBuffer, 0, 404 + 8);
									success = true;
									break;
								}
								else
								{
									try
									{
										Thread.sleep(1000);
									} catch (InterruptedException e)
									{
										e.printStackTrace();
									}
									counter++;
									continue;
								}
							} catch (IOException e)
							{
								e.printStackTrace();
							}
							break;
						}

						if (success)
						{
							int RspCmd = Functions.BytesToInt(extendedCommandBuffer, 0);
							if (RspCmd == 241)
							{
								nResult = Functions.BytesToInt(extendedCommandBuffer, 4);
							}
						}
						try
						{
							if (outputStream != null)
								outputStream.close();
							if (inputStream != null)
								inputStream.close();
							if (socket != null)
								socket.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			else
			{
				// A direct result other than -1 or 0 is the final answer for older firmware.
				return tempResult;
			}
		}

		// Reached only from the older-firmware relay path, returning -1, 0 or the relay's status.
		return nResult;
	}

}
