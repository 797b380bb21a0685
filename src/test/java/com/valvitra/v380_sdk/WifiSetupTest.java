package com.valvitra.v380_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import v380device.V380CameraStandIn;
import com.valvitra.neteye_ds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wi-Fi set-up of a camera by SmartLink and in AP mode.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {

    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static String latestMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    @Test
    public void smartLinkSendsThePickedNetworkOnceAPasswordIsTyped() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ScanResult home = new ScanResult();
        home.SSID = "home";
        shadowOf(wifi).setScanResults(Arrays.asList(home));
        SmartLinkQuickWifiConfigActivity activity = Robolectric.buildActivity(SmartLinkQuickWifiConfigActivity.class).setup().get();
        activity.ssidText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.wifiListView.performItemClick(null, 0, 0);
        assertEquals("home", activity.ssidText.getText().toString());
        assertFalse(activity.nextButton.isEnabled());
        activity.passwordInput.setText("homepass");
        assertTrue(activity.nextButton.isEnabled());

        activity.nextButton.performClick();
        String sent = activity.getString(R.string.v380_wifi_config_sent);
        assertTrue(waitFor(() -> sent.equals(latestMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void smartLinkWithNoNetworkFails() throws Exception {
        SmartLinkQuickWifiConfigActivity activity = Robolectric.buildActivity(SmartLinkQuickWifiConfigActivity.class).setup().get();
        activity.passwordInput.setText("homepass");
        activity.nextButton.performClick();

        String failed = activity.getString(R.string.v380_wifi_config_failed);
        assertTrue(waitFor(() -> failed.equals(latestMessage())));
        assertFalse(activity.isRunning);
    }

    @Test
    public void smartLinkResultAfterLeavingTheScreenOpensNoDialog() throws Exception {
        ActivityController<SmartLinkQuickWifiConfigActivity> screen = Robolectric.buildActivity(SmartLinkQuickWifiConfigActivity.class).setup();
        SmartLinkQuickWifiConfigActivity activity = screen.get();
        activity.passwordInput.setText("homepass");
        activity.nextButton.performClick();
        screen.pause().stop().destroy();

        // the worker's result reaches the main thread after the screen is gone
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(activity.getString(R.string.v380_wifi_config_failed), latestMessage());
    }

    @Test
    public void smartLinkAsksToTurnWifiOnFirst() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        SmartLinkQuickWifiConfigActivity activity = Robolectric.buildActivity(SmartLinkQuickWifiConfigActivity.class).setup().get();
        activity.passwordInput.setText("homepass");
        activity.nextButton.performClick();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.v380_wifi_off), String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
        assertTrue(activity.progressDialog.isShowing());
    }

    @Test
    public void apModeLogsInToTheCameraAndSendsItTheNetwork() throws Exception {
        try (V380CameraStandIn device = new V380CameraStandIn(8800, 45678901, "admin", "campw")) {
            APConfigActivity activity = Robolectric.buildActivity(APConfigActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.etApDeviceId)).setText("45678901");
            ((EditText) activity.findViewById(R.id.etApDevicePassword)).setText("campw");
            ((EditText) activity.findViewById(R.id.etApSsid)).setText("home");
            assertFalse(activity.confirmButton.isEnabled());
            ((EditText) activity.findViewById(R.id.etApPassword)).setText("homepass");
            assertTrue(activity.confirmButton.isEnabled());
            activity.confirmButton.performClick();

            String sent = activity.getString(R.string.v380_wifi_config_sent);
            assertTrue(waitFor(() -> sent.equals(latestMessage())));
            assertEquals("home", device.wifiSsid);
            assertEquals("homepass", device.wifiPassword);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void apModeWithTheWrongCameraPasswordSendsNothing() throws Exception {
        try (V380CameraStandIn device = new V380CameraStandIn(8800, 45678901, "admin", "campw")) {
            APConfigActivity activity = Robolectric.buildActivity(APConfigActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.etApDeviceId)).setText("45678901");
            ((EditText) activity.findViewById(R.id.etApDevicePassword)).setText("nope");
            ((EditText) activity.findViewById(R.id.etApSsid)).setText("home");
            ((EditText) activity.findViewById(R.id.etApPassword)).setText("homepass");
            activity.confirmButton.performClick();

            String failed = activity.getString(R.string.v380_wifi_config_failed);
            assertTrue(waitFor(() -> failed.equals(latestMessage())));
            assertEquals(null, device.wifiSsid);
        }
    }
}
