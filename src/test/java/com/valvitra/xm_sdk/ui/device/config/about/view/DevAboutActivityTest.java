package com.valvitra.xm_sdk.ui.device.config.about.view;

import android.content.Intent;
import android.os.Looper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/**
 * A device's about screen: the device's own information, or the error of a device that can't
 * be reached; the upgrade row shows the state the presenter is told.
 */
@RunWith(RobolectricTestRunner.class)
public class DevAboutActivityTest {

    private static final String SN = "ABOUT0001";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DevAboutActivity open(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevAboutActivity.class);
        intent.putExtra("devId", sn);
        DevAboutActivity activity = Robolectric.buildActivity(DevAboutActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Before
    public void setUp() {
        XmLocalAccount.withDevices(SN);
        idle();
    }

    @Test
    public void theScreenShowsWhatTheDeviceTellsOfItself() {
        DevAboutActivity activity = open(SN);

        String shown = activity.infoText.getText().toString();
        assertTrue(shown, shown.contains("\"SerialNo\":\"" + SN + "\""));
    }

    @Test
    public void aDeviceThatCantBeReachedShowsItsError() {
        DevAboutActivity activity = open("OTHER0001");

        assertEquals("数据获取失败：-11307", activity.infoText.getText().toString());
    }

    @Test
    public void theUpgradeRowShowsTheStateAndProgress() {
        DevAboutActivity activity = open(SN);

        activity.presenter.updateUpgradeStatus(1);
        assertEquals(activity.getString(com.valvitra.neteye_ds.R.string.have_new_version_click_to_upgrade),
                activity.upgradeItem.getRightText());
        activity.presenter.updateProgress(2, 40);
        assertEquals(activity.getString(com.valvitra.neteye_ds.R.string.upload_dev_firmware) + ":40",
                activity.upgradeItem.getRightText());
        // Another state keeps the row as it was.
        activity.presenter.updateUpgradeStatus(5);
        assertEquals(5, activity.presenter.upgradeState);
        assertEquals(activity.getString(com.valvitra.neteye_ds.R.string.upload_dev_firmware) + ":40",
                activity.upgradeItem.getRightText());
    }
}
