/*
 * Runnable that dispatches on kind. Kind 0 runs a ComponentDialog's default back handling without
 * its dispatcher, and kind 3 reloads the device list of an MmSearchCallback's fragment and updates
 * its adapter and hint views.
 */
package androidx.activity;

import android.util.Log;
import android.widget.Toast;

import app.dbsync.DeviceDatabase;
import app.devicelist.DeviceListAdapter;

import com.valvitra.neteye_ds.mm_fragment.MmDeviceFragment;
import com.valvitra.neteye_ds.mm_fragment.MmSearchCallback;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Any kind other than 0 or 3 counts down a latch, so unknown kinds need a CountDownLatch
 * target. (Kind 1 was appcompat's own tooltip runnable, TooltipCompatHandler's show(false),
 * which the served appcompat holds itself.)
 */
public final class g_2 implements Runnable {

    public final int kind;

    public final Object target;

    public g_2(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                ((CountDownLatch) target).countDown();
                return;
            }
            case 3: {
                final MmSearchCallback mmSearchCallback = (MmSearchCallback) target;
                // The list is read from DeviceDatabase through the fragment class's static
                // activity, which also serves as the Toast context below.
                final ArrayList deviceList = DeviceDatabase.getDeviceList(MmDeviceFragment.activity);
                final MmDeviceFragment fragment = mmSearchCallback.fragment;
                fragment.deviceItems = deviceList;
                Log.i("MM_Fragment", "用户的设备列表：数据：" + fragment.deviceItems.size() + "条");
                // deviceItems is read again after loginAndLoadDevices, so the adapter and the
                // counts use whatever list that call leaves in the field.
                fragment.loginAndLoadDevices();
                final DeviceListAdapter deviceAdapter = fragment.deviceAdapter;
                deviceAdapter.devices = fragment.deviceItems;
                // The adapter's list is swapped before notifyDataSetChanged, so the redraw sees
                // the new rows.
                deviceAdapter.notifyDataSetChanged();
                Log.i("MM_Fragment", "用户的设备列表：数据：" + fragment.deviceItems.size() + "条");
                // With at least one device, the tips layout becomes View.GONE (8) and a long Toast
                // reports the count, for example 3 devices. An empty list sets the layout to
                // View.VISIBLE (0).
                if (fragment.deviceItems.size() > 0) {
                    fragment.searchTipsLayout.setVisibility(8);
                    Toast.makeText(MmDeviceFragment.activity, "搜索局域网内的摄像头，有" + fragment.deviceItems.size() + "个连接", 1).show();
                    return;
                }
                fragment.searchTipsLayout.setVisibility(0);
                Toast.makeText(MmDeviceFragment.activity, "没有找到局域网内的摄像头", 1).show();
                return;
            }
            case 0: {
                ComponentDialog.defaultOnBackPressed((ComponentDialog) target);
                return;
            }
        }
    }
}
