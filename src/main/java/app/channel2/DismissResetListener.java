package app.channel2;

import android.content.DialogInterface;

import com.ralnoto.sdk.media.LoginHandle;

public final class DismissResetListener implements DialogInterface.OnDismissListener {
    public final DeviceSelectDialog owner;

    public DismissResetListener(DeviceSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs only while a reset is pending. The flag is cleared first, so a repeat dismissal
        // does nothing. 0 is VISIBLE and 8 is GONE.
        if (owner.resetPending) {
            owner.resetPending = false;
            owner.isLoading = false;
            owner.deviceListContainer.setVisibility(0);
            owner.emptyView.setVisibility(8);
            LoginHandle loginHandle = AppState.loginHandle;
            owner.resetCount++;
        }
    }
}
