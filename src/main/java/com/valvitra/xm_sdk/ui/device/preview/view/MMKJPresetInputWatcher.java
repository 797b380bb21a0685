package com.valvitra.xm_sdk.ui.device.preview.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.lib.FunSDK;

public final class MMKJPresetInputWatcher implements TextWatcher {

  public final MMKJ_DevMonitorActivity.PresetPanel panel;

  public MMKJPresetInputWatcher(MMKJ_DevMonitorActivity.PresetPanel panel){

    this.panel = panel;
  }

  @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s != null && !TextUtils.isEmpty(s.toString())) {
      int preset = Integer.parseInt(s.toString());
      int index = panel.presetInput.getSelectionEnd();
      // Valid presets are 1–255. An out-of-range value loses the character before the cursor,
      // which is the digit just inserted: "25" plus "6" gives 256, which is cut back to "25".
      if (preset== 0 || preset > 255) {
        panel.presetInput.getEditableText().delete(index - 1, index);
        MMKJ_DevMonitorActivity activity = panel.getActivity();
        Toast.makeText(activity, FunSDK.TS("TR_Preset_Range"), Toast.LENGTH_LONG).show();
      }
    }
  }
  @Override public final void afterTextChanged(Editable s) {

  }
}
