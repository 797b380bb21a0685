/*
 * Presenter for the QR-code router setup screen: it keeps the view, builds a QrHelper from it, and
 * uses the NetManager singleton as its manager.
 */
package router;

import com.xm.activity.device.router.view.SetDevToRouterByQrCodeActivity;

import base.BasePresenter;
import manager.BaseManager;
import app.net.NetManager;
import routerview.SolneVexView;
import qrcode.QrHelper;

public class SetRouterPresenter extends BasePresenter {
    public final SolneVexView view;
    public final QrHelper qrHelper;

    public SetRouterPresenter(SolneVexView solneVexView) {
        this.view = solneVexView;
        // The view is cast to the activity, so any other view type throws ClassCastException.
        SetDevToRouterByQrCodeActivity activity = (SetDevToRouterByQrCodeActivity) solneVexView;
        this.qrHelper = QrHelper.create(activity);
    }

    @Override
    public BaseManager getManager() {
        return NetManager.getInstance();
    }
}
