/*
 * Gates a request on device benchmark score, network type and frequency limits, recording the
 * outcome in state and a reference time in lastTime. evaluate runs the checks in order and keeps
 * the obtained RateConfig and ResultCache in fields. resolveWait reuses both, and acts only after
 * evaluate left state 3 with a positive lastTime. setLastTimeFromMinutes turns a minute count from
 * the cache into that timestamp.
 */
package com.lorradex.bin;

import com.lorradex.annotations.Metadata;
import com.lorradex.config.RateConfigs;
import com.lorradex.config.RateConfigs.ConfigHolder;
import com.lorradex.config.RateConfigs.RateConfig;
import com.lorradex.core.AppContext;
import com.lorradex.store.ConfigStore;
import com.lorradex.util.NetworkUtil;
import com.lorradex.cache.ResultCaches;
import com.lorradex.cache.ResultCaches.ResultCache;
import com.lorradex.ad.AdConfig;

/**
 * 字节性能评估门控。
 * 持有结果缓存、评估状态、参考时间戳与 status。
 */
@Metadata(value = {0, 1, 498, 57})
public class BenchmarkGate {

    public int state = 0; // 0=未评估/1=设备性能不足/2=网络类型受限/3=频率检查/4=等待重试
    public int requestId;

    /** 评分结果缓存，按请求 ID 获取 */
    public ResultCache cache;
    public RateConfig rateConfig;
    /** 参考时间戳（毫秒），0 表示未设置 */
    public long lastTime = 0;
    public int status = -1;

    /**
     * 从分钟数设置 lastTime：min>0 → now - minutes*60*1000;
     * min==0 → 0;
     * min<0 → now。
     */
    private void setLastTimeFromMinutes(int min) {
        if (min > 0) {
            // The long factors keep the product from overflowing int; min 5 gives now minus 300000
            // ms.
            lastTime = System.currentTimeMillis() - min * 60L * 1000L;
        } else if (min == 0) {
            lastTime = 0;
        } else {
            lastTime = System.currentTimeMillis();
        }
    }
    public boolean resolveWait() {
        // Only a frequency-check outcome that back-dated lastTime can be switched to waiting.
        if (lastTime <= 0 || state != 3) return false;
        // Falls back to -1 when either field is missing, which sets lastTime to now.
        int use = (cache != null && rateConfig != null)
                ? cache.minutesFor(rateConfig.getFallbackLimit(), rateConfig)
                : -1;
        setLastTimeFromMinutes(use);
        status = 2;
        return true;
    }

    /**
     * 性能评估：依据设备性能、网络类型与频率限制判定请求方式。
     *
     * @return 评估后返回 1=正常请求 或 2=等待重试；未进入评估时返回请求状态本身
     */
    public int evaluate(AdConfig configStore, int reqKey) {
        this.requestId = reqKey;
        int versionStatus = AppContext.getInstance().getRequestStatus(reqKey);
        // Only request statuses 1 to 3 are evaluated; any other value is passed straight back.
        if (versionStatus <= 0 || versionStatus > 3) return versionStatus;
        ConfigHolder ch = RateConfigs.getHolder();
        int cfgSet = ch == null ? 0 : ch.getState();
        this.rateConfig = ch == null ? null : ch.getRateConfig();
        // The config holder must report state 5, otherwise no gating applies.
        if (rateConfig == null || cfgSet != 5) return versionStatus;
        ResultCache sp = null;
        if (rateConfig.getMinDeviceScore() > 0) {
            double baseV = 0;
            // A missing or unparsable value leaves baseV at 0, which skips the score check.
            try { baseV = Double.parseDouble(ConfigStore.getInstance().getValue("DeviceRate", "bytebench_value", configStore.getDefaultBenchValue())); } catch (Exception ignored) {}
            if (baseV > 0 && baseV < rateConfig.getMinDeviceScore()) { state = 1; return 1; }
        }
        if (rateConfig.getNetworkMask() > 0) {
            int nt = NetworkUtil.getNetworkType(AppContext.getContext());
            boolean blocked = false;
            // Each network type tests its own mask bit, so mask 6 blocks types 3 and 5; unlisted
            // types are never blocked.
            switch (nt) {
                case 2: blocked = (rateConfig.getNetworkMask() & 1) != 0; break;
                case 3: blocked = (rateConfig.getNetworkMask() & 2) != 0; break;
                case 4: blocked = (rateConfig.getNetworkMask() & 16) != 0; break;
                case 5: blocked = (rateConfig.getNetworkMask() & 4) != 0; break;
                case 6: blocked = (rateConfig.getNetworkMask() & 8) != 0; break;
            }
            if (blocked) { state = 2; return 1; }
        }
        sp = ResultCaches.obtain(String.valueOf(reqKey), rateConfig);
        cache = sp;
        if (rateConfig.getPrimaryLimit() > 0) {
            state = 3;
            int ch_ = sp.minutesFor(rateConfig.getPrimaryLimit(), rateConfig);
            // A positive count back-dates lastTime; zero allows the request and leaves lastTime
            // unchanged; a negative count falls through to the fallback limit.
            if (ch_ > 0) {
                lastTime = System.currentTimeMillis() - ch_ * 60L * 1000L;
                return 1;
            }
            if (ch_ == 0) return 1;
        }
        // Reached when no primary limit is set or it gave a negative count.
        state = 4;
        setLastTimeFromMinutes(sp.minutesFor(rateConfig.getFallbackLimit(), rateConfig));
        return 2;
    }

    /** 检查是否处于等待重试模式（state==4）。 */
    public boolean isRetryPending() { return state == 4; }
}
