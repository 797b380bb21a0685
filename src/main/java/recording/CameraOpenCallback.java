package recording;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.valvitra.videocapture.AutoRecordActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Once the camera opens, builds a preview request and asks for a session that holds only the
 * preview surface.
 */
public final class CameraOpenCallback extends CameraDevice.StateCallback {
    public final AutoRecordActivity activity;

    public CameraOpenCallback(AutoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        try {
            this.activity.mCameraDevice = camera;
            Size closestSize = this.activity.getMatchingSize();
            if (null == closestSize) closestSize = this.activity.mPreviewSize;
            SurfaceTexture surfaceTexture = this.activity.myTextureView.getSurfaceTexture();
            // The buffer size must be set before the Surface is created so the preview stream uses
            // the matched size.
            surfaceTexture.setDefaultBufferSize(closestSize.getWidth(), closestSize.getHeight());
            Surface previewSurface = new Surface(surfaceTexture);
            this.activity.mPreviewBuilder = this.activity.mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            this.activity.mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            this.activity.mPreviewBuilder.addTarget(previewSurface);
            // The session may only carry targets in this list, so any extra builder target must be
            // added here too.
            List<Surface> surfaces = Arrays.asList(previewSurface);
            this.activity.mCameraDevice.createCaptureSession(surfaces, this.activity.mSessionStateCallback, this.activity.mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.e("AutoRecordActivity", "摄像头被打开出错：" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        camera.close();
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        Log.e("AutoRecordActivity", "摄像头异常：error code = " + error);
        camera.close();
    }
}
