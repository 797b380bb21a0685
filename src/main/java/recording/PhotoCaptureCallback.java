package recording;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

import com.valvitra.videocapture.CameraController;

/**
 * After a still capture, shows the saved location, cancels the AF trigger, and resumes the
 * repeating preview.
 */
public final class PhotoCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final CameraController controller;

    public PhotoCaptureCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCaptureCompleted(final CameraCaptureSession cameraCaptureSession,
                                   final CaptureRequest captureRequest, final TotalCaptureResult totalCaptureResult) {
        // imageLocation is read when the toast text is built.
        CameraController.activity.runOnUiThread(new ToastTask("图片地址: " + controller.imageLocation));
        Log.d("CameraController", controller.imageLocation.toString());
        try {
            // The one-shot cancel capture clears the autofocus trigger before the repeating
            // preview request starts again.
            controller.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            controller.captureSession.capture(controller.previewRequestBuilder.build(), controller.captureCallback, controller.backgroundHandler);
            // State is reset before the repeating request so its callbacks start from AF inactive.
            controller.state = CameraMetadata.CONTROL_AF_STATE_INACTIVE;
            controller.captureSession.setRepeatingRequest(controller.previewRequest, controller.captureCallback, controller.backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
