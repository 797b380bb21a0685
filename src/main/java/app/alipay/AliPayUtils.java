/*
 * Drives Alipay payments from the app's screens and reports how they end. payGoods and payRtc each
 * start a pay task on a new thread. The task builds and signs an order, waits on the Alipay SDK,
 * and passes the returned map to handlePayResult with its own purchase tag. handlePayResult
 * broadcasts completion on success and shows dialogs from that worker thread, preparing a Looper
 * there first. isAlipayInstalled checks whether any app handles the alipays scheme and logs the
 * answer.
 */
package app.alipay;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.ShopCartActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AliPayUtils {

    /** Called when the main screen opens: learns and logs whether Alipay is on the phone. */
    public static void init(Context context) {
        // The returned flag is dropped; only the log line it writes has an effect here.
        isAlipayInstalled(context);
    }

    public static void payGoods(ShopCartActivity activity, String varOrderID, String BuyTitle, double price) {
        Log.i("AliPayUtils", "AliBuy调用支付宝:订单号" + varOrderID + ",主题：" + BuyTitle + ",价格：" + price);
        // The task blocks inside the Alipay SDK until the payment flow ends, so it runs on its own
        // thread instead of the caller's.
        new Thread(new GoodsPayTask(activity, varOrderID, BuyTitle, price)).start();
    }

    public static void payRtc(Context context, String BuyTitle, double price) {
        // No order ID exists for this purchase; RtcPayTask always sends an empty one.
        Log.e("AliPayUtils", "调用支付宝购买实时视频服务：" + "OrderID：" + " ，金额：" + price + " 元");
        ( new Thread(new RtcPayTask(context, BuyTitle, price)) ).start();
    }

    public static void handlePayResult(Context context, Map<String, String> result, String BuyTitle) {

        // A value stays empty if its key is missing. getString throws on the first absent key, so
        // a map without resultStatus leaves all three empty and takes the failure branch.
        String resultStatus = "";
        //判断resultStatus 为9000则代表支付成功
        String resultInfo = "", memo = "";
        try {
            JSONObject resultObj = new JSONObject(result);
            resultStatus = resultObj.getString("resultStatus");
            resultInfo = resultObj.getString("result");
            memo = resultObj.getString("memo");
        } catch (JSONException e) {
            Log.e("AliPayUtils", "processAliPayResult 拆分数据出错：" + e.getMessage().toString());
            e.printStackTrace();
        }
        Log.d("AliPayUtils", "processAliPayResult 拆分支付宝回调反馈：resultStatus：" + resultStatus + " memo：" + memo + " resultInfo：" + resultInfo);

        if (TextUtils.equals(resultStatus, "9000")) {
            //发一个广播：通知支付完成
            Intent intent = new Intent();
            // Sent on every success, whatever BuyTitle is, and before any dialog, carrying the
            // extra Action=PayFinish.
            intent.setAction("pay_finish_broadcast");
            //把动作放在扩展字段里面
            Bundle bundle = new Bundle();
            bundle.putString("Action", "PayFinish");
            intent.putExtras(bundle);
            context.sendBroadcast(intent);

            // Only logged below; the generic dialog shows a fixed text instead.
            String mess = context.getString(R.string.pay_success) + memo;

            //显示提示
            String ALertMessage = "";
            // The tags come from the pay tasks: RtcPayTask passes RTC, ReadingCoinPayTask passes
            // Buy_Reading_Coins and GoodsPayTask passes BUY_GOODS. BUY_GOODS and any unknown tag
            // leave the message empty, so only the generic dialog appears.
            if(BuyTitle.equals("RTC")){ //RTC
                ALertMessage = "购买视频监控服务成功";
            }else if(BuyTitle.equals("Buy_Reading_Coins")){
                ALertMessage = "购买阅读币成功";
            }else if(BuyTitle.equals("Repair_AliBuy")){
                ALertMessage = "手机维修付款成功，请将故障设备寄给我们维修\n\n请寄到：示例省示例市示例区示例路1号\n电话：10000000000";
            }else if(BuyTitle.equals("BUY_GOODS")){
            }
            //只有上面几种购买类型才弹出这个提示
            if (!ALertMessage.isEmpty()) {
                Log.i("AliPayUtils", "支付宝购买RTC服务成功，刷新有效期显示 Alert_RTC_Charge_Success_In_Thread");
                // When this is called from a pay task's worker thread, that thread has no Looper
                // yet, and building and showing the dialog needs one.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.alipay_32);
                builder.setTitle("提示");
                builder.setMessage(ALertMessage);
                builder.setPositiveButton("确定", new PayCancelListener());
                builder.show();
                // loop() processes this thread's messages so the dialog stays live, and it does
                // not return until the Looper is quit, so the steps below wait on that.
                Looper.loop();
            }

            //显示提示
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            Log.i("AliPayUtils", "Alert_Pay_Failed_In_Thread: " + mess);
            AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
            builder2.setIcon(R.drawable.alipay_32);
            builder2.setTitle("提示");
            builder2.setMessage("付费成功");
            builder2.setPositiveButton("下一步", new NextStepListener());
            builder2.show();
            Looper.loop();
        } else if (!TextUtils.equals(resultStatus, "9000")) {
            // The failure text is the pay_failed string, then the SDK memo, then the raw
            // resultStatus code appended as it came.
            String mess = context.getString(R.string.pay_failed) + memo + " \n结果代码：" + resultStatus;
            Log.i("AliPayUtils", "支付操作已取消 Alert_Pay_Failed_In_Thread");
            //显示提示
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
            builder2.setIcon(R.drawable.alipay_32);
            builder2.setTitle("提示");
            builder2.setMessage(mess);
            builder2.setPositiveButton("确定", new PayFailListener());
            builder2.show();
            Looper.loop();
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        // Any app that registers a VIEW handler for the alipays scheme counts as installed; a null
        // component means none resolves.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName == null) {
            Log.e("AliPayUtils", "！！！！！没有安装支付宝");
            return false;
        }else {
            Log.w("AliPayUtils", "*******已经安装支付宝");
            return true;
        }
    }
}
