package http;

import android.os.Looper;

import androidx.activity.p_2;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.device.DeviceManager;
import retrofit2.Retrofit;
import service.ApiService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The XM cloud API client: a request signed with the app's credentials goes to the server the
 * setting names (never off this machine), and every answer ends in one result of the request's
 * code: the data on code 2000, else a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    final List<HttpResult> results = new ArrayList<>();
    HttpServer server;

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

    ApiManager manager() {
        ApiManager manager = ApiManager.getInstance(RuntimeEnvironment.getApplication());
        manager.initRetrofit();
        manager.registerCallback(results::add);
        return manager;
    }

    void awaitResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void withoutASignedInAccountTheListFailsAtOnce() {
        manager().requestLoginInfo();

        assertEquals(1, results.size());
        assertEquals(5, results.get(0).code);
        assertFalse(results.get(0).success);
    }

    @Test
    public void theCloudsListGoesToThisMachineAndEndsInTheErrorPath() throws Exception {
        assertTrue(p_2.XM_CLOUD_URL.startsWith(System.getProperty("neteye.server")));
        DeviceManager.getInstance().status = 1;
        ApiManager manager = manager();
        assertEquals("placeholder-uuid-stand-in", manager.appUuid);

        manager.requestLoginInfo();
        awaitResult();

        assertEquals(1, results.size());
        assertEquals(5, results.get(0).code);
        assertFalse(results.get(0).success);
        assertNull(results.get(0).data);
    }

    /** Answers each path with the body given for it. */
    ApiService service(String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .build().create(ApiService.class);
    }

    HttpResult answer(String body) throws Exception {
        ApiManager manager = manager();
        service(body).getLoginInfo("v1", "0", "sign").enqueue(new HttpCallback(manager, 5));
        awaitResult();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void code2000HandsOnItsData() throws Exception {
        HttpResult result = answer("{\"code\":2000,\"data\":\"[{\\\"serialNumber\\\":\\\"SN1\\\"}]\"}");

        assertTrue(result.success);
        assertEquals("[{\"serialNumber\":\"SN1\"}]", result.data);
    }

    @Test
    public void code2000WithoutDataFails() throws Exception {
        HttpResult result = answer("{\"code\":2000}");

        assertFalse(result.success);
        assertEquals(5, result.code);
    }

    @Test
    public void anotherCodeFails() throws Exception {
        HttpResult result = answer("{\"code\":4101,\"data\":\"x\"}");

        assertFalse(result.success);
        assertNull(result.data);
    }

    @Test
    public void aBodyThatIsNoJsonFails() throws Exception {
        HttpResult result = answer("%zz not json");

        assertFalse(result.success);
        assertEquals(5, result.code);
    }
}
