package com.valvitra.neteye_ds.mm_fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import app.dbsync.DeviceDatabase;
import app.dbsync.SnapshotUploadThread;
import appserver.AppServer;
import testsupport.AppThreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ONVIF player of the camera list: a stream it can't open asks for the camera's login and
 * plays again with it; the list is told to reload. A demo video (no camera) that fails is only
 * told.
 */
@RunWith(RobolectricTestRunner.class)
public class OnvifVideoPlayerActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(SnapshotUploadThread.class);
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStreamThatFailsAsksForTheLoginAndPlaysAgainWithIt() throws Exception {
        DeviceDatabase.saveDevice(app, "cam-onvif", "127.0.0.1", 1, "Door", "admin", "", "Onvif", "Onvif", "");
        // A closed port on this machine: the stream can't be reached.
        int closed;
        try (ServerSocket probe = new ServerSocket(0)) {
            closed = probe.getLocalPort();
        }
        String stream = "rtsp://127.0.0.1:" + closed + "/live";
        Intent intent = new Intent(app, OnvifVideoPlayerActivity.class)
                .putExtra("rtspUrl", stream).putExtra("MainStreamUri", stream)
                .putExtra("devId", "cam-onvif").putExtra("devBrand", "Onvif");
        OnvifVideoPlayerActivity player = Robolectric.buildActivity(OnvifVideoPlayerActivity.class, intent).setup().get();

        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login);
        ((EditText) login.findViewById(R.id.edit_account)).setText("operator");
        ((EditText) login.findViewById(R.id.edit_passwd)).setText("secret");
        login.findViewById(R.id.btn_ok).performClick();

        assertEquals("rtsp://operator:secret@127.0.0.1:" + closed + "/live", player.videoPlayer.url);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "RefreshDeviceList".equals(i.getAction())));
    }

    @Test
    public void aPasswordWithAnAtSignReachesTheStreamOnTheRetry() throws Exception {
        DeviceDatabase.saveDevice(app, "cam-onvif", "127.0.0.1", 1, "Door", "admin", "", "Onvif", "Onvif", "");
        try (ServerSocket stream = new ServerSocket(0)) {
            Intent intent = new Intent(app, OnvifVideoPlayerActivity.class).putExtra("rtspUrl", "rtsp://127.0.0.1:1/live")
                    .putExtra("MainStreamUri", "rtsp://127.0.0.1:" + stream.getLocalPort() + "/live")
                    .putExtra("devId", "cam-onvif").putExtra("devBrand", "Onvif");
            Robolectric.buildActivity(OnvifVideoPlayerActivity.class, intent).setup();
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog login = ShadowDialog.getLatestDialog();
            ((EditText) login.findViewById(R.id.edit_passwd)).setText("p@ss#1");
            login.findViewById(R.id.btn_ok).performClick();

            // The retry's address still names the stream's host and port.
            stream.setSoTimeout(5000);
            stream.accept().close();
        }
    }

    @Test
    public void aDemoVideoThatFailsAsksForNoLogin() throws Exception {
        int closed;
        try (ServerSocket probe = new ServerSocket(0)) {
            closed = probe.getLocalPort();
        }
        Intent intent = new Intent(app, OnvifVideoPlayerActivity.class)
                .putExtra("rtspUrl", "http://127.0.0.1:" + closed + "/video/WifiCamera/add.mp4");
        Robolectric.buildActivity(OnvifVideoPlayerActivity.class, intent).setup();

        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("播放错误"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
