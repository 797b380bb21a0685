/*
 * Closes the router-setup QR code screen when the title bar's left button is tapped, by finishing
 * the held activity.
 */
package app.qrcode2;

import com.valvitra.xm_sdk.ui.device.add.qrcode.view.SetDevToRouterByQrCodeActivity;
import com.xm.ui.widget.XTitleBar;

public final class BackClickListener implements XTitleBar.OnLeftClickListener {
    public final SetDevToRouterByQrCodeActivity activity;

    public BackClickListener(SetDevToRouterByQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }
}
