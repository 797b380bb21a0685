/*
 * Activity that receives SDK callbacks for login and sharing. onCreate and onNewIntent hand each
 * intent to the IWXAPI, which calls back onReq or onResp on this object. A successful auth
 * response starts WeixinLoginThread with the returned code and keeps the activity open behind a
 * loading popup until LoginFinishRunnable or LoginFailRunnable closes it on the UI thread. The
 * other handled responses pick a string resource, may pass it to HttpUtils2.shareToWeiXin, show it
 * as a toast and finish at once.
 */
package com.valvitra.neteye_ds.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.LoadingPopup;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvitra.neteye_ds.R;

import app.wechat.HttpUtils2;
import app.wechat.WeiXinUtil;
import app.wechat.WeixinLoginThread;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;
    /**
     * Created on the first auth response and reused after that; onDestroy and both login runnables
     * dismiss it only when it is non-null.
     */
    public LoadingPopup progressDialog = null;
    public final String tag = "WXEntryActivity";
    /**
     * Static reference set in every onCreate; onResp passes it, not this, to the popup, the login
     * thread and shareToWeiXin, so the most recently created instance is used.
     */
    public static WXEntryActivity instance = null;

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_authorization_entry);
        instance = this;
        this.api = WXAPIFactory.createWXAPI(this, WeiXinUtil.getAppId(this), false);
        // Failures while handling the launch intent are printed, and the activity is closed.
        try {
            this.api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        if (this.progressDialog != null) {
            this.progressDialog.dialog.dismiss();
        }
    }

    @Override // android.app.Activity
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent runs first so getIntent returns the newest intent before the SDK dispatches it
        // to onReq or onResp.
        this.api.handleIntent(intent, this);
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public final void onReq(BaseReq req) {
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            String extInfo = ((WXAppExtendObject) ((ShowMessageFromWX.Req) req).message.mediaObject).extInfo;
        }
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public final void onResp(BaseResp baseResp) {
        int message;
        WXEntryActivity activity;
        // Each error branch sets the target activity and a string resource id, then continues to
        // the shared report, toast and finish at the end.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                activity = instance;
                message = R.string.errcode_unsupported;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                activity = instance;
                message = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                activity = instance;
                message = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    // Login success returns without finishing, unlike the other branches, because
                    // the activity must stay open until the background login callback closes it.
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Log.i(this.tag, "============\u5fae\u4fe1\u767b\u5f55\u8ba4\u8bc1============");
                        if (this.progressDialog == null) {
                            this.progressDialog = new LoadingPopup(instance);
                        }
                        this.progressDialog.show("\u6b63\u5728\u83b7\u53d6\u5fae\u4fe1\u6388\u6743\u6570\u636e\n\n\u8bf7\u7a0d\u540e\u2026");
                        // The auth code from the SendAuth response is what the login thread
                        // exchanges; the log line below masks it.
                        String code = ((SendAuth.Resp) baseResp).code;
                        Log.i(this.tag, "\u5fae\u4fe1\u767b\u5f55\u83b7\u5f97\u6388\u6743\uff0cCode = ******\uff0c\u5f02\u6b65\u65b9\u6cd5\u5fae\u4fe1\u767b\u5f55");
                        new WeixinLoginThread(instance, code, new WeiXinUtil.WeiXinCallback<WeiXinUtil.WeiXinUserInfo>() {
                            @Override // app.wechat.WeiXinUtil.WeiXinCallback
                            public final void onResult(boolean success, WeiXinUtil.WeiXinUserInfo userInfo, String errorMessage) {
                                if (success) {
                                    Log.i(WXEntryActivity.this.tag, "userInfo = " + userInfo.toString());
                                    WXEntryActivity.this.runOnUiThread(new LoginFinishRunnable(WXEntryActivity.this));
                                    return;
                                }
                                Log.e(WXEntryActivity.this.tag, "\u5fae\u4fe1\u767b\u5f55\u5931\u8d25\uff08\u5f02\u6b65\u767b\u5f55\u56de\u8c03\uff09\uff1a" + errorMessage);
                                WXEntryActivity.this.runOnUiThread(new LoginFailRunnable(WXEntryActivity.this, errorMessage));
                            }
                        }).start();
                        return;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Log.e(this.tag, "\u53d1\u9001\u4fe1\u606f\u5230\u5fae\u4fe1\uff1aCOMMAND_SENDMESSAGE_TO_WX");
                        Toast.makeText(this, "\u5206\u4eab\u5230\u5fae\u4fe1\u6210\u529f", Toast.LENGTH_LONG).show();
                        activity = instance;
                        message = R.string.errcode_success;
                        break;
                    // Successful responses of any other type are ignored, and the activity stays
                    // open.
                    default:
                        return;
                }
                break;
            default:
                activity = instance;
                message = R.string.errcode_unknown;
                break;
        }
        // A cancelled login is no share result, so it is not reported as one.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL || baseResp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            HttpUtils2.shareToWeiXin(activity, getResources().getString(message));
        }
        // message holds a resource id, so the toast resolves the text itself; a cancelled login
        // still gets this toast and finish even though nothing is shared.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }
}
