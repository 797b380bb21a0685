package com.valvitra.neteye_ds;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valvitra.gromore.MediationSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import ads.TtAdManagerHolder;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import appserver.AppServer;
import testsupport.AppThreads;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's ads (DsActivity.onResume): after consent, the first resume starts the ad SDK,
 * a later one at least five minutes on shows a splash ad, at most three per screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DsActivityAdsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        XmLocalAccount.forget();
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
        // The holder's flags are per process; each test starts as a fresh process would.
        TtAdManagerHolder.initialized = false;
        TtAdManagerHolder.started = false;
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(HttpUtils2.class, DsActivity.class);
    }

    private ActivityController<DsActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<DsActivity> controller = Robolectric.buildActivity(DsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Whether the screen started the splash-ad screen since the last look. */
    private static boolean splashStarted(DsActivity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (MediationSplashActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Back to the screen, the given time after the last ad (the screen reads the real clock). */
    private static void resumeAfter(ActivityController<DsActivity> controller, Duration sinceLastAd) {
        controller.get().lastAdShowTime = System.currentTimeMillis() - sinceLastAd.toMillis();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstResumeStartsTheSdkAndLaterOnesShowASplashFiveMinutesApartThreeAtMost() {
        AppUtils.setPreference(app, "Authorize", "YES");
        ActivityController<DsActivity> controller = launch();
        DsActivity activity = controller.get();
        assertTrue(TtAdManagerHolder.initialized);
        assertTrue(TtAdManagerHolder.started);
        assertEquals(1, activity.adShowCount);
        assertFalse(splashStarted(activity));

        // Back within five minutes: no ad.
        resumeAfter(controller, Duration.ofMinutes(4));
        assertEquals(1, activity.adShowCount);
        assertFalse(splashStarted(activity));

        // Five minutes after the last one: a splash ad, and the time is taken again.
        long before = System.currentTimeMillis();
        resumeAfter(controller, Duration.ofMinutes(5).plusSeconds(1));
        assertEquals(2, activity.adShowCount);
        assertTrue(activity.lastAdShowTime >= before);
        assertTrue(splashStarted(activity));

        resumeAfter(controller, Duration.ofMinutes(6));
        assertEquals(3, activity.adShowCount);
        assertTrue(splashStarted(activity));

        // Three is the most one screen shows.
        resumeAfter(controller, Duration.ofMinutes(6));
        assertEquals(3, activity.adShowCount);
        assertFalse(splashStarted(activity));
    }

    @Test
    public void noAdBeforeConsentAndNoneOnVivo() {
        DsActivity before = launch().get();
        assertEquals(0, before.adShowCount);
        assertFalse(TtAdManagerHolder.initialized);

        AppUtils.setPreference(app, "Authorize", "YES");
        ShadowBuild.setManufacturer("vivo");
        DsActivity onVivo = launch().get();
        // The slot is used, but the SDK is neither set up nor started.
        assertEquals(1, onVivo.adShowCount);
        assertFalse(TtAdManagerHolder.initialized);
        assertFalse(TtAdManagerHolder.started);
        assertFalse(splashStarted(onVivo));
    }
}
