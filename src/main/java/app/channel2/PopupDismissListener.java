/*
 * Restores the owning DeviceSelectDialog's toolbarView when its popup window is dismissed, however
 * the popup was closed.
 */
package app.channel2;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final DeviceSelectDialog owner;

    public PopupDismissListener(DeviceSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        // Closing the popup shows the toolbar again.
        owner.toolbarView.setVisibility(View.VISIBLE);
    }
}
