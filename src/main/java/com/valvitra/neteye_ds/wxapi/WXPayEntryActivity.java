/*
 * Activity that receives payment results from the SDK and turns them into a dialog or a broadcast.
 * onCreate and onNewIntent pass intents to the IWXAPI, which calls onResp. For responses of type 5
 * it logs the formatted result, starts PayResultThread with the error code as text, then branches
 * on the code: 0 shows a toast, sends pay_finish_broadcast with Action PayFinish and finishes,
 * while any other code shows a dialog whose button finishes the activity. Responses of other types
 * are only logged.
 */
package com.valvitra.neteye_ds.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import callback.WXCallbackHandler;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvitra.neteye_ds.R;

import logging.LogHelper;
import app.wechat.HttpUtils2;
import app.wechat.PayResultThread;
import app.wechat.WeiXinUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set to this in onCreate; used as the context for the API, the result thread, the toast and
     * the broadcast.
     */
    public WXPayEntryActivity activity;
    public IWXAPI api;

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(R.layout.activity_weixin_pay_result);
        this.activity = this;
        this.api = WXAPIFactory.createWXAPI(this, WeiXinUtil.getAppId(this.activity));
        this.api.handleIntent(getIntent(), this);
    }

    @Override // android.app.Activity
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent current when a result reaches an instance
        // that already exists.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public final void onReq(BaseReq baseReq) {
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public final void onResp(BaseResp baseResp) {
        Log.i("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode + "," + baseResp.errStr);
        if (baseResp.getType() == 5) {
            // The error code as text fills the pay_result_callback_msg resource, and that text is
            // reused in the -1 and default dialogs.
            String string = getString(R.string.pay_result_callback_msg, String.valueOf(baseResp.errCode));
            LogHelper.log("\u5fae\u4fe1\u652f\u4ed8\u7ed3\u679c\u56de\u8c03\uff1a", string, "WXPayEntryActivity");
            WXPayEntryActivity payActivity = this.activity;
            String resultCode = String.valueOf(baseResp.errCode);
            WXCallbackHandler callbackHandler = HttpUtils2.callbackHandler;
            // The thread gets the same code string and is started for every code, before the
            // branch below decides what the user sees.
            new PayResultThread(payActivity, resultCode).start();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.pay_hand);
            // The default label sits between cases, but Java matches by value, so -1 and 0 still
            // reach their own cases; only codes other than -2, -1 and 0 take the default.
            switch (baseResp.errCode) {
                case -2:
                    builder.setTitle(R.string.Tips);
                    builder.setMessage("\u53d6\u6d88\u652f\u4ed8");
                    builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            WXPayEntryActivity.this.finish();
                        }
                    });
                    builder.show();
                    return;
                default:
                    builder.setMessage(string + "\n\n\u672a\u77e5\u9519\u8bef");
                    builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            WXPayEntryActivity.this.finish();
                        }
                    });
                    builder.show();
                    return;
                case -1:
                    builder.setTitle(R.string.Tips);
                    builder.setMessage(string + "\n\n\u8f6f\u4ef6\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u652f\u4ed8\uff0c\u6216\u8005\u8054\u7cfb\u5ba2\u670d\u89e3\u51b3\u3002\n\u7535\u8bdd\uff1a12345678900");
                    builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            WXPayEntryActivity.this.finish();
                        }
                    });
                    builder.show();
                    return;
                case 0:
                    // Success is the only branch that finishes without waiting for a button press.
                    Toast.makeText(this.activity, "\u652f\u4ed8\u6210\u529f\uff01", 0).show();
                    Intent intent = new Intent();
                    intent.setAction("pay_finish_broadcast");
                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "PayFinish");
                    intent.putExtras(bundle);
                    // Receivers listening for pay_finish_broadcast get the Action extra set to
                    // PayFinish.
                    this.activity.sendBroadcast(intent);
                    finish();
                    return;
            }
        }
    }
}
