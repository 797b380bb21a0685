package com.xm.activity.device.devset.ability.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/**
 * A device's abilities, read from its SystemFunction config into a list: one row a switch, under
 * its group.
 */
@RunWith(RobolectricTestRunner.class)
public class XMPellaNiaActivityTest {

    private static final String SN = "ABILITY0001";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        XmLocalAccount.withDevices(SN);
        idle();
    }

    private static XMPellaNiaActivity open(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMPellaNiaActivity.class);
        intent.putExtra("devId", sn);
        XMPellaNiaActivity activity = Robolectric.buildActivity(XMPellaNiaActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void theDevicesAbilitiesAreListedUnderTheirGroup() {
        FunSDK.DevSetConfigByJson(0, SN, "SystemFunction",
                "{\"SystemFunction\":{\"OtherFunction\":{\"SupportCloudStorage\":true}}}", -1, 5000, 0);
        idle();

        XMPellaNiaActivity activity = open(SN);

        RecyclerView list = activity.findViewById(R.id.rv_dev_ability);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Each ability the app knows, as the device answers it (one it doesn't name: false).
        assertEquals(2, list.getAdapter().getItemCount());
        ListSelectItem row = list.getChildAt(0).findViewById(R.id.list_dev_ability);
        assertEquals("SupportCloudStorage", row.getTitle());
        assertEquals("true", row.getRightText());
        assertEquals("OtherFunction", row.getTip());
        ListSelectItem led = list.getChildAt(1).findViewById(R.id.list_dev_ability);
        assertEquals("false", led.getRightText());
        // The name and the answer show (they were drawn transparent, or not at all).
        assertTrue(Color.alpha(((TextView) row.findViewById(R.id.tv)).getCurrentTextColor()) > 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_right).getVisibility());
        assertTrue(Color.alpha(((TextView) row.findViewById(R.id.tv_right)).getCurrentTextColor()) > 0);
    }

    @Test
    public void aDeviceThatDoesNotAnswerShowsTheFailure() {
        XMPellaNiaActivity activity = open("NOT-IN-ACCOUNT");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.libfunsdk_operation_failed) + ":-11307",
                ((TextView) dialog.findViewById(R.id.tv_dialog_tip)).getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_dev_ability)).getAdapter().getItemCount());
    }
}
