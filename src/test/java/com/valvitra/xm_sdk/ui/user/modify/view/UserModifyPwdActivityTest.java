package com.valvitra.xm_sdk.ui.user.modify.view;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import account.manager.CloudClient;
import app.message.MessageContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The XM cloud account's password change: the cloud can't be reached here, so a change ends in
 * its error code shown to the user; a change the cloud takes closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserModifyPwdActivityTest {

    private UserModifyPwdActivity activity;

    @Before
    public void setUp() {
        CloudClient.instance = null;
        CloudClient.getInstance().accessToken = "viewer01";
        activity = Robolectric.buildActivity(UserModifyPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserModifyPwdActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        // The cloud client holds the device store of its time: later tests get their own.
        CloudClient.instance = null;
    }

    private String change(String oldPwd, String newPwd, String confirm) {
        ((EditText) activity.findViewById(R.id.et_user_old_pwd)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.et_user_new_pwd)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.et_user_new_pwd_confirm)).setText(confirm);
        ShadowToast.reset();
        activity.findViewById(R.id.btn_user_modify_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aChangeEndsInTheCloudsErrorShownToTheUser() {
        assertEquals(activity.getString(R.string.user_modify_pwd_failed, -99993),
                change("secret123", "secret456", "secret456"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aChangeNeedsBothPasswordsAndTheSameNewOneTwice() {
        assertEquals(activity.getString(R.string.user_login_error_emptypassword), change("", "secret456", "secret456"));
        assertEquals(activity.getString(R.string.user_login_error_emptypassword), change("secret123", "", ""));
        assertEquals(activity.getString(R.string.user_register_error_password_unmatched),
                change("secret123", "secret456", "secret789"));
    }

    @Test
    public void aChangeTheCloudTakesAfterAFailureClosesTheScreen() {
        change("secret123", "secret456", "secret456");
        // sent again, and this time the cloud takes it before anything else comes
        activity.findViewById(R.id.btn_user_modify_pwd).performClick();
        Message answer = Message.obtain();
        answer.what = UserModifyPwdActivity.MSG_MODIFY_PWD;
        answer.arg1 = 0;
        CloudClient.getInstance().onMessage(answer, new MessageContent());

        assertEquals(activity.getString(R.string.user_modify_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
