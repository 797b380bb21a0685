/*
 * Background thread that asks the server how many service days remain for this device and shows
 * the result on the fragment. It posts an Option, Channel and DeviceID map and reads result_msg,
 * Exp_Date and Exp_Day from the JSON reply. It stores Exp_Day in fragment.ExpiryDays, then
 * switches to the UI thread to show or hide the static expiry tips and set the days label.
 * showToast only adds a toast on top of the label update.
 */
package app.camera;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;

public final class ExpiryFetcher extends Thread {
    public final CameraFragment fragment;
    public final boolean showToast;

    public ExpiryFetcher(CameraFragment fragment, boolean showToast) {
        this.fragment = fragment;
        this.showToast = showToast;
    }

    @Override
    public final void run() {
        try {
            // ==== 获取服务有效期 ==
            //
            // 检查权限
            String deviceId = AppUtils.getDeviceId(fragment.getActivity());
            // The string "no_permission" is the marker for a device id that could not be read; the
            // fetch is skipped and nothing on screen changes.
            if (deviceId.equals("no_permission")) {
                // 没有权限
                Log.w("CameraFragment", "没权限读取DeviceID，不去获取服务有效期，DeviceID = " + deviceId);
                return;
            }

            String url_expday = ApiUrls.webrtcExpDayUrl;
            Log.i("CameraFragment", "获取有效期 url = " + url_expday);

            HashMap<String, Object> mPutObject = new HashMap<>();
            mPutObject.put("Option", "Get_Exp_Day");
            mPutObject.put("Channel", AppUtils.getChannel2(fragment.requireActivity()));
            mPutObject.put("DeviceID", deviceId);

            // A blocking HTTP call, which is why this runs on its own thread rather than the UI
            // thread.
            final String getExpResultStr = HttpUtils2.httpPost(fragment.getActivity(), url_expday, mPutObject);
            Log.i("CameraFragment", "获取有效期信息返回：" + getExpResultStr);

            JSONObject ExpResult;
            String result_msg = "";
            final String Exp_Date;
            try {
                // If any of the three keys is missing or has the wrong type, a JSONException is
                // thrown, the fetch returns and ExpiryDays may be left partly updated.
                ExpResult = new JSONObject(getExpResultStr);

                result_msg = ExpResult.getString("result_msg");
                Exp_Date = ExpResult.getString("Exp_Date");
                fragment.ExpiryDays = ExpResult.getInt("Exp_Day");

            } catch (JSONException e) {
                Log.e("CameraFragment", "拆分数据出错：" + e.getMessage().toString());
                e.printStackTrace();
                return;
            }

            Log.i("CameraFragment", "Result_msg = " + result_msg + ", Exp_Date = " + Exp_Date + " Exp_Day = " + fragment.ExpiryDays);

            // Views may only be touched on the UI thread, so every display change is posted there.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 判断录像服务是否有效
                    //
                    if ( fragment.ExpiryDays > 1) {
                        CameraFragment.LLayout_tips.setVisibility(View.GONE);    // 关闭：服务过期提示
                    } else {
                        CameraFragment.LLayout_tips.setVisibility(View.VISIBLE);    // 显示：服务过期提示
                    }

                    // 监控服务有效天数
                    if ( fragment.ExpiryDays < 0) {
                        fragment.ExpiryDay.setText("监控服务：已过期 " + Exp_Date);
                        if (showToast) {
                            Toast.makeText(fragment.getActivity(), "视频监控服务：还有 0 天 " + Exp_Date, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        fragment.ExpiryDay.setText("监控服务：还有 " +  fragment.ExpiryDays + " 天 " + Exp_Date);
                        if (showToast) {
                            Toast.makeText(fragment.getActivity(), "视频监控服务：还有 " +  fragment.ExpiryDays + " 天 " + Exp_Date, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches everything else, such as a failed HTTP call or a missing activity, and only
            // logs it.
            Log.e("CameraFragment", "获取有效期信息出错：" + e.getMessage());
            e.printStackTrace();
        }
    }
}
