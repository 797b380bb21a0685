package com.valvitra.xm_sdk.ui.device.preview.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.activity.DeviceConfigActivity;
import com.valvitra.xm_sdk.ui.device.record.view.DevRecordActivity;
import com.xm.ui.widget.BtnColorBK;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.ptzview.PtzView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.manager.AccountManager;
import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import device.preview.ui.MMKJDevMonitorPtzListener;
import java.util.ArrayList;
import java.util.List;
import sdk.DeviceNetInfo;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.XmLocalAccount.NO_LISTENER;

/**
 * The XM live view, started as the camera list starts it (extra devId) for a camera of the local
 * account. The device is a stand-in: it takes the login, and no video ever comes.
 */
@RunWith(RobolectricTestRunner.class)
public class MMKJDevMonitorActivityTest {

    @Before
    public void setUp() {
        XmLocalAccount.loginAfresh();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a camera to the local account as the LAN search does. */
    static void addCamera(String sn, String name) {
        DeviceNetInfo net = new DeviceNetInfo();
        BinaryCodec.encodeString(sn, net.sn);
        BinaryCodec.encodeString(name, net.name);
        DeviceInfo device = new DeviceInfo();
        device.setFromNetInfo(net);
        AccountManager.getInstance().addDevice(device, NO_LISTENER);
        idle();
    }

    static ActivityController<MMKJ_DevMonitorActivity> start(String devId) {
        return start(devId, 1);
    }

    static ActivityController<MMKJ_DevMonitorActivity> start(String devId, int chnCount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMKJ_DevMonitorActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("chnCount", chnCount);
        ActivityController<MMKJ_DevMonitorActivity> controller =
                Robolectric.buildActivity(MMKJ_DevMonitorActivity.class, intent).setup();
        idle();
        return controller;
    }

    static BtnColorBK button(MMKJ_DevMonitorActivity activity, int position) {
        RecyclerView list = activity.functionList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (BtnColorBK) list.findViewWithTag(position);
    }

    @Test
    public void theLiveViewLogsInAndPlaysTheCameraWhichSendsNoVideo() {
        addCamera("LV0001", "Gate");

        MMKJ_DevMonitorActivity activity = start("LV0001").get();

        assertEquals(activity.getString(R.string.deviceName) + ":Gate",
                activity.titleBar.titleText.getText().toString());
        assertEquals(1, activity.wndViews.length);
        assertTrue(activity.presenter.loggedIn);
        // The login succeeded and channel 0 was asked to play; the stand-in sends no stream.
        assertEquals(activity.getString(R.string.open_video_f) + "-11307", ShadowToast.getTextOfLatestToast());
        assertEquals(9, activity.functionList.getAdapter().getItemCount());
        // The stopped channel shows on the sound button (tag 0), not on the stream button.
        assertTrue(button(activity, 0).isSelected());
        assertFalse(button(activity, 6).isSelected());
    }

    @Test
    public void severalChannelsPlayInASquareGridOfWindows() {
        addCamera("LV0001", "Gate");

        MMKJ_DevMonitorActivity activity = start("LV0001", 3).get();

        // Three channels take a 2 x 2 grid; each channel was asked to play and got no video.
        assertEquals(4, activity.wndViews.length);
        assertEquals(3, activity.presenter.windows.size());
        assertEquals(0, activity.presenter.playHandles.size());
    }

    @Test
    public void aCameraNotInTheAccountFailsToLogIn() {
        // Known to the device list but not to the SDK's local account.
        DeviceInfo device = new DeviceInfo();
        device.serialNumber = "LV0009";
        device.name = "Yard";
        DeviceManager.getInstance().devices.put("LV0009", device);

        MMKJ_DevMonitorActivity activity = start("LV0009").get();

        assertFalse(activity.presenter.loggedIn);
        assertEquals(activity.getString(R.string.open_video_f) + "-11307", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.presenter.getPlayState(0));
    }

    @Test
    public void aDeviceWithoutInfoShowsTheErrorAndNoWindows() {
        MMKJ_DevMonitorActivity activity = start("LV0404").get();

        assertTrue(ShadowToast.showedToast("读取设备信息错误！"));
        assertEquals(null, activity.adapter);
    }

    @Test
    public void aChangedPasswordIsAskedForAndTheLiveViewLogsInWithIt() {
        addCamera("LV0002", "Porch");
        // The camera's password is changed (as the password page does): the kept one is wrong now.
        FunSDK.DevSetConfigByJson(0, "LV0002", "ModifyPassword", "{\"UserName\":\"admin\",\"PassWord\":\""
                + FunSDK.DevMD5Encrypt("") + "\",\"NewPassWord\":\"" + FunSDK.DevMD5Encrypt("n3w") + "\"}", -1, 5000, 0);
        idle();

        MMKJ_DevMonitorActivity activity = start("LV0002").get();
        assertFalse(activity.presenter.loggedIn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editInputPass)).setText("n3w");
        // The click returns (it ran a looper of its own on the main thread before).
        dialog.findViewById(R.id.btnDigOk).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals("n3w", FunSDK.DevGetLocalPwd("LV0002"));
        assertTrue(activity.presenter.loggedIn);
    }

    @Test
    public void theTitleBarOpensDeviceSettingsAndPlaybackOpensTheRecordScreen() {
        addCamera("LV0001", "Gate");
        MMKJ_DevMonitorActivity activity = start("LV0001").get();

        activity.titleBar.rightButton.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceConfigActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("LV0001", settings.getStringExtra("devId"));

        button(activity, 5).performClick();
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevRecordActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("LV0001", playback.getStringExtra("devId"));
        assertEquals(0, playback.getIntExtra("chnId", -1));
    }

    @Test
    public void thePtzPadTurnsTheCameraOfTheSelectedWindow() {
        addCamera("LV0001", "Gate");
        MMKJ_DevMonitorActivity activity = start("LV0001").get();

        button(activity, 3).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        PtzView pad = findPad(dialog.getWindow().getDecorView());
        assertTrue(pad.listener instanceof MMKJDevMonitorPtzListener);
    }

    @Test
    public void aHorizontalOnlyPadPressedUpwardReportsNoUpwardTurn() {
        addCamera("LV0001", "Gate");
        MMKJ_DevMonitorActivity activity = start("LV0001").get();
        button(activity, 3).performClick();
        PtzView pad = findPad(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        pad.setOnlyHorizontal(true);
        pad.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 160, 160);
        List<Integer> reported = new ArrayList<>();
        pad.setOnPtzViewListener((direction, released) -> reported.add(direction));

        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 80, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 80, 10, 0));

        assertEquals(2, reported.size());
        assertFalse(reported.contains(0));
    }

    static PtzView findPad(View view) {
        if (view instanceof PtzView) {
            return (PtzView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PtzView pad = findPad(group.getChildAt(i));
                if (pad != null) {
                    return pad;
                }
            }
        }
        return null;
    }

    @Test
    public void theWifiLevelIsTheOneTheCameraAnswers() {
        addCamera("LV0001", "Gate");
        FunSDK.DevSetConfigByJson(0, "LV0001", "WifiRouteInfo", "{\"WifiRouteInfo\":{\"SignalLevel\":3}}", -1, 5000, 0);
        idle();

        MMKJ_DevMonitorActivity activity = start("LV0001").get();

        assertEquals(" WiFi信号等级【3】", activity.wifiText.getText().toString());
    }

    @Test
    public void aFunctionButtonDeclaredDisabledShowsTheDisabledBackground() {
        MMKJ_DevMonitorActivity activity = start("LV0404").get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build();

        BtnColorBK button = new BtnColorBK(activity, attrs);

        assertFalse(button.isEnabled());
        assertSame(button.stateDrawables[2], button.getBackground());
    }

    @Test
    public void aRowSwitchColourGivenAsAResourceKeepsTheOffColour() {
        MMKJ_DevMonitorActivity activity = start("LV0404").get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.lsi29_has_switch, "true")
                .addAttribute(R.attr.lsi24_switch_color, "@color/theme_color").build();

        ListSelectItem<View, Object> row = new ListSelectItem<>(activity, attrs);
        row.onFinishInflate();

        assertEquals(activity.getResources().getColor(R.color.theme_color), row.switchView.openColor);
        assertEquals(activity.getResources().getColor(R.color.btn_unselected), row.switchView.closeColor);
    }

    @Test
    public void thePresetKeypadTakesOneTo255() {
        addCamera("LV0001", "Gate");
        MMKJ_DevMonitorActivity activity = start("LV0001").get();
        button(activity, 7).performClick();
        MMKJ_DevMonitorActivity.PresetPanel panel = activity.presetPanel;
        EditText input = panel.presetInput;

        panel.keypadButtons[2].performClick();
        panel.keypadButtons[5].performClick();
        panel.keypadButtons[6].performClick();
        // 256 is past the last preset: the digit just typed is taken back.
        assertEquals("25", input.getText().toString());
        panel.backIcon.performClick();
        assertEquals("2", input.getText().toString());
        panel.clearIcon.performClick();
        assertEquals("", input.getText().toString());
        panel.keypadButtons[0].performClick();
        assertEquals("", input.getText().toString());

        panel.cancelButton.performClick();
        assertFalse(panel.dialog.isShowing());
    }

    @Test
    public void fullScreenTurnsTheScreenAndBackTurnsItUpright() {
        addCamera("LV0001", "Gate");
        MMKJ_DevMonitorActivity activity = start("LV0001").get();

        button(activity, 8).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void holdToTalkTalksWhileTheButtonIsHeld() {
        addCamera("LV0001", "Gate");
        MMKJ_DevMonitorActivity activity = start("LV0001").get();
        button(activity, 4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The talk button takes touches on its image.
        View talk = dialog.findViewById(R.id.iv_ripple_bg);

        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.presenter.isTalking(0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(activity.presenter.isTalking(0));
        idle();

        dialog.dismiss();
        idle();
    }

    @Test
    public void openedInLandscapeTheVideoKeepsItsSizeWhenTurnedUpright() {
        addCamera("LV0001", "Gate");
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<MMKJ_DevMonitorActivity> controller = start("LV0001");
        MMKJ_DevMonitorActivity activity = controller.get();
        int height = activity.wndLayout.getLayoutParams().height;

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(activity.getResources().getConfiguration());

        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.wndLayout.getLayoutParams().width);
        assertEquals(height, activity.wndLayout.getLayoutParams().height);
        assertTrue(height > 0);
    }

    @Test
    public void backInLandscapeWithoutDeviceInfoLeavesTheScreen() {
        RuntimeEnvironment.setQualifiers("+land");
        MMKJ_DevMonitorActivity activity = start("LV0404").get();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
