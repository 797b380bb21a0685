package com.valvitra.mm_neteye;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Parcel;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.capture.CaptureImagesActivity;
import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import appserver.AppServer;
import testsupport.AppThreads;
import util.ServerAddressHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older AI camera (after its permissions): on start it checks the phone's account with the
 * app's server; a frame that differs from the one before is saved and handed to UploadService,
 * which posts it to the server and hands the answer back. The account's upload data is paid
 * data, granted here only by the test's own call: with it the pictures are kept and a peer's
 * capture viewer that knows the camera's ID and password lists them; without it the server's
 * answer stops the uploads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowNv21YuvImage.class)
public class AICameraActivityTest {
    private Application app;
    private String account;

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        account = "DS" + System.nanoTime();
        AppUtils.setPreference(app, "Authorize", "YES");
        AppUtils.setPreference(app, "DeviceID", account);
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(AICameraActivity.class, UploadService.class, CaptureImagesActivity.class, HttpUtils2.class);
    }

    /** Starts the screen, waits for the account check's answer, and lets the surface come up. */
    private AICameraActivity start() throws Exception {
        AICameraActivity activity = Robolectric.buildActivity(AICameraActivity.class).setup().get();
        TextView remain = activity.findViewById(R.id.tv_remain_data);
        for (int i = 0; i < 200 && remain.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SurfaceView surface = activity.findViewById(R.id.surfaceview);
        activity.surfaceCreated(surface.getHolder());
        return activity;
    }

    /** An NV21 frame of the camera's preview size: the left half dark, or (inverted) the right half. */
    private static byte[] frame(Camera camera, boolean inverted) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] data = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(data, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                data[y * size.width + x] = (byte) ((x < size.width / 2) != inverted ? 20 : 230);
            }
        }
        return data;
    }

    /** The camera hands the screen a frame; waits until the screen has handled it. */
    private static void show(AICameraActivity activity, Camera camera, byte[] frame) throws InterruptedException {
        shadowOf(camera).invokePreviewCallback(frame);
        for (int i = 0; i < 300 && ReflectionHelpers.<Boolean>getField(activity, "isProcessingFrame"); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * The camera shows a scene, then the scene changes twice: two alarm pictures, each handed to
     * the upload service, which the host runs; waits until the screen shows the text expected.
     */
    private static void twoAlarms(AICameraActivity activity, String expected) throws Exception {
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        show(activity, camera, frame(camera, false));
        for (int alarm = 1; alarm <= 2; alarm++) {
            show(activity, camera, frame(camera, alarm == 1));
            Intent upload = shadowOf(activity).getNextStartedService();
            assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
            // the host hands the service a copy of the intent, made when it was started
            Parcel parcel = Parcel.obtain();
            upload.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Robolectric.buildService(UploadService.class, Intent.CREATOR.createFromParcel(parcel)).create().startCommand(0, alarm);
            parcel.recycle();
        }
        TextView shown = activity.findViewById(expected.contains("张") ? R.id.tv_uploads : R.id.tv_status);
        for (int i = 0; i < 300 && !shown.getText().toString().contains(expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void grantingThePromptOpensTheCamera() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AICameraActivity activity = Robolectric.buildActivity(AICameraActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // the surface comes up
        SurfaceView surface = activity.findViewById(R.id.surfaceview);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertNotNull(ReflectionHelpers.getField(activity, "camera"));
    }

    @Test
    public void paidUploadsReachThePeersCaptureViewer() throws Exception {
        AppServer.sharedGrantAiCameraData(account, 5);
        AICameraActivity activity = start();
        twoAlarms(activity, "已上传 2 张");
        assertTrue(activity.TV_Uploads.getText().toString().contains("已上传 2 张报警图片"));
        assertFalse(activity.TV_Status.getVisibility() == View.VISIBLE);

        // Another phone opens the viewer with the camera's ID and password
        AppUtils.setPreference(app, "DeviceID", "peer" + System.nanoTime());
        Intent viewer = new Intent(app, CaptureImagesActivity.class)
                .putExtra("PeerDeviceID", account)
                .putExtra("PeerPwd", account.substring(0, 6))
                .putExtra("PeerMobileFacturer", "robolectric");
        CaptureImagesActivity.loading = false;
        CaptureImagesActivity peer = Robolectric.buildActivity(CaptureImagesActivity.class, viewer).setup().get();
        for (int i = 0; i < 600 && CaptureImagesActivity.loading; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, peer.adapter.getItemCount());
        String url = peer.items.get(0).url;
        assertTrue(url, url.startsWith("/base64_aicam_upload/" + account.substring(0, 3) + "/" + account + "/" + account + "/"));
        assertTrue(peer.items.get(0).content.startsWith("变化度："));
        assertTrue(HttpUtils2.downloadBytes(ServerAddressHelper.buildUrl("https://media.example", url)).length > 0);
    }

    @Test
    public void withoutPaidDataTheServersAnswerStopsTheUploads() throws Exception {
        AICameraActivity activity = start();
        assertEquals("0.00 M Byte", ((TextView) activity.findViewById(R.id.tv_remain_data)).getText().toString());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getTextOfLatestToast().contains("无监控流量"));

        twoAlarms(activity, "无监控流量不能上传");
        assertEquals(View.VISIBLE, activity.TV_Status.getVisibility());

        Camera camera = ReflectionHelpers.getField(activity, "camera");
        show(activity, camera, frame(camera, true));
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void switchingWithoutThePermissionsKeepsTheScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AICameraActivity activity = Robolectric.buildActivity(AICameraActivity.class).setup().get();

        activity.findViewById(R.id.img_btn_change_camera).performClick();

        assertNull(ReflectionHelpers.getField(activity, "camera"));
    }

    @Test
    public void aChangedSceneLeavesTheScreenFreeWhileItIsHandled() throws Exception {
        AICameraActivity activity = start();
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        show(activity, camera, frame(camera, false));

        long started = System.nanoTime();
        shadowOf(camera).invokePreviewCallback(frame(camera, true));
        // an alarm's frame is handled for 0.9 s
        assertTrue((System.nanoTime() - started) / 1_000_000 < 500);
    }

    @Test
    public void aPictureTheServerRefusesIsKept() throws Exception {
        File picture = new File(app.getCacheDir(), "alarm.jpg");
        assertTrue(picture.createNewFile()); // an empty picture, which the server refuses (HTTP 400)
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", account);
        params.put("pwd", "x");
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture.getPath());
        assertEquals("NetWork_Error", UploadService.OkHttpPost_Images(ApiUrls.uploadAiImageUrl, params, pictures));
        assertTrue(picture.exists());
    }
}
