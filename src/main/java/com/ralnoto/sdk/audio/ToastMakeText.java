/*
 * Shows a Toast from any thread: ToastMakeText posts an OnUiThread runnable to the activity's UI
 * thread, which builds and shows the toast with the application context.
 */
package com.ralnoto.sdk.audio;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToastMakeText {

	/**
	 * Source-retained marker with no members; it labels the parameter but does not restrict its
	 * values.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Duration{}

	static public void ToastMakeText(Activity activity, CharSequence text, @Duration int duration)
	{
		activity.runOnUiThread(new OnUiThread(activity.getApplicationContext(), text, duration));
	}

	// 自定义Toast
	static public class OnUiThread implements Runnable {
		public Context context;
		public CharSequence message;
		public int duration;

		public OnUiThread(Context context, CharSequence message, int duration) {
			this.context = context;
			this.message = message;
			this.duration = duration;
		}

		@Override
		public void run() {
			// The duration goes to Toast.makeText unchanged, unlike AudioProcess.OnUiThread, which
			// maps 0 to short and any other value to long.
			Toast.makeText(context, message, duration).show();
		}
	}
}
