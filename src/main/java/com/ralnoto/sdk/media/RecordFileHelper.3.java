package com.ralnoto.sdk.media;

import helpers.StringFormatter;

import com.ralnoto.sdk.defines.Defines;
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

/**
 * Searches recorded video segments of a device through the MR server over a raw socket and hands
 * the found list to a callback.
 */
public class RecordFileHelper {
    /**
     * Every wait loop runs only while the caller's handle equals this value, so setting a
     * different value ends a running search at its next check.
     */
    public static int activeHandle;
    /**
     * Shared by all calls for both request and reply packets, so two searches must not run at the
     * same time.
     */
    public static byte[] buffer = new byte[65536];

    /**
     * Returns 256 when segments were found, -1 to -5 for the server's search results, 259 when
     * sending or the first reply fails, and -257 when no answer arrived.
     */
    public static int getRecordSegmentFromMRServerV2(int nHandle, IRecFileCallback recordFileCallback, int nTimezone,
            long lSearchParam, String strDevID, int nRecSegType, int nRecType, int nAlarmType, short nYear,
            short nMonth, short nDay, short nStartHour, short nStartMinute, short nStartSecond, short nEndHour,
            short nEndMinute, short nEndSecond, int nTimeOut) {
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
        // Up to three connection attempts in total.
        int nReQuestCount = 3;
        OutputStream writer = null;
        InputStream reader = null;
        int nResult = 0;
        Socket client = null;
        while (nHandle == activeHandle && bNeedRetry && nReQuestCount > 0) {
            nReQuestCount--;
            // Reset on every attempt, so the return value always comes from the last attempt.
            nRet = -257;
            try {
                // A retry starts from an empty list, so segments of a failed attempt are dropped.
                recordVideoInfoArrayList.clear();
                client = Functions.connectToMRServer(null, 0, 8000, nTimeOut);
                // A failed connect uses up an attempt with no pause before the next one.
                if (client == null) {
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
                    int nByteCount = Defines.PHONE_TYPE_ANDROID;
                    boolean bReadSucceed = false;
                    try {
                        // request: command, phone type, device id, search type and the start/end time blocks
                        Arrays.fill(buffer, (byte) 0);
                        Functions.IntToBytes(361L, buffer, 0);
                        Functions.IntToBytes(nByteCount, buffer, 4);
                        // The device id fills bytes 8 to 57, so its bytes must not exceed 50 or
                        // they overwrite the search type at 58.
                        System.arraycopy(strDevID.getBytes(), 0, buffer, 8, strDevID.getBytes().length);
                        Functions.IntToBytes(nRecSegType, buffer, 58);
                        Functions.IntToBytes(nTimezone, buffer, 62);
                        // Has a four-byte slot, from 66 up to the record type at 70.
                        Functions.IntToBytes(lSearchParam, buffer, 66);
                        // Only the low eight bits of the record and alarm types are sent.
                        buffer[70] = (byte) nRecType;
                        buffer[71] = (byte) nAlarmType;
                        Functions.ShortToBytes(nYear, buffer, 72);
                        // The caller's month is zero-based and the server's is one-based, so
                        // January arrives as 0 and is sent as 1.
                        short nMonthOut = (short) (nMonth + 1);
                        Functions.ShortToBytes(nMonthOut, buffer, 74);
                        Functions.ShortToBytes(nDay, buffer, 76);
                        Functions.ShortToBytes(nStartHour, buffer, 78);
                        Functions.ShortToBytes(nStartMinute, buffer, 80);
                        Functions.ShortToBytes(nStartSecond, buffer, 82);
                        // The end time reuses the start date, so a search never spans more than
                        // one day.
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
                            // Fewer than 32 readable bytes ends the wait, and the attempt counts
                            // as having no answer.
                            int nCanReadSize = IOManager.checkReadForDataSize(reader, 32, 2000);
                            if (nCanReadSize < 32) {
                                LogUtils.i("RecordFileHelper",
                                        "getRecordSegmentFromMRServerV2: nCanReadSize < 32 " + nCanReadSize);
                                break;
                            }
                            reader.read(buffer, 0, 32);
                            int nCode = Functions.BytesToInt(buffer, 0);
                            nResult = Functions.BytesToShort(buffer, 4);
                            // Only logged, it never changes the return value.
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
                    if (bReadSucceed) {
                        LogUtils.i("RecordFileHelper", "nResultValue = " + nResult);
                        // bNeedRetry stays true for these results, so the request is repeated
                        // until the attempts run out.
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
                            // Tells the server to start sending the segment list.
                            Functions.IntToBytes(362, buffer, 0);
                            writer.write(buffer, 0, 32);
                            writer.flush();
                            boolean bHasMore = false;
                            // Each 460 or 2000 packet costs one count and 200 ms, so 71 of them in
                            // a row end the wait. The count is reset after every data packet.
                            int nWaitCount = 70;
                            while (nHandle == activeHandle) {
                                if (nWaitCount < 0) {
                                    // A wait that runs out after partial data retries, and one
                                    // that runs out before any data stops.
                                    bNeedRetry = bHasMore;
                                    break;
                                }
                                Arrays.fill(buffer, (byte) 0);
                                int nCanReadSize = IOManager.checkReadForDataSize(reader, 512, 2000);
                                // A short read leaves bNeedRetry set, so the whole request is
                                // repeated.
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
                                if (nCode == 460 || nCode == 2000) {
                                    nWaitCount--;
                                    Thread.sleep(200L);
                                    continue;
                                }
                                if (nCode != 462) {
                                    break;
                                }
                                // Other packet types are skipped without using up the wait count.
                                if (nType != 11 && nType != 12) {
                                    Thread.sleep(200L);
                                    continue;
                                }
                                // A packet carries at most 40 records, starting at offset 8.
                                if (nCount == 0 || nCount > 40) {
                                    continue;
                                }
                                ArrayList<RecordVideoInfo> list = parseRecordVideoInfoList(buffer, 8, nCount);
                                int size = list.size();
                                if (size > 0) {
                                    list.size();
                                    recordVideoInfoArrayList.addAll(list);
                                    // Once a packet has delivered segments, an IOException later
                                    // in this attempt ends the search with 256, and the callback
                                    // gets the segments read so far.
                                    nRet = 256;
                                } else {
                                    LogUtils.i("RecordFileHelper",
                                            "getRecordSegmentFromMRServerV2: recordVideoInfoArrayList size == 0");
                                }
                                // type 12 or count -1 marks the last packet
                                if (nCount != -1 && nType != 12) {
                                    bHasMore = true;
                                    nWaitCount = 70;
                                    continue;
                                }
                                // The last packet ends all attempts.
                                bNeedRetry = false;
                                break;
                            }
                        }
                    }
                }
                LogUtils.i("RecordFileHelper",
                        "getRecordSegmentFromMRServerV2: get segment list end nReQuestCount = " + nReQuestCount);
                // The socket is closed after every attempt, and a retry opens a new one.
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
                    // Pause before the next attempt.
                    Thread.sleep(500L);
                }
            } catch (IOException e) {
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
                // Any IOException ends all attempts.
                break;
            } catch (InterruptedException e) {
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
                // Other errors close the connection and reach the caller.
                throw th;
            }
        }
        // The callback runs only when segments were found, and it gets the list size as both
        // counts.
        if (nRet == 256 && recordVideoInfoArrayList.size() > 0) {
            recordFileCallback.onReceiveFile(recordVideoInfoArrayList.size(), recordVideoInfoArrayList.size(),
                    recordVideoInfoArrayList);
        }
        return nRet;
    }
}
