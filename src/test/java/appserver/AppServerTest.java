package appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server rules that the app's jobs rest on, asked the way HttpUtils2.httpPost asks
 * (multipart/form-data) and read the way DsActivity, PreviewClickListener and HttpUtils2 read.
 */
public class AppServerTest {

    private AppServer server;

    @Before
    public void start() throws IOException {
        server = AppServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void validityNeverGrantsPaidTimeAndCountsFreeUsesPerPhone() throws Exception {
        post("/mobile/increase_video_times.php", "Option", "Increase_Video_Times", "DeviceID", "phone-a");
        JSONObject flat = new JSONObject(post("/mobile/increase_video_times.php",
                "Option", "Increase_Video_Times", "DeviceID", "phone-a"));
        assertEquals(2, flat.getInt("Video_Times"));

        JSONObject login = new JSONObject(post("/mobile/camera_ds_user_login.php",
                "Option", "Login", "DeviceID", "phone-a", "WeiXinID", ""));
        JSONObject validity = new JSONObject(login.getString("Validity_Period"));
        assertTrue(validity.getInt("Exp_Day") <= 0);
        assertEquals(2, validity.getInt("Video_Times"));
        assertNotEquals(0, validity.getInt("result_code"));

        JSONObject counts = new JSONObject(new JSONObject(post("/mobile/get_unregistered_user_video_times.php",
                "Option", "Video_Times", "DeviceID", "phone-b")).getString("Validity_Period"));
        assertEquals(0, counts.getInt("Video_Times"));
        JSONObject expiry = new JSONObject(post("/mobile/webrtc_get_exp_day.php", "Option", "Get_Exp_Day", "DeviceID", "phone-a"));
        assertTrue(expiry.getInt("Exp_Day") <= 0);
    }

    @Test
    public void savedCameraIsAnsweredAndOnlyItTakesSnapshots() throws Exception {
        post("/mobile/save_camera_devive_info.php", "Option", "SaveDevive", "DeviceID", "phone-a",
                "devId", "cam-1", "devBrand", "V380", "devName", "Door", "devUserName", "admin", "devPassword", "pw");

        JSONObject login = new JSONObject(post("/mobile/camera_ds_user_login.php", "Option", "Login", "DeviceID", "phone-a"));
        assertEquals(1, new JSONObject(login.getString("Validity_Period")).getInt("Cameras"));
        assertTrue(login.getString("Camera_Demo").contains("\"cam-1\""));

        JSONObject snapshot = new JSONObject(post("//mobile//save_camera_devive_info.php", "Option", "Snapshot",
                "DeviceID", "phone-a", "devId", "cam-1", "devBrand", "V380"));
        assertEquals(1, snapshot.getInt("Snapshots"));
        JSONObject unsaved = new JSONObject(post("/mobile/save_camera_devive_info.php", "Option", "Snapshot",
                "DeviceID", "phone-a", "devId", "cam-2", "devBrand", "V380"));
        assertNotEquals(0, unsaved.getInt("ReturnCode"));
    }

    @Test
    public void demoImagesComeAPageAtATimeBelowMinRowId() throws Exception {
        JSONObject first = new JSONObject(post("/monitor/load_monitor_demo_images.php",
                "Option", "Load_Monitor_Demo", "PageIndex", "1", "MinRowID", "0"));
        JSONArray top = new JSONArray(first.getString("ExtData"));
        int highest = top.getJSONObject(0).getInt("RowID");
        int lowest = top.getJSONObject(top.length() - 1).getInt("RowID");
        assertTrue(highest > lowest);

        JSONArray below = new JSONArray(new JSONObject(post("/monitor/load_monitor_demo_images.php",
                "Option", "Load_Monitor_Demo", "PageIndex", "2", "MinRowID", String.valueOf(highest))).getString("ExtData"));
        assertEquals(top.length() - 1, below.length());
        assertTrue(below.getJSONObject(0).getInt("RowID") < highest);
    }

    @Test
    public void addressesAreKeptPerPhoneAndOrdersArePricedFromTheProducts() throws Exception {
        post("/data_store/post_user_addr.php", "Op", "Save", "DeviceID", "phone-a",
                "Contact_Name", "Li", "Contact_Phone", "138", "Province", "GD", "Addr", "Road 1");
        String list = post("/data_store/get_mt_user_addr.php", "Option", "Option", "DeviceID", "phone-a");
        assertEquals("Road 1", new JSONObject(list.substring(1)).getString("Detail_Addr"));
        assertEquals("", post("/data_store/get_mt_user_addr.php", "Option", "Option", "DeviceID", "phone-b"));

        JSONArray products = new JSONArray(new JSONObject(post("/shop/get_shop_product.php",
                "Option", "GetShopGoods", "MinProductID", "0")).getString("ExtData"));
        JSONObject product = products.getJSONObject(0);
        String line = "{\"ProductID\":\"" + product.getInt("ProductID") + "\",\"Quantity\":\"2\"}";
        double total = product.getDouble("DisPrice") * 2;
        total += total < 100 ? 8 : 0;
        JSONObject order = new JSONObject(post("/shop/submit_shop_order.php", "Option", "Save", "DeviceID", "phone-a",
                "OrderMsg", line, "TotalPrice", String.valueOf(total)));
        assertEquals(0, order.getInt("ReturnCode"));
        assertTrue(order.getString("OrderID").length() > 0);
        JSONObject cheaper = new JSONObject(post("/shop/submit_shop_order.php", "Option", "Save", "DeviceID", "phone-a",
                "OrderMsg", line, "TotalPrice", String.valueOf(total - 1)));
        assertNotEquals(0, cheaper.getInt("ReturnCode"));
    }

    @Test
    public void badRequestsAndPaymentSigningGetTheErrorForm() throws Exception {
        assertNotEquals(0, new JSONObject(post("/mobile/camera_ds_user_login.php", "Option", "Login")).getInt("ReturnCode"));
        assertNotEquals(0, new JSONObject(post("/mobile/AppCrash.php", "Option", "Report", "ExceptionMsg", "x")).getInt("ReturnCode"));
        assertNotEquals(0, new JSONObject(post("/mobile/problem_report.php", "Option", "Report")).getInt("ReturnCode"));
        assertNotEquals(0, new JSONObject(post("/mobile/no_such.php", "Option", "Login")).getInt("ReturnCode"));
        JSONObject sign = new JSONObject(post("/alipay/server_sign.php", "orderInfo", "subject=1&total_amount=10"));
        assertNotEquals(0, sign.getInt("ReturnCode"));
        assertEquals(1, new JSONObject(post("/mobile/problem_report.php", "Option", "Report",
                "ReporDescribe", "no picture")).getInt("ReportID"));
    }

    /** Posts text fields as multipart/form-data, as HttpUtils2.httpPost does; returns the body. */
    private String post(String path, String... keysAndValues) throws IOException {
        String boundary = "test-boundary";
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(keysAndValues[i]).append("\"\r\n")
                    .append("Content-Length: ").append(keysAndValues[i + 1].getBytes(StandardCharsets.UTF_8).length)
                    .append("\r\n\r\n").append(keysAndValues[i + 1]).append("\r\n");
        }
        body.append("--").append(boundary).append("--\r\n");
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
