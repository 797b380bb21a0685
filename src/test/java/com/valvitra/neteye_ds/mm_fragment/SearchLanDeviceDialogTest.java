package com.valvitra.neteye_ds.mm_fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.DsActivity;
import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import account.manager.AccountManager;
import account.manager.LocalAccountManager;
import app.dbsync.DeviceDatabase;
import app.device.DeviceManager;
import app.wechat.AppUtils;
import appserver.AppServer;
import onvifdevice.OnvifCameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera tab's LAN search: the search tips, consent and permission, the Wi-Fi check, the
 * confirm, then the search on the Wi-Fi network's broadcast address (here loopback) and the
 * cameras that answer (a V380 camera's scan reply, the ONVIF stand-in) saved in MM_Device and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLanDeviceDialogTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AccountManager.instance = null;
        LocalAccountManager.instance = null;
        DeviceManager.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DsActivity openTab() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        DsActivity activity = Robolectric.buildActivity(DsActivity.class, intent).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_set_list)).performClick();
        idle();
        return activity;
    }

    /** The phone on a Wi-Fi network whose DHCP address and netmask are 127.0.0.1/255.0.0.0. */
    private void onLoopbackWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.netmask = 0x000000ff;
        dhcp.gateway = 0x0100007f;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    @Test
    public void theCamerasThatAnswerTheSearchAreSavedAndListed() throws Exception {
        onLoopbackWifi();
        DsActivity activity = openTab();
        AtomicBoolean answering = new AtomicBoolean(true);
        Thread camera = new Thread(() -> {
            byte[] reply = "NVDEVRESULT^100^55667788^127.0.0.1^8800^garden^A1:B2:C3:D4:E5:F6".getBytes();
            try (DatagramSocket socket = new DatagramSocket()) {
                while (answering.get()) {
                    socket.send(new DatagramPacket(reply, reply.length, InetAddress.getByName("127.0.0.1"), 10009));
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // stopped
            }
        });
        camera.setDaemon(true);
        camera.start();
        // The ONVIF camera answers the probe on its source port, the search socket's 3702.
        OnvifCameraStandIn onvif = new OnvifCameraStandIn("admin", "admin").start();
        Thread onvifAnswer = new Thread(() -> {
            byte[] match = ("<Envelope><Body><ProbeMatches><ProbeMatch><EndpointReference><Address>urn:uuid:1"
                    + "</Address></EndpointReference><XAddrs>" + onvif.serviceUrl() + "</XAddrs></ProbeMatch>"
                    + "</ProbeMatches></Body></Envelope>").getBytes();
            try (DatagramSocket socket = new DatagramSocket()) {
                while (answering.get()) {
                    socket.send(new DatagramPacket(match, match.length, InetAddress.getByName("127.0.0.1"), 3702));
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // stopped
            }
        });
        onvifAnswer.setDaemon(true);
        onvifAnswer.start();
        try {
            activity.findViewById(R.id.ll_search_tips).performClick();
            idle();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();

            RecyclerView list = activity.findViewById(R.id.listViewDevice);
            for (int i = 0; i < 600 && list.getChildCount() < 2; i++) {
                idle();
                Thread.sleep(50);
            }
            idle();
            assertEquals(2, DeviceDatabase.getDeviceList(app).size());
            assertEquals(2, list.getChildCount());
            java.util.Set<String> listed = new java.util.HashSet<>();
            for (int i = 0; i < 2; i++) {
                listed.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText() + " "
                        + ((TextView) list.getChildAt(i).findViewById(R.id.tv_deviceid)).getText());
            }
            assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("garden ID:55667788", "IPC-1 ID:ONVIF0001")), listed);
        } finally {
            answering.set(false);
            onvif.stop();
        }
    }

    @Test
    public void withoutWifiTheWarningShowsAndNothingIsSearched() {
        DsActivity activity = openTab();
        MmDeviceFragment fragment = (MmDeviceFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MmDeviceFragment).findFirst().get();

        activity.findViewById(R.id.ll_search_tips).performClick();
        idle();

        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warning).getMessage().toString().contains("Wifi"));
        assertNull(fragment.searchDialog);
        assertEquals(0, DeviceDatabase.getDeviceList(app).size());
    }
}
