package app.qrcode2;

import android.content.Intent;
import android.view.View;

import com.valvitra.xm_sdk.ui.device.add.qrcode.view.SetDevToRouterByQrCodeActivity;

public final class LocationSettingsClickListener implements View.OnClickListener {
    public final SetDevToRouterByQrCodeActivity activity;

    public LocationSettingsClickListener(SetDevToRouterByQrCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the system location settings screen; the action string equals
     * Settings.ACTION_LOCATION_SOURCE_SETTINGS.
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.activity.startActivity(intent);
    }
}
