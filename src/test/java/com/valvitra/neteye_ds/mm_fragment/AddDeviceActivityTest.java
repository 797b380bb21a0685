package com.valvitra.neteye_ds.mm_fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.DsActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.neteye_ds.V380DevCalvoTorActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valvitra.xm_sdk.ui.device.add.sn.view.DevCalvoTorActivity;
import com.xm.ui.widget.XTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import appserver.AppServer;
import testsupport.AppThreads;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera tab's "+": the add-device screen behind consent and the device-id permission, its
 * rows opening the add screens and the demo videos, and its LAN search's end reloading the
 * camera list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        XmLocalAccount.forget();
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(HttpUtils2.class, DsActivity.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(row).performClick();
    }

    @Test
    public void thePlusOpensTheAddScreenWhoseRowsOpenTheAddBySerialScreens() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        DsActivity main = Robolectric.buildActivity(DsActivity.class, launch).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_set_list)).performClick();
        idle();
        XTitleBar titleBar = main.findViewById(R.id.layoutTop);
        titleBar.rightButton.performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());

        AddDeviceActivity screen = Robolectric.buildActivity(AddDeviceActivity.class, add).setup().get();
        assertEquals(3, screen.deviceList.getAdapter().getItemCount());
        clickRow(screen.deviceList, 0);
        assertEquals(DevCalvoTorActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        clickRow(screen.v380List, 0);
        assertEquals(V380DevCalvoTorActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDemoRowPlaysItsVideoFromTheAppServer() throws Exception {
        AddDeviceActivity screen = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        clickRow(screen.deviceList, 1);
        Intent demo = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnvifVideoPlayerActivity.class.getName(), demo.getComponent().getClassName());
        assertEquals(AppServer.sharedBaseUrl() + "/video/WifiCamera/install.mp4", demo.getStringExtra("rtspUrl"));

        Robolectric.buildActivity(OnvifVideoPlayerActivity.class, demo).setup();
        AppThreads.await(StandardGSYVideoPlayer.class);
        idle();

        // The player reached the video: no play error, no login asked.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theEndOfTheLanSearchTellsTheCameraListToReload() throws Exception {
        AddDeviceActivity screen = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        screen.searchDialog = new SearchLanDeviceDialog(screen, new AddDeviceSearchCallback(screen));
        AddDeviceSearchCallback callback = new AddDeviceSearchCallback(screen);

        // A search still running leaves the list alone.
        callback.onSearchResult(1, "V380");
        Thread.sleep(200);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        callback.onSearchResult(0, "V380");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = 0; i < 40 && sent.isEmpty(); i++) {
            Thread.sleep(50);
            sent = shadowOf(app).getBroadcastIntents();
        }
        assertEquals("RefreshDeviceList", sent.get(0).getAction());
    }
}
