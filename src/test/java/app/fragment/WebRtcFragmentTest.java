package app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.webrtc.activity.RtcActivity;
import com.valvitra.webrtc.webrtcmodule.WebRTCService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import appserver.AppServer;
import testsupport.AppThreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 0 of the main screen, on its own host activity (DsActivityCallsTest starts it from the
 * main screen): this phone's QR code and ID, the standby service switch, the battery line, the
 * call time, and the master control dialog that calls a saved peer or scans a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRtcFragmentTest {
    private Application app;
    private FragmentActivity activity;
    private WebRtcFragment fragment;

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        AppUtils.setPreference(app, "DeviceID", "phone-" + System.nanoTime());
        AppUtils.setPreference(app, "Access_password", "pw");
    }

    @After
    public void tearDown() throws InterruptedException {
        // The tab's call-time query runs on a thread of its own
        AppThreads.await(HttpUtils2.class, WebRtcFragment.class);
    }

    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    /** Adds the tab as the main screen's pager does, and lets its deferred QR code task run. */
    private View open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new WebRtcFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return fragment.getView();
    }

    @Test
    public void showsThisPhonesQrCodeAndIdWhenAuthorised() {
        grantAll();
        View view = open();

        TextView caller = view.findViewById(R.id.tv_caller);
        assertTrue(caller.getText().toString().contains(AppUtils.getDeviceId(app)));
        assertEquals(Color.parseColor("#15A779"), caller.getCurrentTextColor());
        assertNotNull(((ImageView) view.findViewById(R.id.iv_qrcode)).getDrawable());
        assertEquals(View.GONE, view.findViewById(R.id.btn_granted).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cb_start_webrtcservice).getVisibility());
        // An unset StartedRtcService counts as on and is saved so
        assertEquals("true", AppUtils.getPreference(app, "StartedRtcService"));
    }

    @Test
    public void withStandbySwitchedOffItsOptionsStayHiddenOnceTheQrCodeShows() {
        grantAll();
        AppUtils.setPreference(app, "StartedRtcService", "false");
        View view = open();

        assertNotNull(((ImageView) view.findViewById(R.id.iv_qrcode)).getDrawable());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cb_start_webrtcservice).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_BatteryStatus).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.cb_ignore_battery_optimizations).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.cb_open_floatwindow).getVisibility());
    }

    @Test
    public void withoutThePermissionsHidesTheQrCodeAndTheStandbySwitch() {
        View view = open();

        TextView caller = view.findViewById(R.id.tv_caller);
        assertEquals(Color.parseColor("#FF0000"), caller.getCurrentTextColor());
        assertEquals(null, ((ImageView) view.findViewById(R.id.iv_qrcode)).getDrawable());
        assertEquals(View.GONE, view.findViewById(R.id.cb_start_webrtcservice).getVisibility());
    }

    @Test
    public void theBatteryLineFollowsTheBatteryBroadcasts() {
        grantAll();
        View view = open();

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("\t状态：已插电（充电中） 电量：57%", fragment.batteryStatusText.getText().toString());
        assertEquals(fragment.batteryStatusText, view.findViewById(R.id.tv_BatteryStatus));
    }

    @Test
    public void showsTheCallTimeFromTheServer() throws Exception {
        grantAll();
        View view = open();
        TextView expDay = view.findViewById(R.id.tv_exp_day);
        for (int i = 0; i < 300 && !expDay.getText().toString().contains("已视频"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A new phone's service ends the day it first asks; no video yet shows as the first
        assertTrue(expDay.getText().toString(), expDay.getText().toString().startsWith("视频监控服务：还有 0 天 "));
        assertTrue(expDay.getText().toString().endsWith("已视频：1 次"));
    }

    @Test
    public void theMasterControlDialogCallsASavedPeer() {
        grantAll();
        AppUtils.savePeerCamera(Robolectric.buildActivity(FragmentActivity.class).get(), "peer-1", "secret", "xiaomi");
        View view = open();

        view.findViewById(R.id.btn_master_controln).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.peer_cameras_list);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(RtcActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("CallOut", call.getStringExtra("CallType"));
        assertEquals("peer-1", call.getStringExtra("PeerDeviceID"));
        assertEquals("secret", call.getStringExtra("PeerPwd"));
    }

    @Test
    public void aPeerIsAddedByScanningItsQrCode() {
        grantAll();
        View view = open();
        view.findViewById(R.id.btn_master_controln).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_scan_qrcode).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        Intent result = new Intent().putExtra(Intents.Scan.RESULT, "http://signal?roomid=peer-7&facturer=oppo&pwd=abc");
        fragment.onActivityResult(0, Activity.RESULT_OK, result);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(ask).getMessage().toString(), shadowOf(ask).getMessage().toString().contains("peer-7"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppUtils.getPreference(app, "PeerCameras").contains("\"peer-7\""));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(RtcActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("abc", call.getStringExtra("PeerPwd"));
    }

    @Test
    public void aQrCodeThatIsNoCallAddressIsShownAsSuch() {
        grantAll();
        open();
        fragment.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "just text"));

        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(warning).getMessage().toString().contains("just text"));
        assertEquals("", AppUtils.getPreference(app, "PeerCameras"));
    }

    @Test
    public void aSavedPeerIsDeletedFromTheList() {
        grantAll();
        FragmentActivity saver = Robolectric.buildActivity(FragmentActivity.class).get();
        AppUtils.savePeerCamera(saver, "peer-1", "a", "xiaomi");
        AppUtils.savePeerCamera(saver, "peer-2", "b", "oppo");
        View view = open();
        view.findViewById(R.id.btn_master_controln).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.peer_cameras_list);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!AppUtils.getPreference(app, "PeerCameras").contains("peer-1"));
        // The dialog is built again from what is left
        list = ShadowDialog.getLatestDialog().findViewById(R.id.peer_cameras_list);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
    }

    @Test
    public void buyingCallTimeOpensTheChargeDialogAfterTheWeChatLogin() {
        grantAll();
        AppUtils.setPreference(app, "openid", "wx-open-id");
        View view = open();

        view.findViewById(R.id.btn_charge).performClick();

        assertTrue(ShadowDialog.getLatestDialog() instanceof app.charge.ChargeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
