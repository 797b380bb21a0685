/*
 * Runnable that points the list adapter at the activity's current items list, redraws every row
 * and posts a loading-dialog dismissal.
 */
package app.novel;

public final class UpdateListRunnable implements Runnable {
   public final NovelBookActivity activity;

   public UpdateListRunnable(NovelBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      NovelListAdapter adapter = activity.adapter;
      // Assigned by reference, so later edits to activity.items show up in the adapter after the
      // next notify call.
      adapter.items = activity.items;
      // 通知列表数据已变化
      adapter.notifyDataSetChanged();
      // run() updates the adapter directly, so the Runnable itself must run on the UI thread; only
      // the dismissal is posted separately.
      activity.runOnUiThread(new DismissDialogTask(activity));
   }
}
