package com.valvitra.xm_sdk.ui.device.config.intelligentvigilance.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/**
 * A device's smart vigilance: its state and first item's sensitivity read from the device, the
 * sensitivity changed and saved back.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentVigilanceActivityTest {

    private static final String SN = "VIGIL0001";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        XmLocalAccount.withDevices(SN);
        idle();
    }

    private IntelligentVigilanceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentVigilanceActivity.class);
        intent.putExtra("devId", SN);
        IntelligentVigilanceActivity activity = Robolectric.buildActivity(IntelligentVigilanceActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void theSensitivityIsReadChangedAndSavedToTheDevice() {
        FunSDK.DevSetConfigByJson(0, SN, IntelligentVigilanceActivity.DETAIL_CONFIG,
                "{\"" + IntelligentVigilanceActivity.DETAIL_CONFIG + "\":{\"Enable\":true}}", 0, 5000, 0);
        FunSDK.DevSetConfigByJson(0, SN, IntelligentVigilanceActivity.ITEM_CONFIG,
                "{\"" + IntelligentVigilanceActivity.ITEM_CONFIG + "\":{\"Items\":[{\"Sensitivity\":2},{\"Sensitivity\":3}]}}", 0, 5000, 0);
        idle();

        IntelligentVigilanceActivity activity = open();
        TextView state = activity.findViewById(R.id.tv_vigilance_state);
        assertEquals(activity.getString(R.string.vigilance_on), state.getText().toString());
        SeekBar bar = activity.findViewById(R.id.sb_vigilance_sensitivity);
        assertEquals(2, bar.getProgress());

        // The user drags the bar to 4 and saves.
        bar.setProgress(4);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 4, true);
        activity.findViewById(R.id.btn_vigilance_save).performClick();
        idle();
        assertEquals(activity.getString(R.string.vigilance_saved), ShadowToast.getTextOfLatestToast());

        // Opened again: the device answers what was saved; the second item keeps its value.
        IntelligentVigilanceActivity again = open();
        assertEquals(4, ((SeekBar) again.findViewById(R.id.sb_vigilance_sensitivity)).getProgress());
        assertEquals(3, again.presenter.config.items.get(1).sensitivity);
    }

    @Test
    public void aDeviceWithoutTheConfigShowsTheErrorAndOffersNoSave() {
        IntelligentVigilanceActivity activity = open();
        assertEquals(activity.getString(R.string.vigilance_failed, -1239510), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.vigilance_unknown),
                ((TextView) activity.findViewById(R.id.tv_vigilance_state)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_vigilance_save).isEnabled());
        assertFalse(activity.findViewById(R.id.sb_vigilance_sensitivity).isEnabled());

        // A sensitivity set before anything was read changes nothing, and nothing is saved.
        activity.presenter.setSensitivity(5);
        activity.saveConfig();
        idle();
        assertNull(activity.presenter.config);
    }
}
