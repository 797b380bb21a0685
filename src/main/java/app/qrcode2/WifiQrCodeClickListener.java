/*
 * Builds a QR code for joining the phone's current Wi-Fi network. It reads the typed password, the
 * connection and DHCP info and the matching scan result, then derives an encryption type, an IP
 * and the wlan0 MAC. NetManager creates the bitmap with a RouterSetupListener and starts
 * configuration. If any lookup is missing, no code is made and a failure toast appears, but the QR
 * panel is shown either way.
 */
package app.qrcode2;

import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.View;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.qrcode.view.SetDevToRouterByQrCodeActivity;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import app.solnevex.RouterSetupListener;
import app.solnevex.RouterSetupPresenter;
import androidx.activity.result.d_2;
import app.net.NetManager;
import util.DpConverter;

public final class WifiQrCodeClickListener implements View.OnClickListener {
    public final SetDevToRouterByQrCodeActivity activity;

    public WifiQrCodeClickListener(SetDevToRouterByQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Bitmap bitmap;

        ((RouterSetupPresenter) activity.presenter).prepareConfig();
        RouterSetupPresenter setupPresenter = (RouterSetupPresenter) activity.presenter;
        String password = d_2.textOf(activity.passwordInput);

        android.net.wifi.WifiInfo wifiInfo = setupPresenter.wifiAdmin.wifiManager.getConnectionInfo();
        android.net.DhcpInfo dhcpInfo = setupPresenter.wifiAdmin.wifiManager.getDhcpInfo();
        // The formatted SSID is both the scan-result lookup key and the network name put into the
        // QR code.
        String ssid = DpConverter.formatSsid(setupPresenter.wifiAdmin.getCurrentSSID());
        android.net.wifi.ScanResult scanResult = setupPresenter.wifiAdmin.findScanResult(ssid);

        // 检查必要的条件是否满足
        if (scanResult == null || wifiInfo == null || dhcpInfo == null) {
            bitmap = null;
        } else {
            // 获取 capabilities
            String capabilities = scanResult.capabilities;

            // 将 capabilities 转换为需要的 encryptType
            int encryptType = DpConverter.getEncryptType(capabilities);

            // 如果 encryptType 为 3 且密码长度为 10 或 26，则转换密码
            if (encryptType == 3 && (password.length() == 10 || password.length() == 26)) {
                password = DpConverter.convertWepKey(password);
            }

            // 格式化 IP 地址
            String ipAddress = Formatter.formatIpAddress(dhcpInfo.ipAddress);

            // 获取 wlan0 的 MAC 地址
            String real_mac;
            try {
                List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                // This default is kept when no interface is named wlan0. With its colons removed
                // it becomes the same 12-character string the hotspot path uses.
                real_mac = "02:00:00:00:00:00";
                for (NetworkInterface networkInterface : networkInterfaces) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress == null) {
                            // A wlan0 with no hardware address yields an empty MAC, which goes
                            // into the QR code as an empty string.
                            real_mac = "";
                            break;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes
                            // 0x1A and 0xAB give "1A:AB:".
                            sb.append(String.format("%02X:", b)); // 将每个字节转换为十六进制字符串
                        }
                        if (sb.length() > 0) {
                            // Drops the trailing colon, turning "1A:AB:" into "1A:AB"; the length
                            // check guards a zero-length address.
                            sb.deleteCharAt(sb.length() - 1); // 删除最后一个 ":" 字符
                        }
                        real_mac = sb.toString();
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure while listing interfaces falls back to the same default MAC.
                real_mac = "02:00:00:00:00:00";
            }

            // 替换 MAC 地址中的 ":" 并去掉
            String formattedMac = real_mac.replace(":", "");

            // 调用 NetManager 生成 QR Code
            NetManager netManager = (NetManager) setupPresenter.manager;
            RouterSetupListener listener = new RouterSetupListener(setupPresenter);

            bitmap = netManager.createQrCode(ssid, password, encryptType, formattedMac, ipAddress, listener);

            netManager.startConfig();
        }


        if (bitmap != null) {
            activity.qrCodeImage.setImageBitmap(bitmap);
        } else {
            activity.showToast(activity.getString(R.string.libfunsdk_set_dev_to_router_f));
        }
        activity.findViewById(R.id.rl_show_qr_code).setVisibility(View.VISIBLE);
    }
}
