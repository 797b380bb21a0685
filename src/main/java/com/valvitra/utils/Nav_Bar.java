/*
 * Compound navigation bar that inflates item_nav_bar into itself and shows an icon and a title
 * taken from XML attributes. The constructor reads the attributes and then calls initView, but
 * only when an AttributeSet is supplied.
 */
package com.valvitra.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import cardui.NavBarStyleable;

/**
 * 导航条
 */
public class Nav_Bar extends LinearLayout {

    public View itemView;
    public ImageView backIcon;
    public TextView titleView;
    public int iconResId;
    public String title;

    public Nav_Bar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray tArray = context.obtainStyledAttributes(attrs, NavBarStyleable.inputAttrs);
            // Indexes refer to NavBarStyleable.inputAttrs: 0 is the title and 1 the icon; an unset
            // icon falls back to ic_launcher.
            iconResId = tArray.getResourceId(1, R.mipmap.ic_launcher);
            int iconSelectedResId = tArray.getResourceId(3, R.mipmap.ic_launcher);
            title = tArray.getString(0);
            tArray.recycle();

            initView(context);
        }
    }

    private void initView(Context context) {
        // Inflated without attaching so that addView below adds it once as this layout's child.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_nav_bar, this, false);
        // The title view's id comes from the com.ralnoto.sdk R class, not the app's own R.
        titleView = (TextView) itemView.findViewById(com.ralnoto.sdk.R.id.title);
        backIcon = (ImageView) itemView.findViewById(R.id.back);

        backIcon.setImageResource(iconResId);
        titleView.setText(title);
        addView(itemView);
    }
}
