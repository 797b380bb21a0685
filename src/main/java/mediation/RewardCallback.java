package mediation;

import com.valvitra.gromore.MediationRewardActivity;

import ads.RewardVideoAd;

/**
 * Keeps the activity for reward interactions. No callback is overridden here.
 */
public final class RewardCallback implements RewardVideoAd.InteractionCallback {
    public final MediationRewardActivity activity;

    public RewardCallback(MediationRewardActivity activity) {
        this.activity = activity;
    }
}
