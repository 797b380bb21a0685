package com.xm.activity.device.monitor.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.video.opengl.GLSurfaceView20;
import com.xm.activity.device.devset.ability.view.XMPellaNiaActivity;
import com.xm.ui.widget.BubbleSeekBar;
import com.xm.ui.widget.FisheyeMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import monitorui.MonitorModel;
import vr.view.VrGLView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/**
 * The XM demo live view, started as a host starts it (the extra devId): it plays the device into
 * its play window, zooms with its bar (the picture up to the threshold, the second sensor's
 * window from it on), switches the stream, and its window events close the fisheye menu.
 */
@RunWith(RobolectricTestRunner.class)
public class XMMonitorActivityTest {

    private static final String SN = "MONITOR0001";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        XmLocalAccount.withDevices(SN);
        idle();
    }

    private static XMMonitorActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMMonitorActivity.class);
        intent.putExtra("devId", SN);
        ActivityController<XMMonitorActivity> controller =
                Robolectric.buildActivity(XMMonitorActivity.class, intent).setup();
        // The play starts half a second after the screen shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return controller.get();
    }

    private static MonitorModel model(XMMonitorActivity activity) {
        return (MonitorModel) activity.presenter;
    }

    @Test
    public void theScreenPlaysTheDeviceInItsWindowAndSwitchesTheStream() {
        XMMonitorActivity activity = open();
        MonitorModel model = model(activity);

        assertEquals(SN, activity.titleBar_.titleText.getText().toString());
        // The play went to the SDK with the device, into a surface in the first play window.
        int handle = model.playView.mediaOptions.playHandle;
        assertNotEquals(0, handle);
        assertSame(activity.multiWinLayout.getPlayWindow(0), model.playView.surface.getParent());
        assertEquals(0, model.playView.mediaOptions.streamType);
        // The stand-in device sends no stream: the play failed and stands stopped.
        assertEquals(0, model.playView.status);

        activity.findViewById(R.id.btn_monitor_sensor1).performClick();
        idle();

        // The play was stopped and started again on the sub stream.
        assertEquals(1, model.playView.mediaOptions.streamType);
        assertNotEquals(0, model.playView.mediaOptions.playHandle);
        assertNotEquals(handle, model.playView.mediaOptions.playHandle);
    }

    @Test
    public void theZoomBarScalesThePictureUpToTheThresholdThenShowsTheSecondSensor() {
        XMMonitorActivity activity = open();
        MonitorModel model = model(activity);
        BubbleSeekBar bar = activity.seekBar_.getSeekBar();
        GLSurfaceView20 surface = (GLSurfaceView20) model.playView.surface;

        bar.setProgress(5);
        // 5 × 0.4 = 2: below the threshold of 5, the picture itself is scaled (2 + 1).
        assertEquals(0, model.zoomMode);
        assertEquals(3.0f, surface.scale, 0.001f);
        assertEquals(View.GONE, activity.extraSurface.getVisibility());
        // The bubble over the bar shows the bar's value.
        assertTrue(bar.bubbleHelper.showing);
        assertEquals("5", bar.bubbleHelper.marker.getMarker().getText().toString());

        bar.setProgress(13);
        // 5.2: the second sensor takes over; the picture keeps its scale.
        assertEquals(1, model.zoomMode);
        assertEquals(View.VISIBLE, activity.extraSurface.getVisibility());
        assertEquals(3.0f, surface.scale, 0.001f);

        bar.setProgress(20);
        // Further up: still the second sensor.
        assertEquals(1, model.zoomMode);
        assertEquals(View.VISIBLE, activity.extraSurface.getVisibility());

        bar.setProgress(3);
        // Back below the threshold: the first sensor's picture, scaled 1.2 + 1.
        assertEquals(0, model.zoomMode);
        assertEquals(View.GONE, activity.extraSurface.getVisibility());
        assertEquals(2.2f, surface.scale, 0.001f);
    }

    @Test
    public void theAbilitiesButtonOpensTheAbilitiesOfThisDevice() {
        XMMonitorActivity activity = open();

        activity.findViewById(R.id.btn_monitor_abilities).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XMPellaNiaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SN, next.getStringExtra("devId"));
    }

    @Test
    public void aSnapshotThatTheDeviceCannotTakeShowsNoPicture() {
        XMMonitorActivity activity = open();

        activity.findViewById(R.id.btn_monitor_capture).performClick();
        idle();

        // No frame comes from the device, so no file: nothing to preview.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void selectingAPlayWindowClosesAnOpenFisheyeMenu() {
        XMMonitorActivity activity = open();
        MonitorModel model = model(activity);
        FisheyeMenuView menu = new FisheyeMenuView(activity, new VrGLView(activity));
        model.playView.fisheyeMenu = menu;
        menu.showFish180Menu();
        menu.openButton180.performClick();
        assertEquals(View.VISIBLE, menu.layout180.getVisibility());

        activity.multiWinLayout.getPlayWindow(0).performClick();

        assertEquals(View.GONE, menu.layout180.getVisibility());
        assertEquals(View.VISIBLE, menu.openButton180.getVisibility());
    }

    @Test
    public void leavingTheScreenStopsThePlayAndReleasesItsSurface() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMMonitorActivity.class);
        intent.putExtra("devId", SN);
        ActivityController<XMMonitorActivity> controller =
                Robolectric.buildActivity(XMMonitorActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MonitorModel model = model(controller.get());
        View surface = model.playView.surface;

        controller.pause();
        assertEquals(0, model.playView.mediaOptions.playHandle);
        controller.stop().destroy();

        assertNull(model.playView.surface);
        assertNull(surface.getParent());
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void leavingBeforeThePlayStartsStartsNone() {
        ActivityController<XMMonitorActivity> controller = Robolectric.buildActivity(XMMonitorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XMMonitorActivity.class).putExtra("devId", SN)).setup();
        MonitorModel model = model(controller.get());

        // Left within the half second: the play it would have started stays unstarted.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, model.playView.mediaOptions.playHandle);

        // Back on the screen: the play starts again half a second later.
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotEquals(0, model.playView.mediaOptions.playHandle);
    }
}
