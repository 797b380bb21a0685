/*
 * Fetches the book categories on a worker thread and passes the returned SortArray to
 * NovelSortLoader.parseSortList. When at least one category arrived, it posts RefreshRunnable to
 * the NovelBookActivity held by the static sort callback. Server code -1 and JSON failures show a
 * message dialog, and any failure leaves the count at -1.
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

/*
 * 加载小说分类
 * */
public final class SortLoaderThread extends Thread {

    public final NovelSortLoader loader;

    public SortLoaderThread(NovelSortLoader loader) {
        this.loader = loader;
    }

    /*
     *  通过回调返回结果
     * */
    @Override
    public void run() {
        /* 获取加载器的Context */
        Context context = this.loader.context;
        // Starts at -1 and changes only when a category array is parsed, so every error path skips
        // the refresh.
        int data_recood_count = -1;
        String requestUrl = ApiUrls.sortUrl;
        Log.i("LoadNovelSort", "Get_Novel_Book_Sort:" + requestUrl);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Option", "get_novel_book");
        // No network-error marker is checked; a reply that is not a JSON object throws and is
        // handled by the catch below.
        String httpResult = HttpUtils2.httpPost(context, requestUrl, params);

        try {
            JSONObject jsonObjectBody = new JSONObject(httpResult);
            String Code = jsonObjectBody.getString("Code");
            String Msg = jsonObjectBody.getString("Msg");
            String ExtData = jsonObjectBody.getString("ExtData");
            Log.i("LoadNovelSort", "Code = " + Code + ",Msg = " + Msg);
            // Codes "-1" and "-2" are failures; any other code must carry ExtData with a
            // SortArray.
            if (Code.equals("-1")) {
                Log.e("LoadNovelSort", "获取小说索引，访问出错");
                AppUtils.showMessageDialog(context, "获取小说索引，访问出错");
            } else if (!Code.equals("-2")) {
                JSONObject jsonObjectExtData = new JSONObject(ExtData);
                //从返回字符串中剥离出JSON数据数组
                String novelBookIindex = jsonObjectExtData.getString("SortArray");
                JSONArray jsonArray = new JSONArray(novelBookIindex);
                Log.i("LoadNovelSort", "返回分类数量：" + jsonArray.length());

                this.loader.parseSortList(jsonArray);   ///解析返回JOSN列表
                // An empty SortArray sets the count to 0, which also skips the refresh.
                data_recood_count = jsonArray.length();
            } else {
                Log.e("LoadNovelSort", "Code = " + Code + ",Msg = " + Msg + "，扩展数据：" + ExtData);
                // This throws when ExtData is not a JSON object, moving the failure into the catch
                // and its dialog.
                new JSONObject(ExtData);
            }
        } catch (JSONException jsonException) {
            Log.i("LoadNovelSort", "拆分数据出错：" + jsonException.getMessage());
            AppUtils.showMessageDialog(context, "拆分数据出错：" + jsonException.getMessage());
            jsonException.printStackTrace();
        }
        // 通知小说页面刷新分类数据
        NovelBookActivity activity =
                (NovelBookActivity) ((SortDataCallback) NovelSortLoader.sortCallback).value;
        // The activity is taken from the static sortCallback, which must be a SortDataCallback.
        // The menu refresh runs on the UI thread and only when at least one category arrived.
        Log.i(
                "NovelBookActivity",
                "========Load_Novel_Sort 回调结果：Return_Max_Index = 0  原列表中插入了数据："
                        + activity.categories.size()
                        + " 本次返回记录数："
                        + data_recood_count);
        if (data_recood_count > 0) {
            activity.runOnUiThread(new RefreshRunnable(activity));
        }

    }
}
