package com.video.opengl;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the XM SDK's GL play surface (its renderer is native and not rebuilt here): a
 * plain SurfaceView that draws no frame. setScale keeps the picture's zoom and scales the view
 * by it, as the renderer would scale the picture.
 */
public class GLSurfaceView20 extends SurfaceView {
    public float scale = 1.0f;

    public GLSurfaceView20(Context context) {
        super(context);
    }

    public void setScale(float scale) {
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }
}
