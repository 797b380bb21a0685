package app.novel;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.wechat.StoragePaths;
import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a book (NovelChapterActivity, opened from the catalogue with a stored WeChat login):
 * the chapter pages from the app server's stand-in, the local cache, the chapter menu, saving the
 * reading progress, and the paid chapters with the reading coins.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelChapterActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private String reader;

    @Before
    public void setUp() throws Exception {
        NovelTestSupport.setUp();
        reader = NovelTestSupport.storeWeChatLogin(context);
    }

    @After
    public void tearDown() throws InterruptedException {
        NovelTestSupport.awaitThreads();
    }

    private ActivityController<NovelChapterActivity> open(String bookId, String name, int chapters) throws InterruptedException {
        ActivityController<NovelChapterActivity> controller = Robolectric.buildActivity(NovelChapterActivity.class,
                NovelTestSupport.bookIntent(context, bookId, name, chapters)).setup();
        NovelChapterActivity activity = controller.get();
        NovelTestSupport.waitFor("the chapter list", () -> activity.chapterList.size() > 0 && !activity.menuDialog.dialog.isShowing());
        return controller;
    }

    /** The laid-out row of a list, as a person sees it (its text is fetched when it is bound). */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the row shows a text that starts so (a row's view shows its old text until then). */
    private static String shownText(RecyclerView list, int position, String start) throws InterruptedException {
        NovelTestSupport.waitFor("the page's text: " + start,
                () -> text(row(list, position), R.id.tv_chapter_content).startsWith(start));
        return text(row(list, position), R.id.tv_chapter_content);
    }

    /** Opens the chapter menu as a person does (the menu button) and gives its list. */
    private static RecyclerView openMenu(NovelChapterActivity activity) throws InterruptedException {
        activity.findViewById(R.id.tv_book_menu).performClick();
        NovelTestSupport.waitFor("the chapter menu", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
    }

    /** A place in a book that the reader has read, as saveReadRecord marks it in the cache. */
    private void storeReadPlace(int bookId, int chapter) {
        SQLiteDatabase db = new NovelDbHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ChapterID", bookId * 1000 + chapter);
        values.put("BookID", bookId);
        values.put("Chapter_Index", chapter);
        values.put("ChapterPage", 0);
        values.put("Chapter_Title", "t");
        values.put("Chapter_Content", "c");
        values.put("RealRead", "2026-01-05  08:00:00");
        db.insert("Novel_Chapter", null, values);
        db.close();
    }

    @Test
    public void aBookOpensAsAnEndlessListOfPagesWhoseTextIsFetchedAndCached() throws Exception {
        NovelChapterActivity activity = open("1", "山城夜话", 24).get();

        assertEquals("山城夜话", ((TextView) activity.findViewById(R.id.tv_novel_book_name)).getText().toString());
        assertEquals(10, activity.chapterList.size());
        View first = row(activity.recyclerView, 0);
        assertEquals("[1]", text(first, R.id.tv_chapter_page));
        assertEquals("雾起", text(first, R.id.tv_chapter_title));
        String page = shownText(activity.recyclerView, 0, "山城的雾总在夜里起来。");
        assertEquals("[2]", text(row(activity.recyclerView, 1), R.id.tv_chapter_page));
        // The text is kept in the local database under the book, the chapter and the page.
        NovelTestSupport.waitFor("the cached page", () -> page.equals(NovelDbHelper.getChapterContent(context, "1", "0", "1001")));

        // Pulled up past the end: the next page of the list follows.
        activity.refreshLayout.loadMore();
        NovelTestSupport.waitFor("the next page of chapters", () -> activity.chapterList.size() == 20);
        assertEquals(1, activity.pageOffset);
        assertEquals(10, ((ChapterInfo) activity.chapterList.get(10)).chapterIndex);
    }

    @Test
    public void aCachedPageIsShownFromTheLocalDatabase() throws Exception {
        NovelDbHelper.saveChapter(context, "3", "星海渡", 3001, 1, 0, "最后一批货", "本机缓存的这一页");

        NovelChapterActivity activity = open("3", "星海渡", 3).get();

        assertEquals("本机缓存的这一页", shownText(activity.recyclerView, 0, "本机"));
    }

    @Test
    public void theMenuListsEveryChapterAndReloadsTheListFromTheChosenOne() throws Exception {
        NovelChapterActivity activity = open("1", "山城夜话", 24).get();

        RecyclerView menu = openMenu(activity);
        assertEquals("山城夜话(共24章)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_novel_book_name)).getText().toString());
        assertEquals(24, menu.getAdapter().getItemCount());
        assertEquals("修车铺", text(row(menu, 4), R.id.tv_chapter_title));
        assertEquals("\uD83D\uDD12新店", text(row(menu, 20), R.id.tv_chapter_title));

        row(menu, 4).performClick();
        NovelTestSupport.waitFor("the list from chapter 5", () -> activity.chapterList.size() > 0
                && ((ChapterInfo) activity.chapterList.get(0)).chapterIndex == 5 && !activity.menuDialog.dialog.isShowing());
        assertEquals(5, activity.maxChapterIndex);
        shownText(activity.recyclerView, 0, "修车铺的两兄弟吵了一架");
    }

    @Test
    public void aSecondTapWhileTheMenuLoadsLoadsItOnce() throws Exception {
        NovelChapterActivity activity = open("1", "山城夜话", 24).get();

        activity.findViewById(R.id.tv_book_menu).performClick();
        activity.findViewById(R.id.tv_book_menu).performClick();
        NovelTestSupport.awaitThreads();
        assertEquals(24, activity.menuItems.size());
        assertEquals("山城夜话(共24章)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_novel_book_name)).getText().toString());
    }

    @Test
    public void theTitleLikesTheBackButtonLeavesAndLeavingSavesTheProgress() throws Exception {
        ActivityController<NovelChapterActivity> controller = open("3", "星海渡", 3);
        NovelChapterActivity activity = controller.get();
        shownText(activity.recyclerView, 0, "旧货船");

        int hearts = activity.flowLikeView.getChildCount();
        activity.findViewById(R.id.tv_chapter_title).performClick();
        assertEquals(hearts + 1, activity.flowLikeView.getChildCount());

        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
        // Read for more than 2 s: leaving keeps the place, here and on the server.
        activity.openTime -= 3000;
        controller.pause();
        assertEquals(AntiHijackingService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        controller.stop().destroy();
        NovelTestSupport.waitFor("the saved progress", () -> NovelDbHelper.loadReadRecords(context) != null);
        NovelTestSupport.awaitThreads();
        List<BookInfo> records = NovelDbHelper.loadReadRecords(context);
        assertEquals("星海渡", records.get(0).bookName);
        assertEquals(1, records.get(0).lastReadChapter);
    }

    @Test
    public void aBookLeftAtAChapterOpensThereAgain() throws Exception {
        ActivityController<NovelChapterActivity> controller = open("1", "山城夜话", 24);
        NovelChapterActivity activity = controller.get();
        row(openMenu(activity), 4).performClick();
        NovelTestSupport.waitFor("the list from chapter 5", () -> activity.chapterList.size() > 0
                && ((ChapterInfo) activity.chapterList.get(0)).chapterIndex == 5 && !activity.menuDialog.dialog.isShowing());
        shownText(activity.recyclerView, 0, "修车铺的两兄弟吵了一架");
        NovelTestSupport.awaitThreads();

        activity.findViewById(R.id.tv_back).performClick();
        activity.openTime -= 3000;
        controller.pause().stop().destroy();
        NovelTestSupport.awaitThreads();

        NovelChapterActivity again = open("1", "山城夜话", 24).get();
        assertEquals(5, again.maxChapterIndex);
        assertEquals(5, ((ChapterInfo) again.chapterList.get(0)).chapterIndex);
    }

    @Test
    public void aPullSavesTheProgressAndReloadsAndThirtySecondsOfReadingSaveIt() throws Exception {
        NovelChapterActivity activity = open("3", "星海渡", 3).get();
        shownText(activity.recyclerView, 0, "旧货船");

        // A pull saves and, with no paid chapter ahead, loads the list again from page 0.
        new RefreshListener(activity).onRefresh();
        assertTrue(activity.isLoading);
        NovelTestSupport.waitFor("the reload", () -> !activity.isLoading && !activity.menuDialog.dialog.isShowing());
        assertEquals(0, activity.pageOffset);
        NovelTestSupport.awaitThreads();
        BookInfo record = (BookInfo) NovelDbHelper.loadReadRecords(context).get(0);
        assertEquals(1, record.lastReadChapter);
        assertEquals(3, record.totalChapters);
        assertEquals(0, record.isVip);

        // The scroll listener counts the time on the page: past 30 s it saves again and likes.
        new NovelDbHelper(context).getWritableDatabase().execSQL("Delete From Novel_Book");
        int hearts = activity.flowLikeView.getChildCount();
        activity.openTime -= 31000;
        new ChapterScrollListener(activity).onScrollStateChanged(activity.recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(hearts + 1, activity.flowLikeView.getChildCount());
        assertEquals("第1页", ((TextView) activity.findViewById(R.id.tv_page)).getText().toString());
        NovelTestSupport.waitFor("the saved progress", () -> NovelDbHelper.loadReadRecords(context) != null);
    }

    @Test
    public void pastChapterTenWithoutCoinsReadingAsksForCoinsAndAPullForTheCharge() throws Exception {
        storeReadPlace(1, 12);
        NovelChapterActivity activity = open("1", "山城夜话", 24).get();
        assertEquals(12, ((ChapterInfo) activity.chapterList.get(0)).chapterIndex);

        // 30 s of reading save the place; the balance the server answers is 0: the coin dialog.
        activity.openTime -= 31000;
        new ChapterScrollListener(activity).onScrollStateChanged(activity.recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        NovelTestSupport.waitFor("the coin dialog", () -> ShadowDialog.getLatestDialog() instanceof BuyReadCoinsDialog);
        assertEquals("0阅读币，点这充值", activity.coinView.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // A pull saves again and, instead of reloading, prompts the charge.
        new RefreshListener(activity).onRefresh();
        NovelTestSupport.waitFor("the charge prompt", () -> ShadowDialog.getLatestDialog() instanceof app.charge.ChargeDialog);
        NovelTestSupport.waitFor("the pull's end", () -> !activity.isLoading);
        assertEquals(12, ((ChapterInfo) activity.chapterList.get(0)).chapterIndex);
    }

    @Test
    public void withoutCoinsAPaidChapterIsRefusedInTheMenuAndByTheServer() throws Exception {
        NovelChapterActivity activity = open("1", "山城夜话", 24).get();
        NovelTestSupport.waitFor("the login's balance", () -> "0阅读币".equals(activity.coinView.getText().toString()));

        RecyclerView menu = openMenu(activity);
        row(menu, 20).performClick();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("√新店\n\n♥本章为付费章节，请购买阅读币，或者选择免费章节阅读",
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, ((ChapterInfo) activity.chapterList.get(0)).chapterIndex);

        // A reader whose place is the last free chapter reads on into the first paid one: the
        // server's refusal is its page, and it is not cached.
        activity.finish();
        storeReadPlace(1, 20);
        NovelChapterActivity again = open("1", "山城夜话", 24).get();
        assertEquals(21, ((ChapterInfo) again.chapterList.get(1)).chapterIndex);
        assertEquals("♥本章为付费章节，需要10阅读币，阅读币不足，请充值", shownText(again.recyclerView, 1, "♥"));
        NovelTestSupport.awaitThreads();
        assertNull(NovelDbHelper.getChapterContent(context, "1", "0", "1021"));
    }

    @Test
    public void withCoinsAPaidChapterOpensAndItsPriceShowsAfterThePayFinishBroadcast() throws Exception {
        // The list lays out all its rows (chapters 21 to 24), and each row's page is bought when it
        // is fetched, in parallel: coins for all four, so chapter 21's fetch never finds them spent.
        AppServer.sharedCreditReadingCoins(reader, 40);
        NovelChapterActivity activity = open("1", "山城夜话", 24).get();
        NovelTestSupport.waitFor("the login's balance", () -> "40阅读币".equals(activity.coinView.getText().toString()));

        row(openMenu(activity), 20).performClick();
        NovelTestSupport.waitFor("the list from chapter 21", () -> activity.chapterList.size() > 0
                && ((ChapterInfo) activity.chapterList.get(0)).chapterIndex == 21 && !activity.menuDialog.dialog.isShowing());
        shownText(activity.recyclerView, 0, "半年后，老周在新街区开了一家新店。");
        NovelTestSupport.awaitThreads();

        // A finished payment has the balance asked for again: the four chapters took the 40 coins.
        context.sendBroadcast(new Intent("pay_finish_broadcast").putExtra("Action", "PayFinish").setPackage(context.getPackageName()));
        NovelTestSupport.waitFor("the new balance", () -> "0阅读币".equals(activity.coinView.getText().toString()));
        assertEquals(0, StoragePaths.coinBalance);
    }

    @Test
    public void theCoinsButtonOffersFivePackagesAndAnAlipayPurchaseCreditsNothing() throws Exception {
        NovelChapterActivity activity = open("3", "星海渡", 3).get();

        activity.coinView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyReadCoinsDialog);
        ListView packages = dialog.findViewById(R.id.list_view);
        assertEquals(5, packages.getAdapter().getCount());
        View first = packages.getAdapter().getView(0, null, packages);
        assertEquals("100阅读币", ((TextView) first.findViewById(R.id.what_buy)).getText().toString());
        assertEquals("￥1.00", ((TextView) first.findViewById(R.id.price)).getText().toString());
        // WeChat is not on this machine: only Alipay is offered.
        assertEquals(View.GONE, first.findViewById(R.id.tv_weixin).getVisibility());

        first.findViewById(R.id.tv_alipay).performClick();
        assertFalse(dialog.isShowing());
        NovelTestSupport.awaitThreads();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, StoragePaths.coinBalance);
    }
}
