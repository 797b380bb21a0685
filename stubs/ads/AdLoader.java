/*
 * Stand-in for the ad SDK's ad loader type (its readable name ads.AdLoader; u5.t_2 is the
 * loader) with the load callbacks that the app registers. Not the maker's code; the README
 * names it.
 */
package ads;

import u5.b_2;
import u5.e_2;

public interface AdLoader {

    void loadSplashAd(b_2 slot, SplashLoadCallback callback, int timeoutMs);

    void loadRewardVideoAd(b_2 slot, RewardVideoLoadCallback callback);

    interface SplashLoadCallback {
        void onLoadSuccess(e_2 ad);

        void onLoadFail(AdError error);
    }

    interface RewardVideoLoadCallback {
        void onLoadSuccess(RewardVideoAd ad);

        void onLoadFail(int errCode, String errMsg);
    }
}
