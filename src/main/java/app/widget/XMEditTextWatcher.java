package app.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XMEditText;

public final class XMEditTextWatcher implements TextWatcher {

    public final XMEditText editText;

    public XMEditTextWatcher(XMEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Does nothing while the field is not editable. When the clear button is wanted, it shows
        // only for non-empty text; otherwise it is hidden.
        if (!editText.editable) {
            return;
        }
        if (editText.showClearButton && !TextUtils.isEmpty(s.toString())) {
            editText.clearButton.setVisibility(View.VISIBLE);
        } else {
            editText.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs only while animating is set. It resets the hint label to the "hint(after)" text in
        // the normal color and stops its animation, then clears animating so later edits skip
        // this.
        if (editText.animating) {
                String remindText = String.format("%s(%s)",
                        FunSDK.TS(editText.hintText),
                        FunSDK.TS(editText.afterAnimationHint));
                editText.hintView.setText(remindText);
                editText.hintView.setTextColor(editText.getResources().getColor(R.color.default_normal_text_color));
                editText.hintView.clearAnimation();
                editText.animating = false;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // empty
    }
}
