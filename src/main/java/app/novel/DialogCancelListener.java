/*
 * Click handler that only dismisses the Dialog passed to its constructor.
 */
package app.novel;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
   public final Dialog dialog;

   public DialogCancelListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
