package com.valvitra.xm_sdk.ui.device.add.list.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.share.view.ShareDevListActivity;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import account.manager.AccountManager;
import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import devicelist.DevListPresenter;
import http.ApiManager;
import http.HttpResult;
import sdk.DeviceNetInfo;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.XmLocalAccount.NO_LISTENER;

/**
 * The XM account's device list (the add-device screen's device-list row): the account's devices,
 * a tap logs in to one and opens its live view, a long press deletes one, pull to refresh asks
 * for the states again, the title bar opens the share list.
 */
@RunWith(RobolectricTestRunner.class)
public class DevListActivityTest {

    @Before
    public void setUp() {
        XmLocalAccount.loginAfresh();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void addCamera(String sn, String name) {
        DeviceNetInfo net = new DeviceNetInfo();
        BinaryCodec.encodeString(sn, net.sn);
        BinaryCodec.encodeString(name, net.name);
        DeviceInfo device = new DeviceInfo();
        device.setFromNetInfo(net);
        AccountManager.getInstance().addDevice(device, NO_LISTENER);
        idle();
    }

    static DevListActivity start() {
        DevListActivity activity = Robolectric.buildActivity(DevListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DevListActivity.class)).setup().get();
        idle();
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    static View row(DevListActivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTapLogsInToTheDeviceAndOpensItsLiveView() {
        addCamera("SN2001", "Gate");
        DevListActivity activity = start();

        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("Gate", ((TextView) row(activity, 0).findViewById(R.id.tv_dev_name)).getText().toString());

        row(activity, 0).performClick();
        idle();

        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(MMKJ_DevMonitorActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("SN2001", live.getStringExtra("devId"));
    }

    @Test
    public void aWrongPasswordAsksForTheTappedDevicesPassword() {
        addCamera("SN2002", "Yard");
        FunSDK.DevSetLocalPwd("SN2002", "admin", "not-the-password");
        DevListActivity activity = start();

        row(activity, 0).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("SN2002", ((TextView) dialog.findViewById(R.id.devId)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDeviceThatDoesNotAnswerIsToldWithItsError() {
        addCamera("SN2003", "Shed");
        DevListActivity activity = start();
        // The device leaves the local account: it no longer answers.
        FunSDK.SysDeleteDev(0, "SN2003", "", "", 0);

        row(activity, 0).performClick();
        idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.login_dev_failed) + "-"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLongPressDeletesTheDeviceOnceConfirmed() {
        addCamera("SN2004", "Porch");
        DevListActivity activity = start();

        row(activity, 0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_dev_confirm),
                ((TextView) dialog.findViewById(R.id.tv_dialog_tip)).getText().toString());
        dialog.findViewById(R.id.rl_dialog_positive).performClick();
        idle();

        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(activity.getString(R.string.delete_s), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().activeManager.deviceIds.contains("SN2004"));
    }

    @Test
    public void pullToRefreshAsksForTheStatesAndStopsTheSpinner() {
        addCamera("SN2005", "Hall");
        DevListActivity activity = start();
        activity.refreshLayout.setRefreshing(true);

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.refreshLayout, "mListener")).onRefresh();
        idle();

        assertFalse(activity.refreshLayout.isRefreshing());
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void aDeviceTheAccountHoldsIsListedUnderItsSerial() {
        addCamera("SN2006", "Gate");
        DevListActivity activity = start();

        // The XM cloud's list of the account's devices, as ApiManager hands it on.
        ApiManager.instance.notifyCallbacks(new HttpResult(true, "[{\"serialNumber\":\"SN3001\"}]", 5));
        idle();

        DevListPresenter presenter = (DevListPresenter) activity.presenter;
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("SN2006", presenter.getDevId(0));
        assertEquals("SN3001", presenter.getDevId(1));
        assertEquals("admin", DeviceManager.getInstance().getDevice("SN3001").userName);
    }

    @Test
    public void theTitleBarOpensTheShareList() {
        DevListActivity activity = start();

        activity.titleBar.rightButton.performClick();

        assertEquals(ShareDevListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
