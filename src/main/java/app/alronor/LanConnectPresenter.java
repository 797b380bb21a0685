/*
 * Turns LAN search results into the device list on the add-by-LAN screen, and passes add-device
 * progress to that screen. onDevicesFound stores the list it is given, then builds one list of
 * display strings from two sources: the devices just stored, and the maps returned by
 * DeviceLogin.scanLanDevices. It then installs those strings in the activity's list view. The
 * message callbacks react only to id 5004 and ignore every other id. The view is always cast to
 * DevLanConnectActivity, so it must be that activity.
 */
package app.alronor;

import android.os.Message;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.lib.FunSDK;
import com.valvitra.xm_sdk.ui.device.add.lan.view.DevLanConnectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import app.device.DeviceInfo;
import app.message.MessageContent;
import base.BasePresenter;
import lanui.LanView;
import manager.BaseManager;
import app.net.NetManager;
import app.channel2.DeviceLogin;

public final class LanConnectPresenter extends BasePresenter implements NetManager.SearchResultCallback, DeviceManagerBase.MessageListener {

    public final LanView view;

    public final AccountManager accountManager;

    /**
     * Last list handed to onDevicesFound; null until the first search result arrives and replaced
     * on each later one.
     */
    public List<DeviceInfo> devices;

    public LanConnectPresenter(LanView view) {
        this.view = view;
        this.accountManager = AccountManager.getInstance();
    }

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }

    @Override
    public void onDevicesFound(List<DeviceInfo> devices) {
        this.devices = devices;
        if (this.view != null) {
            DevLanConnectActivity activity = (DevLanConnectActivity) this.view;
            activity.onSearchFinished();
            List<DeviceInfo> found = ((LanConnectPresenter) activity.presenter).devices;
            ArrayList<String> items = new ArrayList<>();
            if (found != null && !found.isEmpty()) {
                for (DeviceInfo info : found) {
                    Log.i("DevLanConnectActivity", "\u641c\u7d22\u5230\u8bbe\u5907\uff1a" + info.toString());
                    Log.i("DevLanConnectActivity",
                            "\u641c\u7d22\u5230\u8bbe\u5907\uff1aid = " + info.serialNumber + "\uff0cip = " + info.ip
                            + "\uff0cdevType = " + info.deviceType + "\uff0cDevName = " + info.name + "\uff0cdevUserName = " + info.userName
                            + "\uff0cdevPassword = " + "***");
                    items.add(info.toString());
                }
            } else {
                // An empty SDK result only shows a toast; the second scan still runs and can fill
                // the list on its own.
                Toast.makeText(activity, FunSDK.TS("No_device"), Toast.LENGTH_SHORT).show();
            }
            Log.i("DevLanConnectActivity", "\u641c\u7d22\u5c40\u57df\u7f51v380\u8bbe\u5907");
            ArrayList<?> v380Devices = DeviceLogin.scanLanDevices();
            for (int i = 0; i < v380Devices.size(); i++) {
                HashMap<?, ?> device = (HashMap<?, ?>) v380Devices.get(i);
                String devId = (String) device.get("devId");
                String devName = (String) device.get("devName");
                int devState = (Integer) device.get("devState");
                String devIp = (String) device.get("devIp");
                String manufacturer = (String) device.get("Manufacturer");
                Log.i("DevLanConnectActivity",
                        "v380\u8bbe\u5907\uff1adevId = " + devId + "\uff0cdevState = " + devState + "\uff0cdevName = " + devName
                        + "\uff0cdevIp = " + devIp);
                // A throwaway DeviceInfo holding only id, ip and name, used just to get the same
                // toString text as the SDK entries; it is never added to devices.
                DeviceInfo info = new DeviceInfo();
                info.serialNumber = devId;
                info.ip = devIp;
                info.setName(devName);
                items.add(info.toString());
            }
            Log.i("DevLanConnectActivity",
                    "\u641c\u7d22\u5c40\u57df\u7f51\u5171\u6709\u8bbe\u5907\uff1a" + items.size() + "\u4e2a");
            // A new adapter replaces the previous one on each search, so the list shows only the
            // latest entries from both sources.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_expandable_list_item_1, items);
            activity.deviceListView.setAdapter(adapter);
        }
    }

    @Override
    public void onMessageStarted(int msgId) {
        // Start reports result 0 with the flag true, and the final result reports the real code
        // with the flag false.
        if (msgId == 5004) {
            if (this.view != null) {
                ((DevLanConnectActivity) this.view).onAddDeviceResult(0, true);
            }
        }
    }

    @Override
    public void onMessageHandled(Message message, MessageContent content) {

    }

    @Override
    public void onMessageResult(int msgId, int result) {
        if (msgId == 5004) {
            if (this.view != null) {
                ((DevLanConnectActivity) this.view).onAddDeviceResult(result, false);
            }
        }
    }
}
