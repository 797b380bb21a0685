package com.valvitra.xm_sdk.ui.device.add.share.view;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device.DeviceManager;
import http.ApiManager;
import http.HttpResult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The devices other accounts share with this one (the device list's title bar): the XM cloud's
 * list, shown by serial; none when the cloud can't be asked.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDevListActivityTest {

    @Before
    public void setUp() {
        ApiManager.instance = null;
        DeviceManager.instance = null;
    }

    @Test
    public void theCloudsListIsShownBySerialAndNothingWithoutIt() {
        ShareDevListActivity activity = Robolectric.buildActivity(ShareDevListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No XM cloud account is signed in: the request fails at once and nothing is listed.
        assertEquals(0, activity.adapter.getCount());

        ApiManager.instance.notifyCallbacks(new HttpResult(true,
                "[{\"serialNumber\":\"SN4001\"},{\"serialNumber\":\"SN4002\"}]", 5));

        assertEquals(2, activity.adapter.getCount());
        assertEquals("SN4002", activity.adapter.getItem(1));
    }
}
