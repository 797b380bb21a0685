package order;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import app.wechat.HttpUtils2;

/**
 * The app's storage root, under which the SDK's local database (CSFile.db), the captures and the
 * records are kept. One class for what was imported from several packages.
 */
public final class PathUtils {

    /**
     * The app's own external files folder, or its internal files folder where there is no
     * external storage. MainApplication and the camera list both put CSFile.db directly under it,
     * so both must get the same folder.
     */
    public static String getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * An Alipay order in the app-payment form that the server signs: quoted key="value" pairs
     * joined by '&', with a new order number for each call.
     */
    public static String buildOrderInfo(String subject, String body, String price, String notifyUrl) {
        String orderNo = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date())
                + (new Random().nextInt(90000) + 10000);
        return "partner=\"" + ALIPAY_PARTNER + "\""
                + "&seller_id=\"" + ALIPAY_SELLER + "\""
                + "&out_trade_no=\"" + orderNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    /**
     * Asks the app's server to sign an Alipay order. Returns the signature, or null when the
     * server signs nothing (any reply other than ReturnCode 0 with a Sign, or no reply).
     */
    public static String requestSign(Context context, String orderInfo, String signUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Option", "AliPay_Sign");
        params.put("OrderInfo", orderInfo);
        String reply = HttpUtils2.httpPost(context, signUrl, params);
        try {
            JSONObject json = new JSONObject(reply);
            return json.optInt("ReturnCode", -1) == 0 ? json.getString("Sign") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Placeholders: the merchant's own Alipay ids are not part of this code. */
    private static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    private static final String ALIPAY_SELLER = "YOUR_ALIPAY_SELLER_ID";
}
