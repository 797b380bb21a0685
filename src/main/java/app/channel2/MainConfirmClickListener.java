package app.channel2;

import android.app.Activity;
import android.content.DialogInterface;

import com.valvitra.v380_sdk.MainV380Activity;

public final class MainConfirmClickListener implements DialogInterface.OnClickListener {
        public final MainV380Activity activity;
        public MainConfirmClickListener(MainV380Activity activity) {
            this.activity = activity;
        }
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Only the result is set, and the activity is not
            // finished here.
            activity.setResult(Activity.RESULT_OK);
        }
}
