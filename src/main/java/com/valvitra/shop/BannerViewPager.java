/*
 * A ViewPager that asks the ViewGroup given through setParent not to intercept each touch event it
 * receives. Horizontal swipes then reach the pager instead of being taken by an enclosing
 * scroller.
 */
package com.valvitra.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * 在内部ScrollView中使用，避免滚动冲突
 */

public class BannerViewPager extends ViewPager {

    @SuppressWarnings("FieldCanBeLocal")
    private ViewGroup parent;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Until setParent is called, parent is null and touches are dispatched as in a plain
        // ViewPager.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }
}
