package com.valvitra.gromore;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.valvitra.neteye_ds.R;
import com.valvitra.neteye_ds.databinding.MediationActivityRewardBinding;

import ads.RewardVideoAd;

import mediation.RewardCallback;
import mediation.RewardLoadListener;

import u5.b_2;
import u5.t_2;
import u5.u;

/**
 * The reward-video screen: bt_load asks for a reward ad for the slot shown in tv_media_id,
 * bt_show plays the loaded one. A failed load ends the screen (RewardLoadListener).
 */
public class MediationRewardActivity extends Activity {
    private static final String TAG = "MediationRewardActivity";
    public MediationActivityRewardBinding binding;
    /** The loaded ad, set by RewardLoadListener; null until a load succeeds and after a show. */
    public RewardVideoAd rewardAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MediationActivityRewardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final String rewardId = getResources().getString(R.string.reward_media_id);
        binding.tvMediaId.setText(rewardId);
        binding.btLoad.setOnClickListener(v -> loadAd(rewardId));
        binding.btShow.setOnClickListener(v -> showAd());
    }

    private void loadAd(String rewardId) {
        b_2 adSlot = new b_2();
        adSlot.a = rewardId;
        adSlot.f = 1;
        adSlot.k = "defaultUser";
        t_2 adNative = u.a().createAdNative(this);
        if (adNative != null) {
            adNative.loadRewardVideoAd(adSlot, new RewardLoadListener(this));
        }
    }

    private void showAd() {
        if (rewardAd == null) {
            Log.i(TAG, "reward ad not loaded");
            return;
        }
        rewardAd.setInteractionCallback(new RewardCallback(this));
        rewardAd.show(this);
        rewardAd = null;
    }
}
