/*
 * Keeps process-wide switch values for three ad formats (splash, reward and interstitial) in
 * static fields. They are filled from a server JSON config by fromJson or from a ConfigBundle by
 * load, and save writes them back under the same keys. Each value acts as a two-bit mask: bit 1
 * drives the first-mode checks and bit 2 the second-mode checks, so a value of 3 turns on both.
 */
package com.adsdk.model;

import com.lorradex.uf.ConfigBundle;
import com.lorradex.zs.Metadata;

import ul.JSONObject;

@Metadata({0, 1, 347, 521})
public class InterPredictConfig {

    public static int splashType;
    public static int rewardType;
    public static int interstitialType;

    // Only values 0 to 3 are accepted; anything else falls back to 0.
    private static int normalizeType(int type) {
        if (type < 0 || type > 3) {
            return 0;
        }
        return type;
    }

    // True only when every bit of flag is set in type. For example, type 3 with flag 2 gives 3 & 2
    // = 2, which is true, while type 1 gives 1 & 2 = 0, which is false.
    private static boolean hasFlag(int type, int flag) {
        return (type & flag) == flag;
    }

    public static boolean isInterstitialFirstMode() {
        return hasFlag(interstitialType, 1);
    }

    public static boolean isRewardFirstMode() {
        return hasFlag(rewardType, 1);
    }

    public static boolean isSplashSecondMode() {
        return hasFlag(splashType, 2);
    }

    public static boolean isRewardSecondMode() {
        return hasFlag(rewardType, 2);
    }

    public static boolean isInterstitialSecondMode() {
        return hasFlag(interstitialType, 2);
    }

    public static int getRewardType() {
        return rewardType;
    }

    public static int getInterstitialType() {
        return interstitialType;
    }

    public static int getSplashType() {
        return splashType;
    }

    public static void save(ConfigBundle bundle) {
        bundle.putInt("inter_predict_change_type_splash", splashType);
        bundle.putInt("inter_predict_change_type_reward", rewardType);
        bundle.putInt("inter_predict_change_type_interstitial", interstitialType);
    }

    // A missing key reads as 0, and a stored out-of-range value such as 5 is normalized back to 0.
    public static void load(ConfigBundle bundle) {
        splashType = normalizeType(bundle.getInt("inter_predict_change_type_splash", 0));
        rewardType = normalizeType(bundle.getInt("inter_predict_change_type_reward", 0));
        interstitialType = normalizeType(bundle.getInt("inter_predict_change_type_interstitial", 0));
    }

    public static void fromJson(JSONObject totalConfig) {
        // Resetting first means that if any section below is missing, all three stay at 0 rather
        // than keeping values from an earlier load.
        splashType = 0;
        rewardType = 0;
        interstitialType = 0;
        if (totalConfig == null) {
            return;
        }
        JSONObject appCommon = totalConfig.v("app_common_config");
        if (appCommon == null) {
            return;
        }
        JSONObject type = appCommon.v("inter_predict_change_type");
        if (type == null) {
            return;
        }
        // Each key is read in its own try block, so a missing or malformed splash value falls back
        // to 0 without affecting the reward or interstitial values.
        int splash = 0;
        try {
            splash = type.d("splash");
        } catch (Exception ignored) {
        }
        splashType = normalizeType(splash);
        int reward = 0;
        try {
            reward = type.d("reward");
        } catch (Exception ignored) {
        }
        rewardType = normalizeType(reward);
        int interstitial = 0;
        try {
            interstitial = type.d("interstitial");
        } catch (Exception ignored) {
        }
        interstitialType = normalizeType(interstitial);
    }
}
