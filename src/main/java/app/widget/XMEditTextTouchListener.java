package app.widget;

import android.view.MotionEvent;
import android.view.View;

import com.xm.ui.widget.XMEditText;

public final class XMEditTextTouchListener implements View.OnTouchListener {

    public final XMEditText editText;

    public XMEditTextTouchListener(XMEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(final View v, MotionEvent event) {

        // Starts the hint animation only on touch down. Returning false lets the edit text still handle the touch
        // normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editText.startHintAnimation();
        }
        return false;
    }
}
