package com.xm.activity.device.router.view;

import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import mh.BaseActivity;
import mh.BasePresenter;
import ra.NetManager;
import th.SolneVexView;
import router.SetRouterCallback;
import router.SetRouterPresenter;
import vh.BackClickListener;
import yb.BluetoothConnectManager;
import yb.DpConverter;

/**
 * Shows a QR code with the current Wi-Fi SSID, password, encryption mode, IP and MAC
 * so that a device can be set up to join the router.
 */
@SuppressWarnings("unchecked")
public class SetDevToRouterByQrCodeActivity extends BaseActivity implements SolneVexView {
    public XTitleBar titleBar_;
    public ImageView qrCodeView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_xm_activity_dev_to_router_by_qr_code);

        titleBar_ = (XTitleBar) findViewById(R.id.xb_set_dev_to_router);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);

        titleBar_.setLeftClick(new BackClickListener(this));

        SetRouterPresenter presenter = (SetRouterPresenter) this.presenter;
        BluetoothConnectManager helper = presenter.qrHelper;
        WifiInfo wifiInfo = helper.getWifiInfo();
        DhcpInfo dhcpInfo = helper.wifiManager.getDhcpInfo();
        // The same converted SSID is used both for the scan lookup and inside the QR code.
        String ssid = DpConverter.toSsid(helper.getSsid());
        // The SSID must appear in the scan results, because capabilities is read from the lookup
        // result directly.
        String capabilities = helper.findScanResult(ssid).capabilities;
        int encryptMode = DpConverter.getSecurity(capabilities);
        String ip = Formatter.formatIpAddress(dhcpInfo.ipAddress);
        //MAC，去除":"
        String mac = wifiInfo.getMacAddress().replace(":", "");
        // 生成二维码
        Bitmap qrBitmap = NetManager.createQrCode(ssid, "1qaz2wsx", encryptMode, mac, ip,
                new SetRouterCallback(presenter));
        // release runs right after the code is built. The returned bitmap is still used below.
        NetManager.release();
        // 显示二维码
        if (qrBitmap != null) {
            qrCodeView.setImageBitmap(qrBitmap);
        } else {
            showToast(getString(R.string.libfunsdk_set_dev_to_router_f));
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        return new SetRouterPresenter(this);
    }
}
