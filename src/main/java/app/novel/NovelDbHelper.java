/*
 * Keeps the novel reader's local SQLite database "NovelDB" at schema version 2, together with
 * static helpers around it and two parsers for server replies. Each static database helper opens
 * its own NovelDbHelper, runs one query or a short series of writes, and closes the database
 * before returning, so no connection is shared between calls. Chapter pages are cached in
 * Novel_Chapter, looked up by BookID, ChapterID and ChapterPage. Per-book progress lives in
 * Novel_Book and is read back newest first. saveReadRecord writes local progress and then reports
 * it to the server. Both saveReadRecord and parseLoginResponse copy balance and VIP fields from
 * the reply into static StoragePaths fields, and the login parser also copies location fields.
 */
package app.novel;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.wechat.ApiUrls;
import app.dbsync.DeviceDatabase;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.StoragePaths;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class NovelDbHelper extends SQLiteOpenHelper {
    public static final int ZERO;

    /** Login status; read by BuyReadCoinsDialog, nothing sets it. */
    public static int status;

    static {
        ZERO = 0;
    }

    public NovelDbHelper(Context context) {
        // Raising the version number here makes SQLiteOpenHelper call onUpgrade on databases that
        // already exist. onUpgrade only reruns createTables, so existing tables keep their old
        // columns.
        super(context, "NovelDB", null, 2);
    }

    /**
     * Every statement uses "if not exists", so the method can run again on an existing database
     * without error and leaves present tables untouched. A column added to one of these statements
     * therefore reaches only newly created tables. The three Video tables share one schema, with
     * Video_id unique in each.
     */
    public static void createTables(SQLiteDatabase db) {
        String ipAddress = StoragePaths.ipAddress;
        String record = "Create table if not exists Video_History(RowID integer PRIMARY KEY AUTOINCREMENT,Video_id varchar(200) NOT NULL UNIQUE,Video_desc varchar(200),Author_uid varchar(100),Mix_id varchar(100),Main_Dir varchar(200),CreateTime varchar(30))";
        Log.i("NovelDBHelper", "Create Table ------->" + record);
        db.execSQL(record);

        String thumbup = "Create table if not exists Video_ThumbUp(RowID integer PRIMARY KEY AUTOINCREMENT,Video_id varchar(200) NOT NULL UNIQUE,Video_desc varchar(200),Author_uid varchar(100),Mix_id varchar(100),Main_Dir varchar(200),CreateTime varchar(30))";
        Log.i("NovelDBHelper", "Create Table ------->" + thumbup);
        db.execSQL(thumbup);

        String collect = "Create table if not exists Video_Collect(RowID integer PRIMARY KEY AUTOINCREMENT,Video_id varchar(200) NOT NULL UNIQUE,Video_desc varchar(200),Author_uid varchar(100),Mix_id varchar(100),Main_Dir varchar(200),CreateTime varchar(30))";
        Log.i("NovelDBHelper", "Create Table ------->" + collect);
        db.execSQL(collect);

        // BookID is not declared unique here, so the lookup in saveReadRecord is what keeps a
        // single row per book. RealRead holds the last-read timestamp that loadReadRecords sorts
        // on, and LastReadChapters starts at 0.
        String bookHistory = "Create table if not exists Novel_Book(RowID integer PRIMARY KEY AUTOINCREMENT,BookID integer,BookName varchar(100),Author varchar(20),Splic_Key varchar(2),TotalWords integer,TotalChapters integer,LastReadChapters integer default 0,Sort varchar(20),SubSort varchar(20),BookCover varchar(200) ,isVIP integer,Recommend integer,CreateTime varchar(30),RealRead varchar(30) default NULL)";
        Log.i("NovelDBHelper", "Create Table ------->" + bookHistory);
        db.execSQL(bookHistory);

        // Chapter_Title and Chapter_Content are NOT NULL, so inserting a page with null text
        // fails. SQLiteDatabase.insert reports that by returning -1 rather than throwing.
        String chapterContent = "Create table if not exists Novel_Chapter(RowID integer PRIMARY KEY AUTOINCREMENT,ChapterID integer,BookID integer,BookName varchar(100),Chapter_Index integer,ChapterPage integer,Chapter_Title varchar(200) NOT NULL,Chapter_Content TEXT NOT NULL,CreateTime varchar(30),RealRead varchar(30) default NULL)";
        Log.i("NovelDBHelper", "Create Table ------->" + chapterContent);
        db.execSQL(chapterContent);
    }

    @SuppressLint("Range")
    public static String getChapterContent(Context context, String bookId, String chapterPage, String chapterIndex) {
        NovelDbHelper helper = new NovelDbHelper(context);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("Novel_Chapter", new String[]{"Chapter_Title,Chapter_Content,CreateTime"}, "BookID=? and ChapterID = ? and ChapterPage=?", new String[]{bookId, chapterIndex, chapterPage}, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
            return null;
        }
        cursor.moveToFirst();
        String content = cursor.getString(cursor.getColumnIndex("Chapter_Content"));
        cursor.close();
        database.close();
        return content;
    }

    @SuppressLint("Range")
    public static ArrayList loadReadRecords(Context context) {
        ArrayList<BookInfo> books = new ArrayList<>();
        Log.w("NovelDBHelper", "======== Load_Novel_Book_ReadRecord 从本地SQLite数据库中读出阅读记录：================");
        SQLiteDatabase database = new NovelDbHelper(context).getReadableDatabase();
        Cursor cursor = database.query("Novel_Book", new String[]{"BookID,BookName,Author,Splic_Key,TotalWords,Sort,SubSort,TotalChapters,BookCover,isVIP,TotalChapters,LastReadChapters,RealRead"}, null, null, null, null, "RealRead Desc");
        Log.i("NovelDBHelper", "查询阅读记录 Load_Novel_Book_History，记录数:" + cursor.getCount());
        if (cursor.getCount() == 0) {
            Log.i("NovelDBHelper", "没有阅读记录");
            cursor.close();
            database.close();
            return null;
        }
        while (cursor.moveToNext()) {
            int bookId = cursor.getInt(cursor.getColumnIndex("BookID"));
            String bookName = cursor.getString(cursor.getColumnIndex("BookName"));
            String author = cursor.getString(cursor.getColumnIndex("Author"));
            String splicKey = cursor.getString(cursor.getColumnIndex("Splic_Key"));
            String sort = cursor.getString(cursor.getColumnIndex("Sort"));
            String subSort = cursor.getString(cursor.getColumnIndex("SubSort"));
            String bookCover = cursor.getString(cursor.getColumnIndex("BookCover"));
            int totalWords = cursor.getInt(cursor.getColumnIndex("TotalWords"));
            int totalChapters = cursor.getInt(cursor.getColumnIndex("TotalChapters"));
            int lastReadChapter = cursor.getInt(cursor.getColumnIndex("LastReadChapters"));
            int isVip = cursor.getInt(cursor.getColumnIndex("isVIP"));
            String realRead = cursor.getString(cursor.getColumnIndex("RealRead"));
            int rowId = cursor.getInt(cursor.getColumnIndex("BookID"));

            StringBuilder sb = new StringBuilder();
            sb.append("阅读记录：BookID = ");
            sb.append(bookId);
            sb.append(" BookName = ");
            sb.append(bookName);
            sb.append(" Author = ");
            sb.append(author);
            sb.append(" Splic_Key = ");
            sb.append(splicKey);
            sb.append(" 封面BookCover = ");
            sb.append(bookCover);
            sb.append(" Sort = ");
            sb.append(sort);
            sb.append(" isVIP = ");
            sb.append(isVip);
            sb.append(" TotalChapters = ");
            sb.append(totalChapters);
            sb.append(" LastReadChapters = ");
            sb.append(lastReadChapter);
            sb.append(" RealRead = ");
            sb.append(realRead);
            Log.i("NovelDBHelper", sb.toString());

            books.add(new BookInfo(bookId, bookName, author, splicKey, totalWords, sort, subSort, totalChapters, lastReadChapter, bookCover, isVip, rowId));
        }
        cursor.close();
        database.close();
        return books;
    }

    /**
     * It returns coinBalance only for a code other than "-1" or "-2" whose fields all parse. Every
     * other case, including any exception, returns 0, so a real balance of 0 looks the same as a
     * failure. StoragePaths fields are written one by one, so a missing Location key after
     * UserInfo has parsed leaves the balance and VIP fields already updated while still returning
     * 0.
     */
    public static int parseLoginResponse(String response) {
        int result = 0;
        try {
            JSONObject json = new JSONObject(response);
            String code = json.getString("Code");
            String msg = json.getString("Msg");
            String extData = json.getString("ExtData");
            Log.i("NovelDBHelper", "Code = " + code + ",Msg = " + msg);
            if (code.equals("-1")) {
                Log.e("NovelDBHelper", "小说用户登录出错：访问出错");
                return result;
            } else if (code.equals("-2")) {
                Log.e("NovelDBHelper", "Code = " + code + ",Msg = " + msg + "，扩展数据：" + extData);
                // The result is discarded. Malformed ExtData only makes this line throw into the
                // catch, which also returns 0.
                new JSONObject(extData);
                return result;
            } else {
                // UserInfo and Location are read with getString and parsed again, so each works
                // whether it arrives as a nested object or as JSON text.
                JSONObject extJson = new JSONObject(extData);
                String userInfo = extJson.getString("UserInfo");
                String location = extJson.getString("Location");
                JSONObject userInfoJson = new JSONObject(userInfo);
                StoragePaths.coinBalance = userInfoJson.getInt("eMoney");
                StoragePaths.isVip = userInfoJson.getInt("isVip");
                StoragePaths.expDay = userInfoJson.getInt("Exp_Day");
                StoragePaths.vipExpDate = userInfoJson.getString("Vip_Exp_Date");
                String untilDate = userInfoJson.getString("Msg");
                Log.v("NovelDBHelper", "登录返回，剩余阅读币：" + StoragePaths.coinBalance + " isVip：" + StoragePaths.isVip + " 剩余天数 Exp_Day = " + StoragePaths.expDay + " 到期时间：" + StoragePaths.vipExpDate + " 提示信息：" + untilDate);
                JSONObject locationJson = new JSONObject(location);
                StoragePaths.ipAddress = locationJson.getString("IP_Address");
                StoragePaths.isp = locationJson.getString("Isp");
                StoragePaths.province = locationJson.getString("Province");
                StoragePaths.city = locationJson.getString("City");
                String district = locationJson.getString("District");
                Log.v("NovelDBHelper", "登录返回，IP归属地：" + StoragePaths.ipAddress + " Isp：" + StoragePaths.isp + " Province = " + StoragePaths.province + " City：" + StoragePaths.city + " District：" + district);
                return StoragePaths.coinBalance;
            }
        } catch (Exception e) {
            Log.e("NovelDBHelper", "异常：" + e.getMessage());
            return result;
        }
    }

    /**
     * A page is inserted only when no row has this bookId, chapterIndex as ChapterID, and
     * pageIndex. A cached page is never overwritten, so changed content for the same keys is
     * dropped. volumeIndex is stored in the Chapter_Index column.
     */
    public static void saveChapter(Context context, String bookId, String bookName, int chapterIndex, int volumeIndex, int pageIndex, String chapterTitle, String content) {
        NovelDbHelper helper = new NovelDbHelper(context);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("Novel_Chapter", new String[]{"BookID,ChapterID"}, "BookID=? and ChapterID = ? and ChapterPage=? ", new String[]{bookId, String.valueOf(chapterIndex), String.valueOf(pageIndex)}, null, null, null);
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("ChapterID", Integer.valueOf(chapterIndex));
            values.put("BookID", bookId);
            values.put("BookName", bookName);
            values.put("Chapter_Index", Integer.valueOf(volumeIndex));
            values.put("Chapter_Title", chapterTitle);
            values.put("Chapter_Content", content);
            values.put("ChapterPage", Integer.valueOf(pageIndex));
            values.put("CreateTime", AppUtils.formatDate("yyyy-MM-dd  HH:mm:ss"));
            database.insert("Novel_Chapter", null, values);
        }
        cursor.close();
        database.close();
    }

    @SuppressLint("Range")
    public static int saveReadRecord(final NovelChapterActivity activity, final String bookId, final String bookName, final String author, final String splicKey, final String sort, final String bookCover, final int isVip, final int recommend, final int totalChapters, final int chapterIndex, final int pageIndex) {
        NovelDbHelper helper = new NovelDbHelper(activity);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("Novel_Book", new String[]{"BookID,BookName"}, "BookID=? and BookName = ? ", new String[]{bookId, bookName}, null, null, null);
        StringBuilder sb = new StringBuilder();
        sb.append("SaveToReadRecord 查询是否有已读历史记录  BookID：");
        sb.append(bookId);
        sb.append(" BookName：");
        sb.append(bookName);
        sb.append(" BookCover：");
        sb.append(bookCover);
        sb.append(" isVIP：");
        sb.append(isVip);
        sb.append(" Sort：");
        sb.append(sort);
        sb.append(" 是否在Sqlite 本地数据库中，记录数:");
        sb.append(cursor.getCount());
        Log.i("NovelDBHelper", sb.toString());
        // When no row matches both bookId and bookName, a new row is inserted with
        // LastReadChapters set to chapterIndex and RealRead set to now. Otherwise RealRead and
        // LastReadChapters of the row with that BookID are refreshed.
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("BookID", bookId);
            values.put("BookName", bookName);
            values.put("Author", author);
            values.put("Splic_Key", splicKey);
            values.put("Sort", sort);
            values.put("BookCover", bookCover);
            values.put("isVIP", Integer.valueOf(isVip));
            values.put("TotalChapters", Integer.valueOf(totalChapters));
            values.put("LastReadChapters", Integer.valueOf(chapterIndex));
            values.put("RealRead", AppUtils.formatDate("yyyy-MM-dd  HH:mm:ss"));
            values.put("Recommend", Integer.valueOf(recommend));
            database.insert("Novel_Book", null, values);
        } else {
            String updateSql = "Update Novel_Book set RealRead = '" + AppUtils.formatDate("yyyy-MM-dd  HH:mm:ss") + "',LastReadChapters = '" + chapterIndex + "' where BookID = ?";
            Log.i("NovelDBHelper", "已有书本阅读历史记录，更新最新阅读时间,执行SQL语句：" + updateSql);
            database.execSQL(updateSql, new Object[]{bookId});
        }

        StringBuilder sb2 = new StringBuilder();
        sb2.append("设置真实阅读时间,BookID：");
        sb2.append(bookId);
        sb2.append(" 书名 = ");
        sb2.append(bookName);
        sb2.append(" Chapter_Index = ");
        sb2.append(chapterIndex);
        sb2.append(" currentPage = ");
        sb2.append(pageIndex);
        Log.i("NovelDBHelper", sb2.toString());
        // Chapter_Index has integer affinity, so the quoted value is compared as a number. For
        // example, with chapterIndex 5 the rows with Chapter_Index 6, 7 and higher lose their
        // RealRead mark, while rows up to 5 keep it.
        String clearSql = "Update Novel_Chapter set RealRead =  NULL Where  BookID = ? and Chapter_Index > '" + chapterIndex + "'";
        Log.i("NovelDBHelper", "清除更待索引号的已读标志,执行SQL语句：" + clearSql);
        database.execSQL(clearSql, new Object[]{bookId});

        // Only the Novel_Chapter row whose Chapter_Index (filled from saveChapter's volumeIndex)
        // equals chapterIndex and whose ChapterPage equals pageIndex gets the current time. If no
        // such row exists, nothing changes.
        StringBuilder sb3 = new StringBuilder();
        sb3.append("Update Novel_Chapter set RealRead =  '");
        sb3.append(AppUtils.formatDate("yyyy-MM-dd  HH:mm:ss"));
        sb3.append("',ChapterPage = ");
        sb3.append(pageIndex);
        sb3.append(" Where  BookID = ?");
        sb3.append(" and Chapter_Index = '");
        sb3.append(chapterIndex);
        sb3.append("' and ChapterPage = '");
        sb3.append(pageIndex);
        sb3.append("'");
        String updateSql2 = sb3.toString();
        Log.i("NovelDBHelper", "设置真实阅读时间,执行SQL语句：" + updateSql2);
        database.execSQL(updateSql2, new Object[]{bookId});
        // The cursor and database are closed here, so the database is not held open during the
        // network request below.
        cursor.close();
        database.close();

        try {
            String unionid = null;
            HashMap<String, Object> WxMap = DeviceDatabase.getWeiXinInfo(activity);
            String nickName = null;
            // Without stored WeChat login info, WeiXinID and NickName are sent as null values and
            // the report still goes out.
            if (WxMap == null) {
                Log.w("NovelDBHelper", "没有微信用户登录信息");
            } else {
                unionid = (String) WxMap.get("Unionid");
                nickName = (String) WxMap.get("Nickname");
            }
            String url = ApiUrls.readHistoryUrl;
            Log.i("NovelDBHelper", "Novel_Read_History:" + url);
            Log.i("NovelDBHelper", "Chapter_Index = " + String.valueOf(chapterIndex) + "，ChapterPage = " + String.valueOf(pageIndex));
            Log.i("NovelDBHelper", "HttpPost：线程ID = " + Thread.currentThread().getId());
            HashMap<String, Object> Params = new HashMap<>();
            Params.put("Option", "ReadComplete");
            Params.put("Option_Field", "ReadComplete");
            Params.put("Option_Value", "+1");
            Params.put("WeiXinID", unionid);
            Params.put("NickName", nickName);
            Params.put("BookID", bookId);
            Params.put("BookName", bookName);
            Params.put("Chapter_Index", String.valueOf(chapterIndex));
            Params.put("ChapterPage", String.valueOf(pageIndex));
            Params.put("DeviceID", AppUtils.getDeviceId(activity));
            Params.put("Manufacturer", Build.MANUFACTURER.toLowerCase());
            String rst = HttpUtils2.httpPost(activity, url, Params);
            Log.i("NovelDBHelper", "保存阅读记录 返回：" + rst);
            try {
                JSONObject json = new JSONObject(rst);
                String code = json.getString("Code");
                String msg = json.getString("Msg");
                String extData = json.getString("ExtData");
                Log.i("NovelDBHelper", "Code = " + code + ",Msg = " + msg);
                // Codes "-1" and "-2" fall through to return -1. Only "-1" shows a dialog.
                if (code.equals("-1")) {
                    Log.e("NovelDBHelper", "获取小说索引，访问出错");
                    AppUtils.showMessageDialog(activity, "获取小说索引，访问出错");
                } else if (code.equals("-2")) {
                    Log.e("NovelDBHelper", "Code = " + code + ",Msg = " + msg + "，扩展数据：" + extData);
                    new JSONObject(extData);
                } else {
                    // Here eMoney and the VIP fields sit directly in ExtData, unlike the login
                    // reply, which nests them under UserInfo.
                    JSONObject extJson = new JSONObject(extData);
                    StoragePaths.coinBalance = extJson.getInt("eMoney");
                    StoragePaths.isVip = extJson.getInt("isVip");
                    StoragePaths.expDay = extJson.getInt("Exp_Day");
                    StoragePaths.vipExpDate = extJson.getString("Vip_Exp_Date");
                    String untilDate = extJson.getString("Msg");
                    Log.v("NovelDBHelper", "保存阅读记录，剩余电子币：" + StoragePaths.coinBalance + " isVip：" + StoragePaths.isVip + " 剩余天数 Exp_Day = " + StoragePaths.expDay + " 到期时间：" + StoragePaths.vipExpDate + " 提示信息：" + untilDate);
                    return StoragePaths.coinBalance;
                }
            } catch (Exception e) {
                Log.e("NovelDBHelper", "异常：" + e.getMessage());
                Toast.makeText(activity, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return -1;
        } catch (Exception e2) {
            Log.i("NovelDBHelper", "保存阅读记录 出错：" + e2.getMessage());
            e2.printStackTrace();
            return -1;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.i("NovelDBHelper", "onCreate ------>");
        createTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("NovelDBHelper", "onUpgrade Database ------> 旧版号：" + oldVersion + " -----> 新版号：" + newVersion);
        createTables(db);
    }

    public interface Callback {
        void onResult(String result);
    }
}
