package testsupport;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

import com.lib.FunSDK;

import app.crypto.BinaryCodec;
import device.ChannelStreamInfo;

/**
 * A fresh local XM account (the XM SDK's device list in a new database) holding the given
 * cameras, each with the user name "admin", as the camera list saves them.
 */
public final class XmLocalAccount {

    private XmLocalAccount() {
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
