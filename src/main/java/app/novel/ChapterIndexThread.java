/*
 * Runs one chapter-list request off the main thread. It posts the page, start chapter index and
 * book ID, parses the reply, and hands the chapter array to the loader's parseChapterTitles. It
 * then reports through the static ChapterTitleLoader.callback. The reported count gives the
 * outcome: 0 after a network error, -1 after a server error code or a parse failure, and otherwise
 * the number of chapters in the reply. The maximum index is read from the loader after parsing, so
 * it includes the chapters just added.
 */
package app.novel;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChapterIndexThread extends Thread {
    public final ChapterTitleLoader loader;
    public final int page;
    public final int startIndex;
    public final String bookId;
    public final String requestOption;

    public ChapterIndexThread(
            ChapterTitleLoader loader,
            int page,
            int startIndex,
            String bookId,
            String requestOption) {
        this.loader = loader;
        this.page = page;
        this.startIndex = startIndex;
        this.bookId = bookId;
        this.requestOption = requestOption;
    }

    /*
     *  通过回调返回结果
     * */
    @Override
    public void run() {
        /* 获取加载器的Context */
        Context context = this.loader.context;
        // Stays 0 only on the network-error path; the callback that receives it runs on this
        // worker thread, so any UI work there must be posted to the main thread.
        int data_recood_count = 0;
        String chapterUrl = ApiUrls.chapterIndexUrl;
        // Only the option "CHAPTER_MENU", in any letter case, switches to the menu URL; any other
        // option uses the chapter index URL.
        if (this.requestOption.equalsIgnoreCase("CHAPTER_MENU")) {
            chapterUrl = ApiUrls.chapterMenuUrl;
        }
        Log.i(
                "LoadNovelChapter",
                "获取小说回目列表:" + chapterUrl + " Start_Chapter_Index = " + this.startIndex);

        HashMap<String, Object> params = new HashMap<>();
        params.put("Option", "get_novel_book");
        params.put("Page", this.page);
        params.put("Start_Chapter_Index", this.startIndex);
        params.put("BookID", this.bookId);
        String httpResult = HttpUtils2.httpPost(context, chapterUrl, params);

        /*  判断是否网络错误 */
        if (httpResult.equals("NetWork_Error")) {
            // The count stays 0 here, so a callback that acts only on positive counts, such as
            // ChapterLoadListener, changes nothing.
            Log.e(
                    "LoadNovelChapter",
                    "获取小说回目列表:" + chapterUrl + " Start_Chapter_Index = " + this.startIndex + " 网络错误！");
        } else {
            try {
                JSONObject jsonObjectBody = new JSONObject(httpResult);
                String Code = jsonObjectBody.getString("Code");
                String Msg = jsonObjectBody.getString("Msg");
                String ExtData = jsonObjectBody.getString("ExtData");
                Log.i("LoadNovelChapter", "Code = " + Code + ",Msg = " + Msg);
                // Codes "-1" and "-2" both report -1; any other code is treated as success and
                // must carry ExtData with a ChapterTitleArray, or the JSONException path reports
                // -1.
                if (Code.equals("-1")) {
                    Log.e("LoadNovelChapter", "获取小说索引，访问出错");
                    AppUtils.showMessageDialog(context, "获取小说索引，访问出错");
                    data_recood_count = -1;
                } else if (!Code.equals("-2")) {
                    JSONObject jsonObjectExtData = new JSONObject(ExtData);
                    //从返回字符串中剥离出JSON数据数组
                    String titles = jsonObjectExtData.getString("ChapterTitleArray");
                    JSONArray jsonArray = new JSONArray(titles);
                    Log.i("LoadNovelChapter", "返回书本章节数量：" + jsonArray.length());
                    this.loader.parseChapterTitles(jsonArray);  // 拆分章节数组
                    data_recood_count = jsonArray.length();
                } else {
                    Log.e("LoadNovelChapter", "Code = " + Code + ",Msg = " + Msg + "，扩展数据：" + ExtData);
                    // This throws when ExtData is not a JSON object, which sends this branch
                    // through the catch and its message dialog as well.
                    new JSONObject(ExtData);
                    data_recood_count = -1;
                }
            } catch (JSONException jsonException) {
                Log.e("LoadNovelChapter", "拆分数据书本章节数出错：" + jsonException.getMessage());
                AppUtils.showMessageDialog(context, "拆分数据书本章节数出错：" + jsonException.getMessage());
                jsonException.printStackTrace();
                data_recood_count = -1;
            }
        }
        /* 通过回调通知加载结果 */
        ChapterTitleLoader.callback.onChaptersLoaded(this.loader.maxChapterIndex, data_recood_count);
    }
}
