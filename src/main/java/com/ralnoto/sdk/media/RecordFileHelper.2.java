package com.ralnoto.sdk.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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

public class RecordFileHelper {
    /**
     * One request/reply buffer shared by every call. It is zero-filled before each use, so fields
     * left unwritten are sent as 0.
     */
    public static byte[] buffer = new byte[65536];
    /**
     * A call keeps working only while its handle equals this value. Changing it stops running
     * searches at their next check.
     */
    public static int activeHandle = 0;

    /**
     * Searches the recordings of one day over the MR server and reports through activityHandler.
     * It makes at most 3 attempts and returns the last result code: 256 when records arrived,
     * -1..-5 from the server, 259 when sending or receiving fails, and -257 otherwise.
     */
    public static int getRecordSegmentFromMRServer(int handle, Handler activityHandler, int nChannel, long nMediaServerIP, String deviceID, int nRecordFileType, int searchType, int searchOption, short searchYear, short searchMonth, short searchDay, short startHour, short startMinute, short startSecond, short endHour, short endMinute, short endSecond, int nMRPort) {
        LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: info " + nChannel + " " + nMediaServerIP + " " + deviceID + " " + nRecordFileType + " " + searchType + " " + searchOption + " " + searchYear + " " + searchMonth + " " + searchDay + " " + startHour + " " + startMinute + " " + startSecond + " " + endHour + " " + endMinute + " " + endSecond + " " + nMRPort);
        ArrayList<RecordVideoInfo> recordVideoInfoArrayList = new ArrayList<>();
        int nTotalReadCount = 0;
        int nIsContinue2 = 1;
        InputStream inputStream2 = null;
        OutputStream outputStream2 = null;
        int nReQuestCount = 3;
        int nResult2 = 0;
        int nResultValue2 = 0;
        Socket socket2 = null;
        // -4, -5 and other failures leave nIsContinue2 set, so they are retried with a 500 ms
        // pause until the attempts run out.
        while (handle == activeHandle && nIsContinue2 != 0 && nReQuestCount > 0) {
            nReQuestCount--;
            // Each attempt starts at -257, so an attempt with no usable reply returns -257.
            nResult2 = -257;
            try {
                // Records are gathered per attempt, but nTotalReadCount is not reset here.
                recordVideoInfoArrayList.clear();
                socket2 = Functions.connectToMRServer((String) null, 0, 8000, nMRPort);
                if (socket2 == null) {
                    // A failed connect uses up an attempt without the 500 ms pause.
                    continue;
                }
                int nCanOpen = 0;
                int i = 0;
                // Checks isConnected up to 3 times in a row without waiting.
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
                        // The device ID is meant to fill bytes 8–57. The fields written after it
                        // overwrite any longer ID's tail.
                        System.arraycopy(deviceID.getBytes(), 0, buffer, 8, deviceID.getBytes().length);
                        Functions.IntToBytes(nRecordFileType, buffer, 58);
                        Functions.IntToBytes(nChannel, buffer, 62);
                        Functions.IntToBytes(nMediaServerIP, buffer, 66);
                        buffer[70] = (byte) searchType;
                        buffer[71] = (byte) searchOption;
                        Functions.ShortToBytes(searchYear, buffer, 72);
                        // searchMonth is taken as zero-based, so 0 is sent as 1. Start and end
                        // share the same date, so the range lies within one day.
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
                        // The request is always 256 bytes, whatever the fields hold.
                        outputStream2.write(buffer, 0, 256);
                        outputStream2.flush();
                        // Reads 32-byte replies. Size 2000 means wait, 461 is the search answer,
                        // and any other size is skipped. It stops after 2000 ms without 32 bytes
                        // or when cancelled.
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
                        nResult2 = 259;
                        // The rethrown IOException reaches the outer catch, which ends all
                        // attempts, so 259 is returned. Other exceptions leave the method.
                        throw e;
                    }
                    LogUtils.i("RecordFileHelper", "isReadDataSucceed = " + isReadDataSucceed);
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
                            // Command 362 asks for the record pages, as a 32-byte request.
                            Functions.IntToBytes(362L, buffer, 0);
                            outputStream2.write(buffer, 0, 32);
                            outputStream2.flush();
                            int nIsContinue3 = 0;
                            readLoop:
                            while (true) {
                                // Up to 70 wait packets are allowed per page, each followed by 200
                                // ms of sleep (about 14 s). The count resets after every page.
                                int nReadMsgLen = 70;
                                while (true) {
                                    if (handle != activeHandle) {
                                        break readLoop;
                                    }
                                    if (nReadMsgLen < 0) {
                                        // Once the wait limit is passed, a retry happens only if
                                        // an earlier page arrived in this attempt.
                                        nIsContinue2 = nIsContinue3;
                                        break readLoop;
                                    }
                                    Arrays.fill(buffer, (byte) 0);
                                    int nCanRead = IOManager.checkReadForDataSize(inputStream2, 512, 2000);
                                    if (nCanRead < 512) {
                                        LogUtils.i("RecordFileHelper", "getRecordSegmentFromMRServerV2: nCanReadSize < 512" + " " + nCanRead);
                                        break readLoop;
                                    }
                                    inputStream2.read(buffer, 0, 512);
                                    int nHeadSize = Functions.BytesToInt(buffer, 0);
                                    int nHeadMsgId = Functions.BytesToShort(buffer, 4);
                                    int nHeadResult = Functions.BytesToShort(buffer, 6);
                                    LogUtils.w("RecordFileHelper", "getRecordSegmentFromMRServerV2 reader head = " + nHeadSize + ", " + nHeadMsgId + ", " + nHeadResult);
                                    // Sizes 460 and 2000 are wait packets and use up the wait
                                    // count.
                                    if (nHeadSize == 460 || nHeadSize == 2000) {
                                        nReadMsgLen--;
                                        Thread.sleep(200);
                                        continue;
                                    }
                                    // Any other size ends reading with nIsContinue2 still set, so
                                    // the attempt is retried.
                                    if (nHeadSize != 462) {
                                        break readLoop;
                                    }
                                    // Other message IDs are skipped without using the wait count.
                                    if (nHeadMsgId != 11 && nHeadMsgId != 12) {
                                        Thread.sleep(200);
                                        continue;
                                    }
                                    // The result field is the record count. Only 1..40 records,
                                    // starting at byte 8, are parsed.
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
                                    // Message 12 or result -1 marks the last page. Anything else
                                    // asks for another page.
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
                // The streams are closed and nulled here so the finally block does not close them
                // again.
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
                if (nIsContinue2 != 0) {
                    Thread.sleep(500);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O error stops all remaining attempts.
                break;
            } catch (InterruptedException e) {
                // Thread.sleep clears the interrupt flag, and the loop goes on to the next
                // attempt.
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
        // Message 272 carries the records, with arg2 set to the running count across attempts.
        if (nResult2 == 256 && recordVideoInfoArrayList.size() > 0) {
            Message message = activityHandler.obtainMessage();
            message.arg1 = 272;
            message.arg2 = nTotalReadCount;
            Bundle data = new Bundle();
            data.putParcelableArrayList("device_param", recordVideoInfoArrayList);
            message.setData(data);
            activityHandler.sendMessage(message);
        }
        // Message 273 reports the final status only for 256, -1, -2 and -3. Other codes are only
        // returned.
        if (nResult2 == 256 || nResult2 == -1 || nResult2 == -2 || nResult2 == -3) {
            Message message2 = activityHandler.obtainMessage();
            message2.arg1 = 273;
            message2.arg2 = nResult2;
            activityHandler.sendMessage(message2);
        }
        return nResult2;
    }
}
