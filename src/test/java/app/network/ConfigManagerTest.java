package app.network;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.device.DeviceInfo;
import app.net.NetManager;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

/** The pairing server's answers, as the QR router setup reads them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        ConfigManager.instance = null;
        ConfigManager.getInstance().listener = new NetManager.ResultCallback() {
            @Override
            public void onResult(int result) {
                told.add("result " + result);
            }

            @Override
            public void onDeviceReady(DeviceInfo device) {
                told.add("device " + device.serialNumber + " " + device.deviceType + " "
                        + device.deviceModel + " " + device.userName);
            }
        };
    }

    static String answer(String json) throws Exception {
        return URLEncoder.encode(json, "UTF-8");
    }

    @Test
    public void aDeviceWithAProductIdIsOfTheSpecialType() throws Exception {
        ConfigManager.getInstance().handleResponse(answer(
                "{\"ret\":200,\"serialNumber\":\"SN1\",\"deviceType\":7,\"pid\":\"P42\"}"));

        assertEquals("[result 0, device SN1 21 P42 admin]", told.toString());
    }

    @Test
    public void anErrorOrNoDeviceYet() throws Exception {
        ConfigManager.getInstance().handleResponse(answer("{\"ret\":404}"));
        assertEquals("[result -3]", told.toString());

        told.clear();
        // Success without a device: nothing yet, the poll goes on.
        ConfigManager.getInstance().handleResponse(answer("{\"ret\":200}"));
        assertEquals("[]", told.toString());
    }

    /** The poll's answer as it arrives: a device ends the poll, no device yet asks again. */
    @Test
    public void aDeviceEndsThePollAndNoDeviceYetAsksAgain() throws Exception {
        ConfigManager pairing = ConfigManager.getInstance();
        pairing.call = pairing.apiService.query(pairing.getUuid(), pairing.timestamp);
        new ConfigCallback(pairing).onResponse(pairing.call, Response.success(
                ResponseBody.create(null, answer("{\"ret\":200,\"serialNumber\":\"SN2\"}"))));
        assertEquals("[result 0, device SN2 0 null admin]", told.toString());

        told.clear();
        pairing.call = pairing.apiService.query(pairing.getUuid(), pairing.timestamp);
        new ConfigCallback(pairing).onResponse(pairing.call, Response.success(
                ResponseBody.create(null, answer("{\"ret\":200}"))));
        assertEquals("[result -2]", told.toString());
    }
}
