/*
 * Gesture callbacks for a TTSevenScreenWebPageActivity. A scroll or a single tap calls the static
 * TTSevenScreenWebPageActivity.d with the activity and consumes the gesture, but only while E is
 * true and G is false.
 */
package app.listener3;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.adsdk.annotation.Metadata;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 2299})
public final class SevenScreenGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final TTSevenScreenWebPageActivity activity;

    public SevenScreenGestureListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Claiming every down event makes GestureDetector.onTouchEvent return true for it, so a
        // touch listener that forwards that result keeps receiving the gesture.
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        TTSevenScreenWebPageActivity a = activity;
        if (a.E && !a.G) {
            TTSevenScreenWebPageActivity.d(a);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        TTSevenScreenWebPageActivity a = activity;
        if (a.E && !a.G) {
            TTSevenScreenWebPageActivity.d(a);
            return true;
        }
        return false;
    }
}
