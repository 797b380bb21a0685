/*
 * Draws the result of an ONVIF device-info lookup on a row's status view, on the UI thread,
 * replacing the unknown state that DeviceStateThread showed first. A failed lookup shows the
 * offline icon and stateLabels[0]. A successful one logs the media URL and shows the available
 * icon and stateLabels[1]. The update is skipped when the view's tag is no longer the row map the
 * callback was built with.
 */
package app.devicelist;

import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import app.onvif.OnvifDevice;
import compat.ContextCompat;

/**
 * 在主线程中将数据显示到 Status TextView 上
 */
public final class StatusUpdater implements Runnable {
    public final DeviceInfoCallback owner;
    public final boolean online;
    public final String message;
    public final TextView statusView;
    public final OnvifDevice mediaInfo;
 
    public StatusUpdater(DeviceInfoCallback owner, boolean online, String message, TextView statusView, OnvifDevice mediaInfo) {
        this.owner = owner;
        this.online = online;
        this.message = message;
        this.statusView = statusView;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public final void run() {
        DeviceListAdapter adapter = owner.adapter;
        if (statusView.getTag() != owner.row) {
            return;
        }

        String statusText;
        if (!online) {
            Log.e("y", "获取摄像头信息失败：" + online + " 错误信息： " + message);
            statusView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.ContextFileCompat.getDrawable(adapter.context, R.drawable.sym_presence_offline), null, null, null);
            statusText = DeviceListAdapter.stateLabels[0];
        } else {
            if (!online) {
                return;
            }
            // mediaInfo is read only on this success path, so it needs to be non-null only when
            // online is true.
            Log.d("y", "获取摄像头设备成功，媒体Url : " + this.mediaInfo.serviceUrl);
            statusView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.ContextFileCompat.getDrawable(adapter.context, R.drawable.sym_presence_available), null, null, null);
            statusText = DeviceListAdapter.stateLabels[1];
        }

        statusView.setText(Html.fromHtml(statusText));
    }
}
