/*
 * Confirm button of the LAN search dialog: it builds a SearchLanDeviceDialog bound to an
 * MmSearchCallback for the fragment, stores it in fragment.searchDialog and shows it.
 */
package app.devicelist;

import android.content.DialogInterface;
import android.util.Log;

import com.valvitra.neteye_ds.mm_fragment.MmDeviceFragment;
import com.valvitra.neteye_ds.mm_fragment.MmSearchCallback;
import com.valvitra.neteye_ds.mm_fragment.SearchLanDeviceDialog;

public final class SearchLanClickListener implements DialogInterface.OnClickListener {
    public final MmDeviceFragment fragment;

    public SearchLanClickListener(MmDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Locks on the fragment so that storing and showing the dialog happen as one step against
        // other code that synchronizes on it.
        synchronized (fragment) {
            Log.i("MM_Fragment", "SearchLanDeviceView() 搜索局域网内的设备");
            fragment.searchDialog = new SearchLanDeviceDialog(fragment.getActivity(), new MmSearchCallback(fragment));
            fragment.searchDialog.show();
        }
    }
}
