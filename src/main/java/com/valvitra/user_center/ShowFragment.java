/*
 * Fills a page with one background resource, picked from a list by index, and labels the page with
 * that index counted from one.
 */
package com.valvitra.user_center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.List;

public class ShowFragment extends Fragment{
    /**
     * The list is cast to ArrayList before it is stored, so it must be one at runtime. The int is
     * the index later used both to pick the background and to number the page, so it must be a
     * valid position in that list.
     */
    public static ShowFragment newInstance(List<Integer> color , int bundle) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("color" , (ArrayList)color);
        mBundle.putInt("item", bundle);
        ShowFragment mShowFragment = new ShowFragment();
        mShowFragment.setArguments(mBundle);
        return mShowFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout fl_show = (FrameLayout) view.findViewById(R.id.fl_show);
        fl_show.setBackgroundResource((Integer) ((ArrayList)getArguments().getSerializable("color")).get(getArguments().getInt("item")));
        TextView tv_num = (TextView) view.findViewById(R.id.tv_show);
        // Index 0 is shown as page 1 and index 2 as page 3.
        tv_num.setText("第 " + (getArguments().getInt("item") + 1) + " 个页面");
        super.onViewCreated(view, savedInstanceState);
    }
}
