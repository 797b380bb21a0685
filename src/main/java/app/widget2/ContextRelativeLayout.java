/*
 * RelativeLayout that keeps the Context it was created with in a public field; all drawing is left
 * to RelativeLayout.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ContextRelativeLayout extends RelativeLayout {

    public final Context context;

    public ContextRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
