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
        // Does nothing while n is false. When q is true, t shows only for non-empty text;
        // otherwise t is hidden.
        if (!editText.n) {
            return;
        }
        if (editText.q && !TextUtils.isEmpty(s.toString())) {
            editText.t.setVisibility(View.VISIBLE);
        } else {
            editText.t.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs only while o is set. It resets v to the "a(c)" text in the normal color and stops
        // its animation, then clears o so later edits skip this.
        if (editText.o) {
                String remindText = String.format("%s(%s)",
                        FunSDK.TS(editText.a),
                        FunSDK.TS(editText.c));
                editText.v.setText(remindText);
                editText.v.setTextColor(editText.getResources().getColor(R.color.default_normal_text_color));
                editText.v.clearAnimation();
                editText.o = false;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // empty
    }
}
