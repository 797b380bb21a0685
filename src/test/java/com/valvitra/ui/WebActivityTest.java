package com.valvitra.ui;

import android.content.Intent;
import android.os.Looper;

import com.valvitra.neteye_ds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The refund and shop pages and their JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void aPageChoosesHowToPayAndWeChatPayNeedsWeChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("URL", "https://www.app-server.example/weixin_pay/Request_refund.php")
                .putExtra("WebTitle", "退款申请").putExtra("ExtData", "");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("android");

        bridge.makeText("from the page");
        assertEquals("from the page", ShadowToast.getTextOfLatestToast());

        bridge.BuyProduct("cam-1", "1个月服务", "10.00", "attach");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.RL_WeiXinPay).performClick();
        assertEquals("请先开通微信，或者用支付宝", ShadowToast.getTextOfLatestToast());
    }
}
