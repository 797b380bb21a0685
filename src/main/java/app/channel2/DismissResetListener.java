package app.channel2;

import android.content.DialogInterface;
import android.view.View;

import com.ralnoto.sdk.media.LoginHandle;

public final class DismissResetListener implements DialogInterface.OnDismissListener {
    public final DeviceSelectDialog owner;

    public DismissResetListener(DeviceSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs only while a reset is pending. The flag is cleared first, so a repeat dismissal
        // does nothing.
        if (owner.resetPending) {
            owner.resetPending = false;
            owner.isLoading = false;
            owner.deviceListContainer.setVisibility(View.VISIBLE);
            owner.emptyView.setVisibility(View.GONE);
            LoginHandle loginHandle = AppState.loginHandle;
            owner.resetCount++;
        }
    }
}
