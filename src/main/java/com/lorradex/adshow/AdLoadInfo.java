/*
 * Immutable snapshot of how an ad was loaded, built by ShowThresholdController and turned by
 * ThresholdConfigParser into JSON input for the threshold strategy; it also has helpers that
 * release ad models and tolerate null.
 */
package com.lorradex.adshow;

import com.adsdk.model.AdModel;

import java.util.List;

public final class AdLoadInfo {
    public final int adSlotType;
    public final int cache;
    public final long loadDurationMs;
    public final int renderControl;
    public final int renderSequence;

    /**
     * The arguments come in a different order from the fields: slot type, render sequence, render
     * control, cache flag (1 or 0), then the load-to-show time in ms, which is -1 when unknown.
     */
    public AdLoadInfo(int i, int i2, int i3, int i4, long j) {
        this.adSlotType = i;
        this.renderSequence = i2;
        this.renderControl = i3;
        this.cache = i4;
        this.loadDurationMs = j;
    }

    public int getCache() {
        return this.cache;
    }

    public int getRenderSequence() {
        return this.renderSequence;
    }

    public long getLoadDurationMs() {
        return this.loadDurationMs;
    }

    public int getRenderControl() {
        return this.renderControl;
    }

    public int getAdSlotType() {
        return this.adSlotType;
    }

    /**
     * A null list is ignored, and closeAd skips null entries.
     */
    public static void closeAll(List<AdModel> list) {
        if (list == null) {
            return;
        }
        for (AdModel adModel : list) {
            closeAd(adModel);
        }
    }

    public static void closeAd(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        adModel.release();
    }
}
