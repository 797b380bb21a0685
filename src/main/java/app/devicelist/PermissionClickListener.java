/*
 * Handles the device list's search button by checking authorization first and then showing one of
 * three dialogs. With the Authorize preference at YES and the device-ID permission held, it checks
 * Wi-Fi and offers a LAN search whose confirm button hands off to SearchLanClickListener.
 * Otherwise the DenyPermission preference picks either a dialog that re-requests permission
 * through ReauthorizeListener or one that requests it through GrantPermissionListener.
 */
package app.devicelist;

import android.app.AlertDialog;
import android.os.Build;
import android.util.Log;
import android.view.View;

import app.wechat.AppUtils;

import com.valvitra.neteye_ds.R;
import com.valvitra.neteye_ds.mm_fragment.MmDeviceFragment;

public final class PermissionClickListener implements View.OnClickListener {
    public final MmDeviceFragment fragment;

    public PermissionClickListener(MmDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String auth = AppUtils.getPreference(fragment.getActivity(), "Authorize");
        // Both conditions must hold; equals is called on the stored preference, so getPreference
        // must not return null here.
        if (auth.equals("YES") && AppUtils.hasDeviceIdPermission(fragment.getActivity())) {
            Log.i("MM_Fragment", "搜索局域网内的设备");
            boolean wifi = AppUtils.isWifiConnected(MmDeviceFragment.activity);
            Log.w("MM_Fragment", "WifiConnected = " + wifi);
            // Without Wi-Fi only a warning is shown, and the method returns before the search
            // dialog is built.
            if (!wifi) {
                Log.w("MM_Fragment", "没有连接Wifi，不能进行搜索，WifiConnected = " + wifi);
                AppUtils.showTypedDialog(MmDeviceFragment.activity, "Warning", "没有连接Wifi，不能进行搜索");
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(MmDeviceFragment.activity);
            builder.setIcon(R.drawable.ic_action_search);
            builder.setTitle("提示");
            builder.setMessage("搜索局域网内的摄像头设备\n（本机相同Wifi下的摄像头）\n\n可能要用几分钟，请耐心等待");
            builder.setNegativeButton("取消", new NoOpDialogListener());
            builder.setPositiveButton("搜索", new SearchLanClickListener(fragment));
            builder.show();
        } else {
            Log.w("MM_Fragment", "API = " + Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx用户没有授权xxxxxxxxxxx");
            String deny = AppUtils.getPreference(MmDeviceFragment.activity, "DenyPermission");
            Log.i("MM_Fragment", "明确拒绝授予权限 DenyPermission = " + deny);
            // Only a DenyPermission value of exactly NO selects the reauthorize dialog; any other
            // value falls through to the grant dialog.
            if (deny.equals("NO")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setIcon(R.drawable.warning);
                builder.setTitle("提示");
                builder.setMessage("你已经明确拒绝授予权限。\n\n如确实需要使用此功能，请点重新授予权限");
                builder.setPositiveButton("确定", new DenyOkListener());
                builder.setNegativeButton("重新授予权限", new ReauthorizeListener());
                builder.show();
            } else {
                String tips = fragment.getActivity().getString(R.string.Granted_Permission_Tips);
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setIcon(R.drawable.info);
                builder.setTitle("提示");
                builder.setMessage(tips);
                // The same tips text is shown in the dialog and passed on, so the permission
                // request repeats the message the user just read.
                builder.setPositiveButton("去授权", new GrantPermissionListener(tips));
                builder.setNegativeButton("取消", new NoOpCancelListener());
                builder.show();
            }
        }
    }
}
