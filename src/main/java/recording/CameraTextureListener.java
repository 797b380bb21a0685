package recording;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;

import com.valvitra.videocapture.AutoRecordActivity;

import java.util.Arrays;
import java.util.Collections;

/**
 * Picks a camera and preview size once the texture exists, then opens the camera on the background
 * handler.
 */
public final class CameraTextureListener implements TextureView.SurfaceTextureListener {
    public final AutoRecordActivity activity;

    public CameraTextureListener(AutoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The camera service is looked up again below into a local variable, and both must resolve
        // to the same manager.
        this.activity.mCameraManager = (CameraManager) this.activity.getSystemService(Context.CAMERA_SERVICE);
        if (this.activity.mCameraManager == null) {
            Log.e("AutoRecordActivity", "selectCamera: CameraManager is null");
        }
        try {
            String[] cameraIdList = this.activity.mCameraManager.getCameraIdList();
            if (cameraIdList.length == 0) {
                Log.e("AutoRecordActivity", "selectCamera: cameraIdList length is 0");
            }
            // No break, so the last camera whose LENS_FACING is 1 (back) wins. With none, cameraId
            // keeps its earlier value.
            for (String cameraId : cameraIdList) {
                CameraCharacteristics characteristics = this.activity.mCameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing.intValue() == CameraCharacteristics.LENS_FACING_BACK) {
                    this.activity.mCameraId = cameraId;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // If the view is not yet available, the camera is never opened and only an error is
        // logged.
        if (this.activity.myTextureView.isAvailable()) {
            int viewWidth = this.activity.myTextureView.getWidth();
            int viewHeight = this.activity.myTextureView.getHeight();
            CameraManager cameraManager = (CameraManager) this.activity.getSystemService(Context.CAMERA_SERVICE);
            try {
                String[] cameraIdList = cameraManager.getCameraIdList();
                int i = 0;
                int length = cameraIdList.length;
                // Scans the ids in order and stops at the first camera that is not front-facing
                // (LENS_FACING 0) and has a stream map. A camera with null facing counts as not
                // front-facing.
                while (true) {
                    if (i < length) {
                        String cameraId = cameraIdList[i];
                        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                        if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        } else {
                            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                            if (map != null) {
                                // Largest output size for format 256, by the area comparator. Used
                                // as the upper bound for the choice below.
                                Size largestSize = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new AutoRecordActivity.AreaComparator());
                                Point screenSize = new Point();
                                this.activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
                                int screenWidth = screenSize.x;
                                int screenHeight = screenSize.y;
                                DisplayMetrics dm = new DisplayMetrics();
                                this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                                Log.d("AutoRecordActivity", "widthPixels: " + dm.widthPixels + "____heightPixels:" + dm.heightPixels);
                                // The view and screen sizes are both passed height before width.
                                // Keep the two pairs in the same order.
                                this.activity.mPreviewSize = AutoRecordActivity.chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), viewHeight, viewWidth, screenHeight, screenWidth, largestSize);
                                Log.i("AutoRecordActivity", "选中录像尺寸：widthPixels x  heightPixels : " + this.activity.mPreviewSize.getWidth() + " x " + this.activity.mPreviewSize.getHeight());
                                break;
                            }
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            } catch (CameraAccessException e) {
            }
            try {
                // Results arrive on deviceStateCallback, on the background thread.
                this.activity.mCameraManager.openCamera(this.activity.mCameraId, this.activity.mStateCallback, this.activity.mBackgroundHandler);
                return;
            } catch (CameraAccessException e) {
                e.printStackTrace();
                return;
            }
        }
        Log.e("AutoRecordActivity", "mTextureView 不可用");
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.i("AutoRecordActivity", "纹理尺寸变化");
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.e("AutoRecordActivity", "纹理被销毁");
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
