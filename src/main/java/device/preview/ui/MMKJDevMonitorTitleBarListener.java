/*
 * Opens DeviceConfigActivity when the title bar's right button is clicked. It logs the presenter's
 * device id first, then passes it as the "devId" extra.
 */
package device.preview.ui;

import android.content.Intent;
import android.util.Log;

import com.valvitra.xm_sdk.ui.activity.DeviceConfigActivity;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import com.xm.ui.widget.XTitleBar;

public final class MMKJDevMonitorTitleBarListener implements XTitleBar.OnRightClickListener {
    public final MMKJ_DevMonitorActivity activity;

    public MMKJDevMonitorTitleBarListener(MMKJ_DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        Log.i("MMKJ_DevMonitorActivity", "devId = " + activity.presenter.devId);
        Intent intent = new Intent();
        // The intent's context and the launch both use the static
        // MMKJ_DevMonitorActivity.instance, not this listener's activity field. That static field
        // must therefore be set when the button is clicked.
        intent.setClass(MMKJ_DevMonitorActivity.instance, DeviceConfigActivity.class);
        intent.putExtra("devId", activity.presenter.devId);
        MMKJ_DevMonitorActivity.instance.startActivity(intent);
    }
}
