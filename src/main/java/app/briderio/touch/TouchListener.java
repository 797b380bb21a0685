package app.briderio.touch;

import android.view.MotionEvent;
import android.view.View;

import gesture.GestureHandler;

/**
 * The briderio view's raw {@link View.OnTouchListener}. Forwards every
 * {@link MotionEvent} to the host's {@link GestureHandler}, if there is one.
 *
 * <p>Returns {@code false}, so the event is never consumed here.
 */
public final class TouchListener implements View.OnTouchListener {

    public final BriderioHost host;

    public TouchListener(BriderioHost host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (host.gestureHandler != null) {
            host.gestureHandler.onTouchEvent(event);
        }
        // Returning false lets the view's own touch and click handling still run after the gesture
        // handler has seen the event.
        return false;
    }
}
