/*
 * Adds a view to a RelativeLayout or FrameLayout so that it fills the parent and is centered. For
 * any other parent type, the view is not added.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ui.ViewConfig;
import logging.LogHelper;

public final class ViewCenterer {
    public ViewConfig config;

    public static void addCentered(ViewGroup viewGroup, View view) {
        ViewGroup.MarginLayoutParams layoutParams;
        if (viewGroup instanceof RelativeLayout) {
            layoutParams = LogHelper.createRelativeParams(-1, -1, 13);
        } else if (viewGroup instanceof FrameLayout) {
            // -1 is MATCH_PARENT, and gravity 17 is Gravity.CENTER.
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams = frameParams;
            frameParams.gravity = 17;
        } else {
            return;
        }
        viewGroup.addView(view, layoutParams);
    }
}
