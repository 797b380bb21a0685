/*
 * Background thread run with the code from a WeChat login. It calls WeiXinUtil.handleWeiXinLogin,
 * then reads UnionID, NickName and HeadImg from the app's private shared preferences and passes
 * them to the callback as a success. The callback runs on this worker thread, not the main thread.
 */
package app.wechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valvitra.neteye_ds.wxapi.WXEntryActivity;

/***
 * 微信登录成功之后，异步调用微信的 api，获取用户信息
 */
public final class WeixinLoginThread extends Thread {
    public final Context context;
    public final String code;
    public final WeiXinUtil.WeiXinCallback callback ;

    public WeixinLoginThread(WXEntryActivity context, String code, WeiXinUtil.WeiXinCallback callback) {
        this.context = context;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context _ctx = this.context;
        String _code = this.code;
        WeiXinUtil.WeiXinCallback _callback = this.callback;

        String unionId = "";
        String nickName = "";
        String headImg = "";
        boolean reported = false;

        try {

            WeiXinUtil.handleWeiXinLogin(_ctx, _code);

            // 获取保存的 unionId
            SharedPreferences settings   = _ctx.getSharedPreferences("SharedPrefsFile_" + _ctx.getPackageName(), Context.MODE_PRIVATE) ;
            // A missing key reads as an empty string, so a success result can carry empty fields.
            unionId = settings.getString("UnionID","");
            nickName = settings.getString("NickName","");
            headImg = settings.getString("HeadImg","");

            final String _unionID = unionId;
            final String _nickName = nickName;
            final String _headImg = headImg;

            // This flag has to be set before onResult is called, not after; otherwise an exception
            // from the callback would produce a second, failure result.
            reported = true;
            if (_callback != null)
                _callback.onResult(true, new WeiXinUtil.WeiXinUserInfo(_unionID, _nickName, _headImg), null);
        }
        catch (Exception x) {

            // Any exception lands here, including one thrown by a successful onResult, which is
            // only logged. The message may be null.
            Log.e("WeiXinUtil", "GetWeiXinInfoAsync error: " + x.getMessage());

            final String errInfo = x.getMessage();
            if (_callback != null && !reported)
                _callback.onResult(false, null, errInfo) ;
        }
    }
}
