package app.novel;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.wechat.AppUtils;
import ul.JSONArray;
import ul.JSONException;

/**
 * Loads one page of books into the caller's list on a BookIndexLoader thread, which is started
 * from the constructor.
 */
public final class BookInfoLoader {
    public static BookInfoCallback callback;
    public final Context context;
    public final List<BookInfo> books;
    public int maxBookId = 0;


    public BookInfoLoader(
            Context context,
            int pageOffset,
            String sortName,
            ArrayList<BookInfo> bookList,
            BookLoadListener callback) {
        this.context = context;
        this.books = bookList;
        // The callback is static, so each new loader replaces the callback that any earlier, still
        // running loader will use.
        BookInfoLoader.callback = callback;
        BookIndexLoader bookthread =
                new BookIndexLoader(this, pageOffset, sortName);  // 启动加载小说信息
        bookthread.start();
    }

    /*
     * 循环拆分小说信息
     * */
    public void parseBookInfo(JSONArray jsonArray) {
        Log.i("LoadNovelBook", "GetBookInfo：" + jsonArray.f());
        BookInfo book;

        // Appends one BookInfo per array entry to the shared list. A JSONException stops the loop,
        // keeps the books already added, and shows a dialog.
        try {
            for (int index = 0; index < jsonArray.f(); index++) {
                ul.JSONObject jsonObject = jsonArray.d(index);
                int BookID = jsonObject.d("BookID");
                int TotalWords = jsonObject.d("TotalWords");
                int TotalChapters = jsonObject.d("TotalChapters");
                int isVIP = jsonObject.d("isVIP");
                int Recommend = jsonObject.d("Recommend");

                String BookName = jsonObject.h("BookName");
                String Author = jsonObject.h("Author");
                String Splic_Key = jsonObject.h("Splic_Key");
                String Sort = jsonObject.h("Sort");
                String SubSort = jsonObject.h("SubSort");
                String Tag = jsonObject.h("Tag");
                String BookCover = jsonObject.h("BookCover");
                String Introduce = jsonObject.h("Introduce");

                // Only non-recommended books can raise maxBookId, so recommended entries never
                // change it.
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
