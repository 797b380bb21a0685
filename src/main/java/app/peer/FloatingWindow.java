package app.peer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.webrtc.FloatingWindowCloseListener;
import app.webrtc.ReturnToAppListener;

import com.valvitra.neteye_ds.R;
import com.valvitra.webrtc.webrtcmodule.WebRTCService;

/**
 * The small window that WebRTCService shows over other apps while a peer watches this phone:
 * a tip, "back to the app" and "close" (which hangs up).
 */
public final class FloatingWindow {
    public final WebRTCService service;
    public WindowManager windowManager;
    public View floatView;

    public FloatingWindow(WebRTCService service) {
        this.service = service;
    }

    /** Shows the window, unless it is shown; without the overlay permission nothing is shown. */
    public void show(String tips) {
        if ((floatView != null && floatView.getParent() != null) || !Settings.canDrawOverlays(service)) {
            return;
        }
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        floatView = LayoutInflater.from(service).inflate(R.layout.rtc_floating_window, null);
        ((TextView) floatView.findViewById(R.id.tv_tips)).setText(tips);
        floatView.findViewById(R.id.back_floating_view).setOnClickListener(new ReturnToAppListener(service));
        floatView.findViewById(R.id.close_floating_view).setOnClickListener(new FloatingWindowCloseListener(service));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(floatView, params);
    }

    /** Takes the window away, if it is shown. */
    public void hide() {
        if (windowManager != null && floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
    }
}
