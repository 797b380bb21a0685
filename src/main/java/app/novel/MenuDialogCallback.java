/*
 * Chapter-menu selection callback that stores the chapter activity, its chapter list, a Context
 * and the menu Dialog. The shown class only holds these four values.
 */
package app.novel;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MenuDialogCallback implements ChapterMenuAdapter.ChapterSelectListener {
   public final NovelChapterActivity activity;
   public final List chapters;
   public final Context context;
   public final Dialog dialog;

   /**
    * context is typed as NovelChapterActivity as well, so a caller may pass the same activity for
    * both activity and context.
    */
   public MenuDialogCallback(NovelChapterActivity activity, ArrayList chapters, NovelChapterActivity context, Dialog dialog) {
      this.activity = activity;
      this.chapters = chapters;
      this.context = context;
      this.dialog = dialog;
   }
}
