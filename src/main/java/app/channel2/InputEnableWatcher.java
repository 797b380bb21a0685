/*
 * TextWatcher that enables the activity's confirm button only while the watched field holds text.
 * Clearing the field disables it, and typing one character enables it again.
 */
package app.channel2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valvitra.v380_sdk.APConfigActivity;

public final class InputEnableWatcher implements TextWatcher
{
    public final APConfigActivity activity;
    
    public InputEnableWatcher(final APConfigActivity activity) {
        this.activity = activity;
    }
    
    public final void afterTextChanged(final Editable editable) {
        // Checked after every edit, so the button follows the current length, including pasted or
        // deleted text.
        if (editable.length() == 0) {
            this.activity.confirmButton.setEnabled(false);
        }
        else {
            this.activity.confirmButton.setEnabled(true);
        }
    }
    
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }
}
