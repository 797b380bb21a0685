/*
 * Runs each time the Wi-Fi list dialog is shown. It looks up the dialog's back image and list view
 * and makes the activity their click and item-click listener. When scanResults has entries, it
 * then fills the list from them.
 */
package app.channel2;

import android.content.DialogInterface;
import android.widget.ListView;

import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.SmartLinkQuickWifiConfigActivity;

public final class SmartLinkListShowListener implements DialogInterface.OnShowListener {
        public final SmartLinkQuickWifiConfigActivity activity;
        public SmartLinkListShowListener(SmartLinkQuickWifiConfigActivity activity) {
            this.activity = activity;
        }
        @Override
        public final void onShow(DialogInterface dialog) {
            activity.backImageView = activity.wifiListDialog.findViewById(R.id.ivSoundWaveConfigBack);
            activity.wifiListView = activity.wifiListDialog.findViewById(R.id.lvSoundWaveConfig);
            activity.backImageView.setOnClickListener(activity);
            activity.wifiListView.setOnItemClickListener(activity);
            // With null or empty scanResults no adapter is set, so the list keeps whatever it
            // showed before.
            if (activity.scanResults != null && activity.scanResults.size() > 0) {
                // A new adapter is built on every show, so reopening the dialog reflects the
                // current scanResults.
                SmartLinkQuickWifiConfigActivity.WifiListAdapter adapter = activity.new WifiListAdapter(activity.scanResults, new String[]{"item_list"}, new int[]{R.id.tvTimeZone});
                ListView lv = activity.wifiListView;
                // This repeats the lookup above with the same id and only matters if that lookup
                // returned null.
                if (lv == null) {
                    lv = activity.wifiListDialog.findViewById(R.id.lvSoundWaveConfig);
                    activity.wifiListView = lv;
                }

                lv.setAdapter(adapter);
            }
        }
}
