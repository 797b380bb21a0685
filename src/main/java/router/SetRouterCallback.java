/*
 * Reports the outcome of putting a device onto a router by QR code. A negative result shows the
 * failure string on the presenter's view, and other results show nothing. When a device becomes
 * ready it is added to the account with a listener that ignores every callback. The success string
 * is shown right after the add call.
 */
package router;

import android.os.Message;

import account.manager.AccountManager;
import account.manager.DeviceManagerBase;
import com.valvitra.neteye_ds.R;
import com.xm.activity.device.router.view.SetDevToRouterByQrCodeActivity;
import app.device.DeviceInfo;
import app.message.MessageContent;

import app.net.NetManager;

public class SetRouterCallback implements NetManager.ResultCallback {
    public final SetRouterPresenter presenter;

    public SetRouterCallback(SetRouterPresenter setRouterPresenter) {
        this.presenter = setRouterPresenter;
    }

    @Override
    public void onResult(int result) {
        if (result < 0) {
            // The view must be a SetDevToRouterByQrCodeActivity, since both methods cast it.
            final SetDevToRouterByQrCodeActivity loginView = (SetDevToRouterByQrCodeActivity) (this.presenter.view);
            loginView.showMessage(loginView.getString(R.string.libfunsdk_set_dev_to_router_f));
        }
    }

    @Override
    public void onDeviceReady(DeviceInfo devInfo) {
        AccountManager.getInstance().addDevice(devInfo, new DeviceManagerBase.MessageListener() {
            @Override
            public void onMessageHandled(Message message, MessageContent messageContent) {
            }

            @Override
            public void onMessageResult(int what, int result) {
            }

            @Override
            public void onMessageStarted(int what) {
            }
        });
        final SetDevToRouterByQrCodeActivity loginView = (SetDevToRouterByQrCodeActivity) (this.presenter.view);
        loginView.showMessage(loginView.getString(R.string.libfunsdk_set_dev_to_router_s));
    }
}
