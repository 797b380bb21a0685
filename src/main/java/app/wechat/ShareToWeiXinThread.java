/*
 * A thread that posts a share result message to the server and logs the reply.
 * HttpUtils2.shareToWeiXin starts it.
 */
package app.wechat;

import android.content.Context;

import com.valvitra.neteye_ds.wxapi.WXEntryActivity;

import java.util.HashMap;

import logging.LogHelper;

public final class ShareToWeiXinThread extends Thread {
    public final String resultMsg;
    public final Context context;

    public ShareToWeiXinThread(final String resultMsg, WXEntryActivity mActivity) {
        this.resultMsg = resultMsg;
        // The activity is kept only as a Context, for the package and device fields that httpPost
        // adds.
        this.context = mActivity;
    }

    @Override
    public final void run() {
        HashMap<String, Object> h = androidx.viewpager2.adapter.ParamsBuilder.mapOf("Option", "ShareToWeiXin");
        h.put("ResultMsg", resultMsg);
        String actionUrl = ApiUrls.submitWeixinShareUrl;
        String result = HttpUtils2.httpPost(context, actionUrl, h);
        LogHelper.log("上传微信分享情况 返回：", result, "HttpsUtils");
    }
}
