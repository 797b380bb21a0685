package galvilix;

import com.blankj.utilcode.util.ToastUtils;
import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.share.view.GalviLixAccountListActivity;
import com.valvitra.xm_sdk.ui.device.add.share.view.ShareDevToOtherAccountActivity;

import java.util.ArrayList;

import contract.ShareToOtherAccountView;

import com.alibaba.fastjson.JSON;

import http.ApiManager;
import http.HttpResult;

import devinfo.UserAccountInfo;

import manager.BaseManager;

import base.BasePresenter;

/**
 * "Share to other account" screen Presenter.
 *
 * <p>Receives the results of the account lookup and of the share from
 * {@link ApiManager}. The view {@link ShareToOtherAccountView} only
 * handles UI state updates and user interaction.</p>
 */
public final class ShareToOtherAccountPresenter extends BasePresenter implements ApiManager.ResultListener {

    /** List of accounts returned by the account lookup */
    public ArrayList<UserAccountInfo> accounts;

    public final ShareToOtherAccountView view;

    public ShareToOtherAccountPresenter(ShareToOtherAccountView view) {
        this.view = view;
        // The view must be a ShareDevToOtherAccountActivity, or the cast throws. Registering this
        // presenter routes ApiManager results here.
        manager = ApiManager.getInstance((ShareDevToOtherAccountActivity) view);
        ((ApiManager) manager).initRetrofit();
        ((ApiManager) manager).registerCallback(this);
    }

    @Override
    public final BaseManager getManager() {
        return manager;
    }

    /**
     * Processes the API result callback
     * {@link ApiManager.ResultListener#onResult(HttpResult)}.
     * <ul>
     *   <li>{@code 1}: account lookup result</li>
     *   <li>{@code 2}: share operation result</li>
     * </ul>
     */
    @Override
    public final void onResult(HttpResult r) {
        boolean success = r.success;
        int code = r.code;
        if (code == 1) {
            UserAccountInfo account;
            if (success) {
                // On success without data, the accounts from an earlier lookup are kept and shown
                // again.
                if (r.data != null) {
                    this.accounts = (ArrayList<UserAccountInfo>) JSON.parseArray(r.data, UserAccountInfo.class);
                }
                if (view == null) {
                    return;
                }
                // An empty or absent result calls no view method, so the screen is left as it was.
                if (this.accounts == null || this.accounts.isEmpty()) {
                    return;
                }
                // Found the account
                account = this.accounts.get(0);
            } else {
                if (view == null) {
                    return;
                }
                // A failed lookup is shown with a null account.
                account = null;
            }
            ((ShareDevToOtherAccountActivity) view).showSearchResult(success, account);
        } else if (code == 2 && view != null) {
            ShareDevToOtherAccountActivity activity = (ShareDevToOtherAccountActivity) view;
            if (success) {
                // On success the shared account list screen is opened before the toast is shown.
                activity.turnToActivity(GalviLixAccountListActivity.class);
            }
            ToastUtils.showShort(activity.getString(success ? R.string.share_s : R.string.share_f));
        }
    }
}
