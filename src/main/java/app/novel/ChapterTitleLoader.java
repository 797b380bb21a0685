/*
 * Starts a ChapterIndexThread for one page of a book's chapter list, then parses the returned
 * array into ChapterInfo objects and appends them to the caller's list. The constructor stores the
 * context, list and callback before starting the thread. parseChapterTitles runs on that thread
 * and updates maxChapterIndex, which the thread then passes to the callback.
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

/*
 *  加载小说的回目
 *  将HTTP发包和拆包的操作放到子线程里运行
 * */
public final class ChapterTitleLoader {
    /*
     * 加载结果回调，保存为静态成员变量
     * */
    public static ChapterTitleLoader.ChapterLoadCallback callback;
    public final Context context;
    public final List<ChapterInfo> chapters;
    /**
     * Highest Chapter_Index this loader has parsed; it starts at 0 and only grows.
     */
    public int maxChapterIndex = 0;

    /* 构造*/
    public ChapterTitleLoader(
            Context context,
            int isVip,
            int pageOffset,
            int startChapterIndex,
            String bookId,
            String requestOption,
            ArrayList<ChapterInfo> catalog,
            ChapterTitleLoader.ChapterLoadCallback callback) {
        this.context = context;
        this.chapters = catalog;
        // The thread reads this static field only when it finishes, so if a newer loader is built
        // before an earlier thread ends, that earlier thread reports to the newer callback.
        ChapterTitleLoader.callback = callback;
        /* 创建一个新的线程*/
        ChapterIndexThread thread =
                new ChapterIndexThread(this, pageOffset, startChapterIndex, bookId, requestOption); // 启动加载小说章节目录
        thread.start();
    }

    /*
     * 循环拆分小说章节信息
     * */
    public void parseChapterTitles(JSONArray jsonArray) {
        Log.i("LoadNovelChapter", "GetChapterTitleInfo：" + jsonArray.length());
        String chapterId;
        String bookId;
        String bookName;
        String chapterTitle;
        int chapterIndex;
        int chapterPage;
        try {
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                chapterId = jsonObject.getString("ChapterID");
                chapterIndex = jsonObject.getInt("Chapter_Index");
                bookId = jsonObject.getString("BookID");
                bookName = jsonObject.getString("BookName");
                chapterTitle = jsonObject.getString("Chapter_Title");
                // ChapterWords is not kept, but a missing or non-integer value still throws and
                // ends the loop; chapters added before the bad record remain in the list.
                jsonObject.getInt("ChapterWords");
                chapterPage = jsonObject.getInt("ChapterPage");

                // Example: a page with indexes 23, 21 and 22 leaves maxChapterIndex at 23,
                // whatever order the records come in.
                if(chapterIndex > maxChapterIndex){
                    maxChapterIndex =  chapterIndex;  //把最大的chapterIndex记下来
                }
                ChapterInfo chapter =
                        new ChapterInfo(chapterIndex, chapterPage, chapterId, bookId, bookName, chapterTitle);
                this.chapters.add(chapter);
            }

        } catch (JSONException jsonException) {
            Log.e("LoadNovelChapter", "GetChapterTitleInfo 拆分数据出错：" + jsonException.getMessage().toString());
            String msg = "GetChapterTitleInfo 拆分数据出错：" + jsonException.getMessage();
            AppUtils.showMessageDialog(context, msg);
            jsonException.printStackTrace();
        }
    }

    public interface ChapterLoadCallback {

        /*  异步线程加载完章节后回调 newChapterIndex = maxChapterIndex*/
        void onChaptersLoaded(int newChapterIndex, int dataRecordCount);
    }
}
