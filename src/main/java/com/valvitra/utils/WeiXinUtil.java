/*
 * Provides WeChat helpers for login, in-app payment, sharing, subscription prompts,
 * customer-service chat and several intent-based payment entry points. Login exchanges an
 * authorization code for a token, fetches the profile, stores it in preferences and the local
 * database, broadcasts "LoadWeiXinUserInfo" and calls the server login. Payment builds and signs
 * an XML order, posts it, parses prepay_id from the reply and sends a signed PayReq through the
 * SDK. App IDs, merchant number and template IDs come from Keys. Methods share only TAG; results
 * pass between them through SharedPreferences keys and SDK calls.
 */
package com.valvitra.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvitra.neteye_ds.R;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信相关的功能函数
 *
 */
public class WeiXinUtil
{

    /**
     * Log tag used by most log calls here; a few calls pass their own tags such as "Payment",
     * "WechatPayment" or "decodeXml".
     */
    private static final String TAG = "WeiXinUtil";

    // Asynchronous interface
    public static void GetWeiXinInfoAsync(Context mContext, String WeiXinCode, WeiXinLoginCallback callback)
    {
        // GetWeiXinInfo does blocking network I/O, so it runs on a new thread; the callback and
        // the closing broadcast both run on this worker thread, not the UI thread.
        new Thread()
        {
            @Override
            public void run()
            {
                // GetWeiXinInfo returns without throwing on an empty reply or an API error, so
                // onSuccess still fires in those cases, carrying whatever the preferences file
                // holds or empty strings; only a thrown exception, such as an IOException from the
                // HTTP call, reaches onError.
                try
                {
                    // Run synchronous method
                    GetWeiXinInfo(mContext, WeiXinCode);

                    // Read the saved user info from SharedPreferences
                    SharedPreferences sp = mContext.getSharedPreferences(
                            "SharedPrefsFile_" + mContext.getPackageName(),
                            Context.MODE_PRIVATE);
                    // These keys match ones GetWeiXinInfo passes to MM_Utils.Save_Preference;
                    // "HeadImg" is not written by GetWeiXinInfo, so its value comes from an
                    // earlier save under that key, such as the one in GetWeiXinInfo_Old, or is
                    // empty.
                    String unionId = sp.getString("UnionID", "");
                    String nickName = sp.getString("NickName", "");
                    String headImg = sp.getString("HeadImg", "");

                    // Callback runs on this background thread
                    if (callback != null)
                    {
                        callback.onSuccess(unionId, nickName, headImg);
                    }
                }
                catch (Exception e)
                {
                    Log.e(TAG, "GetWeiXinInfoAsync error: " + e.getMessage());
                    if (callback != null)
                    {
                        callback.onError(e.getMessage());
                    }
                }
                // Sits outside the try/catch, so the broadcast is sent after both the success path
                // and the error path.
                MM_Utils.sendInternalBroadcast(mContext);
            }
        }.start();
    }

    // Interface
    public interface WeiXinLoginCallback
    {
        /**
         * In GetWeiXinInfoAsync these three values are read from the preference keys "UnionID",
         * "NickName" and "HeadImg", in that order.
         */
        void onSuccess(String unionId, String nickName, String headImg);
        /**
         * Receives the caught exception's message, which can be null.
         */
        void onError(String errorMsg);
    }

    /**
     * 微信支付统一下单
     * 调用统一下单API，向微信请求支付信息
     * @param myContext
     * @param PayBody   支付主题
     * @param Total_fee 支付总金额（分）
     * @param attach    附加数据
     * @param detail    支付详情
     * @param OrderID   商户订单号（为空时自动生成）
     * @param notify_url 支付结果通知URL
     */
    public static void WeiXinPay(Context myContext, String PayBody, int Total_fee, String attach, String detail, String OrderID, String notify_url)
    {
        // The toast is shown on the calling thread before the worker starts, so this method is
        // called from a thread with a Looper, normally the UI thread.
        String SystemMessage;

        SystemMessage = "启动微信支付";
        ToastImgWeiXinPay(myContext, SystemMessage);

        // The worker runs order number, XML body, POST, reply parse, PayReq and sendReq in that
        // order; any exception along the way is caught and only logged, so the caller gets no
        // result or error back.
        new Thread()
        {
            public void run()
            {
                String out_trade_no;
                String ReturnUrl;

                try
                {
                    // 创建订单
                    if (OrderID.equals(""))
                    {
                        // An empty OrderID gets a generated number; a null OrderID throws on
                        // equals and ends in the catch below.
                        out_trade_no = genOutTradNo();
                    }
                    else
                    {
                        out_trade_no = OrderID;
                    }

                    ReturnUrl = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    Log.i(TAG, "调用统一下单API,生成预付单,订单号:"+out_trade_no);

                    // 提交统一下单请求
                    String entity = genProductArgs(myContext,PayBody, Total_fee, attach, detail,out_trade_no,notify_url);
                    Log.i("生成的统一下单参数：", entity);
                    HashMap<String, Object> params = new HashMap<>();
                    // The whole XML document is the value under an empty key; how
                    // MM_Utils.OkHttpPost turns this map into a request body decides what the
                    // order endpoint receives.
                    params.put("", entity);
                    String content = MM_Utils.OkHttpPost(myContext,ReturnUrl,params);     // 提交统一下单

                    Log.i(TAG, "统一下单API返回："+content);
                    // decodeXml returns null on a parse failure, in which case the get below
                    // throws and the worker ends in the catch.
                    Map<String, String> xml = decodeXml(content);

                    // 预支付ID
                    String prepay_id = xml.get("prepay_id");
                    Log.i(TAG,"获得 prepay_id = "+xml.get("prepay_id"));

                    // Unlike the share methods, no registerApp call precedes sendReq here.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(myContext, Keys.getAPP_ID(myContext));
                    msgApi.sendReq(BuildWechatPayReq(myContext,prepay_id));

                    return;
                }
                catch (Exception e)
                {
                    Log.i("Thread.sleep", "false");
                    e.printStackTrace();
                    return;
                }
            }

        }.start();
    }

    /**
     * 生成微信支付参数
     * 生成签名
     * 生成微信支付参数签名
     * @param body
     * @param totalFee
     * @param attach
     * @param detail
     * @return
     */
    private static String genProductArgs(Context context, String body, int totalFee, String attach, String detail, String OrderID, String notify_url) {
        // Ten fields are added in ascending key order, the signature is computed over exactly
        // those ten, and only then is "sign" appended, so the sign field is never part of its own
        // input.
        StringBuilder xml = new StringBuilder();
        List<TwoTuple<String,String>> packageParams = new ArrayList<>();
        // The key order matters because generateWechatMD5Signature joins pairs in list order and
        // does not sort them.
        packageParams.add(new TwoTuple<>("appid", Keys.getAPP_ID(context)));
        packageParams.add(new TwoTuple<>("attach", attach));            // 附加数据
        packageParams.add(new TwoTuple<>("body", body));                // 支付主题
        packageParams.add(new TwoTuple<>("mch_id", Keys.getMCH_ID(context)));             // 商户号
        // A random UUID with its dashes removed gives a fresh 32-character hex string on each
        // call.
        String nonceStr = UUID.randomUUID().toString().replace("-", "");  // 随机数

        packageParams.add(new TwoTuple<>("nonce_str", nonceStr));
        packageParams.add(new TwoTuple<>("notify_url", notify_url));
        packageParams.add(new TwoTuple<>("out_trade_no", OrderID));     // 订单号
        packageParams.add(new TwoTuple<>("spbill_create_ip", "127.0.0.1"));
        // The amount is an integer in fen written in decimal, e.g. 100 becomes "100" for one yuan.
        packageParams.add(new TwoTuple<>("total_fee", Integer.toString(totalFee)));     // 总金额
        packageParams.add(new TwoTuple<>("trade_type", "APP"));

        String sign = generateWechatMD5Signature(packageParams);        // 生成签名
        packageParams.add(new TwoTuple<>("sign", sign));

        // 生成要提交给微信支付的XML参数
        xml.append("<xml>");
        // Each pair becomes <name>value</name> with the value written as given, e.g.
        // ("trade_type","APP") gives <trade_type>APP</trade_type>, all wrapped in one <xml> root.
        for (TwoTuple<String,String> pair:packageParams)
        {
            xml.append("<").append(pair.first).append(">");
            xml.append(pair.second);
            xml.append("</").append(pair.first).append(">");
        }
        xml.append("</xml>");

        return xml.toString();
    }
    /**
     * 生成微信支付参数的MD5签名
     * @param packageParams     微信支付参数
     * @return
     */
    private static String generateWechatMD5Signature(List<TwoTuple<String,String>> packageParams) {
        String key = "YOUR_WECHAT_PAY_API_KEY";
        // Each pair appends "name=value&", so the string already ends in '&' before "key=" is
        // added, e.g. [("a","1"),("b","2")] gives "a=1&b=2&key=" plus the key; an empty value
        // still contributes "name=&".
        StringBuilder sb = new StringBuilder();
        for (TwoTuple<String,String> pair : packageParams) {
            sb.append(pair.first);
            sb.append('=');
            sb.append(pair.second);
            sb.append('&');
        }
        sb.append("key=");
        sb.append(key);
        // getBytes uses the platform default charset, UTF-8 on Android, so Chinese body text is
        // hashed as UTF-8 bytes; the digest from MD5.getMessageDigest is upper-cased before use.
        String sign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.i("签名genPackageSign()",sign);
        return sign;
    }

    /**
     * 解析微信支付返回的XML
     * @param xmlStr XML字符串
     * @return
     */
    public static Map<String,String> decodeXml(String xmlStr)
    {

        // Walks the parser events; each start tag other than the root "xml" is read with nextText,
        // which also moves the parser to that element's end tag. This suits only flat replies: an
        // element holding child elements makes nextText throw, and the whole call returns null. A
        // repeated tag name keeps its last value, and an empty element maps to "".
        try {

            Map<String, String> dataMap = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();                 // 实例化pull解析器
            parser.setInput(new StringReader(xmlStr));                  // 设置要解析的内容
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) { // 直到文档的结尾处停止
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:                       // 开始解析某个节点
                        if ( !"xml".equals(nodeName) ) {
                            // For example, "<xml><return_code>SUCCESS</return_code></xml>" yields
                            // a map with the single entry return_code → "SUCCESS".
                            dataMap.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:                         // 完成解析某个节点
                        break;
                    default:
                        break;
                }
                event = parser.next();                                  // 获取下一个解析事件
            }
            return dataMap;
        } catch (Exception e) {
            Log.e("decodeXml", "decodeXml 出错：" + e.toString());
        }
        // Failure gives null rather than an empty map, so callers check before calling get.
        return null;
    }

    /**
     * The input is a random integer from 0 to 9999 passed through MD5.getMessageDigest, so at most
     * 10,000 distinct values can come out; it is used for the subscription reserved field, the
     * login state and the userinfo query parameter.
     */
    private static String genNonceStr()
    {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Current time in whole seconds since the epoch; integer division drops the milliseconds.
     */
    private static long genTimeStamp()
    {
        return System.currentTimeMillis() / 1000;
    }


    /**
     * 自动生成订单号	格式	:日期_时间
     * @return
     */
    public static String genOutTradNo()
    {
        // A single "y" prints the full year, and substring(3) drops its first three digits, so a
        // four-digit year leaves only its last digit and the 15-character date part shrinks to 12.
        // Then "_" and the last five digits of the 13-digit millisecond count (substring(8)) are
        // added, e.g. a count ending in 12345 adds "_12345", giving 18 characters; two calls in
        // the same second differ only in that tail.
        SimpleDateFormat format = new SimpleDateFormat("yMMdd_HHmmss");
        return (format.format(new Date())).substring(3)+"_"+String.valueOf(System.currentTimeMillis()).substring(8);
    }

    /**
     * 用toast发送支付信息
     *
     */
    public static void ToastImgWeiXinPay(Context context, String SystemMessage)
    {
        // LENGTH_LONG keeps the payment message up for the longer standard toast duration.
        Toast.makeText(context, SystemMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * 构建微信支付请求
     * 生成预支付回话订单ID
     * @param context
     * @param prepay_id
     * @return
     */
    private static PayReq BuildWechatPayReq(Context context, String prepay_id) {

        // partnerId carries the merchant number from Keys, and packageValue is the fixed string
        // "Sign=WXPay".
        PayReq request = new PayReq();

        request.appId = Keys.getAPP_ID(context);
        request.partnerId = Keys.getMCH_ID(context);
        request.prepayId = prepay_id;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // The timestamp is in seconds, matching genTimeStamp's arithmetic, and is written as a
        // decimal string.
        request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);

        // The signed names are lowercase ("noncestr", "partnerid", "prepayid") rather than the
        // PayReq field names. The six pairs are listed in ascending key order because the signing
        // routine does not sort.
        List<TwoTuple<String, String>> params = new ArrayList<>();
        params.add(new TwoTuple<>("appid", request.appId));
        params.add(new TwoTuple<>("noncestr", request.nonceStr));
        params.add(new TwoTuple<>("package", request.packageValue));
        params.add(new TwoTuple<>("partnerid", request.partnerId));
        params.add(new TwoTuple<>("prepayid", request.prepayId));
        params.add(new TwoTuple<>("timestamp", request.timeStamp));

        // Uses the same signing routine and key as the unified order, so both signatures depend on
        // that one key value.
        request.sign = generateWechatMD5Signature(params);
        return request;
    }
    /**
     * 微信服务号订阅消息管理
     * @param mContext
     */
    public static void WX_Subscribe(Context mContext)
    {
        // No registerApp call precedes sendReq here, unlike SendAuth and the share methods.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext,Keys.getAPP_ID(mContext));

        // 先判断本机是否安装微信
        if (!wxApi.isWXAppInstalled()) {
            Log.i(TAG,"本机没有安装微信，不能获取订阅授权");
            Toast.makeText(mContext, "没有安装微信，不能获取订阅授权", Toast.LENGTH_LONG).show();
            return;
        }

        Log.i(TAG,"本机安装微信，获取订阅授权");
        // 发送订阅消息
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = Keys.WXSubscribe_Scene;
        req.templateID = Keys.getWXSubscribe_TemplateID(mContext);
        // A fresh value from genNonceStr on each call fills the request's reserved field.
        req.reserved = genNonceStr();          // 订阅消息授权request携带的自定义参数
        wxApi.sendReq(req);
    }

    /**
     * 微信授权登录
     * @param mContext
     * @return 本机未安装微信时返回false
     */
    public static boolean SendAuth(Context mContext)
    {
        Log.e(TAG,"==========SendAuth() 向微信发送授权登陆的请求");
        // registerApp runs before the install check, so the app is registered even when WeChat is
        // absent and the method returns false.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, Keys.getAPP_ID(mContext),true);
        msgApi.registerApp(Keys.getAPP_ID(mContext));

        // 先判断本机是否安装微信
        if (msgApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is "State:" followed by a genNonceStr value; it is not stored anywhere
            // here, so nothing in this class compares it with a later reply.
            req.state = "State:"+genNonceStr();
            msgApi.sendReq(req);
            return true;
        }
        else
        {
            // Returns false only when WeChat is not installed; true means the request was sent,
            // not that the user approved it.
            return false;
        }
    }

    /**
     * 通过code和appid，使用okhttp以get方法获取access_token, openid, unionid
     * 再通过access_token获取用户的基础信息，保存到配置并把头像保存为文件
     * @param mContext
     * @param code     获取到的code
     */
    public static void GetWeiXinInfo_Old(Context mContext, String code) throws IOException
    {
        // Runs the same two HTTP steps as GetWeiXinInfo, but keeps sex as the raw value, writes
        // the avatar as an image file through MM_Utils.SaveImgToSD and stores its name under
        // "HeadImg". It writes nothing to DBHelper and does not call MM_Utils.User_Login.
        String access_token, openid, unionid, scope;
        String expires_in, refresh_token;

        String URLString;                   // 生成的URL连接字符串

        // 第一步：获得access_token
        // 通过code获取授权access_token
        URLString = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + Keys.getAPP_ID(mContext) + "&secret=" + Keys.getAppSecret(mContext)
                + "&code=" + code + "&grant_type=authorization_code";
        Log.i(TAG,"通过code获取access_token");

        String WeiXin_Result = MM_Utils.OkHttpGet(URLString); // 使用okhttp方式向服务器连接，获取返回数据
        Log.i(TAG,"微信认证返回："+WeiXin_Result);

        if (WeiXin_Result.isEmpty())
        {
            // This toast is made on the calling thread, while the later error toasts in this
            // method are posted to the main looper through a Handler.
            Toast.makeText(mContext, "微信认证失败，无数据返回", Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(WeiXin_Result);
            // An error reply carries "errcode"; any field read below that is absent makes
            // getString throw JSONException, which lands in the catch and aborts the login, so a
            // reply without "unionid" also stops here.
            if(jsonObject.has("errcode"))
            {
                Log.e(TAG,"微信认证失败:"+jsonObject.getString("errcode")+"："+jsonObject.getString("errmsg"));
                Toast.makeText(mContext, "微信认证失败:"+jsonObject.getString("errmsg"), Toast.LENGTH_SHORT).show();
                return;
            }

            access_token = jsonObject.getString("access_token");
            expires_in = jsonObject.getString("expires_in");
            refresh_token = jsonObject.getString("refresh_token");
            openid = jsonObject.getString("openid");
            scope = jsonObject.getString("scope");
            unionid = jsonObject.getString("unionid");
        }
        catch (Exception e)
        {
            Log.e(TAG, "异常："+e.getMessage());
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, "微信认证异常:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            return;
        }

        // 第二步：拉取用户信息(需scope为 snsapi_userinfo)
        // 获取用户信息参数，包括昵称、性别、城市、省份、国家、微信头像等
        URLString = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid+"&lang=zh_CN&Radom="+genNonceStr();
        Log.i(TAG,"通过access_token获取用户信息");

        // The request carries access_token and openid from step one, plus a "Radom" parameter
        // holding a genNonceStr value that makes each URL differ.
        WeiXin_Result = MM_Utils.OkHttpGet(URLString); //访问接口得到返回

        if (WeiXin_Result.isEmpty())
        {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, "微信认证失败：获取用户信息失败", Toast.LENGTH_SHORT).show());
            return;
        }
        Log.i(TAG,"获取用户信息成功："+WeiXin_Result);

        // These defaults stay in place for any field not reached if parsing fails partway.
        String nickname = "",sex = "",province = "",city = "",country = "",headimgurl = "",privilege = "";
        try
        {
            JSONObject jsonObject = new JSONObject(WeiXin_Result);
            if(jsonObject.has("errcode"))
            {
                Log.e(TAG,"微信认证失败，错误代码："+jsonObject.getString("errcode")+"，原因："+jsonObject.getString("errmsg"));
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext,"微信认证失败："+jsonObject.optString("errmsg"), Toast.LENGTH_SHORT).show());
                return;
            }
            nickname = jsonObject.getString("nickname");    // 昵称
            sex = jsonObject.getString("sex");              // 性别
            province = jsonObject.getString("province");    // 省份
            city = jsonObject.getString("city");            // 城市
            country = jsonObject.getString("country");      // 国家  如中国为CN
            privilege = jsonObject.getString("privilege");  //用户特权信息
            headimgurl = jsonObject.getString("headimgurl");   // 头像

        }
        catch (Exception e)
        {
            // A parse error here is logged and execution continues, so the fields read before the
            // failure, and empty strings for the rest, are saved below.
            Log.e(TAG,"异常："+e.getMessage());
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext,"异常："+e.getMessage(), Toast.LENGTH_SHORT).show());
        }

        if (Constant.Debug)
        {
            Log.i(TAG,"openid:" + openid + ",unionid:" + unionid);
            Log.i(TAG,"nickname:" + nickname + ",sex:" + sex);
            Log.i(TAG,"province:" + province + ",city:" + city + ",country:" + country);
            Log.i(TAG,"headimgurl:" + headimgurl + ",privilege:" + privilege);
        }

        MM_Utils.Save_Preference(mContext,"openid",openid);
        MM_Utils.Save_Preference(mContext,"UnionID",unionid);
        // "WeiXinID" holds the unionid value, not the openid.
        MM_Utils.Save_Preference(mContext,"WeiXinID",unionid);
        MM_Utils.Save_Preference(mContext,"UnionID",unionid);
        MM_Utils.Save_Preference(mContext,"NickName",nickname);
        MM_Utils.Save_Preference(mContext,"Sex",sex);
        MM_Utils.Save_Preference(mContext,"province",province);
        MM_Utils.Save_Preference(mContext,"city", city);
        MM_Utils.Save_Preference(mContext,"country", country);
        MM_Utils.Save_Preference(mContext,"LogOffAccount", "No");

        // 保存头像文件到SDCard
        byte[] input = MM_Utils.getByteArray2(headimgurl);
        // If MM_Utils.getByteArray2 returns null, input.length throws a NullPointerException,
        // which leaves the method before the preferences for "HeadImg" and the broadcast;
        // BitmapFactory returns null for bytes that are not an image.
        Bitmap myBitmap = BitmapFactory.decodeByteArray(input, 0, input.length);
        String WeiXin_FileName = MM_Utils.SaveImgToSD(mContext, myBitmap, 0);
        Log.i(TAG,"HeadImgBase64头像文件："+WeiXin_FileName);
        // The stored file name is what GetWeiXinInfoAsync later reads back as headImg.
        MM_Utils.Save_Preference(mContext,"HeadImg",WeiXin_FileName);

        // Receivers of the "LoadWeiXinUserInfo" action get the extra Action = "WeiXinLogin" after
        // the profile has been saved.
        Intent intent = new Intent();
        intent.setAction("LoadWeiXinUserInfo");
        Bundle bundle = new Bundle();
        bundle.putString("Action", "WeiXinLogin");
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    /**
     * Exchanges an authorization code for access_token, openid and unionid, then fetches the user
     * profile with that token. It saves the fields to preferences, maps sex codes to words, stores
     * the profile and avatar bytes through DBHelper, broadcasts "LoadWeiXinUserInfo" and calls the
     * server login. Empty replies and API errors show a toast and return without throwing; only
     * IOException is declared. Toasts are made on the calling thread, which through
     * GetWeiXinInfoAsync is a worker thread.
     */
    public static void GetWeiXinInfo(Context mContext, String code) throws IOException
    {
        String access_token, openid, unionid, scope;
        String expires_in, refresh_token;

        String URLString;                   // 生成的URL连接字符串

        // 第一步：获得access_token
        // 通过code获取授权access_token
        URLString = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + Keys.getAPP_ID(mContext) + "&secret=" + Keys.getAppSecret(mContext)
                + "&code=" + code + "&grant_type=authorization_code";
        Log.i(TAG,"通过code获取access_token");

        // Blocking HTTP GET; the first failed step returns early, so step two never runs without
        // an access token.
        String WeiXin_Result = MM_Utils.OkHttpGet(URLString); // 使用okhttp方式向服务器连接，获取返回数据
        Log.i(TAG,"微信认证返回："+WeiXin_Result);

        if (WeiXin_Result.isEmpty())
        {
            Toast.makeText(mContext, "微信认证失败，无数据返回", Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(WeiXin_Result);
            // An error reply carries "errcode"; a reply missing any of the six fields read below
            // throws JSONException, which is caught and ends the login.
            if(jsonObject.has("errcode"))
            {
                Log.e(TAG,"微信认证失败:"+jsonObject.getString("errcode")+"："+jsonObject.getString("errmsg"));
                Toast.makeText(mContext, "微信认证失败:"+jsonObject.getString("errmsg"), Toast.LENGTH_SHORT).show();
                return;
            }

            access_token = jsonObject.getString("access_token");
            expires_in = jsonObject.getString("expires_in");
            refresh_token = jsonObject.getString("refresh_token");
            openid = jsonObject.getString("openid");
            scope = jsonObject.getString("scope");
            unionid = jsonObject.getString("unionid");
        }
        catch (Exception e)
        {
            Log.e(TAG, "异常："+e.getMessage());
            Toast.makeText(mContext, "微信认证异常:"+e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        // 第二步：拉取用户信息(需scope为 snsapi_userinfo)
        // 获取用户信息参数，包括昵称、性别、城市、省份、国家、微信头像等
        URLString = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid+"&lang=zh_CN&Radom="+genNonceStr();
        Log.i(TAG,"通过access_token获取用户信息");

        // The "Radom" parameter holds a genNonceStr value, so repeated requests use distinct URLs.
        WeiXin_Result = MM_Utils.OkHttpGet(URLString); //访问接口得到返回

        if (WeiXin_Result.isEmpty())
        {
            Toast.makeText(mContext, "微信认证失败：获取用户信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i(TAG,"获取用户信息成功："+WeiXin_Result);

        // These defaults survive for any field not reached if the parse below fails partway.
        String nickname = "",sex = "",province = "",city = "",country = "",headimgurl = "",privilege = "";
        try
        {
            JSONObject jsonObject = new JSONObject(WeiXin_Result);
            if(jsonObject.has("errcode"))
            {
                Log.e(TAG,"微信认证失败，错误代码："+jsonObject.getString("errcode")+"，原因："+jsonObject.getString("errmsg"));
                Toast.makeText(mContext,"微信认证失败："+jsonObject.getString("errmsg"), Toast.LENGTH_SHORT).show();
                return;
            }
            nickname = jsonObject.getString("nickname");    // 昵称
            sex = jsonObject.getString("sex");              // 性别
            // Maps sex codes to words: "1" → "男", "2" → "女", "0" → "未知". The replacements insert
            // no digits, so their order does not matter, e.g. "2" is untouched by the first step
            // and becomes "女" in the second.
            sex = sex.replace("1","男");
            sex = sex.replace("2","女");
            sex = sex.replace("0","未知");

            province = jsonObject.getString("province");    // 省份
            city = jsonObject.getString("city");            // 城市
            country = jsonObject.getString("country");      // 国家  如中国为CN
            privilege = jsonObject.getString("privilege");  //用户特权信息
            headimgurl = jsonObject.getString("headimgurl");   // 头像

        }
        catch (Exception e)
        {
            Log.e(TAG,"异常："+e.getMessage());
            // After a parse error, execution continues and saves whatever was read, with empty
            // strings for the rest.
            Toast.makeText(mContext,"异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        if (Constant.Debug)
        {
            Log.i(TAG,"openid:" + openid + ",unionid:" + unionid);
            Log.i(TAG,"nickname:" + nickname + ",sex:" + sex);
            Log.i(TAG,"province:" + province + ",city:" + city + ",country:" + country);
            Log.i(TAG,"headimgurl:" + headimgurl + ",privilege:" + privilege);
        }

        MM_Utils.Save_Preference(mContext,"openid",openid);     // 保存连接微信的openid
        MM_Utils.Save_Preference(mContext,"UnionID",unionid);
        // "WeiXinID" is stored with the unionid value, the same value as "UnionID".
        MM_Utils.Save_Preference(mContext,"WeiXinID",unionid);
        MM_Utils.Save_Preference(mContext,"UnionID",unionid);

        MM_Utils.Save_Preference(mContext,"NickName",nickname);
        MM_Utils.Save_Preference(mContext,"Sex",sex);
        MM_Utils.Save_Preference(mContext,"province",province);
        MM_Utils.Save_Preference(mContext,"city", city);
        MM_Utils.Save_Preference(mContext,"country", country);
        MM_Utils.Save_Preference(mContext,"LogOffAccount", "No");

        // 保存用户信息和头像到本地数据库
        byte[] input = MM_Utils.getByteArray2(headimgurl);
        // The database write happens only when the avatar download produced bytes; the broadcast
        // below is sent either way.
        if (input != null) {
            DBHelper.SaveWeiXinInfoToDB(mContext, openid, unionid, nickname, sex, province, city, country, headimgurl, input);
        }

        Intent intent = new Intent();
        intent.setAction("LoadWeiXinUserInfo");
        Bundle bundle = new Bundle();
        bundle.putString("Action", "WeiXinLogin");
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);

        // 调用服务器登陆接口
        MM_Utils.User_Login(mContext, new MM_Utils.CallBackListener() {
            // MM_Utils.User_Login runs after the broadcast, and its reply is only logged.
            @Override
            public void OnCallBack(String data) {
                Log.i(TAG, "登录返回：" + data);
            }
        });
    }

    /**
     * 分享图片到好友或者朋友圈
     */

    public static void ShareBitmapToWx(Context mContext, Bitmap bm, int ShareScene)
    {
        // The log line checks bm for null itself, so logging is safe before the null check further
        // down.
        Logger.i(TAG,"分享到微信，图片大小:"+(bm == null ? "null" : bm.getWidth()+" x "+bm.getHeight()) + " ShareScene = " + ShareScene);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, Keys.getAPP_ID(mContext));
        // The app is registered before the install check, so registration happens even when
        // sharing is refused.
        msgApi.registerApp(Keys.getAPP_ID(mContext));
        // 先判断本机是否安装微信
        if (!msgApi.isWXAppInstalled())
        {
            Log.i(TAG,"本机没有安装微信，不能分享");
            Toast.makeText(mContext, "没有安装微信，不能分享", Toast.LENGTH_LONG).show();
            return;
        }
        else
        {
            Log.i(TAG,"已经安装微信，可以分享");
        }

        // The null bitmap check comes after the install check, so a missing WeChat is reported
        // first.
        if (bm == null)
        {
            Log.i(TAG,"读取图像失败");
            Toast.makeText(mContext, "读取图像失败，不能分享", Toast.LENGTH_LONG).show();
            return;
        }

        // 使用本地已经读取到的图片
        WXImageObject imgObj = new WXImageObject(bm);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 设置缩略图
        float w, h;
        int thumb_h;

        // The width and height are read as floats so h / w keeps its fraction; the thumbnail is
        // Keys.Thumb_Size wide with the height scaled to keep the aspect ratio.
        w = bm.getWidth();
        h = bm.getHeight();
        // For example, if Keys.Thumb_Size were 150, a 1080 x 1920 image gives 150 × 1.777… =
        // 266.67, truncated by the cast to 266.
        thumb_h = (int) (Keys.Thumb_Size * (h / w));
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, Keys.Thumb_Size, thumb_h, true);

        Log.i(TAG,"图片大小：" + w + " x " + h + " 缩放后：" + Keys.Thumb_Size + " x " + thumb_h);

        msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "img" followed by the current millisecond count, so repeated shares
        // get distinct transaction IDs.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // ShareScene is passed through unchanged as the SDK scene value, such as chat or timeline.
        req.scene = ShareScene;

        msgApi.sendReq(req);
    }


    /**
     * 分享图片到微信好友或者朋友圈
     * @param mContext
     */
    public static void ShareImageToWx(final Context mContext, final String ImgUrl, final int ShareScene)
    {
        Log.i(TAG,"分享图片到微信："+ImgUrl + " ShareScene = " + ShareScene);
        // The final local lets the worker thread below use the same registered API instance.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, Keys.getAPP_ID(mContext));
        msgApi.registerApp(Keys.getAPP_ID(mContext));
        // 先判断本机是否安装微信
        if (!msgApi.isWXAppInstalled()) {
            Log.i(TAG,"本机没有安装微信，不能分享");
            Toast.makeText(mContext, "没有安装微信，不能分享", Toast.LENGTH_LONG).show();
            return;
        }
        else
        {
            Log.i(TAG,"已经安装微信，可以分享，图片URL = "+ImgUrl);
        }

        // The install check runs on the calling thread; only the download and message building run
        // on this worker.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    byte[] input = MM_Utils.getByteArray2(ImgUrl);      // 使用URL读取到网络图片
                    // A null download result makes input.length throw a NullPointerException,
                    // which the general catch logs; decodeByteArray returns null for bytes that
                    // are not an image, which takes the else branch.
                    Bitmap ImgBitmap = BitmapFactory.decodeByteArray(input, 0, input.length);

                    if (ImgBitmap != null)
                    {
                        Log.i(TAG,"读取图像成功 : "+ImgUrl);

                        // 使用本地已经读取到的图片
                        WXImageObject imgObj = new WXImageObject(ImgBitmap);

                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;

                        // 设置缩略图
                        float w, h;
                        int thumb_h;

                        w = ImgBitmap.getWidth();
                        h = ImgBitmap.getHeight();
                        // The thumbnail size is worked out the same way as in ShareBitmapToWx:
                        // Keys.Thumb_Size wide, with the height scaled by the height-to-width
                        // ratio.
                        thumb_h = (int) (Keys.Thumb_Size * (h / w));
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(ImgBitmap, Keys.Thumb_Size, thumb_h, true);

                        Log.i(TAG,"图片大小：" + w + " x " + h + " 缩放后：" + Keys.Thumb_Size + " x " + thumb_h);
                        // The recycle call comes after both the WXImageObject and the thumbnail
                        // have been made from this bitmap; moving it earlier would hand a recycled
                        // bitmap to those steps.
                        ImgBitmap.recycle();

                        msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        req.scene = ShareScene;

                        msgApi.sendReq(req);
                    }
                    else
                    {
                        Log.i(TAG,"读取图像失败");
                        Toast.makeText(mContext, "读取图像失败，不能分享", Toast.LENGTH_LONG).show();
                    }
                }
                catch (IOException e)
                {
                    Log.e(TAG,"读取图像失败："+ImgUrl);
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    Log.i(TAG,"获取用户的微信信息出错："+e.getMessage().toString());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 分享网页到微信
     * @param mContext
     */
    public static void ShareWebPageToWx(Context mContext, String webpageUrl, String Title, String Description, int ShareScene)
    {
        Log.i(TAG,"分享网页到微信:"+webpageUrl + " 网页标题 " + Title + " 网页描述 = " + Description);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, Keys.getAPP_ID(mContext));
        msgApi.registerApp(Keys.getAPP_ID(mContext));
        // 先判断本机是否安装微信
        if (!msgApi.isWXAppInstalled())
        {
            Log.i(TAG,"本机没有安装微信，不能分享");
            Toast.makeText(mContext, "没有安装微信，不能分享", Toast.LENGTH_LONG).show();
            return;
        }
        else
        {
            Log.i(TAG,"已经安装微信，可以分享");
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        // The webpage object becomes the message's media object; the title and description are set
        // as given.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = Title;
        msg.description = Description;
        // The thumbnail is always the app's own round icon resource, not an image taken from the
        // page.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.neteye_ds_round_48);
        msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = ShareScene;
        // userOpenId is filled with whatever MM_Utils.getCurrentTime returns.
        req.userOpenId = MM_Utils.getCurrentTime();

        msgApi.sendReq(req);
    }

    private static String buildTransaction(final String type)
    {
        // Prefixes the current millisecond count with type, e.g. type "img" at count 12345 gives
        // "img12345"; a null type gives the bare count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 拉起微信客服会话
     */
    public static void StartWeiXinCustomerService(Context mContext)
    {
        // This SDK instance uses its own app ID literal instead of Keys.getAPP_ID, so this request
        // is tied to that ID rather than the one used for login and payment.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "YOUR_CUSTOMER_SERVICE_APP_ID");
        msgApi.registerApp("YOUR_CUSTOMER_SERVICE_APP_ID");
        // 先判断本机是否安装微信
        if (!msgApi.isWXAppInstalled()) {
            Log.i(TAG,"本机没有安装微信，不能分享");
            Toast.makeText(mContext, "没有安装微信，不能抢新手红包哦", Toast.LENGTH_LONG).show();
            return;
        }

        Log.i(TAG,"起客服会话 示例手机监控 YOUR_CUSTOMER_SERVICE_APP_ID");

        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        // corpId and url together tell WeChat which customer-service account to open.
        req.corpId = "YOUR_CORP_ID"; // 企业ID
        req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID";  // 客服URL
        msgApi.sendReq(req);
    }

    /**
     * 支付前的设备安全验证
     * @param context
     * @return
     */
    private boolean verifyDeviceSecurity(Context context) {
        // 1. 检查设备是否被root
        if (isRootedDevice()) {
            // A rooted result shows a toast and returns false, so any payment step gated by this
            // check does not start.
            Log.i(TAG,"在启动支付前添加设备验证");
            Toast.makeText(context, "设备已经被root，不安全，不能完成支付", Toast.LENGTH_LONG).show();  // 设备存在安全风险
            return false;
        }

        return true; // 验证通过
    }

    /**
     * 检查设备是否被root
     * @return
     */
    private boolean isRootedDevice() {
        // Only these three fixed su paths are checked.
        String[] paths = {
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su"
        };
        for (String path : paths) {
            // The first path that exists returns true; none existing gives false.
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * 通过微信深度链接跳转到商店页面支付
     */
    public static void launchWechatPaymentDirectly(Context context) {
        try {
            // 构造微信公共账号商户虚拟商店深度链接
            // 格式：weixin://dl/business/?t=<商店URL>?orderId=<订单号>
            String payUrl = "weixin://dl/business/?t=" +
                    URLEncoder.encode(URLs.MMKJ_Store_URL + "?orderId="+genOutTradNo(), "UTF-8");
            Log.i(TAG,"跳转到示例科技公共账号虚拟商店，构造微信跳转URL（官方格式）"+payUrl);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(payUrl));
            // Pinning the WeChat package means resolveActivity finds a handler only inside that
            // app.
            intent.setPackage("com.tencent.mm"); // 明确指定微信

            // 检查是否可用
            if (intent.resolveActivity(context.getPackageManager()) != null)
            {
                // When no activity resolves, the method only logs and shows nothing to the user.
                context.startActivity(intent);
            } else
            {
                Log.e(TAG,"微信未安装的备用方案");
            }
        } catch (Exception e) {
            // The catch covers UnsupportedEncodingException from URLEncoder and any failure from
            // startActivity.
            Log.e("Payment", "深度链接打开失败", e);
            Toast.makeText(context,"支付启动失败",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 方案：深度链接+微信跳转
     * 在浏览器中打开服务器上的中转页
     * @param context
     */
    public static void deepLinkToWechatPayment(Context context) {
        try
        {
            // 构造我方深度链接（指向服务器中转页）
            String deeplink = "https://pay.example/weixin_pay/pay_for_mm_neteye_app/payment-deeplink.html?orderId=" + genOutTradNo();
            Log.e(TAG," 深度链接+微信跳转（复杂但可靠）"+deeplink);
            // No target package is set, so the system picks whichever app handles https links,
            // usually a browser.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deeplink));
            context.startActivity(intent);

        } catch (Exception e) {
            Log.e("Payment", "深度链接打开失败", e);
            Toast.makeText(context,"支付启动失败",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通过深度链接调起微信支付页面
     * @param context
     */
    public void launchWechatPayment(Context context) {
        // An instance method, unlike the static payment launchers, so it needs a WeiXinUtil
        // object.
        try {
            // 检查微信是否已安装
            if (!isAppInstalled(context, "com.tencent.mm")) { // com.tencent.mm 微信包名
                Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            // 构造微信公共账号商户虚拟商店深度链接
            // 格式：weixin://dl/business/?t=<商店URL>?orderId=<订单号>
            String payUrl = "weixin://dl/business/?t=" +
                    URLEncoder.encode(URLs.MMKJ_Store_URL + "?orderId="+genOutTradNo(), "UTF-8");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(payUrl));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, e.g.
            // an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("WechatPayment", "启动微信支付失败", e);
            Toast.makeText(context, "启动支付失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not found, which maps to
     * false; flags 0 asks for no extra package details.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 通过分享功能调起微信：
     * 利用系统分享机制，把支付页面URL作为文本分享给微信。
     * @param context
     */
    public static void shareToWechatForPayment(Context context) {
        // 准备要分享的支付URL
        String paymentUrl = URLs.MMKJ_Store_URL + "?orderId="+ genOutTradNo();

        // The order number is generated here, and the URL is shared as plain text, unencoded.
        Log.i(TAG,"通过分享功能调起微信："+paymentUrl);

        // ACTION_SEND with text/plain, pinned to the WeChat package, hands the URL to WeChat's
        // share screen instead of opening a chooser.
        Intent shareIntent = new Intent(Intent.ACTION_SEND); // 创建一个Intent，表示分享动作
        shareIntent.setType("text/plain"); // 设置MIME类型为文本
        shareIntent.putExtra(Intent.EXTRA_TEXT, paymentUrl); // 将支付URL作为内容分享

        // 指定由微信接收分享
        shareIntent.setPackage("com.tencent.mm"); // 微信的包名是com.tencent.mm

        try {
            // ActivityNotFoundException is raised when the pinned package has no activity for this
            // intent, which covers WeChat not being installed.
            context.startActivity(shareIntent); // 启动微信分享
        } catch (ActivityNotFoundException ex) {
            // 如果微信未安装，提示用户安装微信
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 在浏览器中打开JS桥接支付页面
     * @param context
     * @param orderId 订单号
     */
    public void openJsBridgePage(Context context, String orderId) {
        // orderId is appended unencoded, so callers pass an ID made only of characters allowed in
        // a query string, as genOutTradNo produces (digits and underscores).
        String url = "https://pay.example/weixin_pay/pay_for_mm_neteye_app/payment-bridge.html?orderId=" + orderId;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // There is no catch here, so ActivityNotFoundException reaches the caller when no app can
        // open the link.
        context.startActivity(intent);
    }

}
