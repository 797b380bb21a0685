/*
 * Receives chapter-load results on the worker thread. Only when at least one chapter arrived does
 * it store the new highest chapter index on the activity and post ChapterMenuOpener to the UI
 * thread; counts of 0 and -1 leave the activity unchanged.
 */
package app.novel;

import android.util.Log;

public final class ChapterLoadListener implements ChapterTitleLoader.ChapterLoadCallback {
    public final NovelChapterActivity activity;

    public ChapterLoadListener(NovelChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChaptersLoaded(int newChapterIndex, int dataRecordCount) {
        // 此方法会在run ()运行后调用
        Log.i(
                "NovelChapterActivity",
                "========Load_Chapter 回调结果：Return_Max_Index = "
                        + newChapterIndex
                        + "  原列表中插入了数据："
                        + activity.menuItems.size()
                        + " 本次返回记录数："
                        + dataRecordCount);
        if (dataRecordCount > 0) {
            activity.maxChapterIndex = newChapterIndex; // 保存当前列表中最大的章节索引值
            activity.runOnUiThread(new ChapterMenuOpener(activity)); // 显示目录菜单
        }
    }
}
