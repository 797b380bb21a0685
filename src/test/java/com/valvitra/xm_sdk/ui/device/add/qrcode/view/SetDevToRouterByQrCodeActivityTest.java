package com.valvitra.xm_sdk.ui.device.add.qrcode.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.URLEncoder;
import java.util.Arrays;

import app.device.DeviceManager;
import app.network.ConfigManager;
import app.solnevex.RouterSetupListener;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting a device to the router by QR code, as the add-device screen opens it: the code holds
 * the phone's Wi-Fi and the password typed in, the pairing server is asked which device joined,
 * and a device it names is added and opened in the live view.
 */
@RunWith(RobolectricTestRunner.class)
public class SetDevToRouterByQrCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        ConfigManager.instance = null;
        XmLocalAccount.loginAfresh();

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"Home\"");
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Arrays.asList(home));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0A01A8C0; // 192.168.1.10
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // The code's unset modules are transparent: white on a screen.
            pixels[i] = pixels[i] == 0xFF000000 ? pixels[i] : 0xFFFFFFFF;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void theCodeHoldsTheWifiAndTheTypedPasswordAndTheDeviceThatJoinsIsAdded() throws Exception {
        SetDevToRouterByQrCodeActivity activity =
                Robolectric.buildActivity(SetDevToRouterByQrCodeActivity.class).setup().get();
        assertEquals("Home", activity.ssidInput.getText().toString());
        activity.passwordInput.setText("my-pass");

        activity.findViewById(R.id.btn_wifi_qr_code).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_show_qr_code).getVisibility());
        String code = decode(((BitmapDrawable) activity.qrCodeImage.getDrawable()).getBitmap());
        assertTrue(code, code.startsWith("S:Home\nP:my-pass\nE:1\n"));
        assertTrue(code, code.endsWith("\nI:192.168.1.10"));
        // The pairing server is asked which device joined with this pairing's id (the answer of a
        // server that can't be reached comes later, and only asks again).
        ConfigManager pairing = ConfigManager.getInstance();
        assertNotNull(pairing.uuid);
        assertTrue(pairing.listener instanceof RouterSetupListener);

        // Its answer names the device: it is added and opened.
        pairing.handleResponse(URLEncoder.encode("{\"ret\":200,\"serialNumber\":\"SN0077\"}", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(DeviceManager.getInstance().getDevice("SN0077"));
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(MMKJ_DevMonitorActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("SN0077", live.getStringExtra("devId"));
        assertTrue(activity.isFinishing());
    }
}
