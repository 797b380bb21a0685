package app.novel;

/**
 * Holds a single value for the sort-data callback and nothing else.
 */
public final class ValueCallback2 implements NovelSortLoader.SortData {
   public final Object value;

   public ValueCallback2(Object value) {
      this.value = value;
   }
}
