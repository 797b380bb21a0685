package app.wechat;

import android.Manifest;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;
import util.ServerAddressHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The validity reply and the free-use count, through the app's own HttpUtils2 calls to its web
 * server (the stand-in on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtils2Test {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        context = RuntimeEnvironment.getApplication();
        // The device fields, DeviceID among them, go out only with this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A phone of its own, so that other tests' uses don't count here.
        AppUtils.setPreference(context, "DeviceID", "test-" + System.nanoTime());
        AppUtils.setPreference(context, "Authorize", "YES");
    }

    @Test
    public void theFreeUseCountIsKeptPerPhone() {
        assertEquals(0, HttpUtils2.getVideoTimes(context));

        HashMap<String, Object> request = new HashMap<>();
        request.put("Option", "Increase_Video_Times");
        HttpUtils2.httpPost(context, ServerAddressHelper.buildUrl("https://www.app-server.example/",
                "/mobile/increase_video_times.php"), request);

        assertEquals(1, HttpUtils2.getVideoTimes(context));
    }

    @Test
    public void theValidityReplyGrantsNoPaidTime() throws Exception {
        final String[] reply = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        HttpUtils2.getWeiXinUser(context, new HttpUtils2.ResultCallback() {
            @Override
            public void onResult(String result) {
                reply[0] = result;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));

        JSONObject json = new JSONObject(reply[0]);
        assertEquals(0, json.getInt("ReturnCode"));
        JSONObject validity = new JSONObject(json.getString("Validity_Period"));
        assertTrue(validity.getInt("Exp_Day") <= 0);
        assertEquals(0, validity.getInt("Video_Times"));
    }
}
