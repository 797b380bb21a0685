package account.manager;

import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.message.MessageContent;
import sdk.DeviceNetInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The XM local account that the camera tab logs in to: login lists its devices, a device found on
 * the LAN is added, its state is asked, and it is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    /** Records what a DeviceManagerBase.MessageListener is told. */
    static final class Recorder implements DeviceManagerBase.MessageListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onMessageHandled(Message message, MessageContent content) {
        }

        @Override
        public void onMessageResult(int what, int arg1) {
            calls.add("result " + what + " " + arg1);
        }

        @Override
        public void onMessageStarted(int what) {
            calls.add("started " + what);
        }
    }

    private String dbPath;

    @Before
    public void setUp() {
        // The managers are static and outlive an earlier test.
        AccountManager.instance = null;
        LocalAccountManager.instance = null;
        DeviceManager.instance = null;
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        dbPath = new File(dir, "account-" + System.nanoTime() + ".db").getPath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera as the LAN search reports it, turned into a DeviceInfo as the search does. */
    private static DeviceInfo foundOnLan(String sn, String name) {
        DeviceNetInfo net = new DeviceNetInfo();
        BinaryCodec.encodeString(sn, net.sn);
        BinaryCodec.encodeString(name, net.name);
        net.address.bytes = new byte[] {(byte) 192, (byte) 168, 1, 10};
        DeviceInfo device = new DeviceInfo();
        device.setFromNetInfo(net);
        return device;
    }

    private AccountManager login(Recorder listener) {
        AccountManager manager = AccountManager.getInstance();
        manager.login(dbPath, listener);
        idle();
        return manager;
    }

    @Test
    public void aDeviceAddedToTheLocalAccountIsListedAtTheNextLogin() {
        Recorder login = new Recorder();
        AccountManager manager = login(login);
        assertEquals(Arrays.asList("started 5000"), login.calls);
        assertTrue(manager.activeManager.deviceIds.isEmpty());

        Recorder add = new Recorder();
        DeviceInfo found = foundOnLan("SN0001", "Gate");
        assertEquals("192.168.1.10", found.ip);
        manager.addDevice(found, add);
        idle();
        assertEquals(Arrays.asList("started 5004"), add.calls);
        assertEquals(Arrays.asList("SN0001"), manager.activeManager.deviceIds);
        assertEquals("Gate", DeviceManager.getInstance().getDevice("SN0001").name);

        // A new start: the managers are made again and read the account from its database.
        setUpAgain();
        Recorder again = new Recorder();
        AccountManager manager2 = login(again);
        assertEquals(Arrays.asList("started 5000"), again.calls);
        assertEquals(Arrays.asList("SN0001"), manager2.activeManager.deviceIds);
        DeviceInfo listed = DeviceManager.getInstance().getDevice("SN0001");
        assertEquals("Gate", listed.name);
        assertEquals("admin", listed.userName);
    }

    private void setUpAgain() {
        AccountManager.instance = null;
        LocalAccountManager.instance = null;
        DeviceManager.instance = null;
    }

    @Test
    public void theStatesOfTheListedDevicesComeBackOneByOne() {
        AccountManager manager = login(new Recorder());
        manager.addDevice(foundOnLan("SN0001", "Gate"), new Recorder());
        idle();

        final List<String> states = new ArrayList<>();
        DeviceManagerBase.StateListener listener = new DeviceManagerBase.StateListener() {
            @Override
            public void onStateChanged(String devId) {
                states.add("changed " + devId);
            }

            @Override
            public void onStateTimeout() {
                states.add("done");
            }
        };
        // SN0002 is not in the account: the stand-in answers it offline.
        manager.activeManager.requestDeviceStates(new ArrayList<>(Arrays.asList("SN0001", "SN0002")), listener);
        idle();

        assertEquals(Arrays.asList("changed SN0001", "done", "changed SN0002"), states);
        assertEquals(1, DeviceManager.getInstance().getDevice("SN0001").devState);
        assertNull(DeviceManager.getInstance().getDevice("SN0002"));
    }

    @Test
    public void aDeletedDeviceLeavesTheAccountAndASecondDeleteFails() {
        AccountManager manager = login(new Recorder());
        manager.addDevice(foundOnLan("SN0001", "Gate"), new Recorder());
        idle();

        Recorder delete = new Recorder();
        manager.deleteDevice("SN0001", delete);
        idle();
        assertEquals(Arrays.asList("started 5006"), delete.calls);
        assertFalse(manager.activeManager.deviceIds.contains("SN0001"));
        assertNull(DeviceManager.getInstance().getDevice("SN0001"));

        Recorder again = new Recorder();
        manager.deleteDevice("SN0001", again);
        idle();
        assertEquals(Arrays.asList("result 5006 -1239510"), again.calls);
    }
}
