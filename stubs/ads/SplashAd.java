/*
 * Stand-in for the ad SDK's splash ad (its readable name ads.SplashAd; u5.e_2 extends it).
 * Not the maker's code; the README names it.
 */
package ads;

import android.view.ViewGroup;

public interface SplashAd {

    void setInteractionCallback(InteractionCallback callback);

    /** Shows the ad in the container. */
    void showSplashView(ViewGroup container);

    /** Told of the shown ad's clicks and close; the app overrides none. */
    interface InteractionCallback {
    }
}
