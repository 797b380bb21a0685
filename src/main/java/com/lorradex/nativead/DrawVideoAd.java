/*
 * Draw-style variant of the express video ad that builds a NativeExpressDrawVideoView, named
 * "draw_ad", in place of the parent's view and routes the interrupt-video flag to that view.
 */
package com.lorradex.nativead;

import android.content.Context;

import com.lorradex.annotations.Metadata;
import com.lorradex.config.AdConfig;
import com.adsdk.model.AdModel;

@Metadata(value = {0, 1, 171, 752})
public class DrawVideoAd extends ExpressVideoAd {
    public DrawVideoAd(Context context, AdModel ad, AdConfig config, int keepScreenOnFlag) {
        super(context, ad, config, keepScreenOnFlag);

    }

    @Override
    public void createVideoView(Context context, AdModel ad, AdConfig config) {
        // layoutName is set before the view is built, and the same string is passed to the view's
        // constructor.
        this.layoutName = "draw_ad";
        nativeView = new NativeExpressDrawVideoView(context, ad, config, "draw_ad");
        setupExpressView(nativeView, videoTag);
    }

    @Override
    public void setInterruptVideoPlay(boolean interruptVideoPlay) {
        // Does nothing until createVideoView has created a view.
        if (nativeView != null) {
            ((NativeExpressVideoView) nativeView).setCanInterruptVideoPlay(interruptVideoPlay);
        }
    }
}
