/*
 * A base activity that shows short toasts. It cancels the previous toast first, so rapid calls
 * replace the message instead of queueing it. Null messages are ignored and keep the current
 * toast.
 */
package app.ui;

import android.widget.Toast;

import androidx.appcompat.widget.LoadingPopup;
import androidx.appcompat.app.AppCompatActivity;

public class ToastActivity extends AppCompatActivity {
    public LoadingPopup titleBar = null;
    /**
     * The last toast shown. It is kept so the next call can cancel it.
     */
    public Toast toast = null;

    public final void showToast(String message) {
        if (message != null) {
            if (toast != null) {
                toast.cancel();
            }
            this.toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            this.toast.show();
        }
    }
}
