package passdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.crypto.BinaryCodec;
import app.dialog.ConfirmDialog;
import device.ChannelStreamInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wrong-password dialog that a failed device login opens, and the shared message and
 * confirm dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        DialogUtils.throttleMap.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        String db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dialogs.db").getPath();
        FunSDK.SysInitLocal(db);
    }

    private static ChannelStreamInfo device(String sn) {
        ChannelStreamInfo info = new ChannelStreamInfo();
        BinaryCodec.encodeString(sn, info.serialNumber);
        return info;
    }

    @Test
    public void aNewPasswordIsKeptForTheDeviceAndTheCallerMayRetry() {
        ChannelStreamInfo device = device("SN0001");
        final List<String> retries = new ArrayList<>();

        DialogUtils.showDevicePasswordErrorWith(activity, device, 0, () -> retries.add("retry"), true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("SN0001", ((TextView) dialog.findViewById(R.id.devId)).getText().toString());
        EditText password = dialog.findViewById(R.id.editInputPass);
        password.setText("s3cret");
        // The eye button shows the password as typed, and hides it again.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        dialog.findViewById(R.id.btn_show_pass).performClick();
        assertNull(password.getTransformationMethod());

        dialog.findViewById(R.id.btnDigOk).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("s3cret", FunSDK.DevGetLocalPwd("SN0001"));
        assertEquals(List.of("retry"), retries);
        // Confirmed: the screen stays, and the next error for the device shows again at once.
        assertFalse(activity.isFinishing());
        assertFalse(DialogUtils.throttleMap.containsKey(device));
    }

    @Test
    public void cancellingClosesTheScreenThatCouldNotLogIn() {
        DialogUtils.showDevicePasswordErrorWith(activity, device("SN0002"), 0, () -> { }, true);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.btnDigCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSameDeviceGetsOneDialogInFiveSeconds() {
        ChannelStreamInfo device = device("SN0003");
        DialogUtils.showDevicePasswordErrorWith(activity, device, 0, () -> { }, false);
        Dialog first = ShadowDialog.getLatestDialog();

        DialogUtils.showDevicePasswordErrorWith(activity, device, 0, () -> { }, false);
        assertSame(first, ShadowDialog.getLatestDialog());

        DialogUtils.showDevicePasswordErrorWith(activity, device("SN0004"), 0, () -> { }, false);
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMessageShowsOneButtonAndAConfirmTwo() {
        final List<String> clicks = new ArrayList<>();
        DialogUtils.showMessage(activity, "Saved", v -> clicks.add("ok"));
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Saved", ((TextView) message.findViewById(R.id.tv_dialog_tip)).getText().toString());
        assertEquals(android.view.View.GONE, message.findViewById(R.id.rl_dialog_negative).getVisibility());
        message.findViewById(R.id.rl_dialog_positive).performClick();
        assertEquals(List.of("ok"), clicks);
        assertFalse(message.isShowing());

        DialogUtils.showConfirm(activity, "Delete?", v -> clicks.add("yes"), v -> clicks.add("no"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.VISIBLE, confirm.findViewById(R.id.iv_dialog_divider).getVisibility());
        confirm.findViewById(R.id.rl_dialog_negative).performClick();
        assertEquals(List.of("ok", "no"), clicks);
        assertFalse(confirm.isShowing());
    }
}
