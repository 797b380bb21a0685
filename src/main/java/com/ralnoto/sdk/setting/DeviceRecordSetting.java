/*
 * Reads and writes a device's recording configuration over raw TCP sockets and reports the outcome
 * in a RecordConfigInfo whose nResult is 256 on success, -273 for an empty username, one of
 * several mapped negative codes for a device-reported error, or -257 when no reply was turned into
 * a result. Both public methods pick a request format by comparing loginHandle.getVersion() with
 * Functions.SETTING_VERSION: at or above it the request carries the login handle, below it the
 * request carries the username and password bytes. Each format first tries a direct connection to
 * the device IP; if nResult is still -257 afterwards, it retries through
 * Functions.connectToMRServer with a different request layout. Requests and replies are built in
 * two static byte arrays shared by both methods, which are static synchronized, so calls to them
 * never overlap.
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

public class DeviceRecordSetting
{
	/**
	 * Holds the MR-path requests and replies, plus the direct requests and replies of the branch
	 * below SETTING_VERSION. Replies are read as 412 bytes, but MR requests send only the first
	 * 256. Each use zero-fills it first so no bytes from an earlier call leak into a request or
	 * get parsed as a reply.
	 */
	public static byte[] largeBuffer = new byte[412];
	/**
	 * Holds the direct-connection request and reply of the branch at or above SETTING_VERSION.
	 * Requests are always 256 bytes long; replies are 256 bytes for a read and 32 bytes for a
	 * write.
	 */
	public static byte[] smallBuffer = new byte[256];
	
	/**
	 * Queries the device's recording settings and decodes them into a new RecordConfigInfo.
	 * Returns null when devInfo is null or its device id or port is not positive. When the
	 * username is set, loginHandle must be non-null, because getVersion() is called on it before
	 * anything else. With a username present, the result is never null, because the MR fallback
	 * always creates an object when none exists yet.
	 */
	public static synchronized RecordConfigInfo getRecordConfig(final DeviceInfo devInfo, final LoginHandle loginHandle)
	{
		// Stays null, and is returned as null, unless devInfo passes the id and port check below.
		RecordConfigInfo recordConfigInfo = null;
		
		// A device id of 0 or a port of 0 skips all network work and yields a null result, not an
		// error code.
		if (devInfo != null && devInfo.getnDevID() > 0 && devInfo.getnPort() > 0)
		{
			// Computed once and shared by every branch below. The at-or-above-SETTING_VERSION
			// direct request does not include it; the MR requests and the below-SETTING_VERSION
			// requests do.
			String strPwd = GlobalDefines.changeDevPwd(devInfo.getStrPassword());
			// A null or empty username skips the network entirely and returns a result holding
			// -273.
			if (devInfo.getStrUsername() != null && devInfo.getStrUsername().length() > 0)
			{
				// Chooses the request format. At or above SETTING_VERSION the direct request
				// carries the login handle and the MR request carries an encrypted password. Below
				// it, both requests carry the password as plain bytes.
				if(loginHandle.getVersion() >= Functions.SETTING_VERSION)
				{
					// When the IP string fails Functions.isIpAddress, no direct attempt is made,
					// recordConfigInfo stays null, and the MR fallback below runs.
					if (Functions.isIpAddress(devInfo.getStrIP()))
					{
						final String strIP = devInfo.getStrIP();
						final int nPort = devInfo.getnPort();
						final int nDevID = devInfo.getnDevID();
						
						recordConfigInfo = new RecordConfigInfo();
						// -257 is the "nothing decoded yet" marker. It survives a failed connect,
						// a failed write, a timeout, a reply with the wrong command id, or an
						// unmapped error code, and any of these lets the MR fallback take over.
						recordConfigInfo.setnResult(-257);
						
						System.out.println("get server IP:" + strIP + " Port: " + nPort);
						//连接和发送指令
						Socket socket = Functions.connectToServer(strIP, nPort, 2000);
						// connectToServer is given a 2000 ms timeout and returns null on failure.
						// In that case the result keeps -257.
						if (socket != null) 
						{
							OutputStream outputStream = null;
							InputStream inputStream = null;
							
							// Becomes false when the socket reports it is not connected or when
							// getting a stream throws. The request is then never sent, and the
							// socket is not closed in this block.
							boolean bGetSocket = true;
							try {
								if(socket.isConnected()) {
									outputStream = socket.getOutputStream();
									inputStream = socket.getInputStream();
								}
								else {
									bGetSocket = false;
								}
							} catch (IOException e) {
								bGetSocket = false;
							}
							
							if(bGetSocket) 
							{
								// Request layout: command 313 as an int at bytes 0-3, the device
								// id at bytes 4-7, the value 1 at byte 8, and the login handle at
								// bytes 9-12. The rest of the 256 bytes stay zero from the fill.
								Arrays.fill(smallBuffer, (byte) 0);
								Functions.IntToBytes(313, smallBuffer, 0);
								Functions.IntToBytes(nDevID, smallBuffer, 4);
								smallBuffer[8] = 1;
								Functions.IntToBytes(loginHandle.getlHandle(), smallBuffer, 9);
								
								try {
									// Sends the whole 256-byte buffer. On IOException every
									// resource is closed and the references are set to null.
									outputStream.write(smallBuffer, 0, 256);
									outputStream.flush();
								} catch (IOException e) {
									
									// Setting the stream references to null afterwards is what
									// makes the read loop below skip at once, leaving bData false
									// and the result at -257.
									if (outputStream != null) {
										try {
											outputStream.close();
										} catch (IOException e1) {
										}
									}
									if (inputStream != null) {											
										try {
											inputStream.close();
										} catch (IOException e1) {
										}
									}
									if (socket != null) {	
										try {
											socket.close();
										} catch (IOException e1) {
										}
										socket = null;
									}
									
									inputStream = null;
									outputStream = null;
								}
								
								// Clears the request bytes so the parser cannot mistake them for
								// reply fields if a read fills only part of the buffer.
								Arrays.fill(smallBuffer, (byte) 0);
								boolean bData = false;
								//取服务器返回数据
								for (int i = 0; inputStream != null && i < 5; i++) {
									try {
										// Polls up to five times. Each time fewer than 256 bytes
										// are buffered, it sleeps one second and checks again, so
										// a slow device gets about five seconds before bData stays
										// false.
										if(inputStream.available() < 256) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
												// Restores the interrupt flag so the caller can
												// still see it, and stops waiting at once. The
												// result then stays at -257.
												Thread.currentThread().interrupt();
												break;
											}
											continue;
										}
										// One read call is taken as the whole reply once
										// available() reports enough bytes. An IOException during
										// polling or reading also ends the loop with -257.
										inputStream.read(smallBuffer, 0, 256);
										bData = true;
										break;
									} catch (IOException e) {
										e.printStackTrace();
										break;
									}
								}
								
								// Each reply starts with a command id at bytes 0-3 and a status at
								// bytes 4-7. Only a matching command id is decoded; any other id
								// leaves -257.
								if(bData) 
								{
									int nCmdID = Functions.BytesToInt(smallBuffer, 0);
									int nErrID = Functions.BytesToInt(smallBuffer, 4);
									
									// The expected reply id is the request id plus 100: 313 here,
									// 413 back.
									if(nCmdID == 413)
									{
										// Called with false on every matching reply from the
										// direct connection, before the status is checked.
										Functions.changeMRParam(nDevID, false);
										// Status 1001 marks success. Only then is nResult set to
										// 256 and the settings fields decoded.
										if(nErrID == 1001) 
										{
											recordConfigInfo.setnResult(256);
											byte bGroupCnt = smallBuffer[8];
											
											// This reply layout is offset by one byte compared
											// with the MR and below-SETTING_VERSION replies. Auto
											// record is at 9, alarm record at 13, full-disk option
											// at 17, disk size at 21, and remaining size at 25,
											// each a four-byte int.
											int nAutoRecord = Functions.BytesToInt(smallBuffer, 9);
											int nAlarmRecord = Functions.BytesToInt(smallBuffer, 13);
											recordConfigInfo.setnFullRecordOP(Functions.BytesToInt(smallBuffer, 17));
											recordConfigInfo.setnDiskSize(Functions.BytesToInt(smallBuffer, 21));
											recordConfigInfo.setnDiskRemainSize(Functions.BytesToInt(smallBuffer, 25));//获取SD卡剩余容量
											
											// Bytes 29 to 35 are one flag each, for 1080P, 720,
											// D1, VGA, CIF, QVGA and QCIF in that order. Only the
											// exact value 1 counts as enabled; 0, 2 or any other
											// byte gives false.
											if(smallBuffer[29] == 1)
												recordConfigInfo.setIs1080PEnable(true);
											else
												recordConfigInfo.setIs1080PEnable(false);
											
											if(smallBuffer[30] == 1)
												recordConfigInfo.setIs720Enable(true);
											else
												recordConfigInfo.setIs720Enable(false);
											
											if(smallBuffer[31] == 1)
												recordConfigInfo.setD1Enable(true);
											else
												recordConfigInfo.setD1Enable(false);
											
											if(smallBuffer[32] == 1)
												recordConfigInfo.setVGAEnable(true);
											else
												recordConfigInfo.setVGAEnable(false);
											
											if(smallBuffer[33] == 1)
												recordConfigInfo.setCIFEnable(true);
											else
												recordConfigInfo.setCIFEnable(false);
											
											if(smallBuffer[34] == 1)
												recordConfigInfo.setQVGAEnable(true);
											else
												recordConfigInfo.setQVGAEnable(false);
											
											if(smallBuffer[35] == 1)
												recordConfigInfo.setQCIFEnable(true);
											else
												recordConfigInfo.setQCIFEnable(false);
											
											// Byte 36 is skipped. Frame size, audio setting and
											// record status are two-byte shorts at 37, 39 and 41,
											// and byte 43 is the formatting flag.
											recordConfigInfo.setnFrameSize(Functions.BytesToShort(smallBuffer, 37));
											
											recordConfigInfo.setnAudioEnable(Functions.BytesToShort(smallBuffer, 39));
											recordConfigInfo.setnRecordStat(Functions.BytesToShort(smallBuffer, 41));
											
											if(smallBuffer[43] == 1)
												recordConfigInfo.setSDCardFormatting(true);
											else
												recordConfigInfo.setSDCardFormatting(false);
											// Only the code 1100 means on. For example, a reply
											// carrying 1200 at bytes 9-12 sets auto record to
											// false, and so would 0.
											if(nAutoRecord == 1100) 
											{
												recordConfigInfo.setbAutoRecord(true);
											} 
											else 
											{
												recordConfigInfo.setbAutoRecord(false);
											}
											
											if(nAlarmRecord == 1100) 
											{
												recordConfigInfo.setbAlarmRecord(true);
											} 
											else 
											{
												recordConfigInfo.setbAlarmRecord(false);
											}
											
											// Derives the boolean from the short just stored. The
											// value 1000 means enabled, and anything else, such as
											// 1001, means disabled.
											if(recordConfigInfo.getnAudioEnable() == 1000)
												recordConfigInfo.setAudioEnable(true);
											else
												recordConfigInfo.setAudioEnable(false);
										}
										else 
										{
											// On a non-1001 status the device's error code is read
											// from bytes 8-11 and translated: 1011 becomes -260,
											// 1012 becomes -261, and 1013 becomes -259.
											switch(Functions.BytesToInt(smallBuffer, 8))
											{
											case 1011:
												recordConfigInfo.setnResult(-260);
												break;
											case 1012:
												recordConfigInfo.setnResult(-261);
												break;
											case 1013:
												recordConfigInfo.setnResult(-259);
												break;
											// This direct, handle-based reply is the only one in
											// this method that also maps -11 and -12, both to
											// -276.
											case -11:
											case -12:
												recordConfigInfo.setnResult(-276);
												break;
											// An unmapped code leaves nResult at -257, so even a
											// device that answered causes the MR fallback to run.
											default:
												break;
											}
										}
									}
								}
	
									// Closes everything on the normal path. After a failed write
									// these references are already null and are skipped. An
									// exception from one close is printed and skips the remaining
									// closes.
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
					
					//如果直接IP连接失败，使用MR交互
					if(recordConfigInfo == null || recordConfigInfo.getnResult() == -257) 
					{
						//使用MR交换地址
						final String strServerIP = devInfo.getStrDomain();
						// Runs when the direct attempt was skipped because the IP was invalid, or
						// when it left nResult at -257. It uses the device's domain string and the
						// same port, username and id.
						final int nPort = devInfo.getnPort();
						final String strUserName = devInfo.getStrUsername();
						final int nDevID = devInfo.getnDevID();
						
						System.out.println("MR set server IP EX:" + "Port: ");
						// Discards any object from the direct attempt, so a partial result from
						// that attempt is never returned from this path.
						recordConfigInfo = new RecordConfigInfo();
						recordConfigInfo.setnResult(-257);
						
						//连接和发送指令
						Socket socket = Functions.connectToMRServer(null, 0, 8000, nDevID);
						// The MR connection gets a null host, a 0 port and an 8000 ms timeout, and
						// the device id decides where it goes inside Functions. A null socket
						// leaves -257.
						if (socket != null) 
						{
							OutputStream outputStream = null;
							InputStream inputStream = null;
							
							boolean bGetSocket = true;
							try {
								if(socket.isConnected()) {
									outputStream = socket.getOutputStream();
									inputStream = socket.getInputStream();
								}
								else {
									bGetSocket = false;
								}
							} catch (IOException e) {
								bGetSocket = false;
							}
							
							if(bGetSocket) 
							{
								// MR request layout: command 113 at 0, Defines.OS_PHONE_TYPE at 4,
								// the domain bytes from 8, the port int at 58, the username from
								// 62, the password block from 94, the device id at 126, and the
								// rest of the key from 130.
								Arrays.fill(largeBuffer, (byte) 0);
								Functions.IntToBytes(113, largeBuffer, 0);
								Functions.IntToBytes(Defines.OS_PHONE_TYPE, largeBuffer, 4);
								// The domain has bytes 8-57 before the port field, and the
								// username has bytes 62-93 before the password block.
								// String.getBytes uses the platform default charset.
								if(strServerIP != null)
									System.arraycopy(strServerIP.getBytes(),  0, largeBuffer, 8, strServerIP.getBytes().length);
								
								Functions.IntToBytes(nPort, largeBuffer, 58);
								if(strUserName != null)
									System.arraycopy(strUserName.getBytes(), 0, largeBuffer, 62, strUserName.getBytes().length);
								
								// Starts as 112 zero bytes and is replaced only when both
								// encryption calls succeed.
								byte[] key = new byte[112];
								Arrays.fill(key, (byte) 0);
								
								// With a password, bytes 94-97 get a fixed four-byte value and
								// bytes 98-113 get a fresh random 16-character string, so the
								// encrypted bytes differ on every call.
								if(strPwd != null)
								{
									largeBuffer[94] = 127;
									largeBuffer[95] = 111;
									largeBuffer[96] = 95;
									largeBuffer[97] = 100;
									
									String strRandom = Functions.getCharAndNumr(16);
									System.arraycopy(strRandom.getBytes(), 0, largeBuffer, 98, strRandom.getBytes().length);
									
									try {
										// Encrypts in two passes: first the password under
										// LoginHelper.sRandomKey, then that result under the
										// per-request random string sent at byte 98. Any exception
										// is printed, and the request is still sent.
										byte[] firstEncrypt = Functions.encrypt(strPwd.getBytes(), LoginHelper.sRandomKey.getBytes());
							
										key = Functions.encrypt(firstEncrypt, strRandom.getBytes());
										
										// The key is split around the device id. The first 12
										// bytes go to 114-125, and the rest go after the id field.
										System.arraycopy(key, 0, largeBuffer, 114, 12);
									} 
									catch (Exception e) 
									{
										e.printStackTrace();
									}
								}
								
								Functions.IntToBytes(nDevID, largeBuffer, 126);
								// Copies key.length minus 12 bytes starting at 130. With a
								// 112-byte key that is 100 bytes, filling 130-229, which is inside
								// the 256 bytes written.
								System.arraycopy(key, 12, largeBuffer, 130, key.length - 12);
								
								try {
									// Only the first 256 bytes of the 412-byte buffer are sent,
									// even though the reply is expected to be 412 bytes.
									outputStream.write(largeBuffer, 0, 256);
									outputStream.flush();
								} catch (IOException e) {
									
									if (outputStream != null) {
										try {
											outputStream.close();
										} catch (IOException e1) {
										}
									}
									if (inputStream != null) {											
										try {
											inputStream.close();
										} catch (IOException e1) {
										}
									}
									if (socket != null) {	
										try {
											socket.close();
										} catch (IOException e1) {
										}
										socket = null;
									}
									
									inputStream = null;
									outputStream = null;
								}
								
								Arrays.fill(largeBuffer, (byte) 0);
								boolean bData = false;
								//取服务器返回数据
								for (int i = 0; inputStream != null && i < 5; i++) {
									try {
										// Waits for the full 412-byte MR reply, using the same
										// five one-second polls as the direct path.
										if(inputStream.available() < 412) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
												Thread.currentThread().interrupt();
												break;
											}
											continue;
										}
										inputStream.read(largeBuffer, 0, 412);
										bData = true;
										break;
									} catch (IOException e) {
										e.printStackTrace();
										break;
									}
								}
								
								if(bData) 
								{
									int nCmdID = Functions.BytesToInt(largeBuffer, 0);
									int nErrID = Functions.BytesToInt(largeBuffer, 4);
									
									// The reply to request 113 must carry id 213.
									if(nCmdID == 213)
									{
										// This is the only fallback in the
										// at-or-above-SETTING_VERSION branch that passes true to
										// changeMRParam; the direct reply passes false.
										Functions.changeMRParam(nDevID, true);
										if(nErrID == 1001) 
										{
											recordConfigInfo.setnResult(256);
											
											// Same fields as the direct reply but one byte
											// earlier: auto at 8, alarm at 12, full-disk option at
											// 16, sizes at 20 and 24, resolution flags at 28-34,
											// shorts at 36, 38 and 40, and formatting at 42.
											int nAutoRecord = Functions.BytesToInt(largeBuffer, 8);
											int nAlarmRecord = Functions.BytesToInt(largeBuffer, 12);
											recordConfigInfo.setnFullRecordOP(Functions.BytesToInt(largeBuffer, 16));
											recordConfigInfo.setnDiskSize(Functions.BytesToInt(largeBuffer, 20));
											recordConfigInfo.setnDiskRemainSize(Functions.BytesToInt(largeBuffer, 24));//获取SD卡剩余容量
											
											if(largeBuffer[28] == 1)
												recordConfigInfo.setIs1080PEnable(true);
											else
												recordConfigInfo.setIs1080PEnable(false);
											
											if(largeBuffer[29] == 1)
												recordConfigInfo.setIs720Enable(true);
											else
												recordConfigInfo.setIs720Enable(false);
											
											if(largeBuffer[30] == 1)
												recordConfigInfo.setD1Enable(true);
											else
												recordConfigInfo.setD1Enable(false);
											
											if(largeBuffer[31] == 1)
												recordConfigInfo.setVGAEnable(true);
											else
												recordConfigInfo.setVGAEnable(false);
											
											if(largeBuffer[32] == 1)
												recordConfigInfo.setCIFEnable(true);
											else
												recordConfigInfo.setCIFEnable(false);
											
											if(largeBuffer[33] == 1)
												recordConfigInfo.setQVGAEnable(true);
											else
												recordConfigInfo.setQVGAEnable(false);
											
											if(largeBuffer[34] == 1)
												recordConfigInfo.setQCIFEnable(true);
											else
												recordConfigInfo.setQCIFEnable(false);
											
											recordConfigInfo.setnFrameSize(Functions.BytesToShort(largeBuffer, 36));
											
											recordConfigInfo.setnAudioEnable(Functions.BytesToShort(largeBuffer, 38));
											recordConfigInfo.setnRecordStat(Functions.BytesToShort(largeBuffer, 40));
											
											if(largeBuffer[42] == 1)
												recordConfigInfo.setSDCardFormatting(true);
											else
												recordConfigInfo.setSDCardFormatting(false);
											
											if(nAutoRecord == 1100) 
											{
												recordConfigInfo.setbAutoRecord(true);
											} 
											else 
											{
												recordConfigInfo.setbAutoRecord(false);
											}
											
											if(nAlarmRecord == 1100) 
											{
												recordConfigInfo.setbAlarmRecord(true);
											} 
											else 
											{
												recordConfigInfo.setbAlarmRecord(false);
											}
											
											if(recordConfigInfo.getnAudioEnable() == 1000)
												recordConfigInfo.setAudioEnable(true);
											else
												recordConfigInfo.setAudioEnable(false);
										}
										else 
										{
											// The error code again sits at bytes 8-11, but here
											// only 1011, 1012 and 1013 are mapped; -11 and -12
											// leave -257.
											switch(Functions.BytesToInt(largeBuffer, 8))
											{
											case 1011:
												recordConfigInfo.setnResult(-260);
												break;
											case 1012:
												recordConfigInfo.setnResult(-261);
												break;
											case 1013:
												recordConfigInfo.setnResult(-259);
												break;
											default:
												break;
											}
										}
									}
								}
	
            						// Unlike the direct attempt, nothing runs after this path, so
            						// a result still at -257 is returned as it is.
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
				}
				else 
				{
					// Branch below SETTING_VERSION. It uses the same IP check, sentinel and
					// connect timeout, but the request authenticates with the username and
					// password bytes instead of a login handle.
					if (Functions.isIpAddress(devInfo.getStrIP()))
					{
						final String strIP = devInfo.getStrIP();
						final int nPort = devInfo.getnPort();
						final String strUserName = devInfo.getStrUsername();
						final int nDevID = devInfo.getnDevID();

						recordConfigInfo = new RecordConfigInfo();
						recordConfigInfo.setnResult(-257);
						
						//连接和发送指令
						Socket socket = Functions.connectToServer(strIP, nPort, 2000);
						if (socket != null) 
						{
							OutputStream outputStream = null;
							InputStream inputStream = null;
							
							boolean bGetSocket = true;
							try {
								if(socket.isConnected()) {
									outputStream = socket.getOutputStream();
									inputStream = socket.getInputStream();
								}
								else {
									bGetSocket = false;
								}
							} catch (IOException e) {
								bGetSocket = false;
							}
							
							if(bGetSocket) 
							{
								// Request layout: command 113 at 0, username from byte 4 (up to 32
								// bytes before the password), password from byte 36 (up to 32
								// bytes before the id), and device id at 68.
								Arrays.fill(largeBuffer, (byte) 0);
								Functions.IntToBytes(113, largeBuffer, 0);
								System.arraycopy(strUserName.getBytes(), 0, largeBuffer, 4, strUserName.getBytes().length);
								System.arraycopy(strPwd.getBytes(), 0, largeBuffer, 36, strPwd.getBytes().length);
								Functions.IntToBytes(nDevID, largeBuffer, 68);
								
								try {
									// Sends all 412 bytes, unlike the handle-based direct request,
									// which sends 256.
									outputStream.write(largeBuffer, 0, 412);
									outputStream.flush();
								} catch (IOException e) {
									
									if (outputStream != null) {
										try {
											outputStream.close();
										} catch (IOException e1) {
										}
									}
									if (inputStream != null) {											
										try {
											inputStream.close();
										} catch (IOException e1) {
										}
									}
									if (socket != null) {	
										try {
											socket.close();
										} catch (IOException e1) {
										}
										socket = null;
									}
									
									inputStream = null;
									outputStream = null;
								}
								
								Arrays.fill(largeBuffer, (byte) 0);
								boolean bData = false;
								//取服务器返回数据
								for (int i = 0; inputStream != null && i < 5; i++) {
									try {
										if(inputStream.available() < 412) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
												Thread.currentThread().interrupt();
												break;
											}
											continue;
										}
										inputStream.read(largeBuffer, 0, 412);
										bData = true;
										break;
									} catch (IOException e) {
										e.printStackTrace();
										break;
									}
								}
								
								if(bData) 
								{
									int nCmdID = Functions.BytesToInt(largeBuffer, 0);
									int nErrID = Functions.BytesToInt(largeBuffer, 4);
									
									// Expects reply id 213, the same reply layout as the MR reply
									// decoded above, and the same three mapped error codes.
									if(nCmdID == 213)
									{
										// This direct reply also passes false, like the
										// handle-based direct reply.
										Functions.changeMRParam(nDevID, false);
										if(nErrID == 1001) 
										{
											recordConfigInfo.setnResult(256);
											int nAutoRecord = Functions.BytesToInt(largeBuffer, 8);
											int nAlarmRecord = Functions.BytesToInt(largeBuffer, 12);
											recordConfigInfo.setnFullRecordOP(Functions.BytesToInt(largeBuffer, 16));
											
											recordConfigInfo.setnDiskSize(Functions.BytesToInt(largeBuffer, 20));
											recordConfigInfo.setnDiskRemainSize(Functions.BytesToInt(largeBuffer, 24));//获取SD卡剩余容量
											
											if(largeBuffer[28] == 1)
												recordConfigInfo.setIs1080PEnable(true);
											else
												recordConfigInfo.setIs1080PEnable(false);
											
											if(largeBuffer[29] == 1)
												recordConfigInfo.setIs720Enable(true);
											else
												recordConfigInfo.setIs720Enable(false);
											
											if(largeBuffer[30] == 1)
												recordConfigInfo.setD1Enable(true);
											else
												recordConfigInfo.setD1Enable(false);
											
											if(largeBuffer[31] == 1)
												recordConfigInfo.setVGAEnable(true);
											else
												recordConfigInfo.setVGAEnable(false);
											if(largeBuffer[32] == 1)
												recordConfigInfo.setCIFEnable(true);
											else
												recordConfigInfo.setCIFEnable(false);
											
											if(largeBuffer[33] == 1)
												recordConfigInfo.setQVGAEnable(true);
											else
												recordConfigInfo.setQVGAEnable(false);
											
											if(largeBuffer[34] == 1)
												recordConfigInfo.setQCIFEnable(true);
											else
												recordConfigInfo.setQCIFEnable(false);
											
											recordConfigInfo.setnFrameSize(Functions.BytesToShort(largeBuffer, 36));
											
											recordConfigInfo.setnAudioEnable(Functions.BytesToShort(largeBuffer, 38));
											recordConfigInfo.setnRecordStat(Functions.BytesToShort(largeBuffer, 40));
											
											if(largeBuffer[42] == 1)
												recordConfigInfo.setSDCardFormatting(true);
											else
												recordConfigInfo.setSDCardFormatting(false);
											
											if(nAutoRecord == 1100) 
											{
												recordConfigInfo.setbAutoRecord(true);
											} 
											else 
											{
												recordConfigInfo.setbAutoRecord(false);
											}
											
											if(nAlarmRecord == 1100) 
											{
												recordConfigInfo.setbAlarmRecord(true);
											} 
											else 
											{
												recordConfigInfo.setbAlarmRecord(false);
											}
											
											if(recordConfigInfo.getnAudioEnable() == 1000)
												recordConfigInfo.setAudioEnable(true);
											else
												recordConfigInfo.setAudioEnable(false);
										}
										else 
										{
											switch(Functions.BytesToInt(largeBuffer, 8))
											{
											case 1011:
												recordConfigInfo.setnResult(-260);
												break;
											case 1012:
												recordConfigInfo.setnResult(-261);
												break;
											case 1013:
												recordConfigInfo.setnResult(-259);
												break;
											default:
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
					
					// Same fallback rule as in the other branch: runs when the IP was invalid or
					// the direct attempt left nResult at -257, and replaces any earlier result
					// object.
					if(recordConfigInfo == null || recordConfigInfo.getnResult() == -257) 
					{
						//使用MR交换地址
						final String strServerIP = devInfo.getStrDomain();
						final int nPort = devInfo.getnPort();
						final String strUserName = devInfo.getStrUsername();
						final int nDevID = devInfo.getnDevID();
						
						recordConfigInfo = new RecordConfigInfo();
						recordConfigInfo.setnResult(-257);
						// Prints the literal values null and 0, the same host and port handed to
						// connectToMRServer below.
						System.out.println("MR get server IP:" + null + " Port: " + 0);
						//连接和发送指令
						Socket socket = Functions.connectToMRServer(null, 0, 8000, nDevID);
						if (socket != null) 
						{
							OutputStream outputStream = null;
							InputStream inputStream = null;
							
							boolean bGetSocket = true;
							try {
								if(socket.isConnected()) {
									outputStream = socket.getOutputStream();
									inputStream = socket.getInputStream();
								}
								else {
									bGetSocket = false;
								}
							} catch (IOException e) {
								bGetSocket = false;
							}
							
							if(bGetSocket) 
							{
								// Same header, domain, port and username layout as the
								// handle-based MR request. The difference is that the password is
								// copied as plain bytes into 94-125 and no random string or
								// encrypted key is added.
								Arrays.fill(largeBuffer, (byte) 0);
								Functions.IntToBytes(113, largeBuffer, 0);
								Functions.IntToBytes(Defines.OS_PHONE_TYPE, largeBuffer, 4);
								if(strServerIP != null)
									System.arraycopy(strServerIP.getBytes(),  0, largeBuffer, 8, strServerIP.getBytes().length);
								
								Functions.IntToBytes(nPort, largeBuffer, 58);
								if(strUserName != null)
									System.arraycopy(strUserName.getBytes(), 0, largeBuffer, 62, strUserName.getBytes().length);
								
								// The password has bytes 94-125 before the device id, which is
								// written at 126 after it.
								if(strPwd != null)
									System.arraycopy(strPwd.getBytes(), 0, largeBuffer, 94, strPwd.getBytes().length);
								
								Functions.IntToBytes(nDevID, largeBuffer, 126);
								
								try {
									// Sends 256 of the 412 bytes, like the other MR request.
									outputStream.write(largeBuffer, 0, 256);
									outputStream.flush();
								} catch (IOException e) {
									
									if (outputStream != null) {
										try {
											outputStream.close();
										} catch (IOException e1) {
										}
									}
									if (inputStream != null) {											
										try {
											inputStream.close();
										} catch (IOException e1) {
										}
									}
									if (socket != null) {	
										try {
											socket.close();
										} catch (IOException e1) {
										}
										socket = null;
									}
									
									inputStream = null;
									outputStream = null;
								}
								
								Arrays.fill(largeBuffer, (byte) 0);
								boolean bData = false;
								//取服务器返回数据
								for (int i = 0; inputStream != null && i < 5; i++) {
									try {
										if(inputStream.available() < 412) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
												Thread.currentThread().interrupt();
												break;
											}
											continue;
										}
										inputStream.read(largeBuffer, 0, 412);
										bData = true;
										break;
									} catch (IOException e) {
										e.printStackTrace();
										break;
									}
								}
								
								if(bData) 
								{
									int nCmdID = Functions.BytesToInt(largeBuffer, 0);
									int nErrID = Functions.BytesToInt(largeBuffer, 4);
									
									if(nCmdID == 213)
									{
										// Passes true, as in the other MR read path.
										Functions.changeMRParam(nDevID, true);
										if(nErrID == 1001) 
										{
											recordConfigInfo.setnResult(256);
											int nAutoRecord = Functions.BytesToInt(largeBuffer, 8);
											int nAlarmRecord = Functions.BytesToInt(largeBuffer, 12);
											recordConfigInfo.setnFullRecordOP(Functions.BytesToInt(largeBuffer, 16));
											
											recordConfigInfo.setnDiskSize(Functions.BytesToInt(largeBuffer, 20));
											recordConfigInfo.setnDiskRemainSize(Functions.BytesToInt(largeBuffer, 24));//获取SD卡剩余容量
											
											if(largeBuffer[28] == 1)
												recordConfigInfo.setIs1080PEnable(true);
											else
												recordConfigInfo.setIs1080PEnable(false);
											
											if(largeBuffer[29] == 1)
												recordConfigInfo.setIs720Enable(true);
											else
												recordConfigInfo.setIs720Enable(false);
											
											if(largeBuffer[30] == 1)
												recordConfigInfo.setD1Enable(true);
											else
												recordConfigInfo.setD1Enable(false);
											
											if(largeBuffer[31] == 1)
												recordConfigInfo.setVGAEnable(true);
											else
												recordConfigInfo.setVGAEnable(false);
											
											if(largeBuffer[32] == 1)
												recordConfigInfo.setCIFEnable(true);
											else
												recordConfigInfo.setCIFEnable(false);
											
											if(largeBuffer[33] == 1)
												recordConfigInfo.setQVGAEnable(true);
											else
												recordConfigInfo.setQVGAEnable(false);
											
											if(largeBuffer[34] == 1)
												recordConfigInfo.setQCIFEnable(true);
											else
												recordConfigInfo.setQCIFEnable(false);
											
											recordConfigInfo.setnFrameSize(Functions.BytesToShort(largeBuffer, 36));
											
											recordConfigInfo.setnAudioEnable(Functions.BytesToShort(largeBuffer, 38));
											recordConfigInfo.setnRecordStat(Functions.BytesToShort(largeBuffer, 40));
											
											if(largeBuffer[42] == 1)
												recordConfigInfo.setSDCardFormatting(true);
											else
												recordConfigInfo.setSDCardFormatting(false);
											if(nAutoRecord == 1100) 
											{
												recordConfigInfo.setbAutoRecord(true);
											} 
											else 
											{
												recordConfigInfo.setbAutoRecord(false);
											}
											
											if(nAlarmRecord == 1100) 
											{
												recordConfigInfo.setbAlarmRecord(true);
											} 
											else 
											{
												recordConfigInfo.setbAlarmRecord(false);
											}
											
											if(recordConfigInfo.getnAudioEnable() == 1000)
												recordConfigInfo.setAudioEnable(true);
											else
												recordConfigInfo.setAudioEnable(false);
										}
										else 
										{
											switch(Functions.BytesToInt(largeBuffer, 8))
											{
											case 1011:
												recordConfigInfo.setnResult(-260);
												break;
											case 1012:
												recordConfigInfo.setnResult(-261);
												break;
											case 1013:
												recordConfigInfo.setnResult(-259);
												break;
											default:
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
				}
			}
			else
			{
				// Reached only for a null or empty username; -273 is returned without any
				// connection attempt.
				recordConfigInfo = new RecordConfigInfo();
				recordConfigInfo.setnResult(-273);
			}
		}
		
		// Null only when devInfo failed the id and port check; every path that passes it sets a
		// RecordConfigInfo.
		return recordConfigInfo;
	}
	
	/**
	 * Sends new recording settings and returns a RecordConfigInfo describing the outcome. It uses
	 * the same preconditions, version split, direct-then-MR fallback and result codes as
	 * getRecordConfig. On success the returned object echoes the caller's arguments, not values
	 * read from the reply, so disk sizes, resolution flags and record status are not filled in
	 * here.
	 */
	public static synchronized RecordConfigInfo setRecordConfig(final DeviceInfo devInfo, final boolean bAutoRecord, final boolean bAlarmRecord, 
			final int nFullRecordOP, final int nDefinition, final int nAudioEnable, final LoginHandle loginHandle) 
	{
		RecordConfigInfo recordConfigInfo = null;
		
		// As in getRecordConfig, an invalid device id or port returns null without any network
		// activity.
		if (devInfo != null && devInfo.getnDevID() > 0 && devInfo.getnPort() > 0)
		{
			String strPwd = GlobalDefines.changeDevPwd(devInfo.getStrPassword());
			if (devInfo.getStrUsername() != null && devInfo.getStrUsername().length() > 0)
			{
				// At or above SETTING_VERSION, the direct request carries the login handle and the
				// MR request carries the encrypted password.
				if(loginHandle.getVersion() >= Functions.SETTING_VERSION) 
				{
					if (Functions.isIpAddress(devInfo.getStrIP()))
					{
						final String strIP = devInfo.getStrIP();
						final int nPort = devInfo.getnPort();
						final int nDevID = devInfo.getnDevID();
						
						recordConfigInfo = new RecordConfigInfo();
						// -257 marks "no decoded reply yet" and triggers the MR retry below if it
						// survives.
						recordConfigInfo.setnResult(-257);
						
						//连接和发送指令
						Socket socket = Functions.connectToServer(strIP, nPort, 2000);
						if (socket != null) 
						{
							OutputStream outputStream = null;
							InputStream inputStream = null;
							
							boolean bGetSocket = true;
							try {
								if(socket.isConnected()) {
									outputStream = socket.getOutputStream();
									inputStream = socket.getInputStream();
								}
								else {
									bGetSocket = false;
								}
							} catch (IOException e) {
								bGetSocket = false;
							}
							
							if(bGetSocket) 
							{
								// Request header: command 314 at 0, device id at 4, the value 1 at
								// byte 8, and login handle at 9, matching the read request apart
								// from the command id.
								Arrays.fill(smallBuffer, (byte) 0);
								Functions.IntToBytes(314, smallBuffer, 0);
								Functions.IntToBytes(nDevID, smallBuffer, 4);
								smallBuffer[8] = 1;
								Functions.IntToBytes(loginHandle.getlHandle(), smallBuffer, 9);
								// Booleans are sent as ints: true becomes 1100 and false becomes
								// 1200, auto record at 13 and alarm record at 17.
								if (bAutoRecord)//录像配置
									Functions.IntToBytes(1100L, smallBuffer, 13);
								else 
								{
									Functions.IntToBytes(1200L, smallBuffer, 13);
								}
								if (bAlarmRecord)//报警录像配置
									Functions.IntToBytes(1100L, smallBuffer, 17);
								else
									Functions.IntToBytes(1200L, smallBuffer, 17);
								// The full-disk option is a four-byte int at 21, followed by two
								// shorts for definition at 25 and audio at 27.
								Functions.IntToBytes(nFullRecordOP, smallBuffer, 21);//磁盘满后配置
								// The casts keep only the low 16 bits. For example, a definition
								// of 70000 is sent as 4464 (70000 minus 65536), while the returned
								// object still holds 70000.
								Functions.ShortToBytes((short) nDefinition, smallBuffer, 25);//录像分辨率
								Functions.ShortToBytes((short) nAudioEnable, smallBuffer, 27);//录像音频
								try {
									outputStream.write(smallBuffer, 0, 256);
									outputStream.flush();
								} catch (IOException e) {
									
									if (outputStream != null) {
										try {
											outputStream.close();
										} catch (IOException e1) {
										}
									}
									if (inputStream != null) {											
										try {
											inputStream.close();
										} catch (IOException e1) {
										}
									}
									if (socket != null) {	
										try {
											socket.close();
										} catch (IOException e1) {
										}
										socket = null;
									}
									
									inputStream = null;
									outputStream = null;
								}
								
								Arrays.fill(smallBuffer, (byte) 0);
								boolean bData = false;
								//取服务器返回数据
								for (int i = 0; inputStream != null && i < 5; i++) {
									try {
										// This path waits for only 32 bytes and reads only 32,
										// because the reply needs just the id, status and error
										// code at bytes 0-11.
										if(inputStream.available() < 32) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
												Thread.currentThread().interrupt();
												break;
											}
											continue;
										}
										inputStream.read(smallBuffer, 0, 32);
										bData = true;
										break;
									} catch (IOException e) {
										e.printStackTrace();
										break;
									}
								}
								
								if(bData) 
								{
									int nCmdID = Functions.BytesToInt(smallBuffer, 0);
									int nErrID = Functions.BytesToInt(smallBuffer, 4);
									// Read on every reply but used only when the status is not
									// 1001.
									int nSetErrorID = Functions.BytesToInt(smallBuffer, 8);
									
									// The expected reply id is 414 for request 314, following the
									// same plus-100 pattern.
									if(nCmdID == 414)
									{
										Functions.changeMRParam(nDevID, false);
										if(nErrID == 1001) 
										{
											// Success copies the caller's arguments into the
											// result; the reply supplies no settings here.
											recordConfigInfo.setnResult(256);
											
											recordConfigInfo.setnFullRecordOP(nFullRecordOP);
											
											recordConfigInfo.setbAutoRecord(bAutoRecord);
											recordConfigInfo.setbAlarmRecord(bAlarmRecord);
											recordConfigInfo.setnFrameSize(nDefinition);
											recordConfigInfo.setnAudioEnable(nAudioEnable);
											// As in the read path, the audio value 1000 means
											// enabled and any other value means disabled.
											if(nAudioEnable == 1000)
												recordConfigInfo.setAudioEnable(true);
											else
												recordConfigInfo.setAudioEnable(false);
										}
										else 
										{
											// -11 and -12 both become -276 before the other codes
											// are checked.
											if(nSetErrorID == -12 || nSetErrorID == -11) 
											{
												recordConfigInfo.setnResult(-276);
											}
											else 
											{
												switch(nSetErrorID)
												{
												case 1011:
													recordConfigInfo.setnResult(-260);
													break;
												case 1012:
													recordConfigInfo.setnResult(-261);
													break;
												case 1013:
													recordConfigInfo.setnResult(-259);
													break;
												// Unmapped codes leave -257, which sends this call
												// on to the MR retry even though the device
												// answered.
												default:
													break;
												}
											}
										}
									}
								}
									
								// On a failed write the references are already null and are
								// skipped. An exception from one close is printed and skips the
								// remaining closes.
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
					
					// Runs when the IP check failed or the direct attempt left nResult at -257,
					// and starts a new result object with -257 again.
					if(recordConfigInfo == null || recordConfigInfo.getnResult() == -257) 
					{
						//使用MR交换地址
						final String strServerIP = devInfo.getStrDomain();
						final int nPort = devInfo.getnPort();
						final String strUserName = devInfo.getStrUsername();
						final int nDevID = devInfo.getnDevID();
						
						System.out.println("MR set server IP EX:" + "Port: ");
						recordConfigInfo = new RecordConfigInfo();
						recordConfigInfo.setnResult(-257);
						
						//连接和发送指令
						Socket socket = Functions.connectToMRServer(null, 0, 8000, nDevID);
						if (socket != null) 
						{
							OutputStream outputStream = null;
							InputStream inputStream = null;
							
							boolean bGetSocket = true;
							try {
								if(socket.isConnected()) {
									outputStream = socket.getOutputStream();
									inputStream = socket.getInputStream();
								}
								else {
									bGetSocket = false;
								}
							} catch (IOException e) {
								bGetSocket = false;
							}
							
							if(bGetSocket) 
							{
								// Command 114 with the same header, domain, port, username,
								// marker, random string and first key bytes as the handle-based MR
								// read request.
								Arrays.fill(largeBuffer, (byte) 0);
								Functions.IntToBytes(114, largeBuffer, 0);
								Functions.IntToBytes(Defines.OS_PHONE_TYPE, largeBuffer, 4);
								if(strServerIP != null)
									System.arraycopy(strServerIP.getBytes(),  0, largeBuffer, 8, strServerIP.getBytes().length);
								
								Functions.IntToBytes(nPort, largeBuffer, 58);
								if(strUserName != null)
									System.arraycopy(strUserName.getBytes(), 0, largeBuffer, 62, strUserName.getBytes().length);
								
								byte[] key = new byte[112];
								Arrays.fill(key, (byte) 0);
								
								if(strPwd != null)
								{
									largeBuffer[94] = 127;
									largeBuffer[95] = 111;
									largeBuffer[96] = 95;
									largeBuffer[97] = 100;
									
									String strRandom = Functions.getCharAndNumr(16);
									System.arraycopy(strRandom.getBytes(), 0, largeBuffer, 98, strRandom.getBytes().length);
									
									try {
										// Uses the same two-pass encryption as the MR read
										// request, with a new random string for this call.
										byte[] firstEncrypt = Functions.encrypt(strPwd.getBytes(), LoginHelper.sRandomKey.getBytes());
							
										key = Functions.encrypt(firstEncrypt, strRandom.getBytes());
										
										System.arraycopy(key, 0, largeBuffer, 114, 12);
									} 
									catch (Exception e) 
									{
										e.printStackTrace();
									}
								}
								
								// After the key head at 114-125, the settings follow: auto record
								// at 126, alarm record at 130, full-disk option at 134, device id
								// at 138, definition at 142 and audio at 144. The device id sits
								// later here than in the read request.
								if (bAutoRecord)//录像配置
									Functions.IntToBytes(1100L, largeBuffer, 126);
								else 
								{
									Functions.IntToBytes(1200L, largeBuffer, 126);
								}
								if (bAlarmRecord)//报警录像配置
									Functions.IntToBytes(1100L, largeBuffer, 130);
								else
									Functions.IntToBytes(1200L, largeBuffer, 130);
								
								Functions.IntToBytes(nFullRecordOP, largeBuffer, 134);
								
								Functions.IntToBytes(nDevID, largeBuffer, 138);
															
								Functions.ShortToBytes((short) nDefinition, largeBuffer, 142);//录像分辨率
								Functions.ShortToBytes((short) nAudioEnable, largeBuffer, 144);//录像音频
								
								// The rest of the key starts at 146. With a 112-byte key that is
								// 100 bytes, filling 146-245, still inside the 256 bytes written.
								System.arraycopy(key, 12, largeBuffer, 146, key.length - 12);
								
								try {
									// Sends 256 bytes but waits for a 412-byte reply, the same
									// pairing as the MR read.
									outputStream.write(largeBuffer, 0, 256);
									outputStream.flush();
								} catch (IOException e) {
									
									if (outputStream != null) {
										try {
											outputStream.close();
										} catch (IOException e1) {
										}
									}
									if (inputStream != null) {											
										try {
											inputStream.close();
										} catch (IOException e1) {
										}
									}
									if (socket != null) {	
										try {
											socket.close();
										} catch (IOException e1) {
										}
										socket = null;
									}
									
									inputStream = null;
									outputStream = null;
								}
								
								Arrays.fill(largeBuffer, (byte) 0);
								boolean bData = false;
								//取服务器返回数据
								for (int i = 0; inputStream != null && i < 5; i++) {
									try {
										if(inputStream.available() < 412) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
												Thread.currentThread().interrupt();
												break;
											}
											continue;
										}
										inputStream.read(largeBuffer, 0, 412);
										bData = true;
										break;
									} catch (IOException e) {
										e.printStackTrace();
										break;
									}
								}
								
								if(bData) 
								{
									int nCmdID = Functions.BytesToInt(largeBuffer, 0);
									int nErrID = Functions.BytesToInt(largeBuffer, 4);
									int nSetErrorID = Functions.BytesToInt(largeBuffer, 8);
									
									// The reply to request 114 must carry id 214 and is decoded
									// like the direct reply: status at 4 and error code at 8.
									if(nCmdID == 214)
									{
										// Every matching reply in this method passes false,
										// including this MR one. The MR read path passes true.
										Functions.changeMRParam(nDevID, false);
										if(nErrID == 1001) 
										{
											recordConfigInfo.setnResult(256);
											
											recordConfigInfo.setnFullRecordOP(nFullRecordOP);
											
											recordConfigInfo.setbAutoRecord(bAutoRecord);
											recordConfigInfo.setbAlarmRecord(bAlarmRecord);
											recordConfigInfo.setnFrameSize(nDefinition);
											recordConfigInfo.setnAudioEnable(nAudioEnable);
											
											if(nAudioEnable == 1000)
												recordConfigInfo.setAudioEnable(true);
											else
												recordConfigInfo.setAudioEnable(false);
										}
										else
										{
											// Only 1011, 1012 and 1013 are mapped here; -11 and
											// -12 leave -257, which is then returned.
											switch(nSetErrorID)
											{
											case 1011:
												recordConfigInfo.setnResult(-260);
												break;
											case 1012:
												recordConfigInfo.setnResult(-261);
												break;
											case 1013:
												recordConfigInfo.setnResult(-259);
												break;
											default:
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
				}
				else 
				{
					// Branch below SETTING_VERSION. Like the matching read branch, the request
					// carries the username and password bytes rather than a login handle.
					if (Functions.isIpAddress(devInfo.getStrIP()))
					{
						final String strIP = devInfo.getStrIP();
						final int nPort = devInfo.getnPort();
						final String strUserName = devInfo.getStrUsername();
						final int nDevID = devInfo.getnDevID();
						
						recordConfigInfo = new RecordConfigInfo();
						recordConfigInfo.setnResult(-257);
						
						//连接和发送指令
						Socket socket = Functions.connectToServer(strIP, nPort, 2000);
						if (socket != null) 
						{
							OutputStream outputStream = null;
							InputStream inputStream = null;
							
							boolean bGetSocket = true;
							try {
								if(socket.isConnected()) {
									outputStream = socket.getOutputStream();
									inputStream = socket.getInputStream();
								}
								else {
									bGetSocket = false;
								}
							} catch (IOException e) {
								bGetSocket = false;
							}
							
							if(bGetSocket) 
							{
								// Request layout: command 114 at 0, username from 4, password from
								// 36, then auto record at 68, alarm record at 72, full-disk option
								// at 76, device id at 80, definition at 84 and audio at 86.
								Arrays.fill(largeBuffer, (byte) 0);
								Functions.IntToBytes(114, largeBuffer, 0);
								System.arraycopy(strUserName.getBytes(), 0, largeBuffer, 4, strUserName.getBytes().length);
								System.arraycopy(strPwd.getBytes(), 0, largeBuffer, 36, strPwd.getBytes().length);

								if (bAutoRecord)//录像配置
									Functions.IntToBytes(1100L, largeBuffer, 68);
								else 
								{
									Functions.IntToBytes(1200L, largeBuffer, 68);
								}
								if (bAlarmRecord)//报警录像配置
									Functions.IntToBytes(1100L, largeBuffer, 72);
								else
									Functions.IntToBytes(1200L, largeBuffer, 72);
								Functions.IntToBytes(nFullRecordOP, largeBuffer, 76);//磁盘满后配置
								
								Functions.IntToBytes(nDevID, largeBuffer, 80);
								Functions.ShortToBytes((short) nDefinition, largeBuffer, 84);//录像分辨率
								Functions.ShortToBytes((short) nAudioEnable, largeBuffer, 86);//录像音频
								
								try {
									// Sends all 412 bytes and, below, waits for a full 412-byte
									// reply, unlike the handle-based direct write, which waits for
									// 32.
									outputStream.write(largeBuffer, 0, 412);
									outputStream.flush();
								} catch (IOException e) {
									
									if (outputStream != null) {
										try {
											outputStream.close();
										} catch (IOException e1) {
										}
									}
									if (inputStream != null) {											
										try {
											inputStream.close();
										} catch (IOException e1) {
										}
									}
									if (socket != null) {	
										try {
											socket.close();
										} catch (IOException e1) {
										}
										socket = null;
									}
									
									inputStream = null;
									outputStream = null;
								}
								
								Arrays.fill(largeBuffer, (byte) 0);
								boolean bData = false;
								//取服务器返回数据
								for (int i = 0; inputStream != null && i < 5; i++) {
									try {
										if(inputStream.available() < 412) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
												Thread.currentThread().interrupt();
												break;
											}
											continue;
										}
										inputStream.read(largeBuffer, 0, 412);
										bData = true;
										break;
									} catch (IOException e) {
										e.printStackTrace();
										break;
									}
								}
								
								if(bData) 
								{
									int nCmdID = Functions.BytesToInt(largeBuffer, 0);
									int nErrID = Functions.BytesToInt(largeBuffer, 4);
									int nSetErrorID = Functions.BytesToInt(largeBuffer, 8);
									
									// Accepts reply id 214 and treats it like the MR reply: the
									// caller's values on 1001, or three mapped error codes
									// otherwise.
									if(nCmdID == 214)
									{
										Functions.changeMRParam(nDevID, false);
										if(nErrID == 1001) 
										{
											recordConfigInfo.setnResult(256);
											
											recordConfigInfo.setnFullRecordOP(nFullRecordOP);
											
											recordConfigInfo.setbAutoRecord(bAutoRecord);
											recordConfigInfo.setbAlarmRecord(bAlarmRecord);
											recordConfigInfo.setnFrameSize(nDefinition);
											recordConfigInfo.setnAudioEnable(nAudioEnable);
											
											if(nAudioEnable == 1000)
												recordConfigInfo.setAudioEnable(true);
											else
												recordConfigInfo.setAudioEnable(false);
										}
										else
										{
											switch(nSetErrorID)
											{
											case 1011:
												recordConfigInfo.setnResult(-260);
												break;
											case 1012:
												recordConfigInfo.setnResult(-261);
												break;
											case 1013:
												recordConfigInfo.setnResult(-259);
												break;
											default:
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
					
					// Fallback for the branch below SETTING_VERSION. It runs when the direct
					// attempt was skipped or ended at -257.
					if(recordConfigInfo == null || recordConfigInfo.getnResult() == -257) 
					{
						//使用MR交换地址
						final String strServerIP = devInfo.getStrDomain();
						final int nPort = devInfo.getnPort();
						final String strUserName = devInfo.getStrUsername();
						final int nDevID = devInfo.getnDevID();
						
						recordConfigInfo = new RecordConfigInfo();
						recordConfigInfo.setnResult(-257);
						
						//连接和发送指令
						Socket socket = Functions.connectToMRServer(null, 0, 8000, nDevID);
						if (socket != null) 
						{
							OutputStream outputStream = null;
							InputStream inputStream = null;
							
							boolean bGetSocket = true;
							try {
								if(socket.isConnected()) {
									outputStream = socket.getOutputStream();
									inputStream = socket.getInputStream();
								}
								else {
									bGetSocket = false;
								}
							} catch (IOException e) {
								bGetSocket = false;
							}
							
							if(bGetSocket) 
							{
								// Same layout as the handle-based MR write request, except the
								// password is copied as plain bytes into 94-125 and no marker,
								// random string or key bytes are added.
								Arrays.fill(largeBuffer, (byte) 0);
								Functions.IntToBytes(114, largeBuffer, 0);
								Functions.IntToBytes(Defines.OS_PHONE_TYPE, largeBuffer, 4);
								if(strServerIP != null)
									System.arraycopy(strServerIP.getBytes(),  0, largeBuffer, 8, strServerIP.getBytes().length);
								
								Functions.IntToBytes(nPort, largeBuffer, 58);
								if(strUserName != null)
									System.arraycopy(strUserName.getBytes(), 0, largeBuffer, 62, strUserName.getBytes().length);
								
								if(strPwd != null)
									System.arraycopy(strPwd.getBytes(), 0, largeBuffer, 94, strPwd.getBytes().length);
								
								if (bAutoRecord)//录像配置
									Functions.IntToBytes(1100L, largeBuffer, 126);
								else 
								{
									Functions.IntToBytes(1200L, largeBuffer, 126);
								}
								if (bAlarmRecord)//报警录像配置
									Functions.IntToBytes(1100L, largeBuffer, 130);
								else
									Functions.IntToBytes(1200L, largeBuffer, 130);
								// Settings start at 126, directly after the password block, and
								// the device id is at 138, as in the other MR write request.
								Functions.IntToBytes(nFullRecordOP, largeBuffer, 134);
								
								Functions.IntToBytes(nDevID, largeBuffer, 138);
								
								Functions.ShortToBytes((short) nDefinition, largeBuffer, 142);//录像分辨率
								Functions.ShortToBytes((short) nAudioEnable, largeBuffer, 144);//录像音频
								
								try {
									// Only 256 of the 412 bytes are sent.
									outputStream.write(largeBuffer, 0, 256);
									outputStream.flush();
								} catch (IOException e) {
									
									if (outputStream != null) {
										try {
											outputStream.close();
										} catch (IOException e1) {
										}
									}
									if (inputStream != null) {											
										try {
											inputStream.close();
										} catch (IOException e1) {
										}
									}
									if (socket != null) {	
										try {
											socket.close();
										} catch (IOException e1) {
										}
										socket = null;
									}
									
									inputStream = null;
									outputStream = null;
								}
								
								Arrays.fill(largeBuffer, (byte) 0);
								boolean bData = false;
								//取服务器返回数据
								for (int i = 0; inputStream != null && i < 5; i++) {
									try {
										if(inputStream.available() < 412) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
												Thread.currentThread().interrupt();
												break;
											}
											continue;
										}
										inputStream.read(largeBuffer, 0, 412);
										bData = true;
										break;
									} catch (IOException e) {
										e.printStackTrace();
										break;
									}
								}
								
								if(bData) 
								{
									int nCmdID = Functions.BytesToInt(largeBuffer, 0);
									int nErrID = Functions.BytesToInt(largeBuffer, 4);
									int nSetErrorID = Functions.BytesToInt(largeBuffer, 8);
									
									if(nCmdID == 214)
									{
										// Passes false, like every other matching reply in this
										// method.
										Functions.changeMRParam(nDevID, false);
										if(nErrID == 1001) 
										{
											recordConfigInfo.setnResult(256);
											
											recordConfigInfo.setnFullRecordOP(nFullRecordOP);
											
											recordConfigInfo.setbAutoRecord(bAutoRecord);
											recordConfigInfo.setbAlarmRecord(bAlarmRecord);
											recordConfigInfo.setnFrameSize(nDefinition);
											recordConfigInfo.setnAudioEnable(nAudioEnable);
											
											if(nAudioEnable == 1000)
												recordConfigInfo.setAudioEnable(true);
											else
												recordConfigInfo.setAudioEnable(false);
										}
										else
										{
											switch(nSetErrorID)
											{
											case 1011:
												recordConfigInfo.setnResult(-260);
												break;
											case 1012:
												recordConfigInfo.setnResult(-261);
												break;
											case 1013:
												recordConfigInfo.setnResult(-259);
												break;
											default:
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
				}
			}
			else
			{
				// A null or empty username gives -273 without any connection.
				recordConfigInfo = new RecordConfigInfo();
				recordConfigInfo.setnResult(-273);
			}
		}
		
		// Null only when devInfo failed the id and port check. Otherwise the object holds 256, a
		// mapped error code, -276, -273 or -257.
		return recordConfigInfo;
	}

}
