/*
 * Stand-in for the XM camera SDK's cloud-recording search (com.lib.cloud.CloudDirectory, a face
 * of the native SDK that no registry serves; the first commit's copy only declares its natives).
 * The recordings live in the vendor's cloud, which can't be reached here: each call answers the
 * SDK's network error through the listener of its handle. Not the vendor's code; the README
 * names it.
 */
package com.lib.cloud;

import com.lib.FunSDK;

public class CloudDirectory {

    /** The replies: recordings by time, the days of a month with recordings, a thumbnail. */
    public static final int MSG_SEARCH_BY_TIME = 6200;
    public static final int MSG_SEARCH_BY_MONTH = 6202;
    public static final int MSG_THUMBNAIL = 6204;

    public static int SearchMediaByTime(int iChn, String strSerial, int iVtoken, String strTime, int iSerachNum, int iCard, int iFlag) {
        return FunSDK.cloudUnreachable(iChn, MSG_SEARCH_BY_TIME, strSerial, iFlag);
    }

    public static int SearchMediaByMoth(int iChn, String strSerial, int iVtoken, String strTime, int typebymnoth, int typebyday) {
        return FunSDK.cloudUnreachable(iChn, MSG_SEARCH_BY_MONTH, strSerial, typebyday);
    }

    public static int DownloadThumbnail(int iChn, String strSerial, String strCode, String strPath, int iVtoken, int iType, int iFlag) {
        return FunSDK.cloudUnreachable(iChn, MSG_THUMBNAIL, strSerial, iFlag);
    }
}
