/*
 * Background thread that places a WeChat Pay unified order and then opens payment. It builds the
 * order XML through WeiXinUtil, posts it to the unified-order endpoint, reads prepay_id from the
 * XML reply, and sends a PayReq built from it through a newly created IWXAPI. Any exception is
 * printed, and the thread ends without telling the caller.
 */
package app.wechat;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/***
 * 在异步任务中调用微信接口生成预付单，并调起微信支付
 */
public final class WeixinPayThread extends Thread {
    public final int type;
    public final Context context;
    public final String orderNo;
    public final String body;
    public final String detail;
    public final String notifyUrl;

    public WeixinPayThread(int type, Context context, String orderNo, String body, String detail, String payReferrer, String notifyUrl) {
        this.orderNo = orderNo;
        this.context = context;
        this.body = body;
        this.type = type;
        this.detail = detail;
        this.notifyUrl = notifyUrl;
    }

    @Override
    public void run() {
        final String _orderNo = this.orderNo ;
        final Context _context = this.context ;
        try {

            // 1. 调用微信接口生成预付单
            String orderNo = "";
            // An empty order number is replaced by WeiXinUtil.createTimestampName(); a null one
            // throws NullPointerException here and ends the run in the catch.
            if (_orderNo.equals("")){
                orderNo = WeiXinUtil.createTimestampName();
            }
            else
                orderNo = _orderNo;

            String url = util.ServerAddressHelper.buildUrl("https://api.mch.weixin.qq.com", "/pay/unifiedorder");
            Log.i("WeiXinUtil", "调用统一下单API,生成预付单,订单号:" + orderNo) ;

            // 生成统一下单 xml 参数
            final String xmlParam = WeiXinUtil.buildUnifiedOrderXml(this.type, this.context, this.body,  this.detail, orderNo, this.notifyUrl);
            Log.i("生成的统一下单参数：", xmlParam);

            HashMap<String, Object> responeMap = new HashMap<String, Object>();
            // The whole XML is the map's only entry, under an empty key, and it is passed that way
            // to HttpUtils2.httpPost.
            responeMap.put("", xmlParam);
            String resultContent = HttpUtils2.httpPost(_context, url, responeMap);
            Log.i("WeiXinUtil", "统一下单API返回：" + resultContent);

            // 解析 prepay id
            HashMap<String, String> result = WeiXinUtil.parseXml(resultContent);
            // When the reply has no prepay_id, this value is null and is still passed on to
            // buildPayReq.
            String prepay_id = result.get("prepay_id");
            Log.i("WeiXinUtil", "获得 prepay_id = " + result.get("prepay_id"));

            // 2. 调起微信支付
            IWXAPI api ;
            api = WXAPIFactory.createWXAPI(_context, WeiXinUtil.getAppId(_context));
            PayReq req = WeiXinUtil.buildPayReq(_context,prepay_id);
            api.sendReq(req);

        }
        catch (Exception e){

            Log.i("Thread.sleep", "false");
            e.printStackTrace();
        }
    }
}
