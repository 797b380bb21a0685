/*
 * Turns the outcome of one queued cloud API call into an HttpResult tagged with the request code
 * and passes it to ApiManager.notifyCallbacks. Only a reply whose JSON code is 2000 and which has
 * a data field yields success. Transport failures and every other reply yield a failed result with
 * null data.
 */
package http;

import android.text.TextUtils;
import app.novel.ApiHelper;
import manager.BaseManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import format.TimeFormatter;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import log.AppLog;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HttpCallback implements Callback<ResponseBody> {

    public final ApiManager manager;
    /**
     * Copied into every HttpResult so listeners can match the result to its request.
     */
    public final int requestCode;

    public HttpCallback(final ApiManager manager, final int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        FunSDK.Log("Http-request:[" + TimeFormatter.formatTime(System.currentTimeMillis()) + "]" + ApiHelper.actionName(requestCode) + "----->" + call.request().url());
        // Both branches give success false and null data; they differ only in which constructor
        // builds the result.
        if (t instanceof UnknownHostException) {
            FunSDK.Log("Http-response:[" + TimeFormatter.formatTime(System.currentTimeMillis()) + "]" + ApiHelper.actionName(requestCode) + "----->onFailure:" + t.getMessage());
            manager.notifyCallbacks(new HttpResult(requestCode));
        } else {
            FunSDK.Log("Http-response:[" + TimeFormatter.formatTime(System.currentTimeMillis()) + "]" + ApiHelper.actionName(requestCode) + "----->onFailure:" + t.getMessage());
            manager.notifyCallbacks(new HttpResult(false, null, requestCode));
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Failure is the default. Any path that does not return early, including a null body, a
        // reply without a code key or an exception, sends this result at the bottom.
        HttpResult result = new HttpResult(false, null, requestCode);
        if (response != null && response.body() != null) {
            try {
                String body = response.body().string();
                // The reply is URL-decoded before JSON parsing, so a literal plus sign in the
                // reply becomes a space.
                body = URLDecoder.decode(body, "UTF-8");
                // The request body and URL are read only for the log lines.
                String args = BaseManager.formatBody(call.request().body());
                String uri = call.request().url().toString();
                if (!TextUtils.isEmpty(args)) {
                    uri += "\nBody----->" + args;
                }
                AppLog.log("APP_HTTP", "Http-request:" + uri);
                AppLog.log("APP_HTTP", "Http-response:" + body);

                if (body != null) {
                    JSONObject map = JSON.parseObject(body);
                    if (map != null && map.containsKey("code")) {
                        int code = map.getIntValue("code");
                        switch (code) {
                            // For example, {"code":2000,"data":{"id":1}} gives success with data
                            // set to the text {"id":1}; with no data key it breaks out and the
                            // default failure is sent.
                            case 2000:
                                // 成功，解析数据
                                String dataStr = map.getString("data");
                                if (dataStr != null) {
                                    result = new HttpResult(true, dataStr, requestCode);
                                    manager.notifyCallbacks(result);
                                    return;
                                }
                                break;
                            // These two codes build the result with the one-argument constructor,
                            // which gives the same failure values as the default branch.
                            case 4101:
                            case 4124:
                                result = new HttpResult(requestCode);
                                manager.notifyCallbacks(result);
                                return;
                            default:
                                // 其他错误情况
                                result = new HttpResult(false, null, requestCode);
                                manager.notifyCallbacks(result);
                                return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        manager.notifyCallbacks(result);
    }

}
