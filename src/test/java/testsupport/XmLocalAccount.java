package testsupport;

import java.io.File;

import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.lib.FunSDK;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import account.manager.LocalAccountManager;
import app.crypto.BinaryCodec;
import app.device.DeviceManager;
import app.message.MessageContent;
import device.ChannelStreamInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh local XM account (the XM SDK's device list in a new database): logged in as the camera
 * tab does, or holding the given cameras, each with the user name "admin", as the camera list
 * saves them.
 */
public final class XmLocalAccount {

    /** A listener of the account's messages that hears nothing. */
    public static final DeviceManagerBase.MessageListener NO_LISTENER = new DeviceManagerBase.MessageListener() {
        @Override
        public void onMessageHandled(Message message, MessageContent content) {
        }

        @Override
        public void onMessageResult(int what, int arg1) {
        }

        @Override
        public void onMessageStarted(int what) {
        }
    };

    private XmLocalAccount() {
    }

    /**
     * Forgets the account managers an earlier test left (as a new process of the app starts),
     * so that no device list of that test meets this test's devices.
     */
    public static void forget() {
        AccountManager.instance = null;
        LocalAccountManager.instance = null;
        DeviceManager.instance = null;
    }

    /** Forgets the account managers of an earlier test and logs in to a new local account. */
    public static void loginAfresh() {
        forget();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        AccountManager.getInstance().login(new File(dir, "xm-" + System.nanoTime() + ".db").getPath(), NO_LISTENER);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void withDevices(String... serialNumbers) {
        String db = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "xm-" + System.nanoTime() + ".db").getPath();
        FunSDK.SysInitLocal(db);
        for (String sn : serialNumbers) {
            ChannelStreamInfo info = new ChannelStreamInfo();
            BinaryCodec.encodeString(sn, info.serialNumber);
            BinaryCodec.encodeString("admin", info.userName);
            FunSDK.SysAddDevice(0, BinaryCodec.toBytes(info), "", "", 0);
        }
    }
}
