/*
 * Declares three static native methods, Init, Process and UnInit, whose work is done in a native
 * library.
 */
package com.lib.WebRtcAudio;

public class WebRtcAudio {
    public native static int Init(byte[] pInfo);
    public native static byte[] Process(byte[] byInData, int iInLen);
    public native static void UnInit();
}
