/*
 * Runnable that shows a message in the chapter activity's single loading popup, creating the popup
 * on first use and reusing it afterwards.
 */
package app.novel;

public final class ShowMessageRunnable implements Runnable {
   public final NovelChapterActivity activity;
   public final String message;

   public ShowMessageRunnable(NovelChapterActivity activity, String message) {
      this.activity = activity;
      this.message = message;
   }

   @Override
   public final void run() {
      // This creates and shows a view, so it must run on the UI thread; ChapterMenuClickListener
      // posts it through runOnUiThread.
      if (activity.menuDialog == null) {
         activity.menuDialog = new androidx.appcompat.widget.LoadingPopup(activity.activity);
      }

      activity.menuDialog.show(this.message);
   }
}
