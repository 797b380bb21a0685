/*
 * Buys reading coins through Alipay on a worker thread, identifying the buyer by the stored WeChat
 * union ID rather than a device ID. run gathers app, device and user fields into JSON and has
 * PathUtils build the order with the general notify URL. It then obtains a server signature, calls
 * payV2 and passes the result to AliPayUtils.handlePayResult, which shows the reading-coin success
 * message.
 */
package app.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.valvitra.neteye_ds.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import order.PathUtils;
import logging.LogHelper;
import app.wechat.ApiUrls;
import app.dbsync.DeviceDatabase;
import app.wechat.AppUtils;

public final class ReadingCoinPayTask implements Runnable {
    public final Context context;
    public final double price;

    /**
     * context must be an Activity; run casts it for PayTask and would throw ClassCastException
     * otherwise.
     */
    public ReadingCoinPayTask(Context context, double price) {
        this.context = context;
        this.price = price;
    }

    @Override
    public final void run() {
        Context context = this.context;
        double price = this.price;
        JSONObject jSONObject = new JSONObject();
        try {
            String PK = context.getPackageName();
            String unionID;
            HashMap<String, Object> WeiXinInfoHashMapUnion = DeviceDatabase.getWeiXinInfo(context);
            // With no stored WeChat login, unionID stays null, and org.json's put then drops the
            // DID key rather than storing a null.
            if(WeiXinInfoHashMapUnion == null) {
                Log.w("AliPayUtils", "没有微信用户登录信息");
                unionID = null;
            } else{
                unionID = ((String) WeiXinInfoHashMapUnion.get("Unionid"));
                String nickname = ((String) WeiXinInfoHashMapUnion.get("Nickname"));
            }
            // Keeps only the last dotted segment, so com.example.reader gives reader; a name
            // without a dot is kept whole because lastIndexOf returns -1.
            jSONObject.put("PK", PK.substring(PK.lastIndexOf(".") + 1));
            jSONObject.put("V", AppUtils.getVersionName(context));
            jSONObject.put("PK_Code", Integer.toString(AppUtils.getVersionCode2(context)));
            jSONObject.put("DID", unionID);
            // No client order ID is sent for this purchase.
            jSONObject.put("OrderID", "");
            jSONObject.put("App", context.getResources().getString(R.string.app_name));
            jSONObject.put("BuyTitle", "阅读币");
            jSONObject.put("Price", price);
            jSONObject.put("Body", "打赏：阅读币");
            jSONObject.put("M", Build.MANUFACTURER.toLowerCase());
            jSONObject.put("OS", Build.VERSION.RELEASE);
            jSONObject.put("API", Build.VERSION.SDK_INT);
            jSONObject.put("C", AppUtils.getChannel2(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String orderInfo = PathUtils.buildOrderInfo(context.getString(R.string.app_name) + "：阅读币", jSONObject.toString(), String.valueOf(price), ApiUrls.alipayNotifyUrl);
        LogHelper.log("orderInfo = ", orderInfo, "AliPayUtils");

        // A null signature ends the task silently, with no result dialog.
        String Sign_Data = PathUtils.requestSign(context, orderInfo, ApiUrls.alipayServerSignUrl);
        LogHelper.log("服务器签名返回：Sign_Data = ", Sign_Data, "AliPayUtils");
        if (Sign_Data == null) {
            Log.i("AliPayUtils", "签名是 null， 退出");
            return;
        }

        try {
            Sign_Data = URLEncoder.encode(Sign_Data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + Sign_Data + "\"&sign_type=\"RSA\"";
        Log.i("AliPayUtils", "调起支付 payInfo:" + payInfo);
        PayTask alipay = new PayTask((Activity) context);
        Map<String, String> result = alipay.payV2(payInfo, true);
        Log.i("AliPayUtils", "调起支付宝返回：" + result.toString());
        // Buy_Reading_Coins selects the reading-coin success dialog before the generic one.
        AliPayUtils.handlePayResult(context, result, "Buy_Reading_Coins");
    }
}
