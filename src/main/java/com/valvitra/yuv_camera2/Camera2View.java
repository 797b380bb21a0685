/*
 * A TextureView that creates a camera proxy for its activity and, once given a preview size,
 * measures itself to that aspect ratio.
 */
package com.valvitra.yuv_camera2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import app.camera.CameraProxy;

public class Camera2View extends TextureView {
    public CameraProxy cameraProxy = null;
    public int ratioWidth = 0;
    public int ratioHeight = 0;

    public Camera2View(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // The context is cast to Activity, so the view must be inflated with an Activity context.
        cameraProxy = new CameraProxy((Activity)context);
    }

    /** Keeps width:height (the preview's, turned to the screen) from the next layout on. */
    public void setPreviewSize(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    public CameraProxy getCameraProxy() {
        return cameraProxy;
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no ratio set, the view takes the whole space offered.
        if (0 == ratioWidth || 0==ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Picks the largest size of the set ratio that fits. For example, 1080x1920 offered
            // with ratio 3:4 gives 1080 < 1440, so 1080x1440; integer division truncates.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }

}
