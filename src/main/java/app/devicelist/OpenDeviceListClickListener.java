/*
 * Opens the device list screen when the view is clicked. The static AddDeviceActivity instance
 * serves as both the Intent's context and the caller, so that instance must be set.
 */
package app.devicelist;

import android.content.Intent;
import android.view.View;

import com.valvitra.neteye_ds.mm_fragment.AddDeviceActivity;
import com.valvitra.xm_sdk.ui.device.add.list.view.DevListActivity;

public final class OpenDeviceListClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(AddDeviceActivity.sInstance, DevListActivity.class);
        AddDeviceActivity.sInstance.startActivity(intent);
    }
}
