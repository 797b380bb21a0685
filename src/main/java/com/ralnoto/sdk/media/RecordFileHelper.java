/*
 * Searches a device's stored recordings over raw TCP, either straight to the device's server
 * address or through a relay server reached with Functions.connectToMRServer, and hands the
 * results back through an android Handler or an IRecFileCallback. Segment searches send command
 * 361, wait for a 461 header, then send 362 and parse 462 packets of 13-byte records with
 * parseRecordVideoInfos. File queries send a 150 or 1015 request and read 16-byte headers, each
 * followed by up to 39 entries of 48 bytes. Each public entry point takes a fresh number from
 * nextHandle and passes it down, and the reply loops compare it with activeHandle, so cancel, or
 * starting another search, stops the one in flight. All requests and replies go through the one
 * static buffer, and getRecordOPHandle sends the credentials and fills the LoginHandle whose MR
 * flag the search methods read to choose the direct or relay path.
 */
package com.ralnoto.sdk.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.objects.RecordFileParam;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.IOManager;
import com.ralnoto.sdk.tools.LogUtils;
import helpers.StringFormatter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import logging.LogHelper;
import util.DebugUtils;

/**
 * Holds only static members and shared static state. Every search blocks the calling thread with
 * socket waits and Thread.sleep calls that can add up to many seconds, and the result reaches the
 * caller both as the returned int and through the Handler or callback it was given.
 */
public class RecordFileHelper {
	/**
	 * Holds -999, the same number that getRecordFiles puts in arg2 of its message when a reply
	 * header carries no usable entries before any page was delivered.
	 */
	public final static int NO_REC_VALUE = -999;
	// a running search stops as soon as this no longer matches the handle it was started with
	public static volatile int activeHandle;

	/**
	 * synchronized, so two callers starting searches at the same moment get distinct numbers. It
	 * returns the incremented value, which the caller keeps as its own handle; from then on any
	 * search still holding an older number sees a mismatch with activeHandle and leaves its reply
	 * loop at its next check.
	 */
	private static synchronized int nextHandle() {
		return ++activeHandle;
	}

	/**
	 * Every request is built in this array and every reply is read into it, by all methods except
	 * the two login helpers, which use their own local arrays. Each step clears it with
	 * Arrays.fill before filling or reading. Writes use at most the first 256 bytes and reads at
	 * most 512, so the rest of the 65536 bytes stays zero.
	 */
	public static byte buffer[] = new byte[65536];

	/**
	 * Asks the device's server directly for the recorded segments of one day between a start and
	 * an end time, retrying the whole exchange up to five times. Segments from every 462 packet of
	 * the last attempt are gathered into one list and posted to the handler with arg1 272; a
	 * second message with arg1 273 carries the final code. The returned value is 256 once segments
	 * were parsed, -1 to -5 as reported by the server, 259 after an exception in the request
	 * phase, or -257 otherwise.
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
		// The attempt budget and needRetry work together: needRetry is cleared only when the list
		// ends normally or when the fetch phase gave up before receiving any packet, so failed
		// connects, short reads and server error codes all use up further attempts, with a 500 ms
		// pause between them.
		int nReQuestCount = 5;
		boolean needRetry = true;
		int nResult = 0;
		int nTotalCount = 0;
		Socket socket = null;
		OutputStream writer = null;
		InputStream reader = null;
		// The handle check comes first, so a cancel between attempts stops the search without
		// another connect.
		while (handle == activeHandle && needRetry && nReQuestCount > 0) {
			nReQuestCount--;
			// Reset at the start of every attempt, so the returned code is the one set by the last
			// attempt; if that attempt cannot connect, -257 is returned even when an earlier
			// attempt got a server answer.
			nResult = -257;
			try {
				// The list and its count are rebuilt per attempt, so segments already received by
				// an attempt that then retries are dropped rather than counted twice.
				recordList.clear();
				nTotalCount = 0;
				// A null socket skips straight to the next attempt; the finally block has nothing
				// to close and no 500 ms pause is taken.
				socket = Functions.connectToServer(serverAddress, port, 2000);
				if (socket == null) {
					LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: sSocket == null");
					continue;
				}
				// wait for the connection
				boolean connected = false;
				// Checks the socket up to three times with a 50 ms sleep after each failed check,
				// so a socket that never reports connected costs about 150 ms before this attempt
				// is abandoned.
				for (int countTime = 0; countTime < 3; countTime++) {
					if (socket.isConnected()) {
						connected = true;
						break;
					}
					Thread.sleep(50L);
				}
				if (connected) {
					writer = socket.getOutputStream();
					reader = socket.getInputStream();
				}
				// The streams stay null when the socket never connected; the attempt then only
				// runs the cleanup, and because needRetry is still true it pauses 500 ms and tries
				// again.
				if (writer != null && reader != null) {
					boolean gotResponse = false;
					int responseParam = 0;
					try {
						// request 361: search record segments of the given day and time span
						Arrays.fill(buffer, (byte) 0);
						// Layout of the 128-byte request: command at 0, device id at 4, the long
						// parameter at 8, type at byte 12, channel at byte 13, then six shorts for
						// the start date and time from offset 14 and six from offset 34 for the
						// end, which repeat the same year, month and day.
						Functions.IntToBytes(361L, buffer, 0);
						Functions.IntToBytes(deviceId, buffer, 4);
						Functions.IntToBytes(deviceParam, buffer, 8);
						buffer[12] = (byte) type;
						buffer[13] = (byte) channel;
						// The month argument is sent plus one, so a caller passing 0 sends 1 and a
						// caller passing 11 sends 12; both the start and end blocks use this
						// shifted value.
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
						// Only the first 128 bytes go out; anything past them in the shared buffer
						// is not part of this request.
						writer.write(buffer, 0, 128);
						writer.flush();

						// wait for the 461 answer, 2000 means the device is still busy
						while (handle == activeHandle) {
							Arrays.fill(buffer, (byte) 0);
							// Each pass needs a full 32-byte header; a smaller figure from
							// checkReadForDataSize ends the wait with gotResponse still false,
							// which leaves nResult at -257 and needRetry true, so the attempt is
							// repeated.
							int nCanReadSize = IOManager.checkReadForDataSize(reader, 32, 2000);
							if (nCanReadSize < 32) {
								LogUtils.i("RecordFileHelper",
										"getRecordSegmentFromServerV2: nCanReadSize < 32 " + nCanReadSize);
								break;
							}
							reader.read(buffer, 0, 32);
							int command = Functions.BytesToInt(buffer, 0);
							// The short at offset 4 is the search status tested below; the short
							// at offset 6 is only logged.
							responseParam = Functions.BytesToShort(buffer, 4);
							int responseExtra = Functions.BytesToShort(buffer, 6);
							// A 2000 header is logged and the loop reads again; this wait has no
							// counter of its own and ends only through cancellation, a short read
							// or a 461 header.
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
						// Marks the attempt as failed with 259 before rethrowing; the outer catch
						// only logs and the finally block closes the socket, so the retry loop
						// goes on and the next attempt resets the code to -257. Only a failure on
						// the last attempt leaves 259 as the return value.
						nResult = 259;
						throw e;
					}

					// Each negative status is copied into nResult, but needRetry is left true, so
					// the outer loop asks again until the attempts run out and returns the status
					// of the last one. A status outside -5..-1 and 1 matches no branch and leaves
					// -257.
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
							// Command 362 asks the server to send the segments it found, as a
							// 32-byte packet with nothing but the command set.
							Functions.IntToBytes(362, buffer, 0);
							writer.write(buffer, 0, 32);
							writer.flush();

							// Becomes true once one non-final packet has been handled, and decides
							// whether running out of wait budget later repeats the whole search.
							boolean receivedAny = false;
							readLoop:
							while (true) {
								// The wait budget is reset to 70 on each pass of the outer loop,
								// that is after every non-final packet; each 460 or 2000 packet
								// spends one unit and sleeps 200 ms, so 71 busy packets in a row,
								// about 14 seconds, end the wait.
								int waitCount = 70;
								int packetType;
								int packetCount;
								while (true) {
									if (handle != activeHandle) {
										break readLoop;
									}
									if (waitCount < 0) {
										// When the budget runs out after some packets already
										// arrived, needRetry stays true and the whole search is
										// repeated from a new connection with a cleared list; if
										// nothing arrived yet, the search stops here with the
										// current code.
										needRetry = receivedAny;
										break readLoop;
									}
									Arrays.fill(buffer, (byte) 0);
									int nCanReadSize = IOManager.checkReadForDataSize(reader, 512, 2000);
									// A read shorter than one full 512-byte packet leaves the
									// fetch phase without touching needRetry, so the attempt
									// counts as failed and is retried if any attempts remain.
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
									// 460 and 2000 both mean the list is not ready yet; they spend
									// wait budget, unlike the unexpected packet types handled
									// below.
									if (command == 460 || command == 2000) {
										waitCount--;
										Thread.sleep(200L);
										continue;
									}
									// Any other command ends the fetch phase; needRetry is left as
									// it was, so the search is retried.
									if (command != 462) {
										break readLoop;
									}
									// A 462 packet of another type sleeps 200 ms and reads again
									// without spending wait budget.
									if (packetType != 11 && packetType != 12) {
										Thread.sleep(200L);
									} else if (packetCount != 0 && packetCount <= 40) {
										ArrayList<RecordVideoInfo> packetList = parseRecordVideoInfos(buffer, 8,
												packetCount);
										if (packetList.size() > 0) {
											// Both the running total and the code move only when
											// the packet held at least one segment with a positive
											// id.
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
									// Example: a type 11 packet with count 20 marks receivedAny
									// and starts a new pass with a fresh budget of 70; a later
									// type 12 packet with count 5, or any packet with count -1,
									// falls through to clear needRetry and end the attempt.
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
				// The socket and streams are closed and nulled here on the normal path, so the
				// finally block below finds nothing left to close.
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
					// The pause is taken only when another attempt will follow, unless
					// cancellation stops the loop first.
					Thread.sleep(500L);
				}
			} catch (Exception e) {
				// Any exception from connecting, writing, reading or sleeping ends this attempt
				// only; the loop condition decides whether another follows.
				e.printStackTrace();
			} finally {
				// Closes whatever an exception left open; on the normal path the fields are
				// already null.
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
		// The list message carries the segments of the last attempt under the key device_param,
		// with arg2 holding their count.
		if (nResult == 256 && recordList.size() > 0) {
			Message message = handler.obtainMessage();
			message.arg1 = 272;
			message.arg2 = nTotalCount;
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("device_param", recordList);
			message.setData(bundle);
			handler.sendMessage(message);
		}
		// The completion message is sent for 256 and for -1, -2 and -3 only; -4, -5, 259 and -257
		// reach the caller through the return value alone.
		if (nResult == 256 || nResult == -1 || nResult == -2 || nResult == -3) {
			Message message = handler.obtainMessage();
			message.arg1 = 273;
			message.arg2 = nResult;
			handler.sendMessage(message);
		}
		return nResult;
	}

    /**
     * Relay-server form of the segment search: up to three attempts, the same 361, 461, 362, 462
     * exchange with a 256-byte request that carries the device id as text, and the same two
     * handler messages at the end. Unlike the direct form, an IOException ends all attempts at
     * once.
     */
    public static int getRecordSegmentFromMRServer(int handle, Handler activityHandler, int nChannel, long nMediaServerIP, String deviceID, int nRecordFileType, int searchType, int searchOption, short searchYear, short searchMonth, short searchDay, short startHour, short startMinute, short startSecond, short endHour, short endMinute, short endSecond, int nMRPort) {
        LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: info " + nChannel + " " + nMediaServerIP + " " + deviceID + " " + nRecordFileType + " " + searchType + " " + searchOption + " " + searchYear + " " + searchMonth + " " + searchDay + " " + startHour + " " + startMinute + " " + startSecond + " " + endHour + " " + endMinute + " " + endSecond + " " + nMRPort);
        ArrayList<RecordVideoInfo> recordVideoInfoArrayList = new ArrayList<>();
        int nTotalReadCount = 0;
        // Works as a boolean, 1 meaning another attempt is wanted; it is cleared when the list
        // ends normally or when the budget runs out before any packet arrived.
        int nIsContinue2 = 1;
        InputStream inputStream2 = null;
        OutputStream outputStream2 = null;
        int nReQuestCount = 3;
        int nResult2 = 0;
        int nResultValue2 = 0;
        Socket socket2 = null;
        while (handle == activeHandle && nIsContinue2 != 0 && nReQuestCount > 0) {
            nReQuestCount--;
            nResult2 = -257;
            try {
                // Records are gathered per attempt, and so is their count.
                recordVideoInfoArrayList.clear();
                nTotalReadCount = 0;
                // The host is null and the port 0; the fourth argument, nMRPort, is the only
                // caller-supplied value used for the connection.
                socket2 = Functions.connectToMRServer((String) null, 0, 8000, nMRPort);
                if (socket2 == null) {
                    continue;
                }
                int nCanOpen = 0;
                int i = 0;
                // Checks isConnected up to three times with no sleep between checks, so a socket
                // that is not yet connected is given up almost at once.
                while (true) {
                    if (i >= 3) {
                        break;
                    } else if (socket2.isConnected()) {
                        nCanOpen = 1;
                        break;
                    } else {
                        i++;
                    }
                }
                if (nCanOpen != 0) {
                    outputStream2 = socket2.getOutputStream();
                    inputStream2 = socket2.getInputStream();
                }
                if (outputStream2 != null && inputStream2 != null) {
                    int nTemp = Defines.PHONE_TYPE_ANDROID;
                    boolean isReadDataSucceed = false;
                    // a failure while sending the request or waiting for the reply ends with result 259
                    try {
                        Arrays.fill(buffer, (byte) 0);
                        Functions.IntToBytes(361L, buffer, 0);
                        Functions.IntToBytes(nTemp, buffer, 4);
                        // The device id text starts at offset 8 and uses the platform default
                        // charset; nothing limits its length before the file type written at 58.
                        System.arraycopy(deviceID.getBytes(), 0, buffer, 8, deviceID.getBytes().length);
                        // Request layout after the id: file type at 58, channel at 62, the long
                        // server value at 66, search type at byte 70, search option at byte 71,
                        // then the start date and time as shorts from 72 and the end from 92.
                        Functions.IntToBytes(nRecordFileType, buffer, 58);
                        Functions.IntToBytes(nChannel, buffer, 62);
                        Functions.IntToBytes(nMediaServerIP, buffer, 66);
                        buffer[70] = (byte) searchType;
                        buffer[71] = (byte) searchOption;
                        Functions.ShortToBytes(searchYear, buffer, 72);
                        // The month is sent plus one in both time blocks, so a month of 4 goes out
                        // as 5.
                        Functions.ShortToBytes((short) (searchMonth + 1), buffer, 74);
                        Functions.ShortToBytes(searchDay, buffer, 76);
                        Functions.ShortToBytes(startHour, buffer, 78);
                        Functions.ShortToBytes(startMinute, buffer, 80);
                        Functions.ShortToBytes(startSecond, buffer, 82);
                        Functions.ShortToBytes(searchYear, buffer, 92);
                        Functions.ShortToBytes((short) (searchMonth + 1), buffer, 94);
                        Functions.ShortToBytes(searchDay, buffer, 96);
                        Functions.ShortToBytes(endHour, buffer, 98);
                        Functions.ShortToBytes(endMinute, buffer, 100);
                        Functions.ShortToBytes(endSecond, buffer, 102);
                        Functions.IntToBytes(0L, buffer, 112);
                        Functions.IntToBytes(0L, buffer, 116);
                        outputStream2.write(buffer, 0, 256);
                        outputStream2.flush();
                        // Reads 32-byte headers until a 461 arrives, cancellation, or a short
                        // read; a 2000 header is only logged and the loop reads again with no
                        // limit of its own.
                        while (true) {
                            if (handle != activeHandle) {
                                break;
                            }
                            Arrays.fill(buffer, (byte) 0);
                            int nCanRead = IOManager.checkReadForDataSize(inputStream2, 32, 2000);
                            if (nCanRead < 32) {
                                LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: nCanReadSize < 32" + " " + nCanRead);
                                break;
                            }
                            inputStream2.read(buffer, 0, 32);
                            int nDataSize = Functions.BytesToInt(buffer, 0);
                            nResultValue2 = Functions.BytesToShort(buffer, 4);
                            int nIsRead = Functions.BytesToShort(buffer, 6);
                            if (nDataSize == 2000) {
                                LogUtils.w("RecordFileHelper", "getRecordSegmentFromMRServerV2 Get Response waiting");
                            } else {
                                LogUtils.w("RecordFileHelper", "Get Response: reader.read = " + nDataSize + ", " + nResultValue2 + ", " + nIsRead);
                                if (nDataSize == 461) {
                                    isReadDataSucceed = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Marks a failure while sending or awaiting the header as 259 before
                        // rethrowing; if it was an IOException the outer catch ends all attempts,
                        // so 259 is returned.
                        nResult2 = 259;
                        throw e;
                    }
                    LogUtils.i("RecordFileHelper", "isReadDataSucceed = " + isReadDataSucceed);
                    // The status short from the 461 header selects the code; for -1 to -5
                    // nIsContinue2 stays 1, so the search is asked again while attempts remain.
                    if (isReadDataSucceed) {
                        LogUtils.i("RecordFileHelper", "nResultValue = " + nResultValue2);
                        if (nResultValue2 == -1) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: RESULT_REC_SEARCH_NONE");
                            nResult2 = -1;
                        } else if (nResultValue2 == -2) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: RESULT_REC_SEARCH_NO_CARD");
                            nResult2 = -2;
                        } else if (nResultValue2 == -3) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: RESULT_REC_SEARCH_CARD_ERR");
                            nResult2 = -3;
                        } else if (nResultValue2 == -4) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: RESULT_REC_SEARCH_ID_ERR");
                            nResult2 = -4;
                        } else if (nResultValue2 == -5) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: RESULT_REC_SEARCH_HANDLE_ERR");
                            nResult2 = -5;
                        } else if (nResultValue2 == 1) {
                            Arrays.fill(buffer, (byte) 0);
                            Functions.IntToBytes(362L, buffer, 0);
                            outputStream2.write(buffer, 0, 32);
                            outputStream2.flush();
                            // Set to 1 once a non-final packet is handled; copied to nIsContinue2
                            // when the wait budget runs out.
                            int nIsContinue3 = 0;
                            readLoop:
                            while (true) {
                                // Fresh budget of 70 busy packets, about 14 seconds at 200 ms
                                // each, on every pass of the outer loop, that is after each
                                // non-final packet.
                                int nReadMsgLen = 70;
                                while (true) {
                                    if (handle != activeHandle) {
                                        break readLoop;
                                    }
                                    if (nReadMsgLen < 0) {
                                        nIsContinue2 = nIsContinue3;
                                        break readLoop;
                                    }
                                    Arrays.fill(buffer, (byte) 0);
                                    int nCanRead = IOManager.checkReadForDataSize(inputStream2, 512, 2000);
                                    // A short read leaves both loops with nIsContinue2 still 1, so
                                    // the attempt is retried.
                                    if (nCanRead < 512) {
                                        LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: nCanReadSize < 512" + " " + nCanRead);
                                        break readLoop;
                                    }
                                    inputStream2.read(buffer, 0, 512);
                                    int nHeadSize = Functions.BytesToInt(buffer, 0);
                                    int nHeadMsgId = Functions.BytesToShort(buffer, 4);
                                    int nHeadResult = Functions.BytesToShort(buffer, 6);
                                    LogUtils.w("RecordFileHelper", "getRecordSegmentFromMRServerV2 reader head = " + nHeadSize + ", " + nHeadMsgId + ", " + nHeadResult);
                                    if (nHeadSize == 460 || nHeadSize == 2000) {
                                        nReadMsgLen--;
                                        Thread.sleep(200);
                                        continue;
                                    }
                                    if (nHeadSize != 462) {
                                        break readLoop;
                                    }
                                    // Packets of another type are skipped after 200 ms without
                                    // spending budget.
                                    if (nHeadMsgId != 11 && nHeadMsgId != 12) {
                                        Thread.sleep(200);
                                        continue;
                                    }
                                    // Counts from 1 to 40 are parsed; a count of 0 or above 40 is
                                    // not parsed but still reaches the end check, so for example
                                    // type 11 with count 0 keeps reading with a fresh budget.
                                    if (nHeadResult != 0 && nHeadResult <= 40) {
                                        ArrayList<RecordVideoInfo> recordVideoInfoArrayList2 = parseRecordVideoInfos(buffer, 8, nHeadResult);
                                        if (recordVideoInfoArrayList2.size() > 0) {
                                            nResult2 = 256;
                                            nTotalReadCount += recordVideoInfoArrayList2.size();
                                            recordVideoInfoArrayList.addAll(recordVideoInfoArrayList2);
                                        } else {
                                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: recordVideoInfoArrayList size == 0");
                                        }
                                    }
                                    // Example: type 11 with count 12 continues with a new budget;
                                    // type 12, or a count of -1, ends the list and stops further
                                    // attempts.
                                    if (nHeadResult != -1 && nHeadMsgId != 12) {
                                        nIsContinue3 = 1;
                                        break;
                                    }
                                    nIsContinue2 = 0;
                                    break readLoop;
                                }
                            }
                        }
                    }
                }
                LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: get segment list end nReQuestCount = " + nReQuestCount);
                IOManager.closeSocket(socket2);
                socket2 = null;
                if (outputStream2 != null) {
                    outputStream2.close();
                    outputStream2 = null;
                }
                if (inputStream2 != null) {
                    inputStream2.close();
                    inputStream2 = null;
                }
                // Pauses 500 ms only when another attempt is wanted.
                if (nIsContinue2 != 0) {
                    Thread.sleep(500);
                }
            } catch (IOException e) {
                // An IOException, including one rethrown from the request phase, ends the retry
                // loop; the finally block still closes the socket and streams.
                e.printStackTrace();
                break;
            } catch (InterruptedException e) {
                // An interrupted sleep ends only this attempt; the loop goes on while attempts and
                // the handle allow.
                e.printStackTrace();
            } finally {
                try {
                    if (socket2 != null) {
                        IOManager.closeSocket(socket2);
                        socket2 = null;
                    }
                    if (outputStream2 != null) {
                        outputStream2.close();
                        outputStream2 = null;
                    }
                    if (inputStream2 != null) {
                        inputStream2.close();
                        inputStream2 = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Same two messages as the direct search: the list with arg1 272 when segments came in,
        // and arg1 273 with the code for 256, -1, -2 and -3.
        if (nResult2 == 256 && recordVideoInfoArrayList.size() > 0) {
            Message message = activityHandler.obtainMessage();
            message.arg1 = 272;
            message.arg2 = nTotalReadCount;
            Bundle data = new Bundle();
            data.putParcelableArrayList("device_param", recordVideoInfoArrayList);
            message.setData(data);
            activityHandler.sendMessage(message);
        }
        if (nResult2 == 256 || nResult2 == -1 || nResult2 == -2 || nResult2 == -3) {
            Message message2 = activityHandler.obtainMessage();
            message2.arg1 = 273;
            message2.arg2 = nResult2;
            activityHandler.sendMessage(message2);
        }
        return nResult2;
    }

    /**
     * Callback form of the relay-server segment search with up to three attempts. It sends the
     * same 256-byte 361 request, reads the 462 packets, and on success calls onReceiveFile once
     * with the whole list, passing its size as both counts. The returned value follows the same
     * codes as the Handler form; there is no separate completion message.
     */
    public static int getRecordSegmentFromMRServerV2(int nHandle, IRecFileCallback recordFileCallback, int nTimezone,
            long lSearchParam, String strDevID, int nRecSegType, int nRecType, int nAlarmType, short nYear,
            short nMonth, short nDay, short nStartHour, short nStartMinute, short nStartSecond, short nEndHour,
            short nEndMinute, short nEndSecond, int nTimeOut) {
        // Builds only the log line; none of these values feed the request.
        StringBuilder builder = new StringBuilder("getRecordSegmentFromMRServerV2: info ");
        builder.append(nTimezone);
        builder.append(" ");
        builder.append(lSearchParam);
        builder.append(" ");
        builder.append(strDevID);
        builder.append(" ");
        builder.append(nRecSegType);
        StringFormatter.appendPair(builder, " ", nRecType, " ", nAlarmType);
        StringFormatter.appendPair(builder, " ", nYear, " ", nMonth);
        StringFormatter.appendPair(builder, " ", nDay, " ", nStartHour);
        StringFormatter.appendPair(builder, " ", nStartMinute, " ", nStartSecond);
        StringFormatter.appendPair(builder, " ", nEndHour, " ", nEndMinute);
        LogUtils.i("RecordFileHelper",
                builder.append(" ").append(nEndSecond).append(" ").append(nTimeOut).toString());
        ArrayList<RecordVideoInfo> recordVideoInfoArrayList = new ArrayList<>();
        int nRet = 0;
        boolean bNeedRetry = true;
        int nReQuestCount = 3;
        OutputStream writer = null;
        InputStream reader = null;
        int nResult = 0;
        Socket client = null;
        while (nHandle == activeHandle && bNeedRetry && nReQuestCount > 0) {
            nReQuestCount--;
            nRet = -257;
            try {
                recordVideoInfoArrayList.clear();
                // Connects with a null host and port 0, passing nTimeOut as the fourth argument,
                // which is the only caller value that reaches the connection.
                client = Functions.connectToMRServer(null, 0, 8000, nTimeOut);
                if (client == null) {
                    // Closes streams that may be left from an earlier attempt before moving on to
                    // the next one; nRet stays -257 for this attempt.
                    try {
                        if (writer != null) {
                            writer.close();
                            writer = null;
                        }
                        if (reader != null) {
                            reader.close();
                            reader = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                boolean bConnected = false;
                // Three isConnected checks with no sleep between them; a socket not yet connected
                // leaves both streams null and the attempt only runs cleanup.
                for (int i = 0; i < 3; i++) {
                    if (client.isConnected()) {
                        bConnected = true;
                        break;
                    }
                }
                if (bConnected) {
                    writer = client.getOutputStream();
                    reader = client.getInputStream();
                }
                if (writer != null && reader != null) {
                    // The value written at offset 4 is Defines.PHONE_TYPE_ANDROID, whatever the
                    // local name suggests.
                    int nByteCount = Defines.PHONE_TYPE_ANDROID;
                    boolean bReadSucceed = false;
                    try {
                        // request: command, phone type, device id, search type and the start/end time blocks
                        Arrays.fill(buffer, (byte) 0);
                        Functions.IntToBytes(361L, buffer, 0);
                        Functions.IntToBytes(nByteCount, buffer, 4);
                        System.arraycopy(strDevID.getBytes(), 0, buffer, 8, strDevID.getBytes().length);
                        // Offsets after the device id text at 8: nRecSegType at 58, nTimezone at
                        // 62, lSearchParam at 66, nRecType at byte 70, nAlarmType at byte 71,
                        // start date and time from 72, end from 92.
                        Functions.IntToBytes(nRecSegType, buffer, 58);
                        Functions.IntToBytes(nTimezone, buffer, 62);
                        Functions.IntToBytes(lSearchParam, buffer, 66);
                        buffer[70] = (byte) nRecType;
                        buffer[71] = (byte) nAlarmType;
                        Functions.ShortToBytes(nYear, buffer, 72);
                        // Computed once and written to both date blocks; a month of 0 is sent as
                        // 1.
                        short nMonthOut = (short) (nMonth + 1);
                        Functions.ShortToBytes(nMonthOut, buffer, 74);
                        Functions.ShortToBytes(nDay, buffer, 76);
                        Functions.ShortToBytes(nStartHour, buffer, 78);
                        Functions.ShortToBytes(nStartMinute, buffer, 80);
                        Functions.ShortToBytes(nStartSecond, buffer, 82);
                        Functions.ShortToBytes(nYear, buffer, 92);
                        Functions.ShortToBytes(nMonthOut, buffer, 94);
                        Functions.ShortToBytes(nDay, buffer, 96);
                        Functions.ShortToBytes(nEndHour, buffer, 98);
                        Functions.ShortToBytes(nEndMinute, buffer, 100);
                        Functions.ShortToBytes(nEndSecond, buffer, 102);
                        Functions.IntToBytes(0L, buffer, 112);
                        Functions.IntToBytes(0L, buffer, 116);
                        writer.write(buffer, 0, 256);
                        writer.flush();
                        // wait for the answer header (461), 2000 means the server is still working
                        while (nHandle == activeHandle) {
                            Arrays.fill(buffer, (byte) 0);
                            // A short read leaves bReadSucceed false and nRet at -257, and since
                            // bNeedRetry is still true the attempt is repeated.
                            int nCanReadSize = IOManager.checkReadForDataSize(reader, 32, 2000);
                            if (nCanReadSize < 32) {
                                LogUtils.i("RecordFileHelper",
                                        "getRecordSegmentFromMRServerV2: nCanReadSize < 32 " + nCanReadSize);
                                break;
                            }
                            reader.read(buffer, 0, 32);
                            int nCode = Functions.BytesToInt(buffer, 0);
                            // nResult here is only the status short from the header; the value
                            // this method returns is nRet.
                            nResult = Functions.BytesToShort(buffer, 4);
                            int errCode = Functions.BytesToShort(buffer, 6);
                            if (nCode == 2000) {
                                LogUtils.w("RecordFileHelper", "getRecordSegmentFromMRServerV2 Get Response waiting");
                            } else {
                                LogUtils.w("RecordFileHelper",
                                        "Get Response: reader.read = " + nCode + ", " + nResult + ", " + errCode);
                                if (nCode == 461) {
                                    bReadSucceed = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // failures before the server has answered are reported as 259
                        nRet = 259;
                        throw e;
                    }
                    LogUtils.i("RecordFileHelper", "isReadDataSucceed = " + bReadSucceed);
                    // Statuses -1 to -5 set nRet but leave bNeedRetry true, so the search repeats
                    // while attempts remain and the last attempt's code is returned.
                    if (bReadSucceed) {
                        LogUtils.i("RecordFileHelper", "nResultValue = " + nResult);
                        if (nResult == -1) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: RESULT_REC_SEARCH_NONE");
                            nRet = -1;
                        } else if (nResult == -2) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: RESULT_REC_SEARCH_NO_CARD");
                            nRet = -2;
                        } else if (nResult == -3) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: RESULT_REC_SEARCH_CARD_ERR");
                            nRet = -3;
                        } else if (nResult == -4) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: RESULT_REC_SEARCH_ID_ERR");
                            nRet = -4;
                        } else if (nResult == -5) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: RESULT_REC_SEARCH_HANDLE_ERR");
                            nRet = -5;
                        } else if (nResult == 1) {
                            // acknowledge and read the segment list packets
                            Arrays.fill(buffer, (byte) 0);
                            Functions.IntToBytes(362, buffer, 0);
                            writer.write(buffer, 0, 32);
                            writer.flush();
                            // Unlike the other segment readers this uses a single loop; the budget
                            // of 70 is reset explicitly after every non-final packet.
                            boolean bHasMore = false;
                            int nWaitCount = 70;
                            while (nHandle == activeHandle) {
                                // When 71 busy packets arrive in a row, the search is repeated
                                // only if an earlier packet already delivered part of the list.
                                if (nWaitCount < 0) {
                                    bNeedRetry = bHasMore;
                                    break;
                                }
                                Arrays.fill(buffer, (byte) 0);
                                int nCanReadSize = IOManager.checkReadForDataSize(reader, 512, 2000);
                                // A short read ends the fetch with bNeedRetry unchanged, so the
                                // attempt counts as failed.
                                if (nCanReadSize < 512) {
                                    LogUtils.i("RecordFileHelper",
                                            "getRecordSegmentFromMRServerV2: nCanReadSize < 512 " + nCanReadSize);
                                    break;
                                }
                                reader.read(buffer, 0, 512);
                                int nCode = Functions.BytesToInt(buffer, 0);
                                int nType = Functions.BytesToShort(buffer, 4);
                                int nCount = Functions.BytesToShort(buffer, 6);
                                LogUtils.w("RecordFileHelper", "getRecordSegmentFromMRServerV2 reader head = " + nCode
                                        + ", " + nType + ", " + nCount);
                                // Busy packets spend one unit of the budget and wait 200 ms.
                                if (nCode == 460 || nCode == 2000) {
                                    nWaitCount--;
                                    Thread.sleep(200L);
                                    continue;
                                }
                                if (nCode != 462) {
                                    break;
                                }
                                // Packets of another type wait 200 ms and are read past without
                                // spending budget.
                                if (nType != 11 && nType != 12) {
                                    Thread.sleep(200L);
                                    continue;
                                }
                                // Counts of 0 or above 40 are skipped without reaching the end
                                // check, so unlike the Handler form a type 12 packet with such a
                                // count does not end the list.
                                if (nCount == 0 || nCount > 40) {
                                    continue;
                                }
                                ArrayList<RecordVideoInfo> list = parseRecordVideoInfos(buffer, 8, nCount);
                                int size = list.size();
                                if (size > 0) {
                                    // The call's result is discarded; only the addAll below
                                    // changes the list.
                                    list.size();
                                    recordVideoInfoArrayList.addAll(list);
                                    nRet = 256;
                                } else {
                                    LogUtils.i("RecordFileHelper",
                                            "getRecordSegmentFromMRServerV2: recordVideoInfoArrayList size == 0");
                                }
                                // type 12 or count -1 marks the last packet
                                if (nCount != -1 && nType != 12) {
                                    // Example: a type 11 packet with count 30 sets bHasMore and
                                    // restores the budget; a type 12 packet with count 3 clears
                                    // bNeedRetry and ends the attempt.
                                    bHasMore = true;
                                    nWaitCount = 70;
                                    continue;
                                }
                                bNeedRetry = false;
                                break;
                            }
                        }
                    }
                }
                LogUtils.i("RecordFileHelper",
                        "getRecordSegmentFromMRServerV2: get segment list end nReQuestCount = " + nReQuestCount);
                // Normal-path cleanup; the streams are nulled so the next attempt starts clean.
                IOManager.closeSocket(client);
                client = null;
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
                if (bNeedRetry) {
                    Thread.sleep(500L);
                }
            } catch (IOException e) {
                // An IOException, including one rethrown from the request phase with nRet at 259,
                // closes the connection and ends all attempts.
                e.printStackTrace();
                try {
                    if (client != null) {
                        IOManager.closeSocket(client);
                    }
                    if (writer != null) {
                        writer.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                break;
            } catch (InterruptedException e) {
                // An interrupted sleep closes this attempt's connection and lets the loop try
                // again.
                e.printStackTrace();
                try {
                    if (client != null) {
                        IOManager.closeSocket(client);
                        client = null;
                    }
                    if (writer != null) {
                        writer.close();
                        writer = null;
                    }
                    if (reader != null) {
                        reader.close();
                        reader = null;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (Throwable th) {
                // Anything else is closed over and rethrown to the caller, so no callback is made.
                try {
                    if (client != null) {
                        IOManager.closeSocket(client);
                    }
                    if (writer != null) {
                        writer.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                throw th;
            }
        }
        // The callback gets the list size as both its first and second arguments.
        if (nRet == 256 && recordVideoInfoArrayList.size() > 0) {
            recordFileCallback.onReceiveFile(recordVideoInfoArrayList.size(), recordVideoInfoArrayList.size(),
                    recordVideoInfoArrayList);
        }
        return nRet;
    }

	/**
	 * One-shot file-list query without retries: sends a 256-byte 150 request that carries a caller
	 * text message, then reads paged 16-byte headers, each followed by its 48-byte entries,
	 * posting the list to the handler after every page. It returns -257 when no connection is
	 * made, 259 when the request fails or no header arrives, and 256 once any header has been
	 * handled.
	 */
	public static int Cloud_getRecordFileServer(int _handle, String inComingMsg, int deviceId, Handler myHandler, long nUserID, String dvrSvrIP, int dvrSvrPort, int fileType, int channel, short year, short month, short day, short startHour, short startMin,
			short startSec, short endHour, short endMin, short endSec)
	{
		byte[] clientMsgBuffer = null;
		
		try
		{
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run.
			clientMsgBuffer = inComingMsg.getBytes("utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		Socket clientSocket = Functions.connectToServer(dvrSvrIP, dvrSvrPort, 2000);
		
		// A null socket returns -257 before any stream is opened.
		if (clientSocket == null)
			return -257;
		
		OutputStream socketoStream = null;
		InputStream socketiStream = null;
		boolean connectResult = false;
		
		try
		{
			// A socket not reporting connected also returns -257; when getting a stream throws,
			// connectResult stays false, the request is skipped and the streams are closed below.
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
			// Layout: command 150 at 0, deviceId at 4, the message bytes from 8, nUserID at 72,
			// file type at byte 76, channel at byte 77, start date and time from 78, end from 98,
			// two zero ints at 118 and 122, and 1 in byte 126.
			Functions.IntToBytes(150, buffer, 0);
			Functions.IntToBytes(deviceId, buffer, 4);
			
			System.arraycopy(clientMsgBuffer, 0, buffer, 8, clientMsgBuffer.length);
			
			Functions.IntToBytes(nUserID, buffer, 72);
			
			buffer[76] = (byte) fileType;
			buffer[77] = (byte) channel;
			// start time
			Functions.ShortToBytes(year, buffer, 78);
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
			Functions.IntToBytes(streamType, buffer, 118);
			int msgSize = 0;
			Functions.IntToBytes(msgSize, buffer, 122);
			buffer[126] = 1;
			
			try
			{
				// A failed send closes both streams and the socket and clears connectResult, so
				// the reply loop is skipped and 259 is returned.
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
				socketoStream = null;

				connectResult = false;
			}
			
			// This list is never cleared, so each handler message carries every entry received so
			// far.
			ArrayList<RecordFileInfo> recFileList = new ArrayList<RecordFileInfo>();
			result = 259;
			
			// One budget shared by all header and entry waits of the session: each empty poll adds
			// one, and 50 polls at 200 ms give about 10 seconds in total.
			int timeout = 0;
			boolean readflag = false;
			int fileNumbers = 0;
			
			while (connectResult && (_handle == activeHandle) && (timeout < 50))
			{
				readflag = false;
				// wait for a 16-byte reply header
				while (true)
				{
					try
					{
						// available() is polled and the read is done only when a whole 16-byte
						// header is buffered, so a partial header costs wait budget instead of
						// blocking.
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
						
						// A closed or half-shut socket, or a handle change, ends the wait at once
						// with readflag false, which leaves the outer loop spinning only until the
						// budget or handle check stops it.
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
					// Header fields: service id at 0, the reply's total or -1 at 4, the offset of
					// this page at 8, and the number of entries in this page at 12.
					int serviceID = Functions.BytesToInt(buffer, 0);
					int replycmd = Functions.BytesToInt(buffer, 4);
					int offset = Functions.BytesToInt(buffer, 8);
					int ListnumberSize = Functions.BytesToInt(buffer, 12);
					
					// A 260 header sleeps 100 ms and reads the next header; it does not spend the
					// wait budget and sets result to 256.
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
							readflag = false;
							while (true)
							{
								try
								{
									// Each entry waits for all 48 bytes; a wait that fails stops
									// reading this page, and the entries read so far are still
									// posted.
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
							if (!readflag)
							{
								break;
							}
							RecordFileInfo rdInfo = new RecordFileInfo();
							// Entry layout: file id at 0, file size at 4, name bytes from 8 up to
							// the first zero or 32 bytes, times at 40 to 46.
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
							// Times are taken here as single bytes at 40 to 45, with the length as
							// a short at 46.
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
							// arg2 is the running total; for example pages of 10 and then 5
							// entries send two messages, the second with arg2 15 and all 15
							// entries.
							fileNumbers = recFileList.size();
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
						// Reached when more pages are expected; for example a total of 30 with
						// offset 0 and 20 entries gives 30 ≠ 20, so the next header is read, and
						// one with offset 20 and 10 entries makes 30 and ends the loop.
						result = 256;
						continue;
					}
					// A total of -1 also ends the query.
					result = 256;
					break;
				}
			}
		}
		
		try
		{
			// Closes whatever is still open; after a failed send the closed input stream is closed
			// again here.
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
	
	/**
	 * Direct file-list query reporting through an IRecFileCallback: one connection, a 128-byte 150
	 * request, then paged headers read just as in Cloud_getRecordFileServer, except that service
	 * 250 carries entries and each page is passed to the callback on its own. It returns -257
	 * without a connection, 259 when no header arrives, and 256 once a header has been handled.
	 */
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
			// Layout: command 150 at 0, nUserID at 4, file type at byte 8, channel at byte 9,
			// start date and time from 10, end from 30 on the same date, two zero ints at 50 and
			// 54, and 1 in byte 58.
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
			Functions.IntToBytes(streamType, buffer, 50);
			int msgSize = 0;
			Functions.IntToBytes(msgSize, buffer, 54);
			buffer[58] = 1;
			
			try
			{
				// A failed send closes and nulls everything and clears connectResult, so 259 is
				// returned without any callback.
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
			// One 50-poll budget, about 10 seconds, shared by all header and entry waits of this
			// query.
			int timeout = 0;
			boolean readflag = false;
			int fileNumbers = 0;
			
			while (connectResult && (_handle == activeHandle) && (timeout < 50))
			{
				readflag = false;
				// The list holds one page at a time; it is cleared before each header and again
				// before the entries are read.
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
					// Busy header 260: sleep 100 ms and read the next header without spending the
					// budget.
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
							readflag = false;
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
							if (!readflag)
							{
								break;
							}
							// Entries here read start hour, minute and second as shorts at 40, 42
							// and 44 and the length at 46.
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
							// The first callback argument is the running total and the second the
							// size of this page; for example pages of 20 and 7 give calls with
							// (20, 20) and then (27, 7).
							fileNumbers += recFileList.size();
							fileCallback.onReceiveFile(fileNumbers, recFileList.size(), recFileList);
						}
					} else
					{
						// Any header other than 250 with 1 to 39 entries, including one with 0
						// entries, produces a callback with zero counts and a null list before the
						// end check.
						fileCallback.onReceiveFile(0, 0, null);
					}
					// more entries follow unless this page completes the list
					if (replycmd != -1 && replycmd != (offset + ListnumberSize))
					{
						// More pages follow unless the total is -1 or equals offset plus this
						// page's count, as in the worked example of Cloud_getRecordFileServer.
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
	
	/**
	 * Relay-server form of the callback file query: connects through connectToMRServer with
	 * deviceId as the fourth argument, sends a 256-byte 1015 request, and reads paged headers like
	 * queryRecordFiles, except that 2000 marks a busy header and only ten of them are waited out.
	 */
	public static int queryRecordFilesFromMRServer(int _handle, IRecFileCallback fileCallback, final long nUserID, String mrSvrIP, int mrSvrPort, int fileType, int channel, short year, short month, short day, short startHour, short startMin, short startSec, short endHour, short endMin,
			short endSec, int deviceId)
	{
		// The host is null and the port 0; deviceId is the fourth argument.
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
				// result becomes 0 once the streams are open and is replaced by 259 before the
				// reply loop.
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
			// Layout: command 1015 at 0, the phone type at 4, the mrSvrIP text from 8, mrSvrPort
			// at 58, nUserID at 62, file type at byte 66, channel at byte 67, start date and time
			// from 68, end from 88, zero ints at 108 and 112.
			Functions.IntToBytes(1015, buffer, 0);
			Functions.IntToBytes(type, buffer, 4);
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
			Functions.IntToBytes(streamType, buffer, 108);
			int msgSize = 0;
			Functions.IntToBytes(msgSize, buffer, 112);
			
			try
			{
				// A failed send nulls all three references and sets connectResult to -1, so the
				// reply loop is skipped and 259 is returned.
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
			// Counts busy 2000 headers for the whole query.
			int repeatReq = 0;
			int fileNumbers = 0;
			
			while ((connectResult == 0) && (_handle == activeHandle) && (timeout < 50))
			{
				readflag = false;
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

					// Up to ten 2000 headers are waited out with 100 ms sleeps; the eleventh falls
					// through to set 256 and end the query, for example after ten busy headers in
					// a row the next one stops it.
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
							
							// Entries are read one at a time from the shared 50-poll budget; a
							// failed wait ends this page early.
							for (int i = 0; i < ListnumberSize; i++)
							{
								// wait for a 48-byte file entry
								readflag = false;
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
								if (!readflag)
								{
									break;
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
								// Running total first, page size second, as in queryRecordFiles.
								fileNumbers += recFileList.size();
								fileCallback.onReceiveFile(fileNumbers, recFileList.size(), recFileList);
							}
						} else
						{
							// Headers without 1 to 39 entries of type 250 produce a callback with
							// zero counts and a null list.
							fileCallback.onReceiveFile(0, 0, null);
						}
						
						// more entries follow unless this page completes the list
						if (replycmd != -1 && replycmd != (offset + ListnumberSize))
						{
							// The page check is the same as in queryRecordFiles: stop when the
							// total is -1 or equals offset plus this page's count.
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

    /**
     * Turns size packed records starting at offset into RecordVideoInfo objects. Each record is 13
     * bytes: a 4-byte id, a 1-byte type, a 4-byte time stamp and a 4-byte length. With offset 8,
     * record 0 spans 8 to 20 and record 2 starts at 34, with its type at 38, stamp at 39 and
     * length at 43. A size of 0 or less returns an empty list.
     */
    public static ArrayList<RecordVideoInfo> parseRecordVideoInfos(byte[] buffer, int offset, int size) {
        ArrayList<RecordVideoInfo> recordVideoInfos = new ArrayList<>();
        byte byType = 0;
        for (int i = 0; i < size; i++) {
            // each segment takes 13 bytes: id, type, time stamp, time length
            int startIndex = i * 13 + offset;
            int recordVideoID = Functions.BytesToInt(buffer, startIndex);
            startIndex = startIndex + 4;
            try {
                byType = buffer[startIndex];
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            startIndex = startIndex + 1;
            int videoTimeStap = Functions.BytesToInt(buffer, startIndex);
            startIndex = startIndex + 4;
            int videoTimeLen = Functions.BytesToInt(buffer, startIndex);
            // Records whose id is 0 or negative are dropped, so the result can be shorter than
            // size, or empty.
            if (recordVideoID > 0) {
                RecSegment recordVideo = new RecSegment(recordVideoID, byType, videoTimeStap, videoTimeLen);
                RecordVideoInfo recordVideoInfo = new RecordVideoInfo();
                recordVideoInfo.setRecSegment(recordVideo);
                recordVideoInfos.add(recordVideoInfo);
            }
        }
        return recordVideoInfos;
    }

    /**
     * Advancing the handle makes every running search in this class drop out at its next
     * activeHandle check; the media library is then told to cancel its own record request. It
     * returns 1 in every case.
     */
    public static int cancel() {
        nextHandle();
        cancelGetRecordReqByAgora();

        return 1;
    }

    public static void cancelGetRecordReqByAgora() {
        // Delegates to HSMediaLibrary; nothing here tracks whether a request is pending.
        HSMediaLibrary.cancelGetRecordReqByAgora();
    }

    @Deprecated
    public static int cancelOperation() {
        nextHandle();
        cancelGetRecordReqByAgora();
        return 1;
    }

    public static void exitGetRecordReqByAgora() {
        // Delegates to HSMediaLibrary without touching activeHandle, so searches in this class
        // keep running.
        HSMediaLibrary.exitGetRecordReqByAgora();
    }

    @Deprecated
    public static int getRecordFiles(LoginHandle info, Handler hander, int cannel, int nStreamID, short wYear1, short wMonth1, short wDay1, short wHour1, short wMin1, short wSec1, short wHour2, short wMin2, short wSec2, int bIsForAllRegions) {
        LogUtils.w("Test_5","RecordFileHelper.getRecordFiles");
        if (info == null || hander == null) {
            return -1;
        }

        int nResult = 259;
        int nMsg = 0;
        // Taking a new handle also stops any search already running.
        int hMyHandle = nextHandle();

        if (info.getnDeviceID() > 0) {
            Socket socket = null;
            OutputStream writer = null;
            InputStream reader = null;
            if (!info.isMRMode()) {
                long lHandle = info.getlHandle();
                String strIp = info.getStrIP();
                int nPort = info.getnPort();
                int nTryCount = 0; boolean bIsReaderAndWriterOK = false;
                // Up to two connect attempts; a null socket returns -257 at once instead of trying
                // again.
                while (nTryCount < 2) {
                    nTryCount++;
                    bIsReaderAndWriterOK = false;
                    socket = Functions.connectToServer(strIp, nPort, 2000);
                    if (socket == null) {
                        return -257;
                    }
                    if (socket.isConnected()) {
                        bIsReaderAndWriterOK = true;
                        try {
                            writer = socket.getOutputStream();
                            reader = socket.getInputStream();
                        } catch (IOException e) {
                            bIsReaderAndWriterOK = false;
                        }
                    }
                    if (bIsReaderAndWriterOK) {
                        break;
                    }
                }
                if (!bIsReaderAndWriterOK) {
                    nResult = -257;
                } else {
                    // 发送命令,包头
                    Arrays.fill(buffer, (byte) 0);
                    Functions.IntToBytes(150, buffer, 0);
                    Functions.IntToBytes(lHandle, buffer, 4);   // 先发一包，把命令与LTMID带给服务器端
                    // The channel argument goes to byte 8 and nStreamID to byte 9, followed by the
                    // start date and time from 10 and the end from 30, both on the first date.
                    buffer[8] = (byte)cannel;
                    buffer[9] = (byte)nStreamID;
                    Functions.ShortToBytes(wYear1, buffer, 10);
                    Functions.ShortToBytes((short) (wMonth1 + 1), buffer, 12);
                    Functions.ShortToBytes(wDay1, buffer, 14);
                    Functions.ShortToBytes(wHour1, buffer, 16);
                    Functions.ShortToBytes(wMin1, buffer, 18);
                    Functions.ShortToBytes(wSec1, buffer, 20);
                    Functions.ShortToBytes(wYear1, buffer, 30);
                    Functions.ShortToBytes((short) (wMonth1 + 1), buffer, 32);
                    Functions.ShortToBytes(wDay1, buffer, 34);
                    Functions.ShortToBytes(wHour2, buffer, 36);
                    Functions.ShortToBytes(wMin2, buffer, 38);
                    Functions.ShortToBytes(wSec2, buffer, 40);
                    Functions.IntToBytes(0L, buffer, 50);
                    Functions.IntToBytes(0L, buffer, 54);
                    buffer[58] = 0x01;
                    try {
                        writer.write(buffer, 0, 128);
                        // A failed send closes and nulls all three references; the reply loop
                        // below tests reader and is skipped, leaving 259.
                        writer.flush();
                    } catch (IOException e) {
                        // On a failed send all three streams are closed and nulled, and the reply
                        // loop below is skipped.
                        try {
                            if (writer != null) {
                                writer.close();
                            }
                        } catch (IOException e2) {
                        }
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                        } catch (IOException e3) {
                        }
                        try {
                            if (socket != null) {
                                socket.close();
                            }
                        } catch (IOException e4) {
                        }
                        socket = null;
                        reader = null;
                        writer = null;
                    }

                    // 读返回数据包头
                    nTryCount = 0;
                    // nTryCount counts 200 ms polls across all header and entry waits, at most 50
                    // in total; nBusyCount counts busy headers separately.
                    boolean bIsDataReady = false;
                    int nTotalRecordFileSize = -1;
                    int nReceiveRecordFileSize = -1;
                    int nThisPackRecordFileSize = -1;
                    int nRecordFileCount = 0;
                    int nBusyCount = 0;
                    ArrayList<RecordFileInfo> recordFileInfos = new ArrayList<RecordFileInfo>();
                    nResult = 259;
                    // reader is null only after a failed send, which skips the whole reply phase.
                    while (reader != null && hMyHandle == activeHandle && nTryCount < 50) {
                        bIsDataReady = false;
                        while (hMyHandle == activeHandle && nTryCount < 50) {
                            try {
                                if (reader.available() >= 16) {
                                    Arrays.fill(buffer, (byte) 0);
                                    reader.read(buffer, 0, 16);
                                    bIsDataReady = true;
                                    break;
                                }
                                try {
                                    Thread.sleep(200L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                nTryCount++;
                                // The poll stops after 50 empty polls, on a closed or half-shut
                                // socket, or on cancellation; the outer loop then exits on the
                                // same tests.
                                if ((nTryCount >= 50) || socket.isClosed() || socket.isInputShutdown()
                                        || socket.isOutputShutdown() || (hMyHandle != activeHandle)) {
                                    break;
                                }
                            } catch (IOException e) {
                                break;
                            }
                        }
                        if (bIsDataReady) {
                            nMsg = Functions.BytesToInt(buffer, 0);
                            nTotalRecordFileSize = Functions.BytesToInt(buffer, 4);
                            nReceiveRecordFileSize = Functions.BytesToInt(buffer, 8);
                            nThisPackRecordFileSize = Functions.BytesToInt(buffer, 12);
                            // A 260 header sleeps 100 ms and does not spend nTryCount; the 101st
                            // such header, after about 10 seconds of these sleeps, returns -257.
                            if (nMsg == 260) {
                                nBusyCount++;
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (nBusyCount > 100) {
                                    nResult = -257;
                                    break;
                                }
                            } else {
                                // Only header 250 with 1 to 39 entries is read; each entry waits
                                // for all 48 bytes under the shared poll budget.
                                if (nMsg == 250 && nThisPackRecordFileSize > 0 && nThisPackRecordFileSize < 40) {
                                    for (int i = 0; i < nThisPackRecordFileSize; i++) {
                                        bIsDataReady = false;
                                        while (true) {
                                            try {
                                                if (reader.available() >= 48) {
                                                    Arrays.fill(buffer, (byte) 0);
                                                    reader.read(buffer, 0, 48);
                                                    bIsDataReady = true;
                                                    break;
                                                }
                                                try {
                                                    Thread.sleep(200L);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                nTryCount++;
                                                if ((nTryCount >= 50) || socket.isClosed() || socket.isInputShutdown()
                                                        || socket.isOutputShutdown() || (hMyHandle != activeHandle)) {
                                                    break;
                                                }
                                            } catch (IOException e) {
                                                break;
                                            }
                                        }
                                        if (!bIsDataReady) {
                                            break;
                                        }
                                        RecordFileInfo recordFileInfo = new RecordFileInfo();
                                        recordFileInfo.setnFileID(Functions.BytesToInt(buffer, 0));
                                        recordFileInfo.setnFileSize(Functions.BytesToInt(buffer, 4));
                                        StringBuilder strbTmp = new StringBuilder();
                                        for (int n = 0; n < 32; n++) {
                                            if (n + 8 >= buffer.length || (char) buffer[n + 8] == '\0') {
                                                break;
                                            }
                                            strbTmp.append((char) buffer[n + 8]);
                                        }
                                        String strText = new String(strbTmp.toString());
                                        recordFileInfo.setuStartHour(Functions.BytesToShort(buffer, 40));
                                        recordFileInfo.setuStartMin(Functions.BytesToShort(buffer, 42));
                                        recordFileInfo.setuStartSec(Functions.BytesToShort(buffer, 44));
                                        recordFileInfo.setuFileTimeLen(Functions.BytesToShort(buffer, 46));
                                        recordFileInfo.setStrFileName(strText);
                                        recordFileInfos.add(recordFileInfo);
                                    }
                                    if (hMyHandle == activeHandle) {
                                        // recordFileInfos is never cleared, so arg2 and the
                                        // bundled list give the running total, for example 12
                                        // after a first page of 12 and 20 after a second page of
                                        // 8.
                                        nRecordFileCount = recordFileInfos.size();
                                        Message msg = hander.obtainMessage();
                                        msg.what = 10600;
                                        msg.arg1 = 262;
                                        msg.arg2 = nRecordFileCount;
                                        Bundle bundleData = new Bundle();
                                        bundleData.putParcelableArrayList("device_param", recordFileInfos);
                                        msg.setData(bundleData);
                                        hander.sendMessage(msg);
                                        nResult = 256;
                                    }
                                } else if(nResult != 256) {
                                    // A header with no usable entries sends arg2 -999 with no
                                    // bundle, but only while no page has been delivered yet.
                                    Message msg = hander.obtainMessage();
                                    msg.what = 10600;
                                    msg.arg1 = 262;
                                    msg.arg2 = -999;
                                    hander.sendMessage(msg);
                                }
                                // Example: a total of 25 with 20 already received and 5 in this
                                // page ends the query; a total of -1 ends it too.
                                if ((nTotalRecordFileSize == -1)
                                        || (nTotalRecordFileSize == nReceiveRecordFileSize + nThisPackRecordFileSize)) {
                                    nResult = 256;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {

                long lHandle = info.getlHandle();
                // In MR mode the domain text replaces the IP address and is sent inside the
                // request.
                String ltServerID = info.getStrDomain();
                int nPort = info.getnPort();
                int nTryCount = 0; boolean bIsReaderAndWriterOK = false;
                LogUtils.i("RecordFileHelper", "getRecordFileMRServer: 1");
                while (nTryCount < 2) {
                    nTryCount++;
                    bIsReaderAndWriterOK = false;
                    // The host is null and the port 0; bIsForAllRegions is the fourth argument.
                    socket = Functions.connectToMRServer(null, 0,8000,bIsForAllRegions);
                    if(socket == null) {
                        return -257;
                    }
                    if (socket.isConnected()) {
                        bIsReaderAndWriterOK = true;
                        try {
                            writer = socket.getOutputStream();
                            reader = socket.getInputStream();
                        } catch (IOException e) {
                            bIsReaderAndWriterOK = false;
                            nResult = -257;
                        }
                    } else {
                        // A socket that does not report connected sets -257, which the second
                        // attempt may replace.
                        nResult = -257;
                    }
                    if (bIsReaderAndWriterOK) {
                        break;
                    }
                }
                DebugUtils.logInfo("getRecordFileMRServer: 2 ", bIsReaderAndWriterOK, "RecordFileHelper");
                if (bIsReaderAndWriterOK) {
                    // 发送命令,包头
                    int cmd = 1015;
                    int iPhoneType = Defines.PHONE_TYPE_ANDROID;
                    Arrays.fill(buffer, (byte)0);
                    // Layout: command 1015 at 0, phone type at 4, domain text from 8, port at 58
                    // and handle at 62, channel at byte 66, stream at byte 67, start date and time
                    // from 68, end from 88, zero ints at 108 and 112; unlike the direct request no
                    // flag byte is set.
                    Functions.IntToBytes(cmd, buffer, 0);
                    Functions.IntToBytes(iPhoneType, buffer, 4);
                    System.arraycopy(ltServerID.getBytes(), 0, buffer, 8, ltServerID.getBytes().length);
                    // endian only carries the offsets 58 and then 62 for the two ints written
                    // next.
                    int endian = 58;
                    Functions.IntToBytes(nPort, buffer, endian);
                    endian += 4;
                    Functions.IntToBytes(lHandle, buffer, endian);   // 先发一包，把命令与LTMID带给服务器端
                    buffer[66] = (byte)cannel;
                    buffer[67] = (byte)nStreamID;
                    Functions.ShortToBytes(wYear1, buffer, 68);
                    Functions.ShortToBytes((short) (wMonth1 + 1), buffer, 70);
                    Functions.ShortToBytes(wDay1, buffer, 72);
                    Functions.ShortToBytes(wHour1, buffer, 74);
                    Functions.ShortToBytes(wMin1, buffer, 76);
                    Functions.ShortToBytes(wSec1, buffer, 78);
                    Functions.ShortToBytes(wYear1, buffer, 88);
                    Functions.ShortToBytes((short) (wMonth1 + 1), buffer, 90);
                    Functions.ShortToBytes(wDay1, buffer, 92);
                    Functions.ShortToBytes(wHour2, buffer, 94);
                    Functions.ShortToBytes(wMin2, buffer, 96);
                    Functions.ShortToBytes(wSec2, buffer, 98);
                    Functions.IntToBytes(0L, buffer, 108);
                    Functions.IntToBytes(0L, buffer, 112);
                    try {
                        // A failed send nulls reader, which skips the reply loop and returns 259.
                        writer.write(buffer, 0, 256);
                        writer.flush();
                    } catch (IOException e) {
                        try {
                            if (writer != null) {
                                writer.close();
                            }
                        } catch (IOException e2) {
                        }
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                        } catch (IOException e3) {
                        }
                        try {
                            if (socket != null) {
                                socket.close();
                            }
                        } catch (IOException e4) {
                        }
                        socket = null;
                        reader = null;
                        writer = null;
                    }

                    // 读返回数据包头
                    nTryCount = 0;
                    boolean bIsDataReady = false;
                    int nTotalRecordFileSize = -1;
                    int nReceiveRecordFileSize = -1;
                    int nThisPackRecordFileSize = -1;
                    int nRecordFileCount = 0;
                    int nBusyCount = 0;
                    ArrayList<RecordFileInfo> recordFileInfos = new ArrayList<RecordFileInfo>();
                    LogUtils.i("RecordFileHelper", "getRecordFileMRServer: 3");
                    // Reset here so the -257 set during a failed first connect attempt does not
                    // survive once a request was sent.
                    nResult = 259;
                    while (reader != null && hMyHandle == activeHandle && nTryCount < 50) {
                        // The ready flag is cleared before each wait, so a failed read never
                        // parses the previous buffer again.
                        bIsDataReady = false;
                        while (hMyHandle == activeHandle && nTryCount < 50) {
                            try {
                                int available = reader.available();
                                LogUtils.i("RecordFileHelper", "getRecordFileMRServer->reader.available 1: " + available);
                                if (available >= 16) {
                                    Arrays.fill(buffer, (byte) 0);
                                    reader.read(buffer, 0, 16);
                                    bIsDataReady = true;
                                    break;
                                }
                                try {
                                    Thread.sleep(200L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                nTryCount++;
                                if ((nTryCount >= 50) || socket.isClosed() || socket.isInputShutdown()
                                        || socket.isOutputShutdown() || (hMyHandle != activeHandle)) {
                                    break;
                                }
                            } catch (IOException e) {
                                break;
                            }
                        }
                        DebugUtils.logInfo("getRecordFileMRServer: 4 ", bIsDataReady, "RecordFileHelper");
                        if (bIsDataReady) {
                            nMsg = Functions.BytesToInt(buffer, 0);
                            nTotalRecordFileSize = Functions.BytesToInt(buffer, 4);
                            nReceiveRecordFileSize = Functions.BytesToInt(buffer, 8);
                            nThisPackRecordFileSize = Functions.BytesToInt(buffer, 12);
                            // LogHelper only builds and writes the log line.
                            StringBuilder builder = LogHelper.buildMessage("getRecordFileMRServer: read buffer parse cmd = ",
                                    nMsg, " ", nTotalRecordFileSize, " ");
                            LogHelper.appendValues(builder, nReceiveRecordFileSize, " ", nThisPackRecordFileSize, " ");
                            LogHelper.log(builder, nBusyCount, "RecordFileHelper");
                            // In this branch 2000 is the busy header, with the same 100-header
                            // limit that the direct branch applies to 260.
                            if (nMsg == 2000) {
                                nBusyCount++;
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (nBusyCount > 100) {
                                    nResult = -257;
                                    break;
                                }
                            } else {
                                LogUtils.i("RecordFileHelper", "getRecordFileMRServer: 5");
                                if (nMsg == 250 && nThisPackRecordFileSize > 0 && nThisPackRecordFileSize < 40) {
                                    for (int i = 0; i < nThisPackRecordFileSize; i++) {
                                        bIsDataReady = false;
                                        while (true) {
                                            try {
                                                int available = reader.available();
                                                LogUtils.i("RecordFileHelper", "getRecordFileMRServer->reader.available 2: " + available);
                                                if (available >= 48) {
                                                    Arrays.fill(buffer, (byte) 0);
                                                    reader.read(buffer, 0, 48);
                                                    bIsDataReady = true;
                                                    break;
                                                }
                                                try {
                                                    Thread.sleep(200L);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                nTryCount++;
                                                if ((nTryCount >= 50) || socket.isClosed() || socket.isInputShutdown()
                                                        || socket.isOutputShutdown() || (hMyHandle != activeHandle)) {
                                                    break;
                                                }
                                            } catch (IOException e) {
                                                break;
                                            }
                                        }
                                        if (!bIsDataReady) {
                                            break;
                                        }
                                        RecordFileInfo recordFileInfo = new RecordFileInfo();
                                        recordFileInfo.setnFileID(Functions.BytesToInt(buffer, 0));
                                        recordFileInfo.setnFileSize(Functions.BytesToInt(buffer, 4));
                                        StringBuilder strbTmp = new StringBuilder();
                                        for (int n = 0; n < 32; n++) {
                                            if (n + 8 >= buffer.length || (char) buffer[n + 8] == '\0') {
                                                break;
                                            }
                                            strbTmp.append((char) buffer[n + 8]);
                                        }
                                        String strText = new String(strbTmp.toString());
                                        recordFileInfo.setuStartHour(Functions.BytesToShort(buffer, 40));
                                        recordFileInfo.setuStartMin(Functions.BytesToShort(buffer, 42));
                                        recordFileInfo.setuStartSec(Functions.BytesToShort(buffer, 44));
                                        recordFileInfo.setuFileTimeLen(Functions.BytesToShort(buffer, 46));
                                        recordFileInfo.setStrFileName(strText);
                                        recordFileInfos.add(recordFileInfo);
                                    }
                                    if (hMyHandle == activeHandle) {
                                        nRecordFileCount = recordFileInfos.size();
                                        Message msg = hander.obtainMessage();
                                        msg.what = 10600;
                                        msg.arg1 = 262;
                                        msg.arg2 = nRecordFileCount;
                                        // This branch also stores the header command in obj, as an
                                        // Integer; the direct branch leaves obj unset.
                                        msg.obj = nMsg;
                                        Bundle bundleData = new Bundle();
                                        bundleData.putParcelableArrayList("device_param", recordFileInfos);
                                        msg.setData(bundleData);
                                        hander.sendMessage(msg);
                                        nResult = 256;
                                    }
                                } else if(nResult != 256) {
                                    // Same -999 notice as the direct branch, with the header
                                    // command in obj.
                                    Message msg = hander.obtainMessage();
                                    msg.what = 10600;
                                    msg.arg1 = 262;
                                    msg.arg2 = -999;
                                    msg.obj = nMsg;
                                    hander.sendMessage(msg);
                                }
                                // Same end test as the direct branch, written in its negated form.
                                if ((nTotalRecordFileSize != -1)
                                        && (nTotalRecordFileSize != nReceiveRecordFileSize + nThisPackRecordFileSize)) {
                                    continue;
                                } else {
                                    nResult = 256;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Shared cleanup for both branches; after a failed send all three references are
            // already null.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A device id of 0 or less skips all network work.
            nResult = -1;
        }
        return nResult;
    }

    /**
     * Callback form of getRecordFiles: takes a new handle and hands the work to
     * queryRecordFilesFromMRServer in MR mode or to queryRecordFiles otherwise. It returns -1 for
     * null arguments or a device id of 0 or less, and otherwise the delegate's result.
     */
    public static int getRecordFiles(LoginHandle info, IRecFileCallback recFileCallback, int cannel, int nStreamID,
                                     short wYear1, short wMonth1, short wDay1,
                                     short wHour1, short wMin1, short wSec1,
                                     short wHour2, short wMin2, short wSec2,
                                     int bIsForAllRegions) {
        if (info == null || recFileCallback == null) {
            return -1;
        }

        int hMyHandle = nextHandle();
        int nResult = -1;

        if (info.getnDeviceID() > 0) {
            if (info.isMRMode()) {
                // In MR mode the domain takes the place of the server address and bIsForAllRegions
                // is passed on as the last argument, which becomes the fourth argument of
                // connectToMRServer.
                nResult = queryRecordFilesFromMRServer(
                        hMyHandle, recFileCallback, info.getlHandle(), info.getStrDomain(), info.getnPort(),
                        cannel, nStreamID,
                        wYear1, wMonth1, wDay1,
                        wHour1, wMin1, wSec1,
                        wHour2, wMin2, wSec2,
                        bIsForAllRegions);
            } else {
                nResult = queryRecordFiles(
                        hMyHandle, recFileCallback, info.getlHandle(), info.getStrIP(), info.getnPort(),
                        cannel, nStreamID,
                        wYear1, wMonth1, wDay1,
                        wHour1, wMin1, wSec1,
                        wHour2, wMin2, wSec2);
            }
        }
        return nResult;
    }

    @Deprecated
    public static int getRecordFilesSegment(LoginHandle loginHandle, Handler handler, int nChnID, int nRecFileType, short year, short month, short day, short hour, short minute, short second, short year2, short month2, short day2) {
        int nResult = -1;
        if (loginHandle == null || handler == null) {
            return nResult;
        }
        LogUtils.w("Test_5", "getRecordFilesSegment loginHandle = " + loginHandle);
        // The new handle is passed down, so this search replaces any one in flight.
        int nSessionID = nextHandle();

        if (loginHandle.getnDeviceID() > 0) {
            if (loginHandle.isMRMode()) {
                LogUtils.w("Test_5", "loginHandle.isMRMode()");
                String AgoraChannelName = "";
                String AgoraToken = "";

                // The first channel whose ability has bit 0x02 set gives a name of the form
                // name_ability plus its token; for example name cam with ability 3 gives cam_3,
                // since 3 & 2 is 2.
                if (loginHandle.getAgora() != null) {
                    if (loginHandle.getAgora().chn != null) {
                        for (int i = 0; i < loginHandle.getAgora().chn.size(); i ++) {
                            if ((loginHandle.getAgora().chn.get(i).ability & 0x02) == 0x02) {
                                AgoraChannelName = loginHandle.getAgora().chn.get(i).name + "_" + loginHandle.getAgora().chn.get(i).ability;
                                AgoraToken = loginHandle.getAgora().chn.get(i).token;
                                break;
                            }
                        }
                    }
                }

                // When no such channel was found, or its name or token is empty, the handle's flag
                // is cleared through setUseAgora(false); the name and token are not used further
                // here.
                if (TextUtils.isEmpty(AgoraChannelName) || TextUtils.isEmpty(AgoraToken)) {
                    loginHandle.setUseAgora(false);
                }

                // The login handle's fields and the search arguments are passed by position, and
                // the device id is also passed last, where it becomes nMRPort.
                nResult = getRecordSegmentFromMRServer(nSessionID, handler, loginHandle.getnDeviceID(), loginHandle.getlHandle(), loginHandle.getStrDomain(), loginHandle.getnPort(), nChnID, nRecFileType, year, month, day, hour, minute, second, year2, month2, day2, loginHandle.getnDeviceID());
            } else {
                LogUtils.w("Test_5", " !loginHandle.isMRMode()");
                nResult = getRecordSegmentFromServerV2(nSessionID, handler, loginHandle.getnDeviceID(), loginHandle.getlHandle(), loginHandle.getStrIP(), loginHandle.getnPort(), nChnID, nRecFileType, year, month, day, hour, minute, second, year2, month2, day2);
            }
        }
        LogUtils.w("Test_5", "getRecordFilesSegment End " + nResult);
        return nResult;
    }

    @Deprecated
    public static int getRecordFilesSegment(LoginHandle loginHandle, Handler handler, int nChnID, int nRecFileType, short year, short month, short day, short hour, short minute, short second, short year2, short month2, short day2, int nFetchSessionID) {
        int nResult = -1;
        if (loginHandle == null || handler == null) {
            return nResult;
        }
        LogUtils.w("Test_5", "getRecordFilesSegment loginHandle = " + loginHandle);
        int nSessionID = nextHandle();

        if (loginHandle.getnDeviceID() > 0) {
            if (loginHandle.isMRMode()) {
                LogUtils.w("Test_5", "loginHandle.isMRMode()");
                nResult = getRecordSegmentFromMRServer(nSessionID, handler, loginHandle.getnDeviceID(), loginHandle.getlHandle(), loginHandle.getStrDomain(), loginHandle.getnPort(), nChnID, nRecFileType, year, month, day, hour, minute, second, year2, month2, day2, nFetchSessionID);
            } else {
                LogUtils.w("Test_5", " !loginHandle.isMRMode()");
                nResult = getRecordSegmentFromServerV2(nSessionID, handler, loginHandle.getnDeviceID(), loginHandle.getlHandle(), loginHandle.getStrIP(), loginHandle.getnPort(), nChnID, nRecFileType, year, month, day, hour, minute, second, year2, month2, day2);
            }
        }
        LogUtils.w("Test_5", "getRecordFilesSegment End " + nResult);
        return nResult;
    }

    public static LoginHandle getRecordOPHandle(DeviceInfo deviceInfo) {
        // The handle is advanced before the argument checks, so even a call with a null DeviceInfo
        // stops any running search.
        int nSessionID = nextHandle();

        if (deviceInfo == null) {
            return null;
        }
        if (deviceInfo.getnDevID() <= 0 || deviceInfo.getnPort() <= 0) {
            return null;
        }

        String szIP = deviceInfo.getStrIP();
        int nPort = deviceInfo.getnPort();
        String szUser = deviceInfo.getStrUsername();
        String szPwd = deviceInfo.getStrPassword();

        LoginHandle loginHandle = null;
        // The direct login is tried only when the stored address is an IP address.
        if (Functions.isIpAddress(szIP)) {
            loginHandle = getRecordOPHandleFromServer(nSessionID, szIP, nPort, szUser, szPwd, deviceInfo.getnDevID());
        }

        // Only a missing handle or -257 falls back to the relay server; codes such as -102 or -260
        // from a direct login are returned as they are.
        if (loginHandle == null || loginHandle.getnResult() == -257) {
            loginHandle = getRecordOPHandleFromMRServer(nSessionID, deviceInfo.getnDevID(), szUser, szPwd, deviceInfo.getStrDomain(), nPort);
        }

        // Device id, credentials and domain are copied only for a result of 256.
        if (loginHandle.getnResult() == 256) {
            loginHandle.setnDeviceID(deviceInfo.getnDevID());
            loginHandle.setStrUsername(deviceInfo.getStrUsername());
            loginHandle.setStrPassword(deviceInfo.getStrPassword());
            loginHandle.setStrDomain(deviceInfo.getStrDomain());
        }

        return loginHandle;
    }

    /**
     * Direct login: sends a 128-byte 154 request with the user name, the transformed password and
     * the device id, then waits up to 10 seconds for an 8-byte reply. The result is 256 with the
     * returned handle, -260, -261 or -259 for the three known error values, -102 for any other
     * reply or none, and -257 when no socket is made.
     */
    private static LoginHandle getRecordOPHandleFromServer(int nSessionID, String szIP, int nPort, String szUser, String szPwd, int nDeviceID) {
        LoginHandle loginHandle = new LoginHandle();
        loginHandle.setnResult(-257);
        int nRecvLen = 0;
        int byteBufferLen = 128;
        byte[] recvBuffer = new byte[byteBufferLen];

        // The password is passed through GlobalDefines.changeDevPwd before it is sent.
        szPwd = GlobalDefines.changeDevPwd(szPwd);
        Socket socket = Functions.connectToServer(szIP, nPort, 2000);
        if (socket == null) {
            return loginHandle;
        }

        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bIsServerConnected = false;
        try {
            if (!socket.isConnected()) {
                return loginHandle;
            }
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            bIsServerConnected = true;
        } catch (IOException ex) {
        }
        // Set before bIsServerConnected is checked, so a failure to open the streams also returns
        // -102.
        loginHandle.setnResult(-102);
        if (bIsServerConnected) {
            Arrays.fill(recvBuffer, 0, recvBuffer.length, (byte) 0);

            // Layout: command 154 at 0, user name at 4 and password at 36, each cut to 32 bytes,
            // device id at 68.
            Functions.IntToBytes(154, recvBuffer, 0);
            if (szUser != null && szUser.length() > 0) {
                byte[] userBytes = szUser.getBytes();
                System.arraycopy(userBytes, 0, recvBuffer, 4, Math.min(userBytes.length, 32));
            }
            if (szPwd != null && szPwd.length() > 0) {
                byte[] pwdBytes = szPwd.getBytes();
                System.arraycopy(pwdBytes, 0, recvBuffer, 36, Math.min(pwdBytes.length, 32));
            }
            Functions.IntToBytes(nDeviceID, recvBuffer, 68);
            try {
                // A failed send nulls all three references; the wait below then stops at once
                // because inputStream is null.
                outputStream.write(recvBuffer, 0, recvBuffer.length);
                outputStream.flush();
            } catch (IOException ex) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ex1) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex1) {
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ex1) {
                    }
                }
                outputStream = null;
                inputStream = null;
                socket = null;
            }
            int nTimeoutCount = 0;
            // The wait polls every 200 ms for at most 10000 / 200 = 50 polls.
            int nTimeout = 10000;
            do {
                try {
                    if (inputStream == null) {
                        nRecvLen = 0;
                        break;
                    }
                    // Nothing is read until all 8 reply bytes are buffered.
                    if (inputStream.available() >= 8) {
                        Arrays.fill(recvBuffer, 0, recvBuffer.length, (byte) 0);

                        nRecvLen = inputStream.read(recvBuffer, 0, 8);
                        break;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nTimeoutCount++;
                    if (nTimeoutCount >= (nTimeout / 200)) {
                        nRecvLen = 0;
                        break;
                    }
                    if (socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown()) {
                        nRecvLen = 0;
                        break;
                    }
                    // A newer search or cancel ends the wait with nothing read.
                    if (nSessionID != activeHandle) {
                        nRecvLen = 0;
                        break;
                    }
                } catch (IOException ex) {
                    nRecvLen = 0;
                    break;
                }
            } while (true);
            if (nRecvLen > 0) {
                int nTempResult = Functions.BytesToInt(recvBuffer, 0);
                // A 254 reply with a positive second int is a login: that int becomes the handle
                // and the address and port are stored for direct mode.
                if (nTempResult == 254) {
                    int nDataLen = Functions.BytesToInt(recvBuffer, 4);
                    if (nDataLen > 0) {
                        loginHandle.setnResult(256);
                        loginHandle.setlHandle(nDataLen);
                        loginHandle.setMRMode(false);
                        loginHandle.setStrIP(szIP);
                        loginHandle.setStrLanIP(szIP);
                        loginHandle.setnPort(nPort);
                    } else {
                        // Only -1002, -1001 and -1003 are mapped, to -261, -260 and -259; any
                        // other value leaves -102.
                        switch (nDataLen) {
                            case -1002:
                                loginHandle.setnResult(-261);
                                break;
                            case -1001:
                                loginHandle.setnResult(-260);
                                break;
                            case -1003:
                                loginHandle.setnResult(-259);
                                break;
                        }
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
        return loginHandle;
    }

    /**
     * Relay login: sends a 256-byte 1017 request with the domain, port, user name and transformed
     * password, then waits up to 10 seconds for a 16-byte reply. A 2017 reply with status 1000
     * yields 256 with the handle and the relay server's address and port; the error values are
     * mapped as in the direct login.
     */
    private static LoginHandle getRecordOPHandleFromMRServer(int nSessionID, int nUniqueID, String szUser, String szPwd, String szDomain, int nPort) {
        int nRecvLen = 0;
        int byteBufferLen = 256;
        byte[] recvBuffer = new byte[byteBufferLen];

        LoginHandle loginHandle = new LoginHandle();
        loginHandle.setnResult(-257);

        szPwd = GlobalDefines.changeDevPwd(szPwd);
        Socket socket = Functions.connectToMRServer(null, 0, 8000, nUniqueID);
        if (socket == null) {
            return loginHandle;
        }

        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean bIsServerConnected = false;
        try {
            if (socket.isConnected()) {
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
                bIsServerConnected = true;
            }
        } catch (IOException ex) {
        }
        if (bIsServerConnected) {
            // Unlike the direct login, -102 is set only once the streams are open; otherwise -257
            // is returned.
            loginHandle.setnResult(-102);
            int nPhoneType = Defines.PHONE_TYPE_ANDROID;
            Arrays.fill(recvBuffer, 0, recvBuffer.length, (byte) 0);

            // Layout: command 1017 at 0, phone type at 4, domain at 8 and user name at 62, each
            // cut to 50 bytes, port at 58, password from 112 cut to the 144 bytes left.
            Functions.IntToBytes(1017, recvBuffer, 0);
            Functions.IntToBytes(nPhoneType, recvBuffer, 4);
            if (szDomain != null && szDomain.length() > 0) {
                byte[] domainBytes = szDomain.getBytes();
                System.arraycopy(domainBytes, 0, recvBuffer, 8, Math.min(domainBytes.length, 50));
            }
            Functions.IntToBytes(nPort, recvBuffer, 58);
            if (szUser != null && szUser.length() > 0) {
                byte[] userBytes = szUser.getBytes();
                System.arraycopy(userBytes, 0, recvBuffer, 62, Math.min(userBytes.length, 50));
            }
            if (szPwd != null && szPwd.length() > 0) {
                byte[] pwdBytes = szPwd.getBytes();
                System.arraycopy(pwdBytes, 0, recvBuffer, 112, Math.min(pwdBytes.length, recvBuffer.length - 112));
            }
            try {
                outputStream.write(recvBuffer, 0, recvBuffer.length);
                outputStream.flush();
            } catch (IOException ex) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ex1) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex1) {
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ex1) {
                    }
                }
                outputStream = null;
                inputStream = null;
                socket = null;
            }
            int nTimeoutCount = 0;
            // At most 50 polls of 200 ms, as in the direct login.
            int nTimeout = 10000;
            do {
                try {
                    if (inputStream == null) {
                        nRecvLen = 0;
                        break;
                    }
                    // The reply is read only when all 16 bytes are buffered.
                    if (inputStream.available() >= 16) {
                        Arrays.fill(recvBuffer, 0, recvBuffer.length, (byte) 0);

                        nRecvLen = inputStream.read(recvBuffer, 0, 16);
                        break;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nTimeoutCount++;
                    if (nTimeoutCount >= (nTimeout / 200)) {
                        nRecvLen = 0;
                        break;
                    }
                    if (socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown()) {
                        nRecvLen = 0;
                        break;
                    }
                    if (nSessionID != activeHandle) {
                        nRecvLen = 0;
                        break;
                    }
                } catch (IOException ex) {
                    nRecvLen = 0;
                    break;
                }
            } while (true);

            if (nRecvLen > 0) {
                int mPduType = Functions.BytesToInt(recvBuffer, 0);
                int mResult = Functions.BytesToInt(recvBuffer, 4);
                // The reply type is at 0 and the status at 4; the int at 8 is the handle for
                // status 1000 or an error value otherwise.
                if (mPduType == 2017) {
                    if (mResult == 1000) {
                        int mHandle = Functions.BytesToInt(recvBuffer, 8);
                        loginHandle.setlHandle(mHandle);
                        loginHandle.setnResult(256);
                        loginHandle.setMRMode(true);
                        // The relay address and port are taken from the connected socket before it
                        // is closed below.
                        loginHandle.setStrMRServer(socket.getInetAddress().toString());
                        loginHandle.setnMRPort(socket.getPort());
                    } else {
                        int nResultVal = Functions.BytesToInt(recvBuffer, 8);
                        // Same mapping as the direct login; other values leave -102.
                        switch (nResultVal) {
                            case -1002:
                                loginHandle.setnResult(-261);
                                break;
                            case -1001:
                                loginHandle.setnResult(-260);
                                break;
                            case -1003:
                                loginHandle.setnResult(-259);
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
        return loginHandle;
    }

    /**
     * Picks one of four searches from the LoginHandle: version 3 or higher uses the segment
     * searches, lower versions the file queries, and the MR flag chooses the relay form of each.
     * It returns -1 for null arguments or a device id of 0 or less, and otherwise the delegate's
     * code; results reach the caller through the callback.
     */
    public static int getRecordVideoInTFCard(LoginHandle loginHandle, RecordFileParam recordFileParam, IRecFileCallback callback) {
        if (loginHandle == null || recordFileParam == null || callback == null) {
            return -1;
        }
        // The new handle makes this search replace any running one.
        int nHandle = nextHandle();
        int nResult;
        LogUtils.i("sdk_test", "sdk getFile deviceID = " + loginHandle.getnDeviceID());
        if (loginHandle.getnDeviceID() > 0) {
            LogUtils.i("sdk_test", "sdk getFile version = " + loginHandle.getVersion());
            if (loginHandle.getVersion() >= 3) {
                LogUtils.i("sdk_test", "sdk getFile mrMode = " + loginHandle.isMRMode());
                if (!loginHandle.isMRMode()) {
                    // The int getters of RecordFileParam are narrowed to short for the date and
                    // time arguments.
                    nResult = getRecordSegmentFromServerV2(nHandle, callback,
                            loginHandle.getnDeviceID(),
                            loginHandle.getlHandle(),
                            loginHandle.getStrIP(),
                            loginHandle.getnPort(),
                            recordFileParam.getSearchChn(),
                            recordFileParam.getSearchType(),
                            (short) recordFileParam.getSearchYear(),
                            (short) recordFileParam.getSearchMonth(),
                            (short) recordFileParam.getSearchDay(),
                            (short) recordFileParam.getSearchStartHour(),
                            (short) recordFileParam.getSearchStartMin(),
                            (short) recordFileParam.getSearchStartSec(),
                            (short) recordFileParam.getSearchEndHour(),
                            (short) recordFileParam.getSearchEndMin(),
                            (short) recordFileParam.getSearchEndSec());
                } else {
                    // The login fields are passed by position: device id, handle, domain and port
                    // fill the first four values, and the device id is passed again last, where it
                    // becomes nTimeOut.
                    nResult = getRecordSegmentFromMRServerV2(nHandle, callback,
                            loginHandle.getnDeviceID(),
                            loginHandle.getlHandle(),
                            loginHandle.getStrDomain(),
                            loginHandle.getnPort(),
                            recordFileParam.getSearchChn(),
                            recordFileParam.getSearchType(),
                            (short) recordFileParam.getSearchYear(),
                            (short) recordFileParam.getSearchMonth(),
                            (short) recordFileParam.getSearchDay(),
                            (short) recordFileParam.getSearchStartHour(),
                            (short) recordFileParam.getSearchStartMin(),
                            (short) recordFileParam.getSearchStartSec(),
                            (short) recordFileParam.getSearchEndHour(),
                            (short) recordFileParam.getSearchEndMin(),
                            (short) recordFileParam.getSearchEndSec(),
                            loginHandle.getnDeviceID());
                    LogUtils.i("sdk_test", "sdk getFile result = " + nResult);
                }
            } else {
                LogUtils.i("sdk_test", "sdk getFile mrMode = " + loginHandle.isMRMode());
                if (!loginHandle.isMRMode()) {
                    // For versions below 3 the direct path uses the paged file query.
                    nResult = queryRecordFiles(nHandle,
                            callback,
                            loginHandle.getlHandle(),
                            loginHandle.getStrIP(),
                            loginHandle.getnPort(),
                            recordFileParam.getSearchChn(),
                            recordFileParam.getSearchType(),
                            (short) recordFileParam.getSearchYear(),
                            (short) recordFileParam.getSearchMonth(),
                            (short) recordFileParam.getSearchDay(),
                            (short) recordFileParam.getSearchStartHour(),
                            (short) recordFileParam.getSearchStartMin(),
                            (short) recordFileParam.getSearchStartSec(),
                            (short) recordFileParam.getSearchEndHour(),
                            (short) recordFileParam.getSearchEndMin(),
                            (short) recordFileParam.getSearchEndSec());
                    LogUtils.i("sdk_test", "sdk getFile result = " + nResult);
                } else {
                    // The relay file query is given the domain as its server text and the device
                    // id as its last argument.
                    nResult = queryRecordFilesFromMRServer(nHandle,
                            callback,
                            loginHandle.getlHandle(),
                            loginHandle.getStrDomain(),
                            loginHandle.getnPort(),
                            recordFileParam.getSearchChn(),
                            recordFileParam.getSearchType(),
                            (short) recordFileParam.getSearchYear(),
                            (short) recordFileParam.getSearchMonth(),
                            (short) recordFileParam.getSearchDay(),
                            (short) recordFileParam.getSearchStartHour(),
                            (short) recordFileParam.getSearchStartMin(),
                            (short) recordFileParam.getSearchStartSec(),
                            (short) recordFileParam.getSearchEndHour(),
                            (short) recordFileParam.getSearchEndMin(),
                            (short) recordFileParam.getSearchEndSec(),
                            loginHandle.getnDeviceID());
                    LogUtils.i("sdk_test", "sdk getFile result = " + nResult);
                }
            }
        } else {
            nResult = -1;
        }
        return nResult;
    }

    /**
     * Callback form of the direct segment search with up to five attempts, used by
     * getRecordVideoInTFCard. It repeats the 361, 461, 362, 462 exchange of the Handler form and
     * calls onReceiveFile once with all segments of the last attempt, passing their count twice.
     * An exception in the request phase sets 259 and moves to the next attempt.
     */
    private static int getRecordSegmentFromServerV2(int nHandle, IRecFileCallback callback, int nDeviceID, long lHandle, String strIP, int nPort, int chn, int nSearchType, short nYearFrom, short nMonthFrom, short nDayFrom, short nHourFrom, short nMinFrom, short nSecFrom, short nYearTo, short nMonthTo, short nDayTo) {
        LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: info " + nDeviceID + " " + lHandle + " " + strIP
                + " " + nPort + " " + chn + " " + nSearchType + " " + nYearFrom + " " + nMonthFrom + " " + nDayFrom
                + " " + nHourFrom + " " + nMinFrom + " " + nSecFrom + " " + nYearTo + " " + nMonthTo + " " + nDayTo);
        ArrayList<RecordVideoInfo> recordVideoInfoArrayList = new ArrayList<>();
        int nCount = 5;
        int nResult = 0;
        Socket sSocket = null;
        OutputStream writer = null;
        InputStream reader = null;
        boolean isNeedResend = true;
        while (nHandle == activeHandle && isNeedResend && (nCount > 0)) {
            nCount--;
            nResult = -257;
            try {
                recordVideoInfoArrayList.clear();
                // A null socket goes straight to the next attempt without the 500 ms pause.
                sSocket = Functions.connectToServer(strIP, nPort, 2000);
                if (sSocket == null) {
                    LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: sSocket == null");
                    continue;
                }
                int connetTimes = 0;
                boolean socketReady = false;
                // Up to three checks with a 50 ms sleep after each failed one.
                while (connetTimes < 3) {
                    if (sSocket.isConnected()) {
                        socketReady = true;
                        break;
                    }
                    Thread.sleep(50);
                    connetTimes++;
                }
                if (socketReady) {
                    writer = sSocket.getOutputStream();
                    reader = sSocket.getInputStream();
                }
                if ((writer != null) && (reader != null)) {
                    int nDeviceID0 = 0;
                    boolean isResponded = false;
                    try {
                        Arrays.fill(buffer, (byte) 0);
                        // The 128-byte request keeps the layout of the Handler form: command at 0,
                        // device id at 4, handle at 8, chn at byte 12 and search type at byte 13,
                        // then the date and time shorts from 14.
                        Functions.IntToBytes(361, buffer, 0);
                        Functions.IntToBytes(nDeviceID, buffer, 4);
                        Functions.IntToBytes(lHandle, buffer, 8);
                        buffer[12] = (byte) chn;
                        buffer[13] = (byte) nSearchType;
                        Functions.ShortToBytes(nYearFrom, buffer, 14);
                        Functions.ShortToBytes((short) (nMonthFrom + 1), buffer, 16);
                        Functions.ShortToBytes(nDayFrom, buffer, 18);
                        Functions.ShortToBytes(nHourFrom, buffer, 20);
                        Functions.ShortToBytes(nMinFrom, buffer, 22);
                        Functions.ShortToBytes(nSecFrom, buffer, 24);
                        Functions.ShortToBytes(nYearFrom, buffer, 34);
                        Functions.ShortToBytes((short) (nMonthFrom + 1), buffer, 36);
                        Functions.ShortToBytes(nDayFrom, buffer, 38);
                        Functions.ShortToBytes(nYearTo, buffer, 40);
                        Functions.ShortToBytes(nMonthTo, buffer, 42);
                        Functions.ShortToBytes(nDayTo, buffer, 44);
                        Functions.IntToBytes(0, buffer, 54);
                        Functions.IntToBytes(0, buffer, 56);
                        buffer[58] = 1;
                        writer.write(buffer, 0, 128);
                        writer.flush();

                        while (nHandle == activeHandle) {
                            Arrays.fill(buffer, (byte) 0);
                            // A short read leaves isResponded false and nResult at -257;
                            // isNeedResend stays true, so another attempt follows.
                            int nCanReadSize = IOManager.checkReadForDataSize(reader, 32, 2000);
                            if (nCanReadSize < 32) {
                                LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: nCanReadSize < 32 " + nCanReadSize);
                                break;
                            }
                            reader.read(buffer, 0, 32);
                            int nCmd = Functions.BytesToInt(buffer, 0);
                            // The status short at offset 4 drives the branches below; the short at
                            // 6 is only logged.
                            nDeviceID0 = Functions.BytesToShort(buffer, 4);
                            int nReserve = Functions.BytesToShort(buffer, 6);
                            if (nCmd == 2000) {
                                LogUtils.w("RecordFileHelper", "getRecordSegmentFromServerV2 Get Response waiting");
                                continue;
                            }
                            LogUtils.w("RecordFileHelper", "Get Response: reader.read = " + nCmd + ", " + nDeviceID0 + ", " + nReserve);
                            if (nCmd == 461) {
                                isResponded = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // continue still runs the finally block, which closes the socket and
                        // streams before the next attempt, and 259 is returned if no later attempt
                        // changes it.
                        nResult = 259;
                        e.printStackTrace();
                        continue;
                    }
                    if (isResponded) {
                        // The negative statuses leave isNeedResend true, so they are asked again
                        // until the attempts run out.
                        if (nDeviceID0 == -1) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: RESULT_REC_SEARCH_NONE");
                            nResult = -1;
                        } else if (nDeviceID0 == -2) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: RESULT_REC_SEARCH_NO_CARD");
                            nResult = -2;
                        } else if (nDeviceID0 == -3) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: RESULT_REC_SEARCH_CARD_ERR");
                            nResult = -3;
                        } else if (nDeviceID0 == -4) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: RESULT_REC_SEARCH_ID_ERR");
                            nResult = -4;
                        } else if (nDeviceID0 == -5) {
                            LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: RESULT_REC_SEARCH_HANDLE_ERR");
                            nResult = -5;
                        } else if (nDeviceID0 == 1) {
                            // Budget of 70 busy packets, about 14 seconds, reset after each
                            // non-final packet.
                            int nReTryTime = 70;
                            boolean isPartReceived = false;
                            Arrays.fill(buffer, (byte) 0);
                            Functions.IntToBytes(362, buffer, 0);
                            writer.write(buffer, 0, 32);
                            writer.flush();
                            while (true) {
                                if (nHandle != activeHandle) {
                                    break;
                                }
                                if (nReTryTime < 0) {
                                    // Out of retries: ask again only if part of the list already came in
                                    isNeedResend = isPartReceived;
                                    break;
                                }
                                Arrays.fill(buffer, (byte) 0);
                                int nCanReadSize2 = IOManager.checkReadForDataSize(reader, 512, 2000);
                                if (nCanReadSize2 < 512) {
                                    LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: nCanReadSize < 512 " + nCanReadSize2);
                                    break;
                                }
                                reader.read(buffer, 0, 512);
                                int nCmd0 = Functions.BytesToInt(buffer, 0);
                                int nReserve0 = Functions.BytesToShort(buffer, 4);
                                int nDataSize = Functions.BytesToShort(buffer, 6);
                                LogUtils.w("RecordFileHelper", "getRecordSegmentFromServerV2 reader head = " + nCmd0 + ", " + nReserve0 + ", " + nDataSize);
                                // Busy 460 or 2000 packets spend one unit and wait 200 ms.
                                if (nCmd0 == 460 || nCmd0 == 2000) {
                                    --nReTryTime;
                                    Thread.sleep(200);
                                } else if (nCmd0 == 462) {
                                    // Other 462 types wait 200 ms without spending budget.
                                    if ((nReserve0 == 11) || (nReserve0 == 12)) {
                                        // A count of 0 or above 40 is skipped without reaching the
                                        // end check; a count of -1 parses to nothing and then ends
                                        // the list.
                                        if ((nDataSize != 0) && (nDataSize <= 40)) {
                                            ArrayList<RecordVideoInfo> recordVideoInfoList0 = parseRecordVideoInfos(buffer, 8, nDataSize);
                                            if (recordVideoInfoList0.size() > 0) {
                                                nResult = 256;
                                                // The value is discarded; only the addAll changes
                                                // the list.
                                                recordVideoInfoList0.size();
                                                recordVideoInfoArrayList.addAll(recordVideoInfoList0);
                                            } else {
                                                LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: recordVideoInfoArrayList size == 0");
                                            }
                                            // Example: type 12 with count 4 adds its segments and
                                            // ends the list; type 11 with count 4 keeps reading
                                            // with a fresh budget.
                                            if ((nDataSize == -1) || (nReserve0 == 12)) {
                                                isNeedResend = false;
                                                break;
                                            }
                                            // More segments follow: restart the wait budget
                                            isPartReceived = true;
                                            nReTryTime = 70;
                                        }
                                    } else {
                                        Thread.sleep(200);
                                    }
                                } else {
                                    // Any other command ends the fetch with isNeedResend
                                    // unchanged, so the attempt is retried.
                                    break;
                                }
                            }
                        }
                    }
                }
                LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: get segment list end nReQuestCount = " + nCount);
                // The normal path closes and nulls everything, leaving nothing for the finally
                // block.
                IOManager.closeSocket(sSocket);
                sSocket = null;
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
                if (isNeedResend) {
                    // Pauses 500 ms only when another attempt is wanted.
                    Thread.sleep(500);
                }
            } catch (Exception e2) {
                // Any exception ends only this attempt; the finally block closes what is left.
                e2.printStackTrace();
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
                    if (sSocket != null) {
                        IOManager.closeSocket(sSocket);
                        sSocket = null;
                    }
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
        }
        // The callback runs only for 256 with a non-empty list; every other outcome is reported
        // through the return value alone.
        if ((nResult == 256) && (recordVideoInfoArrayList.size() > 0)) {
            callback.onReceiveFile(recordVideoInfoArrayList.size(), recordVideoInfoArrayList.size(), recordVideoInfoArrayList);
        }
        LogUtils.i("sdk_test", "sdk getFile result = " + nResult);
        return nResult;

    }
}
