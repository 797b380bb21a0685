package com.valvitra.xm_sdk.ui.user.info.view;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.manager.CloudClient;
import app.message.MessageContent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The XM cloud account's information: the cloud can't be reached here, so the screen says the
 * information can't be had; an answer of the cloud is shown only when its code is 2000.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private UserInfoActivity activity;

    @Before
    public void setUp() {
        CloudClient.instance = null;
        CloudClient.getInstance().accessToken = "viewer01";
        activity = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The cloud client holds the device store of its time: later tests get their own.
        CloudClient.instance = null;
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void cloudAnswers(String reply) {
        Message answer = Message.obtain();
        answer.what = UserInfoActivity.MSG_USER_INFO;
        answer.arg1 = 0;
        MessageContent content = new MessageContent();
        content.str = reply;
        CloudClient.getInstance().onMessage(answer, content);
    }

    @Test
    public void theAccountsInformationCantBeHadAndTheScreenSaysSo() {
        assertEquals("viewer01", shown(R.id.tv_user_name));
        assertEquals(activity.getString(R.string.user_info_unavailable), shown(R.id.tv_user_info));
    }

    @Test
    public void onlyAnAnswerWithCode2000AndDataIsShown() {
        String data = "{\\\"username\\\":\\\"viewer01\\\",\\\"mail\\\":\\\"viewer@example.com\\\",\\\"phone\\\":\\\"13800000000\\\"}";
        cloudAnswers("{\"code\":4000,\"data\":\"" + data + "\"}");
        assertEquals(activity.getString(R.string.user_info_unavailable), shown(R.id.tv_user_info));
        cloudAnswers("{\"code\":2000}");
        assertEquals(activity.getString(R.string.user_info_unavailable), shown(R.id.tv_user_info));

        cloudAnswers("{\"code\":2000,\"data\":\"" + data + "\"}");
        assertEquals(activity.getString(R.string.user_info_format, "viewer01", "viewer@example.com", "13800000000"),
                shown(R.id.tv_user_info));
    }
}
