package com.valvitra.xm_sdk.ui.device.preview.view;

import android.view.View;

/**
 * The preset keypad's cancel button: closes the keypad's dialog.
 */
public final class MMKJPresetCancelListener implements View.OnClickListener {
    public final MMKJ_DevMonitorActivity.PresetPanel panel;

    public MMKJPresetCancelListener(MMKJ_DevMonitorActivity.PresetPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.dialog != null) {
            panel.dialog.dismiss();
        }
    }
}
