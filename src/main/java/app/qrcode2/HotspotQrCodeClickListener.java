/*
 * Handles the hotspot button. It reads the SSID and password inputs and rejects an empty SSID. It
 * then prepares the presenter, asks NetManager for a QR code bitmap tied to a RouterSetupHandler,
 * and starts configuration. The QR panel is made visible whether or not a bitmap came back.
 */
package app.qrcode2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.qrcode.view.SetDevToRouterByQrCodeActivity;

import app.solnevex.RouterSetupHandler;
import app.solnevex.RouterSetupPresenter;
import androidx.activity.result.d_2;
import app.net.NetManager;

public final class HotspotQrCodeClickListener implements View.OnClickListener {
    public final SetDevToRouterByQrCodeActivity activity;

    public HotspotQrCodeClickListener(SetDevToRouterByQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 获取 SSID 和密码
        String ssid = d_2.textOf(this.activity.ssidInput);
        String password = d_2.textOf(this.activity.passwordInput);

        // 检查 SSID 是否为空
        if (TextUtils.isEmpty(ssid)) {
            // Returns here without touching the presenter or the QR panel.
            ToastUtils.showShort("热点名称不能为空");
        } else {
            // 检查密码是否为空，确定 encryptType
            int encryptType = !TextUtils.isEmpty(password) ? 1 : 0;

            // 调用 prepareConfig 方法
            ((RouterSetupPresenter) this.activity.presenter).prepareConfig();

            // 生成二维码位图
            RouterSetupPresenter presenter = (RouterSetupPresenter) this.activity.presenter;
            NetManager netManager = (NetManager) presenter.manager;
            RouterSetupHandler handler = new RouterSetupHandler(presenter);
            // Unlike the Wi-Fi path, the MAC and IP passed here are fixed strings rather than
            // values read from the phone.
            Bitmap bitmap = netManager.createQrCode(ssid, password, encryptType, "020000000000", "192.168.10.1", handler);

            ((NetManager) presenter.manager).startConfig();

            // 显示二维码或错误消息
            if (bitmap != null) {
                this.activity.qrCodeImage.setImageBitmap(bitmap);
            } else {
                this.activity.showToast(this.activity.getString(R.string.libfunsdk_set_dev_to_router_f));
            }

            this.activity.findViewById(R.id.rl_show_qr_code).setVisibility(View.VISIBLE);
        }
    }
}
