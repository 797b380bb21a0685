/*
 * On each down event while E is true and G is false, stores the touch Y in M and the current value
 * of g() in N on a TTSevenScreenWebPageActivity. The down event is claimed every time.
 */
package app.listener3;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.adsdk.annotation.Metadata;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 2291})
public final class SevenScreenTouchDownListener extends GestureDetector.SimpleOnGestureListener {

    public final TTSevenScreenWebPageActivity activity;

    public SevenScreenTouchDownListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        TTSevenScreenWebPageActivity a = activity;
        if (a.E && !a.G) {
            a.M = event.getY();
            a.N = a.g();
        }
        return true;
    }
}
