package com.valvitra.v380_sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import v380device.V380CameraStandIn;
import com.ralnoto.sdk.media.LoginHandle;
import com.valvitra.neteye_ds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device screen and the live players. The player's native library is a stand-in, so
 * a live play ends in the players' own failure notice.
 */
@RunWith(RobolectricTestRunner.class)
public class V380PlayersTest {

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

    private static Intent withHandle(Class<?> screen, int camType) {
        LoginHandle handle = new LoginHandle();
        handle.setnResult(256);
        handle.setnDeviceID(12345678);
        handle.setCamType(camType);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("device_param", handle);
    }

    @Test
    public void theDeviceScreenLogsInAndOpensTheFisheyePlayerForAFisheyeCamera() throws Exception {
        try (V380CameraStandIn device = new V380CameraStandIn(8800, 34567890, "admin", "pw")) {
            device.camType = 1;
            MainV380Activity activity = Robolectric.buildActivity(MainV380Activity.class).setup().get();
            ((EditText) activity.findViewById(R.id.etV380DeviceId)).setText("34567890");
            ((EditText) activity.findViewById(R.id.etV380Password)).setText("pw");
            activity.findViewById(R.id.btnV380Login).performClick();

            final Intent[] started = new Intent[1];
            assertTrue(waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
            assertEquals(NVPlayerPlayFishEyeActivity.class.getName(), started[0].getComponent().getClassName());
            assertEquals(34567890, ((LoginHandle) started[0].getParcelableExtra("device_param")).getnDeviceID());
        }
    }

    @Test
    public void theDeviceScreenNamesAWrongUserAndItsOkConfirms() throws Exception {
        try (V380CameraStandIn device = new V380CameraStandIn(8800, 34567890, "admin", "pw")) {
            MainV380Activity activity = Robolectric.buildActivity(MainV380Activity.class).setup().get();
            ((EditText) activity.findViewById(R.id.etV380DeviceId)).setText("34567890");
            ((EditText) activity.findViewById(R.id.etV380User)).setText("guest");
            ((EditText) activity.findViewById(R.id.etV380Password)).setText("pw");
            activity.findViewById(R.id.btnV380Login).performClick();

            assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.notice_Result_PWDError), shadowOf(alert).getMessage().toString());
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void theLivePlayerReportsThatThePlayFailedAndRecordsNothing() {
        NVPlayerPlayActivity activity = Robolectric.buildActivity(NVPlayerPlayActivity.class,
                withHandle(NVPlayerPlayActivity.class, 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.v380_play_failed),
                ((TextView) activity.findViewById(R.id.tvPlayStatus)).getText().toString());

        activity.findViewById(R.id.btnRecord).performClick();
        assertFalse(activity.isRecording);
        assertEquals(activity.getString(R.string.v380_record_failed), activity.recordText.getText().toString());
    }

    @Test
    public void theFisheyePlayerSwitchesDisplayModeAndMount() {
        NVPlayerPlayFishEyeActivity activity = Robolectric.buildActivity(NVPlayerPlayFishEyeActivity.class,
                withHandle(NVPlayerPlayFishEyeActivity.class, 1)).setup().get();
        activity.findViewById(R.id.btnFisheyePlayMode).performClick();
        assertTrue(activity.modeSelectPopup.isShowing());
        activity.mode3Button.performClick();
        assertEquals(7, activity.modeValue);
        assertFalse(activity.modeSelectPopup.isShowing());
        activity.mode5Button.performClick();
        assertEquals(6, activity.modeValue);

        activity.findViewById(R.id.btnFisheyeMount).performClick();
        activity.fixSelectPopup.getContentView().findViewById(R.id.btnFisheyeWall).performClick();
        assertEquals(1, activity.mountType);
        assertEquals(1, activity.fisheyePlayer.getFixType());
        assertEquals(0, activity.modeValue);
        activity.fixSelectPopup.getContentView().findViewById(R.id.btnFisheyeCeiling).performClick();
        assertEquals(2, activity.mountType);
        assertEquals(0, activity.fisheyePlayer.getFixType());
    }

    @Test
    public void theFisheyePlaybackSwitchesModes() {
        NVPlayerPlaybackFishEyeActivity activity = Robolectric.buildActivity(NVPlayerPlaybackFishEyeActivity.class,
                withHandle(NVPlayerPlaybackFishEyeActivity.class, 1)).setup().get();
        activity.findViewById(R.id.btnPlaybackMode).performClick();
        activity.modeWindow.getContentView().findViewById(R.id.btnPlaybackMode4).performClick();
        assertEquals(11, activity.fisheyeMode);
        activity.modeWindow.getContentView().findViewById(R.id.btnPlaybackMode6).performClick();
        assertEquals(4, activity.fisheyeMode);
        activity.mode1Button.performClick();
        assertEquals(0, activity.fisheyeMode);
        activity.findViewById(R.id.btnPlaybackMount).performClick();
        activity.mountDialog.getContentView().findViewById(R.id.btnFisheyeWall).performClick();
        assertEquals(1, activity.mountType);
        assertEquals(1, activity.player.getFixType());
    }
}
