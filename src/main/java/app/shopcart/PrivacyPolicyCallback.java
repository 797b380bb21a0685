/*
 * Handles the user's answer to the privacy dialog by storing YES or NO under the Authorize
 * preference and showing a toast. Agreeing also requests the device-ID permissions when they are
 * not yet held.
 */
package app.shopcart;

import android.util.Log;
import android.widget.Toast;

import com.valvitra.shop_cart.ShopCartActivity;

import androidx.core.app.ActivityCompat;

import app.charge.PrivacyTipsDialog;
import app.wechat.AppUtils;

/* ********************* 隐私政策对话框回调 ********************* */
public final class PrivacyPolicyCallback implements PrivacyTipsDialog.PrivacyTipsCallback {
    public final ShopCartActivity activity;

    public PrivacyPolicyCallback(ShopCartActivity shopcart) {
        activity = shopcart;
    }

    @Override
    public final void onAgree() {
        Log.i("ShopCart", "同意隐私条款回调");
        Toast.makeText(activity.self, "允许使用请求的权限，才能使用某些功能", Toast.LENGTH_LONG).show();
        AppUtils.setPreference(activity.self, "Authorize", "YES"); // 接受隐私政策后，将Authorize设置为YES，表示同意
        Log.i("ShopCart", "执行 CheckPermission()函数，检测动态获取基本权限，设备ID");
        if (!AppUtils.hasDeviceIdPermission(activity.self)) {
            // Request code 20000 comes back to the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, AppUtils.DEVICE_ID_PERMISSIONS, 20000);
        }
    }

    @Override
    public final void onDisagree() {
        Log.w("ShopCart", "不同意隐私条款回调");
        // Refusal only records NO; no permission is requested.
        AppUtils.setPreference(activity.self, "Authorize", "NO");
        Toast.makeText(activity.self, "你没有同意隐私条款\n如需要，请点右上角菜单查看", Toast.LENGTH_LONG).show();
    }
}
