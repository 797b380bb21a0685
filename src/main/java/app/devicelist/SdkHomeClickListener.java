/*
 * Click handler that only writes an info log line and opens no screen.
 */
package app.devicelist;

import android.util.Log;
import android.view.View;

public final class SdkHomeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Log.i("AddDeviceActivity", "雄迈SDK主界面");
    }
}
