/*
 * Handles the confirm button of the simple-config screen. It checks that a config name is chosen,
 * shows loading and sets the title, then either fetches the config or sends a command through the
 * presenter's requester. The request JSON is then written into the request view. Replies come back
 * through the callback objects created here, each bound to the presenter.
 */
package simpleconfig;

import android.text.TextUtils;
import android.view.View;

import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.DevSimpleConfigActivity;

import com.alibaba.fastjson.JSONObject;
import app.device2.PendingRequest;
import app.net.NetManager;
import presenters.AbilityCallback;
import presenters.GetConfigCallback;
import presenters.SendCommandCallback;
import presenters.SimpleConfigPresenter;

public final class ConfirmClickListener implements View.OnClickListener {
    
    public final DevSimpleConfigActivity activity;

    public ConfirmClickListener(DevSimpleConfigActivity activity) {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(View v) {
        // An empty name only shows a toast; no loading indicator appears and no request is made.
        if (TextUtils.isEmpty(this.activity.configName)) {
            this.activity.showToast("请选择配置名称");
            return;
        }
        this.activity.showLoading();
        this.activity.titleBar.setLeftTitle(this.activity.configTitle);
        String name;
        // Without a command id (or with 1042) the config is fetched, otherwise the command is sent
        if (this.activity.commandId == null || this.activity.commandId.intValue() == 1042) {
            SimpleConfigPresenter presenter = this.activity.presenter;
            String configName = this.activity.configName;
            int channel = this.activity.channelSpinner.getSelectedValue().intValue();
            // FbExtraStateCtrl is not fetched as a config; the device's
            // OtherFunction/SupportStatusLed ability is queried, and AbilityCallback receives the
            // name and channel.
            if (!configName.equals("FbExtraStateCtrl")) {
                PendingRequest request = PendingRequest.create(new GetConfigCallback(presenter));
                request.configName = configName;
                request.channel = channel;
                presenter.requester.requestConfig(request);
            } else {
                NetManager netManager = (NetManager) presenter.manager;
                netManager.getAbility(presenter.devId, new AbilityCallback(presenter, configName, channel), "OtherFunction", "SupportStatusLed");
            }
            JSONObject jsonMap = new JSONObject();
            // A channel of -1 drops the index suffix: name Camera with channel 2 becomes
            // Camera.[2], with -1 it stays Camera.
            if (this.activity.channelSpinner.getSelectedValue().intValue() != -1) {
                name = this.activity.configName + ".[" + this.activity.channelSpinner.getSelectedValue() + "]";
            } else {
                name = this.activity.configName;
            }
            // This JSON is only shown in the request view and is not the request that was sent.
            jsonMap.put("Name", name);
            jsonMap.put("SessionID", "0x08");
            this.activity.requestView.setText(jsonMap.toJSONString());
        } else {
            SimpleConfigPresenter presenter = this.activity.presenter;
            String configName = this.activity.configName;
            // Unboxing is safe from null here because a null commandId took the fetch branch.
            int cmdId = this.activity.commandId;
            int channel = this.activity.channelSpinner.getSelectedValue().intValue();
            String body = this.activity.commandJson;
            PendingRequest request = PendingRequest.create(new SendCommandCallback(presenter));
            request.configName = configName;
            request.channel = channel;
            request.cmdId = cmdId;
            // With no command JSON, a minimal body holding only the name and session id is sent
            // instead.
            if (TextUtils.isEmpty(body)) {
                JSONObject jsonMap = new JSONObject();
                jsonMap.put("Name", configName);
                jsonMap.put("SessionID", "0x08");
                body = jsonMap.toJSONString();
            }
            request.payload = body;
            presenter.requester.sendCommand(request);
            // The request view is updated only when command JSON was given, so a generated default
            // body is not shown.
            if (!TextUtils.isEmpty(this.activity.commandJson)) {
                this.activity.requestView.setText(this.activity.commandJson);
            }
        }
    }
}
