package com.ralnoto.sdk.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.IOManager;
import com.ralnoto.sdk.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

public class RecordFileHelper {
	public final static int NO_REC_VALUE = -999;
	// a running search stops as soon as this no longer matches the handle it was started with
	public static int activeHandle;
	/**
	 * Every call shares this buffer, and it is zero-filled before each request and each read.
	 */
	public static byte buffer[] = new byte[65536];

	/**
	 * Searches one day's record segments between a start and end time, over up to five connection
	 * attempts. It returns 256 when segments arrived, the device's negative search code, 259 when
	 * the exchange threw, or -257 when no attempt got an answer.
	 */
	public static int getRecordSegmentFromServerV2(int handle, Handler handler, int deviceId, long deviceParam,
			String serverAddress, int port, int type, int channel, short year, short month, short day,
			short startHour, short startMinute, short startSecond, short endHour, short endMinute,
			short endSecond) {
		LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: info " + deviceId + " " + deviceParam + " "
				+ serverAddress + " " + port + " " + type + " " + channel + " " + year + " " + month + " " + day
				+ " " + startHour + " " + startMinute + " " + startSecond + " " + endHour + " " + endMinute + " "
				+ endSecond);
		ArrayList<RecordVideoInfo> recordList = new ArrayList<>();
		int nReQuestCount = 5;
		boolean needRetry = true;
		int nResult = 0;
		int nTotalCount = 0;
		Socket socket = null;
		OutputStream writer = null;
		InputStream reader = null;
		while (handle == activeHandle && needRetry && nReQuestCount > 0) {
			nReQuestCount--;
			nResult = -257;
			try {
				recordList.clear();
				socket = Functions.connectToServer(serverAddress, port, 2000);
				if (socket == null) {
					LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: sSocket == null");
					// This continue still runs the finally block and uses up an attempt, but skips
					// the 500 ms pause.
					continue;
				}
				// wait for the connection
				boolean connected = false;
				for (int countTime = 0; countTime < 3; countTime++) {
					if (socket.isConnected()) {
						connected = true;
						break;
					}
					Thread.sleep(50L);
				}
				// If the socket never reports connected within about 150 ms, the streams stay null
				// and the attempt ends with -257.
				if (connected) {
					writer = socket.getOutputStream();
					reader = socket.getInputStream();
				}
				if (writer != null && reader != null) {
					boolean gotResponse = false;
					int responseParam = 0;
					try {
						// request 361: search record segments of the given day and time span
						Arrays.fill(buffer, (byte) 0);
						Functions.IntToBytes(361L, buffer, 0);
						Functions.IntToBytes(deviceId, buffer, 4);
						Functions.IntToBytes(deviceParam, buffer, 8);
						buffer[12] = (byte) type;
						buffer[13] = (byte) channel;
						// The request carries month + 1, so a month passed as 0 goes out as 1.
						short requestMonth = (short) (month + 1);
						Functions.ShortToBytes(year, buffer, 14);
						Functions.ShortToBytes(requestMonth, buffer, 16);
						Functions.ShortToBytes(day, buffer, 18);
						Functions.ShortToBytes(startHour, buffer, 20);
						Functions.ShortToBytes(startMinute, buffer, 22);
						Functions.ShortToBytes(startSecond, buffer, 24);
						Functions.ShortToBytes(year, buffer, 34);
						Functions.ShortToBytes(requestMonth, buffer, 36);
						Functions.ShortToBytes(day, buffer, 38);
						Functions.ShortToBytes(endHour, buffer, 40);
						Functions.ShortToBytes(endMinute, buffer, 42);
						Functions.ShortToBytes(endSecond, buffer, 44);
						Functions.IntToBytes(0L, buffer, 54);
						Functions.IntToBytes(0L, buffer, 56);
						buffer[58] = 1;
						writer.write(buffer, 0, 128);
						writer.flush();

						// wait for the 461 answer, 2000 means the device is still busy
						while (handle == activeHandle) {
							Arrays.fill(buffer, (byte) 0);
							int nCanReadSize = IOManager.checkReadForDataSize(reader, 32, 2000);
							if (nCanReadSize < 32) {
								LogUtils.i("RecordFileHelper",
										"getRecordSegmentFromServerV2: nCanReadSize < 32 " + nCanReadSize);
								break;
							}
							reader.read(buffer, 0, 32);
							int command = Functions.BytesToInt(buffer, 0);
							responseParam = Functions.BytesToShort(buffer, 4);
							int responseExtra = Functions.BytesToShort(buffer, 6);
							// Busy answers are read again with no limit until the handle changes
							// or a read falls short.
							if (command == 2000) {
								LogUtils.w("RecordFileHelper", "getRecordSegmentFromServerV2 Get Response waiting");
								continue;
							}
							LogUtils.w("RecordFileHelper",
									"Get Response: reader.read = " + command + ", " + responseParam + ", "
											+ responseExtra);
							if (command == 461) {
								gotResponse = true;
								break;
							}
						}
					} catch (Exception e) {
						// The rethrow reaches the outer catch with needRetry still true, so the
						// next attempt starts. That attempt resets the result to -257.
						nResult = 259;
						throw e;
					}

					if (gotResponse) {
						if (responseParam == -1) {
							LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: RESULT_REC_SEARCH_NONE");
							nResult = -1;
						} else if (responseParam == -2) {
							LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: RESULT_REC_SEARCH_NO_CARD");
							nResult = -2;
						} else if (responseParam == -3) {
							LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: RESULT_REC_SEARCH_CARD_ERR");
							nResult = -3;
						} else if (responseParam == -4) {
							LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: RESULT_REC_SEARCH_ID_ERR");
							nResult = -4;
						} else if (responseParam == -5) {
							LogUtils.i("RecordFileHelper",
									"getRecordSegmentFromServerV2: RESULT_REC_SEARCH_HANDLE_ERR");
							nResult = -5;
						} else if (responseParam == 1) {
							// request 362: fetch the found segments
							Arrays.fill(buffer, (byte) 0);
							Functions.IntToBytes(362, buffer, 0);
							writer.write(buffer, 0, 32);
							writer.flush();

							boolean receivedAny = false;
							readLoop:
							while (true) {
								// The budget is reset for every packet. Up to 71 busy packets (460
								// or 2000) at 200 ms each allow about 14 s of sleep between data
								// packets.
								int waitCount = 70;
								int packetType;
								int packetCount;
								while (true) {
									if (handle != activeHandle) {
										break readLoop;
									}
									if (waitCount < 0) {
										// A stall after some segments arrived repeats the whole
										// search, and the list is cleared at the next attempt. A
										// stall before any segments ends the search without a
										// retry.
										needRetry = receivedAny;
										break readLoop;
									}
									Arrays.fill(buffer, (byte) 0);
									int nCanReadSize = IOManager.checkReadForDataSize(reader, 512, 2000);
									if (nCanReadSize < 512) {
										LogUtils.i("RecordFileHelper",
												"getRecordSegmentFromServerV2: nCanReadSize < 512 " + nCanReadSize);
										break readLoop;
									}
									reader.read(buffer, 0, 512);
									int command = Functions.BytesToInt(buffer, 0);
									packetType = Functions.BytesToShort(buffer, 4);
									packetCount = Functions.BytesToShort(buffer, 6);
									LogUtils.w("RecordFileHelper", "getRecordSegmentFromServerV2 reader head = "
											+ command + ", " + packetType + ", " + packetCount);
									if (command == 460 || command == 2000) {
										waitCount--;
										Thread.sleep(200L);
										continue;
									}
									if (command != 462) {
										break readLoop;
									}
									// Packets of other types are skipped after a pause and do not
									// count against the wait budget.
									if (packetType != 11 && packetType != 12) {
										Thread.sleep(200L);
									} else if (packetCount != 0 && packetCount <= 40) {
										ArrayList<RecordVideoInfo> packetList = parseRecordVideoInfos(buffer, 8,
												packetCount);
										if (packetList.size() > 0) {
											nTotalCount += packetList.size();
											recordList.addAll(packetList);
											nResult = 256;
										} else {
											LogUtils.i("RecordFileHelper",
													"getRecordSegmentFromServerV2: recordVideoInfoArrayList size == 0");
										}
										break;
									}
								}
								// packet type 12 ends the list
								if (packetCount != -1 && packetType != 12) {
									receivedAny = true;
									continue;
								}
								needRetry = false;
								break;
							}
						}
					}
				}
				LogUtils.i("RecordFileHelper",
						"getRecordSegmentFromServerV2: get segment list end nReQuestCount = " + nReQuestCount);
				// The fields are set to null after closing so the finally block does not close
				// them a second time.
				IOManager.closeSocket(socket);
				socket = null;
				if (writer != null) {
					writer.close();
					writer = null;
				}
				if (reader != null) {
					reader.close();
					reader = null;
				}
				if (needRetry) {
					Thread.sleep(500L);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						writer.close();
						writer = null;
					}
					if (reader != null) {
						reader.close();
						reader = null;
					}
					if (socket != null) {
						IOManager.closeSocket(socket);
						socket = null;
					}
				} catch (IOException closeException) {
					closeException.printStackTrace();
				}
			}
		}
		// 272 carries the segment list and its count, and is sent only when the list is non-empty.
		if (nResult == 256 && recordList.size() > 0) {
			Message message = handler.obtainMessage();
			message.arg1 = 272;
			message.arg2 = nTotalCount;
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("device_param", recordList);
			message.setData(bundle);
			handler.sendMessage(message);
		}
		// Codes -4, -5, 259 and -257 post no message, so the handler hears nothing for them.
		if (nResult == 256 || nResult == -1 || nResult == -2 || nResult == -3) {
			Message message = handler.obtainMessage();
			message.arg1 = 273;
			message.arg2 = nResult;
			handler.sendMessage(message);
		}
		return nResult;
	}
}
