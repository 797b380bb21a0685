/*
 * Runnable that points the chapter adapter at the activity's chapterList and redraws it, closes
 * the loading popup if one exists, then scrolls the list to the saved lastPage.
 */
package app.novel;

import android.util.Log;

/**
 * 章节列表刷新器
 * 刷新 RecyclerView 适配器并滚动到最后阅读页面
 */
public final class ChapterListRefresher implements Runnable {


    public final NovelChapterActivity activity;

    public ChapterListRefresher(NovelChapterActivity activity) {
        this.activity = activity;
    }

    /**
     * 执行刷新：更新适配器数据、关闭加载对话框、滚动到阅读位置
     */
    @Override
    public final void run() {
        // 刷新列表数据
        ChapterAdapter chapterAdapter = activity.chapterAdapter;
        // Assigns the activity's own list object, not a copy, so later changes to chapterList show
        // up at the next notify.
        chapterAdapter.chapters = activity.chapterList;  // 列表数据
        chapterAdapter.notifyDataSetChanged();               // 通知数据集已更改并刷新

        // 关闭加载对话框
        if ((activity.menuDialog != null)) {
            activity.menuDialog.dialog.dismiss(); // 关闭对话框
        }

        Log.i("NovelChapterActivity", "移动到 第" + activity.lastPage + "页");
        // lastPage is used directly as an adapter position; 0 is skipped because the list already
        // starts there.
        if (activity.lastPage > 0) {
            activity.recyclerView.scrollToPosition(activity.lastPage); // 显示到当前阅读页面，而不是阅读的最后一页
        }
    }
}
