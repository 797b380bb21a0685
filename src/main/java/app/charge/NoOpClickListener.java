/*
 * A dialog button listener whose click does nothing.
 */
package app.charge;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
