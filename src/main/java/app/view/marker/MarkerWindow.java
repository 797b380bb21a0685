/*
 * Holds the state for showing a LabelMarkerView in a window: the system WindowManager, a gravity
 * offset, a showing flag, and a reusable Point and two-int location array.
 */
package app.view.marker;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class MarkerWindow {

    public final WindowManager windowManager;
    public int gravityOffset;
    public LabelMarkerView marker;
    public boolean showing;

    public final Point point;
    public final int[] location;


    public MarkerWindow(Context context) {
        this.gravityOffset = 0;

        this.showing = false;

        this.location = new int[2];

        this.point = new Point();
        // "window" is the string value of Context.WINDOW_SERVICE.
        this.windowManager = (WindowManager) context.getSystemService("window");
        context.getResources().getDisplayMetrics();
    }

}
