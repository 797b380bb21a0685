package com.valvitra.xm_sdk.ui.device.record.view;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.manager.AccountManager;
import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import device.ChannelStreamInfo;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.XmLocalAccount.NO_LISTENER;

/**
 * Playback, as the live view's playback button opens it (devId, chnId): the day's recordings are
 * looked for on the device; the stand-in devices have no storage card.
 */
@RunWith(RobolectricTestRunner.class)
public class DevRecordActivityTest {

    @Before
    public void setUp() {
        XmLocalAccount.loginAfresh();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DevRecordActivity start(String devId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevRecordActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("chnId", 0);
        DevRecordActivity activity = Robolectric.buildActivity(DevRecordActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void aCameraOfTheAccountHasNoRecordingsThatDay() {
        ChannelStreamInfo info = new ChannelStreamInfo();
        BinaryCodec.encodeString("PB0001", info.serialNumber);
        DeviceInfo device = new DeviceInfo();
        device.loadFromKeyBundle(info);
        AccountManager.getInstance().addDevice(device, NO_LISTENER);
        idle();

        DevRecordActivity activity = start("PB0001");

        assertEquals("这一天没有录像", activity.stateText.getText().toString());
        assertEquals(144, activity.timeAxisView.getAdapter().getItemCount());
        assertTrue(DeviceManager.getInstance().recordMinuteMap.isEmpty());
    }

    @Test
    public void aCameraThatCannotBeReachedFailsTheSearch() {
        DevRecordActivity activity = start("PB0404");

        assertEquals("查找录像失败：-11307", activity.stateText.getText().toString());
    }
}
