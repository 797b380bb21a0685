package com.xm.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The play area of the live views: a square grid of play windows (setViewCount), one of which is
 * selected (getSelectedId, the first at the start); a tap on a window selects it and tells the
 * listener.
 */
public class MultiWinLayout extends LinearLayout {

    /** Told the window the user selected. */
    public interface OnMultiWndListener {
        void onSelectedWnd(int index);
    }

    public PlayWindowLayout[] windows = new PlayWindowLayout[0];
    public int selectedId;
    public OnMultiWndListener listener;

    public MultiWinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Lays out count windows in rows of the count's square root (rounded up) and returns them.
     */
    public PlayWindowLayout[] setViewCount(int count) {
        removeAllViews();
        windows = new PlayWindowLayout[Math.max(count, 0)];
        int columns = (int) Math.ceil(Math.sqrt(windows.length));
        LinearLayout row = null;
        for (int i = 0; i < windows.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            final PlayWindowLayout window = new PlayWindowLayout(getContext(), i);
            window.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(window.index);
                    if (listener != null) {
                        listener.onSelectedWnd(window.index);
                    }
                }
            });
            row.addView(window, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            windows[i] = window;
        }
        selectedId = 0;
        select(0);
        return windows;
    }

    public void select(int index) {
        if (index < 0 || index >= windows.length) {
            return;
        }
        selectedId = index;
        for (PlayWindowLayout window : windows) {
            window.setSelected(window.index == index);
        }
    }

    public PlayWindowLayout getPlayWindow(int index) {
        return index >= 0 && index < windows.length ? windows[index] : null;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setOnMultiWndListener(OnMultiWndListener listener) {
        this.listener = listener;
    }
}
