package mediation;

import android.util.Log;

import com.valvitra.gromore.MediationSplashActivity;

import ads.AdError;
import ads.AdLoader;

import u5.e_2;

public final class SplashLoadListener implements AdLoader.SplashLoadCallback {
    public final MediationSplashActivity activity;

    public SplashLoadListener(MediationSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadSuccess(e_2 ad) {
        activity.mediationSplashAd = ad;
        ad.setInteractionCallback(activity.splashAdListener);
        ad.showSplashView(activity.splashContainer);
    }

    @Override
    public final void onLoadFail(AdError error) {
        // A failed splash load always finishes the host activity. No retry is made.
        Log.e("MediationSplashActivity", "splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
        activity.finish();
    }
}
