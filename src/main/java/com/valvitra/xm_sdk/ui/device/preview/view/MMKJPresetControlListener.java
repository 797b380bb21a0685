package com.valvitra.xm_sdk.ui.device.preview.view;

import android.text.TextUtils;
import android.view.View;

import com.valvitra.neteye_ds.R;

/**
 * The preset keypad's "go to" button: turns the selected window's camera to the preset typed in.
 */
public final class MMKJPresetControlListener implements View.OnClickListener {
    public final MMKJ_DevMonitorActivity.PresetPanel panel;

    public MMKJPresetControlListener(MMKJ_DevMonitorActivity.PresetPanel panel) {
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
        activity.presenter.gotoPreset(activity.winLayout.getSelectedId(), Integer.parseInt(text));
    }
}
