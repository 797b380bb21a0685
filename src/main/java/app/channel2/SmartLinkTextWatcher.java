/*
 * Keeps the next button enabled only while the watched text is non-empty, checking again after
 * every edit. Only the length is tested, so a single space counts as input.
 */
package app.channel2;

import android.text.Editable;
import android.text.TextWatcher;

import com.valvitra.v380_sdk.SmartLinkQuickWifiConfigActivity;

public final class SmartLinkTextWatcher implements TextWatcher {
        public final SmartLinkQuickWifiConfigActivity activity;

        public SmartLinkTextWatcher(SmartLinkQuickWifiConfigActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            activity.nextButton.setEnabled(s.length() != 0);
        }
}
