/*
 * Runnable that posts a loading-dialog dismissal to the UI thread, then shows the sort dialog with
 * the activity's categories.
 */
package app.novel;

public final class RefreshRunnable implements Runnable {
   public final NovelBookActivity activity;

   public RefreshRunnable(NovelBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      activity.runOnUiThread(new DismissDialogTask(activity));
      activity.showSortDialog(NovelBookActivity.instance, activity.categories);
   }
}
