/*
 * A Runnable that carries out a deferred action chosen by kind. Kind 0 casts target to
 * BrowserActivity's JsBridge and payload to a String. It shows that text as a short toast in the
 * bridge owner's context, then logs it.
 */
package app.charge;

import android.widget.Toast;

import com.valvitra.ui.BrowserActivity;

import java.io.Serializable;

public final class ShowToastTask implements Runnable {

	public final Object target;

	public final Serializable payload;

	public final int kind;

	public ShowToastTask(final Object target,
	                     final Serializable payload,
	                     final int kind) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	@Override
	@SuppressWarnings("all")
	public void run() {
		final int kind = this.kind;
		final Serializable payload = this.payload;
		final Object target = this.target;
		// Toast.makeText needs a thread with a Looper, so a kind 0 task should be run on the UI
		// thread.
		switch (kind) {
			case 0: {
				final BrowserActivity.JsBridge bridge = (BrowserActivity.JsBridge) target;
				final String message = (String) payload;
				Toast.makeText(bridge.outer.context, message, Toast.LENGTH_SHORT).show();
				BrowserActivity.logMessage("显示 Toast: " + message);
				break;
			}
			default: {
				final org.webrtc.a_2 rtcTarget = (org.webrtc.a_2) target;
				throw null;
			}
		}
	}
}
