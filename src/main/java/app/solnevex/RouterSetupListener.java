/*
 * Same steps as RouterSetupHandler for QR-code router pairing: a negative code restarts the
 * configuration two seconds later on the main thread, and a ready device is added to the cloud
 * account while the screen is told of the configuration and the add result.
 */
package app.solnevex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvitra.xm_sdk.ui.device.add.qrcode.view.SetDevToRouterByQrCodeActivity;

import account.manager.CloudClient;
import account.manager.DeviceManagerBase;
import app.device.DeviceInfo;
import app.message.MessageContent;
import app.net.NetManager;

public final class RouterSetupListener implements NetManager.ResultCallback {
    public final RouterSetupPresenter presenter;

    public RouterSetupListener(RouterSetupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(int code) {
        System.out.println("result:" + code);
        // Codes of zero or above are only printed.
        if (code < 0) {
            this.presenter.view.getClass();
            // Retry two seconds after a failed result.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ((NetManager) RouterSetupListener.this.presenter.manager).restartConfig();
                }
            }, 2000);
        }
    }

    @Override
    public final void onDeviceReady(final DeviceInfo device) {
        // onDevConfigured is called on the screen right after addDevice is started, not after its
        // callbacks.
        CloudClient.getInstance().addDevice(device, false, new DeviceManagerBase.MessageListener() {
            @Override
            public final void onMessageStarted(int messageId) {
                RouterSetupPresenter presenter = RouterSetupListener.this.presenter;
                // The presenter's devId takes the device's serial number before the start is
                // reported as code 0 with true.
                presenter.devId = device.serialNumber;
                ((SetDevToRouterByQrCodeActivity) presenter.view).onAddDevResult(0, true);
            }

            @Override
            public final void onMessageHandled(Message msg, MessageContent result) {
            }

            // A finished add passes its result code on, with false as the second argument.
            @Override
            public final void onMessageResult(int messageId, int resultCode) {
                ((SetDevToRouterByQrCodeActivity) RouterSetupListener.this.presenter.view).onAddDevResult(resultCode, false);
            }
        });
        ((SetDevToRouterByQrCodeActivity) this.presenter.view).onDevConfigured(device);
    }
}
