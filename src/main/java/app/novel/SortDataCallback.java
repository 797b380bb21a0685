/*
 * Implements NovelSortLoader.SortData by holding the one value passed at construction.
 */
package app.novel;

public final class SortDataCallback implements NovelSortLoader.SortData {
   public final Object value;

   public SortDataCallback(Object value) {
      this.value = value;
   }
}
