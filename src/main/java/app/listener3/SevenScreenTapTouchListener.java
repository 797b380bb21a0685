/*
 * Decides whether a TTSevenScreenWebPageActivity swallows a touch, acting only when E is true and
 * F, c0, d0 and e0 are all false. A down event stores its time and position in Z, a0 and b0 and
 * passes through. Moves are consumed, and an up or cancel passes through only if it completes a
 * quick, short tap.
 */
package app.listener3;

import android.view.MotionEvent;
import android.view.View;

import com.adsdk.annotation.Metadata;
import com.adsdk.util.DimenUtil;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 2304})
public final class SevenScreenTapTouchListener implements View.OnTouchListener {

    public final TTSevenScreenWebPageActivity activity;

    public SevenScreenTapTouchListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        TTSevenScreenWebPageActivity a = activity;
        boolean allowed = a.E && !a.F && !a.c0 && !a.d0 && !a.e0;
        if (!allowed) {
            return false;
        }
        int action = event.getAction();
        // Raw action codes: 0 is down, 1 up, 2 move and 3 cancel. Any other action is not
        // consumed.
        if (action != 0) {
            if (action != 1 && action != 2) {
                if (action != 3) {
                    return false;
                }
            } else if (action != 1) {
                // move
                return true;
            }
            // up / cancel: check tap distance
            long now = System.currentTimeMillis();
            float dx = Math.abs(event.getX() - a.a0);
            float dy = Math.abs(event.getY() - a.b0);
            int scrollSlop = DimenUtil.dp(a.tn_3, 5.0F);
            // A tap lasts under 200 ms and stays within 5 dp of the down point on both axes. For
            // example, lifting after 150 ms and 3 dp away returns false, so the view still
            // receives the tap.
            if (now - a.Z < 200 && dx < scrollSlop && dy < scrollSlop) {
                return false;
            }
            return true;
        } else {
            a.Z = System.currentTimeMillis();
            a.a0 = event.getX();
            a.b0 = event.getY();
            return false;
        }
    }
}
