package com.valvitra.xm_sdk.ui.device.preview.view;

import android.view.View;

/**
 * The preset keypad's clear key: empties the preset number.
 */
public final class MMKJPresetClearListener implements View.OnClickListener {
    public final MMKJ_DevMonitorActivity.PresetPanel panel;

    public MMKJPresetClearListener(MMKJ_DevMonitorActivity.PresetPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.presetInput.getEditableText().clear();
    }
}
