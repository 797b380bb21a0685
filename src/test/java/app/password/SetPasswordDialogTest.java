package app.password;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dbsync.DeviceDatabase;
import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A camera's user and password, set in the dialog that the list's "设置" button opens: it shows
 * the saved login, refuses a user name shorter than 3 and saves a new login to MM_Device.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordDialogTest {

    @BeforeClass
    public static void server() throws Exception {
        // Saving a camera also sends it to the app's server: the stand-in answers.
        AppServer.sharedBaseUrl();
    }

    private static HashMap<String, Object> saved(Activity activity, String devId) {
        for (Object row : DeviceDatabase.getDeviceList(activity)) {
            HashMap<String, Object> map = (HashMap<String, Object>) row;
            if (devId.equals(map.get("devId"))) {
                return map;
            }
        }
        return null;
    }

    @Test
    public void theDialogShowsTheSavedLoginAndSavesANewOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceDatabase.saveDevice(activity, "SN0001", "192.168.1.10", 0, "Gate", "admin", "old",
                "雄迈", "雄迈", "");
        final List<String> changes = new ArrayList<>();
        SetPasswordDialog dialog = new SetPasswordDialog(activity, "SN0001", "雄迈",
                (user, password) -> changes.add(user + "/" + password));
        dialog.show();

        EditText account = dialog.findViewById(R.id.edit_account);
        EditText password = dialog.findViewById(R.id.edit_passwd);
        assertEquals("admin", account.getText().toString());
        assertEquals("old", password.getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_ipaddress)).getText().toString().contains("SN0001"));

        // A user name shorter than 3 is refused: nothing saved, the dialog stays.
        account.setText("ab");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(changes.isEmpty());
        assertEquals("admin", saved(activity, "SN0001").get("devUserName"));

        account.setText("operator");
        password.setText("secret");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("operator/secret"), changes);
        HashMap<String, Object> row = saved(activity, "SN0001");
        assertEquals("operator", row.get("devUserName"));
        assertEquals("secret", row.get("devPassword"));
    }
}
