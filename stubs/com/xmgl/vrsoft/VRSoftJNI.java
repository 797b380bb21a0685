package com.xmgl.vrsoft;

import java.util.HashMap;

/**
 * Stand-in for the VRSoft native library's Java face (the XM SDK's fisheye and 180° VR
 * renderer, OpenGL in native code; a renderer is not rebuilt here). Each handle keeps what it is
 * given (type, shape, mount, draw mode, lens count, lens circle, picture size, PTZ) and hands it
 * back on the getters; it draws nothing and answers the touch and sensor calls without moving
 * the picture.
 */
public final class VRSoftJNI {

    /** What one handle was given. */
    static final class Handle {
        int type;
        int shape;
        int cameraMount;
        int drawMode;
        int lensCount = 1;
        int background;
        int surfaceWidth;
        int surfaceHeight;
        int textureWidth;
        int textureHeight;
        float[] lens = new float[5];
        double rotation;
        double[] ptz = new double[4];
    }

    static final HashMap<Integer, Handle> handles = new HashMap<>();
    static int lastHandle;

    private VRSoftJNI() {
    }

    static synchronized Handle get(int handle) {
        Handle h = handles.get(handle);
        return h != null ? h : new Handle();
    }

    public static synchronized int createHandle() {
        handles.put(++lastHandle, new Handle());
        return lastHandle;
    }

    public static synchronized void releaseHandle(int handle, int owner) {
        handles.remove(handle);
    }

    /** Frees the picture of handle (the texture goes). */
    public static synchronized void cleanUp(int handle, int owner) {
        Handle h = get(handle);
        h.textureWidth = 0;
        h.textureHeight = 0;
    }

    public static void prepare(int handle) {
    }

    public static void init(int handle, int width, int height) {
        Handle h = get(handle);
        h.surfaceWidth = width;
        h.surfaceHeight = height;
    }

    public static void drawSelf(int handle, int owner) {
    }

    public static void setType(int handle, int type) {
        get(handle).type = type;
    }

    public static void setShape(int handle, int shape) {
        get(handle).shape = shape;
    }

    public static void setCameraMount(int handle, int cameraMount) {
        get(handle).cameraMount = cameraMount;
    }

    public static void setDrawMode(int handle, int drawMode) {
        get(handle).drawMode = drawMode;
    }

    public static void setBackground(int handle, int color) {
        get(handle).background = color;
    }

    /** The lens circle: its centre, radius and the picture size it lies in. */
    public static void setParams(int handle, float centerX, float centerY, float radius, float width,
                                 float height) {
        get(handle).lens = new float[]{centerX, centerY, radius, width, height};
    }

    public static void setRGBTexture(int handle, byte[] data, int length, int width, int height) {
        Handle h = get(handle);
        h.textureWidth = width;
        h.textureHeight = height;
    }

    public static void multiSetLensCount(int handle, int count) {
        get(handle).lensCount = count;
    }

    public static int multiGetLensCount(int handle) {
        return get(handle).lensCount;
    }

    /** The lens shown: the first, as the picture is not moved here. */
    public static int multiGetLensIndex(int handle) {
        return 0;
    }

    public static void setRotationFor180VR(int handle, double rotation) {
        get(handle).rotation = rotation;
    }

    public static void setPTZFor180VR(int handle, double pan, double tilt, double zoom, double fov) {
        get(handle).ptz = new double[]{pan, tilt, zoom, fov};
    }

    public static void getPTZFor180VR(int handle, double[] ptz) {
        double[] kept = get(handle).ptz;
        System.arraycopy(kept, 0, ptz, 0, Math.min(kept.length, ptz.length));
    }

    /** The picture's offset: none, as it is not moved here. */
    public static float getRelativeXOffset(int handle) {
        return 0f;
    }

    /** Rotation and zoom of the picture: unmoved (no rotation, zoom 1). */
    public static void getRotateZoom(int handle, double[] rotateZoom) {
        for (int i = 0; i < rotateZoom.length; i++) {
            rotateZoom[i] = i == 1 ? 1 : 0;
        }
    }

    public static void autoAdjust(int handle) {
    }

    public static void onAccelerometer(int handle, float x, float y, float z) {
    }

    public static void onOrientation(int handle, float pitch, float roll, float azimuth) {
    }

    public static void onTouchDown(int handle, float x, float y) {
    }

    public static void onTouchMove(int handle, float x, float y) {
    }

    public static void onTouchUp(int handle, float x, float y) {
    }

    public static void onTouchFling(int handle, float velocityX, float velocityY) {
    }

    public static void onTouchPinch(int handle, float x1, float y1, float x2, float y2) {
    }
}
