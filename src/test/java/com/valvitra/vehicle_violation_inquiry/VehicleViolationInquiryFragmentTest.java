package com.valvitra.vehicle_violation_inquiry;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.Keys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.wechat.StoragePaths;
import testsupport.AppThreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older traffic-fine look-up, hosted as a screen would host it: the form is checked field by
 * field, and a confirmed look-up asks the app's server, which looks the plate up in the records
 * it keeps: a plate's violations are listed, a plate without any gets the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleViolationInquiryFragmentTest {

    private static VehicleViolationInquiryFragment host(FragmentActivity activity) {
        return host(activity, new VehicleViolationInquiryFragment());
    }

    private static VehicleViolationInquiryFragment host(FragmentActivity activity, VehicleViolationInquiryFragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void fill(VehicleViolationInquiryFragment fragment, String plate, String code, String engine) {
        ((EditText) fragment.getView().findViewById(R.id.et_car_number)).setText(plate);
        ((EditText) fragment.getView().findViewById(R.id.et_car_code)).setText(code);
        ((EditText) fragment.getView().findViewById(R.id.et_engine_number)).setText(engine);
    }

    /** Confirms the look-up of the filled-in car and waits for the server's answer to be shown. */
    private static void lookUp(VehicleViolationInquiryFragment fragment, String answer) throws Exception {
        fragment.getView().findViewById(R.id.btn_Car_violation_inquiry).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && !answer.equals(ShadowToast.getTextOfLatestToast()) && (ShadowAlertDialog.getLatestAlertDialog() == confirm
                || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPlatesViolationsAreListedAndAnotherPlateHasNone() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleViolationInquiryFragment fragment = host(activity);
        fill(fragment, "A1234", "123456", "654321");
        lookUp(fragment, "有2条违章");
        assertEquals("有2条违章", ShadowToast.getTextOfLatestToast());
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view_test_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("机动车不按交通信号灯规定通行",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_violation_reason)).getText().toString());
        assertEquals("违章查询（ 京AA1234 ）", ((TextView) fragment.getView().findViewById(R.id.btn_Car_violation_inquiry)).getText().toString());

        fill(fragment, "B7777", "123456", "654321");
        lookUp(fragment, "");
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("京AB7777") && message.contains("没有查询到违章记录"));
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

    @Test
    public void aPagerMayMarkThePageVisibleBeforeItsViewExists() {
        StoragePaths.ipAddress = "10.0.0.1";
        StoragePaths.province = "北京市";
        StoragePaths.city = "北京市";
        Keys.District = "东城区";
        Keys.ProvincePrefix = "沪";
        Keys.CarNumberPrefix = "沪B";
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            VehicleViolationInquiryFragment fragment = new VehicleViolationInquiryFragment();
            fragment.setUserVisibleHint(true); // as a pager's adapter does for its first page, before adding it
            host(activity, fragment);
            fragment.setUserVisibleHint(true); // the page is shown again
            assertEquals("沪", ((Spinner) fragment.getView().findViewById(R.id.spinner_car_province)).getSelectedItem());
            assertEquals("B", ((Spinner) fragment.getView().findViewById(R.id.spinner_car_city)).getSelectedItem());
        } finally {
            StoragePaths.ipAddress = StoragePaths.province = StoragePaths.city = null;
            Keys.District = Keys.ProvincePrefix = Keys.CarNumberPrefix = null;
        }
    }

    @Test
    public void theAnswerAfterTheUserLeftIsDropped() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleViolationInquiryFragment fragment = host(activity);
        fill(fragment, "A1234", "123456", "654321");
        fragment.getView().findViewById(R.id.btn_Car_violation_inquiry).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the look-up starts
        AppThreads.await(VehicleViolationInquiryFragment.class);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle(); // its messages come after the user left
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
    }
}
