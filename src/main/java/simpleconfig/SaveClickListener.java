/*
 * Handles the save button of the simple-config screen. After checking that a name is chosen, it
 * sends a set-config request through the presenter. This happens only if the presenter already
 * holds a fetched config under that name. The JSON is stored in presenter.pendingJson before being
 * copied into the request, and SaveConfigCallback handles the reply.
 */
package simpleconfig;

import android.text.TextUtils;
import android.view.View;

import bean.DebugFlags;
import config.PmsConfig;

import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.DevSimpleConfigActivity;

import app.device2.PendingRequest;
import presenters.SaveConfigCallback;
import presenters.SimpleConfigPresenter;
import app.response.ResponseReader;

public final class SaveClickListener implements View.OnClickListener {
    
    public final DevSimpleConfigActivity activity;

    public SaveClickListener(DevSimpleConfigActivity activity) {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(this.activity.configName)) {
            this.activity.showToast("请选择配置名称");
            return;
        }
        this.activity.showLoading();
        SimpleConfigPresenter presenter = this.activity.presenter;
        String key = this.activity.configName;
        int selectedValue = this.activity.channelSpinner.getSelectedValue().intValue();
        String json = this.activity.configEditor.getText().toString();
        // Saving needs a prior fetch, because the fetched bean is what NetWork.PMS and
        // FbExtraStateCtrl are rebuilt from.
        if (!presenter.configs.containsKey(key)) {
            presenter.view.showMessage("请先获取配置，再进行保存", "请先获取配置，再进行保存");
        } else {
            // Known configs are rebuilt from the fetched bean; others are saved as typed
            if (!key.equals("NetWork.PMS")) {
                if (key.equals("FbExtraStateCtrl")) {
                    // For these two names the editor text is discarded; the selected channel goes
                    // into the key so the encoded request targets that channel.
                    json = ResponseReader.encodeRequest(ResponseReader.indexedKey(selectedValue, key), "0x08", (DebugFlags) presenter.configs.get(key));
                }
            } else {
                json = ResponseReader.encodeRequest(ResponseReader.indexedKey(selectedValue, key), "0x08", (PmsConfig) presenter.configs.get(key));
            }
            presenter.pendingJson = json;
            PendingRequest request = PendingRequest.create(new SaveConfigCallback(presenter));
            request.configName = key;
            request.channel = selectedValue;
            request.payload = presenter.pendingJson;
            presenter.requester.setConfig(request);
        }
        // The title is set on every path past the name check, including when the save was refused.
        this.activity.titleBar.setLeftTitle(this.activity.configName);
    }
}
