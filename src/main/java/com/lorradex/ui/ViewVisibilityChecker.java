/*
 * Answers visibility questions from the views, flags and app config held in a DebugFlags object.
 */
package com.lorradex.ui;

import android.view.View;

import com.lorradex.annotations.Metadata;
import com.lorradex.dialog.AppConfig;
import com.lorradex.util.BoolUtils;

@Metadata(version = {0, 1, 205, 218})
public class ViewVisibilityChecker {
    public DebugFlags config;

    public ViewVisibilityChecker(DebugFlags config) {
        super();
        this.config = config;
    }

    // forceVisible gives true at once. Otherwise the first of the top, middle, bottom and side
    // views that exists and has visibility 0 (View.VISIBLE) gives true.
    public boolean hasVisibleView() {
        if (BoolUtils.isTrue(this.config.forceVisible)) {
            return true;
        } else {
            View topView = config.topView;
            if (topView != null && topView.getVisibility() == 0) {
                return true;
            }

            View middleView = config.middleView;
            if (middleView != null && middleView.getVisibility() == 0) {
                return true;
            }

            View bottomView = config.bottomView;
            if (bottomView != null && bottomView.getVisibility() == 0) {
                return true;
            }

            View sideView = config.sideView;
            return sideView != null && sideView.getVisibility() == 0;
        }
    }

    public boolean isVisible() {
        // Returns true when the app config reports it is showing or when the ad view is VISIBLE.
        // config.adView must be non-null, or this throws NullPointerException.
        AppConfig appConfig = config.appConfig;
        boolean showing = false;
        if (appConfig != null) {
            showing = appConfig.isShowing();
        }

        (config.adView).getVisibility();
        return showing || (config.adView).getVisibility() == 0;
    }
}
