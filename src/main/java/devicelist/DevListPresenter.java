/*
 * Presenter for the device list that merges two sources of devices into view rows. getDeviceList
 * builds one map per id from the active account manager, then registerAccountDevices appends rows
 * for entries parsed from the login-info reply and registers unseen serials with the SDK and
 * DeviceManager. The constructor requests login info, and onResult receives it, rebuilds the rows
 * in place and asks for device states. Deletes, renames and refreshes report back to the view
 * through the message and state callbacks. deviceItems and parsedDevices are shared across these
 * calls, and view must be a DevListActivity because every view call casts to it.
 */
package devicelist;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lib.FunSDK;
import com.valvitra.xm_sdk.ui.device.add.list.view.DevListActivity;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import base.BasePresenter;
import device.ChannelStreamInfo;
import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import devinfo.DevInfoUser;
import contract.DevListView;
import http.ApiManager;
import http.HttpResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import manager.BaseManager;
import app.message.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringEscapeUtils;

public class DevListPresenter extends BasePresenter implements DeviceManagerBase.MessageListener, DeviceManagerBase.StateListener, ApiManager.ResultListener {
    /**
     * Row maps with keys devId, devState and devName; null until getDeviceList runs, and onResult
     * reuses the same list object.
     */
    public ArrayList deviceItems;
    /**
     * Account entries parsed from the code 5 login-info reply; the delete path in onResult removes
     * entries from it.
     */
    public ArrayList parsedDevices;
    public final DevListView view;
    public final ApiManager apiManager;

    public DevListPresenter(DevListView view) {
        this.view = view;
        DevListActivity activity = (DevListActivity) view;
        this.apiManager = ApiManager.getInstance(activity);
        this.apiManager.initRetrofit();
        // The presenter is registered as the result listener before login info is requested, so
        // the reply reaches onResult.
        this.apiManager.registerCallback(this);
        this.apiManager.requestLoginInfo();
    }

    @Override
    public BaseManager getManager() {
        return AccountManager.getInstance();
    }

    /**
     * Appends one row to deviceItems for each parsed account entry. Unknown serials are first
     * registered with the SDK and DeviceManager. While deviceItems is still null, the entries are
     * only registered and no rows are appended.
     */
    public void registerAccountDevices() {
        List list = this.parsedDevices;
        if (list != null) {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DevInfoUser devInfoUser = (DevInfoUser) it.next();
                String serialNumber = devInfoUser.serialNumber;
                DeviceInfo device;
                // An unknown serial gets a new DeviceInfo; once it is stored in DeviceManager
                // under the serial, later calls take the lookup branch instead.
                if (!DeviceManager.getInstance().devices.containsKey(serialNumber)) {
                    DeviceInfo newDevice = new DeviceInfo();
                    /// 序列号
                    newDevice.serialNumber = serialNumber;
                    // The serial doubles as the display name for a new device.
                    newDevice.name = serialNumber;
                    //如果用户名为空，则用默认的admin
                    newDevice.userName = TextUtils.isEmpty(devInfoUser.getUserName()) ? "admin" : devInfoUser.getUserName();

                    // the password is taken from the encrypted device info attached to the account entry
                    String userPwd = null;
                    if (TextUtils.isEmpty(userPwd)) {
                        String devInfoText = devInfoUser.devInfoText;
                        if (!(devInfoText == null || TextUtils.isEmpty(devInfoText))) {
                            try {
                                // HTML entities are unescaped before parsing; the entry keeps
                                // its text as it was stored.
                                JSONObject parse = JSON.parseObject(StringEscapeUtils.unescapeHtml4(devInfoText));
                                if (parse != null && parse.containsKey("devInfo")) {
                                    Object obj = parse.get("devInfo");
                                    if (obj instanceof String) {
                                        // The SDK decrypts the devInfo string into comma-separated
                                        // fields and the password is the third field, so "a,b,c"
                                        // yields "c"; fewer than three fields leave it null.
                                        String decDevInfo = FunSDK.DecDevInfo((String) obj);
                                        if (decDevInfo != null && decDevInfo.split(",").length > 2) {
                                            userPwd = decDevInfo.split(",")[2];
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse or decrypt failure leaves the password null rather
                                // than stopping the loop.
                                e.printStackTrace();
                                userPwd = null;
                            }
                        }
                    } else {
                        userPwd = null;
                    }
                    newDevice.password = userPwd;

                    // The key bundle mirrors the device fields in encoded form, and
                    // AddDevInfoToDataCenter receives it as bytes.
                    ChannelStreamInfo deviceKey = new ChannelStreamInfo();
                    newDevice.keyBundle = deviceKey;
                    BinaryCodec.encodeString(newDevice.serialNumber, deviceKey.serialNumber);
                    BinaryCodec.encodeString(newDevice.name, deviceKey.name);
                    BinaryCodec.encodeString(newDevice.ip, deviceKey.ip);
                    BinaryCodec.encodeString(newDevice.userName, deviceKey.userName);
                    BinaryCodec.encodeString(newDevice.password, deviceKey.password);

                    newDevice.keyBundle.deviceType = newDevice.deviceType;

                    //绑定到用户
                    newDevice.keyBundle.devInfoUser = devInfoUser;

                    FunSDK.DevSetLocalPwd(newDevice.serialNumber, newDevice.userName, newDevice.password);
                    FunSDK.AddDevInfoToDataCenter(BinaryCodec.toBytes(newDevice.keyBundle), 0, 0, "");
                    // Storing under the serial lets later lookups by serial find this device,
                    // including getDevice in getDeviceList and DevCountCallback.
                    DeviceManager.getInstance().devices.put(newDevice.serialNumber, newDevice);
                    device = newDevice;
                } else {
                    device = DeviceManager.getInstance().getDevice(serialNumber);
                }
                // For a known device, the stored entry bound to its key bundle takes the new
                // entry's extraInfo; a device with no key bundle or no bound entry is left as it
                // is.
                ChannelStreamInfo keyBundle = device.keyBundle;
                DevInfoUser storedUser;
                if (keyBundle != null) {
                    storedUser = keyBundle.devInfoUser;
                } else {
                    storedUser = null;
                }
                if (storedUser != null) {
                    storedUser.extraInfo = devInfoUser.extraInfo;
                }
                HashMap hashMap = new HashMap();
                hashMap.put("devId", serialNumber);
                // devState holds the device's state, the same as in the rows built by getDeviceList.
                hashMap.put("devState", Integer.valueOf(device.devState));
                hashMap.put("devName", device.name);
                if (this.deviceItems != null) {
                    this.deviceItems.add(hashMap);
                }
            }
        }
    }

    /**
     * Returns the devId of the row at position, or null when position is past the end.
     * getDeviceList must already have built deviceItems, and a negative position throws from
     * ArrayList.get.
     */
    public String getDevId(int position) {
        if (position < this.deviceItems.size()) {
            return (String) ((HashMap) this.deviceItems.get(position)).get("devId");
        }
        return null;
    }

    /**
     * Rebuilds deviceItems as a new list. It holds one row per id of the active manager, or none
     * when there is no active manager, followed by the account rows from registerAccountDevices.
     * devName falls back to the id when no device is stored. The returned list is deviceItems
     * itself.
     */
    public List<HashMap<String, Object>> getDeviceList() {
        this.deviceItems = new ArrayList();
        DeviceManagerBase deviceManager = ((AccountManager) this.manager).activeManager;
        ArrayList deviceIds = deviceManager != null ? deviceManager.deviceIds : new ArrayList();
        int i = 0;
        while (true) {
            if (i >= deviceIds.size()) {
                break;
            }
            String devId = (String) deviceIds.get(i);
            DeviceInfo device = DeviceManager.getInstance().getDevice(devId);
            HashMap hashMap = androidx.viewpager2.adapter.ParamsBuilder.mapOf("devId", devId);
            int devState = 0;
            if (((AccountManager) this.manager).activeManager != null) {
                DeviceInfo stateDevice = DeviceManager.getInstance().getDevice(devId);
                if (stateDevice != null) {
                    devState = stateDevice.devState;
                }
            }
            // devState stays 0 when no device is stored for the id.
            hashMap.put("devState", Integer.valueOf(devState));
            hashMap.put("devName", device != null ? device.name : devId);
            this.deviceItems.add(hashMap);
            i++;
        }
        registerAccountDevices();
        return this.deviceItems;
    }

    /**
     * Requests states for the active manager's ids with this presenter as listener, then asks for
     * login info again so onResult refreshes the account rows. Throws RuntimeException when no
     * active manager is set.
     */
    public void loadDevices() {
        if (this.manager == null) {
            Log.i("DevListConnectPresenter", " manager没有初始化！ " + "Please initialize XMAccountManager or LocalAccountManager");
        }
        AccountManager accountManager = (AccountManager) this.manager;
        DeviceManagerBase activeManager = accountManager.activeManager;
        ArrayList deviceIds = activeManager != null ? activeManager.deviceIds : new ArrayList();
        DeviceManagerBase deviceManager = accountManager.activeManager;
        if (deviceManager != null) {
            deviceManager.requestDeviceStates(deviceIds, this);
            this.apiManager.requestLoginInfo();
            return;
        }
        throw new RuntimeException("Please initialize XMAccountManager or LocalAccountManager");
    }

    @Override
    public void onMessageHandled(Message message, MessageContent messageContent) {
    }

    /**
     * Each handled code reports false to the view whatever the result argument holds; other codes
     * are ignored, as is a null view.
     */
    @Override
    public void onMessageResult(int what, int result) {
        if (what == 5009) {
            if (this.view != null) {
                ((DevListActivity) this.view).onRefreshResult(false);
            }
        } else if (what == 5005) {
            if (this.view != null) {
                ((DevListActivity) this.view).onModifyNameResult(false);
            }
        } else if (what == 5006 && this.view != null) {
            ((DevListActivity) this.view).onDeleteResult(false);
        }
    }

    /**
     * For 5005 and 5006 the view gets true here, while onMessageResult reports false for the same
     * codes.
     */
    @Override
    public void onMessageStarted(int what) {
        if (what == 5005) {
            if (this.view != null) {
                ((DevListActivity) this.view).onModifyNameResult(true);
            }
        } else if (what == 5006 && this.view != null) {
            ((DevListActivity) this.view).onDeleteResult(true);
        }
    }

    /**
     * Code 5 with data replaces parsedDevices, refreshes the rows and requests states for every
     * parsed serial; code 5 without data does nothing. Codes 3 and 7 report a delete outcome when
     * a view exists, first dropping the matching entry on success.
     */
    @Override
    public void onResult(HttpResult httpResult) {
        int code = httpResult.code;
        if (code == 5) {
            if (httpResult.data != null) {
                this.parsedDevices = (ArrayList) JSON.parseArray(httpResult.data, DevInfoUser.class);
                // When rows already exist, the list object handed out earlier is kept.
                // getDeviceList builds a fresh list, its contents are copied into the old one, and
                // the old reference is restored, so anyone holding that list sees the new rows.
                if (this.deviceItems != null) {
                    ArrayList rows = this.deviceItems;
                    getDeviceList();
                    rows.clear();
                    rows.addAll(this.deviceItems);
                    this.deviceItems = rows;
                } else {
                    registerAccountDevices();
                }
                ArrayList arrayList = new ArrayList();
                Iterator it = this.parsedDevices.iterator();
                while (it.hasNext()) {
                    arrayList.add(((DevInfoUser) it.next()).serialNumber);
                }
                // Throws RuntimeException when no active manager is set, after the entries have
                // already been registered.
                DeviceManagerBase deviceManager = ((AccountManager) manager).activeManager;
                if (deviceManager != null) {
                    deviceManager.requestDeviceStates(arrayList, this);
                    return;
                }
                throw new RuntimeException("Please initialize XMAccountManager or LocalAccountManager");
            }
        } else if ((code == 3 || code == 7) && this.view != null) {
            boolean success = httpResult.success;
            if (success && this.parsedDevices != null) {
                // remove the last matching account entry
                int size = this.parsedDevices.size();
                // Scans from the end against the presenter's devId and removes at most one entry:
                // for serials [A, B, A] and devId A, index 2 goes and [A, B] remains.
                while (true) {
                    size--;
                    if (size >= 0) {
                        DevInfoUser devInfoUser = (DevInfoUser) this.parsedDevices.get(size);
                        if (devInfoUser != null && Objects.equals(devInfoUser.serialNumber, this.devId)) {
                            this.parsedDevices.remove(size);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            ((DevListActivity) this.view).onDeleteResult(success);
        }
    }

    @Override
    public void onStateChanged(String devId) {
    }

    /**
     * A state timeout is reported to the view as a successful refresh.
     */
    @Override
    public void onStateTimeout() {
        if (this.view != null) {
            ((DevListActivity) this.view).onRefreshResult(true);
        }
    }
}
