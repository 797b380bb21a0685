/*
 * Applies a state map from DeviceStateThread to a row's status text on the UI thread. It first
 * sets an icon on the left, chosen from devState, then a label chosen by brand. For "雄迈" the label
 * is stateLabels indexed by the state code; for V380 and ONVIF it is the stored devStateCN. For
 * any other brand the icon is set and the text is left as it was.
 */
package app.devicelist;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.valvitra.neteye_ds.R;
import compat.ContextCompat;

import java.util.HashMap;

/**
 * 用于更新状态图标的 Runnable
 */
public final class StatusIconUpdater implements Runnable {
    public final DeviceStateThread stateLoader;
    public final HashMap deviceData;
    public final DeviceListAdapter.DeviceViewHolder holder;
    public final String brand;

    public StatusIconUpdater(DeviceStateThread stateLoader, HashMap deviceData, DeviceListAdapter.DeviceViewHolder holder, String brand) {
        this.stateLoader = stateLoader;
        this.deviceData = deviceData;
        this.holder = holder;
        this.brand = brand;
    }

    /**
     * Does nothing when the row has been bound to another device since the lookup began. Picks
     * the icon from devState. Codes not listed, for example 3 or 100, leave the drawable
     * null, which clears the icon.
     */
    @Override
    public final void run() {
        // The check compares references, so only the exact map tagged at the current bind passes.
        if (holder.statusText.getTag() != stateLoader.deviceData) {
            return;
        }

        // 获取设备状态
        Drawable drawable = null;
        // DeviceStateThread puts devState before any brand branch runs, so the key is always
        // present here.
        int state = (Integer) deviceData.get("devState");

        // 显示在线状态图标
        switch (state) {
            case 0:
                // 离线
                drawable = ContextCompat.ContextFileCompat.getDrawable(stateLoader.adapter.context, R.drawable.sym_presence_offline);
                break;

            case 1:
                // 在线
                drawable = ContextCompat.ContextFileCompat.getDrawable(stateLoader.adapter.context, R.drawable.sym_presence_available);
                break;

            case 2:
                // 休眠中
                drawable = ContextCompat.ContextFileCompat.getDrawable(stateLoader.adapter.context, R.drawable.sym_presence_idle);
                break;

            case 4:
                // 已唤醒
                drawable = ContextCompat.ContextFileCompat.getDrawable(stateLoader.adapter.context, R.drawable.sym_presence_available);
                break;

            case 10:
                // 未知状态
                drawable = ContextCompat.ContextFileCompat.getDrawable(stateLoader.adapter.context, R.drawable.sym_presence_idle);
                break;

            case 101:
                // 局域网在线
                drawable = ContextCompat.ContextFileCompat.getDrawable(stateLoader.adapter.context, R.drawable.sym_presence_available);
                break;

            case 102:
                // 互联网在线
                drawable = ContextCompat.ContextFileCompat.getDrawable(stateLoader.adapter.context, R.drawable.sym_presence_available);
                break;
        }

        // The icon goes on the left side only, sized to its own bounds. The other three sides are
        // cleared.
        holder.statusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        final String label;
        if (brand.equals("雄迈")) {
            // The code is used directly as the index; for example, state 2 reads stateLabels[2],
            // the third entry.
            label = DeviceListAdapter.stateLabels[state];

        } else if (brand.equals("V380") || brand.equals("ONVIF")) {
            // A code without a label (V380 2 or 4, for example) shows as unknown.
            label = deviceData.get("devStateCN") != null ? (String) deviceData.get("devStateCN") : DeviceListAdapter.cnLabels[3];

        } else {
            return;
        }

        // Labels may carry font tags, so they are rendered as HTML. Plain strings such as V380's
        // 在线 show unchanged.
        holder.statusText.setText(Html.fromHtml(label));
    }
}
