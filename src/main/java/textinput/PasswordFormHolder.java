package textinput;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * A password field with the toggle that shows or hides its text. The toggle is selected while
 * the text shows.
 */
public final class PasswordFormHolder {
    public final EditText textView;
    public final View toggleView;

    public PasswordFormHolder(EditText textView, View toggleView) {
        this.textView = textView;
        this.toggleView = toggleView;
    }

    public final void refreshToggleState() {
        toggleView.setSelected(!(textView.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
