/*
 * Declares native routines, loaded once when the class initializes, that convert NV21 frames to
 * I420 and stamp on-screen text into I420 buffers.
 */
package com.valvitra.jni;

public class YuvOsdUtils {
    // 加载 native 库
    static {
        System.loadLibrary("YuvOsdUtils");
    }

    public static native void NV21toI420(byte[] nv21Bytes, byte[] i420Bytes, int width, int height);

    public static native void initOsd(int nX, int nY, int nAlpha, int fontSize, int width, int height);

    public static native void addOsd(byte[] i420Bytes, byte[] bleColor, String timeData);
}
