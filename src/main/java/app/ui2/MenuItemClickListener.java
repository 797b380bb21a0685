package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valvitra.neteye_ds.R;
import com.valvitra.ui.BrowserActivity;
import com.valvitra.ui.MembershipAgreementActivity;
import com.valvitra.ui.PrivacyChildrenActivity;
import com.valvitra.ui.PrivacyClauseActivity;
import com.valvitra.ui.ReportActivity;
import com.valvitra.ui.ServiceAgreementActivity;
import com.valvitra.ui.WebActivity;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.CopyLinkClickListener;
import app.wechat.DownloadClickListener;
import app.wechat.LeleLearningPromoClickListener;
import app.wechat.LeleLearningPromoShareClickListener;

/**
 * 用户中心菜单的点击事件：每一行打开它的名字所说的功能
 */
public final class MenuItemClickListener implements View.OnClickListener {
    public final NavListAdapter adapter;
    public final int position;

    public MenuItemClickListener(NavListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context context = adapter.context;
        String item = adapter.items.get(position);
        Log.i("UserInfo", "菜单：" + item);
        switch (item) {
            case "微信登录":
                AppUtils.requestAuthorization(context);
                break;
            case "退款申请":
                openPage(context, WebActivity.class, "【" + context.getString(R.string.app_name) + "】退款申请", ApiUrls.requestRefundUrl);
                break;
            case "用户协议":
                context.startActivity(new Intent(context, ServiceAgreementActivity.class));
                break;
            case "隐私政策":
                context.startActivity(new Intent(context, PrivacyClauseActivity.class));
                break;
            case "儿童隐私保护":
                context.startActivity(new Intent(context, PrivacyChildrenActivity.class));
                break;
            case "会员服务协议":
                context.startActivity(new Intent(context, MembershipAgreementActivity.class));
                break;
            case "穿山甲广告SDK隐私政策":
                openPage(context, BrowserActivity.class, "融合SDK隐私政策", "https://www.csjplatform.com/terms/gromoresdk-privacy");
                break;
            case "反馈意见":
                context.startActivity(new Intent(context, ReportActivity.class));
                break;
            case "授权申请":
                new AlertDialog.Builder(context)
                        .setIcon(R.drawable.info)
                        .setTitle(R.string.Tips)
                        .setMessage(R.string.permission_request_tips)
                        .setPositiveButton(R.string.grant, new PermissionConfirmListener())
                        .setNegativeButton(R.string.cancel, new EmptyClickListener())
                        .show();
                break;
            case "学习机推广":
                showShareDialog(context);
                break;
            case "注销账号":
                AppUtils.showLogoutDialog(context);
                break;
            case "退出App":
                new AlertDialog.Builder(context)
                        .setIcon(R.mipmap.neteye_ds_round)
                        .setTitle(R.string.Tips)
                        .setMessage(context.getString(R.string.quit_tips, context.getString(R.string.app_name)))
                        .setPositiveButton(R.string.quit, (dialog, which) -> ((Activity) context).finishAffinity())
                        .setNegativeButton(R.string.cancel, new EmptyClickListener())
                        .show();
                break;
            case "关于":
            case "客服热线":
                showAbout(context, item);
                break;
            default:
                break;
        }
    }

    private static void openPage(Context context, Class<? extends Activity> page, String title, String url) {
        Intent intent = new Intent(context, page);
        intent.putExtra("StartFrom", "UserInfo");
        intent.putExtra("WebTitle", title);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    /** 分享到微信好友、朋友圈、收藏，或复制下载地址 */
    private static void showShareDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shelect_share_type);
        dialog.findViewById(R.id.tv_friend).setOnClickListener(new LeleLearningPromoClickListener(context, dialog));
        dialog.findViewById(R.id.tv_circle_of_friends).setOnClickListener(new LeleLearningPromoShareClickListener(context, dialog));
        dialog.findViewById(R.id.tv_favorite).setOnClickListener(new DownloadClickListener(context, dialog));
        dialog.findViewById(R.id.tv_copy_url).setOnClickListener(new CopyLinkClickListener(context, dialog));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** 关于：版本、设备和渠道；客服热线渠道可直接拨打电话 */
    private static void showAbout(Context context, String item) {
        String packageName = context.getPackageName();
        String msg = context.getString(R.string.customer_service_phone)
                + "\n\n包名：" + packageName.substring(packageName.lastIndexOf(".") + 1)
                + "\n版本：" + AppUtils.getVersionName(context) + " (VersionCode：" + AppUtils.getVersionCode2(context) + ")"
                + "\nDeviceID：" + AppUtils.getDeviceId(context)
                + "\n品牌：" + Build.MANUFACTURER.toLowerCase()
                + "\n型号：" + Build.MODEL
                + "\n系统：" + Build.VERSION.RELEASE + " 【API " + Build.VERSION.SDK_INT + "】"
                + "\n渠道：" + AppUtils.getChannel2(context);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(R.mipmap.neteye_ds_round);
        if (item.equals("客服热线")) {
            dialog.setTitle(item);
            dialog.setPositiveButton(R.string.call_customer_service, (d, which) ->
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.customer_service_number)))));
        } else {
            dialog.setTitle(item + context.getString(R.string.app_name));
        }
        dialog.setMessage(msg);
        dialog.setNegativeButton(R.string.cancel, new EmptyClickListener());
        dialog.show();
    }
}
