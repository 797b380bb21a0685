/*
 * Click handler on the contact page that opens the password activity. It passes the presenter's
 * device id, manager type 2 and the first loaded contact.
 */
package draredex;

import android.content.Intent;
import android.view.View;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexContactActivity;
import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexPasswordActivity;

import java.util.List;

import lock.DoorManagerInfo;

/**
 * Opens the password page for manager type 2
 */
public final class GuestPasswordListener implements View.OnClickListener {

    public final DrareDexContactActivity activity;

    public GuestPasswordListener(DrareDexContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, DrareDexPasswordActivity.class);
        intent.putExtra("devId", activity.presenter.devId);
        intent.putExtra("managerType", 2);
        List<DoorManagerInfo> contacts = activity.presenter.contacts;
        // A null contact list sends a null extra, while an empty list throws
        // IndexOutOfBoundsException before the activity starts.
        intent.putExtra("managerList", contacts != null ? contacts.get(0) : null);
        activity.startActivity(intent);
    }
}
