package com.valvitra.mm_neteye;

import android.os.Looper;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older AI camera: on start it checks the phone's account with the app's server, and the
 * remaining upload data is paid data, which this server never grants: the screen shows 0 MB and
 * the server's message that data must be bought.
 */
@RunWith(RobolectricTestRunner.class)
public class AICameraActivityTest {

    @Test
    public void startShowsTheAccountsUnpaidData() throws Exception {
        AICameraActivity activity = Robolectric.buildActivity(AICameraActivity.class).setup().get();
        TextView remain = activity.findViewById(R.id.tv_remain_data);
        String toast = null;
        for (int i = 0; i < 200 && toast == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertEquals("0.00 M Byte", remain.getText().toString());
        assertTrue(String.valueOf(toast), toast != null && toast.contains("无监控流量"));
    }
}
