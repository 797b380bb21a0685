/*
 * Runs a novel-server login on a background thread: it reads stored WeChat user info, posts it
 * with the channel and the "Personalized" preference to the login URL, and passes the string form
 * of `NovelDbHelper.parseLoginResponse` to the callback.
 */
package app.novel;

import android.content.Context;
import android.util.Log;

import app.wechat.ApiUrls;
import app.dbsync.DeviceDatabase;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;

import java.util.HashMap;

public final class LoginThread extends Thread {
    public final Context context;
    public final NovelDbHelper.Callback callback;
    public LoginThread(Context context , NovelDbHelper.Callback callback) {

        this.context = context;
        this.callback = callback;
    }
    @Override
    public void run() {
        // Both stay null when no WeChat info is stored, and are sent as null parameters.
        String WeiXin_ID = null;
        String nickName = null;
        try {
            HashMap<String,Object> hashMap = DeviceDatabase.getWeiXinInfo(context);
            if (hashMap == null) {
                Log.w("NovelDBHelper", "没有微信用户登录信息");
            } else {
                WeiXin_ID = (String) hashMap.get("Unionid");
                nickName  = (String) hashMap.get("Nickname");
            }

            String url = ApiUrls.novelLoginUrl;
            Log.i("NovelDBHelper", "Novel_User_Login:" + url);
            Log.i("NovelDBHelper", "HttpPost：线程ID = " + Thread.currentThread().getId());
            HashMap<String,Object> params = new HashMap<>();
            params.put("Option", "Login");
            params.put("Channel", AppUtils.getChannel2(context));
            params.put("WeiXinID", WeiXin_ID);
            params.put("NickName", nickName);
            params.put("Personalized", AppUtils.getPreference(context,"Personalized"));
            String loginData = HttpUtils2.httpPost(context, url, params);

            // The callback runs on this worker thread, not the UI thread.
            callback.onResult(String.valueOf(NovelDbHelper.parseLoginResponse(loginData)));

        } catch (Exception e) {
            Log.i("NovelDBHelper","读取配置信息出错：" + e.getMessage());
            e.printStackTrace();
        }
    }
}
