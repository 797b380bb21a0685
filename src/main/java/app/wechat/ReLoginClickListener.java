/*
 * When the button is clicked, this logs the choice and starts a new login authorization through
 * WeiXinUtil.sendAuthRequest, using the context given at construction.
 */
package app.wechat;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public final class ReLoginClickListener implements DialogInterface.OnClickListener {

    public final Context context;

    public ReLoginClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 微信登录
        Log.e("AppUtils", "确定要再次是否再次登录");
        WeiXinUtil.sendAuthRequest(context);
    }
}
