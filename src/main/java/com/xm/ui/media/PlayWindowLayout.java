package com.xm.ui.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/**
 * One play window of a MultiWinLayout: a dark box that holds a channel's video view; the selected
 * window shows a frame in the theme colour.
 */
public class PlayWindowLayout extends FrameLayout {
    public final int index;
    public final GradientDrawable frame = new GradientDrawable();

    public PlayWindowLayout(Context context, int index) {
        super(context);
        this.index = index;
        frame.setColor(Color.BLACK);
        setBackground(frame);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int width = (int) (2 * getResources().getDisplayMetrics().density);
        frame.setStroke(width, selected ? getResources().getColor(com.valvitra.neteye_ds.R.color.theme_color)
                : Color.DKGRAY);
    }
}
