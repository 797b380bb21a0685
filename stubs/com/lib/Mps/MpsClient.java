/*
 * Stand-in for the XM camera SDK's push and alarm-message client (com.lib.Mps.MpsClient, part of
 * the native SDK that no registry serves). Its server is the vendor's cloud, which can't be
 * reached here: each call answers the SDK's network error through the listener of its handle
 * (FunSDK's message path), but for the alarm-message search, which answers from the messages
 * this stand-in holds: none, as no device here raises an alarm. Not the vendor's code; the
 * README names it.
 */
package com.lib.Mps;

import com.lib.FunSDK;

public final class MpsClient {

    /** The reply to SearchAlarmByMoth: the days of a month that have alarm messages. */
    public static final int MSG_SEARCH_ALARM_BY_MONTH = 6014;
    /** The replies to LinkDevGeneral and UnlinkDevGeneral. */
    public static final int MSG_LINK_DEV = 6000;
    public static final int MSG_UNLINK_DEV = 6001;

    /** Asks which days of the month at time have alarms: the network error. Returns 0. */
    public static int SearchAlarmByMoth(int handle, String devId, int channel, String stream, int time, int seq) {
        return FunSDK.cloudUnreachable(handle, MSG_SEARCH_ALARM_BY_MONTH, devId, seq);
    }

    /** Has the push server send the device's alarms to this phone: the network error. Returns 0. */
    public static int LinkDevGeneral(int handle, String devId, String devName, String voice, String appToken,
                                     String appType, String user, String password, int seq) {
        return FunSDK.cloudUnreachable(handle, MSG_LINK_DEV, devId, seq);
    }

    /** Stops the device's alarms to this phone: the network error. Returns 0. */
    public static int UnlinkDevGeneral(int handle, String devId, String user, int flag, int seq) {
        return FunSDK.cloudUnreachable(handle, MSG_UNLINK_DEV, devId, seq);
    }

    // ---- alarm pictures --------------------------------------------------------------------

    /** The reply to DownloadAlarmImage. */
    public static final int MSG_DOWNLOAD_ALARM_IMAGE = 6004;

    /** Downloads an alarm message's picture from the push server: the network error. Returns 0. */
    public static int DownloadAlarmImage(int handle, String devId, String path, String alarmInfo, int width,
                                         int height, int seq) {
        return FunSDK.cloudUnreachable(handle, MSG_DOWNLOAD_ALARM_IMAGE, devId, seq);
    }

    // ---- alarm messages ----------------------------------------------------------------

    /** The reply to SearchAlarmInfoByTime: arg1 the number of messages found (or an error). */
    public static final int MSG_SEARCH_ALARM_INFO = 6003;

    /**
     * Searches the alarm messages of a device and time span (request: a packed
     * buffer.BufferHolder) on the push server: the network error. Returns 0.
     */
    public static int SearchAlarmInfoByTime(int handle, byte[] request, int channel) {
        return FunSDK.cloudUnreachable(handle, MSG_SEARCH_ALARM_INFO, null, 0);
    }
}
