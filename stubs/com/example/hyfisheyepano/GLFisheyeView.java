/*
 * Stand-in for the V380 fisheye renderer (com.example.hyfisheyepano.GLFisheyeView, an OpenGL view
 * of a native library that no registry serves). Not the vendor's code: a plain view that keeps the
 * mode and picture parameters it is given and renders nothing. The README names it.
 */
package com.example.hyfisheyepano;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GLFisheyeView extends View {
    private boolean fisheyeOn;
    private int mode;
    private int frameWidth;
    private int frameHeight;

    public GLFisheyeView(Context context) {
        super(context);
    }

    public GLFisheyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFisheyeON(int mode) {
        fisheyeOn = true;
        this.mode = mode;
    }

    public void setFisheyeOFF() {
        fisheyeOn = false;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setImageParam(int window, int type, int centerX, int centerY, int radius) {
    }

    public void setYUVImage(int window, byte[] data, int width, int height, int format, int camType) {
        frameWidth = width;
        frameHeight = height;
    }

    public void onRenderCall() {
    }

    public void clean() {
        frameWidth = 0;
        frameHeight = 0;
    }

    public void clearsurface() {
    }

    public void onDestroy() {
    }
}
