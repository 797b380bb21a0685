/*
 * Passes touches of a TTSevenScreenWebPageActivity to P.onTouchEvent while E is true and returns
 * its result. With E false, the event passes through unconsumed.
 */
package app.listener3;

import android.view.MotionEvent;
import android.view.View;

import com.adsdk.annotation.Metadata;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 2292})
public final class SevenScreenTouchListener implements View.OnTouchListener {

    public final TTSevenScreenWebPageActivity activity;

    public SevenScreenTouchListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        TTSevenScreenWebPageActivity a = activity;
        if (a.E) {
            return a.P.onTouchEvent(event);
        }
        return false;
    }
}
