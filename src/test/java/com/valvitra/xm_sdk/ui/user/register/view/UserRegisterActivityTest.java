package com.valvitra.xm_sdk.ui.user.register.view;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The XM cloud sign-up: by e-mail or phone with a verification code, or without either. The cloud
 * can't be reached here, so a sign-up that passes the screen's checks ends in the cloud's error
 * code shown to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

    private UserRegisterActivity activity;

    @Before
    public void setUp() {
        CloudClient.instance = null;
        activity = Robolectric.buildActivity(UserRegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        // The cloud client holds the device store of its time: later tests get their own.
        CloudClient.instance = null;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void fill(String user, String password, String confirm, String email, String code) {
        type(R.id.userRegisterUserName, user);
        type(R.id.userRegisterPasswd, password);
        type(R.id.userRegisterPasswdConfirm, confirm);
        type(R.id.userRegisterEmail, email);
        type(R.id.userRegisterVerifyCode, code);
    }

    /** Clicks button id and answers the toast shown (null for none). */
    private String click(int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void aSignUpByEmailEndsInTheCloudsErrorShownToTheUser() {
        fill("viewer01", "password1", "password1", "viewer@example.com", "123456");

        assertEquals("-99993", click(R.id.userRegisterBtn));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSignUpChecksComeInOrderAndStopTheRequest() {
        fill("", "password1", "password1", "viewer@example.com", "123456");
        assertEquals(text(R.string.user_login_error_emptyusername), click(R.id.userRegisterBtn));

        fill("viewer01", "", "", "viewer@example.com", "123456");
        assertEquals(text(R.string.user_login_error_emptypassword), click(R.id.userRegisterBtn));

        // a mismatch is told before the lengths
        fill("view", "short", "other", "viewer@example.com", "123456");
        assertEquals(text(R.string.user_register_error_password_unmatched), click(R.id.userRegisterBtn));

        fill("view1", "password1", "password1", "viewer@example.com", "123456");
        assertEquals(text(R.string.user_register_error_username_length), click(R.id.userRegisterBtn));
        fill("viewer01234567890", "password1", "password1", "viewer@example.com", "123456");
        assertEquals(text(R.string.user_register_error_username_length), click(R.id.userRegisterBtn));

        fill("viewer01", "passwor", "passwor", "viewer@example.com", "123456");
        assertEquals(text(R.string.user_register_error_password_length), click(R.id.userRegisterBtn));

        // the quick "@" test, then the presenter's own address check
        fill("viewer01", "password1", "password1", "viewer.example.com", "123456");
        assertEquals(text(R.string.user_login_error_email), click(R.id.userRegisterBtn));
        fill("viewer01", "password1", "password1", "viewer@example", "123456");
        assertEquals(text(R.string.user_login_error_email), click(R.id.userRegisterBtn));

        fill("viewer01", "password1", "password1", "viewer@example.com", "");
        assertEquals(text(R.string.user_login_error_emptyverifycode), click(R.id.userRegisterBtn));
    }

    @Test
    public void thePhoneModeShowsThePhoneFieldAndWantsElevenDigits() {
        activity.radioGroup.check(R.id.radioBtnRegisterByCellphone);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutRegisterPhone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutRegisterEmail).getVisibility());

        fill("viewer01", "password1", "password1", "", "123456");
        type(R.id.userRegisterPhone, "1380000000");
        assertEquals(text(R.string.user_login_error_phone_number), click(R.id.userRegisterBtn));
        assertEquals(text(R.string.user_login_error_phone_number), click(R.id.btnGetVerifyCode));

        type(R.id.userRegisterPhone, "13800000000");
        assertEquals("-99993", click(R.id.btnGetVerifyCode));
        assertEquals("-99993", click(R.id.userRegisterBtn));
    }

    @Test
    public void aVerificationCodeNeedsANameAndAnAddress() {
        fill("", "", "", "viewer@example.com", "");
        assertEquals(text(R.string.user_login_error_emptyusername), click(R.id.btnGetVerifyCode));

        fill("viewer01", "", "", "viewer@", "");
        assertEquals(text(R.string.user_login_error_email), click(R.id.btnGetVerifyCode));

        fill("viewer01", "", "", "viewer@example.com", "");
        assertEquals("-99993", click(R.id.btnGetVerifyCode));
    }

    @Test
    public void theNameCheckAndTheUnboundSignUpGoToTheCloud() {
        fill("", "", "", "", "");
        assertNull(click(R.id.btnUserNameRepeat));

        fill("viewer01", "", "", "", "");
        assertEquals("-99993", click(R.id.btnUserNameRepeat));

        fill("viewer01", "password1", "password2", "", "");
        assertEquals(text(R.string.user_register_error_password_unmatched), click(R.id.btn_register_not_bind));

        fill("viewer01", "password1", "password1", "", "");
        assertEquals("-99993", click(R.id.btn_register_not_bind));
    }

    /** The cloud answers message what with success, as its client hands it on. */
    private String cloudTakes(int what) {
        ShadowToast.reset();
        Message answer = Message.obtain();
        answer.what = what;
        answer.arg1 = 0;
        CloudClient.getInstance().onMessage(answer, new MessageContent());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theCloudsAnswersAreToldAndASignUpClosesTheScreen() {
        fill("viewer01", "password1", "password1", "viewer@example.com", "123456");
        click(R.id.btnGetVerifyCode);
        assertEquals(text(R.string.guide_message_request_phone_msg_success), cloudTakes(5041));
        click(R.id.btnUserNameRepeat);
        assertEquals(text(R.string.guide_message_username_fine), cloudTakes(5046));
        assertFalse(activity.isFinishing());

        click(R.id.userRegisterBtn);
        assertEquals(text(R.string.guide_message_register_user_success), cloudTakes(5042));
        assertTrue(activity.isFinishing());
    }
}
