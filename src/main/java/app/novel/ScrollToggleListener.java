/*
 * Shows the scroll-to-top and search buttons once the list has scrolled past its first three rows
 * and hides them otherwise. The check runs whenever the scroll state changes.
 */
package app.novel;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// 根据滚动位置显示隐藏 fab
public final class ScrollToggleListener extends RecyclerView.OnScrollListener {
   public final NovelBookActivity activity;

   public ScrollToggleListener(NovelBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager instanceof LinearLayoutManager) {
         LinearLayoutManager linearManager = (LinearLayoutManager)layoutManager;
         linearManager.findFirstVisibleItemPosition();
         // A last visible position above 2 means at least the fourth row is on screen, so position
         // 3 shows both buttons. Grid managers pass the instanceof check because GridLayoutManager
         // extends LinearLayoutManager.
         if (linearManager.findLastVisibleItemPosition() > 2) {
            this.activity.fabToTop.show();
            this.activity.fabSearch.show();
         } else {
            this.activity.fabToTop.hide();
            this.activity.fabSearch.hide();
         }

      }
   }
}
