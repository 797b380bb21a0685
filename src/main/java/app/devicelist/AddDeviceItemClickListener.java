/*
 * Routes a tap on the add-device menu to a screen, chosen by the tapped position alone and not by
 * the item's text. Positions 0, 3 and 4 open device-adding activities directly, while positions 1
 * and 2 open the video player with a demo video address in the rtspUrl extra. Every intent is
 * started from the static AddDeviceActivity.sInstance, so that field must hold a live activity
 * when a tap arrives.
 */
package app.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.channel.ItemSetAdapter;
import app.novel.ApiHelper;

import com.valvitra.neteye_ds.mm_fragment.AddDeviceActivity;
import com.valvitra.neteye_ds.mm_fragment.OnvifVideoPlayerActivity;
import com.valvitra.xm_sdk.ui.device.add.bluetooth.DevBluetoothListActivity;
import com.valvitra.xm_sdk.ui.device.add.qrcode.view.SetDevToRouterByQrCodeActivity;
import com.valvitra.xm_sdk.ui.device.add.sn.view.DevCalvoTorActivity;

import java.util.ArrayList;

import util.ServerAddressHelper;

public final class AddDeviceItemClickListener implements ItemSetAdapter.OnItemClickListener {
    /**
     * Menu labels, read only for logging; entries 1 and 2 are cast to String, so they must be
     * strings.
     */
    public final ArrayList items;

    public AddDeviceItemClickListener(ArrayList items) {
        this.items = items;
    }

    @Override
    public final void onItemClick(int position) {
        // The log line runs before the switch, so position must be a valid index into items.
        Log.i("AddDeviceActivity", "雄迈 onItem操作：" + items.get(position));
        Intent intent = new Intent();
        // A position above 4 matches no case, so the intent is started with no class set on it.
        switch (position) {
            case 0:
                intent.setClass(AddDeviceActivity.sInstance, DevCalvoTorActivity.class);
                break;
            case 1:
                ApiHelper.logBuilder(new StringBuilder("安装雄迈设备安装演示："), (String) items.get(position), "AddDeviceActivity");
                intent.setClass(AddDeviceActivity.sInstance, OnvifVideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                // The demo video address is passed under the rtspUrl extra; the server setting may
                // point its host elsewhere (ServerAddressHelper).
                bundle.putString("rtspUrl", ServerAddressHelper.buildUrl("https://appbook.xmcsrv.com", "/video/WifiCamera/install.mp4"));
                intent.putExtras(bundle);
                break;
            case 2:
                ApiHelper.logBuilder(new StringBuilder("添加雄迈设备演示："), (String) items.get(position), "AddDeviceActivity");
                intent.setClass(AddDeviceActivity.sInstance, OnvifVideoPlayerActivity.class);
                Bundle addDemoExtras = new Bundle();
                // Same pattern as position 1, with the add-demo path in place of the install-demo
                // path.
                addDemoExtras.putString("rtspUrl", ServerAddressHelper.buildUrl("https://appbook.xmcsrv.com", "/video/WifiCamera/add.mp4"));
                intent.putExtras(addDemoExtras);
                break;
            case 3:
                intent.setClass(AddDeviceActivity.sInstance, SetDevToRouterByQrCodeActivity.class);
                break;
            case 4:
                intent.setClass(AddDeviceActivity.sInstance, DevBluetoothListActivity.class);
                break;
        }
        AddDeviceActivity.sInstance.startActivity(intent);
    }
}
