/*
 * A dialog button listener that finishes the activity held in ReportActivity's static instance
 * field. That field must be set before the click, or finish() is called on null.
 */
package app.charge;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.valvitra.ui.ReportActivity;

public final class ReportCloseListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialogInterface, final int paramInt) {
		final Activity activity = ReportActivity.instance;
		Log.i("ReportActivity", "关闭界面");
		activity.finish();
	}
}
