/*
 * Supplies the pages of the user-info ViewPager2. The page count equals the number of colour
 * values added through addColor. Page 0 is a MenuFragment, and every later page is a PageFragment
 * given the whole colour list plus its own index in a Bundle.
 */
package app.ui2;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** 用于ViewPager的 Fragment 适配器 */
public final class UserInfoPagerAdapter extends FragmentStateAdapter {
    /**
     * Raw list of colour resource IDs; it goes into page arguments as a Serializable, which an
     * ArrayList is.
     */
    public ArrayList colors;

    // 构造方法用来初始化使用Fragment的Activity
    public UserInfoPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        // 初始化存放 Fragment 的颜色的列表
        if (colors == null) {
            colors = new ArrayList<>();
        }
    }

    // 返回 Fragment 总数
    @Override
    public final int getItemCount() {
        return colors.size();
    }

    // 创建位于position中的 Fragment
    @Override
    public final Fragment createFragment(int position) {
        Log.i("UserFrgmAdapter", "position = " + position);
        if (position == 0)
            return new MenuFragment();
        else {
            // 通过建立Bundle来传递参数给Fragment
            Bundle args = new Bundle();
            // Passes the entire list rather than one colour, and the page's position travels with
            // it under item.
            args.putSerializable("color", this.colors);
            args.putInt("item", position);
            Fragment plf = new PageFragment();
            plf.setArguments(args);
            return plf;
        }
    }

    /** 列表为 null 时不添加 */
    public final void addColor(int color) {
        if (colors != null) {
            colors.add(color);
        }
    }
}
