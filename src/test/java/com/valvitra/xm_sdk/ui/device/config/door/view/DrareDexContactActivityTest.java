package com.valvitra.xm_sdk.ui.device.config.door.view;

import android.content.Intent;
import android.os.Looper;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import app.device2.PendingRequest;
import app.dialog.PasswordDialog;
import lock.DoorManagerInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/**
 * A door lock's contacts: searched on start, a password changed on the password page, and the
 * door unlocked, plain or with a typed password.
 */
@RunWith(RobolectricTestRunner.class)
public class DrareDexContactActivityTest {

    /** A new device each test: the device stand-in keeps its configs for the whole run. */
    private static String SN;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        SN = "DOOR" + System.nanoTime();
        XmLocalAccount.withDevices(SN);
        idle();
    }

    private static void deviceHoldsContact(String ownerPassword, String guestPassword) {
        FunSDK.DevSetConfigByJson(0, SN, DrareDexContactActivity.CONTACT_CONFIG,
                "{\"" + DrareDexContactActivity.CONTACT_CONFIG + "\":[{\"ownerPassword\":\"" + ownerPassword
                        + "\",\"guestPassword\":\"" + guestPassword + "\"}]}", -1, 5000, 0);
        idle();
    }

    private static DrareDexContactActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrareDexContactActivity.class);
        intent.putExtra("devId", SN);
        DrareDexContactActivity activity = Robolectric.buildActivity(DrareDexContactActivity.class, intent)
                .setup().get();
        idle();
        return activity;
    }

    @Test
    public void theContactsAreSearchedOnStartAndUnlockWorksOnceOneIsLoaded() {
        deviceHoldsContact("1111", "3333");
        DrareDexContactActivity activity = open();
        assertEquals(1, activity.presenter.contacts.size());
        assertEquals("1111", activity.presenter.contacts.get(0).ownerPassword);
        assertTrue(activity.findViewById(R.id.btn_door_unlock).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_door_unlock_pwd).isEnabled());
    }

    @Test
    public void aDeviceWithoutContactsShowsTheFailureAndKeepsUnlockOff() {
        DrareDexContactActivity activity = open();
        assertEquals(activity.getString(R.string.door_failed), ShadowToast.getTextOfLatestToast());
        assertNull(activity.presenter.contacts);
        assertFalse(activity.findViewById(R.id.btn_door_unlock).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_door_unlock_pwd).isEnabled());
    }

    @Test
    public void theOwnerPasswordIsChangedOnThePasswordPage() {
        deviceHoldsContact("1111", "3333");
        DrareDexContactActivity activity = open();
        activity.findViewById(R.id.btn_door_owner_pwd).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrareDexPasswordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("managerType", -1));

        DrareDexPasswordActivity page = Robolectric.buildActivity(DrareDexPasswordActivity.class, started)
                .setup().get();
        assertEquals(activity.getString(R.string.door_owner_pwd), page.xmTitleBar.titleText.getText().toString());
        page.passwordText.setText("2468");
        page.findViewById(R.id.btn_door_password_save).performClick();
        idle();
        assertEquals(page.getString(R.string.door_password_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        // Searched again: the owner password is the new one, the guest password stays.
        DrareDexContactActivity again = open();
        DoorManagerInfo contact = again.presenter.contacts.get(0);
        assertEquals("2468", contact.ownerPassword);
        assertEquals("3333", contact.guestPassword);
        // The lock opens with the new password.
        unlockWith(again, "2468");
        assertEquals(activity.getString(R.string.door_done), ShadowToast.getTextOfLatestToast());
    }

    /** Unlocks with pwd typed in the unlock dialog; returns the command sent to the device. */
    private static String unlockWith(DrareDexContactActivity activity, String pwd) {
        activity.findViewById(R.id.btn_door_unlock_pwd).performClick();
        PasswordDialog dialog = PasswordDialog.instance;
        assertTrue(dialog.dialog.isShowing());
        dialog.passwordInput.setText(pwd);
        dialog.okView.performClick();
        String sent = null;
        for (Object request : activity.presenter.deviceModel.pending.values()) {
            if (((PendingRequest) request).cmdId == 2046) {
                sent = ((PendingRequest) request).payload;
            }
        }
        idle();
        return sent;
    }

    @Test
    public void theGuestPasswordPageChangesOnlyTheGuestPassword() {
        deviceHoldsContact("1111", "3333");
        DrareDexContactActivity activity = open();
        activity.findViewById(R.id.btn_door_guest_pwd).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("managerType", -1));
        DrareDexPasswordActivity page = Robolectric.buildActivity(DrareDexPasswordActivity.class, started)
                .setup().get();
        page.passwordText.setText("4444");
        page.findViewById(R.id.btn_door_password_save).performClick();
        idle();

        DoorManagerInfo contact = open().presenter.contacts.get(0);
        assertEquals("1111", contact.ownerPassword);
        assertEquals("4444", contact.guestPassword);
    }

    @Test
    public void anUnlockWithAPasswordThatIsNotTheLocksIsRefused() {
        deviceHoldsContact("1111", "3333");
        DrareDexContactActivity activity = open();

        String sent = unlockWith(activity, "1234");

        // The command carried the typed password; the lock answered the password error.
        assertTrue(sent, sent.contains("\"OPDoorLockProCmd\":{\"password\":\"1234\"}"));
        assertEquals(activity.getString(R.string.door_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlainUnlockIsSentAndItsAnswerShown() {
        deviceHoldsContact("1111", "3333");
        DrareDexContactActivity activity = open();
        activity.findViewById(R.id.btn_door_unlock).performClick();
        idle();
        assertEquals(activity.getString(R.string.door_done), ShadowToast.getTextOfLatestToast());
    }
}
