package app.camera;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.valvitra.videocapture.VideoListActivity;
import com.valvitra.yuv_camera2.YUVCamera2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.IOException;
import java.util.UUID;

import app.recorder.RecordManager;
import app.wechat.AppUtils;
import app.wechat.StoragePaths;
import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone-camera recorder: the camera's preview, the service's days from the app's server, and
 * the free trial's three segments of 30 s; paid service records 180 s segments without a limit.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String deviceId;
    private YUVCamera2Activity activity;
    private CameraFragment fragment;

    @Before
    public void setUp() throws IOException {
        AppServer.sharedBaseUrl();
        StoragePaths.videoDir = folder.getRoot().getPath();
        Application app = RuntimeEnvironment.getApplication();
        deviceId = "phone-" + UUID.randomUUID();
        AppUtils.setPreference(app, "Authorize", "YES");
        AppUtils.setPreference(app, "DeviceID", deviceId);
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x22, new Size(1920, 1080))
                .addOutputSize(0x22, new Size(1280, 960))
                .addOutputSize(0x22, new Size(640, 480))
                .build());
        shadowOf(manager).addCamera("0", back);
    }

    @After
    public void tearDown() {
        if (fragment != null) {
            fragment.isRecording = false;
        }
        RecordManager.stopRecording();
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(YUVCamera2Activity.class).setup().get();
        fragment = activity.cameraFragment;
        assertNotNull(fragment);
        // The service's days come from the server on the fetcher's thread.
        for (int i = 0; i < 250 && !fragment.ExpiryDay.getText().toString().contains("天"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void previewsTheBackCameraAtTheSizeNearestTheOneAskedFor() throws InterruptedException {
        open();
        SurfaceTexture texture = new SurfaceTexture(0);
        fragment.mSurfaceTextureListener.onSurfaceTextureAvailable(texture, 1080, 1920);
        assertEquals(new Size(1280, 960), fragment.cameraProxy.previewSize);
        assertEquals(90, fragment.cameraProxy.getOrientation());
        assertEquals(960, fragment.cameraView.ratioWidth);
        assertEquals(1280, fragment.cameraView.ratioHeight);
        for (int i = 0; i < 250 && fragment.cameraProxy.captureSession == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the preview session", fragment.cameraProxy.captureSession);
        activity.findViewById(R.id.tv_back_finish).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFreeTrialRecordsThreeSegmentsThenOffersTheVideos() throws InterruptedException {
        open();
        assertEquals(0, fragment.ExpiryDays);
        assertEquals(View.VISIBLE, fragment.LLayout_tips.getVisibility());

        fragment.loopButton.performClick();
        assertEquals("开始循环录像\n\n免费试用3段30秒的监控录像", ShadowToast.getTextOfLatestToast());
        assertEquals(1, fragment.segmentCount);
        assertNotNull(RecordManager.instance);
        assertFalse(fragment.loopButton.isEnabled());

        // After the third segment the loop asks for a fourth: refused.
        fragment.segmentCount = 3;
        fragment.startLoopRecording(30);
        assertNull(RecordManager.instance);
        assertFalse(fragment.isRecording);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("免费试用，已经录制 3 段 30 秒的监控视频", shadowOf(dialog).getMessage().toString());
        assertTrue(fragment.loopButton.isEnabled());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
    }

    @Test
    public void paidServiceRecordsLongSegmentsPastThree() throws IOException, InterruptedException {
        AppServer.sharedRecordPayment(deviceId, 30);
        open();
        assertTrue(fragment.ExpiryDays > 1);
        assertEquals(View.GONE, fragment.LLayout_tips.getVisibility());

        fragment.segmentCount = 3;
        fragment.loopButton.performClick();
        assertEquals("开始循环录像", ShadowToast.getTextOfLatestToast());
        assertNotNull(RecordManager.instance);
        // The loop's first second: the fourth segment of 180 s counts down.
        for (int i = 0; i < 150 && !((TextView) activity.findViewById(R.id.tvTimer)).getText().toString().contains("180"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertEquals("第 4 段视频 180 秒", ((TextView) activity.findViewById(R.id.tvTimer)).getText().toString());

        fragment.stopButton.performClick();
        assertFalse(fragment.isRecording);
        assertTrue(fragment.loopButton.isEnabled());
    }

    @Test
    public void aSingleRecordingStartsAndStopsByHand() throws InterruptedException {
        open();
        fragment.startButton.performClick();
        assertNotNull(RecordManager.instance);
        assertEquals(View.GONE, fragment.startButton.getVisibility());
        assertEquals(View.VISIBLE, fragment.stopButton.getVisibility());
        assertTrue(fragment.stopButton.isEnabled());
        fragment.stopButton.performClick();
        assertNull(RecordManager.instance);
    }

    @Test
    public void withoutTheDeviceIdTheServiceIsNotAskedAndTheTrialHolds() throws InterruptedException {
        AppUtils.setPreference(RuntimeEnvironment.getApplication(), "DeviceID", "");
        open();
        assertEquals(0, fragment.ExpiryDays);
        assertEquals(View.GONE, fragment.LLayout_tips.getVisibility());
        fragment.loopButton.performClick();
        assertEquals("开始循环录像\n\n免费试用3段30秒的监控录像", ShadowToast.getTextOfLatestToast());
    }
}
