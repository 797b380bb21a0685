/*
 * Stand-in for the WebRTC engine (org.webrtc, a native library built for Android only, which no
 * JVM here can load). Not the engine: a plain SurfaceView that keeps what it is given and draws
 * no frames. The README names it.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private boolean initialized;
    private boolean mirror;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, Object rendererEvents) {
        initialized = true;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void release() {
        initialized = false;
    }
}
