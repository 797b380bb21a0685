/*
 * Runnable that closes the loading popup if there is one, then opens the bottom chapter menu with
 * the activity's menuItems.
 */
package app.novel;

/**
 * 触发弹出底部章节目录
 */
public final class ChapterMenuOpener implements Runnable {

    public final NovelChapterActivity activity;

    public ChapterMenuOpener(NovelChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 关闭加载对话框
        if ((activity.menuDialog != null)) {
            activity.menuDialog.dialog.dismiss(); // 关闭对话框
        }
        activity.showChapterMenu (activity.activity, activity.menuItems);
    }
}
