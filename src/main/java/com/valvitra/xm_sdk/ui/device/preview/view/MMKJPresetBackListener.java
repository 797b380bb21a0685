package com.valvitra.xm_sdk.ui.device.preview.view;

import android.view.View;

/**
 * The preset keypad's back key: deletes the digit before the cursor.
 */
public final class MMKJPresetBackListener implements View.OnClickListener {
    public final MMKJ_DevMonitorActivity.PresetPanel panel;

    public MMKJPresetBackListener(MMKJ_DevMonitorActivity.PresetPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        int index = panel.presetInput.getSelectionEnd();
        if (index > 0) {
            panel.presetInput.getEditableText().delete(index - 1, index);
        }
    }
}
