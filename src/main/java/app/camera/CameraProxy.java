package app.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.util.Arrays;

/**
 * The phone camera through camera2, for CameraFragment: openCamera picks the preview size closest
 * to the one asked for, opens camera cameraId (0 back, 1 front) and runs a repeating request into
 * previewSurface (the Camera2View's texture) and an ImageReader of YUV_420_888 frames, which go to
 * imageAvailableListener (the recorder's frame input).
 */
public final class CameraProxy {
    private static final String TAG = "Camera2Proxy";
    /** The preview size asked for; previewSize holds it until a camera gives its own. */
    public static final int PREVIEW_WIDTH = 1280, PREVIEW_HEIGHT = 720;

    public final Activity activity;
    public final CameraManager cameraManager;
    public int cameraId = 0;
    public Size previewSize = new Size(PREVIEW_WIDTH, PREVIEW_HEIGHT);
    public volatile Surface previewSurface;
    public ImageReader.OnImageAvailableListener imageAvailableListener;

    public volatile CameraDevice cameraDevice;
    public volatile CameraCaptureSession captureSession;
    public ImageReader imageReader;
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    public CameraProxy(Activity activity) {
        this.activity = activity;
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    }

    /** Opens the camera; the view's size only breaks ties between sizes equally close. */
    @SuppressLint("MissingPermission")
    public void openCamera(int width, int height) {
        Log.i(TAG, "openCamera: " + cameraId + ", view " + width + " x " + height);
        startBackgroundThread();
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null) {
                previewSize = chooseSize(map.getOutputSizes(SurfaceTexture.class), PREVIEW_WIDTH, PREVIEW_HEIGHT);
            }
            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);
            cameraManager.openCamera(String.valueOf(cameraId), new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    Log.i(TAG, "camera opened: " + camera.getId());
                    cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.e(TAG, "camera error " + error);
                    camera.close();
                    cameraDevice = null;
                }
            }, backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "openCamera failed: " + e.getMessage());
        }
    }

    /** The supported size nearest in area to width x height (the first of equals). */
    public static Size chooseSize(Size[] sizes, int width, int height) {
        Size best = sizes[0];
        long wanted = (long) width * height;
        for (Size size : sizes) {
            long area = (long) size.getWidth() * size.getHeight();
            long bestArea = (long) best.getWidth() * best.getHeight();
            if (Math.abs(area - wanted) < Math.abs(bestArea - wanted)) {
                best = size;
            }
        }
        return best;
    }

    public void startPreview() {
        if (cameraDevice == null) {
            return;
        }
        if (previewSurface == null) {
            // The view hands its surface over right after openCamera: the session waits for it.
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    startPreview();
                }
            });
            return;
        }
        try {
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            builder.addTarget(previewSurface);
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            captureSession = session;
                            try {
                                session.setRepeatingRequest(builder.build(), null, backgroundHandler);
                            } catch (CameraAccessException | IllegalStateException e) {
                                Log.e(TAG, "preview failed: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            Log.e(TAG, "preview session not configured");
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "startPreview failed: " + e);
        }
    }

    /** The camera's sensor orientation in degrees (0, 90, 180, 270); 0 when it can't be read. */
    public int getOrientation() {
        try {
            Integer orientation = cameraManager.getCameraCharacteristics(String.valueOf(cameraId))
                    .get(CameraCharacteristics.SENSOR_ORIENTATION);
            return orientation == null ? 0 : orientation;
        } catch (CameraAccessException | RuntimeException e) {
            return 0;
        }
    }

    public void releaseCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    private void startBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }
}
