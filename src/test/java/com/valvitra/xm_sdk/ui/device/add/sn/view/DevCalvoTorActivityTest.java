package com.valvitra.xm_sdk.ui.device.add.sn.view;

import android.os.Looper;

import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.device.DeviceInfo2;
import app.device.DeviceManager;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding an XM device by serial number, as the add-device screen's first row opens it, to the
 * local account the camera tab logged in to.
 */
@RunWith(RobolectricTestRunner.class)
public class DevCalvoTorActivityTest {

    @Before
    public void setUp() {
        XmLocalAccount.loginAfresh();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeviceTypedInIsAddedToTheAccount() {
        DevCalvoTorActivity activity = Robolectric.buildActivity(DevCalvoTorActivity.class).setup().get();
        activity.snInput.setText("SN0042");
        activity.nameInput.setText("Garage");
        activity.passwordInput.setText("pw1");

        activity.findViewById(R.id.devLoginBtn).performClick();
        idle();

        DeviceInfo2 added = DeviceManager.getInstance().getDevice("SN0042");
        assertEquals("Garage", added.name);
        assertEquals("admin", added.userName);
        assertEquals("pw1", added.password);
        assertEquals("添加设备成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeviceNeedsItsSerialNumber() {
        DevCalvoTorActivity activity = Robolectric.buildActivity(DevCalvoTorActivity.class).setup().get();

        activity.findViewById(R.id.devLoginBtn).performClick();
        idle();

        assertEquals("请输入设备序列号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(DeviceManager.getInstance().getDevice(""));
    }
}
