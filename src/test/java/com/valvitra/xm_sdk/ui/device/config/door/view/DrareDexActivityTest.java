package com.valvitra.xm_sdk.ui.device.config.door.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ListSelectItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/**
 * A door lock's settings: the shut-down and Camera.ParamEx options the device holds, shown and
 * changed by picking another option.
 */
@RunWith(RobolectricTestRunner.class)
public class DrareDexActivityTest {

    /** A new device each test: the device stand-in keeps its configs for the whole run. */
    private static String SN;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        SN = "DOOR" + System.nanoTime();
        XmLocalAccount.withDevices(SN);
        idle();
    }

    private static DrareDexActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrareDexActivity.class);
        intent.putExtra("devId", SN);
        DrareDexActivity activity = Robolectric.buildActivity(DrareDexActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String shown(ListSelectItem item) {
        return item.getRightText();
    }

    /** Opens item's list as a person does (a tap on the row), then taps the option at position. */
    private static void pick(ListSelectItem item, int position) {
        item.performClick();
        assertEquals(View.VISIBLE, item.getExtraFrameLayout().getVisibility());
        RecyclerView list = item.getExtraSpinner().recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(position).performClick();
        assertEquals(View.GONE, item.getExtraFrameLayout().getVisibility());
        idle();
    }

    @Test
    public void theSettingsAreShownAndAPickedOptionIsSavedToTheDevice() {
        FunSDK.DevSetConfigByJson(0, SN, "System.ManageShutDown",
                "{\"System.ManageShutDown\":{\"value\":0}}", -1, 5000, 0);
        FunSDK.DevSetConfigByJson(0, SN, "Camera.ParamEx",
                "{\"Camera.ParamEx\":{\"value\":1}}", 0, 5000, 0);
        idle();

        DrareDexActivity activity = open();
        assertEquals("关闭", shown(activity.shutDownItem));
        assertEquals(View.VISIBLE, activity.shutDownItem.getRightView().getVisibility());
        assertEquals("开启", shown(activity.paramExItem));

        pick(activity.shutDownItem, 1);
        pick(activity.paramExItem, 0);

        // Opened again, the page shows what the device now holds.
        DrareDexActivity again = open();
        assertEquals("开启", shown(again.shutDownItem));
        assertEquals("关闭", shown(again.paramExItem));
    }

    @Test
    public void settingsTheDeviceLacksShowTheFailureAndAPickSendsNothing() {
        DrareDexActivity activity = open();
        assertEquals(activity.getString(R.string.door_failed), ShadowToast.getTextOfLatestToast());

        pick(activity.shutDownItem, 1);
        // The option is shown, but nothing was read, so nothing was sent: the device still lacks it.
        assertEquals("开启", shown(activity.shutDownItem));
        ShadowToast.reset();
        DrareDexActivity again = open();
        assertEquals(again.getString(R.string.door_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(null, again.presenter.selectedDevice);
    }

    @Test
    public void theContactsButtonOpensTheContactsOfThisDevice() {
        DrareDexActivity activity = open();
        activity.findViewById(R.id.btn_door_contact).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrareDexContactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SN, started.getStringExtra("devId"));
    }
}
