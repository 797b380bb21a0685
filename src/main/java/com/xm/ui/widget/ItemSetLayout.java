/*
 * A settings-row view that inflates a fixed template holding a left title, a vertical line image
 * and a content container, then customises them from XML attributes. The constructor reads every
 * attribute into fields and recycles the TypedArray. onFinishInflate then looks up the template's
 * views and applies those fields, including inflating an optional extra layout into the content
 * container. setLeftTitle later updates both the stored title and its view.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import styleable.WidgetAttrs;
import com.valvitra.neteye_ds.R;

public class ItemSetLayout extends RelativeLayout {

    /**
     * 竖线视图
     */
    public final int lineImageRes;
    public ImageView verLineImage;
    /**
     * 左边文本
     */
    public String leftTitle;
    /**
     * 是否显示竖线
     */
    public final boolean lineVisible;
    public TextView leftTitleView;
    /**
     * 子形式的xml
     */
    public final int contentResId;
    public RelativeLayout mainLayout;
    public LinearLayout contentLayout;
    public final float titleSize;
    /**
     * 标题颜色
     */
    public final int titleColor;
    public final int paddingLeft;
    public final int paddingRight;

    public final int paddingTop;
    public final int paddingBottom;


    public ItemSetLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.xm_ui_layout_item_set, this, true);
        // Attributes are read by index into WidgetAttrs.itemSetLayoutAttrs, so each index must
        // match that array's order; for example, 6 is the line image and 8 the content layout.
        TypedArray ta = context.obtainStyledAttributes(attrs, WidgetAttrs.itemSetLayoutAttrs);
        lineImageRes = ta.getResourceId(6, R.mipmap.line);
        contentResId = ta.getResourceId(8, 0);
        titleSize = ta.getDimension(0, 0);
        titleColor = ta.getColor(1, Color.BLACK);
        leftTitle = ta.getString(7);
        lineVisible = ta.getBoolean(9, true);
        // Each padding is a pixel dimension truncated to int, with half_of_normal_padding as the
        // default; left is index 4, right 3, top 5 and bottom 2.
        paddingLeft = (int) ta.getDimension(4, getResources().getDimension(R.dimen.half_of_normal_padding));
        paddingRight = (int) ta.getDimension(3, getResources().getDimension(R.dimen.half_of_normal_padding));
        paddingTop = (int) ta.getDimension(5, getResources().getDimension(R.dimen.half_of_normal_padding));
        paddingBottom = (int) ta.getDimension(2, getResources().getDimension(R.dimen.half_of_normal_padding));
        ta.recycle();
    }

    public View getMainLayout() {
        return mainLayout;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        //findview
        verLineImage = findViewById(R.id.ver_line);
        leftTitleView = findViewById(R.id.left_title_tv);
        verLineImage.setImageResource(lineImageRes);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        contentLayout = findViewById(R.id.ll_content);
        if (contentResId != 0) {
            // The custom content is appended to contentLayout after the children it already holds.
            LayoutInflater.from(getContext()).inflate(contentResId, contentLayout, true);
        }
        // titleColor defaults to black, so it is 0 only for a fully transparent colour, which
        // keeps the template's colour.
        if (titleColor != 0) {
            leftTitleView.setTextColor(titleColor);
        }
        // A size of 0 means the attribute was absent, which keeps the template's text size.
        if (titleSize != 0) {
            leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        if (leftTitle != null) leftTitleView.setText(leftTitle);
        if (lineVisible) {
            verLineImage.setVisibility(VISIBLE);
        } else {
            verLineImage.setVisibility(GONE);
        }
        if (null != contentLayout) {
            contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }


    /**
     * A null title clears the field but leaves the text already shown.
     */
    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
        if (leftTitle != null) leftTitleView.setText(leftTitle);
    }
}
