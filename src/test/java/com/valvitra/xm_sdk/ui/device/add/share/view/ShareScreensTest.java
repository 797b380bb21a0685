package com.valvitra.xm_sdk.ui.device.add.share.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.device.DeviceManager;
import http.ApiManager;
import http.HttpResult;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import service.ApiService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device sharing through the XM cloud: the devices shared with this account (accept or reject),
 * the accounts a device is shared with (cancel), and sharing a device with another account. The
 * vendor cloud can't be had: without a signed-in XM account nothing is signed and each request
 * fails at once; a signed-in account's request goes to this machine, which doesn't serve it.
 * The cloud's lists, where a test needs one, are handed in as its answer would be.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    static final String SN = "SHARE0001";

    final List<HttpResult> results = new ArrayList<>();
    HttpServer server;
    final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        ApiManager.instance = null;
        DeviceManager.instance = null;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    static <T extends android.app.Activity> T start(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("devId", SN);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Lets a signed-in screen's first request (to this machine, which doesn't serve it) end
     * before the test goes on: its failure would empty a list the test hands in.
     */
    void settle(int firstCode) throws InterruptedException {
        listen();
        long end = System.currentTimeMillis() + 5000;
        while (results.stream().noneMatch(r -> r.code == firstCode) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The presenter hears it in the same round, just after this test's listener.
        Thread.sleep(200);
        idle();
        results.clear();
    }

    /** Records the results the screens' presenters hear from now on. */
    void listen() {
        ApiManager.instance.registerCallback(results::add);
    }

    /** The text of the last toast (utilcodex's ToastUtils shows its text in a view of its own). */
    static String lastToast() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        return shown.isEmpty() ? null : textIn(shown.get(shown.size() - 1).getView());
    }

    static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static void clickDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    /** A cloud of the test's own on this machine: records each request's path and body and answers body. */
    void cloud(ApiManager manager, String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                stream.transferTo(in);
            }
            requests.add(exchange.getRequestURI().getPath() + " " + in.toString("UTF-8"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        manager.apiService = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    @Test
    public void aSharedDeviceIsAcceptedOrRejectedAndWithoutASignedInAccountBothFail() {
        ShareDevListActivity activity = start(ShareDevListActivity.class);
        assertEquals(0, activity.adapter.getCount());
        // The cloud's list of devices shared with the account.
        ApiManager.instance.notifyCallbacks(new HttpResult(true, "[{\"serialNumber\":\"" + SN + "\"}]", 5));
        idle();
        assertEquals(SN, activity.adapter.getItem(0));
        listen();

        tapRow(activity.findViewById(R.id.lv_share_dev), 0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.accept_share_f), lastToast());

        tapRow(activity.findViewById(R.id.lv_share_dev), 0);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.reject_share_f), lastToast());
        // A failed answer asks for no new list.
        assertEquals(2, results.size());
        assertEquals(6, results.get(0).code);
        assertEquals(7, results.get(1).code);
    }

    @Test
    public void aRejectSendsTheDeviceAndItsSuccessAsksForTheListAgain() throws Exception {
        DeviceManager.getInstance().status = 1;
        ShareDevListActivity activity = start(ShareDevListActivity.class);
        settle(5);
        cloud(ApiManager.instance, "{\"code\":2000,\"data\":\"[]\"}");
        ApiManager.instance.notifyCallbacks(new HttpResult(true, "[{\"serialNumber\":\"" + SN + "\"}]", 5));
        idle();
        results.clear();

        tapRow(activity.findViewById(R.id.lv_share_dev), 0);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        await(() -> results.size() >= 2 && activity.adapter.getCount() == 0);

        assertTrue(requests.get(0), requests.get(0).contains("\"serialNumber\":\"" + SN + "\""));
        assertEquals(7, results.get(0).code);
        assertTrue(results.get(0).success);
        assertEquals(activity.getString(R.string.reject_share_s), lastToast());
        // The list is asked for again: the cloud now lists none.
        assertEquals(5, results.get(1).code);
        assertEquals(0, activity.adapter.getCount());
    }

    @Test
    public void aShareIsCancelledAndWithoutASignedInAccountItFails() {
        GalviLixAccountListActivity activity = start(GalviLixAccountListActivity.class);
        assertEquals(0, activity.adapter.getCount());
        ApiManager.instance.notifyCallbacks(new HttpResult(true, "[{\"id\":\"s1\",\"account\":\"friend\"}]", 4));
        idle();
        assertEquals("friend", activity.adapter.getItem(0));
        listen();

        tapRow(activity.findViewById(R.id.lv_share_account), 0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals(activity.getString(R.string.cancel_share_f), lastToast());
        assertEquals(1, results.size());
        assertEquals(3, results.get(0).code);
    }

    @Test
    public void aCancelledShareAsksForTheDevicesAccountsAgain() throws Exception {
        DeviceManager.getInstance().status = 1;
        GalviLixAccountListActivity activity = start(GalviLixAccountListActivity.class);
        settle(4);
        cloud(ApiManager.instance, "{\"code\":2000,\"data\":\"[{\\\"id\\\":\\\"s2\\\",\\\"account\\\":\\\"other\\\"}]\"}");
        ApiManager.instance.notifyCallbacks(new HttpResult(true, "[{\"id\":\"s1\",\"account\":\"friend\"}]", 4));
        idle();
        results.clear();

        tapRow(activity.findViewById(R.id.lv_share_account), 0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        await(() -> results.size() >= 2 && activity.adapter.getCount() == 1 && "other".equals(activity.adapter.getItem(0)));

        assertEquals(activity.getString(R.string.cancel_share_s), lastToast());
        assertEquals(4, results.get(1).code);
        assertTrue(requests.get(0), requests.get(0).contains("shareId=s1"));
        assertTrue(requests.get(1), requests.get(1).contains("devId=" + SN));
        assertEquals(requests + " " + results.get(1).data, 1, activity.adapter.getCount());
        assertEquals("other", activity.adapter.getItem(0));
    }

    @Test
    public void aSignedInAccountsLookupGoesToThisMachineAndFindsNoAccount() throws Exception {
        DeviceManager.getInstance().status = 1;
        ShareDevToOtherAccountActivity activity = start(ShareDevToOtherAccountActivity.class);
        listen();

        activity.accountText.setText("friend");
        activity.findViewById(R.id.btn_search_account).performClick();
        await(() -> !results.isEmpty() && activity.resultText.length() > 0);

        assertEquals(1, results.get(0).code);
        assertFalse(results.get(0).success);
        assertEquals(activity.getString(R.string.share_account_not_found), activity.resultText.getText().toString());
        assertFalse(activity.shareButton.isEnabled());
    }

    @Test
    public void aScreenStillHearsItsAnswersAfterAnotherShareScreenOpened() {
        ShareDevToOtherAccountActivity first = start(ShareDevToOtherAccountActivity.class);
        start(GalviLixAccountListActivity.class);

        ApiManager.instance.notifyCallbacks(new HttpResult(true, "[{\"id\":\"u1\",\"account\":\"friend\"}]", 1));
        idle();

        assertEquals("friend", first.resultText.getText().toString());
    }

    @Test
    public void aFoundAccountIsSharedWithAndASuccessOpensTheDevicesAccounts() {
        ShareDevToOtherAccountActivity activity = start(ShareDevToOtherAccountActivity.class);
        // The cloud's answer to the lookup.
        ApiManager.instance.notifyCallbacks(new HttpResult(true, "[{\"id\":\"u1\",\"account\":\"friend\"}]", 1));
        idle();
        assertEquals("friend", activity.resultText.getText().toString());
        assertTrue(activity.shareButton.isEnabled());

        // Without a signed-in account the share fails and nothing opens.
        activity.shareButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.share_f), lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ApiManager.instance.notifyCallbacks(new HttpResult(true, "", 2));
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalviLixAccountListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SN, next.getStringExtra("devId"));
        assertEquals(activity.getString(R.string.share_s), lastToast());
    }
}
