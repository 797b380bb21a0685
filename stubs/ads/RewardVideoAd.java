/*
 * Stand-in for the ad SDK's reward-video ad (its readable name ads.RewardVideoAd). The stand-in
 * has no ad to give, so it makes none. Not the maker's code; the README names it.
 */
package ads;

import android.app.Activity;

public interface RewardVideoAd {

    void setInteractionCallback(InteractionCallback callback);

    /** Plays the ad over the activity. */
    void show(Activity activity);

    /** Told of the played ad's progress and reward; the app overrides none. */
    interface InteractionCallback {
    }
}
