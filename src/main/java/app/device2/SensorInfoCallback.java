/*
 * Handles a text reply by parsing it into a SensorInfo list with ResponseReader and checking that
 * the first element is present; a failure only prints the error code to standard output.
 */
package app.device2;

import android.text.TextUtils;

import java.util.ArrayList;

import config.SensorInfo;
import app.net.NetManager;
import app.response.ResponseReader;

public final class SensorInfoCallback implements NetManager.ChannelCallback<String> {
    public final SensorSwitchManager manager;

    public SensorInfoCallback(SensorSwitchManager sensorSwitchManager) {
        this.manager = sensorSwitchManager;
    }

    @Override // app.net.NetManager.ChannelCallback
    public final void onFailed(int what, int errorCode, String str, String str2) {
        System.out.println("switchSensor:onFailed:" + errorCode);
    }

    @Override // app.net.NetManager.ChannelCallback
    public final void onSuccess(int what, String str, String str2) {
        String str3 = str;
        // Null or empty text returns before any parsing.
        if (TextUtils.isEmpty(str3)) {
            return;
        }
        ResponseReader responseReader = new ResponseReader(1);
        if (responseReader.parseResponse(SensorInfo.class, str3)) {
            // The parsed value is read as an ArrayList whose elements are SensorInfo objects.
            ArrayList list = (ArrayList) responseReader.value;
            // get(0) is only read on a non-empty list, so an empty parsed result
            // returns quietly.
            if (list != null && !list.isEmpty() && (SensorInfo) list.get(0) != null) {
                SensorSwitchManager.SwitchCallback callback = this.manager.callback;
            }
        }
    }
}
