package com.valvitra.xm_sdk.ui.device.add.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ble.scan.BleScanner;
import config.PermissionSet;
import model.FileInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth search of the add-device screen (its case 4): the scan lists the set-up devices
 * nearby, a tapped one is connected and opens DevBluetoothConnectActivity. The devices are
 * Robolectric's Bluetooth shadows: the test plays each advertisement and connection.
 */
@RunWith(RobolectricTestRunner.class)
public class DevBluetoothListActivityTest {
    static final String MAC = "A1:B2:C3:D4:E5:F6";

    BluetoothAdapter adapter;

    @Before
    public void grantAndEnable() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionSet.permissions);
        // the scanner keeps the adapter of the process's first search (Robolectric makes one a test)
        adapter = (BluetoothAdapter) BleScanner.Holder.instance.adapter;
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /** An advertisement: manufacturer data (type 255) with the set-up marker, service data (22). */
    static byte[] record(String manufacturerHex, String product) {
        byte[] maker = hex(manufacturerHex);
        // the service data's first two bytes (its UUID) are skipped by the reader
        byte[] service = hex("ABCD" + hexOf(product.getBytes(StandardCharsets.UTF_8)));
        byte[] out = new byte[2 + maker.length + 2 + service.length];
        out[0] = (byte) (maker.length + 1);
        out[1] = (byte) 0xFF;
        System.arraycopy(maker, 0, out, 2, maker.length);
        int at = 2 + maker.length;
        out[at] = (byte) (service.length + 1);
        out[at + 1] = 0x16;
        System.arraycopy(service, 0, out, at + 2, service.length);
        return out;
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static String hexOf(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x & 0xFF));
        return s.toString();
    }

    ActivityController<DevBluetoothListActivity> screen;

    /** Leaves the screen, as the user does: its stop ends the search and forgets the devices. */
    @After
    public void leave() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /** The texts of the toasts shown (utilcodex's ToastUtils shows its text in a view of its own). */
    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(textIn(toast.getView()));
        }
        return texts;
    }

    static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    DevBluetoothListActivity open() {
        screen = Robolectric.buildActivity(DevBluetoothListActivity.class).setup();
        DevBluetoothListActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    void advertise(String mac, String manufacturerHex, String product) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, record(manufacturerHex, product));
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(DevBluetoothListActivity activity, int position) {
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(com.valvitra.neteye_ds.R.id.lsi_dev_bluetooth_name);
    }

    @Test
    public void aDeviceFoundIsListedAndATappedOneIsConnectedAndOpened() {
        DevBluetoothListActivity activity = open();
        advertise(MAC, "01028B8B8B8B", "pid-42");

        assertEquals(1, activity.adapter.getItemCount());
        FileInfo found = (FileInfo) activity.adapter.items.get(0);
        assertEquals(MAC, found.label);
        assertEquals("pid-42", found.extension);

        row(activity, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        // the device: one service, and it takes the connection
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(toasts().toString(), toasts().contains("连接蓝牙成功"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevBluetoothConnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAC, next.getStringExtra("mac"));
        assertEquals("pid-42", next.getStringExtra("pid"));
    }

    @Test
    public void onlyMarkedDevicesAreListedAndEachOnce() {
        DevBluetoothListActivity activity = open();
        advertise("11:22:33:44:55:66", "01028B8B0000", "other");
        advertise(MAC, "01028B8B8B8B", "pid-42");
        advertise(MAC, "01028B8B8B8B", "pid-42");

        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(MAC, ((FileInfo) activity.adapter.items.get(0)).label);
    }

    @Test
    public void aDeviceThatNeverAnswersIsToldAsAFailedConnect() {
        DevBluetoothListActivity activity = open();
        advertise(MAC, "01028B8B8B8B", "pid-42");
        row(activity, 0).performClick();
        // three retries after the first try, each given 30 s
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        }

        assertTrue(toasts().toString(), toasts().contains("连接蓝牙失败:-1"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withThePermissionsRefusedADeviceFoundListsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionSet.permissions);
        DevBluetoothListActivity activity = open();

        advertise(MAC, "01028B8B8B8B", "pid-42");

        assertEquals(null, activity.adapter);
        assertFalse(activity.isFinishing());
    }
}
