/*
 * Click handler for chapter selection whose only action is a log line.
 */
package app.novel;

import android.util.Log;
import android.view.View;

public final class ChapterSelectClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View view) {
      Log.i("NovelChapterActivity", "点书名，弹出选集窗口");
   }
}
