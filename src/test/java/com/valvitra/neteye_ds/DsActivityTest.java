package com.valvitra.neteye_ds;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvitra.ui.PrivacyChildrenActivity;
import com.valvitra.ui.PrivacyClauseActivity;
import com.valvitra.utils.AntiHijackingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.charge.PrivacyTipsDialog;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import appserver.AppServer;
import testsupport.AppThreads;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as Android starts it: the consent first, then the tabs and the service buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class DsActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        XmLocalAccount.forget();
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(HttpUtils2.class, DsActivity.class);
    }

    private DsActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        DsActivity activity = Robolectric.buildActivity(DsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstStartAsksForConsentAndAgreeingOpensTheTabs() {
        DsActivity activity = launch();
        PrivacyTipsDialog dialog = (PrivacyTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, activity.buttonsLayout.getVisibility());

        ((Button) dialog.findViewById(R.id.btn_agree)).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请先勾选同意"));
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.cb_agreement)).setChecked(true);
        ((Button) dialog.findViewById(R.id.btn_agree)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("YES", AppUtils.getPreference(app, "Authorize"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "Authorize".equals(i.getAction())));
        assertEquals(View.VISIBLE, activity.buttonsLayout.getVisibility());
        assertEquals(View.GONE, activity.agreementLayout.getVisibility());
        assertEquals(4, activity.pagerAdapter.getItemCount());
    }

    @Test
    public void disagreeingIsRememberedAndTheLinksOpenThePolicies() {
        DsActivity activity = launch();
        PrivacyTipsDialog dialog = (PrivacyTipsDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_children_privacy_policy).performClick();
        assertEquals(PrivacyChildrenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((Button) dialog.findViewById(R.id.btn_disagree)).performClick();
        assertEquals("NO", AppUtils.getPreference(app, "Authorize"));
        activity.privacyClauseView.performClick();
        assertEquals(PrivacyClauseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        DsActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, again.buttonsLayout.getVisibility());
    }

    @Test
    public void theBottomButtonsAndThePagesFollowEachOther() {
        AppUtils.setPreference(app, "Authorize", "YES");
        DsActivity activity = launch();
        ((RadioButton) activity.findViewById(R.id.rg_set_user)).performClick();
        assertEquals(3, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_set_list)).isChecked());
    }

    @Test
    public void theValidityButtonAsksTheServerBehindTheDeviceIdPermission() throws Exception {
        AppUtils.setPreference(app, "Authorize", "YES");
        DsActivity activity = launch();
        activity.validityButton.performClick();
        PrivacyTipsDialog dialog = (PrivacyTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.validityButton.performClick();
        TextView button = activity.validityButton;
        for (int i = 0; i < 100 && !button.getText().toString().contains("到期"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stand-in never grants paid time: a new phone's service ends today.
        assertTrue(button.getText().toString(), button.getText().toString().startsWith("监控服务：还有 0 天，到期："));
    }

    @Test
    public void aFinishedPaymentFetchesTheValidityAgain() throws Exception {
        AppUtils.setPreference(app, "Authorize", "YES");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DsActivity activity = launch();
        activity.validityButton.setText("");
        // What WXPayEntryActivity and AliPayUtils send after a payment.
        Intent paid = new Intent("pay_finish_broadcast").putExtra("Action", "PayFinish");
        app.sendBroadcast(paid);
        TextView button = activity.validityButton;
        for (int i = 0; i < 100 && !button.getText().toString().contains("到期"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(button.getText().toString(), button.getText().toString().startsWith("监控服务：还有 0 天，到期："));
    }

    @Test
    public void leavingTheScreenStartsTheAntiHijackCheckButTheBackKeyDoesNot() {
        AppUtils.setPreference(app, "Authorize", "YES");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        org.robolectric.android.controller.ActivityController<DsActivity> controller =
                Robolectric.buildActivity(DsActivity.class, intent).setup();
        controller.pause();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AntiHijackingService.class.getName(), started.getComponent().getClassName());

        controller.resume();
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
