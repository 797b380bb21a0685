package com.valvitra.xm_sdk.ui.device.config.pwdmodify.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import account.manager.AccountManager;
import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.net.NetManager;
import device.ChannelStreamInfo;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.XmLocalAccount.NO_LISTENER;

/**
 * A device's password change: the old and the new password go to the device of the local account
 * under its own user name; once it has taken the new one, the app logs in with it and the old one
 * no longer works.
 */
@RunWith(RobolectricTestRunner.class)
public class DevModifyPwdActivityTest {

    private String sn;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        NetManager.instance = null;
        XmLocalAccount.loginAfresh();
        sn = "PWD" + System.nanoTime();
        ChannelStreamInfo info = new ChannelStreamInfo();
        BinaryCodec.encodeString(sn, info.serialNumber);
        BinaryCodec.encodeString("owner", info.userName);
        BinaryCodec.encodeString("oldpass1", info.password);
        DeviceInfo device = new DeviceInfo();
        device.loadFromKeyBundle(info);
        AccountManager.getInstance().addDevice(device, NO_LISTENER);
        idle();
    }

    private DevModifyPwdActivity start(String devId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevModifyPwdActivity.class);
        intent.putExtra("devId", devId);
        return Robolectric.buildActivity(DevModifyPwdActivity.class, intent).setup().get();
    }

    private String change(DevModifyPwdActivity activity, String oldPwd, String newPwd) {
        ((EditText) activity.findViewById(R.id.et_dev_old_pwd)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.et_dev_new_pwd)).setText(newPwd);
        ShadowToast.reset();
        activity.findViewById(R.id.btn_dev_modify_pwd).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The device's answer to a login with the password the app keeps for it (0: it takes it). */
    private int login() {
        final int[] result = {1};
        int handle = FunSDK.a(0, (message, content) -> result[0] = message.arg1);
        DeviceInfo device = DeviceManager.getInstance().getDevice(sn);
        FunSDK.DevLogin(handle, sn, device.userName, device.getPassword(), 0);
        idle();
        return result[0];
    }

    @Test
    public void theDeviceTakesTheNewPasswordAndTheAppLogsInWithIt() {
        DevModifyPwdActivity activity = start(sn);

        assertEquals(activity.getString(R.string.dev_modify_pwd_success), change(activity, "oldpass1", "newpass2"));
        assertTrue(activity.isFinishing());
        assertEquals("newpass2", FunSDK.DevGetLocalPwd(sn));
        assertEquals(0, login());

        FunSDK.DevSetLocalPwd(sn, "owner", "oldpass1");
        DeviceManager.getInstance().getDevice(sn).password = "oldpass1";
        assertEquals(-11301, login());
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheDevice() {
        DevModifyPwdActivity activity = start(sn);

        assertEquals(activity.getString(R.string.dev_modify_pwd_failed, -11301), change(activity, "wrongpass", "newpass2"));
        assertFalse(activity.isFinishing());
        assertEquals(0, login());
    }

    @Test
    public void nothingIsSentForADeviceTheAppDoesNotHold() {
        DevModifyPwdActivity activity = start("NOTHELD0001");

        assertNull(change(activity, "oldpass1", "newpass2"));
        assertFalse(activity.isFinishing());
        assertEquals(0, login());
    }
}
