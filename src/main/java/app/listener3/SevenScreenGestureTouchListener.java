/*
 * Passes touches of a TTSevenScreenWebPageActivity to O.onTouchEvent while E is true and returns
 * its result. Otherwise the event is left unconsumed.
 */
package app.listener3;

import android.view.MotionEvent;
import android.view.View;

import com.adsdk.annotation.Metadata;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 2290})
public final class SevenScreenGestureTouchListener implements View.OnTouchListener {

    public final TTSevenScreenWebPageActivity activity;

    public SevenScreenGestureTouchListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        TTSevenScreenWebPageActivity a = activity;
        // With E false, returning false lets the view handle the touch itself.
        if (!a.E) {
            return false;
        }
        return a.O.onTouchEvent(event);
    }
}
