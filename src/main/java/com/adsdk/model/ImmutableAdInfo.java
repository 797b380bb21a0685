/*
 * Takes a snapshot of a NativeAdInfo. The constructor first rebuilds the source's values through
 * Builder into a SparseArray that goes to the superclass together with the source's origin, then
 * copies the same values into final fields. Every overridden getter returns its final field, so
 * later changes to the source object do not reach those getters here.
 */
package com.adsdk.model;

import android.util.SparseArray;

import com.adsdk.nativead.NativeAdInfo;

public class ImmutableAdInfo extends NativeAdInfo {

    /**
     * Final fields are assigned once in the constructor and never change afterwards.
     */
    public final int adType;
    public final float scale;
    public final int width;
    public final int height;

    public final int playableType;

    public final String title;
    public final String description;
    public final String iconUrl;
    public final String posterUrl;
    public final String clickUrl;
    public final String videoUrl;
    public final String packageName;
    public final String landingUrl;
    public final String sourceName;
    public final String token;
    public final int skipOffset;
    public final int rewardAmount;

    /**
     * sizes and extra hold whatever the source getters returned; this class makes no copy, so
     * changes to that array or object are visible here.
     */
    public final int[] sizes;
    public final float ratio;

    public final Object extra;

    public final boolean clickable;
    public final boolean autoplay;
    public final boolean muted;
    public final boolean interactive;

    public final int position;

    public final int templateType;


    /**
     * A null ad throws NullPointerException inside toSparseArray before any field is set. Each
     * source getter is read twice, once for the builder and once for the field, so a source that
     * changes between the reads can leave the sparse array and the fields disagreeing.
     */
    public ImmutableAdInfo(NativeAdInfo ad) {
        // Java requires the super call first, which is why the builder work sits in a static
        // helper instead of reading the fields below.
        super(toSparseArray(ad), ad.getOrigin());
        title = ad.getTitle();
        description = ad.getDescription();
        iconUrl = ad.getIconUrl();
        clickUrl = ad.getClickUrl();
        clickable = ad.isClickable();
        width = ad.getWidth();
        height = ad.getHeight();
        scale = ad.getScale();
        ratio = ad.getRatio();
        muted = ad.isMuted();
        autoplay = ad.isAutoplay();
        skipOffset = ad.getSkipOffset();
        videoUrl = ad.getVideoUrl();
        adType = ad.getAdType();
        packageName = ad.getPackageName();
        rewardAmount = ad.getRewardAmount();
        landingUrl = ad.getLandingUrl();
        sourceName = ad.getSourceName();
        extra = ad.getExtra();
        token = ad.getToken();
        templateType = ad.getTemplateType();
        interactive = ad.isInteractive();
        sizes = ad.getSizes();
        position = ad.getPosition();
        posterUrl = ad.getPosterUrl();
        playableType = ad.getPlayableType();
    }

    /**
     * Copies each source value into a new Builder created with the source's origin, builds it, and
     * hands back the SparseArray taken from the built object's data.
     */
    private static SparseArray<Object> toSparseArray(NativeAdInfo config) {
        Builder builder = new Builder(config.getOrigin());
        builder.setTitle(config.getTitle());
        builder.setDescription(config.getDescription());
        builder.setIconUrl(config.getIconUrl());
        builder.setClickUrl(config.getClickUrl());
        builder.setClickable(config.isClickable());
        builder.setWidth(config.getWidth());
        builder.setHeight(config.getHeight());
        builder.setScale(config.getScale());
        builder.setRatio(config.getRatio());
        builder.setMuted(config.isMuted());
        builder.setAutoplay(config.isAutoplay());
        builder.setSkipOffset(config.getSkipOffset());
        builder.setVideoUrl(config.getVideoUrl());
        builder.setPosterUrl(config.getPosterUrl());
        builder.setPosition(config.getPosition());
        builder.setPlayableType(config.getPlayableType());
        builder.setSizes(config.getSizes());
        builder.setAdType(config.getAdType());
        builder.setPackageName(config.getPackageName());
        builder.setRewardAmount(config.getRewardAmount());
        builder.setLandingUrl(config.getLandingUrl());
        builder.setSourceName(config.getSourceName());
        builder.setExtra(config.getExtra());
        // Attachment goes only into the sparse array; this class keeps no field or override for
        // it, nor for origin.
        builder.setAttachment(config.getAttachment());
        builder.setToken(config.getToken());
        builder.setTemplateType(config.getTemplateType());
        builder.setInteractive(config.isInteractive());

        return builder.build().data.sparseArray();
    }

    /**
     * Each override below returns the field captured at construction instead of the superclass
     * implementation.
     */
    @Override
    public int getTemplateType() {
        return templateType;
    }

    @Override
    public boolean isAutoplay() {
        return autoplay;
    }

    @Override
    public int[] getSizes() {
        return sizes;
    }

    @Override
    public float getRatio() {
        return ratio;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public String getPosterUrl() {
        return posterUrl;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getSourceName() {
        return sourceName;
    }

    @Override
    public int getPlayableType() {
        return playableType;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public boolean isInteractive() {
        return interactive;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getSkipOffset() {
        return skipOffset;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getLandingUrl() {
        return landingUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getRewardAmount() {
        return rewardAmount;
    }
}
