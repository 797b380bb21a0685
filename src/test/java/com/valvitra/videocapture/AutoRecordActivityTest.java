package com.valvitra.videocapture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;

import app.wechat.StoragePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The timed recorder: the back camera opens once the preview's texture is there; Start records a
 * segment of RECORD_TIME seconds into the video folder, and when the recorder reports the time is
 * up the segment is closed and the next one starts; Finish stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoRecordActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        StoragePaths.videoDir = folder.getRoot().getPath();
        AutoRecordActivity.count = 0;
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT));
        shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK));
    }

    /** The camera HAL's formats that the map is built from: JPEG's blobs, the preview's own. */
    private static final int HAL_BLOB = 0x21, HAL_IMPLEMENTATION_DEFINED = 0x22;

    private static CameraCharacteristics camera(int facing) {
        return camera(facing, new Size(480, 320));
    }

    private static CameraCharacteristics camera(int facing, Size smallJpeg) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(HAL_BLOB, new Size(1440, 960))
                .addOutputSize(HAL_BLOB, smallJpeg)
                .addOutputSize(HAL_IMPLEMENTATION_DEFINED, new Size(960, 640))
                .addOutputSize(HAL_IMPLEMENTATION_DEFINED, new Size(480, 320))
                .build());
        return characteristics;
    }

    /** The screen, once its preview's texture is there and the camera previews into it. */
    private static AutoRecordActivity previewing() throws InterruptedException {
        AutoRecordActivity activity = Robolectric.buildActivity(AutoRecordActivity.class).setup().get();
        SurfaceTexture texture = new SurfaceTexture(0);
        activity.myTextureView.setSurfaceTexture(texture);
        activity.myTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 480, 320);
        for (int i = 0; i < 250 && activity.mPreviewSession == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the preview session", activity.mPreviewSession);
        return activity;
    }

    @Test
    public void recordsSegmentsWithTheBackCamera() throws InterruptedException {
        AutoRecordActivity activity = previewing();
        assertEquals("0", activity.mCameraId);
        assertNotNull(activity.mPreviewSize);

        activity.start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaRecorder recorder = shadowOf(activity.mMediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().startsWith(StoragePaths.videoDir + "/"));
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().endsWith("_1.mp4"));
        assertEquals(activity.RECORD_TIME * 1000, recorder.getMaxDuration());
        assertEquals(activity.mPreviewSize.getWidth(), recorder.getVideoWidth());
        assertEquals(View.GONE, activity.start.getVisibility());

        // The recorder reports the segment's time up (twice, as it may): one next segment.
        recorder.getInfoListener().onInfo(activity.mMediaRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        recorder.getInfoListener().onInfo(activity.mMediaRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().endsWith("_3.mp4"));
        assertEquals(3, AutoRecordActivity.count);

        activity.finish.performClick();
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
        assertEquals(View.VISIBLE, activity.start.getVisibility());
    }

    /** A back camera with no JPEG size near the screen's width (320 px) previews and records at its preview size. */
    @Test
    public void recordsWithACameraWithoutAJpegSizeNearTheScreenWidth() throws InterruptedException {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).removeCamera("0");
        shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, new Size(1200, 800)));
        AutoRecordActivity activity = previewing();
        activity.start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(activity.mMediaRecorder).getState());
        assertEquals(activity.mPreviewSize.getWidth(), shadowOf(activity.mMediaRecorder).getVideoWidth());
    }
}
