/*
 * Reacts to a pick in the extra spinner by expanding the simple-config activity's channel item and
 * showing the picked text on its right.
 */
package simpleconfig;

import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.DevSimpleConfigActivity;

import spinner.ExtraSpinnerAdapter;

public final class ConfigResultCallback implements ExtraSpinnerAdapter.ExtraSpinnerItemListener {
    public final DevSimpleConfigActivity activity;

    public ConfigResultCallback(DevSimpleConfigActivity devSimpleConfigActivity) {
        this.activity = devSimpleConfigActivity;
    }

    @Override // spinner.ExtraSpinnerAdapter.ExtraSpinnerItemListener
    public final void onItemSelected(int position, Object data, String text) {
        this.activity.channelItem.setExtraExpanded(true);
        this.activity.channelItem.setRightText(text);
    }
}
