/*
 * Click handler on the chapter screen that logs a back tap and finishes the NovelChapterActivity
 * it was given.
 */
package app.novel;

import android.util.Log;
import android.view.View;

public final class BackClickListener implements View.OnClickListener {
   public final NovelChapterActivity activity;

   public BackClickListener(NovelChapterActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Log.i("NovelChapterActivity", "返回");
      // finish() ends only this activity, so the screen beneath it on the back stack shows again.
      this.activity.finish();
   }
}
