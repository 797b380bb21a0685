/*
 * Builds the settings page as a single-column RecyclerView of text labels whose entries depend on
 * the platform and the install channel. The label list is filled first and then handed to
 * UserCenterItemAdapter, which picks each row's icon and action from those labels.
 */
package com.valvitra.user_center;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.MM_Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */
public class UserCenterFrgm extends Fragment {

    private static final String TAG = "UserCenterFrgm";
    private RecyclerView mRecyclerView;
    private UserCenterItemAdapter mUserCenterItemAdapter;
    private Context mContext;


    private List<String> ItemList = new ArrayList<>();

    private String Use_Table = "";

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_user_center, container, false);
        // InitData needs mContext for the channel lookup, so the context is set before the list is
        // built, and the list is built before the adapter takes it.
        mContext = requireActivity();
        mContext = requireActivity();
        InitData();
        initRecyclerView();
        return root;
    }


    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        mRecyclerView = root.findViewById(R.id.recycler_view);
        mUserCenterItemAdapter = new UserCenterItemAdapter(mContext);
        // The adapter keeps this same list reference, so later changes to the labels need a fresh
        // notify on the adapter.
        mUserCenterItemAdapter.setDataList(ItemList);
        // A span count of 1 with vertical orientation makes a plain one-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mUserCenterItemAdapter);
    }

    /**
     * 初始化列表数据
     */
    private void InitData() {
        // The list is cleared first so a recreated view does not append a second copy of every
        // label.
        ItemList.clear();
        // On HarmonyOS the first label is left out, giving 10 entries instead of 11. The adapter
        // shifts its icon index by one to match.
        if (!MM_Utils.isHarmonyOS()){
            ItemList.add("微信登录");
        }

        ItemList.add("退款申请");
        ItemList.add("用户协议");
        ItemList.add("隐私政策");
        ItemList.add("儿童隐私保护");
        ItemList.add("优量汇广告SDK隐私政策");
        ItemList.add("穿山甲广告SDK隐私政策");
        ItemList.add("反馈意见");
        ItemList.add("授权申请");
        ItemList.add("注销账号");

        // The last row is chosen by the UMENG_CHANNEL value: one specific channel gets the hotline
        // label, and every other channel gets the about label.
        if (DeviceUtils.getChannel(mContext, "UMENG_CHANNEL").equals("vivo")){
            ItemList.add("客服热线");
        }else {
            ItemList.add("关于");
        }
    }
}
