package com.ralnoto.sdk.defines;

import java.nio.ByteBuffer;

/**
 * The V380 SDK's settings and protocol constants.
 */
public class Defines {
    /** The phone type sent to devices and servers; SDKHelper.initPhoneType sets it. */
    public static int PHONE_TYPE_ANDROID;
    public static int OS_PHONE_TYPE;

    /** How a device entry came to the list (DeviceInfo.nSaveType): added by hand, found on the LAN, or shared. */
    public static final int SERVER_SAVE_TYPE_ADD = 1;
    public static final int SERVER_SAVE_TYPE_SEARCH = 2;
    public static final int SERVER_SAVE_TYPE_SHARE = 3;

    /** The player's handler message (arg1) when a video related to an alarm picture can't be played. */
    public static final int PLAY_RELATIVE_VIDEO_ERROR = 0x110;

    /** The MR server port that answers online-state queries. */
    public static int _OnLinePort = 8004;

    /** Largest picture the player decodes: 1920 x 1088. */
    private static final int MAX_WIDTH = 1920;
    private static final int MAX_HEIGHT = 1088;

    /** Snapshot: RGB_565 pixels (2 bytes each) that HSMediaLibrary.screenShot writes, and its size. */
    public static byte[] _ImagePixel = new byte[MAX_WIDTH * MAX_HEIGHT * 2];
    public static ByteBuffer _capbuffer = ByteBuffer.wrap(_ImagePixel);
    public static int _capWidth = MAX_WIDTH;
    public static int _capHeight = MAX_HEIGHT;

    /** Thermal snapshot and thermal frame pixels. */
    public static byte[] _ImagePixelThermalData = new byte[MAX_WIDTH * MAX_HEIGHT * 2];
    public static ByteBuffer _capbufferThermalData = ByteBuffer.wrap(_ImagePixelThermalData);

    /** The Y, U and V planes of the four play windows (0 to 3), as arrays and as buffers over them. */
    public static byte[] y0Buf = new byte[MAX_WIDTH * MAX_HEIGHT];
    public static byte[] u0Buf = new byte[MAX_WIDTH * MAX_HEIGHT / 4];
    public static byte[] v0Buf = new byte[MAX_WIDTH * MAX_HEIGHT / 4];
    public static byte[] y1Buf = new byte[MAX_WIDTH * MAX_HEIGHT];
    public static byte[] u1Buf = new byte[MAX_WIDTH * MAX_HEIGHT / 4];
    public static byte[] v1Buf = new byte[MAX_WIDTH * MAX_HEIGHT / 4];
    public static byte[] y2Buf = new byte[MAX_WIDTH * MAX_HEIGHT];
    public static byte[] u2Buf = new byte[MAX_WIDTH * MAX_HEIGHT / 4];
    public static byte[] v2Buf = new byte[MAX_WIDTH * MAX_HEIGHT / 4];
    public static byte[] y3Buf = new byte[MAX_WIDTH * MAX_HEIGHT];
    public static byte[] u3Buf = new byte[MAX_WIDTH * MAX_HEIGHT / 4];
    public static byte[] v3Buf = new byte[MAX_WIDTH * MAX_HEIGHT / 4];
    public static ByteBuffer y0 = ByteBuffer.wrap(y0Buf);
    public static ByteBuffer u0 = ByteBuffer.wrap(u0Buf);
    public static ByteBuffer v0 = ByteBuffer.wrap(v0Buf);
    public static ByteBuffer y1 = ByteBuffer.wrap(y1Buf);
    public static ByteBuffer u1 = ByteBuffer.wrap(u1Buf);
    public static ByteBuffer v1 = ByteBuffer.wrap(v1Buf);
    public static ByteBuffer y2 = ByteBuffer.wrap(y2Buf);
    public static ByteBuffer u2 = ByteBuffer.wrap(u2Buf);
    public static ByteBuffer v2 = ByteBuffer.wrap(v2Buf);
    public static ByteBuffer y3 = ByteBuffer.wrap(y3Buf);
    public static ByteBuffer u3 = ByteBuffer.wrap(u3Buf);
    public static ByteBuffer v3 = ByteBuffer.wrap(v3Buf);
}
