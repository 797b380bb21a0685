package app.briderio.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double-tap gesture callbacks for the briderio view's gesture detector. A
 * double-tap event collapses the host's fisheye menu, if there is one. None
 * of the events is consumed.
 */
public final class DoubleTapHandler implements GestureDetector.OnDoubleTapListener {

    public final BriderioHost host;

    public DoubleTapHandler(BriderioHost host) {
        this.host = host;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    /**
     * Called for every event inside the double-tap gesture (down, moves, up), so the menu may be
     * collapsed more than once per double tap. False leaves the events unconsumed.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (host.fisheyeMenu != null) {
            host.fisheyeMenu.collapseInstallMenu();
        }
        return false;
    }
}
