package app.channel2;

import android.content.DialogInterface;

import com.valvitra.v380_sdk.MainV380Activity;

public final class MainConfirmClickListener implements DialogInterface.OnClickListener {
        public final MainV380Activity activity;
        public MainConfirmClickListener(MainV380Activity activity) {
            this.activity = activity;
        }
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // -1 equals Activity.RESULT_OK; only the result is set, and the activity is not
            // finished here.
            activity.setResult(-1);
        }
}
