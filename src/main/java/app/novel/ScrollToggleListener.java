package app.novel;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// 根据滚动位置显示隐藏 fab
public final class ScrollToggleListener extends RecyclerView.q_2 {
   public final NovelBookActivity activity;

   public ScrollToggleListener(NovelBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(int state, RecyclerView recyclerView) {
      RecyclerView.l layoutManager = recyclerView.getLayoutManager();
      // Also matches the GridLayoutManager used by NovelBookActivity, since it extends
      // LinearLayoutManager.
      if (layoutManager instanceof LinearLayoutManager) {
         LinearLayoutManager linearManager = (LinearLayoutManager)layoutManager;
         linearManager.T0();
         // Both buttons always change together. The threshold is a value above 2.
         if (linearManager.U0() > 2) {
            this.activity.fabToTop.m(null, true);
            this.activity.fabSearch.m(null, true);
         } else {
            this.activity.fabToTop.h(null, true);
            this.activity.fabSearch.h(null, true);
         }

      }
   }
}
