package com.ralnoto.sdk.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.tools.Functions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

// Sends record file queries over sockets, reads the replies and passes the parsed
// file lists on to a handler or a callback.
public class RecordFileHelper {
	/**
	 * One buffer is shared by every query in this class. Each call clears it and uses it for both
	 * the request and each reply, so only one query can be in progress at a time.
	 */
	public static byte[]		buffer									= new byte[64 * 1024];
	/**
	 * A query runs only while the handle it was given equals this value. Changing it makes a
	 * running query stop waiting, deliver nothing further and return.
	 */
	public static int			activeHandle							= 0;

	public static int Cloud_getRecordFileServer(int _handle, String inComingMsg, int deviceId, Handler myHandler, long nUserID, String dvrSvrIP, int dvrSvrPort, int fileType, int channel, short year, short month, short day, short startHour, short startMin,
			short startSec, short endHour, short endMin, short endSec)
	{
		byte[] clientMsgBuffer = null;
		
		try
		{
			clientMsgBuffer = inComingMsg.getBytes("utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		Socket clientSocket = Functions.connectToServer(dvrSvrIP, dvrSvrPort, 2000);
		
		if (clientSocket == null)
			return -257;
		
		OutputStream socketoStream = null;
		InputStream socketiStream = null;
		boolean connectResult = false;
		
		try
		{
			if (clientSocket.isConnected())
			{
				socketoStream = clientSocket.getOutputStream();
				socketiStream = clientSocket.getInputStream();
				connectResult = true;
			} else
			{
				return -257;
			}
		} catch (IOException e)
		{

		}

		// -257 is returned when no socket could be connected or its streams could not be opened.
		int result = -257;
		
		if (connectResult)
		{
			Arrays.fill(buffer, (byte) 0);
			Functions.IntToBytes(150, buffer, 0);
			Functions.IntToBytes(deviceId, buffer, 4);
			
			// The message text starts at byte 8, and the user id is written at byte 72.
			System.arraycopy(clientMsgBuffer, 0, buffer, 8, clientMsgBuffer.length);
			
			Functions.IntToBytes(nUserID, buffer, 72);
			
			// Only the low 8 bits of the file type and channel are sent.
			buffer[76] = (byte) fileType;
			buffer[77] = (byte) channel;
			// start time
			Functions.ShortToBytes(year, buffer, 78);
			// The caller's month is zero-based and the device expects one-based months, so January
			// (0) is sent as 1.
			Functions.ShortToBytes((short) (month + 1), buffer, 80);
			Functions.ShortToBytes(day, buffer, 82);
			Functions.ShortToBytes(startHour, buffer, 84);
			Functions.ShortToBytes(startMin, buffer, 86);
			Functions.ShortToBytes(startSec, buffer, 88);
			// end time, on the same date
			Functions.ShortToBytes(year, buffer, 98);
			Functions.ShortToBytes((short) (month + 1), buffer, 100);
			Functions.ShortToBytes(day, buffer, 102);
			Functions.ShortToBytes(endHour, buffer, 104);
			Functions.ShortToBytes(endMin, buffer, 106);
			Functions.ShortToBytes(endSec, buffer, 108);
			int streamType = 0;
			Functions.IntToBytes((long) streamType, buffer, 118);
			int msgSize = 0;
			Functions.IntToBytes((long) msgSize, buffer, 122);
			buffer[126] = 1;
			
			try
			{
				// The request is always 256 bytes, with unused bytes left at zero by the fill
				// above.
				socketoStream.write(buffer, 0, 256);
				socketoStream.flush();

			} catch (IOException e)
			{
				if (null != socketoStream)
				{
					try
					{
						socketoStream.close();
					} catch (IOException e1)
					{

					}
				}
				if (null != socketiStream)
				{
					try
					{
						socketiStream.close();
					} catch (IOException e1)
					{

					}
				}
				try
				{
					clientSocket.close();
				} catch (IOException e1)
				{

				}
				// After a failed send, the socket and streams are already closed. The reply loop
				// is skipped, and the method returns 259.
				clientSocket = null;
				socketoStream = null;

				connectResult = false;
			}
			
			// This list is never cleared, so each handler message carries every entry received so
			// far, not just the latest page.
			ArrayList<RecordFileInfo> recFileList = new ArrayList<RecordFileInfo>();
			// 259 is returned if no reply is processed before the timeout, a closed socket or
			// cancellation. 256 means at least one header was handled.
			result = 259;
			
			int timeout = 0;
			boolean readflag = false;
			int fileNumbers = 0;
			
			// The timeout counter is never reset. It gives the whole query about 10 seconds of
			// idle waiting in total (50 sleeps of 200 ms), shared by header and entry waits across
			// all pages.
			while (connectResult && (_handle == activeHandle) && (timeout < 50))
			{
				// wait for a 16-byte reply header
				while (true)
				{
					try
					{
						// Reading starts only once the full header is buffered, so the read does
						// not wait on the socket.
						if (socketiStream.available() >= 16)
						{
							Arrays.fill(buffer, (byte) 0);
							socketiStream.read(buffer, 0, 16);
							readflag = true;
							break;
						}
						
						try
						{
							// An interrupt is only printed and does not stop the wait.
							// Cancellation goes through activeHandle and the timeout.
							Thread.sleep(200);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						timeout++;
						if (timeout >= 50)
						{
							break;
						}
						
						if (clientSocket.isClosed() || clientSocket.isInputShutdown())
						{
							break;
						}
						
						if (clientSocket.isOutputShutdown() || _handle != activeHandle)
						{
							break;
						}
					} catch (IOException e)
					{
						break;
					}
				}
				
				if (readflag)
				{
					// The reply header holds four ints: service id, the list total (or -1), the
					// page offset and the entry count. For example, with a total of 61 and pages
					// (offset 0, 39) and (39, 22), reading continues after the first page and
					// stops when 39 + 22 reaches 61.
					int serviceID = Functions.BytesToInt(buffer, 0);
					int replycmd = Functions.BytesToInt(buffer, 4);
					int offset = Functions.BytesToInt(buffer, 8);
					int ListnumberSize = Functions.BytesToInt(buffer, 12);
					
					// A service id of 260 is skipped: after a short pause the loop reads the next
					// header.
					if (serviceID == 260)
					{
						try
						{
							Thread.sleep(100);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						result = 256;
						continue;
					} else if (serviceID == 350 && ListnumberSize > 0 && ListnumberSize < 40)
					{
						for (int i = 0; i < ListnumberSize; i++)
						{
							// wait for a 48-byte file entry
							while (true)
							{
								try
								{
									if (socketiStream.available() >= 48)
									{
										Arrays.fill(buffer, (byte) 0);
										socketiStream.read(buffer, 0, 48);
										readflag = true;
										break;
									}
									
									try
									{
										Thread.sleep(200);
									} catch (InterruptedException e)
									{
										e.printStackTrace();
									}
									timeout++;
									if (timeout >= 50)
									{
										break;
									}
									
									if (clientSocket.isClosed() || clientSocket.isInputShutdown())
									{
										break;
									}
									if (clientSocket.isOutputShutdown() || _handle != activeHandle)
									{
										break;
									}
								} catch (IOException e)
								{
									break;
								}
							}
							// Each entry is 48 bytes: file id at 0, size at 4, a zero-terminated
							// name in bytes 8 to 39, times from 40, and the time length as a short
							// at 46.
							RecordFileInfo rdInfo = new RecordFileInfo();
							rdInfo.setnFileID(Functions.BytesToInt(buffer, 0));
							rdInfo.setnFileSize(Functions.BytesToInt(buffer, 4));
							StringBuilder fileName = new StringBuilder();
							for (int b = 0; b < 32; b++)
							{
								if (b + 8 >= buffer.length)
									break;
								// Each byte becomes one char with no charset decoding, so only
								// ASCII names come through unchanged.
								char nameTemp = (char) buffer[b + 8];
								if (nameTemp == 0)
									break;
								fileName.append(nameTemp);
							}
							// In this reply format, start and end times are single bytes at 40 to
							// 45. The other queries read start times as shorts at 40, 42 and 44.
							rdInfo.setuStartHour(buffer[40]);
							rdInfo.setuStartMin(buffer[41]);
							rdInfo.setuStartSec(buffer[42]);
							rdInfo.setuEndHour(buffer[43]);
							rdInfo.setuEndMin(buffer[44]);
							rdInfo.setuEndSec(buffer[45]);
							rdInfo.setuFileTimeLen(Functions.BytesToShort(buffer, 46));
							rdInfo.setStrFileName(new String(fileName.toString()));
							recFileList.add(rdInfo);
						}
						
						if (_handle == activeHandle)
						{
							fileNumbers += recFileList.size();
							// Each message gets its own list. A receiver holding an earlier
							// message then keeps that message's contents while this list grows.
							ArrayList<Parcelable> recFileListTemp = new ArrayList<Parcelable>();
							recFileListTemp.addAll(recFileList);
							Message msgMessage = myHandler.obtainMessage();
							msgMessage.arg1 = 262;
							msgMessage.arg2 = fileNumbers;
							Bundle bundleData = new Bundle();
							bundleData.putParcelableArrayList("device_param", recFileListTemp);
							msgMessage.setData(bundleData);
							myHandler.sendMessage(msgMessage);
						}
					}
					
					// more entries follow unless this page completes the list
					if (replycmd != -1 && replycmd != (offset + ListnumberSize))
					{
						result = 256;
						continue;
					}
					result = 256;
					break;
				}
			}
		}
		
		// The output stream, input stream and socket are closed in that order. Any of them left
		// null by a failed send is skipped.
		try
		{
			if (null != socketoStream)
			{
				socketoStream.close();
			}
			if (null != socketiStream)
			{
				socketiStream.close();
			}
			if (null != clientSocket)
			{
				clientSocket.close();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public static int queryRecordFiles(int _handle, IRecFileCallback fileCallback, long nUserID, String dvrSvrIP, int dvrSvrPort, int fileType, int channel, short year, short month, short day, short startHour, short startMin, short startSec, short endHour, short endMin, short endSec)
	{
		Socket clientSocket = Functions.connectToServer(dvrSvrIP, dvrSvrPort, 2000);
		
		if (clientSocket == null)
			return -257;
		
		OutputStream socketoStream = null;
		InputStream socketiStream = null;
		boolean connectResult = false;
		
		try
		{
			if (clientSocket.isConnected())
			{
				socketoStream = clientSocket.getOutputStream();
				socketiStream = clientSocket.getInputStream();
				connectResult = true;
			} else
			{
				return -257;
			}
		} catch (IOException e)
		{

		}

		int result = -257;
		
		if (connectResult)
		{
			Arrays.fill(buffer, (byte) 0);
			Functions.IntToBytes(150, buffer, 0);
			Functions.IntToBytes(nUserID, buffer, 4);
			buffer[8] = (byte) fileType;
			buffer[9] = (byte) channel;
			// start time
			Functions.ShortToBytes(year, buffer, 10);
			Functions.ShortToBytes((short) (month + 1), buffer, 12);
			Functions.ShortToBytes(day, buffer, 14);
			Functions.ShortToBytes(startHour, buffer, 16);
			Functions.ShortToBytes(startMin, buffer, 18);
			Functions.ShortToBytes(startSec, buffer, 20);
			// end time, on the same date
			Functions.ShortToBytes(year, buffer, 30);
			Functions.ShortToBytes((short) (month + 1), buffer, 32);
			Functions.ShortToBytes(day, buffer, 34);
			Functions.ShortToBytes(endHour, buffer, 36);
			Functions.ShortToBytes(endMin, buffer, 38);
			Functions.ShortToBytes(endSec, buffer, 40);
			int streamType = 0;
			Functions.IntToBytes((long) streamType, buffer, 50);
			int msgSize = 0;
			Functions.IntToBytes((long) msgSize, buffer, 54);
			buffer[58] = 1;
			
			try
			{
				// This variant sends a 128-byte request with the same fields, placed without the
				// device id and message text.
				socketoStream.write(buffer, 0, 128);
				socketoStream.flush();
			} catch (IOException e)
			{
				if (null != socketoStream)
				{
					try
					{
						socketoStream.close();
					} catch (IOException e1)
					{

					}
				}
				if (null != socketiStream)
				{
					try
					{
						socketiStream.close();
					} catch (IOException e1)
					{

					}
				}
				try
				{
					clientSocket.close();
				} catch (IOException e1)
				{

				}
				clientSocket = null;
				socketoStream = null;
				socketiStream = null;
				connectResult = false;
			}
			ArrayList<RecordVideoInfo> recFileList = new ArrayList<RecordVideoInfo>();
			result = 259;
			int timeout = 0;
			boolean readflag = false;
			int fileNumbers = 0;
			
			while (connectResult && (_handle == activeHandle) && (timeout < 50))
			{
				// The list is emptied for each page. The callback receives the same list object
				// every time, so a receiver must copy entries it wants to keep.
				if (recFileList.size() > 0)
				{
					recFileList.clear();
				}
				
				// wait for a 16-byte reply header
				while (true)
				{
					try
					{
						if (socketiStream.available() >= 16)
						{
							Arrays.fill(buffer, (byte) 0);
							socketiStream.read(buffer, 0, 16);
							readflag = true;
							break;
						}
						
						try
						{
							Thread.sleep(200);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						timeout++;
						if (timeout >= 50)
						{
							break;
						}
						if (clientSocket.isClosed() || clientSocket.isInputShutdown())
						{
							break;
						}
						if (clientSocket.isOutputShutdown() || _handle != activeHandle)
						{
							break;
						}
					} catch (IOException e)
					{
						break;
					}
				}
				
				if (readflag)
				{
					
					int serviceID = Functions.BytesToInt(buffer, 0);
					int replycmd = Functions.BytesToInt(buffer, 4);
					int offset = Functions.BytesToInt(buffer, 8);
					int ListnumberSize = Functions.BytesToInt(buffer, 12);
					if (serviceID == 260)
					{
						try
						{
							Thread.sleep(100);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						result = 256;
						continue;
					} else if (serviceID == 250 && ListnumberSize > 0 && ListnumberSize < 40)
					{
						
						if (recFileList.size() > 0)
						{
							recFileList.clear();
						}
						for (int i = 0; i < ListnumberSize; i++)
						{
							// wait for a 48-byte file entry
							while (true)
							{
								try
								{
									if (socketiStream.available() >= 48)
									{
										Arrays.fill(buffer, (byte) 0);
										socketiStream.read(buffer, 0, 48);
										readflag = true;
										break;
									}
									
									try
									{
										Thread.sleep(200);
									} catch (InterruptedException e)
									{
										e.printStackTrace();
									}
									timeout++;
									if (timeout >= 50)
									{
										break;
									}
									
									if (clientSocket.isClosed() || clientSocket.isInputShutdown())
									{
										break;
									}
									if (clientSocket.isOutputShutdown() || _handle != activeHandle)
									{
										break;
									}
								} catch (IOException e)
								{
									break;
								}
							}
							RecordVideoInfo rdInfo = new RecordVideoInfo();
							rdInfo.setnFileID(Functions.BytesToInt(buffer, 0));
							rdInfo.setnFileSize(Functions.BytesToInt(buffer, 4));
							StringBuilder fileName = new StringBuilder();
							for (int b = 0; b < 32; b++)
							{
								if (b + 8 >= buffer.length)
									break;
								char nameTemp = (char) buffer[b + 8];
								if (nameTemp == 0)
									break;
								fileName.append(nameTemp);
							}
							rdInfo.setuStartHour(Functions.BytesToShort(buffer, 40));
							rdInfo.setuStartMin(Functions.BytesToShort(buffer, 42));
							rdInfo.setuStartSec(Functions.BytesToShort(buffer, 44));
							rdInfo.setuFileTimeLen(Functions.BytesToShort(buffer, 46));
							rdInfo.setStrFileName(new String(fileName.toString()));
							recFileList.add(rdInfo);
							
						}
						if (_handle == activeHandle)
						{
							fileNumbers += recFileList.size();
							// The first argument is a running total and the second is this page's
							// count. Pages of 39 and 22 give (39, 39) and then (61, 22).
							fileCallback.onReceiveFile(fileNumbers, recFileList.size(), recFileList);
						}
					} else
					{
						// Any header that is not a list page, including an empty one, is reported
						// as (0, 0, null). Callbacks must accept a null list.
						fileCallback.onReceiveFile(0, 0, null);
					}
					// more entries follow unless this page completes the list
					if (replycmd != -1 && replycmd != (offset + ListnumberSize))
					{
						result = 256;
						continue;
					}
					result = 256;
					break;
				}
			}
		}
		
		try
		{
			if (null != socketoStream)
			{
				socketoStream.close();
			}
			if (null != socketiStream)
			{
				socketiStream.close();
			}
			if (null != clientSocket)
			{
				clientSocket.close();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public static int queryRecordFilesFromMRServer(int _handle, IRecFileCallback fileCallback, final long nUserID, String mrSvrIP, int mrSvrPort, int fileType, int channel, short year, short month, short day, short startHour, short startMin, short startSec, short endHour, short endMin,
			short endSec, int deviceId)
	{
		// The connection target comes from connectToMRServer and the device id. The given server
		// address and port travel inside the request payload instead.
		Socket clientSocket = Functions.connectToMRServer(null, 0, 8000, deviceId);
		int connectResult = -1;
		int result = -257;
		
		if (clientSocket == null)
			return -257;
		
		OutputStream socketoStream = null;
		InputStream socketiStream = null;
		
		try
		{
			if (clientSocket.isConnected())
			{
				socketoStream = clientSocket.getOutputStream();
				socketiStream = clientSocket.getInputStream();
				connectResult = 0;
				// This variant sets 0 here, but it is replaced by 259 once the request step runs.
				result = 0;
			} else
			{
				return -257;
			}
		} catch (IOException e)
		{

		}
		
		if (connectResult == 0)
		{
			int type = Defines.PHONE_TYPE_ANDROID;
			Arrays.fill(buffer, (byte) 0);
			Functions.IntToBytes(1015, buffer, 0);
			Functions.IntToBytes(type, buffer, 4);
			// The address is encoded in the platform default charset. It starts at byte 8, and the
			// port field begins at 58.
			System.arraycopy(mrSvrIP.getBytes(), 0, buffer, 8, mrSvrIP.getBytes().length);
			Functions.IntToBytes(mrSvrPort, buffer, 58);
			Functions.IntToBytes(nUserID, buffer, 62);
			buffer[66] = (byte) fileType;
			buffer[67] = (byte) channel;
			// start time
			Functions.ShortToBytes(year, buffer, 68);
			Functions.ShortToBytes((short) (month + 1), buffer, 70);
			Functions.ShortToBytes(day, buffer, 72);
			Functions.ShortToBytes(startHour, buffer, 74);
			Functions.ShortToBytes(startMin, buffer, 76);
			Functions.ShortToBytes(startSec, buffer, 78);
			// end time, on the same date
			Functions.ShortToBytes(year, buffer, 88);
			Functions.ShortToBytes((short) (month + 1), buffer, 90);
			Functions.ShortToBytes(day, buffer, 92);
			Functions.ShortToBytes(endHour, buffer, 94);
			Functions.ShortToBytes(endMin, buffer, 96);
			Functions.ShortToBytes(endSec, buffer, 98);
			int streamType = 0;
			Functions.IntToBytes((long) streamType, buffer, 108);
			int msgSize = 0;
			Functions.IntToBytes((long) msgSize, buffer, 112);
			
			try
			{
				socketoStream.write(buffer, 0, 256);
				socketoStream.flush();
			} catch (IOException e)
			{
				if (null != socketoStream)
				{
					try
					{
						socketoStream.close();
					} catch (IOException e1)
					{
					}
				}
				if (null != socketiStream)
				{
					try
					{
						socketiStream.close();
					} catch (IOException e1)
					{
					}
				}
				try
				{
					clientSocket.close();
				} catch (IOException e1)
				{
				}
				clientSocket = null;
				socketiStream = null;
				socketoStream = null;
				connectResult = -1;
			}
			ArrayList<RecordVideoInfo> recFileList = new ArrayList<RecordVideoInfo>();
			result = 259;
			int timeout = 0;
			boolean readflag = false;
			int repeatReq = 0;
			int fileNumbers = 0;
			
			while ((connectResult == 0) && (_handle == activeHandle) && (timeout < 50))
			{
				// wait for a 16-byte reply header
				while (true)
				{
					try
					{
						if (socketiStream.available() >= 16)
						{
							Arrays.fill(buffer, (byte) 0);
							socketiStream.read(buffer, 0, 16);
							readflag = true;
							break;
						}
						
						try
						{
							Thread.sleep(200);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						timeout++;
						if (timeout >= 50)
						{
							break;
						}
						
						if (clientSocket.isClosed() || clientSocket.isInputShutdown())
						{
							break;
						}
						if (clientSocket.isOutputShutdown() || _handle != activeHandle)
						{
							break;
						}
					} catch (IOException e)
					{
						break;
					}
				}
				
				if (readflag)
				{
					int serviceID = Functions.BytesToInt(buffer, 0);
					int replycmd = Functions.BytesToInt(buffer, 4);
					int offset = Functions.BytesToInt(buffer, 8);
					int ListnumberSize = Functions.BytesToInt(buffer, 12);

					// A service id of 2000 makes the loop wait for another header, up to 10 times.
					// The 11th such header falls through and ends the query with 256.
					if (serviceID == 2000)
					{
						repeatReq++;
						try
						{
							Thread.sleep(100);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						if (repeatReq <= 10)
						{
							result = 256;
							continue;
						}
					} else
					{
						if (serviceID == 250 && ListnumberSize > 0 && ListnumberSize < 40)
						{
							if (recFileList.size() > 0)
							{
								recFileList.clear();
							}
							
							for (int i = 0; i < ListnumberSize; i++)
							{
								// wait for a 48-byte file entry
								while (true)
								{
									try
									{
										if (socketiStream.available() >= 48)
										{
											Arrays.fill(buffer, (byte) 0);
											socketiStream.read(buffer, 0, 48);
											readflag = true;
											break;
										}
										
										try
										{
											Thread.sleep(200);
										} catch (InterruptedException e)
										{
											e.printStackTrace();
										}
										timeout++;
										if (timeout >= 50)
										{
											break;
										}
										
										if (clientSocket.isClosed() || clientSocket.isInputShutdown())
										{
											break;
										}
										if (clientSocket.isOutputShutdown() || _handle != activeHandle)
										{
											break;
										}
									} catch (IOException e)
									{
										break;
									}
								}
								RecordVideoInfo rdInfo = new RecordVideoInfo();
								rdInfo.setnFileID(Functions.BytesToInt(buffer, 0));
								rdInfo.setnFileSize(Functions.BytesToInt(buffer, 4));
								StringBuilder fileName = new StringBuilder();
								
								for (int b = 0; b < 32; b++)
								{
									if (b + 8 >= buffer.length)
										break;
									char nameTemp = (char) buffer[b + 8];
									if (nameTemp == 0)
										break;
									fileName.append(nameTemp);
								}
								
								rdInfo.setuStartHour(Functions.BytesToShort(buffer, 40));
								rdInfo.setuStartMin(Functions.BytesToShort(buffer, 42));
								rdInfo.setuStartSec(Functions.BytesToShort(buffer, 44));
								rdInfo.setuFileTimeLen(Functions.BytesToShort(buffer, 46));
								rdInfo.setStrFileName(new String(fileName.toString()));
								recFileList.add(rdInfo);
							}
							if (_handle == activeHandle)
							{
								fileNumbers += recFileList.size();
								fileCallback.onReceiveFile(fileNumbers, recFileList.size(), recFileList);
							}
						} else
						{
							fileCallback.onReceiveFile(0, 0, null);
						}
						
						// more entries follow unless this page completes the list
						if (replycmd != -1 && replycmd != (offset + ListnumberSize))
						{
							result = 256;
							continue;
						}
					}
					result = 256;
					break;
				}
			}
		}
		
		try
		{
			if (null != socketoStream)
			{
				socketoStream.close();
			}
			if (null != socketiStream)
			{
				socketiStream.close();
			}
			if (null != clientSocket)
			{
				clientSocket.close();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
