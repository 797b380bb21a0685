/*
 * Background thread that downloads one chapter's text from the server and shows it in the row that
 * asked for it. It reads the stored WeChat identity, posts the chapter's identifiers to
 * ApiUrls.chapterUrl and parses the JSON reply. On success it caches the text on the ChapterInfo,
 * posts it to the holder's content view and saves the reply text to the local database. The
 * callback passed in must be a ChapterHolderCallback, because reply handling casts it back to
 * reach the view.
 */
package app.novel;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import app.wechat.ApiUrls;
import app.dbsync.DeviceDatabase;
import app.wechat.HttpUtils2;
import org.json.JSONObject;

public class ChapterFetchThread extends Thread
{
    public final ChapterInfo chapter;
    public final ChapterInfo.ChapterListener callback;
    public final Context context;


    public ChapterFetchThread(ChapterInfo chapter, Context context, ChapterHolderCallback callback)
    {
        this.chapter = chapter;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        Context m_context = context;

        String WeiXin_ID = null;
        String NickName  = null;
        // With no stored login the request still goes out, with null WeiXinID and NickName.
        HashMap<String, Object> WeiXinInfoMaps = DeviceDatabase.getWeiXinInfo(m_context);
        if(WeiXinInfoMaps == null)
        {
            Log.w("NovelChapterItem", "没有微信用户登录信息");
        }
        else
        {
            WeiXin_ID = (String) WeiXinInfoMaps.get("Unionid");
            NickName  = (String) WeiXinInfoMaps.get("Nickname");
        }

        // 1.拼接参数
        HashMap params = androidx.viewpager2.adapter.ParamsBuilder.mapOf("Option", "get_novel_book");
        params.put("BookID", chapter.bookId);
        params.put("Chapter_Index", chapter.chapterIndex);
        params.put("ChapterPage", chapter.chapterPage);
        params.put("Chapter_Title", chapter.title);
        params.put("WeiXinID", WeiXin_ID);
        params.put("NickName", NickName);

        // 2.服务器请求
        String url = ApiUrls.chapterUrl;
        String response = HttpUtils2.httpPost (m_context, url, params);
        // A network failure comes back as this sentinel string, not as an exception, and the row
        // then stays blank.
        if(response.equals("NetWork_Error"))
        {
            Log.e("NovelChapterItem", "获取小说章节内容:" + url + " 网络错误！");
        }
        else
        {
            try
            {
                JSONObject resultJson = new JSONObject(response);
                String Code = resultJson.getString("Code");
                String Msg = resultJson.getString("Msg");
                String content  = resultJson.getString("ExtData");
                // Code -1 is logged and dropped. Code -2 shows ExtData in the row without caching
                // or saving it. Any other code is treated as success.
                if (Code.equals("-1"))
                {
                    Log.e("NovelChapterItem","Code = " + Code + ",Msg = " + Msg + "，扩展数据："  + content);
                    return;
                }
                else if (Code.equals("-2"))
                {

                    Log.e("NovelChapterItem", "Code = " + Code + ",Msg = " + Msg + "，扩展数据：" + content);
                    ChapterHolderCallback holderCallback = (ChapterHolderCallback) this.callback;
                    holderCallback.chapterHolder.contentView.post(new SetTextTask(holderCallback, content));
                    return;
                }

                // The server sends line breaks as the literal two-character escapes backslash-r
                // backslash-n. They become real newlines for display, while the database keeps the
                // unconverted text.
                String chapterText = content.replace("\\r\\n", "\n");
                this.chapter.content = chapterText;
                ChapterHolderCallback holderCallback = (ChapterHolderCallback) this.callback;
                holderCallback.chapterHolder.contentView.post(new SetTextTask(holderCallback, chapterText));

                // 保存到本地数据库（保存服务器返回的原始内容）
                NovelDbHelper.saveChapter(m_context, chapter.bookId, chapter.author, Integer.parseInt(chapter.bookSortId), chapter.chapterIndex, chapter.chapterPage, chapter.title, content);
            }
            catch (org.json.JSONException e)
            {
                Log.e("NovelChapterItem", "拆分数据书本章节内容出错：" + e.getMessage() );
                e.printStackTrace();
            }
        }
    }
}
