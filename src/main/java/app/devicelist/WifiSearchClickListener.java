/*
 * Starts a LAN camera search from the add-device screen. When Wi-Fi is off it shows a warning and
 * stops; otherwise it asks for confirmation and, on confirm, opens a SearchLanDeviceDialog tied to
 * an AddDeviceSearchCallback and stores it in the activity's searchDialog. The dialogs use the
 * static AddDeviceActivity.sInstance as their context while the result is stored on the activity
 * field, so sInstance must be non-null whenever the button is clicked.
 */
package app.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.valvitra.neteye_ds.R;
import com.valvitra.neteye_ds.mm_fragment.AddDeviceActivity;
import com.valvitra.neteye_ds.mm_fragment.AddDeviceSearchCallback;
import com.valvitra.neteye_ds.mm_fragment.SearchLanDeviceDialog;

import app.wechat.AppUtils;

public final class WifiSearchClickListener implements View.OnClickListener {
    public final AddDeviceActivity activity;

    public WifiSearchClickListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Log.i("AddDeviceActivity", "搜索局域网中的设备");
        boolean wifi = AppUtils.isWifiConnected(AddDeviceActivity.sInstance);
        Log.w("AddDeviceActivity", "WifiConnected = " + wifi);
        if (!wifi) {
            Log.w("AddDeviceActivity", "没有连接Wifi，不能进行搜索，WifiConnected = " + wifi);
            AppUtils.showTypedDialog(AddDeviceActivity.sInstance, "Warning", "没有连接Wifi，不能进行搜索");
            return;
        }
        Log.i("AddDeviceActivity", "搜索局域网内的设备");
        AlertDialog.Builder builder = new AlertDialog.Builder(AddDeviceActivity.sInstance);
        builder.setIcon(R.drawable.ic_action_search);
        builder.setTitle("提示");
        builder.setMessage("搜索局域网内的摄像头设备\n（本机相同Wifi下的摄像头）\n\n可能要用几分钟，请耐心等待");
        builder.setNegativeButton("取消", new CancelListener());
        builder.setPositiveButton("搜索", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Synchronizing on the activity keeps the searchDialog assignment and its show
                // call together relative to other code that locks the activity.
                synchronized (activity) {
                    Log.i("AddDeviceActivity", "SearchLanDeviceView() 搜索局域网内的设备");
                    activity.searchDialog = new SearchLanDeviceDialog(
                            AddDeviceActivity.sInstance,
                            new AddDeviceSearchCallback(activity));
                    activity.searchDialog.show();
                }
            }
        });
        builder.show();
    }
}
