/*
 * Produces a ThresholdResult for an ad by sending its load info as JSON, together with the ad's
 * config, to the "strategy" service, then checking the fields of the answer. Every failure path
 * (no ad, threshold off, no service, runtime error, values out of range) ends in the shared empty
 * result.
 */
package com.lorradex.adshow;

import com.lorradex.ads.AdPriceHelper;
import com.lorradex.core.AutoService;
import com.adsdk.model.AdHelper2;
import com.adsdk.model.AdModel;
import com.lorradex.strategy.StrategyCalculator;

import ul.JSONObject;
import ul.b_2;

public final class ThresholdConfigParser {
    public ThresholdResult parse(JSONObject jSONObject) {
        // If either read throws, that value stays -1, which fails the check below.
        int i = -1;
        int d;
        if (jSONObject != null) {
            try {
                d = jSONObject.d("poll_time");
            } catch (Exception unused) {
                d = -1;
            }
        } else {
            d = -1;
        }
        if (jSONObject != null) {
            try {
                i = jSONObject.d("need_double_check");
            } catch (Exception unused) {
            }
        }
        // Example: poll_time 800 with need_double_check 1 gives an enabled result; poll_time 0 or
        // need_double_check 2 gives the empty one.
        if (d > 0 && (i == 0 || i == 1)) {
            return ThresholdResult.of(d, i, jSONObject.t("s_ab_conf_info"));
        }
        return ThresholdResult.empty();
    }

    private JSONObject toJson(AdLoadInfo adLoadInfo) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.z(adLoadInfo.getAdSlotType(), "ad_slot_type");
            jSONObject.z(adLoadInfo.getRenderSequence(), "render_sequence");
            jSONObject.z(adLoadInfo.getRenderControl(), "render_control");
            jSONObject.z(adLoadInfo.getCache(), "is_cache");
            jSONObject.C("load_to_show_duration_ms", adLoadInfo.getLoadDurationMs());
        } catch (b_2 unused) {
        }
        return jSONObject;
    }

    public static boolean isThresholdEnabled(AdModel adModel) {
        // Ads of type 7 that AdHelper2 marks as special are excluded before the config is read; no
        // ad or no config also gives false.
        if (AdPriceHelper.getAdType(adModel) == 7 && AdHelper2.isSpecialAd(adModel)) {
            return false;
        }
        JSONObject config = adModel != null ? adModel.getConfigJson() : null;
        return config != null && config.i("c_s_a_ad_show_threshold");
    }

    public ThresholdResult checkThreshold(AdModel adModel, AdLoadInfo adLoadInfo) {
        if (adModel == null || adLoadInfo == null) {
            return ThresholdResult.empty();
        }
        JSONObject gc = adModel.getConfigJson();
        if (!isThresholdEnabled(adModel)) {
            return ThresholdResult.empty();
        }
        try {
            StrategyCalculator strategyCalculator = (StrategyCalculator) AutoService.getService("strategy");
            if (strategyCalculator == null) {
                return ThresholdResult.empty();
            }
            // The same config key both switches the feature on and names the strategy that is
            // evaluated.
            return parse(strategyCalculator.evaluate("c_s_a_ad_show_threshold", toJson(adLoadInfo), gc));
        } catch (RuntimeException unused) {
            return ThresholdResult.empty();
        }
    }
}
