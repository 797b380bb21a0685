/*
 * When the loading dialog is shown, sets its loginText view to the loading string, resolved
 * through the owning DeviceSelectDialog.
 */
package app.channel2;

import android.content.DialogInterface;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

public final class LoadingTextShowListener implements DialogInterface.OnShowListener {
    public final DeviceSelectDialog owner;

    public LoadingTextShowListener(DeviceSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        ((TextView) owner.loadingDialogView.findViewById(R.id.loginText))
            .setText(owner.getString(R.string.loading));
    }
}
