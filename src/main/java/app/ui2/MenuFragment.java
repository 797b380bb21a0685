/*
 * Builds a single-column menu screen. On each view creation it rebuilds a fixed list of menu
 * labels, chooses the final label from the app channel, and hands the list to a NavListAdapter
 * shown in the layout's RecyclerView.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wechat.AppUtils;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;

public class MenuFragment extends Fragment {
    public FragmentActivity activity;
    public View rootView;
    public RecyclerView menuList;
    public NavListAdapter adapter;
    /**
     * The adapter receives this same list object, so later changes here appear once the adapter is
     * notified.
     */
    public final ArrayList items = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
        this.activity = this.requireActivity();
        this.activity = this.requireActivity();
        // onCreateView runs again each time the view is recreated, so the list is cleared first to
        // keep the labels from being appended twice.
        this.items.clear();
        this.items.add("微信登录");
        this.items.add("退款申请");
        this.items.add("用户协议");
        this.items.add("隐私政策");
        this.items.add("儿童隐私保护");
        this.items.add("会员服务协议");
        this.items.add("穿山甲广告SDK隐私政策");
        this.items.add("反馈意见");
        this.items.add("授权申请");
        this.items.add("学习机推广");
        this.items.add("注销账号");
        this.items.add("退出App");
        // The thirteenth and last entry is one label when getChannel2 returns exactly "vivo" and
        // another label for any other channel.
        this.items.add(AppUtils.getChannel2(this.activity).equals("vivo") ? "客服热线" : "关于");
        this.menuList = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
        this.adapter = new NavListAdapter(this.activity);
        this.adapter.items = this.items;
        this.adapter.notifyDataSetChanged();
        // A GridLayoutManager with a span count of 1 places each item in its own row, forming one
        // vertical column like a linear list.
        LinearLayoutManager layoutManager = new GridLayoutManager(this.activity, 0x01);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.menuList.setLayoutManager(layoutManager);
        this.menuList.setAdapter(this.adapter);
        return this.rootView;
    }
}
