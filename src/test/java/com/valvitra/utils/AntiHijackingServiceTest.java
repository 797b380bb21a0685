package com.valvitra.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import app.wechat.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anti-hijack check that the main screen starts when it leaves the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiHijackingServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Another app's screen is on top now.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    private void startAndWait() {
        Robolectric.buildService(AntiHijackingService.class, new Intent()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    @Test
    public void afterConsentLeavingTheAppIsPointedOut() {
        AppUtils.setPreference(app, "Authorize", "YES");
        startAndWait();
        assertEquals("注意：NetEye DS已退出到后台运行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutConsentNothingIsRead() {
        startAndWait();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
