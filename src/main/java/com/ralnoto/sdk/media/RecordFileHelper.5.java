package com.ralnoto.sdk.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.novel.ApiHelper;

import logging.LogHelper;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.LogUtils;

import util.DebugUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Queries for device recordings. All calls share the static activeHandle and buffer.
 */
public class RecordFileHelper {

    /**
     * Raised by each new query and by every cancel; a running query compares it with its own value
     * to know it was superseded.
     */
    public static int activeHandle = 0;

    /**
     * One 64 KB array holds the outgoing command and every incoming header and record of a query;
     * each use clears it first.
     */
    public static byte[] buffer = new byte[1024 * 64];

    /**
     * Reads size records of 13 bytes each from offset: a 4-byte id, a 1-byte type, a 4-byte time
     * stamp and a 4-byte length. For example, record 2 from offset 10 starts at 36. Records with
     * an id of zero or below are dropped, so the list can be shorter than size.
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
                // If the type byte lies past the array, the exception is caught and the type from
                // the previous record is reused.
                byType = buffer[startIndex];
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            startIndex = startIndex + 1;
            int videoTimeStap = Functions.BytesToInt(buffer, startIndex);
            startIndex = startIndex + 4;
            int videoTimeLen = Functions.BytesToInt(buffer, startIndex);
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
     * Raising activeHandle stops any running query on its next loop check. The cancel also reaches
     * requests going through HSMediaLibrary. It always returns 1.
     */
    public static int cancel() {
        activeHandle++;
        cancelGetRecordReqByAgora();

        return 1;
    }

    public static void cancelGetRecordReqByAgora() {
        HSMediaLibrary.cancelGetRecordReqByAgora();
    }

    @Deprecated
    public static int cancelOperation() {
        activeHandle++;
        cancelGetRecordReqByAgora();
        return 1;
    }

    public static void exitGetRecordReqByAgora() {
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
        // Taking the next handle here makes any earlier query stop at its next check.
        int hMyHandle = activeHandle + 1;
        activeHandle = hMyHandle;

        if (info.getnDeviceID() > 0) {
            Socket socket = null;
            OutputStream writer = null;
            InputStream reader = null;
            if (!info.isMRMode()) {
                long lHandle = info.getlHandle();
                String strIp = info.getStrIP();
                int nPort = info.getnPort();
                int nTryCount = 0; boolean bIsReaderAndWriterOK = false;
                // At most two connection attempts. A null socket returns -257 at once without a
                // second try.
                while (nTryCount < 2) {
                    nTryCount++;
                    bIsReaderAndWriterOK = false;
                    // The direct device gets a 2 second connect timeout; the MR server gets 8
                    // seconds.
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
                    buffer[8] = (byte)cannel;
                    buffer[9] = (byte)nStreamID;
                    Functions.ShortToBytes(wYear1, buffer, 10);
                    // The month goes out one higher than given, so callers pass a zero-based
                    // month. For example, 0 is sent as 1.
                    Functions.ShortToBytes((short) (wMonth1 + 1), buffer, 12);
                    Functions.ShortToBytes(wDay1, buffer, 14);
                    Functions.ShortToBytes(wHour1, buffer, 16);
                    Functions.ShortToBytes(wMin1, buffer, 18);
                    Functions.ShortToBytes(wSec1, buffer, 20);
                    // The end date repeats the start year, month and day, and only the end time
                    // differs, so one query covers a span inside a single day.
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
                        // The direct command packet is always 128 bytes; whatever is not set above
                        // stays zero from the fill.
                        writer.write(buffer, 0, 128);
                        writer.flush();
                    } catch (IOException e) {
                        // On a failed send all three streams are closed and nulled, and the reply
                        // loop below still runs.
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
                    nResult = 259;
                    // activeHandle works as a query generation: every new query and every cancel()
                    // raises it, so once it no longer equals hMyHandle each wait loop here stops
                    // and no further message is sent for this query.
                    while (hMyHandle == activeHandle && nTryCount < 50) {
                        // a failed read keeps the previous ready flag, so the last buffer is parsed again
                        while (hMyHandle == activeHandle && nTryCount < 50) {
                            try {
                                // A reply header is 16 bytes: message code, total file count,
                                // files already sent, files in this pack. Each wait is a 200 ms
                                // poll, and nTryCount is shared by the header and record waits and
                                // never reset between packs, so the whole reply must arrive within
                                // about 50 polls (roughly 10 seconds).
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
                            // Code 260 means the device is busy. After a 100 ms pause the header
                            // is read again, and the 101st busy reply ends the query with -257.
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
                                // A file pack is accepted only with code 250 and 1 to 39 records.
                                // Any other reply before the first delivered pack is reported to
                                // the handler with arg2 = -999.
                                if (nMsg == 250 && nThisPackRecordFileSize > 0 && nThisPackRecordFileSize < 40) {
                                    for (int i = 0; i < nThisPackRecordFileSize; i++) {
                                        while (true) {
                                            try {
                                                // Each record is 48 bytes: file id at 0, size at 4,
                                                // a name of up to 32 bytes ending at the first zero
                                                // byte from 8, then start hour, minute, second and
                                                // length as shorts at 40, 42, 44 and 46.
                                                if (reader.available() >= 48) {
                                                    Arrays.fill(buffer, (byte) 0);
                                                    reader.read(buffer, 0, 48);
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
                                        // recordFileInfos is never cleared, so each message
                                        // carries every file received so far in this query, not
                                        // just this pack.
                                        nRecordFileCount += recordFileInfos.size();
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
                                    Message msg = hander.obtainMessage();
                                    msg.what = 10600;
                                    msg.arg1 = 262;
                                    msg.arg2 = -999;
                                    hander.sendMessage(msg);
                                }
                                // This pack is the last one when files already sent plus this pack
                                // equal the total. For example, total 50, received 40 and this
                                // pack 10 ends the query with 256. A total of -1 also ends it.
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
                String ltServerID = info.getStrDomain();
                int nPort = info.getnPort();
                int nTryCount = 0; boolean bIsReaderAndWriterOK = false;
                LogUtils.i("RecordFileHelper", "getRecordFileMRServer: 1");
                while (nTryCount < 2) {
                    nTryCount++;
                    bIsReaderAndWriterOK = false;
                    // The MR path ignores the device address and passes only the region flag to
                    // the MR server connection.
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
                    Functions.IntToBytes(cmd, buffer, 0);
                    Functions.IntToBytes(iPhoneType, buffer, 4);
                    // The server id is written from byte 8 up, and the port and handle follow at
                    // 58 and 62, so the id is expected to fit in the 50 bytes before 58.
                    System.arraycopy(ltServerID.getBytes(), 0, buffer, 8, ltServerID.getBytes().length);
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
                        // The MR command packet is 256 bytes, twice the direct one, with the same
                        // fields moved up by 58 bytes.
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
                    nResult = 259;
                    while (hMyHandle == activeHandle && nTryCount < 50) {
                        // Unlike the direct path, the ready flag is cleared before each wait, so a
                        // failed read never parses the previous buffer again.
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
                            StringBuilder builder = LogHelper.buildMessage("getRecordFileMRServer: read buffer parse cmd = ",
                                    nMsg, " ", nTotalRecordFileSize, " ");
                            ApiHelper.appendValues(builder, nReceiveRecordFileSize, " ", nThisPackRecordFileSize, " ");
                            androidx.viewpager2.adapter.a_2.g(builder, nBusyCount, "RecordFileHelper");
                            // Through the MR server the busy code is 2000 instead of 260, with the
                            // same 100 ms pause and the same limit of 100.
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
                                        while (true) {
                                            try {
                                                int available = reader.available();
                                                LogUtils.i("RecordFileHelper", "getRecordFileMRServer->reader.available 2: " + available);
                                                if (available >= 48) {
                                                    Arrays.fill(buffer, (byte) 0);
                                                    reader.read(buffer, 0, 48);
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
                                        nRecordFileCount += recordFileInfos.size();
                                        Message msg = hander.obtainMessage();
                                        msg.what = 10600;
                                        msg.arg1 = 262;
                                        msg.arg2 = nRecordFileCount;
                                        // The raw reply code travels in msg.obj on this path, so
                                        // the handler can tell MR replies apart.
                                        msg.obj = nMsg;
                                        Bundle bundleData = new Bundle();
                                        bundleData.putParcelableArrayList("device_param", recordFileInfos);
                                        msg.setData(bundleData);
                                        hander.sendMessage(msg);
                                        nResult = 256;
                                    }
                                } else if(nResult != 256) {
                                    Message msg = hander.obtainMessage();
                                    msg.what = 10600;
                                    msg.arg1 = 262;
                                    msg.arg2 = -999;
                                    msg.obj = nMsg;
                                    hander.sendMessage(msg);
                                }
                                // The same end rule as the direct path: keep reading while the
                                // running count is short of a known total, otherwise finish with
                                // 256.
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
            // Reached by both paths, but not by the early -257 returns, which happen before any
            // stream is open.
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
            nResult = -1;
        }
        return nResult;
    }

    /**
     * Takes a new handle and passes it down, so cancel() or a later query stops this one as well.
     * Returns -1 for null arguments or a device id of zero or below; otherwise it returns whatever
     * the chosen query returns.
     */
    public static int getRecordFiles(LoginHandle info, IRecFileCallback recFileCallback, int cannel, int nStreamID,
                                     short wYear1, short wMonth1, short wDay1,
                                     short wHour1, short wMin1, short wSec1,
                                     short wHour2, short wMin2, short wSec2,
                                     int bIsForAllRegions) {
        if (info == null || recFileCallback == null) {
            return -1;
        }

        int hMyHandle = activeHandle + 1;
        activeHandle = hMyHandle;
        int nResult = -1;

        if (info.getnDeviceID() > 0) {
            // MR mode goes through the server by domain; otherwise the device is queried directly
            // by IP.
            if (info.isMRMode()) {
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

}
