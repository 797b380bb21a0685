package app.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that keeps firstChildView set to its child at index 0. The field is refreshed after
 * every layout and on each move event.
 */
public final class ScrollRecyclerView extends RecyclerView {

    public View firstChildView;

    public ScrollRecyclerView(Context context) {
        // A null AttributeSet means no XML attributes apply.
        super(context, null);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // getChildAt returns null when there are no children, so firstChildView can be null.
        firstChildView = getChildAt(0);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            firstChildView = getChildAt(0);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnItemScrollChangeListener {
        // Empty
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        // Empty
    }

}
