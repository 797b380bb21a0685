/*
 * Parses a JSON array of book records into BookInfo objects and appends them to the list the
 * caller passed in, so the caller sees new books in its own list without a copy. The constructor
 * stores the context and list, replaces the static callback, and calls start() on a
 * BookIndexLoader built with this loader, the page offset and the sort name. While parsing, it
 * also tracks the highest BookID among books that are not recommended.
 */
package app.novel;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.wechat.AppUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookInfoLoader {
    /**
     * Static, so building a new loader replaces the callback for every earlier loader as well.
     */
    public static BookInfoCallback callback;
    public final Context context;
    public final List<BookInfo> books;
    /**
     * Starts at 0 and is never reset here, so it grows across calls; only rows with Recommend
     * equal to 0 can raise it.
     */
    public int maxBookId = 0;


    public BookInfoLoader(
            Context context,
            int pageOffset,
            String sortName,
            ArrayList<BookInfo> bookList,
            BookInfoCallback callback) {
        this.context = context;
        this.books = bookList;
        BookInfoLoader.callback = callback;
        BookIndexLoader bookthread =
                new BookIndexLoader(this, pageOffset, sortName);  // 启动加载小说信息
        // All fields are assigned before start(), so the started object already sees the context,
        // list and callback.
        bookthread.start();
    }

    /*
     * 循环拆分小说信息
     * */
    public void parseBookInfo(JSONArray jsonArray) {
        Log.i("LoadNovelBook", "GetBookInfo：" + jsonArray.length());
        BookInfo book;

        try {
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                // Every field, including Tag and Introduce which are not kept, is read with a
                // throwing getter, so a missing or mistyped field in any record ends the loop
                // through the catch; books added before that record stay in the list.
                int BookID = jsonObject.getInt("BookID");
                int TotalWords = jsonObject.getInt("TotalWords");
                int TotalChapters = jsonObject.getInt("TotalChapters");
                int isVIP = jsonObject.getInt("isVIP");
                int Recommend = jsonObject.getInt("Recommend");

                String BookName = jsonObject.getString("BookName");
                String Author = jsonObject.getString("Author");
                String Splic_Key = jsonObject.getString("Splic_Key");
                String Sort = jsonObject.getString("Sort");
                String SubSort = jsonObject.getString("SubSort");
                String Tag = jsonObject.getString("Tag");
                String BookCover = jsonObject.getString("BookCover");
                String Introduce = jsonObject.getString("Introduce");

                // Example: rows (BookID 9, Recommend 1) then (BookID 4, Recommend 0) leave
                // maxBookId at 4, because recommended rows are skipped.
                if(Recommend==0 && BookID > maxBookId){
                    maxBookId =  BookID;  //把最大的书ID记下来
                }
                book = new BookInfo(
                        BookID,
                        BookName,
                        Author,
                        Splic_Key,
                        TotalWords,
                        Sort,
                        SubSort,
                        TotalChapters,
                        0,
                        BookCover,
                        isVIP,
                        Recommend);
                books.add(book);


            }
        } catch (JSONException jsonException) {
            Log.e("LoadNovelBook", "GetBookInfo 拆分数据出错：" + jsonException.getMessage().toString());
            String msg = "GetBookInfo 拆分数据出错：" + jsonException.getMessage();
            AppUtils.showMessageDialog(context, msg);
            jsonException.printStackTrace();
        }

    }

    public interface BookInfoCallback {
    }
}
