/*
 * A banner variant of AdView that takes its controller from the inherited debugFlags object and
 * pushes each positive size change into it; without debugFlags it has no controller.
 */
package com.lorradex.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.lorradex.annotations.Metadata;
import com.lorradex.control.AdController;
import com.adsdk.model.AdModel;

@Metadata(version = {0, 1, 205, 23})
public class BannerAdView extends com.lorradex.ui.AdView {
    public BannerAdView(Context context, ViewGroup container, AdModel model, String ref, boolean registered, boolean autoReload, boolean preload) {
        super(context, container, model, ref, registered, autoReload, preload);
    }

    @Override
    public AdController getController() {
        return this.debugFlags != null ? this.debugFlags.getController() : null;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        // Zero or negative dimensions are skipped, so debugFlags only receives positive sizes.
        // updateSize(-1, -1) runs after both setSize and applySize.
        if (this.debugFlags != null && w > 0 && h > 0) {
            this.debugFlags.setSize(w, h);
            this.debugFlags.applySize(w, h);
            this.updateSize(-1, -1);
        }

    }
}
