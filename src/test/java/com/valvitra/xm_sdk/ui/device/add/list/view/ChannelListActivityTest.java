package com.valvitra.xm_sdk.ui.device.add.list.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import com.xm.ui.widget.ListSelectItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.DeviceInfo;
import app.device.DeviceManager;
import devconfig.ChannelCountResult;
import device.ChannelStreamInfo;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel list the camera list opens (extra devId) for a device of several channels: the
 * channels the device answered, one row a channel, each opening the live view with the number
 * of channels.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListActivityTest {

    @Before
    public void setUp() {
        DeviceManager.instance = null;
    }

    static void addDevice(String sn, ChannelCountResult count) {
        DeviceInfo device = new DeviceInfo();
        device.serialNumber = sn;
        device.keyBundle = new ChannelStreamInfo();
        device.keyBundle.setCountResult(count);
        DeviceManager.getInstance().devices.put(sn, device);
    }

    static ChannelListActivity start(String devId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListActivity.class);
        intent.putExtra("devId", devId);
        ChannelListActivity activity = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theChannelsTheDeviceAnsweredAreListedAndEachOpensTheLiveView() {
        // The device list's tap asks the device for its channels (ChannelManager).
        XmLocalAccount.loginAfresh();
        DevListActivityTest.addCamera("SN0004", "Door");
        DevListActivityTest.row(DevListActivityTest.start(), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ChannelListActivity activity = start("SN0004");

        // The device here has one channel, CAM01.
        assertEquals(1, activity.adapter.getItemCount());
        RecyclerView.ViewHolder first = activity.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("通道:0(CAM01)", ((ListSelectItem) first.itemView.findViewById(
                com.valvitra.neteye_ds.R.id.lsi_channel_name)).getTitle());

        first.itemView.performClick();

        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(MMKJ_DevMonitorActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("SN0004", live.getStringExtra("devId"));
        assertEquals(0, live.getIntExtra("chnId", -1));
        assertEquals(1, live.getIntExtra("chnCount", -1));
    }

    @Test
    public void aDeviceWithoutAChannelCountListsNothing() {
        addDevice("SN0005", null);

        assertEquals(0, start("SN0005").adapter.getItemCount());
    }
}
