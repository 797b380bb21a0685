/*
 * Holds a playable ad's reward type read from the "playable_reward_type" JSON key and writes it
 * back under the same key. Static helpers work on an AdModel: one turns its meta size into an
 * orientation flag, the other resolves the reward type the ad should use.
 */
package com.adsdk.model;

import android.text.TextUtils;

import com.adsdk.core.AppContext;
import com.lorradex.model.AdMeta;

import ul.JSONObject;
import ul.b_2;

public class PlayableConfig {
    public int rewardType;

    public PlayableConfig(JSONObject config) {
        rewardType = 0;
        if (config == null) {
            return;
        }
        // Any exception during this lookup leaves rewardType at 0.
        try {
            rewardType = config.d("playable_reward_type");
        } catch (Exception ignored) {

        }
    }

    /**
     * Parses the size as WIDTHxHEIGHT: "1280x720" gives 1, "720x1280" or a square gives 0, and a
     * missing, short or non-numeric size also gives 0.
     */
    public static int getOrientation(AdModel creative) {
        AdMeta meta = BluetoothConnectManager.getAdMeta(creative);
        String size = meta != null ? meta.getSize() : null;
        if (TextUtils.isEmpty(size)) {
            return 0;
        }
        try {
            String[] values = size.split("x");
            if (values.length < 2) {
                return 0;
            }

            int width = Integer.parseInt(values[0]);
            int height = Integer.parseInt(values[1]);
            return width > height ? 1 : 0;

        } catch (Exception ignored) {
        }
        return 0;
    }

    private static PlayableConfig getRewardInfo(AdModel ad) {
        if (ad == null) {
            return null;
        }
        return (ad.getPlayableConfig());
    }

    public static int getRewardType(AdModel ad) {
        PlayableConfig rewardInfo = getRewardInfo(ad);
        if (rewardInfo == null) {
            return 0;
        }
        final int type = rewardInfo.rewardType;
        // 只支持 0 和 1
        if (type < 0 || type > 1) {
            return 0;
        }

        // Example: a stored type 0 becomes 1 when the store id is empty and the ad is not exempt;
        // otherwise the stored 0 or 1 is returned unchanged.
        if (TextUtils.isEmpty(AppContext.getInstance().getStoreId()) && !AdUtils.isExempt(ad)) {
            return 1;
        }

        return rewardInfo.rewardType;
    }

    public void writeToJson(JSONObject json) {

        try {
            json.z(this.rewardType, "playable_reward_type");
        } catch (b_2 ignored) {
        }
    }
}
