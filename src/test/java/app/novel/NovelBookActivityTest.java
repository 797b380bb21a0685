package app.novel;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book catalogue (NovelBookActivity, which the snapshots tab's novel button starts) and
 * opening a book from it, against the app server's stand-in and its shipped books.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelBookActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        NovelTestSupport.setUp();
    }

    @After
    public void tearDown() throws InterruptedException {
        NovelTestSupport.awaitThreads();
    }

    /** Starts the catalogue as the snapshots tab does, and waits for its first page of books. */
    private NovelBookActivity openCatalogue(int books) throws InterruptedException {
        Intent intent = new Intent().setClassName(context, "app.novel.NovelBookActivity");
        NovelBookActivity activity = Robolectric.buildActivity(NovelBookActivity.class, intent).setup().get();
        NovelTestSupport.waitFor("the first page of books", () -> bookRows(activity) == books);
        return activity;
    }

    private static int bookRows(NovelBookActivity activity) {
        int rows = 0;
        for (Object item : activity.items) {
            rows += item instanceof BookItem ? 1 : 0;
        }
        return rows;
    }

    private static String bookName(NovelBookActivity activity, int position) {
        return ((BookItem) activity.items.get(position)).book.bookName;
    }

    /** The laid-out row of a list, as a person sees and taps it. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theCatalogueShowsPagesOfBooksThenTheEndAndARefreshStartsOver() throws Exception {
        NovelBookActivity activity = openCatalogue(5);

        // The top line, the list's title, then the recommended book ahead of the others.
        assertEquals(1006, ((SectionBase) activity.items.get(0)).sequence);
        assertEquals("❤小说精选❤", ((MessageWrapper) activity.items.get(1)).message);
        assertEquals("青锋录", bookName(activity, 2));
        assertEquals("山城夜话", bookName(activity, 3));
        View first = row(activity.recyclerView, 3);
        assertEquals("山城夜话", ((TextView) first.findViewById(R.id.tv_novel_book_name)).getText().toString());
        assertEquals("1.共24章，0万（1591）字", ((TextView) first.findViewById(R.id.tv_total_chapters)).getText().toString());
        assertEquals("都市【生活】", ((TextView) first.findViewById(R.id.tv_novel_sort)).getText().toString());
        // The loading popup closes once the page is shown.
        assertFalse(activity.progressDialog.dialog.isShowing());

        activity.refreshLayout.loadMore();
        NovelTestSupport.waitFor("the second page", () -> bookRows(activity) == 6);
        assertEquals("月背来信", bookName(activity, activity.items.size() - 1));

        activity.refreshLayout.loadMore();
        NovelTestSupport.waitFor("the end of the list", () -> "已经列出全部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, bookRows(activity));
        assertFalse(activity.progressDialog.dialog.isShowing());

        new NovelBookRefreshListener(activity).onRefresh();
        NovelTestSupport.waitFor("the first page again", () -> bookRows(activity) == 5 && !activity.progressDialog.dialog.isShowing());
        assertEquals(7, activity.adapter.getItemCount());
    }

    @Test
    public void theCategoryPickerListsTheSortsAndShowsOneSort() throws Exception {
        NovelBookActivity activity = openCatalogue(5);

        activity.fabSearch.performClick();
        NovelTestSupport.waitFor("the categories", () -> activity.categories.size() == 4 && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_calcle) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView sorts = picker.findViewById(R.id.recycler_view);
        assertEquals("全部小说", ((TextView) row(sorts, 0).findViewById(R.id.tv_sort)).getText().toString());
        assertEquals("【6本】", ((TextView) row(sorts, 0).findViewById(R.id.tv_total_books)).getText().toString());
        assertEquals("武侠", ((TextView) row(sorts, 2).findViewById(R.id.tv_sort)).getText().toString());

        row(sorts, 2).performClick();
        assertFalse(picker.isShowing());
        NovelTestSupport.waitFor("the sort's books", () -> bookRows(activity) == 2 && !activity.progressDialog.dialog.isShowing());
        assertEquals("武侠", activity.sortKey);
        assertEquals("青锋录", bookName(activity, 2));
        assertEquals("剑影寒江", bookName(activity, 3));
    }

    @Test
    public void recentReadsShowAboveTheListAndOneCanBeDeleted() throws Exception {
        // A reading record as NovelDbHelper.saveReadRecord keeps it.
        SQLiteDatabase db = new NovelDbHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("BookID", "3");
        values.put("BookName", "星海渡");
        values.put("Splic_Key", "章");
        values.put("Sort", "科幻");
        values.put("TotalChapters", 3);
        values.put("LastReadChapters", 1);
        values.put("RealRead", "2026-01-05  08:00:00");
        db.insert("Novel_Book", null, values);
        db.close();

        NovelBookActivity activity = openCatalogue(5);
        assertEquals("最近阅读", ((MessageWrapper) activity.items.get(1)).message);
        assertEquals(1004, ((SectionBase) activity.items.get(2)).sequence);
        // The four header rows span the grid's width; the books take one column each.
        assertEquals(3, activity.gridLayoutManager.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, activity.gridLayoutManager.getSpanSizeLookup().getSpanSize(4));
        RecyclerView recent = row(activity.recyclerView, 2).findViewById(R.id.rv_recently_read);
        View record = row(recent, 0);
        assertEquals("已读1章，共3章\n进度：33%", ((TextView) record.findViewById(R.id.tv_total_chapters)).getText().toString());

        record.findViewById(R.id.img_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除阅读记录：星海渡", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNull(NovelDbHelper.loadReadRecords(context));
        assertEquals("已删除阅读记录 星海渡", ShadowToast.getTextOfLatestToast());
        assertEquals(0, recent.getAdapter().getItemCount());
    }

    @Test
    public void withAStoredWeChatLoginATappedBookOpensItsChapters() throws Exception {
        NovelTestSupport.storeWeChatLogin(context);
        NovelBookActivity activity = openCatalogue(5);

        row(activity.recyclerView, 3).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelChapterActivity.class.getName(), opened.getComponent().getClassName());
        Bundle extras = opened.getExtras();
        assertEquals("1", extras.getString("BookID"));
        assertEquals("山城夜话", extras.getString("BookName"));
        assertEquals("章", extras.getString("Splic_Key"));
        assertEquals(24, extras.getInt("TotalChapters"));
        assertEquals(1591, extras.getInt("TotalWords"));
        assertEquals("", extras.getString("BookCover"));
    }

    @Test
    public void withoutWeChatATappedBookWarnsAndOpensAfterTheWeChatLogin() throws Exception {
        NovelBookActivity activity = openCatalogue(5);

        row(activity.recyclerView, 4).performClick();

        // WeChat is not on this machine: the login can't start, the book stays closed.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("没有安装微信\n\n无法完成账号授权和购买服务", message(warning));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The WeChat login stores the user, then tells the app (as WeiXinUtil.handleWeiXinLogin does).
        NovelTestSupport.storeWeChatLogin(context);
        Intent login = new Intent("LoadWeiXinUserInfo").putExtra("Action", "WeiXinLogin");
        context.sendBroadcast(login);
        NovelTestSupport.waitFor("the book opening", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelChapterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("BookID"));
        assertEquals("星海渡", opened.getStringExtra("BookName"));
    }
}
