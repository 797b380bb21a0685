/*
 * Handles the answer from the WeChat login privacy dialog. Agreeing stores "Authorize" as "YES"
 * and sends a WeChat auth request, while disagreeing shows a long toast. Both paths use the static
 * `NovelBookActivity.instance`, which must be set beforehand.
 */
package app.novel;

import android.util.Log;
import android.widget.Toast;

import app.charge.WeixinLogonPrivacyDialog;
import app.wechat.AppUtils;
import app.wechat.WeiXinUtil;

public final class PrivacyCallback implements WeixinLogonPrivacyDialog.WeixinLogonCallback {
    @Override
    public void onAgree() {
        Log.i("NovelBookActivity", "同意隐私条款回调，申请权限：");
        AppUtils.setPreference(NovelBookActivity.instance, "Authorize", "YES");
        WeiXinUtil.sendAuthRequest(NovelBookActivity.instance);
    }

    @Override
    public void onDisagree() {
        Log.w("NovelBookActivity", "不同意隐私条款回调");
        Toast.makeText(NovelBookActivity.instance, "你没有同意隐私条款\n如需要，请点右上角菜单查看", Toast.LENGTH_LONG).show();
    }
}
