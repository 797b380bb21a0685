/*
 * Handles the preview button on a device row. It shows a waiting popup, asks the server for the
 * user's service period, and decides from the reply whether the preview may go ahead. The device's
 * brand, address, credentials and extras are captured at construction and handed unchanged to
 * PreviewLaunchTask, which runs on the UI thread when the check passes. If the service has ended
 * and three or more uses are counted, a dialog offers a purchase instead. The popup lives on the
 * adapter, so the launch task reuses it.
 */
package app.devicelist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.valvitra.neteye_ds.R;

import java.util.HashMap;

import org.json.JSONObject;
import app.charge.ChargeDialog;
import app.wechat.ApiUrls;
import app.wechat.HttpUtils2;

/**
 * 给每个item的“预览”按钮添加一个点击事件监听器。
 * <p>
 * 点击预览按钮的预览功能，进对应的预览执行操作
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final DeviceListAdapter controller;
    public final String devBrand;
    public final String manufacturer;
    public final String devName;
    public final String devIp;
    public final String devId;
    public final String loginAccount;
    public final String loginPassword;
    /**
     * Stored values such as devIp, devUserName and ServiceUrl, which the ONVIF branch of
     * PreviewLaunchTask reads.
     */
    public final HashMap extras;

    public PreviewClickListener(final DeviceListAdapter controller,
                         final String devBrand,
                         final String manufacturer,
                         final String devName,
                         final String devIp,
                         final String devId,
                         final String loginAccount,
                         final String loginPassword,
                         final HashMap extras) {
        this.controller = controller;
        this.devBrand = devBrand;
        this.manufacturer = manufacturer;
        this.devName = devName;
        this.devIp = devIp;
        this.devId = devId;
        this.loginAccount = loginAccount;
        this.loginPassword = loginPassword;
        this.extras = extras;
    }

    @Override
    public void onClick(View v) {
        // The popup is made once per adapter and reused, so later clicks and the launch task show
        // new text on the same instance.
        if (controller.progressDialog == null) {
            controller.progressDialog = new androidx.appcompat.widget.LoadingPopup(controller.context);
        }
        controller.progressDialog.show("检测是否允许连接，请稍后…");

        // The decision and any launch happen in this callback, once getWeiXinUser delivers the
        // reply.
        HttpUtils2.ResultCallback resultCallback = new HttpUtils2.ResultCallback() {

            @Override
            public void onResult(String result) {
                Log.i("y", "通过登录接口，查询服务有效期，服务器返回：" + result);

                Context context = controller.context;

                // 拆分用户登录结果
                // 服务有效期号Exp_Date。
                // 服务有效期天数Exp_Day。
                // 已视频次数Video_Times。
                HashMap map = null;
                // The reply is JSON whose Validity_Period field is itself a JSON string.
                // ReturnCode, ReturnMesg and that field must all be present, or the outer catch
                // leaves map null.
                try {
                    JSONObject JSONObjectEx = new JSONObject(result);
                    int nError = JSONObjectEx.getInt("ReturnCode");
                    String szError = JSONObjectEx.getString("ReturnMesg");
                    String Validity_Period = JSONObjectEx.getString("Validity_Period");

                    Log.i("HttpsUtils",
                            "拆分用户登录结果，注册登记部分，代码："
                                    + nError + "，描述：" + szError);
                    // The inner object must hold result_code, result_msg, Exp_Date, Exp_Day and
                    // Video_Times. A missing key or wrong type lands in the inner catch, which
                    // also leaves map null.
                    try {
                        JSONObjectEx = new JSONObject(Validity_Period);
                        int nError2 = JSONObjectEx.getInt("result_code");
                        String szError2 = JSONObjectEx.getString("result_msg");
                        String Exp_Date = JSONObjectEx.getString("Exp_Date");
                        int Exp_Day = JSONObjectEx.getInt("Exp_Day");
                        int Video_Times = JSONObjectEx.getInt("Video_Times");

                        Log.i("HttpsUtils",
                                "拆分用户登录结果，"
                                        + "服务有效期部分，"
                                        + "代码："
                                        + nError2
                                        + "，描述："
                                        + szError2
                                        + "，Exp_Date = "
                                        + Exp_Date
                                        + "，Exp_Day = "
                                        + Exp_Day
                                        + "，Video_Times = "
                                        + Video_Times);

                        // When result_code is nonzero, the use count from the reply is replaced by
                        // the value HttpUtils2.getVideoTimes returns. Exp_Date and Exp_Day are
                        // still taken from the reply.
                        if (0 != nError2) {
                            Log.i("HttpsUtils",
                                    "用户登陆 "
                                            + "服务有效期部分，"
                                            + "代码："
                                            + nError2
                                            + "，描述："
                                            + szError2);
                            // 从服务器上获取未注册用户已使用的次数。
                            Video_Times = HttpUtils2.getVideoTimes(context);
                            Log.i("HttpsUtils",
                                    "从服务器上获取未注册用户使用的次数，"
                                            + "返回结果："
                                            + Video_Times);
                        }


                        // 添加到HashMap
                        map = new HashMap();
                        map.put("Exp_Date", Exp_Date);
                        map.put("Exp_Day", Exp_Day);
                        map.put("Video_Times", Video_Times);
                    } catch (Exception e) {
                        Log.e("HttpsUtils", "拆分用户登录结果异常：" + e.getMessage());
                        e.printStackTrace();
                        map = null;
                    }
                } catch (Exception e) {
                    Log.e("HttpsUtils", "拆分用户登录结果异常：" + e.getMessage());
                    e.printStackTrace();
                    map = null;
                }
                final HashMap usageInfo = map;
                if (usageInfo == null) {
                    // A reply that can't be read allows no preview.
                    controller.dismissDialog();
                    return;
                }
                // The values were boxed when put into the map, so these casts return the same
                // String and ints.
                final String Exp_Date = (String) usageInfo.get("Exp_Date");
                final int Exp_Day = (Integer) usageInfo.get("Exp_Day");
                final int dev_Video_Times = (Integer) usageInfo.get("Video_Times");

                Log.w("y", "Load_Exp_Date_Info_From_Server() "
                        + "从服务器中读出的服务有效期："
                        + Exp_Day
                        + " 天，"
                        + "截止日期："
                        + Exp_Date
                        + "，已视频次数："
                        + dev_Video_Times);

                // The popup closes before either outcome. The gate needs both conditions: Exp_Day
                // 0 with 3 uses shows the purchase dialog, Exp_Day 0 with 2 uses goes on to the
                // preview, and Exp_Day 10 goes on whatever the count.
                controller.dismissDialog();
                // 服务已过期并且免费次数已用完
                if (Exp_Day <= 0
                        && dev_Video_Times >= 3) {

                    // 提示免费使用次数已经用完。
                    if (Looper.myLooper() == null) {
                        // If the callback runs on a thread without a Looper, one is prepared so
                        // the AlertDialog can be built there. Looper.loop() below then runs that
                        // thread's message loop for the dialog.
                        Looper.prepare();
                    }
                    AlertDialog.Builder alert = new AlertDialog.Builder(controller.context);
                    alert.setIcon(R.drawable.warning);
                    alert.setTitle("提示");
                    alert.setMessage(controller.context.getString(R.string.Free_use_over));
                    // 转到购买窗口。
                    alert.setPositiveButton("去购买",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface arg0, int arg1) {
                                    // The purchase text reads the count again from usageInfo,
                                    // which is the same value as dev_Video_Times.
                                    ChargeDialog chargeDialog =
                                            new ChargeDialog(controller.context,
                                                    "您已免费试用 "
                                                            + String.valueOf(((Integer) usageInfo.get("Video_Times")).intValue())
                                                            + "次。请购买服务再继续使用"
                                            );
                                    chargeDialog.show();
                                }
                            });
                    // Cancel has no listener, so it only closes the alert.
                    alert.setNegativeButton("取消", null);
                    alert.show();
                    Looper.loop();
                } else {
                    // A preview after the service has run out is one of the free uses: the server
                    // counts it, so that the check above stops the fourth.
                    if (Exp_Day <= 0) {
                        // The increase request is sent before the launch is posted, and its reply
                        // is not read here.
                        HttpUtils2.httpPost(controller.context, ApiUrls.increaseVideoTimesUrl,
                                androidx.viewpager2.adapter.ParamsBuilder.mapOf("Option", (Object) "Increase_Video_Times"));
                    }
                    // The launch is posted to the UI thread because it shows the popup, toasts and
                    // Activities. It is given this listener so it can reach the adapter.
                    ThreadUtils.runOnUiThread(new PreviewLaunchTask(
                            PreviewClickListener.this,
                            devBrand,
                            manufacturer,
                            devName,
                            devIp,
                            devId,
                            loginAccount,
                            loginPassword,
                            extras
                    ));
                }
            }
        };

        // The popup shown above stays up until this callback runs and closes it.
        HttpUtils2.getWeiXinUser(controller.context, resultCallback);
    }
}
