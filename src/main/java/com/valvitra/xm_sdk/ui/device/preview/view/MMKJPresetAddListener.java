package com.valvitra.xm_sdk.ui.device.preview.view;

import android.text.TextUtils;
import android.view.View;

import com.valvitra.neteye_ds.R;

/**
 * The preset keypad's "add" button: keeps the selected window's camera position as the preset
 * typed in.
 */
public final class MMKJPresetAddListener implements View.OnClickListener {
    public final MMKJ_DevMonitorActivity.PresetPanel panel;

    public MMKJPresetAddListener(MMKJ_DevMonitorActivity.PresetPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        MMKJ_DevMonitorActivity activity = panel.getActivity();
        String text = panel.presetInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            activity.showToast(activity.getString(R.string.preset_input_tip));
            return;
        }
        activity.presenter.addPreset(activity.winLayout.getSelectedId(), Integer.parseInt(text));
    }
}
