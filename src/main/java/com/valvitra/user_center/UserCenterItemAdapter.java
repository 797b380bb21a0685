/*
 * Binds the settings labels into rows, each a Nav_Bar given an icon and the label, and turns a tap
 * on a row into an action chosen by the label's exact text. Icons come from a fixed array indexed
 * by row position, offset by one on HarmonyOS because the list owner drops the first label there.
 * Actions start an activity with extras, call MM_Utils helpers, show a dialog or toast, or call
 * into MainActivity. The adapter shares the caller's list rather than holding its own copy.
 */
package com.valvitra.user_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.ShopActivity;
import com.valvitra.mm_neteye.BrowserActivity;
import com.valvitra.mm_neteye.MainActivity;
import com.valvitra.mm_neteye.ReportActivity;
import com.valvitra.mm_neteye.WebActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.ui.ServiceAgreementActivity;
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.Nav_Bar;
import com.valvitra.utils.URLs;
import com.valvitra.webrtc.activity.Rtc_Charge_Dialog;

import java.util.List;

/**
 * 我的页面
 */
public class UserCenterItemAdapter extends RecyclerView.Adapter<UserCenterItemAdapter.UserCenterViewHolder> {

    private static final String TAG = "UserCenterItemAdapter";
    private Context mContext;

    //数据集合
    private List<String> mItemList;

    /**
     * mContext is the source for every Intent, toast and helper call in itemOption.
     */
    public UserCenterItemAdapter(Context context) {
        mContext = context;
    }

    //设置数据源
    public void setDataList(List<String> list) {
        // Stores the caller's list by reference and redraws every row. A null list gives zero rows
        // through getItemCount.
        mItemList = list;
        notifyDataSetChanged();
    }

    @Override
    public UserCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent for layout params but are not attached, which leaves
        // adding them to RecyclerView.
        return new UserCenterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center, parent, false));
    }

    /**
     * Icons are listed in row order, and the row position maps straight onto this array. The label
     * order set by the list owner and the order here must therefore stay aligned.
     */
    private int[] pics = new int[]{
            R.mipmap.weixin_icon_48,
            R.mipmap.refund_50,
            R.mipmap.my_reward_manage,
            R.mipmap.my_reward_manage,
            R.mipmap.my_reward_manage,
            R.mipmap.my_reward_manage,
            R.mipmap.my_reward_manage,
            R.mipmap.report,
            R.mipmap.grant,
            R.mipmap.cancel_account,

            R.mipmap.shopping,
            R.mipmap.about_us,
            R.mipmap.my_reward_manage,
            R.mipmap.my_reward_manage
    };

    @Override
    public void onBindViewHolder(UserCenterViewHolder holder, int position) {
        // On HarmonyOS the list lacks its first label, so row 0 holds the second label and takes
        // pics[1]; elsewhere row 0 takes pics[0]. Either way, the array must be longer than the
        // list by the offset used.
        if (MM_Utils.isHarmonyOS()){
            holder.mNav_Bar.setAttributeSet(pics[position+1], mItemList.get(position));
        }else {
            holder.mNav_Bar.setAttributeSet(pics[position], mItemList.get(position));
        }


        // The listener looks up the label at tap time from the captured position and passes it to
        // itemOption.
        holder.rootView.setOnClickListener(
                v -> itemOption(mItemList.get(position))
        );

    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setDataList has been called.
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * @param item 各个选项的具体操作
     */
    public void itemOption(String item) {
        // Dispatches on the exact label text. A label with no matching case does nothing, since
        // there is no default branch.
        switch (item) {
            case "微信登录":
                MM_Utils.WeiXinLogin(mContext);
                break;
            case "注销账号":
                Log.i(TAG, "注销账号");
                MM_Utils.UserLogOut(mContext);
                break;
            case "退款申请":
                Log.i(TAG, "退款申请");
                Intent refund_intent = new Intent();
                refund_intent.setClass(mContext, WebActivity.class);
                Bundle refund_bundle = new Bundle();
                refund_bundle.putString("StartFrom", "ShopFragment");
                // Web pages are opened by passing StartFrom, WebTitle and URL extras. This title
                // wraps the app name in brackets before the label text.
                refund_bundle.putString("WebTitle", "【" + mContext.getString(R.string.app_name) + "】"+"退款申请");
                refund_bundle.putString("URL", URLs.Request_refund_URL);
                refund_intent.putExtras(refund_bundle);
                mContext.startActivity(refund_intent);
                break;
            case "用户协议":
                Log.i(TAG, "跳转到用户协议");
                Intent intent = new Intent(mContext, ServiceAgreementActivity.class);
                mContext.startActivity(intent);
                break;
            case "隐私政策":
                Log.i(TAG, "隐私政策");
                MM_Utils.StartPrivacyClauseActivity(mContext);
                break;
            case "儿童隐私保护":
                Log.i(TAG, "儿童隐私保护");
                MM_Utils.StartPrivacyChildrenActivity(mContext);
                break;
            case "穿山甲广告SDK隐私政策":
                Log.i(TAG, "穿山甲广告SDK隐私政策");
                Intent sdk_intent = new Intent();
                sdk_intent.setClass(mContext, WebActivity.class);
                Bundle sdk_bundle = new Bundle();
                sdk_bundle.putString("StartFrom", "ShopFragment");
                sdk_bundle.putString("WebTitle", "融合SDK隐私政策");
                sdk_bundle.putString("URL","https://www.csjplatform.com/terms/gromoresdk-privacy");
                sdk_intent.putExtras(sdk_bundle);
                mContext.startActivity(sdk_intent);
                break;
            case "优量汇广告SDK隐私政策":
                Log.i(TAG, "广告SDK隐私政策");
                Intent ylh_intent = new Intent();
                ylh_intent.setClass(mContext, BrowserActivity.class);
                Bundle ylh_bundle = new Bundle();
                ylh_bundle.putString("StartFrom", "ShopFragment");
                ylh_bundle.putString("WebTitle", "优量汇隐私政策");
                ylh_bundle.putString("URL","https://ylh.qq.com/help_detail.html?cid=2005&pid=5983");
                ylh_intent.putExtras(ylh_bundle);
                mContext.startActivity(ylh_intent);
                break;
            case "授权申请":
                Log.i(TAG, "授权申请");
                // Reaches the dialog through the static MainActivity._instance with an empty extra
                // message, so that instance must be set when this runs.
                MainActivity._instance.Privacy_Clause_Dialog("","FullPermissions");
                break;
            case "反馈意见":
                Toast.makeText(mContext, "反馈意见", Toast.LENGTH_SHORT).show();
                Intent report_intent = new Intent(mContext, ReportActivity.class);
                // Each of these extras is the literal string "null", not a null value.
                report_intent.putExtra("AuthorID", "null");
                report_intent.putExtra("NickName", "null");
                report_intent.putExtra("VideoID", "null");
                report_intent.putExtra("AuthorCover", "null");
                report_intent.putExtra("VideoCover", "null");
                mContext.startActivity(report_intent);
                break;
            case "下载分享":
                // On HarmonyOS only a toast is shown instead of the share popup.
                if (MM_Utils.isHarmonyOS()){
                    Toast.makeText(mContext, "下载分享❤\n" +
                            "暂无提供此功能", Toast.LENGTH_SHORT).show();
                }else {
                    MM_Utils.popupShareToWx(mContext,"https://download-site.example/dl_apk.php","打开网址，下载手机监控被控端");
                }
                break;
            case "版本更新":
                Toast.makeText(mContext, "暂无新版本❤", Toast.LENGTH_SHORT).show();
                break;
            case "监控商店":
                Log.i(TAG, "监控商店 ");
                Intent shop_intent = new Intent(mContext, ShopActivity.class);
                mContext.startActivity(shop_intent);
                break;
            case "购买服务":
                Log.i(TAG, "购买服务 ");
                new Rtc_Charge_Dialog(mContext,"").show();;
                break;
            case "关于":
            // Both labels fall through to the same about screen, matching the two alternatives the
            // list owner adds for the last row.
            case "客服热线":
                MM_Utils.App_about(mContext);
                break;
        }
    }

    /**
     * 列表样式
     */
    class UserCenterViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout rootView;

        /**
         * Holds the Nav_Bar that onBindViewHolder fills with icon and label, while rootView
         * receives the row's click.
         */
        private Nav_Bar mNav_Bar;


        public UserCenterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);

            mNav_Bar = itemView.findViewById(R.id.item_nav_bar);

        }

    }
}
