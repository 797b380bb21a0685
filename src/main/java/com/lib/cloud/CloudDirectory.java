/*
 * Declares static native methods, implemented outside Java, that take a channel number, a serial
 * string and a token and return int results.
 */
package com.lib.cloud;

public class CloudDirectory {
    public native static int SearchMediaByTime(int iChn, String strSerial, int iVtoken, String strTime, int iSerachNum, int iCard, int iFlag);

    public native static int SearchMediaByMoth(int iChn, String strSerial, int iVtoken,String strTime, int typebymnoth, int typebyday);

    public native static int DownloadThumbnail(int iChn, String strSerial, String strCode, String strPath, int iVtoken, int iType, int iFlag);

}
