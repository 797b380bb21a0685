/*
 * Handles results while a device is paired with a router from the QR-code screen: a failed attempt
 * restarts the configuration after a delay, and a ready device is added to the cloud account while
 * the screen hears of both steps.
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

public final class RouterSetupHandler implements NetManager.ResultCallback {
    public final RouterSetupPresenter presenter;

    public RouterSetupHandler(RouterSetupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(int result) {
        System.out.println("result:" + result);
        if (result < 0) {
            this.presenter.view.getClass();
            // Retry two seconds after a failed result.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                // Posting to the main looper makes restartConfig run on the UI thread, whatever
                // thread delivered the result.
                @Override
                public final void run() {
                    ((NetManager) RouterSetupHandler.this.presenter.manager).restartConfig();
                }
            }, 2000);
        }
    }

    @Override
    public final void onDeviceReady(final DeviceInfo device) {
        // The screen's onDevConfigured runs as soon as this call returns, without waiting; later
        // the start callback reports 0 with true, and the result callback reports the returned
        // code with false.
        CloudClient.getInstance().addDevice(device, false, new DeviceManagerBase.MessageListener() {
            @Override
            public final void onMessageStarted(int id) {
                RouterSetupPresenter presenter = RouterSetupHandler.this.presenter;
                // The serial number becomes the presenter's devId before the screen is told the
                // add began.
                presenter.devId = device.serialNumber;
                ((SetDevToRouterByQrCodeActivity) presenter.view).onAddDevResult(0, true);
            }

            @Override
            public final void onMessageHandled(Message msg, MessageContent result) {
            }

            @Override
            public final void onMessageResult(int id, int resultCode) {
                ((SetDevToRouterByQrCodeActivity) RouterSetupHandler.this.presenter.view).onAddDevResult(resultCode, false);
            }
        });
        ((SetDevToRouterByQrCodeActivity) this.presenter.view).onDevConfigured(device);
    }
}
