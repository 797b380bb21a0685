package com.valvitra.xm_sdk.ui.device.config.alarmconfig.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;
import app.device2.PendingRequest;
import app.net.NetManager;

/**
 * A device's alarm settings: its human and motion detection configs read from the device, edited
 * and saved back.
 */
@RunWith(RobolectricTestRunner.class)
public class DevAlarmSetActivityTest {

    private static final String SN = "ALARM0001";

    private DevAlarmSetActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        XmLocalAccount.withDevices(SN);
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevAlarmSetActivity.class);
        intent.putExtra("devId", SN);
        activity = Robolectric.buildActivity(DevAlarmSetActivity.class, intent).setup().get();
    }

    @Test
    public void theMotionDetectionConfigIsReadEditedAndSavedToTheDevice() {
        // The device holds a motion detection config for its channel.
        FunSDK.DevSetConfigByJson(0, SN, "Detect.MotionDetect",
                "{\"Detect.MotionDetect\":[{\"Enable\":true,\"Level\":3}]}", 0, 5000, 0);
        idle();

        activity.findViewById(R.id.btn_get_motion_detect).performClick();
        idle();
        EditText text = activity.findViewById(R.id.et_motion_detect);
        assertTrue(text.getText().toString(), text.getText().toString().contains("[{\"Enable\":true,\"Level\":3}]"));

        text.setText(text.getText().toString().replace("3", "5"));
        activity.findViewById(R.id.btn_set_motion_detect).performClick();
        idle();
        assertEquals(activity.getString(R.string.alarm_set_saved), ShadowToast.getTextOfLatestToast());

        // Read again: the device answers what was saved.
        text.setText("");
        activity.findViewById(R.id.btn_get_motion_detect).performClick();
        idle();
        assertTrue(text.getText().toString(), text.getText().toString().contains("[{\"Enable\":true,\"Level\":5}]"));
    }

    @Test
    public void aSecondRequestForAConfigStillPendingIsAnsweredToo() {
        FunSDK.DevSetConfigByJson(0, SN, "Detect.MotionDetect",
                "{\"Detect.MotionDetect\":[{\"Enable\":true,\"Level\":3}]}", 0, 5000, 0);
        idle();
        Object[] second = new Object[1];
        activity.findViewById(R.id.btn_get_motion_detect).performClick();
        PendingRequest request = PendingRequest.create(new NetManager.ChannelCallback<Object>() {
            @Override
            public void onSuccess(int msgId, Object result, String devId) {
                second[0] = result;
            }

            @Override
            public void onFailed(int msgId, int errorId, String devId, String extra) {
                second[0] = errorId;
            }
        });
        request.configName = "Detect.MotionDetect";
        activity.presenter.configManager.requestConfig(request);
        idle();

        assertTrue(((EditText) activity.findViewById(R.id.et_motion_detect)).getText().toString().contains("\"Level\":3"));
        assertSame(activity.presenter.motionDetectConfig, second[0]);
    }

    @Test
    public void aConfigTheDeviceDoesNotHoldShowsTheErrorAndIsNotSaved() {
        activity.findViewById(R.id.btn_get_motion_detect).performClick();
        idle();
        assertEquals(activity.getString(R.string.alarm_set_failed, -1239510), ShadowToast.getTextOfLatestToast());

        EditText text = activity.findViewById(R.id.et_motion_detect);
        text.setText("{\"Detect.MotionDetect\":[{\"Enable\":true}]}");
        activity.findViewById(R.id.btn_set_motion_detect).performClick();
        idle();
        // Nothing was read, so nothing is sent: the device still has no motion detection config.
        assertNull(activity.presenter.motionDetectConfig);
        activity.findViewById(R.id.btn_get_motion_detect).performClick();
        idle();
        assertEquals(activity.getString(R.string.alarm_set_failed, -1239510), ShadowToast.getTextOfLatestToast());
    }
}
