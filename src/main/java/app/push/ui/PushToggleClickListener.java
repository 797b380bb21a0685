/*
 * Flips the push switch, then links or unlinks the device for push through MpsClient. The call
 * uses the device id, SDK handle, username and password from the presenter's PushSession.
 */
package app.push.ui;

import android.text.TextUtils;
import android.view.View;

import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.device.presenter.DevicePresenter;

import com.lib.Mps.MpsClient;
import com.valvitra.xm_sdk.ui.device.push.view.DevPushActivity;
import com.xm.ui.widget.ListSelectItem;

import session.PushSession;

public final class PushToggleClickListener implements View.OnClickListener {
    public final DevPushActivity activity;

    public PushToggleClickListener(DevPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DevPushActivity activity = this.activity;
        ListSelectItem item = activity.pushSwitch;
        int value = 1;
        // Toggles the switch: a right value of 1 becomes 0, and any other value becomes 1.
        if (item.getRightValue() == 1) {
            value = 0;
        }
        item.setRightImage(value);
        String deviceId;
        // Reads the switch again after setRightImage. A value of 1 takes the link branch; any
        // other value falls through to unlink.
        if (activity.pushSwitch.getRightValue() == 1) {
            DevicePresenter devicePresenter = (DevicePresenter) activity.presenter;
            PushSession session = (PushSession) devicePresenter.data;
            deviceId = devicePresenter.devId;
            // With a zero handle no link call is made, though the switch image has already
            // flipped.
            if (session.sdkHandle != 0) {
                String deviceName = null;
                // The name is set only when TextUtils.isEmpty(null) holds and the device is known. Otherwise
                // null is passed.
                if (TextUtils.isEmpty(null)) {
                    DeviceInfo device = DeviceManager.getInstance().getDevice(deviceId);
                    if (device != null) {
                        deviceName = device.name;
                    }
                }
                // The three empty strings and the trailing 0 go through unchanged, and the device
                // name may be null.
                MpsClient.LinkDevGeneral(session.sdkHandle, deviceId, deviceName, "", "", "", session.username, session.password, 0);
            }
            return;
        }

        DevicePresenter devicePresenter2 = (DevicePresenter) activity.presenter;
        PushSession session2 = (PushSession) devicePresenter2.data;
        deviceId = devicePresenter2.devId;
        // As in the link branch, a zero handle skips the call.
        if (session2.sdkHandle != 0) {
            MpsClient.UnlinkDevGeneral(session2.sdkHandle, deviceId, session2.username, 0, 0);
        }
    }
}
