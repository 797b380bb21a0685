/*
 * Dialog click listener with an empty body, so a button press runs no code here.
 */
package app.novel;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
   public NoOpClickListener() {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
