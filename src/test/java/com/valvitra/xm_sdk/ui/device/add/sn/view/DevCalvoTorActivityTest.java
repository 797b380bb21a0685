package com.valvitra.xm_sdk.ui.device.add.sn.view;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.DsActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.neteye_ds.mm_fragment.AddDeviceActivity;
import com.xm.ui.widget.XTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.dbsync.SaveDeviceThread;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.wechat.AppUtils;
import appserver.AppServer;
import testsupport.AppThreads;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding an XM device by serial number, as the camera tab's "+" and the add-device screen's first
 * row open it, to the local account the camera tab logged in to, and to the tab's list.
 */
@RunWith(RobolectricTestRunner.class)
public class DevCalvoTorActivityTest {

    @Before
    public void setUp() throws Exception {
        XmLocalAccount.forget();
        AppServer.sharedBaseUrl();
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(SaveDeviceThread.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera tab's "+", the add-device screen's first row, then the serial number typed in and added. */
    private static DevCalvoTorActivity add(DsActivity main, String sn, String name, String password) {
        ((XTitleBar) main.findViewById(R.id.layoutTop)).rightButton.performClick();
        AddDeviceActivity screen = Robolectric.buildActivity(AddDeviceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = screen.deviceList;
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        DevCalvoTorActivity activity = Robolectric.buildActivity(DevCalvoTorActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        activity.snInput.setText(sn);
        activity.nameInput.setText(name);
        activity.passwordInput.setText(password);
        activity.findViewById(R.id.devLoginBtn).performClick();
        idle();
        return activity;
    }

    @Test
    public void twoDevicesAddedFromTheCameraTabAreInTheAccountAndListed() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        DsActivity main = Robolectric.buildActivity(DsActivity.class, launch).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_set_list)).performClick();
        idle();

        DevCalvoTorActivity first = add(main, "SN0042", "Garage", "pw1");
        assertEquals("添加设备成功", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isFinishing());
        add(main, "SN0043", "Porch", "pw2");

        DeviceInfo added = DeviceManager.getInstance().getDevice("SN0042");
        assertEquals("Garage", added.name);
        assertEquals("admin", added.userName);
        assertEquals("pw1", added.password);
        // The list, newest first.
        RecyclerView list = main.findViewById(R.id.listViewDevice);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getChildCount());
        assertEquals("Porch", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("Garage", ((TextView) list.getChildAt(1).findViewById(R.id.tv_device_name)).getText().toString());
        idle();
    }

    @Test
    public void aDeviceNeedsItsSerialNumber() {
        XmLocalAccount.loginAfresh();
        DevCalvoTorActivity activity = Robolectric.buildActivity(DevCalvoTorActivity.class).setup().get();

        activity.findViewById(R.id.devLoginBtn).performClick();
        idle();

        assertEquals("请输入设备序列号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(DeviceManager.getInstance().getDevice(""));
    }
}
