/*
 * Supplies ViewPager2 pages from a list of Fragment classes: addFragment records the class of the
 * given fragment and its title at the same index. createFragment then builds a fresh instance of
 * that class by reflection each time the pager asks for the page.
 */
package app.dbsync;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class DevicePagerAdapter extends FragmentStateAdapter {
    /**
     * Holds Class objects rather than fragment instances; titles uses the same indices.
     */
    public ArrayList fragmentClasses;
    public ArrayList titles;

    public DevicePagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        // 检查fragmentClasses是否为null
        if (fragmentClasses == null) {
            // 如果为null，则创建一个新的ArrayList对象
            fragmentClasses = new ArrayList();
            // 同时创建一个新的titles ArrayList对象
            titles = new ArrayList();
        }
    }

    @Override
    public final int getItemCount() {
        //分页总数
        return fragmentClasses.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment = null;
        try {
            Class aClass = (Class) fragmentClasses.get(position);
            // newInstance needs an accessible no-argument constructor; if creation fails, the
            // error is printed and null is returned.
            fragment = (Fragment) aClass.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public final void addFragment(Fragment fragment, String title) {
        //将fragment添加到管理类中
        if (fragmentClasses != null) {
            // Only the class is kept, so state set on the passed fragment is not carried into the
            // page.
            fragmentClasses.add(fragment.getClass());
            titles.add(title);
        }
    }
}
