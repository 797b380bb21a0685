package app.wechat;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvitra.neteye_ds.R;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import app.dbsync.DeviceDatabase;
import util.ServerAddressHelper;

/**
 * 微信相关的功能函数：授权登录、分享、微信支付（统一下单）
 */
public final class WeiXinUtil {

    private static final String TAG = "WeiXinUtil";

    /** Placeholders: the merchant's own values are not part of this code. */
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
    private static final String PAY_API_KEY = "YOUR_WECHAT_PAY_API_KEY";
    /** WeChat's open platform API; the server setting (util.ServerAddressHelper) points it elsewhere. */
    private static final String WEIXIN_API = ServerAddressHelper.buildUrl("https://api.weixin.qq.com", "/sns/");
    /** Width of the thumbnail that goes with a shared picture (its height keeps the ratio). */
    public static final int THUMB_SIZE = 150;

    /** Result of an asynchronous WeChat call, delivered on the worker thread. */
    public interface WeiXinCallback<T> {
        void onResult(boolean success, T result, String errorMessage);
    }

    /** The WeChat user that a login stored. */
    public static final class WeiXinUserInfo {
        public final String unionId;
        public final String nickName;
        public final String headImg;

        public WeiXinUserInfo(String unionId, String nickName, String headImg) {
            this.unionId = unionId;
            this.nickName = nickName;
            this.headImg = headImg;
        }

        @Override
        public String toString() {
            return "unionId = " + unionId + ", nickName = " + nickName + ", headImg = " + headImg;
        }
    }

    public static String getAppId(Context context) {
        return context.getString(R.string.weixin_app_id);
    }

    public static boolean isWeiXinInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, getAppId(context));
        return api.isWXAppInstalled();
    }

    /**
     * 微信授权登录：向微信发送授权登录的请求，结果回到 wxapi.WXEntryActivity
     *
     * @return 本机未安装微信时返回false
     */
    public static boolean sendAuthRequest(Context context) {
        Log.i(TAG, "向微信发送授权登陆的请求");
        IWXAPI api = WXAPIFactory.createWXAPI(context, getAppId(context), true);
        api.registerApp(getAppId(context));
        if (!api.isWXAppInstalled()) {
            Log.i(TAG, "本机没有安装微信，不能授权登录");
            Toast.makeText(context, "没有安装微信，不能授权登录", Toast.LENGTH_LONG).show();
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "State:" + createNonce();
        api.sendReq(req);
        return true;
    }

    /**
     * 通过code获取access_token、openid、unionid，再通过access_token获取用户的基础信息，
     * 保存到配置和数据库表 MM_WeiXin_Info，通知主界面，并登录本应用的服务器。
     * Runs on a worker thread; a failure is thrown with its reason.
     */
    public static void handleWeiXinLogin(Context context, String code) throws Exception {
        String result = HttpUtils2.httpGet(WEIXIN_API + "oauth2/access_token?appid=" + getAppId(context)
                + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
        Log.i(TAG, "微信认证返回：" + result);
        JSONObject token = parseWeiXinReply(result);
        String accessToken = token.getString("access_token");
        String openid = token.getString("openid");
        String unionid = token.getString("unionid");

        // 第二步：拉取用户信息(需scope为 snsapi_userinfo)
        result = HttpUtils2.httpGet(WEIXIN_API + "userinfo?access_token=" + accessToken + "&openid=" + openid
                + "&lang=zh_CN&Radom=" + createNonce());
        JSONObject user = parseWeiXinReply(result);
        String nickname = user.getString("nickname");
        String sex = user.getString("sex").replace("1", "男").replace("2", "女").replace("0", "未知");
        String province = user.getString("province");
        String city = user.getString("city");
        String country = user.getString("country");
        String headimgurl = user.getString("headimgurl");

        AppUtils.setPreference(context, "openid", openid);
        AppUtils.setPreference(context, "UnionID", unionid);
        AppUtils.setPreference(context, "WeiXinID", unionid);
        AppUtils.setPreference(context, "NickName", nickname);
        AppUtils.setPreference(context, "Sex", sex);
        AppUtils.setPreference(context, "province", province);
        AppUtils.setPreference(context, "city", city);
        AppUtils.setPreference(context, "country", country);
        AppUtils.setPreference(context, "LogOffAccount", "No");

        byte[] headImg = null;
        try {
            headImg = HttpUtils2.downloadBytes(headimgurl);
        } catch (Exception e) {
            // A user without an avatar has an empty headimgurl; the login goes on without it.
            Log.e(TAG, "读取微信头像失败：" + e.getMessage());
        }

        // 保存用户信息和头像到本地数据库：先删除记录，再写入，保证只有一条
        SQLiteDatabase db = new DeviceDatabase(context).getWritableDatabase();
        db.delete("MM_WeiXin_Info", null, null);
        ContentValues values = new ContentValues();
        values.put("Openid", openid);
        values.put("Unionid", unionid);
        values.put("Nickname", nickname);
        values.put("Sex", sex);
        values.put("Province", province);
        values.put("City", city);
        values.put("Country", country);
        values.put("Headimgurl", headimgurl);
        values.put("Headimg", headImg);
        values.put("LoginTime", AppUtils.formatDate("yyyy-MM-dd"));
        db.insert("MM_WeiXin_Info", null, values);
        db.close();

        Intent intent = new Intent();
        intent.setAction("LoadWeiXinUserInfo");
        Bundle bundle = new Bundle();
        bundle.putString("Action", "WeiXinLogin");
        intent.putExtras(bundle);
        context.sendBroadcast(intent);

        // 调用服务器登陆接口
        HttpUtils2.getWeiXinUser(context, new HttpUtils2.ResultCallback() {
            @Override
            public void onResult(String reply) {
                Log.i(TAG, "登录返回：" + reply);
            }
        });
    }

    /** A reply of WeChat's API as JSON; its errcode, or no reply, is thrown. */
    private static JSONObject parseWeiXinReply(String result) throws Exception {
        if (result == null || result.isEmpty() || result.equals("NetWork_Error")) {
            throw new IOException("微信认证失败，无数据返回");
        }
        JSONObject json = new JSONObject(result);
        if (json.has("errcode")) {
            throw new IOException("微信认证失败：" + json.optString("errmsg") + "（" + json.optString("errcode") + "）");
        }
        return json;
    }

    /** 分享图片到好友(0)或者朋友圈(1) */
    public static void shareImage(Context context, Bitmap bitmap, int scene) {
        IWXAPI api = registeredApi(context);
        if (!api.isWXAppInstalled()) {
            Log.i(TAG, "本机没有安装微信，不能分享");
            Toast.makeText(context, "没有安装微信，不能分享", Toast.LENGTH_LONG).show();
            return;
        }
        if (bitmap == null) {
            Toast.makeText(context, "读取图像失败，不能分享", Toast.LENGTH_LONG).show();
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = new WXImageObject(bitmap);
        int thumbHeight = (int) (THUMB_SIZE * ((float) bitmap.getHeight() / bitmap.getWidth()));
        msg.thumbData = toPng(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("img");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /** 分享网页到好友(0)、朋友圈(1)或收藏(2) */
    public static void shareWebpage(Context context, String webpageUrl, String title, String description, int scene) {
        Log.i(TAG, "分享网页到微信:" + webpageUrl + " 网页标题 " + title);
        IWXAPI api = registeredApi(context);
        if (!api.isWXAppInstalled()) {
            Log.i(TAG, "本机没有安装微信，不能分享");
            Toast.makeText(context, "没有安装微信，不能分享", Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = toPng(BitmapFactory.decodeResource(context.getResources(), R.mipmap.neteye_ds_round));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 微信支付：在线程中统一下单并调起微信支付
     *
     * @param totalFee 支付总金额（分）
     * @param orderNo  商户订单号（为空时自动生成）
     */
    public static void startPayThread(int totalFee, Context context, String body, String attach, String detail,
                                      String orderNo, String notifyUrl) {
        Toast.makeText(context, "启动微信支付", Toast.LENGTH_LONG).show();
        new WeixinPayThread(totalFee, context, orderNo, body, detail, attach, notifyUrl).start();
    }

    /** 商城订单的微信支付，价格以元计 */
    public static void payWithWeiXin(Context context, String orderId, String productName, double price) {
        JSONObject attach = new JSONObject();
        try {
            String packageName = context.getPackageName();
            attach.put("PK", packageName.substring(packageName.lastIndexOf(".") + 1));
            attach.put("V", AppUtils.getVersionName(context));
            attach.put("DID", AppUtils.getDeviceId(context));
            attach.put("MTOrderID", orderId);
            attach.put("Price", price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startPayThread((int) Math.round(price * 100), context, context.getString(R.string.app_name) + "：订单号" + orderId,
                attach.toString(), "商品详细列表:" + productName, orderId, ApiUrls.weixinShopNotifyUrl);
    }

    /** 统一下单的XML参数，参数按名字排序后签名 */
    public static String buildUnifiedOrderXml(int totalFee, Context context, String body, String detail,
                                              String orderNo, String notifyUrl) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", getAppId(context));
        params.put("body", body);
        params.put("detail", detail);
        params.put("mch_id", MCH_ID);
        params.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        params.put("notify_url", notifyUrl);
        params.put("out_trade_no", orderNo);
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("total_fee", Integer.toString(totalFee));
        params.put("trade_type", "APP");
        params.put("sign", sign(params));

        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            xml.append("<").append(entry.getKey()).append(">").append(TextUtils.htmlEncode(entry.getValue()))
                    .append("</").append(entry.getKey()).append(">");
        }
        return xml.append("</xml>").toString();
    }

    /** 解析微信支付返回的XML；出错时返回null */
    public static HashMap<String, String> parseXml(String xml) {
        try {
            HashMap<String, String> map = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                    map.put(parser.getName(), parser.nextText());
                }
                event = parser.next();
            }
            return map;
        } catch (Exception e) {
            Log.e(TAG, "parseXml 出错：" + e);
        }
        return null;
    }

    /** 构建调起微信支付的请求 */
    public static PayReq buildPayReq(Context context, String prepayId) {
        PayReq request = new PayReq();
        request.appId = getAppId(context);
        request.partnerId = MCH_ID;
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = UUID.randomUUID().toString().replace("-", "");
        request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);

        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", request.appId);
        params.put("noncestr", request.nonceStr);
        params.put("package", request.packageValue);
        params.put("partnerid", request.partnerId);
        params.put("prepayid", request.prepayId);
        params.put("timestamp", request.timeStamp);
        request.sign = sign(params);
        return request;
    }

    /** 自动生成订单号，格式：日期_时间_毫秒 */
    public static String createTimestampName() {
        SimpleDateFormat format = new SimpleDateFormat("yMMdd_HHmmss");
        return format.format(new Date()).substring(3) + "_" + String.valueOf(System.currentTimeMillis()).substring(8);
    }

    public static String createTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static IWXAPI registeredApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, getAppId(context));
        api.registerApp(getAppId(context));
        return api;
    }

    /** 微信支付参数的MD5签名：key=value&…&key=API密钥，大写 */
    private static String sign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(PAY_API_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String createNonce() {
        return Integer.toHexString(new Random().nextInt());
    }

    private static byte[] toPng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
