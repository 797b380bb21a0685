/*
 * Supplies the ViewPager2 pages for the user-center screen: position 0 is a UserCenterFrgm, and
 * each later position is a ShowFragment built from the shared colour list and its index. The page
 * count is the size of that list, so each addColor call adds one page.
 */
package com.valvitra.user_center;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserFrgmAdapter extends FragmentStateAdapter {
    private List<Integer> colors;

    public UserFrgmAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        if (colors == null) colors = new ArrayList<>();
    }

    /**
     * 获取position对应的Fragment实例化对象
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Log.i("UserFrgmAdapter","position = " + position);

        if (position==0) {
            return new UserCenterFrgm();
        } else {
            // 返回 Fragment + 背景色
            return ShowFragment.newInstance(colors, position);
        }
    }

    @Override
    public int getItemCount() {
        // One colour gives one page, so only position 0 is ever created.
        return colors.size();
    }
    // 添加颜色
    public void addColor(int color) {
        if (colors != null) {
            colors.add(color);
        }
    }
}
