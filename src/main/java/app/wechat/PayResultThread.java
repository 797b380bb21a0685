/*
 * A thread that reports a payment result message to the server with payment type "WeiXin" and logs
 * the reply. It must be started, not run directly, so that the blocking post stays off the
 * caller's thread.
 */
package app.wechat;

import android.content.Context;

import com.valvitra.neteye_ds.wxapi.WXPayEntryActivity;

import java.util.HashMap;

import logging.LogHelper;

public final class PayResultThread extends Thread {
    public final String payResultMsg;
    public final Context context;
    public final String payType;

    public PayResultThread(WXPayEntryActivity mActivity, final String resultMsg) {
        this.payType = "WeiXin";
        this.payResultMsg = resultMsg;
        this.context = mActivity;
    }

    @Override
    public final void run() {
        HashMap<String, Object> h = androidx.viewpager2.adapter.ParamsBuilder.mapOf("Option", "Submit_Pay_Result");
        h.put("PayType", this.payType);
        h.put("PayResultMsg", this.payResultMsg);
        String actionUrl = ApiUrls.submitPayResultUrl;
        // A failed post yields "NetWork_Error", which is logged like any other reply.
        String str = HttpUtils2.httpPost(context, actionUrl, h);

        LogHelper.log("上传支付情况 返回：", str, "HttpsUtils");
    }
}
