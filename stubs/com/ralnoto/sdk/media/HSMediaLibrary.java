/*
 * Stand-in for the V380 SDK's native media library (com.ralnoto.sdk.media.HSMediaLibrary, a .so
 * that no registry serves). Not the vendor's code: it writes no native log, and the
 * Agora calls, whose service can't be had here, report failure. The player's calls (live play,
 * playback, recording, talk, snapshot, PTZ, lights, zoom) need the device's media stream and the
 * native decoder; no device answers here, so each reports failure (0, -1 or false) and
 * HSMediaPlayer takes its own error path. The README names it.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.HSAlarmCloudRecFileInfo;
import com.ralnoto.sdk.objects.HSCloudRecFileInfo;
import com.ralnoto.sdk.objects.HSRecFileInfo;

public class HSMediaLibrary {
    /** The native log: the stand-in writes none. */
    public static void initLogFile(boolean output, boolean save, String dir) {
    }

    public static boolean InitAgoraRtc(String appId, String userName, long uid, String token, String channelName) {
        return false;
    }

    public static boolean loginRtm(String userId, String appId) {
        return false;
    }

    public static void logoutRtm() {
    }

    public static void ReleaseAgoraRtc() {
    }

    public static int startPlay(HSMediaPlayer player) {
        return 0;
    }

    public static int stopPlay(HSMediaPlayer player) {
        return 0;
    }

    public static int startPlayback(HSMediaPlayer player, HSRecFileInfo file) {
        return 0;
    }

    public static int startPlayback(HSMediaPlayer player, HSCloudRecFileInfo file) {
        return 0;
    }

    public static int startPlayback(HSMediaPlayer player, HSAlarmCloudRecFileInfo file) {
        return 0;
    }

    public static int stopPlayback(HSMediaPlayer player) {
        return 0;
    }

    public static boolean continueNextSegmentIndex(HSMediaPlayer player, HSRecFileInfo file) {
        return false;
    }

    public static boolean setPlaybackIndex(HSMediaPlayer player, int index) {
        return false;
    }

    public static void setPlayBackSpeed(int window, float speed) {
    }

    public static void setDisplayType(int window, int type) {
    }

    public static boolean changeStream(int window, int streamType) {
        return false;
    }

    public static void updateLoginHandle(int window, long handle, long tokenSession) {
    }

    public static boolean continuePlayNextUCloudRecFile(int window, int fileId, long timestamp) {
        return false;
    }

    public static boolean continueReadNextUCloudRecFile(int window, int fileId, long timestamp, String token, int accountId,
            int deviceId, float speed) {
        return false;
    }

    public static boolean setSeekPlayUCloudRecFile(int window, int deviceId, long playTime) {
        return false;
    }

    public static int pausePlayImageRelateCloudVideo(int window) {
        return 0;
    }

    public static boolean exitPlayByAgora(int window, boolean forced) {
        return false;
    }

    public static boolean exitPlaybackByAgora(int window) {
        return false;
    }

    public static void cancelGetRecordReqByAgora() {
    }

    public static void exitGetRecordReqByAgora() {
    }

    public static boolean startRecord(HSMediaPlayer player, String filePath) {
        return false;
    }

    public static boolean stopRecord(HSMediaPlayer player) {
        return false;
    }

    public static boolean startSpeak(HSMediaPlayer player) {
        return false;
    }

    public static boolean stopSpeak(HSMediaPlayer player) {
        return false;
    }

    public static int sendSpeakAudioData(HSMediaPlayer player, byte[] data, int length, int count, int type) {
        return -1;
    }

    public static int AdpcmEncode(byte[] out, byte[] in, int length) {
        return 0;
    }

    public static int screenShot(HSMediaPlayer player, byte[] y, byte[] u, byte[] v, byte[] pixels, int[] size) {
        return 0;
    }

    public static int screenShotThermal(HSMediaPlayer player, byte[] pixels, int[] size) {
        return 0;
    }

    public static boolean setThermalEnable(HSMediaPlayer player, boolean enable) {
        return false;
    }

    public static boolean setAudioParam(HSMediaPlayer player, boolean audio, boolean enable) {
        return false;
    }

    public static boolean setCamImageOrientation(HSMediaPlayer player, int direction) {
        return false;
    }

    public static boolean setLightParam(HSMediaPlayer player, int mode, int brightness, boolean infrared) {
        return false;
    }

    public static boolean setStarLightParam(HSMediaPlayer player, int mode, boolean motionAlarm) {
        return false;
    }

    public static boolean setMotionTrackParam(HSMediaPlayer player, int enableIndex, int sensitivity) {
        return false;
    }

    public static boolean setSensitivityParam(HSMediaPlayer player, int sensitivity) {
        return false;
    }

    public static boolean setTouchAlarmParam(HSMediaPlayer player, boolean enable, int partitionId) {
        return false;
    }

    public static boolean setPTZParam(HSMediaPlayer player, boolean auto, int autoSpeed, boolean focus, int focusValue,
            boolean up, boolean down, boolean left, boolean right, int speed) {
        return false;
    }

    public static boolean setPTZXParam(HSMediaPlayer player, int action, int index) {
        return false;
    }

    public static boolean setZoomParam(HSMediaPlayer player, int index, int speed, boolean in, boolean out) {
        return false;
    }
}
