package app.capture;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import app.fragment.WebRtcFragment;
import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import appserver.AppServer;
import testsupport.AppThreads;
import util.ServerAddressHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The capture viewer, opened from the calls tab for this phone: it lists the phone's capture
 * images from the app server (the snapshots the phone reported), a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureImagesActivityTest {
    private Application app;
    private String deviceId;

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        deviceId = "phone" + System.nanoTime();
        AppUtils.setPreference(app, "Authorize", "YES");
        AppUtils.setPreference(app, "DeviceID", deviceId);
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(HttpUtils2.class, WebRtcFragment.class, CaptureImagesActivity.class);
    }

    /** The phone saves a camera and reports a snapshot of it, as the camera list does. */
    private byte[] reportSnapshot() throws Exception {
        HashMap<String, Object> camera = new HashMap<>();
        camera.put("Option", "SaveDevive");
        camera.put("devId", "cam-1");
        camera.put("devBrand", "XM");
        assertTrue(HttpUtils2.httpPost(app, ApiUrls.saveCameraDeviceInfoUrl, camera).contains("\"ReturnCode\":0"));
        File png = new File(app.getCacheDir(), "snapshot.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HashMap<String, Object> snapshot = new HashMap<>();
        snapshot.put("Option", "Snapshot");
        snapshot.put("devId", "cam-1");
        snapshot.put("devBrand", "XM");
        snapshot.put("file", png);
        assertTrue(HttpUtils2.httpPost(app, ApiUrls.saveCameraDeviceInfoUrl, snapshot).contains("\"ReturnCode\":0"));
        return java.nio.file.Files.readAllBytes(png.toPath());
    }

    /** Clicks the tab's "capture images" and opens what it starts. */
    private CaptureImagesActivity openFromTheTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebRtcFragment tab = new WebRtcFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.tv_capture_images).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureImagesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(deviceId, intent.getStringExtra("PeerDeviceID"));
        CaptureImagesActivity.loading = false;
        return Robolectric.buildActivity(CaptureImagesActivity.class, intent).setup().get();
    }

    private static void waitFor(CaptureImagesActivity activity) throws InterruptedException {
        for (int i = 0; i < 600 && CaptureImagesActivity.loading; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsThePhonesCaptureImagesFromTheServer() throws Exception {
        byte[] image = reportSnapshot();
        CaptureImagesActivity activity = openFromTheTab();
        waitFor(activity);

        assertEquals(1, activity.adapter.getItemCount());
        String url = activity.items.get(0).url;
        assertEquals("/ipcam_ftp/ipcam/" + deviceId + "_1.png", url);
        assertTrue(Arrays.equals(image, HttpUtils2.downloadBytes(ServerAddressHelper.buildUrl("https://media.example", url))));

        // A card's delete says the server keeps the images
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 480, 800);
        activity.recyclerView.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("7天"));
    }

    @Test
    public void aPhoneWithoutImagesIsToldSo() throws Exception {
        CaptureImagesActivity activity = openFromTheTab();
        waitFor(activity);

        assertEquals(0, activity.adapter.getItemCount());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("没有找到智能抓拍的图像", shadowOf(dialog).getMessage().toString());
    }
}
