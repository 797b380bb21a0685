/*
 * Loads the novel category list for NovelBookActivity. The constructor keeps the caller's list,
 * stores the callback in a static field shared by every instance, and starts SortLoaderThread
 * right away. parseSortList appends without clearing: first an aggregate "全部小说" entry, then one
 * BookSort for each JSON element, in array order.
 */
package app.novel;

import android.content.Context;
import android.util.Log;

import app.wechat.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小说分类加载器
 * 在后台线程加载小说分类列表并解析 JSON
 */
public final class NovelSortLoader {

    // 数据
    public static NovelSortLoader.SortData sortCallback; // 分类加载结果回调
    public final Context context;           // 上下文引用
    public final List<BookSort> sortItems;   // 分类条目列表（解析结果写入此列表）

    /**
     * 构造函数
     * @param context 上下文（Activity）
     * @param sortItems 结果存储列表，由调用者提前创建
     * @param callback 加载完成后的回调
     */
    public NovelSortLoader(NovelBookActivity context, ArrayList sortItems, SortData callback) {
        this.context = context;
        this.sortItems = sortItems;
        NovelSortLoader.sortCallback = callback;
        // The thread starts last, after both fields are assigned.
        new SortLoaderThread(this).start(); // 启动后台线程加载分类列表
    }

    /**
     * 解析 JSON 分类数据并填充分类列表
     * 首项为【全部】（聚合所有分类的计数），之后为各分类原始数据
     * @param result 后端返回的 JSON 数组，包含所有分类及计数
     */
    public final void parseSortList(JSONArray result) {
        List sortList = this.sortItems;
        Log.i("LoadNovelSort", "GetSortInfo：" + result.length()); // 输出日志

        try {
            // 首项聚合所有分类：遍历计算总计数
            int AllTotalBooks = 0;
            for (int i = 0; i < result.length(); i++) { // 列表长度循环
                JSONObject jsSortInfo = result.getJSONObject(i); // 获取分类
                AllTotalBooks = AllTotalBooks + jsSortInfo.getInt("TotalBooks"); // 获取 TotalBooks
            }
            // For [{Sort:A, TotalBooks:3}, {Sort:B, TotalBooks:5}] the list becomes (全部小说, 8), (A,
            // 3), (B, 5).
            sortList.add(new BookSort("全部小说", AllTotalBooks)); // 添加元素

            // 其他项为各分类原始数据，写入分类条目列表
            for (int i = 0; i < result.length(); i++) {
                JSONObject jsSortInfo = result.getJSONObject(i);
                int TotalBooks = jsSortInfo.getInt("TotalBooks");
                String SortName = jsSortInfo.getString("Sort");
                sortList.add(new BookSort(SortName, TotalBooks)); // 添加元素
            }
        } catch (JSONException e) {
            Log.e("LoadNovelSort", "GetSortInfo 拆分数据出错：" + e.getMessage().toString());
            String errMessage = "GetSortInfo 拆分数据出错：" + e.getMessage();

            AppUtils.showMessageDialog(context, errMessage);
            e.printStackTrace();
        }

    }

    /**
     * 分类加载结果回调接口
     */
    public interface SortData {
    }
}
