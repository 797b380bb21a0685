/*
 * Handles the title bar callback by opening DeviceConfigActivity for the device being previewed.
 * It logs the presenter's device id, then passes that id as the "devId" extra.
 */
package device.preview.ui;

import android.content.Intent;
import android.util.Log;

import com.valvitra.xm_sdk.ui.activity.DeviceConfigActivity;
import com.valvitra.xm_sdk.ui.device.preview.view.DevMonitorActivity;
import com.xm.ui.widget.XTitleBar;
import presenter.DevMonitorPresenter;

public final class DevMonitorTitleBarListener implements XTitleBar.g_2 {
    public final DevMonitorActivity activity;

    public DevMonitorTitleBarListener(DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void t() {
        int flag = DevMonitorActivity.flag;
        Log.i("DevMonitorActivity", "devId = " + ((DevMonitorPresenter) activity.presenter).devId);
        Intent intent = new Intent();
        intent.setClass(activity, DeviceConfigActivity.class);
        // The id is read from the presenter at each callback rather than kept in the listener, so
        // a device id changed since construction is the one sent.
        intent.putExtra("devId", ((DevMonitorPresenter) activity.presenter).devId);
        activity.startActivity(intent);
    }
}
