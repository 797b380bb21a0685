/*
 * Sends one crash report to ApiUrls.crashReportUrl as an HTTP POST. The report holds the exception
 * message and device build details. It runs on its own thread so the caller does not wait. Any
 * failure is only logged.
 */
package app.wechat;

import android.os.Build;
import android.util.Log;

import com.valvitra.utils.CrashActivity;

import java.util.HashMap;

public final class CrashReportThread extends Thread {
    /**
     * @param exceptionMsg 捕获到的异常 信息
     */
    public CrashReportThread(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }
    public final String exceptionMsg; // 捕获到的异常 信息

    @Override
    public final void run() {
        try {
            final String url = ApiUrls.crashReportUrl; // 域名
            Log.i("CrashActivity", "AppCrash:" + url);


            // The keys are the field names the server receives. The manufacturer is lower-cased so
            // that one maker always reports the same spelling.
            HashMap<String, Object> peerRequest = new HashMap<>(); // 请求

            peerRequest.put("Option", "AppCrash");
            peerRequest.put("ExceptionMsg", exceptionMsg); // 捕获到的异常 信息
            peerRequest.put("Android_API", Build.VERSION.SDK_INT); // Android API 级别
            peerRequest.put("Android_Version", Build.VERSION.RELEASE); // Android版本号
            peerRequest.put("Phone_Model", Build.MODEL); // 手机型号
            peerRequest.put("Manufacturer", Build.MANUFACTURER.toLowerCase()); // 手机厂商
            // Uses the static CrashActivity.context, so that field must be set before start is
            // called.
            String response = HttpUtils2.httpPost(CrashActivity.context, url, peerRequest);
            Log.i("CrashActivity", "保存AppCrash返回：" + response);
        } catch (Exception e) {
            Log.i("CrashActivity", "拆分保存AppCrash返回信息出错：" + e.getMessage());
            e.printStackTrace();
        }
    }
}
