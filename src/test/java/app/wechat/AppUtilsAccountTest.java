package app.wechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;

import com.valvitra.ui.PrivacyClauseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.dbsync.DeviceDatabase;
import app.dbsync.SaveDeviceThread;
import testsupport.AppThreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat account: log in and log out, as the user centre calls them; and the message dialog
 * that the novel reader's loaders show from their threads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsAccountTest {

    private Activity activity;

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(SaveDeviceThread.class);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PrivacyClauseActivity.class).setup().get();
    }

    /** A WeChat user as a login stores it. */
    private void storeUser(String nickname) {
        SQLiteDatabase db = new DeviceDatabase(activity).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Openid", "o1");
        values.put("Unionid", "u1");
        values.put("Nickname", nickname);
        values.put("Sex", "男");
        db.insert("MM_WeiXin_Info", null, values);
        db.close();
    }

    private static void assertButtonShows(AlertDialog dialog, int which, String text) {
        Button button = dialog.getButton(which);
        assertNotNull(button);
        assertEquals(text, button.getText().toString());
    }

    @Test
    public void logOutAsksThenClearsTheAccountAndTellsTheScreens() {
        storeUser("Tom");
        DeviceDatabase.saveDevice(activity, "d1", "1.2.3.4", 0, "cam", "admin", "pw", "m", "雄迈", "url");

        AppUtils.showLogoutDialog(activity);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("注销微信登录", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("你要注销微信登录"));
        assertButtonShows(dialog, DialogInterface.BUTTON_POSITIVE, "取消");
        assertButtonShows(dialog, DialogInterface.BUTTON_NEGATIVE, "注销并退出");
        assertButtonShows(dialog, DialogInterface.BUTTON_NEUTRAL, "注销登录");

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(DeviceDatabase.getWeiXinInfo(activity));
        assertEquals(0, DeviceDatabase.getDeviceList(activity).size());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("LoadWeiXinUserInfo", last.getAction());
        assertEquals("WeiXinLogOut", last.getStringExtra("Action"));
    }

    @Test
    public void logOutWithoutAnAccountOnlySaysSo() {
        AppUtils.showLogoutDialog(activity);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("你的账号已注销"));
        assertButtonShows(dialog, DialogInterface.BUTTON_POSITIVE, "确定");
    }

    @Test
    public void logInNeedsWeChatAndNoStoredAccount() {
        AppUtils.requestAuthorization(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("没有安装微信"));
        assertButtonShows(dialog, DialogInterface.BUTTON_NEGATIVE, "确定");

        storeUser("Tom");
        AppUtils.requestAuthorization(activity);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您已用微信登录"));
    }

    /** A loader's thread shows its error; OK closes it, and the loader's thread goes on to its end. */
    @Test
    public void aLoaderThreadsMessageClosesOnOkAndTheThreadGoesOn() throws InterruptedException {
        Thread loader = new Thread(() -> AppUtils.showMessageDialog(activity, "获取小说索引，访问出错"));
        loader.start();
        for (int i = 0; i < 400 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(25);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获取小说索引，访问出错", shadowOf(dialog).getMessage().toString());

        // The dialog lives on the loader's thread: the tap reaches it there.
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.post(ok::performClick);
        loader.join(5000);
        assertFalse(loader.isAlive());
    }
}
