package com.xm.kotlin.account.login.view;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.list.view.DevListActivity;
import com.xm.ui.widget.XMEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import account.manager.CloudClient;
import app.device.DeviceManager;
import app.device.LoginParamsReader;
import app.message.MessageContent;
import testsupport.AppThreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The XM account login: the name and password go to the XM cloud, which can't be reached here,
 * so a login ends in the login error shown to the user; a login the cloud takes opens the
 * account's device list.
 */
@RunWith(RobolectricTestRunner.class)
public class XMLoginActivityTest {

    private XMLoginActivity activity;

    @Before
    public void setUp() {
        CloudClient.instance = null;
        DeviceManager.instance = null;
        activity = Robolectric.buildActivity(XMLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XMLoginActivity.class)).setup().get();
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(LoginParamsReader.class);
        // The cloud client holds the device store of its time: later tests get their own.
        CloudClient.instance = null;
    }

    private void login(String user, String password) {
        ((XMEditText) activity.findViewById(R.id.et_account_username)).getEditView().setText(user);
        ((XMEditText) activity.findViewById(R.id.et_account_pwd)).getEditView().setText(password);
        activity.findViewById(R.id.login_page_btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLoginEndsInTheCloudsErrorShownToTheUser() {
        login("viewer01", "secret123");

        assertEquals(activity.getString(R.string.libfunsdk_login_failed) + ":-99993",
                ShadowToast.getTextOfLatestToast());
        assertEquals("viewer01", DeviceManager.getInstance().username);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLoginWithoutNameOrPasswordIsNotSent() {
        login("viewer01", "");
        login("", "secret123");

        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, DeviceManager.getInstance().status);
    }

    @Test
    public void aLoginTheCloudTakesOpensTheAccountsDeviceList() {
        login("viewer01", "secret123");
        Message answer = Message.obtain();
        answer.what = 5000;
        answer.arg1 = 0;
        MessageContent content = new MessageContent();
        content.pData = new byte[0];
        CloudClient.getInstance().onMessage(answer, content);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevListActivity.class.getName(), next.getComponent().getClassName());
    }
}
