/*
 * Runs off the UI thread after a pull-to-refresh. It reads the book and reading-position fields of
 * the activity reached through the listener, saves a read record through NovelDbHelper, and stores
 * the returned int as the shared coin balance in StoragePaths. From that balance and the current
 * chapter it either posts a RechargePromptTask to the UI thread or resets the page offset and
 * reloads chapters. Either way it then clears isLoading, the guard that RefreshListener sets
 * before starting this thread.
 */
package app.novel;

import android.util.Log;

import app.wechat.StoragePaths;

/**
 * BalanceRefreshThread — Saves the read record, checks the user balance and
 * either prompts for a recharge or reloads the chapters.
 */
public final class BalanceRefreshThread extends Thread {
    public final RefreshListener listener;

    public BalanceRefreshThread(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        NovelChapterActivity activity = this.listener.activity;
        NovelChapterActivity host = activity.activity;
        String bookId = activity.bookId;
        String bookName = activity.bookName;
        String author = activity.author;
        String spliceKey = activity.splicKey;
        String sort = activity.sort;
        String coverUrl = activity.bookCover;
        int chapterCount = activity.totalChapters;
        int freeCount = activity.recommend;
        int vipFlag = activity.isVip;
        // Chapter index and page within it are both derived by the adapter from the same
        // readingPosition.
        int chapterIndex = activity.chapterAdapter.getChapterIndex(activity.readingPosition);
        int pageNum = activity.chapterAdapter.getChapterPage(activity.readingPosition);
        int money = NovelDbHelper.saveReadRecord(host, bookId, bookName, author,
                spliceKey, sort, coverUrl, vipFlag, freeCount, chapterCount, chapterIndex, pageNum);

        StoragePaths.coinBalance = money;
        String tag = "NovelChapterActivity";

        String moneyLog = "用户剩余电子币资金 RemainingMoney = " + StoragePaths.coinBalance
                + " 当前阅读章节：" + activity.chapterAdapter.getChapterIndex(activity.readingPosition);
        Log.i(tag, moneyLog);

        // Example: balance 0 at chapter 11 posts the prompt; balance 0 at chapter 10, or any
        // positive balance, reloads instead.
        if (StoragePaths.coinBalance <= 0 && activity.chapterAdapter.getChapterIndex(activity.readingPosition) > 10) {
            String warnMsg = "当前阅读章节：" + activity.chapterAdapter.getChapterIndex(activity.readingPosition)
                    + "，付费章节，阅读币不足，请充值";
            Log.w(tag, warnMsg);
            activity.runOnUiThread(new RechargePromptTask(this));
        } else {
            activity.pageOffset = 0;
            String logMsg = "返回用户阅读币余额再刷新：Page = " + activity.pageOffset
                    + " ,Start_Chapter_Index = " + activity.maxChapterIndex;
            Log.w(tag, logMsg);
            activity.loadChapters(activity.totalChapters, activity.pageOffset, activity.maxChapterIndex, activity.bookId);
        }
        // Cleared here for both branches, so a new pull-to-refresh is accepted again once this
        // thread ends, even while the posted prompt is still pending.
        activity.isLoading = false;
    }
}
