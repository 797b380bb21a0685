/*
 * Starts Alipay payments and reports their outcome for three purchase kinds: video service, camera
 * data top-up and goods. Each entry point builds a JSON parameter object on a new thread, turns it
 * into an order string with SignUtils.getAliOrderInfo and a per-kind notify URL, and gets a
 * signature for it from a server through SignUtils.AliPayInfo_Sign. It then appends the
 * URL-encoded sign and sign_type and hands the string to the Alipay SDK PayTask. RTC_Charge_AliPay
 * and AliBuy pass the SDK's result map to processAliPayResult, which sends a broadcast on success
 * and shows dialogs from that worker thread by preparing a Looper there. Keys.PK_Name and
 * Keys.PK_Version are assigned only in RTC_Charge_AliPay, so the other two entry points send
 * whatever values were last stored in them.
 */
package com.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.valvitra.mm_neteye.MainActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.ShopCartActivity;
import com.valvitra.shop_cart.ShoppingCanst;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.Keys;
import com.valvitra.utils.URLs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alipay Helper
 */
public class AliPayUtils
{

    //信息标识
    public static final String TAG = "AliPayUtils";


    //购买实时视频服务
    public static void RTC_Charge_AliPay(final Context myContext, final String OrderID,final String BuyTitle, final double Price){
        Log.e(TAG,"调用支付宝购买实时视频服务：OrderID："+OrderID+" ，金额："+Price+" 元");
        // Package name and version are cached in shared static fields, which the runnable below
        // and the other two entry points read back as "PK" and "V".
        Keys.PK_Name = myContext.getPackageName();
        Keys.PK_Version = DeviceUtils.getVerName(myContext);
        //新线程
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // A JSONException here, for example when Price is NaN or infinite, is only
                // printed, so the order still goes ahead with the fields put before the failing
                // one.
                JSONObject param = new JSONObject();
                try {
                    param.put("PK", Keys.PK_Name);
                    param.put("V" , Keys.PK_Version);
                    param.put("DID", DeviceUtils.GetDeviceID(myContext));
                    param.put("OrderID", OrderID);
                    param.put("App", myContext.getResources().getString(R.string.app_name));
                    param.put("BuyTitle", BuyTitle);
                    param.put("Price", Price);
                    param.put("Body","购买："+BuyTitle);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // The subject is the app name plus the title, the JSON text becomes the order's
                // extra data, and the amount is String.valueOf(Price): 0.01 gives "0.01" and 10
                // gives "10.0".
                String orderInfo  = SignUtils.getAliOrderInfo(myContext.getString(R.string.app_name) +"："+BuyTitle,param.toString(),String.valueOf(Price),URLs.RTC_Charge_Notify_AliPay);
                Log.i(TAG,param.toString());
                Log.i(TAG,"订单信息 orderInfo = " + orderInfo);
                // The signature is fetched over the network, which is one reason the whole flow
                // runs off the calling thread.
                String Sign_Data = SignUtils.AliPayInfo_Sign(myContext, orderInfo, URLs.AliPay_Sign_URL);
                Log.i(TAG, "服务器签名返回：Sign_Data = " + Sign_Data);
                // A null signature means the signing server gave nothing usable, so the payment is
                // dropped without any dialog or broadcast.
                if (Sign_Data == null) {
                    Log.i(TAG, "签名是 null， 退出");
                    return;
                }

                try {
                    // 仅需对sign 做URL编码
                    Sign_Data = URLEncoder.encode(Sign_Data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // With a sign of "ab+c=" after encoding, the result is orderInfo +
                // &sign="ab%2Bc%3D"&sign_type="RSA".
                String payInfo = orderInfo + "&sign=\"" + Sign_Data + "\"&"
                        + "sign_type=\"RSA\"";
                Log.i(TAG, "调起支付 payInfo:" + payInfo);
                // The context must be an Activity, otherwise this cast throws ClassCastException
                // on the worker thread.
                PayTask alipay = new PayTask((Activity) myContext);
                // payV2 blocks this worker thread while the Alipay screen is in front, then
                // returns a map that includes resultStatus, result and memo.
                Map<String,String> result = alipay.payV2(payInfo,true);
                Log.i(TAG, "调起支付宝返回：" + result.toString());
                // The "RTC" tag selects the video-service success dialog in processAliPayResult.
                processAliPayResult(myContext, result,"RTC");
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    //购买智能摄像头-充值流量
    public static void AICamera_Charge_AliPay(final Context myContext, final String OrderID,final String BuyTitle, final double Price){
        // Unlike the other entry points, this one does not refresh Keys.PK_Name and
        // Keys.PK_Version, so "PK" and "V" carry whatever an earlier call stored.
        Log.i(TAG,"调用支付宝：购买智能监控流量:订单号："+OrderID+",商品："+BuyTitle+",价钱"+Price+"元" + " CameraAccount = " + DeviceUtils.GetDeviceID(myContext));
        //新线程
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject param = new JSONObject();
                try {
                    param.put("PK", Keys.PK_Name);
                    param.put("V" , Keys.PK_Version);
                    param.put("DID", DeviceUtils.GetDeviceID(myContext));
                    // The product code field is filled from BuyTitle, and no order ID is added to
                    // the parameters.
                    param.put("ProductCode", BuyTitle);
                    param.put("Price", Price);
                    param.put("Phone_Model", Keys.Phone_Model);
                    param.put("Body", "购买商品：" + BuyTitle);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // The camera top-up has its own notify URL, while signing goes to the same
                // AliPay_Sign_URL as the other two purchase kinds.
                String orderInfo= SignUtils.getAliOrderInfo(myContext.getString(R.string.app_name)+"："+BuyTitle, param.toString(), String.valueOf(Price), URLs.AICamera_Charge_Notify_AliPay);
                Log.i(TAG, "orderInfo = " + orderInfo);
                String Sign_Data = SignUtils.AliPayInfo_Sign(myContext, orderInfo, URLs.AliPay_Sign_URL);
                Log.i(TAG, "服务器签名返回：Sign_Data = " + Sign_Data);
                if (Sign_Data == null) {
                    Log.i(TAG, "签名是 null， 退出");
                    return;
                }

                try {
                    // 仅需对sign 做URL编码
                    Sign_Data = URLEncoder.encode(Sign_Data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String payInfo = orderInfo + "&sign=\"" + Sign_Data + "\"&" + "sign_type=\"RSA\"";
                Log.i(TAG, "调起支付 payInfo:" + payInfo);
                // The PayTask is tied to MainActivity._instance rather than to the passed context,
                // so that static instance must be set before this runs.
                PayTask alipay = new PayTask(MainActivity._instance);
                // pay returns the raw result string instead of a map, and it is only logged and
                // placed in a Message here, so no result dialog or broadcast follows.
                String result = alipay.pay(payInfo,true);
                Log.e(TAG, "调起支付宝返回：" + result.toString());
                Message msg = new Message();
                msg.what = 10;
                msg.obj = result;
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    //购买实物
    public static void AliBuy(final Context myContext, final String OrderID,final String BuyTitle, final double Price){
        Log.i(TAG,"AliBuy调用支付宝:订单号" + OrderID + ",主题："+BuyTitle+",价格："+Price);
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject param = new JSONObject();
                try {
                    param.put("PK", Keys.PK_Name);
                    param.put("V" , Keys.PK_Version);
                    param.put("DID", DeviceUtils.GetDeviceID(myContext));
                    // The goods order ID goes out under the key "MTOrderID" rather than "OrderID".
                    param.put("MTOrderID", OrderID);
                    param.put("BuyTitle", BuyTitle);
                    param.put("Price", Price);
                    param.put("Phone_Model", Keys.Phone_Model);
                    param.put("Body","购买商品："+BuyTitle);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // For goods, AliPay_Shop_Pay_URL is passed in the notify-URL position of
                // getAliOrderInfo.
                String orderInfo  = SignUtils.getAliOrderInfo(myContext.getString(R.string.app_name) +"："+BuyTitle,param.toString(),String.valueOf(Price),URLs.AliPay_Shop_Pay_URL);
                Log.i(TAG,"orderInfo = " + orderInfo);
                String Sign_Data = SignUtils.AliPayInfo_Sign(myContext, orderInfo, URLs.AliPay_Sign_URL);
                Log.i(TAG, "服务器签名返回：Sign_Data = " + Sign_Data);
                if (Sign_Data == null) {
                    Log.i(TAG, "签名是 null， 退出");
                    return;
                }

                try {
                    // 仅需对sign 做URL编码
                    Sign_Data = URLEncoder.encode(Sign_Data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String payInfo = orderInfo + "&sign=\"" + Sign_Data + "\"&"
                        + "sign_type=\"RSA\"";
                Log.i(TAG,"调起支付 payInfo:" + payInfo);
                PayTask alipay = new PayTask((Activity) myContext);
                Map<String,String> result = alipay.payV2(payInfo,true);
                Log.i(TAG, "调起支付宝返回：" + result.toString());
                // "BUY_GOODS" selects the goods success dialog, which also clears the shopping
                // cart.
                processAliPayResult(myContext,result,"BUY_GOODS");
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 处理支付结果
     * @param sResult 支付结果
     */
    private static void processAliPayResult(Context context,Map<String,String> sResult,String funtion_type) {
        JSONObject json_result = null;
        String resultStatus = "";
        String resultInfo = "";
        String memo = "";
        try {
            // The fields are read in order, and a missing key throws and stops the reads, leaving
            // the remaining ones as empty strings; a missing resultStatus therefore ends up in the
            // failure branch.
            json_result = new JSONObject(sResult);
            resultStatus = json_result.getString("resultStatus");
            resultInfo = json_result.getString("result");
            memo = json_result.getString("memo");
        } catch (org.json.JSONException e) {
            Log.e(TAG, "processAliPayResult 拆分数据出错：" + e.getMessage().toString());
            e.printStackTrace();
        }
        Log.d(TAG, "processAliPayResult 拆分支付宝回调反馈：resultStatus："+resultStatus+" memo："+memo+" resultInfo："+resultInfo);

        // Only the exact status "9000" counts as success, and an empty or any other code falls to
        // the failure dialog with the code appended.
        if (TextUtils.equals(resultStatus, "9000")) { //交易成功
            Intent intent = new Intent();
            // Listeners registered for the action "weixin_util_broadcast" get Action=PayFinish
            // after any successful payment, whatever kind it was.
            intent.setAction("weixin_util_broadcast");
            Bundle bundle = new Bundle();
            bundle.putString("Action", "PayFinish");

            intent.putExtras(bundle);
            context.sendBroadcast(intent);

            // Each Alert helper ends in Looper.loop(), which blocks this thread until its looper
            // quits, so the general success alert below runs only after that.
            if(funtion_type .equals("RTC")){
                Alert_RTC_Charge_Success_In_Thread(context,"购买视频监控服务成功");
            }else if(funtion_type .equals("BUY_GOODS")){
                Alert_Buy_Goods_Success_In_Thread(context,"付款成功，请等待发货");
            }
            Alert_Pay_Success_In_Thread(context, context.getString(R.string.pay_success) + memo);
        }
        else if (!TextUtils.equals(resultStatus, "9000")) { //交易失败
            Alert_Pay_Failed_In_Thread(context, context.getString(R.string.pay_failed) + memo+ " \n结果代码："+resultStatus);
        }
    }


    /**
     * Prepares a Looper only when this thread has none, because Looper.prepare throws if called
     * twice on one thread.
     */
    private static void Alert_Pay_Success_In_Thread(Context aContext, String aInfo)
    {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Log.i(TAG, "Alert_Pay_Failed_In_Thread: " + aInfo);
        showAlert(aContext, aInfo);
        // loop() keeps the worker thread serving the dialog's messages and does not return until
        // the looper is quit.
        Looper.loop();
    }

    private static void showAlert(Context aContext, String aInfo)
    {
        showAlert(aContext, aInfo, null);
    }

    /**
     * The dialog's title, button text and message are fixed strings, and neither aInfo nor
     * onDismiss is used in building it.
     */
    private static void showAlert(Context aContext, String aInfo, DialogInterface.OnDismissListener onDismiss)
    {
        // An AlertDialog created on the worker thread needs that thread's prepared Looper, which
        // is why the callers prepare one first.
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setIcon(R.drawable.alipay_32);
        builder.setTitle("提示");
        builder.setMessage("付费成功。即将把看相结果发到你微信，请在下一步点：确认接收");
        builder.setPositiveButton("下一步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    /**
     * Shows aInfo with a single OK button, and the click only writes a log entry.
     */
    private static void Alert_RTC_Charge_Success_In_Thread(Context aContext, String aInfo){
        Log.i(TAG, "支付宝购买RTC服务成功，刷新有效期显示 Alert_RTC_Charge_Success_In_Thread");
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setIcon(R.drawable.alipay_32);
        builder.setTitle("提示");
        builder.setMessage(aInfo);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "点确认，支付操作已取消 Alert_Pay_Failed_In_Thread");
            }
        });
        builder.show();

        Looper.loop();
    }

    private static void Alert_Buy_Goods_Success_In_Thread(Context aContext, String aInfo){
        Log.i(TAG, "支付宝购买商品成功，关闭购物车界面");
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // The cart list is cleared only while a ShopCartActivity instance exists, so a purchase
        // made with no cart screen open leaves the list unchanged.
        if(ShopCartActivity._instance != null){ //清理购物车内容
            ShoppingCanst.ShopCart_List.clear();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setIcon(R.drawable.alipay_32);
        builder.setTitle("提示");
        builder.setMessage(aInfo);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "点确认，关闭购物车界面 Alert_Buy_Goods_Success_In_Thread");
                // On OK the list is cleared again and the cart page is closed, still only when an
                // instance exists at the moment of the click.
                if(ShopCartActivity._instance != null){ //关闭购物车界面
                    ShoppingCanst.ShopCart_List.clear();
                    ShopCartActivity._instance.Close_Page();
                }
            }
        });
        builder.show();

        Looper.loop();
    }



    /**
     * Handles every non-"9000" result, including cancellation and failure to parse the SDK map,
     * and shows the pay_failed text, the memo and the status code.
     */
    private static void Alert_Pay_Failed_In_Thread(Context aContext, String aInfo)
    {
        Log.i(TAG, "支付操作已取消 Alert_Pay_Failed_In_Thread");
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setIcon(R.drawable.alipay_32);
        builder.setTitle("提示");
        builder.setMessage(aInfo);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "点确认，支付操作已取消 Alert_Pay_Failed_In_Thread");
            }
        });
        builder.show();
        Looper.loop();
    }
}
