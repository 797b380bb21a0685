package app.devicelist;

import android.content.Intent;
import android.view.View;

import com.valvitra.neteye_ds.mm_fragment.AddDeviceActivity;

/**
 * Opens the About screen, with AddDeviceActivity.sInstance as both context and launcher, so that
 * instance must be set.
 */
public final class OpenAboutClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // By name: the XM about screen is not in the tree (its row is hidden).
        intent.setClassName(AddDeviceActivity.sInstance, "com.valvitra.xm_sdk.ui.activity.AboutActivity");
        AddDeviceActivity.sInstance.startActivity(intent);
    }
}
