/*
 * Describes how one ad view is placed and shown: placement and creative ids, size, scale, ratio,
 * alpha, rotation, priority, flags, trackers keyed by int and a list of int codes. The host and
 * surface views can be held either in public strong fields or, after their setters run, only
 * through weak references, and the getters prefer the weak reference once one exists. The
 * constructor fills most numbers with -1 so callers can tell unset values from real ones.
 */
package com.adsdk.model;

import android.util.SparseArray;
import android.view.View;

import com.adsdk.tracking.event.Tracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdViewConfig {


    /**
     * Direct assignment to these fields is honoured by the getters only until setHostView or
     * setSurfaceView has been called once.
     */
    public View surfaceView;
    public View hostView;
    /**
     * Weak references let the views be garbage collected; once that happens the getters return
     * null.
     */
    private WeakReference<View> surfaceViewRef;
    private WeakReference<View> hostViewRef;
    public String placementId;

    public String label;// 标签
    public String creativeId; //创意Id
    public float scale; //缩放
    public float ratio;//宽高比
    public float alpha; //alpha 透明度
    public float rotation; //旋转角度
    public long timestamp; //时间戳
    public long duration;
    public int width; //宽
    public int height; //高
    public int priority; //优先级
    public boolean enabled; //是否可用，默认可用
    public int index; //索引
    public int type; //类型
    public byte mode; //模式
    public byte status; //状态
    public boolean loaded; //是否已加载

    public boolean skippable; //是否允许跳过
    public int offset; //偏移量

    public SparseArray<Tracker> trackers; //跟踪器

    public List<Integer> codes;
    public int templateType;
    public boolean visible;

    /**
     * Sentinels: -1 marks unset for scale, ratio, alpha, rotation, timestamp, duration, width,
     * height, offset, status and templateType.
     */
    public AdViewConfig() {
        scale = -1F;
        ratio = -1F;
        alpha = -1F;
        rotation = -1F;
        timestamp = -1L;
        duration = -1L;

        width = -1;
        height = -1;
        // Priority defaults to -1024 rather than the -1 used by the other numeric fields.
        priority = -1024;
        enabled = true;

        index = 0;
        type = 0;
        mode = 0;
        status = -1;

        skippable = false;
        offset = -1;
        // Both collections are created here, so getTrackers and getCodes return non-null unless
        // setTrackers(null) is called.
        trackers = new SparseArray<Tracker>();
        codes = new ArrayList<Integer>();

        templateType = -1;
        visible = false;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Example: after setHostView(v) the strong field is null and the reference holds v, so this
     * returns v until v is collected and then null; a later hostView = w is ignored because the
     * reference is already set.
     */
    public View getHostView() {
        return hostViewRef != null ? hostViewRef.get() : hostView;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }


    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    /**
     * True only for templateType 2; the default -1 and every other value give false.
     */
    public boolean isTemplate() {
        return templateType == 2;
    }

    public int getType() {
        return type;
    }

    public float getScale() {
        return scale;
    }

    public SparseArray<Tracker> getTrackers() {
        return trackers;
    }

    public int getWidth() {
        return width;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte getMode() {
        return mode;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    /**
     * Clearing the strong field drops this object's hard hold on any earlier view; passing null
     * still creates a reference, so the getter then returns null.
     */
    public void setHostView(View hostView) {
        this.hostView = null;
        this.hostViewRef = new WeakReference<View>(hostView);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<Integer> getCodes() {
        return codes;
    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getRatio() {
        return ratio;
    }

    public int getOffset() {
        return offset;
    }

    public int getHeight() {
        return height;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getIndex() {
        return index;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPriority() {
        return priority;
    }

    public View getSurfaceView() {
        return surfaceViewRef != null ? surfaceViewRef.get() : surfaceView;
    }

    public byte getStatus() {
        return status;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Replaces the array outright; null is stored as is.
     */
    public void setTrackers(SparseArray<Tracker> trackers) {
        this.trackers = trackers;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSurfaceView(View surfaceView) {
        this.surfaceView = null;
        this.surfaceViewRef = new WeakReference<View>(surfaceView);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getAlpha() {
        return alpha;
    }
}
