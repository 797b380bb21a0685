package app.errorcodes;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import account.manager.LocalAccountManager;
import app.device.DeviceManager;
import app.message.MessageContent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The texts of the XM SDK's error codes. */
@RunWith(RobolectricTestRunner.class)
public class ErrorCodeTableTest {

    @Test
    public void theErrorOfAFailedDeleteReadsAsItsText() {
        AccountManager.instance = null;
        LocalAccountManager.instance = null;
        DeviceManager.instance = null;
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        final List<Integer> results = new ArrayList<>();
        DeviceManagerBase.MessageListener listener = new DeviceManagerBase.MessageListener() {
            @Override
            public void onMessageHandled(Message message, MessageContent content) {
            }

            @Override
            public void onMessageResult(int what, int arg1) {
                results.add(arg1);
            }

            @Override
            public void onMessageStarted(int what) {
            }
        };
        AccountManager manager = AccountManager.getInstance();
        manager.login(new File(dir, "codes-" + System.nanoTime() + ".db").getPath(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        // No such camera in the local account.
        manager.deleteDevice("SN0404", listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("对象不存在", ErrorCodeTable.describeError(results.get(0)));
    }

    @Test
    public void aCodeWithNoTextIsAnUnknownError() {
        assertEquals("成功", ErrorCodeTable.describeError(0));
        assertEquals("Unknown Error [1]", ErrorCodeTable.describeError(1));
        assertEquals("Unknown Error [null]", ErrorCodeTable.describeError(null));
    }
}
