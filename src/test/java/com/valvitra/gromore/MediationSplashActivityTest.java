package com.valvitra.gromore;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash-ad screen: it asks for a splash ad for its slot and, with no ad to show (the ad
 * SDK here never fills), ends through its load listener's failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationSplashActivityTest {

    @Test
    public void splashWithNoAdEndsTheScreen() {
        ActivityController<MediationSplashActivity> controller =
                Robolectric.buildActivity(MediationSplashActivity.class).setup();
        MediationSplashActivity activity = controller.get();
        assertNotNull(activity.splashContainer);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNull(activity.mediationSplashAd);
        // With no ad, onDestroy has nothing to release.
        controller.pause().stop().destroy();
    }
}
