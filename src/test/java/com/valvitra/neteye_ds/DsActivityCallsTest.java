package com.valvitra.neteye_ds;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valvitra.webrtc.webrtcmodule.WebRTCService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.fragment.WebRtcFragment;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import appserver.AppServer;
import testsupport.AppThreads;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calls tab and service as the main screen starts them: tab 0 is the calls tab, and the call
 * service starts in the foreground when the consent, the permissions and the standby switch allow.
 */
@RunWith(RobolectricTestRunner.class)
public class DsActivityCallsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        XmLocalAccount.forget();
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        AppUtils.setPreference(app, "DeviceID", "phone-" + System.nanoTime());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(HttpUtils2.class, DsActivity.class);
    }

    private DsActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        DsActivity activity = Robolectric.buildActivity(DsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    @Test
    public void tabZeroIsTheCallsTabAndTheCallServiceStarts() {
        AppUtils.setPreference(app, "StartedRtcService", "true");
        DsActivity activity = launch();

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f0");
        assertTrue(page instanceof WebRtcFragment);
        assertNotNull(((ImageView) page.getView().findViewById(R.id.iv_qrcode)).getDrawable());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WebRTCService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withTheStandbySwitchOffTheCallServiceStaysStopped() {
        AppUtils.setPreference(app, "StartedRtcService", "false");
        launch();

        assertEquals(WebRTCService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theStandbySwitchStartsTheCallServiceOnlyWithConsentAndThePermissions() {
        // A new user: consent agreed, no permission granted yet, so no device ID either
        shadowOf(app).denyPermissions(AppUtils.ALL_PERMISSIONS);
        AppUtils.setPreference(app, "DeviceID", "");
        AppUtils.setPreference(app, "StartedRtcService", "true");
        DsActivity activity = launch();
        CheckBox standby = activity.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.cb_start_webrtcservice);

        standby.performClick();
        standby.performClick();
        assertTrue(standby.isChecked());
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(AppUtils.ALL_PERMISSIONS);
        standby.performClick();
        standby.performClick();
        assertEquals(WebRTCService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
