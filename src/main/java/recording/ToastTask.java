package recording;

import android.widget.Toast;

import com.valvitra.videocapture.CameraController;

/**
 * Needs a thread with a Looper. It uses the static CameraController.activity as context.
 */
public final class ToastTask implements Runnable {
    public final String message;

    public ToastTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(CameraController.activity, message, Toast.LENGTH_SHORT).show();
    }
}
