package com.valvitra.vehicle_violation_inquiry;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.valvitra.neteye_ds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older traffic-fine look-up, hosted as a screen would host it: the form is checked field by
 * field, and a confirmed look-up asks the app's server, whose answer (an error: no traffic-fine
 * source can be had) is shown as the code's error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleViolationInquiryFragmentTest {

    private static VehicleViolationInquiryFragment host(FragmentActivity activity) {
        VehicleViolationInquiryFragment fragment = new VehicleViolationInquiryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void fill(VehicleViolationInquiryFragment fragment, String plate, String code, String engine) {
        ((EditText) fragment.getView().findViewById(R.id.et_car_number)).setText(plate);
        ((EditText) fragment.getView().findViewById(R.id.et_car_code)).setText(code);
        ((EditText) fragment.getView().findViewById(R.id.et_engine_number)).setText(engine);
    }

    @Test
    public void confirmedLookUpShowsTheServersAnswer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleViolationInquiryFragment fragment = host(activity);
        fill(fragment, "A1234", "123456", "654321");
        fragment.getView().findViewById(R.id.btn_Car_violation_inquiry).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("京A.A1234"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String message = null;
        for (int i = 0; i < 200 && message == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // the loading dialog is a ProgressDialog, an AlertDialog too
            if (latest != confirm && !(latest instanceof ProgressDialog)) {
                message = shadowOf(latest).getMessage().toString();
            }
        }
        assertTrue(String.valueOf(message), message != null && message.startsWith("错误代码：3"));
        assertTrue(message, message.contains("京AA1234"));
    }

    @Test
    public void formIsCheckedBeforeAnyLookUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleViolationInquiryFragment fragment = host(activity);

        fill(fragment, "A123", "123456", "654321");
        fragment.getView().findViewById(R.id.btn_Car_violation_inquiry).performClick();
        assertEquals("请输入车牌号码后5位", ShadowToast.getTextOfLatestToast());

        fill(fragment, "A1234", "12345", "654321");
        fragment.getView().findViewById(R.id.btn_Car_violation_inquiry).performClick();
        assertEquals("请输入车架号（车辆识别号）后6位", ShadowToast.getTextOfLatestToast());

        fill(fragment, "A1234", "123456", "");
        fragment.getView().findViewById(R.id.btn_Car_violation_inquiry).performClick();
        assertEquals("请输入发动机号后6位", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
