/*
 * Sets a fixed string on a chapter holder's content view. It is posted to that view, so it runs on
 * the UI thread.
 */
package app.novel;

public final class SetTextTask implements Runnable {
   public final ChapterHolderCallback callback;
   public final String text;

   public SetTextTask(ChapterHolderCallback callback, String text) {
      this.callback = callback;
      this.text = text;
   }

   @Override
   public final void run() {
      this.callback.chapterHolder.contentView.setText(this.text);
   }
}
