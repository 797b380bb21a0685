/*
 * Click handler on the chapter title that logs the tap and starts the flow animation on the
 * activity's flowLikeView.
 */
package app.novel;

import android.util.Log;
import android.view.View;

public final class TitleLikeClickListener implements View.OnClickListener {
   public final NovelChapterActivity activity;

   public TitleLikeClickListener(NovelChapterActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Log.i("NovelChapterActivity", "点标题 点赞飘心");
      this.activity.flowLikeView.startFlow();
   }
}
