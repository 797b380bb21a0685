package app.briderio.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The briderio fisheye view (on the GL2JNILib stand-in): entering PT mode runs its animation
 * with touch locked, and touch comes back once it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class BriderioViewTest {

    @Test
    public void ptModeLocksTouchUntilItsAnimationEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BriderioView view = new BriderioView(activity);
        BriderioView.touchMode = 0;

        view.startPtMode();

        assertTrue(view.touchDisabledByAnimation);
        assertEquals(2.0f, view.currentZoom, 0.001f);
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // The locked touch reached nothing: no drag started.
        assertEquals(0, BriderioView.touchMode);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(view.touchDisabledByAnimation);
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        assertEquals(1, BriderioView.touchMode);
        assertEquals(200f, view.midY, 0.001f);
    }
}
