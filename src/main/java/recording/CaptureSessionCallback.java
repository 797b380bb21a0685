package recording;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import com.valvitra.videocapture.AutoRecordActivity;

/**
 * Starts the repeating preview once the session is ready.
 */
public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final AutoRecordActivity activity;

    public CaptureSessionCallback(AutoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        // Stored first so other code can stop or reuse the session. If configuration fails, the
        // field is left unchanged.
        this.activity.mPreviewSession = session;
        try {
            // requestBuilder must already hold the preview target set in onOpened.
            this.activity.mPreviewSession.setRepeatingRequest(this.activity.mPreviewBuilder.build(), this.activity.mSessionCaptureCallback, this.activity.mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
    }
}
