/*
 * Filters BLE scan results down to devices whose advertisement carries a set signature and reports
 * each new one once. onMessage splits the scan record into advertising frames by type and requires
 * manufacturer data ending in 8B8B8B8B. It builds a FileInfo from the device name, the address and
 * the service-data payload, records it in the manager's device map and then calls onDeviceInfo.
 * The connect, disconnect and failure notifications do nothing.
 */
package ble.manager;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.n_2;

import java.util.HashMap;

import app.listener.ChannelListener;
import app.player.PlayerCallbacks;
import app.util.HexUtils;
import ble.advertisement.AdvertisementParser;
import ble.callback.BleCallback;
import ble.search.Event;
import model.FileInfo;
import packet.DataFrame;

public final class ScanResultHandler implements ChannelListener {

    public final BleCallback callback;

    public final BleManager manager;

    public ScanResultHandler(BleManager manager, PlayerCallbacks callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onMessage(Event event) {
        if (event == null)
            return;
        if (this.callback != null) {
            FileInfo fileInfo = null;
            // Keys are advertising data types: 255 is manufacturer-specific data and 22 is service
            // data with a 16-bit UUID.
            HashMap<Integer, DataFrame> parser = new AdvertisementParser(event.scanRecord).frames;
            parse:
            if (parser != null && !parser.isEmpty()) {
                DataFrame dataFrame;
                if(parser.containsKey(255)){
                        dataFrame = parser.get(255);
                    }else{
                        dataFrame = null;
                    }
                if (dataFrame == null)
                    break parse;
                String manufacturerData = n_2.toHexString(dataFrame.data);
                Log.d("BleManager", manufacturerData);
                // The signature must be the last four bytes of the manufacturer data, compared as
                // hex text.
                if (TextUtils.isEmpty(manufacturerData) || !manufacturerData.endsWith("8B8B8B8B"))
                    break parse;
                // falls back to the 255 frame when no 22 frame is present
                if(parser.containsKey(22)){
                    dataFrame = parser.get(22);
                }
                if (dataFrame == null)
                    break parse;
                String serviceData = n_2.toHexString(dataFrame.data);
                if (TextUtils.isEmpty(serviceData))
                    break parse;
                fileInfo = new FileInfo();
                BluetoothDevice device = event.device;
                String name = device.getName();
                fileInfo.path = TextUtils.isEmpty(name) ? "NULL" : name;
                fileInfo.label = device.getAddress();
                // substring(4) drops the first two bytes, which in a type-22 frame are the 16-bit
                // service UUID. The rest is decoded with the platform default charset.
                fileInfo.extension = new String(HexUtils.hexToBytes(serviceData.substring(4)));
            }
            if(fileInfo != null) {
                HashMap<String, FileInfo> fileInfos = manager.devices;
                // The address is the key against duplicates: a device already in the map is not
                // reported again, so each address reaches onDeviceInfo at most once while it stays
                // there.
                if (fileInfos != null && !fileInfos.containsKey(fileInfo.label)) {
                    manager.devices.put(fileInfo.label, fileInfo);
                    this.callback.onDeviceInfo(fileInfo);
                }
            }
        }
    }

    @Override
    public final void onConnect() {}

    @Override
    public final void onDisconnect() {}

    @Override
    public final void onFailure() {}
}
