/*
 * Presenter for the list of devices shared with this account. The constructor takes the shared
 * ApiManager for the activity, initialises Retrofit and registers itself, so every result
 * ApiManager reports arrives in onResult. Code 5 carries the shared-device list, 7 a rejected
 * share and 6 an accepted one. After a successful reject or accept, it asks ApiManager for login
 * info again.
 */
package galvilix;

import com.blankj.utilcode.util.ToastUtils;
import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.share.view.ShareDevListActivity;

import java.util.ArrayList;

import contract.ShareDevListView;

import com.alibaba.fastjson.JSON;

import http.ApiManager;
import http.HttpResult;

import devinfo.DevInfoUser;

import manager.BaseManager;

import base.BasePresenter;

/**
 * "Devices shared with me" list Presenter.
 */
public final class ShareDevListPresenter extends BasePresenter implements ApiManager.ResultListener {

    public final ShareDevListView view;

    public ShareDevListPresenter(ShareDevListView view) {
        this.view = view;
        // The view must be a ShareDevListActivity, or this cast throws ClassCastException.
        manager = ApiManager.getInstance((ShareDevListActivity) view);
        ((ApiManager) manager).initRetrofit();
        ((ApiManager) manager).registerCallback(this);
    }

    @Override
    public final BaseManager getManager() {
        return manager;
    }

    /**
     * Response callback for the api service interface
     * {@link ApiManager.ResultListener#onResult(HttpResult)}.
     */
    @Override
    public final void onResult(HttpResult r) {
        int code = r.code;
        if (code == 5) {                     // Get the shared device list
            ArrayList<DevInfoUser> list = null;
            if (r.data != null) {
                // Parses the JSON array text in r.data into DevInfoUser entries. Malformed text
                // throws out of onResult.
                list = (ArrayList<DevInfoUser>) JSON.parseArray(r.data, DevInfoUser.class);
                if (view != null) {
                    ((ShareDevListActivity) view).showSharedDevices(list);
                    return;
                }
            }
            // This is reached only when r.data is null, so the activity receives a null list
            // rather than an empty one. A null view skips display.
            if (view != null) {
                ((ShareDevListActivity) view).showSharedDevices(list);
            }
            return;
        }
        // Codes other than 5, 6 and 7 fall through both branches and do nothing.
        boolean success = r.success;
        if (code == 7) {                     // Reject the shared device
            if (view != null) {
                ShareDevListActivity activity = (ShareDevListActivity) view;
                ToastUtils.showShort(activity.getString(success ? R.string.reject_share_s : R.string.reject_share_f));
                // Only a successful reject reloads, and the request goes through the manager of
                // the activity's presenter field.
                if (success) {
                    ((ApiManager) activity.presenter.manager).requestLoginInfo();
                }
            }
        } else if (code == 6 && view != null) {   // Accept the share invitation
            ShareDevListActivity activity = (ShareDevListActivity) view;
            ToastUtils.showShort(activity.getString(success ? R.string.accept_share_s : R.string.accept_share_f));
            // A failed accept only shows the failure toast and issues no reload.
            if (success) {
                ((ApiManager) activity.presenter.manager).requestLoginInfo();
            }
        }
    }
}
