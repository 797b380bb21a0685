/*
 * Fetches one product's details on a background thread and reports the outcome to the activity's
 * handler. It resets the activity's offset, posts the product ID and device fields to the product
 * detail URL, and reads Code, Msg and ExtData from the JSON reply. Code -1 sends message 1, Code
 * -2 sends message -2 with combined text, and any other code sends message 5 carrying the ExtData
 * image array as a raw string.
 */
package shop;

import android.util.Log;

import com.valvitra.shop.GoodsDetailActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.StoragePaths;

/**
 获取产品详情
 */
public final class GoodsDetailLoader extends Thread {
    /**
     * The loader reads ProductID and offset from this activity and posts every result through its
     * handler.
     */
    public final GoodsDetailActivity activity;

    public GoodsDetailLoader(GoodsDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        String result;
        int pageIndex = 0;
        // The offset is set to 0 before it is sent as MinProductID, so each request starts from
        // the first entry.
        activity.offset = 0;
        String url;
        url = ApiUrls.shopProductDetailUrl;
        Log.i(GoodsDetailActivity.class.getSimpleName(), "Get_Goods_Detail:" + url);

        Log.i(GoodsDetailActivity.class.getSimpleName(), "HttpPost：线程ID = " + Thread.currentThread().getId());

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Option", "GetGoodsDetail");
        paramsMap.put("Channel", AppUtils.getChannel2(activity));
        paramsMap.put("DeviceID", AppUtils.getDeviceId(activity));
        // The device ID is sent for both the device and camera account fields.
        paramsMap.put("CameraAccount", AppUtils.getDeviceId(activity));
        paramsMap.put("ProductID", activity.ProductID);
        paramsMap.put("PageIndex", pageIndex);
        paramsMap.put("MinProductID", activity.offset);
        // The HTTP post blocks, which is why it runs on this thread rather than on the UI thread.
        result = HttpUtils2.httpPost(activity, url, paramsMap);
        try {
            JSONObject json = new JSONObject(result);
            // getString throws JSONException if Code, Msg or ExtData is missing, and the catch
            // block handles it.
            String Code = json.getString("Code");
            String ResultMsg = json.getString("Msg");
            String Value = json.getString("ExtData");
            Log.v(GoodsDetailActivity.class.getSimpleName(), "Code = " + Code + ",Msg = " + ResultMsg + " ExtData = " + Value);

            // Codes are compared as strings, so a numeric -1 in the JSON still matches because
            // getString converts it.
            if (Code.equals("-1")) {
                activity.handler.sendEmptyMessage(1);
            } else if (Code.equals("-2")) {
                // Code 为 -2 时，ExtData 是一个带 Msg 字段的 JSON 对象
                Log.e(GoodsDetailActivity.class.getSimpleName(), "Code = " + Code + ",Msg = " + ResultMsg + "，扩展数据：" + Value);

                // If ExtData is not a JSON object, this throws JSONException. The handler below
                // catches it and sends message -1.
                JSONObject obj = new JSONObject(Value);
                StoragePaths.extMsg = obj.getString("Msg");
                Log.i(GoodsDetailActivity.class.getSimpleName(), "扩展提示：" + StoragePaths.extMsg);
                // With Msg "A" and an extended message "B", the activity receives "A\n\nB".
                activity.handler.obtainMessage(-2, ResultMsg + "\n\n" + StoragePaths.extMsg).sendToTarget();
            } else {
                // ExtData is parsed here to check that it is an array and to log its size; an
                // ExtData that is not an array throws JSONException.
                JSONArray arr = new JSONArray(Value);
                Log.i(GoodsDetailActivity.class.getSimpleName(), "返回图片数量：" + arr.length());

                // The raw string is sent rather than the parsed array, so the activity parses it
                // again.
                activity.handler.obtainMessage(5, Value).sendToTarget();

                arr.length();
            }

        } catch (JSONException e) {
            // Parse failures are logged, and the activity gets its read error, message -1.
            Log.e(GoodsDetailActivity.class.getSimpleName(), "拆分数据出错：" + e.getMessage().toString());
            e.printStackTrace();
            activity.handler.sendEmptyMessage(-1);
        }
    }

}
