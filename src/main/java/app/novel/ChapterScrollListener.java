/*
 * Reacts to each scroll-state change of the chapter RecyclerView by refreshing the reading screen
 * from the activity's shared fields: current chapter, title of the first visible item, page number
 * and the coin label taken from StoragePaths.coinBalance. It also acts as a reading-time
 * heartbeat: once more than 30 seconds have passed since openTime, it restarts the timer, plays
 * the like animation and starts a BalanceCheckThread. Finally it moves readingPosition to the
 * first visible item. Because chapter and page are read before that move, they reflect the
 * position stored by the previous event.
 */
package app.novel;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.wechat.StoragePaths;

/**
 * 阅读页面滚动监听器
 * 功能：
 *   1. 章节可见时更新阅读进度与标题
 *   2. 保存书签与点赞飘心
 *   3. 阅读时长统计与余额检查
 */
public final class ChapterScrollListener extends RecyclerView.OnScrollListener {

    public final NovelChapterActivity activity;

    public ChapterScrollListener(NovelChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 获取当前可见的第一个和最后一个条目
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager gives first and last visible positions; with any other
        // manager the screen is left unchanged.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearManager.findLastVisibleItemPosition();

        // 更新当前章节
        activity.currentChapter = activity.chapterAdapter.getChapterIndex(activity.readingPosition);

        // 更新标题（取第一个可见章节的标题）
        ChapterAdapter adapter = activity.chapterAdapter;
        List<ChapterInfo> chapters = adapter.chapters;
        // Stays empty when the list is null or empty, or when the first visible position is out of
        // range, for example -1 when nothing is visible, because the get call's exception is
        // caught.
        String titleText = "";
        if (chapters != null) {
            if (chapters.size() == 0) {
                Log.e("ChapterAdapter", "getChapterTitle NovelChapterList.size() ：" + adapter.chapters.size());
            } else {
                try {
                    titleText = adapter.chapters.get(firstVisibleItem).title;
                } catch (Exception e) {
                    Log.i("ChapterAdapter", "getChapterTitle 出错：" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        activity.chapterTitleView.setText(titleText);

        // 更新页码
        int chapterPage = activity.chapterAdapter.getChapterPage(activity.readingPosition);
        // The adapter's page value is shown one higher, so page 0 displays as 第1页.
        int displayPage = chapterPage + 1;
        activity.pageView.setText("第" + displayPage + "页");

        // 显示当前阅读币余额
        activity.coinView.setText(StoragePaths.coinBalance + "阅读币");
        Log.v("NovelChapterActivity", " 当前阅读章节：" + activity.chapterAdapter.getChapterIndex(activity.readingPosition));

        // 根据章节位置显示/隐藏充值标签
        if (activity.chapterAdapter.getChapterIndex(activity.readingPosition) > 15 && StoragePaths.coinBalance <= 0) {
            activity.coinView.setVisibility(View.VISIBLE);
            activity.coinView.setText(StoragePaths.coinBalance + "阅读币，点这充值");
        } else {
            activity.coinView.setVisibility(View.GONE);
        }

        // 阅读时长心跳：超过 30s 认为是真实阅读，保存书签与点赞
        if (System.currentTimeMillis() - activity.openTime > 30000L) {
            int elapsed = (int) ((System.currentTimeMillis() - activity.openTime) / 1000L);
            Log.i("NovelChapterActivity", "在页面停留了 " + elapsed + " 秒，认为是真实阅读 Sort = " + activity.sort);
            activity.openTime = System.currentTimeMillis();
            // 保存书签
            Log.v("NovelChapterActivity", "保存书签、点赞飘心");
            activity.flowLikeView.startFlow();
            new BalanceCheckThread(this).start();
        }

        // 校准阅读计时起点：如果正在阅读的位置与滚动位置不一致，重新设置
        if (activity.readingPosition != firstVisibleItem) {
            Log.v("NovelChapterActivity", "正在阅读的 view 位置 " + activity.readingPosition
                    + " 与最后一个可见 view 位置 " + lastVisibleItem + " 不一致，真实阅读计时起点重新设置");
            // Any move to another item also resets openTime, so the 30 s count starts over
            // whenever the first visible item changes.
            activity.readingPosition = firstVisibleItem;
            activity.openTime = System.currentTimeMillis();
        }
    }
}
