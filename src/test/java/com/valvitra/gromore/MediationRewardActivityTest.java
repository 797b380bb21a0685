package com.valvitra.gromore;

import android.os.Looper;

import com.valvitra.neteye_ds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reward-ad screen: load, then show. The ad SDK here never fills.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationRewardActivityTest {

    @Test
    public void loadWithNoAdEndsTheScreen() {
        MediationRewardActivity activity =
                Robolectric.buildActivity(MediationRewardActivity.class).setup().get();
        assertEquals(activity.getString(R.string.reward_media_id),
                activity.binding.tvMediaId.getText().toString());

        activity.binding.btLoad.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.rewardAd);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showBeforeALoadKeepsTheScreen() {
        MediationRewardActivity activity =
                Robolectric.buildActivity(MediationRewardActivity.class).setup().get();

        activity.binding.btShow.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
