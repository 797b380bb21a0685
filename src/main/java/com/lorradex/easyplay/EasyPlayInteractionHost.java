/*
 * Contract for the view hosting an EasyPlay interaction area. It covers lifecycle control,
 * positioning by bounds or ratio, JSON descriptions of the container, video view and estimated
 * area, and an availability check.
 */
package com.lorradex.easyplay;

import com.adsdk.model.InteractionAreaInfo;

import ul.JSONObject;

/**
 * EasyPlay 交互区域宿主接口
 */
public interface EasyPlayInteractionHost {

    void refresh();

    void show();

    void reset();

    void release();

    void setBounds(int x, int y, int width, int height);

    /**
     * 获取容器信息
     */
    JSONObject getContainerInfo();

    /**
     * 获取创意视频视图信息
     */
    JSONObject getCreativeVideoViewInfo();

    /**
     * 设置交互区域信息
     */
    void setEasyPlayInteractionAreaInfo(InteractionAreaInfo info);

    void applyRatio(InteractionAreaInfo info, double ratio);

    /**
     * 获取预估的交互区域信息
     */
    JSONObject getEstimatedInteractionAreaInfo();

    boolean isAvailable();
}
