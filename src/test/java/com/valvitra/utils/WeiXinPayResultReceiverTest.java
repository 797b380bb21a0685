package com.valvitra.utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay side's result: "999999" asks for the WeChat user's parameters; "0" closes the pay screen
 * and then sends them; the parameters come from the saved WeChat login.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiXinPayResultReceiverTest {

    private static final String TO_PAY_SIDE = "com.valvitra.utils.WeiXinPayResultReceiver.ACTION_MY_BROADCAST";

    private List<Intent> deliver(String code) {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils.Save_Preference(app, "openid", "o-123");
        DeviceUtils.Save_Preference(app, "NickName", "Li");
        Intent result = new Intent().setComponent(new ComponentName(app, WeiXinPayResultReceiver.class))
                .putExtra("Code", code).putExtra("Msg", "paid");
        app.sendBroadcast(result);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void aFinishedPaymentClosesThePayScreenThenSendsTheUser() {
        List<Intent> sent = deliver("0");
        assertEquals(3, sent.size());
        assertEquals("weixin_util_broadcast", sent.get(1).getAction());
        assertEquals("PayFinish", sent.get(1).getStringExtra("Action"));
        Intent user = sent.get(2);
        assertEquals(TO_PAY_SIDE, user.getAction());
        assertEquals("400", user.getStringExtra("Code"));
        assertEquals("o-123", user.getStringExtra("WX_OpenID"));
        assertEquals("Li", user.getStringExtra("WX_NickName"));
        // No consent given: the device id is withheld.
        assertEquals("no_permission", user.getStringExtra("device_identification"));
    }

    @Test
    public void aRequestForParametersOnlySendsTheUser() {
        List<Intent> sent = deliver("999999");
        assertEquals(2, sent.size());
        assertEquals(TO_PAY_SIDE, sent.get(1).getAction());
        assertEquals("200", sent.get(1).getStringExtra("Code"));
    }
}
