package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.RecordFileParam;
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

// Record-file lookup entry point: picks a query route by server version and MR mode
// and runs the segment fetch loop for direct connections.
public class RecordFileHelper {
    // Bumped on every lookup; a running lookup stops once it no longer matches.
    public static int activeHandle = 0;
    public static byte[] buffer = new byte[65536];

    /**
     * Returns -1 for any null argument or a device id of 0 or below, with no network traffic.
     * Otherwise it returns the chosen route's result. Version 3 and up uses segment queries, and
     * MR mode goes through the domain instead of the IP.
     */
    public static int getRecordVideoInTFCard(LoginHandle loginHandle, RecordFileParam recordFileParam, IRecFileCallback callback) {
        if (loginHandle == null || recordFileParam == null || callback == null) {
            return -1;
        }
        // Each call takes a new handle, so a lookup still running elsewhere sees the mismatch and
        // leaves its loops.
        int nHandle = ++activeHandle;
        int nResult;
        LogUtils.i("sdk_test", "sdk getFile deviceID = " + loginHandle.getnDeviceID());
        if (loginHandle.getnDeviceID() > 0) {
            LogUtils.i("sdk_test", "sdk getFile version = " + loginHandle.getVersion());
            if (loginHandle.getVersion() >= 3) {
                LogUtils.i("sdk_test", "sdk getFile mrMode = " + loginHandle.isMRMode());
                if (!loginHandle.isMRMode()) {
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
                    nResult = getRecordSegmentFromMRServer(nHandle, callback,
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
     * Sends one 128-byte search request, waits for a 461 status, then requests the list with 362
     * and gathers 462 packets. Results are 256 when entries were found, -1 to -5 for the device
     * status, 259 for an exchange error and -257 when nothing usable came back. The whole list is
     * handed to the callback once, at the end.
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
        // This allows up to five attempts. Looping stops early once a newer lookup starts or a
        // final list packet ends the need to resend.
        while (nHandle == activeHandle && isNeedResend && (nCount > 0)) {
            nCount--;
            nResult = -257;
            try {
                recordVideoInfoArrayList.clear();
                sSocket = Functions.connectToServer(strIP, nPort, 2000);
                if (sSocket == null) {
                    LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: sSocket == null");
                    // An attempt without a socket is spent with no 500 ms pause. The finally block
                    // still runs.
                    continue;
                }
                int connetTimes = 0;
                boolean socketReady = false;
                // Checks the connection up to three times, 50 ms apart, about 150 ms at most.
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
                        // buffer is shared static scratch space. Zeroing it first keeps bytes from
                        // an earlier reply out of the offsets this request never sets, since all
                        // 128 bytes are sent.
                        Arrays.fill(buffer, (byte) 0);
                        Functions.IntToBytes(361, buffer, 0);
                        Functions.IntToBytes(nDeviceID, buffer, 4);
                        Functions.IntToBytes(lHandle, buffer, 8);
                        // Channel and search type are sent as one byte each, so only their low 8
                        // bits go out.
                        buffer[12] = (byte) chn;
                        buffer[13] = (byte) nSearchType;
                        Functions.ShortToBytes(nYearFrom, buffer, 14);
                        // The month goes out one higher than passed in, so a caller value of 4 is
                        // written as 5.
                        Functions.ShortToBytes((short) (nMonthFrom + 1), buffer, 16);
                        Functions.ShortToBytes(nDayFrom, buffer, 18);
                        Functions.ShortToBytes(nHourFrom, buffer, 20);
                        Functions.ShortToBytes(nMinFrom, buffer, 22);
                        Functions.ShortToBytes(nSecFrom, buffer, 24);
                        // The start date is written a second time at offset 34. Offsets 40 to 44
                        // take the three nYearTo, nMonthTo and nDayTo values.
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
                            // The reply header is 32 bytes. Fewer within the wait leaves
                            // isResponded false.
                            int nCanReadSize = IOManager.checkReadForDataSize(reader, 32, 2000);
                            if (nCanReadSize < 32) {
                                LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: nCanReadSize < 32 " + nCanReadSize);
                                break;
                            }
                            reader.read(buffer, 0, 32);
                            int nCmd = Functions.BytesToInt(buffer, 0);
                            nDeviceID0 = Functions.BytesToShort(buffer, 4);
                            int nReserve = Functions.BytesToShort(buffer, 6);
                            // Command 2000 means the device is still working. There is no count
                            // limit here: waiting stops only on a short read, a 461 reply or a
                            // newer lookup.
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
                        // The exchange failed, so the attempt ends with 259 and the finally block
                        // closes the socket. The next attempt resets the result to -257.
                        nResult = 259;
                        e.printStackTrace();
                        continue;
                    }
                    // With no 461 reply, nResult stays -257 and isNeedResend stays true, so the
                    // request is retried.
                    if (isResponded) {
                        // The reply's short at offset 4 carries the search status, not a device
                        // id. -1 to -5 become the result unchanged, and 1 means a list is ready.
                        // The error codes leave isNeedResend true, so the same request is sent
                        // again until attempts run out.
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
                            // Each 460 or 2000 packet costs one of 70 rounds and a 200 ms sleep.
                            // The budget runs out after the 71st such packet, about 14 s of
                            // sleeping plus read waits.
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
                                // List packets are a fixed 512 bytes. A short read stops this
                                // attempt with isNeedResend still true, and the next attempt
                                // clears the list and asks again from the start.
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
                                if (nCmd0 == 460 || nCmd0 == 2000) {
                                    --nReTryTime;
                                    Thread.sleep(200);
                                } else if (nCmd0 == 462) {
                                    if ((nReserve0 == 11) || (nReserve0 == 12)) {
                                        // Only counts from 1 to 40 are parsed. A packet with
                                        // another count is skipped and uses up no wait budget.
                                        if ((nDataSize != 0) && (nDataSize <= 40)) {
                                            ArrayList<RecordVideoInfo> recordVideoInfoList0 = parseRecordVideoInfos(buffer, 8, nDataSize);
                                            if (recordVideoInfoList0.size() > 0) {
                                                // 256 marks success, and it is set only once at
                                                // least one entry has been parsed.
                                                nResult = 256;
                                                recordVideoInfoList0.size();
                                                recordVideoInfoArrayList.addAll(recordVideoInfoList0);
                                            } else {
                                                LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: recordVideoInfoArrayList size == 0");
                                            }
                                            // A reserve of 12 or a count of -1 marks the last
                                            // packet. Reserve 11 with a valid count means more
                                            // packets follow.
                                            if ((nDataSize == -1) || (nReserve0 == 12)) {
                                                isNeedResend = false;
                                                break;
                                            }
                                            // More segments follow: restart the wait budget
                                            isPartReceived = true;
                                            nReTryTime = 70;
                                        }
                                    } else {
                                        // A 462 packet with another reserve value sleeps without
                                        // spending the wait budget.
                                        Thread.sleep(200);
                                    }
                                } else {
                                    // Any other command ends this attempt. isNeedResend stays
                                    // true, so another attempt follows if any remain.
                                    break;
                                }
                            }
                        }
                    }
                }
                LogUtils.i("RecordFileHelper", "getRecordSegmentFromServerV2: get segment list end nReQuestCount = " + nCount);
                IOManager.closeSocket(sSocket);
                sSocket = null;
                // The streams are nulled after closing so the finally block does not close them a
                // second time.
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
                // This pause is taken only when another attempt is due.
                if (isNeedResend) {
                    Thread.sleep(500);
                }
            } catch (Exception e2) {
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
        // nResult is reset to -257 at the start of each attempt, so this only fires when the
        // attempt that ran last collected entries. That includes one cut short after some packets
        // arrived.
        if ((nResult == 256) && (recordVideoInfoArrayList.size() > 0)) {
            // Both count arguments are the full list size, since the list is delivered in one
            // call.
            callback.onReceiveFile(recordVideoInfoArrayList.size(), recordVideoInfoArrayList.size(), recordVideoInfoArrayList);
        }
        LogUtils.i("sdk_test", "sdk getFile result = " + nResult);
        return nResult;

    }
}
