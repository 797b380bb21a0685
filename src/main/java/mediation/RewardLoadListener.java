package mediation;

import android.util.Log;

import com.valvitra.gromore.MediationRewardActivity;

import ads.AdLoader;
import ads.RewardVideoAd;

public final class RewardLoadListener implements AdLoader.RewardVideoLoadCallback {
    public final MediationRewardActivity activity;

    public RewardLoadListener(MediationRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadSuccess(RewardVideoAd ad) {
        activity.rewardAd = ad;
    }

    @Override
    public final void onLoadFail(int errCode, String errMsg) {
        // A failed load always finishes the host activity. No retry is made.
        Log.i("MediationRewardActivity", "reward load fail: errCode: " + errCode + ", errMsg: " + errMsg);
        activity.finish();
    }
}
