package com.manager.device.idr;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The low-power device service, started as the host starts it, with a device serial ("sn") and
 * an operation (500 add, 501 remove): it keeps each added device in its queue until the device is
 * removed or its 15 rounds have passed, and ends itself when the queue is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class IDRSleepServiceTest {
    ServiceController<IDRSleepService> controller;

    IDRSleepService start(String sn, int operation) {
        if (controller == null) controller = Robolectric.buildService(IDRSleepService.class).create();
        controller.withIntent(new Intent().putExtra("sn", sn).putExtra("operation", operation)).startCommand(0, 1);
        return controller.get();
    }

    @After
    public void end() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void aRemovedDeviceLeavesTheQueueAndTheEmptyQueueEndsTheService() {
        IDRSleepService service = start("dev-1", 500);
        start("dev-2", 500);
        assertEquals(2, service.idrManager.sessions.size());

        start("dev-1", 501);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service).isStoppedBySelf());

        start("dev-2", 501);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.idrManager.sessions.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aDeviceAddedAgainStaysItsFifteenRoundsFromThen() {
        IDRSleepService service = start("dev-1", 500);
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        start("dev-1", 500);
        assertEquals(15, service.idrManager.sessions.get("dev-1").count);

        shadowOf(Looper.getMainLooper()).idleFor(13, TimeUnit.SECONDS);
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(service.idrManager.sessions.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
