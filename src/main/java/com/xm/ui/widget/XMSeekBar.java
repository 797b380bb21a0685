package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valvitra.neteye_ds.R;

/**
 * The XM zoom bar: a BubbleSeekBar (its thumb and track the xm_seekbar drawables) filling this
 * frame's width; getSeekBar hands it out.
 */
public class XMSeekBar extends FrameLayout {
    public final BubbleSeekBar seekBar;

    public XMSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new BubbleSeekBar(context, null);
        seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.xm_seekbar_progress));
        seekBar.setThumb(context.getResources().getDrawable(R.drawable.xm_seekbar_thumb));
        // Room for the thumb at both ends of the track.
        int pad = seekBar.getThumb().getIntrinsicWidth() / 2;
        seekBar.setPadding(pad, 0, pad, 0);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BubbleSeekBar getSeekBar() {
        return seekBar;
    }
}
