/*
 * Text view that always reports itself as focused, so behavior that needs focus, such as marquee
 * scrolling, keeps running without real focus.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewDebug;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollForeverTextView extends AppCompatTextView {
    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public final boolean isFocused() {
        return true;
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Passes true whatever the real change is, so losing focus never stops that behavior.
        super.onFocusChanged(true, direction, previouslyFocusedRect);
    }
}
