/*
 * Stand-in for the ad SDK's ad loader (obfuscated name u5.t_2). No ad service is reachable
 * here: every load answers, on the main thread as the SDK does, that there is no ad to give
 * (no fill) through the callback that the app registered. Not the maker's code; the README
 * names it.
 */
package u5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdError;
import ads.AdLoader;

public final class t_2 implements AdLoader {

    /** The code and message of a load that got no ad. */
    public static final int NO_FILL = 2;
    public static final String NO_FILL_MSG = "no ad to give";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    t_2(Context context) {
    }

    @Override
    public void loadSplashAd(b_2 slot, final SplashLoadCallback callback, int timeoutMs) {
        mainHandler.post(() -> callback.onLoadFail(new AdError(NO_FILL, NO_FILL_MSG)));
    }

    @Override
    public void loadRewardVideoAd(b_2 slot, final RewardVideoLoadCallback callback) {
        mainHandler.post(() -> callback.onLoadFail(NO_FILL, NO_FILL_MSG));
    }
}
