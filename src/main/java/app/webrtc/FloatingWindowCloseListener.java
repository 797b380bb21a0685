package app.webrtc;

import android.util.Log;
import android.view.ViewManager;

import app.peer.FloatingWindow;

import com.valvitra.webrtc.webrtcmodule.WebRTCService;

public final class FloatingWindowCloseListener implements android.view.View.OnClickListener {
    public final WebRTCService service;

    public FloatingWindowCloseListener(WebRTCService service) {
        this.service = service;
    }

    @Override
    public final void onClick(android.view.View view) {
        Log.i("WebRTCService", "\u60ac\u6d6e\u7a97\u5173\u95ed");

        WebRTCService webrtcService = this.service;
        // Camera and room are reset before the view is removed.
        webrtcService.resetCameraAndRoom();

        // floatingWindow is dereferenced without a null check, so it must be set.
        FloatingWindow floatingWindow = webrtcService.floatingWindow;
        ViewManager windowManager = floatingWindow.windowManager;
        // The view is removed only when both the window manager and the view exist.
        if (windowManager != null) {
            android.view.View floatView = floatingWindow.floatView;
            if (floatView != null) {
                windowManager.removeView(floatView);
            }
        }
    }
}
