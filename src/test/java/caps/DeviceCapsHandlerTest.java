package caps;

import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import account.manager.LocalAccountManager;
import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.message.MessageContent;
import callback.CapsCallback;
import device.DeviceAbility;
import sdk.DeviceNetInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device's capability set, asked through the XM SDK (SysGetDevCapabilitySet, answered with
 * message 5089) and refreshed by it (message 5092).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCapsHandlerTest {

    private DeviceCapsHandler handler;

    @Before
    public void setUp() {
        AccountManager.instance = null;
        LocalAccountManager.instance = null;
        DeviceManager.instance = null;
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        String dbPath = new File(dir, "caps-" + System.nanoTime() + ".db").getPath();
        // The camera tab's local account with one camera, added as the LAN search adds it.
        AccountManager manager = AccountManager.getInstance();
        manager.login(dbPath, new Quiet());
        idle();
        DeviceNetInfo net = new DeviceNetInfo();
        BinaryCodec.encodeString("SN0001", net.sn);
        BinaryCodec.encodeString("Gate", net.name);
        DeviceInfo found = new DeviceInfo();
        found.setFromNetInfo(net);
        manager.addDevice(found, new Quiet());
        idle();
        handler = new DeviceCapsHandler();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final class Quiet implements DeviceManagerBase.MessageListener {
        @Override
        public void onMessageHandled(Message message, MessageContent content) {
        }

        @Override
        public void onMessageResult(int what, int arg1) {
        }

        @Override
        public void onMessageStarted(int what) {
        }
    }

    @Test
    public void aCameraOfTheAccountAnswersItsCapabilitiesInTheFormItsCallbackAsks() {
        final List<Object> answers = new ArrayList<>();
        DeviceAbility asked = new DeviceAbility("SN0001");
        handler.requestCapabilities(RuntimeEnvironment.getApplication(), new CapsCallback<DeviceAbility>() {
            @Override
            public void onResult(Object result) {
                answers.add(result);
            }
        }, asked, "xmc.service", "xmc.css.vid.support");
        handler.requestCapabilities(RuntimeEnvironment.getApplication(), new CapsCallback<Boolean>() {
            @Override
            public void onResult(Object result) {
                answers.add(result);
            }
        }, new DeviceAbility("SN0001"));
        handler.requestCapabilities(RuntimeEnvironment.getApplication(), new CapsCallback<Object>() {
            @Override
            public void onResult(Object result) {
                answers.add(result);
            }
        }, new DeviceAbility("SN0001"), "xmc.service");
        idle();

        assertEquals(3, answers.size());
        // The device, kept by serial number, with each cap asked (the stand-in's camera has none
        // of the cloud's services).
        DeviceAbility device = (DeviceAbility) answers.get(0);
        assertSame(device, handler.devices.get("SN0001"));
        assertEquals(Boolean.FALSE, device.abilities.get("xmc.service"));
        assertEquals(Boolean.FALSE, device.abilities.get("xmc.css.vid.support"));
        // A Boolean callback: the first cap asked, here xmc.service, the one asked with none.
        assertEquals(Boolean.FALSE, answers.get(1));
        // Any other type: the abilities map.
        HashMap<?, ?> abilities = (HashMap<?, ?>) answers.get(2);
        assertEquals(Boolean.FALSE, abilities.get("xmc.service"));
        assertEquals(0, handler.pendingCount.get());
    }

    @Test
    public void aCameraThatIsNotInTheAccountAnswersNothingAndAMissingSerialNumberAtOnce() {
        final List<Object> answers = new ArrayList<>();
        CapsCallback<DeviceAbility> callback = new CapsCallback<DeviceAbility>() {
            @Override
            public void onResult(Object result) {
                answers.add(result);
            }
        };
        // Offline: the SDK's error on message 5089.
        handler.requestCapabilities(RuntimeEnvironment.getApplication(), callback, new DeviceAbility("SN0404"));
        assertTrue(answers.isEmpty());
        idle();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertFalse(handler.devices.containsKey("SN0404"));

        // No serial number: the request fails when it is made.
        handler.requestCapabilities(RuntimeEnvironment.getApplication(), callback, new DeviceAbility(null));
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void aRefreshCountsADeviceOnceWhenItFirstSupportsTheCloudService() {
        String refresh = "{\"capsList\":[{\"sn\":\"SN0001\",\"caps\":{\"xmc.service.support\":true}},"
                + "{\"caps\":{\"xmc.service.support\":true}},"
                + "{\"sn\":\"SN0002\",\"caps\":{\"xmc.service.support\":false}}]}";
        refresh(refresh, 0);
        refresh(refresh, 0);
        assertEquals(1, handler.pendingCount.get());
        assertTrue(handler.devices.get("SN0001").isSupported("xmc.service.support"));
        assertFalse(handler.devices.get("SN0002").isSupported("xmc.service.support"));
        assertEquals(2, handler.devices.size());

        // SN0002 gains the service later: counted then; a failed refresh changes nothing.
        refresh("{\"capsList\":[{\"sn\":\"SN0002\",\"caps\":{\"xmc.service.support\":true}}]}", -1);
        assertEquals(1, handler.pendingCount.get());
        refresh("{\"capsList\":[{\"sn\":\"SN0002\",\"caps\":{\"xmc.service.support\":true}}]}", 0);
        assertEquals(2, handler.pendingCount.get());
    }

    /** Message 5092 as the SDK sends it when capability sets change. */
    private void refresh(String json, int result) {
        Message msg = Message.obtain();
        msg.what = 5092;
        msg.arg1 = result;
        MessageContent content = new MessageContent();
        content.str = json;
        handler.onMessage(msg, content);
    }
}
