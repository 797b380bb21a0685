package com.valvitra.neteye_ds.mm_fragment;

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
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.DsActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.NVPlayerPlayActivity;
import com.valvitra.ui.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import account.manager.LocalAccountManager;
import app.crypto.BinaryCodec;
import app.dbsync.DeviceDatabase;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.message.MessageContent;
import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import appserver.AppServer;
import onvifdevice.OnvifCameraStandIn;
import order.PathUtils;
import sdk.DeviceNetInfo;
import v380device.V380CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera tab (tab 1 of the main screen): the saved cameras with their state after the XM
 * local account's login, a camera's login set and deleted, and the highway page.
 */
@RunWith(RobolectricTestRunner.class)
public class MmDeviceFragmentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        AccountManager.instance = null;
        LocalAccountManager.instance = null;
        DeviceManager.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads post to it), 5 s at most. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /**
     * An XM camera as the LAN search leaves it: in the SDK's local account (the database the tab
     * logs in to) and in MM_Device.
     */
    private void savedCamera(String sn, String name) {
        AccountManager account = AccountManager.getInstance();
        account.login(PathUtils.getRootDir(app) + File.separator + "CSFile.db", new Quiet());
        idle();
        DeviceNetInfo net = new DeviceNetInfo();
        BinaryCodec.encodeString(sn, net.sn);
        BinaryCodec.encodeString(name, net.name);
        net.address.bytes = new byte[] {(byte) 192, (byte) 168, 1, 10};
        DeviceInfo device = new DeviceInfo();
        device.setFromNetInfo(net);
        account.addDevice(device, new Quiet());
        idle();
        DeviceDatabase.saveDevice(app, sn, device.ip, 0, name, "admin", "", "雄迈", "雄迈", "");
        AccountManager.instance = null;
        LocalAccountManager.instance = null;
        DeviceManager.instance = null;
    }

    private static final class Quiet implements DeviceManagerBase.MessageListener {
        @Override
        public void onMessageHandled(android.os.Message message, MessageContent content) {
        }

        @Override
        public void onMessageResult(int what, int arg1) {
        }

        @Override
        public void onMessageStarted(int what) {
        }
    }

    private DsActivity openTab() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        DsActivity activity = Robolectric.buildActivity(DsActivity.class, intent).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_set_list)).performClick();
        idle();
        return activity;
    }

    private static TextView rowText(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void theSavedCamerasAreListedWithTheirStateAfterTheLogin() throws Exception {
        savedCamera("SN0001", "Gate");
        DsActivity activity = openTab();
        final RecyclerView list = activity.findViewById(R.id.listViewDevice);

        await(() -> list.getChildCount() == 1
                && "在线".equals(rowText(list, 0, R.id.tv_online_status).getText().toString()));

        assertEquals(1, list.getChildCount());
        assertEquals("Gate", rowText(list, 0, R.id.tv_device_name).getText().toString());
        assertEquals("ID:SN0001", rowText(list, 0, R.id.tv_deviceid).getText().toString());
        assertEquals("1", rowText(list, 0, R.id.tv_Position).getText().toString());
        assertEquals("在线", rowText(list, 0, R.id.tv_online_status).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_tips).getVisibility());
        assertEquals(1, AccountManager.getInstance().activeManager.deviceIds.size());
    }

    @Test
    public void aCamerasLoginIsSetAndADeletedCameraLeavesListAndAccount() throws Exception {
        savedCamera("SN0002", "Yard");
        DsActivity activity = openTab();
        final RecyclerView list = activity.findViewById(R.id.listViewDevice);
        await(() -> list.getChildCount() == 1);

        rowText(list, 0, R.id.tv_setup).performClick();
        android.app.Dialog setup = ShadowDialog.getLatestDialog();
        EditText user = setup.findViewById(R.id.edit_account);
        assertEquals("admin", user.getText().toString());
        user.setText("operator");
        setup.findViewById(R.id.btn_ok).performClick();
        assertEquals("operator", ((java.util.HashMap) DeviceDatabase.getDeviceList(app).get(0)).get("devUserName"));

        rowText(list, 0, R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getChildCount() == 0
                && AccountManager.getInstance().activeManager.deviceIds.isEmpty());

        assertTrue(DeviceDatabase.getDeviceList(app).isEmpty());
        assertFalse(AccountManager.getInstance().activeManager.deviceIds.contains("SN0002"));
        assertNull(DeviceManager.getInstance().getDevice("SN0002"));
    }

    /** The phone's free uses as the app server counts them (the app's own call). */
    private int freeUses() {
        return HttpUtils2.getVideoTimes(app);
    }

    private void useFreeUse() {
        java.util.HashMap<String, Object> request = new java.util.HashMap<>();
        request.put("Option", "Increase_Video_Times");
        HttpUtils2.httpPost(app, ApiUrls.increaseVideoTimesUrl, request);
    }

    /** A phone of its own on the app server, which may send its device id. */
    private void ownPhone() {
        AppUtils.setPreference(app, "DeviceID", "phone-" + System.nanoTime());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    /** The phone on a Wi-Fi network whose gateway is 127.0.0.1, the ONVIF camera's network. */
    private void onTheCamerasWifi() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo network = new DhcpInfo();
        network.gateway = 0x0100007f; // 127.0.0.1, the camera's network
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(network);
    }

    @Test
    public void aTapOnAnExpiredServiceSpendsOneFreeUseAndOpensThePreview() throws Exception {
        ownPhone();
        savedCamera("SN0004", "Porch");
        DsActivity activity = openTab();
        final RecyclerView list = activity.findViewById(R.id.listViewDevice);
        await(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.layout_item).performClick();
        for (int i = 0; i < 300 && freeUses() == 0; i++) {
            Thread.sleep(100);
        }
        idle();

        assertEquals(1, freeUses());
    }

    @Test
    public void aTapAfterThreeFreeUsesOffersTheServiceInstead() throws Exception {
        ownPhone();
        useFreeUse();
        useFreeUse();
        useFreeUse();
        savedCamera("SN0005", "Shed");
        DsActivity activity = openTab();
        final RecyclerView list = activity.findViewById(R.id.listViewDevice);
        await(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.layout_item).performClick();
        AlertDialog offer = null;
        for (int i = 0; i < 300 && offer == null; i++) {
            Thread.sleep(100);
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && app.getString(R.string.Free_use_over)
                    .equals(shadowOf(latest).getMessage().toString())) {
                offer = latest;
            }
        }

        assertTrue("the free-use-over dialog", offer != null);
        assertEquals(3, freeUses());
    }

    @Test
    public void aTapOnAV380CameraLogsInAndEndsInTheLoginFailureWhenNoCameraAnswers() throws Exception {
        ownPhone();
        DeviceDatabase.saveDevice(app, "12345678", "127.0.0.1", 0, "Door", "admin", "secret", "V380", "V380", "");
        DsActivity activity = openTab();
        final RecyclerView list = activity.findViewById(R.id.listViewDevice);
        await(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.layout_item).performClick();
        String failed = app.getString(R.string.alert_title_login_failed);
        AlertDialog alert = null;
        for (int i = 0; i < 300 && alert == null; i++) {
            idle();
            Thread.sleep(100);
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && shadowOf(latest).getTitle().toString().startsWith(failed)) {
                alert = latest;
            }
        }

        assertTrue("the V380 login failure notice", alert != null);
    }

    @Test
    public void aTapOnAV380CameraThatAnswersOpensItsLiveView() throws Exception {
        ownPhone();
        try (V380CameraStandIn camera = new V380CameraStandIn(8800, 12345678, "admin", "secret")) {
            DeviceDatabase.saveDevice(app, "12345678", "", 0, "Door", "admin", "secret", "V380", "V380", "");
            DsActivity activity = openTab();
            final RecyclerView list = activity.findViewById(R.id.listViewDevice);
            await(() -> list.getChildCount() == 1);

            list.getChildAt(0).findViewById(R.id.layout_item).performClick();
            // Other starts (the splash ad) come first.
            final boolean[] opened = {false};
            await(() -> {
                Intent next = shadowOf(activity).getNextStartedActivity();
                return opened[0] |= next != null && next.getComponent().getClassName().equals(NVPlayerPlayActivity.class.getName());
            });
            assertTrue("the live view", opened[0]);
        }
    }

    @Test
    public void anOnvifCameraThatRefusesTheLoginEndsTheWaitWithTheError() throws Exception {
        ownPhone();
        onTheCamerasWifi();
        OnvifCameraStandIn camera = new OnvifCameraStandIn("admin", "pass123").start();
        try {
            DeviceDatabase.saveDevice(app, "ONVIF0001", "127.0.0.1", 0, "IPC-1", "admin", "wrong", "ONVIF", "ONVIF", camera.serviceUrl());
            DsActivity activity = openTab();
            final RecyclerView list = activity.findViewById(R.id.listViewDevice);
            await(() -> list.getChildCount() == 1);

            list.getChildAt(0).findViewById(R.id.layout_item).performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                    .getMessage().toString().startsWith("获取摄像头信息失败"));

            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("获取摄像头信息失败"));
            MmDeviceFragment tab = (MmDeviceFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MmDeviceFragment).findFirst().get();
            assertFalse(tab.deviceAdapter.progressDialog.dialog.isShowing());
        } finally {
            camera.stop();
        }
    }

    @Test
    public void anOnvifCameraWhoseStreamAddressHasNoPortOpensThePlayerWithIt() throws Exception {
        ownPhone();
        onTheCamerasWifi();
        OnvifCameraStandIn camera = new OnvifCameraStandIn("admin", "pass123").start();
        camera.streamPort = "";
        try {
            DeviceDatabase.saveDevice(app, "ONVIF0001", "127.0.0.1", 0, "IPC-1", "admin", "pass123", "ONVIF", "ONVIF", camera.serviceUrl());
            DsActivity activity = openTab();
            final RecyclerView list = activity.findViewById(R.id.listViewDevice);
            await(() -> list.getChildCount() == 1);

            list.getChildAt(0).findViewById(R.id.layout_item).performClick();
            final Intent[] player = {null};
            await(() -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(OnvifVideoPlayerActivity.class.getName())) {
                    player[0] = next;
                }
                return player[0] != null;
            });
            assertTrue("the player", player[0] != null);
            assertEquals("rtsp://127.0.0.1/main", player[0].getStringExtra("MainStreamUri"));
        } finally {
            camera.stop();
        }
    }

    @Test
    public void theHighwayLinkOpensItsPageInTheBrowser() {
        DsActivity activity = openTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_tips).getVisibility());

        activity.findViewById(R.id.tv_highways_monitoring).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ApiUrls.monitoringHighwaysUrl, started.getStringExtra("URL"));
    }
}
