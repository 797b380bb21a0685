package com.valvitra.neteye_ds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import v380device.V380CameraStandIn;
import com.ralnoto.sdk.media.LoginHandle;
import com.valvitra.v380_sdk.NVPlayerPlayActivity;
import com.valvitra.xm_sdk.ui.activity.scanqrcode.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.dbsync.DeviceDatabase;
import app.dbsync.SaveDeviceThread;
import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Add a V380 camera by its 8-digit number (or a scanned code), save it, then log in.
 */
@RunWith(RobolectricTestRunner.class)
public class V380DevCalvoTorActivityTest {

    @Before
    public void setUp() throws Exception {
        // A saved camera is also sent to the app's server (SaveDeviceThread): the stand-in here.
        AppServer.sharedBaseUrl();
    }

    /** The server upload of a saved camera runs on; it must end before the test's app goes. */
    @After
    public void waitForTheUploads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SaveDeviceThread) {
                thread.join(15000);
            }
        }
    }

    private V380DevCalvoTorActivity start() {
        ActivityController<V380DevCalvoTorActivity> controller = Robolectric.buildActivity(V380DevCalvoTorActivity.class).setup();
        return controller.get();
    }

    private void type(V380DevCalvoTorActivity activity, String sn, String user, String password) {
        ((EditText) activity.findViewById(R.id.editDeviceSN)).setText(sn);
        ((EditText) activity.findViewById(R.id.editDeviceLoginName)).setText(user);
        ((EditText) activity.findViewById(R.id.editDeviceLoginPasswd)).setText(password);
    }

    private int savedRows(Activity activity, String devId) {
        SQLiteDatabase db = new DeviceDatabase(activity).getReadableDatabase();
        try (Cursor cursor = db.query("MM_Device", new String[]{"devUserName", "devBrand"}, "devId=?", new String[]{devId},
                null, null, null)) {
            if (cursor.moveToFirst()) {
                assertEquals("V380", cursor.getString(1));
            }
            return cursor.getCount();
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void savesTheCameraThenLogsInAndOpensTheLivePlayer() throws Exception {
        try (V380CameraStandIn device = new V380CameraStandIn(8800, 12345678, "admin", "secret")) {
            V380DevCalvoTorActivity activity = start();
            type(activity, "12345678", "admin", "secret");
            activity.findViewById(R.id.devLoginBtn).performClick();

            assertEquals(1, savedRows(activity, "12345678"));
            final Intent[] started = new Intent[1];
            assertTrue(waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
            assertEquals(NVPlayerPlayActivity.class.getName(), started[0].getComponent().getClassName());
            LoginHandle handle = started[0].getParcelableExtra("device_param");
            assertEquals(12345678, handle.getnDeviceID());
            assertEquals(256, handle.getnResult());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aWrongPasswordShowsTheLoginFailureAndKeepsTheScreen() throws Exception {
        try (V380CameraStandIn device = new V380CameraStandIn(8800, 12345678, "admin", "secret")) {
            V380DevCalvoTorActivity activity = start();
            type(activity, "12345678", "admin", "wrong");
            activity.findViewById(R.id.devLoginBtn).performClick();

            assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.notice_Result_PWDError),
                    shadowOf(alert).getMessage().toString());
            assertFalse(activity.isFinishing());
            assertEquals(1, savedRows(activity, "12345678"));
        }
    }

    @Test
    public void aNumberThatIsNotEightDigitsIsRefusedAndNotSaved() {
        V380DevCalvoTorActivity activity = start();
        type(activity, "ab12cd34", "admin", "secret");
        activity.findViewById(R.id.devLoginBtn).performClick();

        assertEquals("请输入正确的序列号，长度位8位纯数字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedRows(activity, "ab12cd34"));
        assertNotNull(activity);
    }

    @Test
    public void theScannedCodeFillsTheNumber() {
        V380DevCalvoTorActivity activity = start();
        activity.findViewById(R.id.btnScanCode).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "87654321"));
        assertEquals("87654321", ((EditText) activity.findViewById(R.id.editDeviceSN)).getText().toString());
    }
}
