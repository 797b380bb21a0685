/*
 * Maps a tap on a row of the add-device menu to the screen for that way of adding a device. The
 * screen is started from the static AddDeviceActivity instance, which must be set when a row is
 * tapped. The list is only read for the log line, and the row position alone picks the screen.
 */
package app.devicelist;

import android.content.Intent;
import android.util.Log;

import com.valvitra.neteye_ds.V380DevCalvoTorActivity;
import com.valvitra.neteye_ds.mm_fragment.AddDeviceActivity;
import com.valvitra.v380_sdk.SmartLinkQuickWifiConfigActivity;
import com.valvitra.xm_sdk.ui.device.add.bluetooth.DevBluetoothListActivity;
import com.valvitra.xm_sdk.ui.device.add.lan.view.DevLanConnectActivity;
import com.valvitra.xm_sdk.ui.device.add.qrcode.view.SetDevToRouterByQrCodeActivity;

import java.util.ArrayList;

import app.channel.ItemSetAdapter;

/**
 * "Add Device" 添加设备选项的 点击事件
 */
public final class AddDeviceMenuListener implements ItemSetAdapter.OnItemClickListener {


    /**
     * Row labels in menu order. items.get(position) runs before the switch, so a position outside
     * the list throws instead of reaching the default case.
     */
    public final ArrayList items;

    public AddDeviceMenuListener(final ArrayList items) {
        this.items = items;
    }

    @Override
    public void onItemClick(final int position) {
        AddDeviceActivity owner = AddDeviceActivity.sInstance;

        Log.i("AddDeviceActivity", "V380 onItem操作：" + items.get(position));
        Intent intent = new Intent();
        switch (position) {
            case 0:
                // 通过序列号添加V380设备
                Log.i("AddDeviceActivity", "V380 序列号添加设备 " + items.get(position));
                intent.setClass(owner, V380DevCalvoTorActivity.class);
                break;
            case 1:
                // 给V380摄像头配置WiFi
                Log.i("AddDeviceActivity", "给V380摄像头配置WiFi");
                Log.i("V380SDK_Utils", "给V380摄像头配置WiFi");
                // This row builds a fresh Intent and starts it at once. It then returns, so the
                // shared startActivity call below does not run a second time.
                intent = new Intent(owner, SmartLinkQuickWifiConfigActivity.class);
                owner.startActivity(intent);
                return;
            case 2:
                // 局域网连接添加设备
                intent.setClass(owner, DevLanConnectActivity.class);
                break;
            case 3:
                // 扫二维码添加设备
                intent.setClass(owner, SetDevToRouterByQrCodeActivity.class);
                break;
            case 4:
                // 蓝牙添加设备
                intent.setClass(owner, DevBluetoothListActivity.class);
                break;

            // Positions above 4 start nothing.
            default:
                return;

        }
        owner.startActivity(intent);
    }
}
