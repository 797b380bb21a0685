package pwdpresenter;

import com.valvitra.xm_sdk.ui.device.config.pwdmodify.view.DevModifyPwdActivity;

import app.net.NetManager;
import base.BasePresenter;
import manager.BaseManager;

/**
 * The device password change's presenter: the change goes out through the NetManager
 * (app.modifypwd.ModifyPasswordClickListener) and its answer comes back through ModifyPwdCallback.
 */
public final class ModifyPwdPresenter extends BasePresenter {
    public final DevModifyPwdActivity view;

    public ModifyPwdPresenter(DevModifyPwdActivity view) {
        this.view = view;
    }

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }
}
