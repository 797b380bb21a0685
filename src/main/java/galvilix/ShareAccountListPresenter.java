package galvilix;

import com.blankj.utilcode.util.ToastUtils;
import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.share.view.GalviLixAccountListActivity;

import java.util.ArrayList;

import contract.ShareAccountListView;

import com.alibaba.fastjson.JSON;

import global.AppGlobals;

import http.ApiManager;
import http.HttpCallback;
import http.HttpResult;

import devinfo.ShareAccountInfo;

import manager.BaseManager;

import base.BasePresenter;

import auth.RequestSigner;

/**
 * "View shared account" list Presenter
 *
 * <p>Fetches the list of accounts that have access to this device and
 * reacts to a cancelled share.</p>
 */
public final class ShareAccountListPresenter extends BasePresenter implements ApiManager.ResultListener {

    public final ShareAccountListView view;

    /**
     * The view must be a GalviLixAccountListActivity, or the cast throws. Registering this
     * presenter makes the shared ApiManager deliver results to onResult.
     */
    public ShareAccountListPresenter(ShareAccountListView view) {
        this.view = view;
        manager = ApiManager.getInstance((GalviLixAccountListActivity) view);
        ((ApiManager) manager).initRetrofit();
        ((ApiManager) manager).registerCallback(this);
    }

    @Override
    public final BaseManager getManager() {
        return manager;
    }

    /**
     * Request the list of accounts that have access to this device
     */
    public final void requestShareAccounts() {
        // With no service, nothing is sent and no result is delivered, so the view is not updated.
        ApiManager apiManager = (ApiManager) manager;
        String devId = this.devId;
        if (apiManager.apiService != null) {
            // A fresh nonce is signed for every request together with the app credentials.
            String nonce = AppGlobals.createNonce();
            try {
                String signature = RequestSigner.generateSign(apiManager.appUuid, apiManager.appKey, apiManager.appSecret, nonce, apiManager.moveCard);
                // Result code 4 routes the response to the list branch of onResult.
                apiManager.apiService.queryShareAccounts(apiManager.apiVersion, nonce, signature, devId)
                        .enqueue(new HttpCallback(apiManager, 4));
            } catch (Exception e) {
                e.printStackTrace();
                // A signing failure still reports a failed code 4 result, so the view receives a
                // null list.
                apiManager.notifyCallbacks(new HttpResult(false, null, 4));
            }
        }
    }

    /**
     * Callback after obtaining the shared account list or cancelling a share
     * {@link ApiManager.ResultListener#onResult(HttpResult)}.
     */
    @Override
    public final void onResult(HttpResult r) {
        int code = r.code;
        // Code 4 is the account list and code 3 is the cancel result. Other codes are ignored.
        if (code == 4) {
            ArrayList<ShareAccountInfo> list = null;
            // Both paths call showShareAccounts; missing data shows a null list.
            if (r.data != null) {
                list = (ArrayList<ShareAccountInfo>) JSON.parseArray(r.data, ShareAccountInfo.class);
                if (view != null) {
                    ((GalviLixAccountListActivity) view).showShareAccounts(list);
                    return;
                }
            }
            if (view != null) {
                ((GalviLixAccountListActivity) view).showShareAccounts(list);
            }
        } else if (code == 3 && view != null) {
            GalviLixAccountListActivity activity = (GalviLixAccountListActivity) view;
            ToastUtils.showShort(activity.getString(r.success ? R.string.cancel_share_s : R.string.cancel_share_f));
            // The list is requested again only after a successful cancel.
            if (r.success) {
                // After a successful cancel, refresh the list
                activity.presenter.requestShareAccounts();
            }
        }
    }
}
