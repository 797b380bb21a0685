/*
 * Express video ad holder that builds a NativeExpressVideoView, finds the video model through
 * either the container or that view, and bridges the view's progress and interaction listeners to
 * a single VideoAdCallback.
 */
package com.lorradex.nativead;

import android.content.Context;

import com.lorradex.annotations.Metadata;
import com.lorradex.callback.VideoAdCallback;
import com.lorradex.config.AdConfig;
import com.adsdk.model.AdModel;
import com.lorradex.player.VideoAdListeners;
import com.lorradex.video.VideoInfo;

@Metadata(value = {0, 1, 171, 517})
public class ExpressVideoAd extends BaseAdHolder {
    // Prefers the still-referenced container's model; otherwise it has the express video view
    // initialize its model before returning it, and it returns null when neither exists, including
    // before createVideoView runs.
    @Override
    public VideoInfo getVideoModel() {
        if (containerRef != null && containerRef.get() != null) {
            return containerRef.get().getVideoModel();
        }
        if (nativeView instanceof NativeExpressVideoView) {
            ((NativeExpressVideoView) nativeView).initVideoModel();
            return ((NativeExpressVideoView) nativeView).getVideoModel();
        }

        return null;
    }

    public ExpressVideoAd(Context context, AdModel ad, AdConfig config, int keepScreenOnFlag) {
        super(context, ad, config, keepScreenOnFlag);

    }

    @Override
    public void createVideoView(Context context, AdModel ad, AdConfig config) {
        // Replaces nativeView; setVideoListener registers on whatever view is present when it is
        // called, so listeners set before this call stay on any earlier view.
        nativeView = new NativeExpressVideoView(context, ad, config, "embeded_ad");
        setupExpressView(nativeView, videoTag);
    }


    // Registers two adapters on the current view, and both forward to the same callback; with no
    // view nothing is registered, and a null callback turns every forward into a no-op.
    @Override
    public void setVideoListener(final VideoAdCallback callback) {
        if (nativeView != null) {
            nativeView.setVideoAdListener(new VideoAdListeners.VideoProgressListener() {
                @Override
                public void onProgress(int percent, int currentPercent) {
                    if (callback != null) {
                        callback.onProgress(percent, currentPercent);
                    }
                }

                @Override
                public void onFinish() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
            nativeView.setVideoAdInteractionListener(new VideoAdListeners.VideoInteractionListener() {
                @Override
                public void onVideoStart() {
                    if (callback != null) {
                        callback.onVideoStart();
                    }
                }

                @Override
                public void onVideoPaused() {
                    if (callback != null) {
                        callback.onVideoPaused();
                    }
                }

                @Override
                public void onVideoResumed() {
                    if (callback != null) {
                        callback.onVideoResumed();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    if (callback != null) {
                        callback.onVideoCompleted();
                    }
                }

                // Duration and position pass through unchanged as longs, while onProgress carries
                // two int values.
                @Override
                public void onProgressUpdate(long videoDuration, long currentPosition) {
                    if (callback != null) {
                        callback.onProgressUpdate(videoDuration, currentPosition);
                    }
                }
            });
        }
    }
}
