package app.dbsync;

import android.Manifest;
import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import appserver.AppServer;
import testsupport.AppThreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A camera the app saves goes to the phone's record on the app's server (the stand-in), and the
 * login's reply lists it back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(SaveDeviceThread.class, HttpUtils2.class);
    }

    private String login() throws InterruptedException {
        BlockingQueue<String> reply = new ArrayBlockingQueue<>(1);
        HttpUtils2.getWeiXinUser(app, reply::add);
        return reply.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void aSavedCameraIsKeptOnceLocallyAndReachesTheServer() throws Exception {
        DeviceDatabase.saveDevice(app, "sync-cam-1", "192.0.2.10", 0, "front door", "admin", "pw", "XM", "V380", "");
        DeviceDatabase.saveDevice(app, "sync-cam-1", "192.0.2.11", 0, "again", "admin", "pw2", "XM", "V380", "");
        AppThreads.await(SaveDeviceThread.class);

        assertEquals(1, DeviceDatabase.getDeviceList(app).size());
        JSONArray cameras = new JSONArray(new JSONObject(login()).getString("Camera_Demo"));
        boolean found = false;
        for (int i = 0; i < cameras.length(); i++) {
            JSONObject camera = cameras.getJSONObject(i);
            found |= camera.getString("devId").equals("sync-cam-1") && camera.getString("devName").equals("front door");
        }
        assertTrue(cameras.toString(), found);
    }
}
