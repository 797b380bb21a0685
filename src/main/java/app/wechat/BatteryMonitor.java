/*
 * Receives battery and power broadcasts and shows them in the WebRtcFragment reached through
 * callback. A battery-changed intent rewrites batteryStatusText with the plug state, the charging
 * state and the level, plus an icon. Power connect and disconnect replace that text with a
 * timestamped line. Low and okay battery show a toast. getAction turns each intent action into a
 * small code, and onReceive switches on that code.
 */
package app.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.fragment.BatteryStatusCallback;
import app.fragment.WebRtcFragment;

import com.valvitra.neteye_ds.R;

/**
 * Turns system battery and power broadcasts into updates of the WebRtcFragment status text. Every
 * branch casts callback to BatteryStatusCallback, so only that type may be assigned; while
 * callback is null, all broadcasts are ignored.
 */
public final class BatteryMonitor {
    public final Context context; // 上下文
    public final BatteryReceiver receiver; // 电池广播接收器
    public BatteryCallback callback; // 电池回调接口

    // 初始化广播接收器
    public BatteryMonitor(FragmentActivity context) {
        this.context = context;
        // This only creates the receiver. It gets no broadcasts until someone registers it with a
        // context for the battery and power actions.
        receiver = new BatteryReceiver();
    }

    public final class BatteryReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            int action = getAction(intent);
            // Codes 5 and 6 (charging and discharging) and -1 (null or unknown action) go to
            // default and change nothing.
            switch (action) {
                case 0:
                    // 电池电量返回
                    if (null != callback) {
                        // When an extra is missing, Bundle.getInt returns 0 for it. A status of 0
                        // matches none of the five cases below, so chargingStr stays empty.
                        Bundle bundle = intent.getExtras();
                        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                        int power = bundle.getInt(BatteryManager.EXTRA_LEVEL, 0);
                        int maxPower = bundle.getInt(BatteryManager.EXTRA_SCALE,100);
                        int temperature = bundle.getInt(BatteryManager.EXTRA_TEMPERATURE);
                        int voltage = bundle.getInt(BatteryManager.EXTRA_VOLTAGE);
                        int chargingState = bundle.getInt(BatteryManager.EXTRA_STATUS);
                        // Any non-zero plug value counts as plugged in. That includes AC, USB and
                        // wireless, and also the -1 default used when EXTRA_PLUGGED is absent.
                        boolean isUsb = plugged != 0;
                        Drawable drawable;
                        String usbStr;
                        // Starts empty, so a status outside the five cases shows as empty
                        // parentheses in the text.
                        String chargingStr="";
                        if (isUsb) {
                            drawable = ((BatteryStatusCallback) callback).fragment.getResources().getDrawable(R.drawable.pluged_usb_min);
                            usbStr = "已插电";
                        } else {
                            drawable = ((BatteryStatusCallback) callback).fragment.getResources().getDrawable(R.drawable.plug_in_usb_min);
                            usbStr = "未插电";
                        }
                        switch(chargingState){
                            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                                chargingStr = "未知";
                                break;
                            case BatteryManager.BATTERY_STATUS_CHARGING:
                                chargingStr = "充电中";
                                break;
                            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                                chargingStr = "放电中";
                                break;
                            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                                chargingStr = "未充电";
                                break;
                            case BatteryManager.BATTERY_STATUS_FULL:
                                chargingStr = "已充满";
                                break;
                        }
                        //显示电量状态
                        ((BatteryStatusCallback) callback).fragment.batteryStatusText.setText("\t状态："+usbStr+"（"+chargingStr+"） 电量：" + power +"%" );
                        ((BatteryStatusCallback) callback).fragment.batteryStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    }
                    break;
                case 3:
                    // 接通电源
                    if (null != callback) {
                        Log.d("BatteryListener", "接通电源 BatteryBroadcastReceiver --> onReceive--> ACTION_POWER_CONNECTED");
                        Log.d("bd.b", "onStatePowerConnected-->接通电源");
                        WebRtcFragment fragment = ((BatteryStatusCallback) callback).fragment;
                        // Overwrites the level text with a connect timestamp. The level text comes
                        // back with the next ACTION_BATTERY_CHANGED.
                        fragment.batteryStatusText.setText("接通电源：" + AppUtils.getCurrentTime(fragment.getActivity()));
                    }
                    break;
                case 4:
                    // 拔出电源
                    if (null != callback) {
                        Log.d("BatteryListener", "拔出电源 BatteryBroadcastReceiver --> onReceive--> ACTION_POWER_DISCONNECTED");
                        Log.w("bd.b", "onStatePowerDisconnected-->拔出电源");
                        WebRtcFragment fragment = ((BatteryStatusCallback) callback).fragment;
                        fragment.batteryStatusText.setText("拔出电源：" + AppUtils.getCurrentTime(fragment.getActivity()));
                    }
                    break;
                case 1:
                    // 低电量
                    if (null != callback) {
                        Log.e("BatteryListener", "电量低 BatteryBroadcastReceiver --> onReceive--> ACTION_BATTERY_LOW");
                        Log.d("bd.b", "onStateLow--> ");
                        // The toast needs the fragment's activity as its context. If the fragment
                        // is detached, getActivity returns null.
                        Toast.makeText(((BatteryStatusCallback) callback).fragment.getActivity(), "onStateLow", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // 电量充满
                    if (null != callback) {
                        Log.d("BatteryListener", "电量充满 BatteryBroadcastReceiver --> onReceive--> ACTION_BATTERY_OKAY");
                        Log.d("bd.b", "onStateOkay--> ");
                        Toast.makeText(((BatteryStatusCallback) callback).fragment.getActivity(), "onStateOkay", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //接口回调的定义
    public interface BatteryCallback {
    }

    /**
     * 获取系统广播类型
     *
     * @param intent 意图
     * @return 返回广播所对应的类型编号
     */
    private static int getAction(Intent intent) {
        // A null intent gets -1, which onReceive ignores.
        if (intent == null)
            return -1;

        switch (intent.getAction()) {
            case Intent.ACTION_BATTERY_CHANGED:
                return 0;
            case Intent.ACTION_BATTERY_LOW:
                return 1;
            case Intent.ACTION_BATTERY_OKAY:
                return 2;
            case Intent.ACTION_POWER_CONNECTED:
                return 3;
            case Intent.ACTION_POWER_DISCONNECTED:
                return 4;
            case BatteryManager.ACTION_DISCHARGING:
                return 5;
            case BatteryManager.ACTION_CHARGING:
                return 6;
            default:
                return -1;
        }
    }

}
