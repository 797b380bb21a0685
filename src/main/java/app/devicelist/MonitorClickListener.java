/*
 * Opens BrowserActivity on the highway video monitoring page, using ApiUrls.monitoringHighwaysUrl
 * as the URL and a title built from the app name. It depends on the static
 * MmDeviceFragment.activity being set, because that activity is used both for the string lookup
 * and to start the browser.
 */
package app.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.valvitra.neteye_ds.R;
import com.valvitra.neteye_ds.mm_fragment.MmDeviceFragment;
import com.valvitra.ui.BrowserActivity;
import app.wechat.ApiUrls;

/**
 * 打开高速公路视频监控网页
 */
public final class MonitorClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Log.i("MM_Fragment", "全国高速公路云监控");

        Bundle bundle = new Bundle();
        bundle.putString("StartFrom", "ShopFragment");
        bundle.putString("WebTitle", "【" + MmDeviceFragment.activity.getString(R.string.app_name) + "】高速公路视频监控");
        bundle.putString("URL", ApiUrls.monitoringHighwaysUrl);

        Intent intent = new Intent();
        intent.setClass(MmDeviceFragment.activity, BrowserActivity.class);
        intent.putExtras(bundle);

        MmDeviceFragment.activity.startActivity(intent);
    }
}
