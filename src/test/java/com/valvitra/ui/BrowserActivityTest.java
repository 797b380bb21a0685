package com.valvitra.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen and its JavaScript bridge "Android", as a page calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static final String PRODUCT = "{\"id\":\"7\",\"name\":\"camera\",\"spec\":\"1080p\",\"description\":\"d\",\"seller\":\"s\"}";

    private BrowserActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("URL", "https://mall.example/shop/index.php")
                .putExtra("WebTitle", title)
                .putExtra("ExtData", "");
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void aPolicyPageIsFetchedPlainlyAndTheBridgeAnswersIt() throws Exception {
        BrowserActivity activity = open("SDK隐私政策");

        assertEquals("SDK隐私政策", ((TextView) activity.findViewById(R.id.Url_Title)).getText().toString());
        // Policy pages are fetched with GET; other pages are posted with the phone's fields.
        assertEquals("https://mall.example/shop/index.php", shadowOf(activity.webView).getLastLoadedUrl());
        BrowserActivity.JsBridge bridge = (BrowserActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
        assertEquals("Android 已收到消息: hi", bridge.showMessage("hi"));
        assertTrue(bridge.getDeviceInfo().startsWith("设备: "));
        WebActivityTest.fromPage(() -> bridge.showToast("from the page"));
        assertEquals("from the page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageAsksToConfirmAndTheDialogClosesWhenConfirmed() throws Exception {
        BrowserActivity activity = open("商城");
        BrowserActivity.JsBridge bridge = (BrowserActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");

        // A script has no JsResult to hand over: the WebView passes null for it.
        WebActivityTest.fromPage(() -> assertTrue(bridge.confirm("确定删除？", null)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定删除？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndNotBesideTheBridge() {
        BrowserActivity activity = open("商城");
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        String ownPage = "https://mall.example/shop/goods.php?id=7";

        client.shouldOverrideUrlLoading(activity.webView, link(ownPage));
        assertEquals(ownPage, shadowOf(activity.webView).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(activity.webView, link("https://other.example/page.html"));
        assertEquals(ownPage, shadowOf(activity.webView).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page.html", browser.getDataString());
    }

    @Test
    public void thePageShowsItsProgressAndItsLocationRequestIsAnswered() {
        BrowserActivity activity = open("商城");
        WebChromeClient client = shadowOf(activity.webView).getWebChromeClient();

        client.onProgressChanged(activity.webView, 60);
        assertEquals(60, activity.progressBar.getProgress());

        List<Boolean> answers = new ArrayList<>();
        client.onGeolocationPermissionsShowPrompt("https://mall.example/", (origin, allow, retain) -> answers.add(allow));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList(false), answers);
    }

    /** A link that the user taps on the page. */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void aPageCallsAppPayAndOnlyARightSumWithTheAgreementConfirmsIt() throws Exception {
        BrowserActivity activity = open("商城");
        BrowserActivity.JsBridge bridge = (BrowserActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");

        WebActivityTest.fromPage(() -> bridge.AppPay(PRODUCT, "addr", "￥30.00"));
        PaymentConfirmDialog dialog = (PaymentConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.confirmButton.isEnabled());
        dialog.agreementCheck.setChecked(true);
        assertTrue(dialog.confirmButton.isEnabled());

        dialog.captchaInput.setText(String.valueOf(dialog.operandA + dialog.operandB + 1));
        dialog.confirmButton.performClick();
        assertTrue(dialog.isShowing());
        assertEquals("", dialog.captchaInput.getText().toString());

        dialog.captchaInput.setText(String.valueOf(dialog.operandA + dialog.operandB));
        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());
        // The payment goes on, on a thread of its own, to WeChat Pay, which is not installed here.
        for (int i = 0; i < 500 && !"没有安装微信，不显示微信支付".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("没有安装微信，不显示微信支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheConfirmationCancelsThePayment() throws Exception {
        BrowserActivity activity = open("商城");
        BrowserActivity.JsBridge bridge = (BrowserActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");

        WebActivityTest.fromPage(() -> bridge.AppPay(PRODUCT, "addr", "￥30.00"));
        PaymentConfirmDialog dialog = (PaymentConfirmDialog) ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.btn_cancel)).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }
}
