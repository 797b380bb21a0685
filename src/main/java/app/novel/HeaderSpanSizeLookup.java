/*
 * Grid span rule: when recentBooks is non-null the first four positions fill a whole row,
 * otherwise the first two do; every later position takes one column.
 */
package app.novel;

import androidx.recyclerview.widget.GridLayoutManager;

// 头布局独占一行，其余每项占一格
public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
   public final NovelBookActivity activity;

   public HeaderSpanSizeLookup(NovelBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public final int getSpanSize(int position) {
      int headerCount = this.activity.recentBooks != null ? 4 : 2;
      return position >= headerCount ? 1 : this.activity.gridLayoutManager.getSpanCount();
   }
}
