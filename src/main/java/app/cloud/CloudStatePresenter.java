package app.cloud;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.cloud.view.CloudStateActivity;

import app.net.NetManager;
import base.BasePresenter;
import manager.BaseManager;

/**
 * The cloud storage state page's presenter (the page's listeners name it so): asks the device
 * whether it supports cloud storage (its ability "OtherFunction.SupportCloudStorage") and keeps
 * the answer in cloudStorageSupport (0: no, or not known), which opens the cloud web page and
 * cloud playback.
 */
public final class CloudStatePresenter extends BasePresenter implements NetManager.ChannelCallback<Boolean> {
    public int cloudStorageSupport;
    public final CloudStateActivity view;

    public CloudStatePresenter(CloudStateActivity view) {
        this.view = view;
    }

    @Override
    public BaseManager getManager() {
        return NetManager.getInstance();
    }

    /** Asks the device for its cloud storage ability; the page shows the answer. */
    public void requestCloudState() {
        ((NetManager) manager).getAbility(devId, this, "OtherFunction", "SupportCloudStorage");
    }

    @Override
    public void onSuccess(int msgId, Boolean supported, String devId) {
        cloudStorageSupport = Boolean.TRUE.equals(supported) ? 1 : 0;
        view.showCloudState(view.getString(cloudStorageSupport != 0 ? R.string.cloud_storage_supported : R.string.cloud_storage_unsupported));
    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        cloudStorageSupport = 0;
        view.showCloudState(view.getString(R.string.cloud_storage_unknown, errorId));
    }
}
