package com.vatics.briderio;

import java.util.HashMap;

/**
 * Stand-in for the briderio fisheye library's Java face (an OpenGL fisheye dewarper in native
 * code; a renderer is not rebuilt here). Each handle keeps its type, mount, lens circle, zoom and
 * PTZ as they are set and hands them back on the getters; it draws nothing, and touch and gyro
 * input don't move the picture.
 */
public final class GL2JNILib {

    /** What one handle was given. */
    static final class Handle {
        int briderioType;
        int mountType;
        int width;
        int height;
        float[] zoom = new float[]{1f, 0f, 0f};
        float pan;
        float tilt;
        float ptzZoom = 1f;
        int[] fecCenter = new int[5];
    }

    static final HashMap<Integer, Handle> handles = new HashMap<>();
    static int lastHandle;

    private GL2JNILib() {
    }

    static synchronized Handle get(int handle) {
        Handle h = handles.get(handle);
        return h != null ? h : new Handle();
    }

    public static synchronized int createHandle() {
        handles.put(++lastHandle, new Handle());
        return lastHandle;
    }

    public static synchronized void release(int handle, int owner) {
        handles.remove(handle);
    }

    public static void init(int handle, int width, int height) {
        Handle h = get(handle);
        h.width = width;
        h.height = height;
    }

    public static void dataUpdate(int handle, int owner) {
    }

    public static void setBriderioType(int handle, int type) {
        get(handle).briderioType = type;
    }

    public static void setMountType(int handle, int mountType) {
        get(handle).mountType = mountType;
    }

    public static void setBriderioFecCenter(int handle, int centerX, int centerY, int radiusX,
                                            int radiusY, int rotation, boolean wide) {
        get(handle).fecCenter = new int[]{centerX, centerY, radiusX, radiusY, rotation};
    }

    /** The zoom and its centre. */
    public static void setZoom(int handle, float zoom, float x, float y) {
        get(handle).zoom = new float[]{zoom, x, y};
    }

    public static void getZoom(int handle, float[] zoom) {
        float[] kept = get(handle).zoom;
        System.arraycopy(kept, 0, zoom, 0, Math.min(kept.length, zoom.length));
    }

    /** The view's angle (pan and tilt in degrees) and zoom, as the animations set them. */
    public static void setPtz(int handle, boolean absolute, int mask, float angle, float zoom) {
        Handle h = get(handle);
        h.tilt = angle;
        h.ptzZoom = zoom;
    }

    public static void getPtz(int handle, float[] pan, float[] tilt, float[] zoom) {
        Handle h = get(handle);
        pan[0] = h.pan;
        tilt[0] = h.tilt;
        zoom[0] = h.ptzZoom;
    }

    /** The tilt range of the view: up to 90 degrees either way. */
    public static void getTiltBoundary(int handle, float[] boundary) {
        boundary[0] = -90f;
        boundary[1] = 90f;
    }

    public static void handleGyroscope(int handle, float x, float y, float z) {
    }

    public static void handleTouchDown(int handle, float x, float y) {
    }

    public static void handleTouchMove(int handle, float x, float y) {
    }

    public static void handleTouchUp(int handle, float x, float y) {
    }

    public static void handleTouchPinch(int handle, float scale) {
    }
}
