package com.valvitra.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.valvitra.neteye_ds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import address.AddressDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The refund and shop pages and their JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String REFUND_URL = "https://www.app-server.example/weixin_pay/Request_refund.php";

    private static WebActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("URL", REFUND_URL).putExtra("WebTitle", "退款申请").putExtra("ExtData", "");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /**
     * A page's call of a bridge method, made on a thread of its own as a WebView makes it; what
     * the call throws there fails the test. Then the main thread runs what the call posted.
     */
    public static void fromPage(Runnable call) throws Exception {
        Throwable[] thrown = new Throwable[1];
        Thread page = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        }, "JavaBridge");
        page.start();
        page.join();
        if (thrown[0] != null) {
            throw new AssertionError("the bridge call throws on the page's thread", thrown[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPageCallsEachBridgeMethodFromItsOwnThread() throws Exception {
        WebActivity activity = open();
        WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("android");

        fromPage(() -> bridge.makeText("from the page"));
        assertEquals("from the page", ShadowToast.getTextOfLatestToast());
        fromPage(() -> bridge.AliPay_BuyProduct("cam-1", "", "10.00"));
        assertEquals("产品：cam-1,价钱:10.00", ShadowToast.getTextOfLatestToast());
        fromPage(() -> bridge.WeiXinPay_BuyProduct("cam-2", "", "30.00"));
        assertEquals("产品：cam-2,价钱:30.00", ShadowToast.getTextOfLatestToast());
        fromPage(bridge::Set_Address);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        fromPage(() -> bridge.BuyProduct("cam-1", "1个月服务", "10.00", "attach"));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.RL_WeiXinPay).performClick();
        assertEquals("请先开通微信，或者用支付宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndNotBesideTheBridge() {
        WebActivity activity = open();
        String ownPage = "https://www.app-server.example/weixin_pay/refund_list.php";

        activity.pageClient.shouldOverrideUrlLoading(activity.webView, ownPage);
        assertEquals(ownPage, shadowOf(activity.webView).getLastLoadedUrl());

        activity.pageClient.shouldOverrideUrlLoading(activity.webView, "https://other.example/page.html");
        assertEquals(ownPage, shadowOf(activity.webView).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page.html", browser.getDataString());
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        WebActivity activity = open();
        List<Boolean> answers = new ArrayList<>();

        activity.chromeClient.onGeolocationPermissionsShowPrompt("https://www.app-server.example/",
                (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(false), answers);
    }

    @Test
    public void aPageThatFailsShowsTheErrorPage() throws Exception {
        WebActivity activity = open();

        activity.pageClient.onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", REFUND_URL);

        String errorPage = shadowOf(activity.webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/www/error.html", errorPage);
        String html = new String(activity.getAssets().open(errorPage.substring("file:///android_asset/".length())).readAllBytes(),
                StandardCharsets.UTF_8);
        assertTrue(html.contains("页面加载失败"));
    }
}
