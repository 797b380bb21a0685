/*
 * Runs one paged book-index request on its own thread and turns the reply into rows on the book
 * list screen. run posts the start id, the sort key and an empty BookID with HttpUtils2.httpPost,
 * then reads the Code/Msg/ExtData envelope of the reply. The resulting count is the number of
 * returned entries, or -1 for an error code or a reply that cannot be parsed. That count decides
 * between appending rows to the activity and posting a list update, or posting a load-complete
 * runnable. The activity is reached through the static BookInfoLoader.callback, which must already
 * hold an ActivityCallback when the thread runs.
 */
package app.novel;

import android.content.Context;
import android.util.Log;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread that requests one page of the book index from startBookId and passes the returned array
 * to owner.parseBookInfo. It then adds a book row for each loaded book to activity.items and
 * posts a UI runnable.
 */
public final class BookIndexLoader extends Thread {
    public final BookInfoLoader owner;
    public final int startBookId;
    public final String bookId;
    public final String sort;

    public BookIndexLoader(BookInfoLoader owner, int startBookId, String sort) {
        this.owner = owner;
        this.startBookId = startBookId;
        // This constructor always leaves bookId empty, so every request from it sends an empty
        // BookID.
        this.bookId = "";
        this.sort = sort;
    }

    @Override
    public final void run() {
        String url = ApiUrls.bookIndexUrl;
        Log.i("LoadNovelBook", "Get_Novel_Book_Index:" + url);
        HashMap<String, Object> map = new HashMap<>();
        map.put("Option", "get_novel_book");
        map.put("Start_BookID", startBookId);
        map.put("BookID", bookId);
        map.put("Sort", this.sort);
        Context context = owner.context;
        String httpPost = HttpUtils2.httpPost(context, url, map);
        int count;
        try {
            JSONObject jsons = new JSONObject(httpPost);
            String code = jsons.getString("Code");
            String msg = jsons.getString("Msg");
            String extData = jsons.getString("ExtData");
            Log.i("LoadNovelBook", "Code = " + code + ",Msg = " + msg);
            // Code "-1" shows a dialog, "-2" only logs, and any other code is read as data. For
            // example, code "0" with a 20-entry NovelBookArray gives count 20.
            if (code.equals("-1")) {
                Log.e("LoadNovelBook", "获取小说索引，访问出错");
                AppUtils.showMessageDialog(context, "获取小说索引，访问出错");
                count = -1;
            } else if (!code.equals("-2")) {
                String bookArray = new JSONObject(extData).getString("NovelBookArray");
                JSONArray jSONArray = new JSONArray(bookArray);
                Log.i("LoadNovelBook", "返回书本数量：" + jSONArray.length());
                owner.parseBookInfo(jSONArray);
                count = jSONArray.length();
            } else {
                Log.e("LoadNovelBook", "Code = " + code + ",Msg = " + msg + "，扩展数据：" + extData);
                // The parsed object is discarded. Its only effect is that malformed ExtData throws
                // into the catch below, which also shows a dialog, so count is -1 on both paths.
                new JSONObject(extData);
                count = -1;
            }
        } catch (JSONException e) {
            Log.i("LoadNovelBook", "拆分数据出错：" + e.getMessage());
            AppUtils.showMessageDialog(context, "拆分数据出错：" + e.getMessage());
            e.printStackTrace();
            count = -1;
        }

        // Hand the loaded books over to the book list screen
        BookInfoLoader.BookInfoCallback callback = BookInfoLoader.callback;
        int maxBookId = owner.maxBookId;
        // The cast requires callback to be an ActivityCallback. Any other implementation throws
        // ClassCastException on this worker thread, and a null callback throws
        // NullPointerException.
        NovelBookActivity activity = ((ActivityCallback) callback).activity;
        ArrayList items = activity.items;
        Log.i("NovelBookActivity", "========Load_Novel_Book 回调结果：Return_Max_RowID = " + maxBookId + "  原列表中插入了数据：" + items.size() + " 本次返回记录数：" + count);
        Runnable runnable;
        // An empty array (count 0) and every error (count -1) both end in LoadCompleteRunnable.
        // pageIndex takes maxBookId as it was read after parseBookInfo ran.
        if (count > 0) {
            activity.pageIndex = maxBookId;
            // Rows come from owner.books, not from the JSON array directly, so they reflect
            // whatever parseBookInfo left in that list. Every row gets sequence 1002.
            for (int i = 0; i < owner.books.size(); i++) {
                SectionBase section = new BookItem(owner.books.get(i));
                section.sequence = 1002;
                activity.items.add(section);
            }
            // Without an adapter the rows stay in items but nothing is posted to the UI thread.
            if (activity.adapter == null) {
                return;
            }
            runnable = new UpdateListRunnable(activity);
        } else {
            runnable = new LoadCompleteRunnable(activity);
        }
        activity.runOnUiThread(runnable);
    }
}
