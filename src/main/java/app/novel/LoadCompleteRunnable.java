/*
 * Runs when book loading reaches the end. It logs that all books are listed, posts a dismissal of
 * the loading dialog to the UI thread and shows a short toast.
 */
package app.novel;

import android.util.Log;
import android.widget.Toast;

public final class LoadCompleteRunnable implements Runnable {
   public final NovelBookActivity activity;

   public LoadCompleteRunnable(NovelBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      Log.w("NovelBookActivity", "========Load_complete：已经列出全部");
      activity.runOnUiThread(new DismissDialogTask(activity));
      // The toast takes the static NovelBookActivity.instance as its Context rather than the
      // activity field.
      Toast.makeText(NovelBookActivity.instance, "已经列出全部", Toast.LENGTH_SHORT).show();
   }
}
