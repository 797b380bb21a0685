package com.valvitra.xm_sdk.ui.device.cloud.view;

import android.content.Intent;
import android.os.Looper;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.record.view.DevRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/**
 * A device's cloud storage state page: the device's cloud storage ability decides whether its
 * cloud web page and cloud playback open; the web page is on the XM cloud, whose address the
 * server setting points at this machine; cloud playback searches the cloud, which can't be
 * reached.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStateActivityTest {

    private static final String SN = "CLOUD0001";
    /** A device whose abilities are set (the stand-in keeps a device's configs for the run). */
    private static final String CLOUD_SN = "CLOUD0002";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CloudStateActivity open(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudStateActivity.class);
        intent.putExtra("devId", sn);
        CloudStateActivity activity = Robolectric.buildActivity(CloudStateActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Before
    public void setUp() {
        XmLocalAccount.withDevices(SN, CLOUD_SN);
        idle();
    }

    @Test
    public void aDeviceWithCloudStorageOpensItsWebPageAndCloudPlayback() {
        // The device's abilities.
        FunSDK.DevSetConfigByJson(0, CLOUD_SN, "SystemFunction",
                "{\"SystemFunction\":{\"OtherFunction\":{\"SupportCloudStorage\":true}}}", -1, 5000, 0);
        idle();
        CloudStateActivity activity = open(CLOUD_SN);
        assertEquals(activity.getString(R.string.cloud_storage_supported), activity.stateText.getText().toString());

        activity.findViewById(R.id.btn_cloud_web).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(CLOUD_SN, web.getStringExtra("devId"));

        activity.findViewById(R.id.btn_cloud_record).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(CLOUD_SN, record.getStringExtra("devId"));
        assertEquals(2, record.getIntExtra("recordType", 0));
        // Cloud playback searches the XM cloud, which can't be reached: the network error.
        DevRecordActivity playback = Robolectric.buildActivity(DevRecordActivity.class, record).setup().get();
        idle();
        assertEquals(playback.getString(R.string.record_search_failed) + "-99993", playback.stateText.getText().toString());
    }

    @Test
    public void aDeviceThatDoesNotTellItsAbilitiesOpensNeither() {
        CloudStateActivity activity = open(SN);
        assertEquals(activity.getString(R.string.cloud_storage_unknown, -1239510), activity.stateText.getText().toString());

        activity.findViewById(R.id.btn_cloud_web).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_cloud_record).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("不支持云存储，无法查看云回放功能", ShadowToast.getTextOfLatestToast());

        activity.titleBar.leftButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWebPageGoesToThisMachineAndItsCloseButtonLeavesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudWebActivity.class);
        intent.putExtra("devId", SN);
        CloudWebActivity activity = Robolectric.buildActivity(CloudWebActivity.class, intent).setup().get();

        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("neteye.server")));
        assertTrue(url, url.endsWith("devId=" + SN));

        activity.findViewById(R.id.btn_cloud_web_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
