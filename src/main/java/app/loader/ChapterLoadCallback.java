package app.loader;

import android.util.Log;

import app.novel.ChapterListRefresher;
import app.novel.ChapterTitleLoader;
import app.novel.NovelChapterActivity;

/**
 * The reading list's load callback (NovelChapterActivity.loadChapters): ChapterIndexThread calls
 * it from its own thread once a page of chapters is in the activity's chapterList, whatever the
 * outcome; it posts ChapterListRefresher, which shows the list, closes the loading popup and
 * scrolls to the last page read.
 */
public final class ChapterLoadCallback implements ChapterTitleLoader.ChapterLoadCallback {
    public final NovelChapterActivity activity;

    public ChapterLoadCallback(NovelChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChaptersLoaded(int newChapterIndex, int dataRecordCount) {
        Log.i("NovelChapterActivity", "========Load_Chapter 回调结果：Return_Max_Index = " + newChapterIndex
                + "  列表中共有：" + activity.chapterList.size() + " 本次返回记录数：" + dataRecordCount);
        activity.runOnUiThread(new ChapterListRefresher(activity));
    }
}
