package com.valvitra.xm_sdk.ui.device.add.quick.view;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import app.device.DeviceManager;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick connect: the phone's Wi-Fi looked up (off the main thread, RxJava), a 5 GHz network
 * refused, and the device typed in added to the local account.
 */
@RunWith(RobolectricTestRunner.class)
public class DevQuickConnectActivityTest {

    @Before
    public void setUp() {
        XmLocalAccount.loginAfresh();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone is on Wi-Fi ssid, seen by the last scan at frequency (MHz); null: on none. */
    private static void onWifi(String ssid, int frequency) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID("\"" + ssid + "\"");
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            result.frequency = frequency;
            shadowOf(wifi).setScanResults(Arrays.asList(result));
        }
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Starts the screen and waits for its Wi-Fi look-up to answer. */
    private static DevQuickConnectActivity start() throws InterruptedException {
        DevQuickConnectActivity activity = Robolectric.buildActivity(DevQuickConnectActivity.class)
                .setup().get();
        for (int i = 0; i < 200 && activity.presenter.disposable != null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNull("the look-up answered", activity.presenter.disposable);
        return activity;
    }

    @Test
    public void aDeviceTypedInIsAddedOnceThePhonesWifiIsFound() throws Exception {
        onWifi("HomeNet", 2437);
        DevQuickConnectActivity activity = start();
        assertEquals("HomeNet", activity.wifiNameView.getText().toString());
        assertTrue(activity.addButton.isEnabled());

        activity.snInput.setText("QUICK0001");
        activity.passwordInput.setText("pw");
        activity.addButton.performClick();
        idle();

        assertNotNull(DeviceManager.getInstance().getDevice("QUICK0001"));
        assertEquals(activity.getString(R.string.add_s), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceWithoutSerialNumberIsRefusedWithTheAccountsError() throws Exception {
        onWifi("HomeNet", 2437);
        DevQuickConnectActivity activity = start();
        activity.takeOverButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.add_f) + ":-99999", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFiveGigahertzNetworkOrNoneLeavesNothingToAdd() throws Exception {
        onWifi("FastNet", 5180);
        DevQuickConnectActivity activity = start();
        assertEquals(FunSDK.TS("Frequency_support"), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.addButton.isEnabled());
        assertEquals("", activity.wifiNameView.getText().toString());

        onWifi(null, 0);
        DevQuickConnectActivity none = start();
        assertEquals(FunSDK.TS("Network_Error"), ShadowToast.getTextOfLatestToast());
        assertFalse(none.takeOverButton.isEnabled());
    }
}
