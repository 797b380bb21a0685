/*
 * Chooses which carousel sub-ad to show for an ad, using one shared instance from getInstance.
 * setSessionKey records the current session key for each carousel id. selectItem looks that key
 * up, finds its position in the ad's item list, and then either keeps that item or moves one step
 * forward, wrapping around. The choice depends on the management level and on show and click
 * counters read from CacheStore. Any exception falls back to the first item.
 */
package com.lorradex.easyplay;

import com.adsdk.model.AdModel;
import com.adsdk.model.CarouselHelper;
import com.adsdk.model.CarouselItem;
import com.lorradex.strategy.CacheStore;

/**
 * EasyPlay 轮播管理器
 * 负责根据轮播 ID 和会话 Key 选择当前展示的子广告 (CarouselItem)。
 */
@com.lorradex.annotations.Metadata(value = {0, 1, 287, 91})
public final class EasyPlayCarouselManager {

    // Volatile is what makes the double-checked locking in getInstance publish a fully built
    // instance to other threads.
    public static volatile EasyPlayCarouselManager instance;

    // 存储 carouselId -> SessionKey 的映射
    public final java.util.Map<Integer, String> carouselIndexes = new java.util.concurrent.ConcurrentHashMap<>();

    private EasyPlayCarouselManager() {
    }

    public static EasyPlayCarouselManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (instance == null) {
            synchronized (EasyPlayCarouselManager.class) {
                if (instance == null) {
                    instance = new EasyPlayCarouselManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据 carouselId 记录的会话和管理模式选择当前子广告
     */
    public CarouselItem selectItem(AdModel model) {
        java.util.List<CarouselItem> items = null;
        try {
            items = CarouselHelper.getCarouselItems(model);
            // A null or empty list returns null, and the catch block does the same.
            if (items == null || items.isEmpty()) {
                return null;
            }

            int carouselId = CarouselHelper.getCarouselId(model);
            int managementLevel = CarouselHelper.getManagementLevel(model);

            // 1. 获取当前正在展示的 sessionKey
            String currentSessionKey = carouselIndexes.get(carouselId);

            // 2. 在 items 列表中定位 sessionKey 的实时索引
            int currentIndex = indexOfItem(items, currentSessionKey);

            // 3. 未记录会话或未找到对应子广告时返回首项
            if (currentSessionKey == null || currentIndex == -1) {
                CarouselItem first = items.get(0);
                return first;
            }

            // 4. 仅模式 1 和模式 2 会切换到下一项
            if (managementLevel != 1 && managementLevel != 2) {
                // Levels other than 1 and 2 always keep the recorded item.
                return items.get(currentIndex);
            }

            // Missing or non-numeric counters read as 0, so a fresh session has showCount 0 and
            // lastClick 0.
            int showCount = readCounter(carouselId, currentSessionKey, "show_count");
            int lastClick = readCounter(carouselId, currentSessionKey, "last_has_click");

            // 模式 1: 展示满 3 次且上次未点击时切换
            if (managementLevel == 1 && showCount >= 3 && lastClick != 1) {
                // For example, with 3 items, currentIndex 2, showCount 3 and lastClick 0, this
                // returns index (2+1)%3 = 0, wrapping to the first item.
                return items.get((currentIndex + 1) % items.size());
            }
            // 模式 2: 上次有点击时切换
            else if (managementLevel == 2 && lastClick == 1) {
                return items.get((currentIndex + 1) % items.size());
            }

            // Advancing only changes the returned item. The stored key stays the same until
            // setSessionKey is called.
            return items.get(currentIndex);

        } catch (Throwable t) {
            // 异常兜底：列表可用时显示首项
            if (items != null && !items.isEmpty()) {
                return items.get(0);
            }
            return null;
        }
    }

    /**
     * 更新指定 carouselId 的轮播会话 Key
     */
    public void setSessionKey(int carouselId, String sessionKey) {
        // A null or empty key is ignored, so the previous mapping for that id stays.
        if (sessionKey != null && !sessionKey.isEmpty()) {
            carouselIndexes.put(carouselId, sessionKey);
        }
    }

    private int readCounter(int carouselId, String sessionKey, String key) {
        try {
            // For example, carousel 7 with key "abc" reads from namespace "7_abc".
            String namespace = carouselId + "_" + sessionKey;
            Object value = CacheStore.getInstance().getValue("easy_play_carousel_session_001", "easy_play_info", namespace, key);
            return (value instanceof Number) ? ((Number) value).intValue() : 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private int indexOfItem(java.util.List<CarouselItem> items, String sessionKey) {
        if (items == null || sessionKey == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            CarouselItem item = items.get(i);
            // Null items are skipped, and with duplicate keys the first match wins.
            if (item != null && sessionKey.equals(item.getSessionKey())) {
                return i;
            }
        }
        return -1;
    }
}
