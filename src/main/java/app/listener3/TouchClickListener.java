/*
 * Calls performClick on the touched view when a touch ends with ACTION_UP and returns true for
 * every event, so all touches are consumed here.
 */
package app.listener3;

import android.view.MotionEvent;
import android.view.View;

import com.lorradex.annotations.Metadata;

@Metadata({0, 92, 93, 94, 369, 372, 624, 2306})
public final class TouchClickListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return true;
    }
}
