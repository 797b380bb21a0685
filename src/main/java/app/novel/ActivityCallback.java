/*
 * Gives BookInfoLoader's book-info callback the NovelBookActivity it belongs to.
 */
package app.novel;

public final class ActivityCallback implements BookInfoLoader.BookInfoCallback {
   public final NovelBookActivity activity;

   public ActivityCallback(NovelBookActivity activity) {
      this.activity = activity;
   }
}
