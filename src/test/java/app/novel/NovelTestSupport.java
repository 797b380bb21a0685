package app.novel;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.dbsync.DeviceDatabase;
import app.wechat.StoragePaths;
import appserver.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the novel reader's tests share: the app's server (the stand-in), a stored WeChat login as
 * the WeChat login leaves it, waiting for the app's background requests, and the reader's state
 * that outlives one test (static fields).
 */
final class NovelTestSupport {

    private NovelTestSupport() {
    }

    /** Points the app at the server stand-in and clears the reader's static state. */
    static void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        StoragePaths.coinBalance = 0;
        NovelBookActivity.instance = null;
    }

    /** Runs the main looper until the condition holds (the app's requests run on their own threads). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets the app's own request threads end before the test's sandbox goes. */
    static void awaitThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getClass().getName();
            if (name.startsWith("app.novel.") || name.startsWith("app.wechat.")) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a WeChat login as the app's WeChat login does (one row in MM_WeiXin_Info) and gives
     * its new union id, which names the reader on the server.
     */
    static String storeWeChatLogin(Context context) {
        String unionid = "reader-" + UUID.randomUUID();
        SQLiteDatabase db = new DeviceDatabase(context).getWritableDatabase();
        db.delete("MM_WeiXin_Info", null, null);
        ContentValues values = new ContentValues();
        values.put("Openid", "openid-" + unionid);
        values.put("Unionid", unionid);
        values.put("Nickname", "reader");
        db.insert("MM_WeiXin_Info", null, values);
        db.close();
        return unionid;
    }

    /** The intent with which the catalogue opens a book (NovelListAdapter.BookHolder). */
    static Intent bookIntent(Context context, String bookId, String bookName, int totalChapters) {
        Bundle bundle = new Bundle();
        bundle.putString("BookID", bookId);
        bundle.putString("BookName", bookName);
        bundle.putString("Author", "");
        bundle.putString("Sort", "");
        bundle.putString("Splic_Key", "章");
        bundle.putString("BookCover", "");
        bundle.putInt("TotalChapters", totalChapters);
        return new Intent(context, NovelChapterActivity.class).putExtras(bundle);
    }
}
