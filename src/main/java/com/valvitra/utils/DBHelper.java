/*
 * Keeps the app's local SQLite store for cameras, the signed-in user and a per-device validity
 * record, and runs a few syncs with a server. Apart from the open-helper callbacks and
 * CreateTable, each method that reads or writes builds a fresh DBHelper, opens the database, does
 * its query or statement and then closes it. Device rows in MM_Device are addressed by the pair
 * (devId, devBrand), and snapshots are stored in that row as PNG bytes. A snapshot update runs in
 * this order: Update_Snapshot_File decodes a file, Update_Snapshot_BLOB writes it, then
 * Update_Camera_Devive_Info_To_Server rereads the row and posts it. Server calls go through
 * MM_Utils on new threads, and their results are only logged.
 */
package com.valvitra.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the SQLiteOpenHelper for the database and also holds the static helpers that use it;
 * callers never keep an instance, they call the static methods with a Context.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Passed to every constructor call below; raising it makes SQLiteOpenHelper call onUpgrade,
     * which only reruns CreateTable, so a changed CREATE statement never adds columns to a table
     * that already exists.
     */
    private static  int DBVersion = 2 ;  //数据库版本号
    private static final String TAG = "DBHelper";
    /**
     * File name of the database that every helper opens; all four tables live in this one file.
     */
    private static String DB_DatabaseName = "MM_DB";
    /**
     * Name of the camera table, used both in its CREATE statement and in every device query,
     * update and delete below.
     */
    private static String DB_TableName = "MM_Device";

    /*
     * 该函数是在第一次创建的时候执行，
     * 在第一次打开的时候才会走这里:创建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, on the
        // first getReadableDatabase or getWritableDatabase.
        Log.i(TAG,"onCreate ------>");
        // Creates the same tables as onUpgrade, so a fresh install and an upgraded one end up with
        // the same set of tables.
        CreateTable(db);
    }

    /*
     * 该函数是在数据库版本变化的时候执行，
     * 版本变化在DatabaseHelper构造方法中的传入参数。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reached when the stored version is lower than DBVersion; there is no ALTER or data
        // migration, so existing rows and columns stay as they were.
        Log.i(TAG,"onUpgrade Database ------> 旧版号："+oldVersion+" -----> 新版号："+newVersion);
        // Every CREATE uses "if not exists", so this only adds tables that are missing and leaves
        // the existing ones untouched.
        CreateTable(db);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param name
     * @param factory
     * @param version
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        //必须通过super调用父类的构造函数
        super(context, name, factory, version);
        // Building the helper does not open the file; the file is opened, and onCreate or
        // onUpgrade runs, only on the first call to get a database.
        Log.i(TAG,"DBHelper构造函数，SQLiteDatabase 版本号："+version);
    }
    /**
     * Runs the four CREATE statements one after another on the database it is given; "if not
     * exists" lets it run again on every upgrade without error.
     */
    public static  void CreateTable(SQLiteDatabase db) {
        // Onvif_Device makes ipAddress NOT NULL and UNIQUE, so a second row with the same address
        // is refused by SQLite; no other method in this class reads or writes this table.
        String SQL_CreatOnvifDeviceTable= "Create table if not exists Onvif_Device(id integer PRIMARY KEY AUTOINCREMENT ,"
                + "ipAddress varchar(30) NOT NULL UNIQUE,"
                + "loginAccount varchar(30),"
                + "loginPwd varchar(30),"
                + "serviceUrl  varchar(200),"
                + "uuid varchar(100),"
                + "firmwareVersion varchar(30),"
                + "manufacturer varchar(30),"
                + "serialNumber varchar(30),"
                + "modle varchar(30),"
                + "mediaUrl varchar(200),"
                + "ptzUrl varchar(200),"
                + "imageUrl varchar(200),"
                + "eventUrl varchar(200),"
                + "analyticsUrl varchar(200),"
                + "profiles varchar(200),"
                + "rtspUrl varchar(200),"
                + "mainStreamUri varchar(200),"
                + "mainStreamWidth int,"
                + "mainStreamHeight int,"
                + "isOnLine int"
                + ")";
        Log.w(TAG,"Create Table ----->"+SQL_CreatOnvifDeviceTable);
        // execSQL throws SQLException if the statement fails, which would stop the tables after
        // this one from being created.
        db.execSQL(SQL_CreatOnvifDeviceTable);

        // Device table: the UNIQUE(devId, devBrand) pair lets the same devId appear under two
        // brands, and every lookup below filters on both columns for that reason.
        String SQL_CreatDeviceTable = "Create table if not exists "
                + DB_TableName
                + "(id integer PRIMARY KEY AUTOINCREMENT ,"
                + "devId varchar(30) NOT NULL ,"
                + "devIp varchar(30),"
                + "devState integer,"
                + "devName varchar(30),"
                + "devUserName varchar(30),"
                + "devPassword varchar(30),"
                + "Manufacturer varchar(30),"
                + "devBrand varchar(30),"
                + "ServiceUrl varchar(300)"
                + ", devExtInfor varchar(2048)"
                + ",Snapshot BLOB"
                + ",UNIQUE(devId,devBrand)"
                + ")";
        Log.w(TAG,"Create Table ----->"+SQL_CreatDeviceTable);
        db.execSQL(SQL_CreatDeviceTable);

        // User table: SaveWeiXinInfoToDB clears it before each insert, so through that path it
        // holds at most one row; Unionid is also UNIQUE.
        String SQL_CreatWeiXinInfoTable = "Create table if not exists MM_WeiXin_Info"
                +"(id integer PRIMARY KEY AUTOINCREMENT ,"
                +"Openid varchar(50) NOT NULL,"
                +"Unionid varchar(30) UNIQUE,"
                +"Nickname varchar(50),"
                +"Sex varchar(5),"
                +"Province varchar(30),"
                +"City varchar(30),"
                +"Country varchar(30),"
                +"Headimgurl varchar(300),"
                +"Headimg BLOB,"
                +"LoginTime varchar(30)"
                +")";
        Log.w(TAG,"Create Table ----->"+SQL_CreatWeiXinInfoTable);
        db.execSQL(SQL_CreatWeiXinInfoTable);
        // Validity table has no key or unique constraint; rows are tied to the phone by DeviceID,
        // the value DeviceUtils.GetDeviceID returns.
        String SQL_CreatExpDateInfoTable = "Create table if not exists Exp_Date_Info"
                +"(DeviceID varchar(50) NOT NULL,"
                +"Exp_Date varchar(30), "
                +"Exp_Day integer, "
                +"Video_Times integer"
                +")";
        Log.w(TAG,"Create Table ----->"+SQL_CreatExpDateInfoTable);
        db.execSQL(SQL_CreatExpDateInfoTable);

    }
    /**
     * 存储设备信息
     */
    public static void SaveDeviveToDB(final Context myContext,
                                      final String devId,
                                      final String devIp,
                                      final int devState,
                                      final String devName,
                                      final String devUserName,
                                      final String devPassword,
                                      final String Manufacturer,
                                      final String devBrand,
                                      final String ServiceUrl,
                                      final String devExtInfor) {
        // Adds a device only if no row with this (devId, devBrand) exists; an existing row is not
        // updated, so saving a known camera again with a new password keeps the old one, and
        // Update_Passwd must be used instead.
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        // getReadableDatabase normally returns the same writable database as getWritableDatabase,
        // which is why the insert below goes through it.
        SQLiteDatabase db = helper.getReadableDatabase();
        // 判断是否已经存在设备信息
        Cursor cursor = db.query(DB_TableName, new String[]{"devId", "devBrand"},
                "devId=? and devBrand=? ",
                new String[]{devId, devBrand},
                null,
                null,
                null);
        Log.i(TAG,"查询devId："+devId+"，devBrand："+devBrand+" 是否在数据库中，记录数:"+cursor.getCount());
        //查询列表devId不包含设备信息
        if (cursor.getCount() == 0) {
            // Snapshot is not set here, so a new row starts with a NULL snapshot until
            // Update_Snapshot_BLOB runs.
            ContentValues values = new ContentValues();
            values.put("devId", devId);
            values.put("devIp", devIp);
            values.put("devState", devState);
            values.put("devName", devName);
            values.put("devUserName", devUserName);
            values.put("devPassword", devPassword);
            values.put("Manufacturer", Manufacturer);
            values.put("devBrand", devBrand);
            values.put("ServiceUrl", ServiceUrl);
            values.put("devExtInfor", devExtInfor);
            // The server post below starts whatever insert returned, and no local row is removed
            // if the post later fails.
            db.insert(DB_TableName, null, values);
            //同时保存到服务器数据库
            new Thread() { //子线程
                @Override
                public void run() {
                    // Runs off the calling thread; the request carries the current Unionid, or
                    // "wx_no_login" when no user row exists, while devIp, devState and devExtInfor
                    // stay local.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Option", "SaveDevive");
                    params.put("Unionid", GetWeiXinUnionid(myContext));
                    params.put("devId", devId);
                    params.put("devName", devName);
                    params.put("devUserName", devUserName);
                    params.put("devPassword", devPassword);
                    params.put("devManufacturer", Manufacturer);
                    params.put("devBrand", devBrand);
                    params.put("ServiceUrl", ServiceUrl);
                    // The post's reply is only logged; nothing in the local database depends on
                    // it.
                    String OkHttpPost_Rst = MM_Utils.OkHttpPost(myContext,URLs.Save_Camera_Devive_Info_Url, params);
                    Log.i(TAG,"同步保存到服务器，返回："+OkHttpPost_Rst);
                }
            }.start();
        }
        // The thread uses only the final parameters, so closing the cursor and database here does
        // not affect it.
        cursor.close();
        db.close();
    }
    /**
     * 读取设备信息
     *
     * @return
     */
    public static List<HashMap<String, Object>> LoadDeviceFromDB(Context myContext) {
        // Returns an empty list, never null, when the table is empty; rows come newest first
        // because of "id desc".
        List<HashMap<String, Object>> userlist = new ArrayList();
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(DB_TableName,
                new String[]{"devId","devIp","devState","devName","devUserName","devPassword","Manufacturer","devBrand","ServiceUrl","devExtInfor"},
                null,
                null,
                null,
                null,
                "id desc");
        Log.i(TAG,"查询得到设备数："+cursor.getCount());
        // Builds one map per row with the same ten keys, in cursor order.
        while (cursor.moveToNext()) {
            String cursor_devId = cursor.getString(cursor.getColumnIndex("devId"));
            String cursor_devIp = cursor.getString(cursor.getColumnIndex("devIp"));
            // The stored devState is read here only for the log line below.
            int cursor_devState = cursor.getInt(cursor.getColumnIndex("devState"));
            String cursor_devName = cursor.getString(cursor.getColumnIndex("devName"));
            String cursor_devUserName = cursor.getString(cursor.getColumnIndex("devUserName"));
            String cursor_devPassword = cursor.getString(cursor.getColumnIndex("devPassword"));
            String cursor_Manufacturer = cursor.getString(cursor.getColumnIndex("Manufacturer"));
            String cursor_devBrand = cursor.getString(cursor.getColumnIndex("devBrand"));
            String cursor_ServiceUrl = cursor.getString(cursor.getColumnIndex("ServiceUrl"));
            String cursor_devExtInfor = cursor.getString(cursor.getColumnIndex("devExtInfor"));
            Log.d(TAG,"查询数据库---->" + cursor_devBrand +
                    "："+
                    "devId：" + cursor_devId +
                    ",devIp：" + cursor_devIp +
                    ",devState：" + cursor_devState +
                    ",devName：" + cursor_devName +
                    ",Manufacturer：" + cursor_Manufacturer +
                    "，devUserName = " + cursor_devUserName);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("devId",cursor_devId);
            map.put("devIp",cursor_devIp);
            // Every returned map has devState 0, whatever the column holds; LoadFromDeviceDB is
            // the method that returns the stored value.
            map.put("devState",0);
            map.put("devName",cursor_devName);
            map.put("devUserName",cursor_devUserName);
            map.put("devPassword",cursor_devPassword);
            map.put("Manufacturer",cursor_Manufacturer);
            map.put("devBrand",cursor_devBrand);
            map.put("ServiceUrl",cursor_ServiceUrl);
            map.put("devExtInfor",cursor_devExtInfor);
            userlist.add(map);
        }
        cursor.close();
        db.close();
        return userlist;
    }

    /**
     * Returns only devId, devBrand, devUserName and devPassword; when nothing matches the map is
     * empty rather than null, which is what Update_Camera_Devive_Info_To_Server checks for.
     */
    public static HashMap<String, Object> LoadOneDeviceInfo(Context myContext, String DevId,String DevBrand) {
        HashMap<String, Object> userlist = new HashMap<String, Object>();
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(DB_TableName,
                new String[]{"devId","devIp","devState","devName","devUserName","devPassword","Manufacturer","devBrand","ServiceUrl","devExtInfor"},
                "devId=? and devBrand = ?",
                new String[]{DevId,DevBrand},
                null,
                null,
                "id desc");
        Log.i(TAG,"查询单个摄像头登录信息，得到设备数："+cursor.getCount());
        // The unique pair allows at most one match, so the loop runs once or not at all; with
        // several rows the last one would overwrite the keys.
        while (cursor.moveToNext()) {
            String cursor_devId = cursor.getString(cursor.getColumnIndex("devId"));
            String cursor_devBrand = cursor.getString(cursor.getColumnIndex("devBrand"));
            String cursor_devUserName = cursor.getString(cursor.getColumnIndex("devUserName"));
            String cursor_devPassword = cursor.getString(cursor.getColumnIndex("devPassword"));
            userlist.put("devId",cursor_devId);
            userlist.put("devBrand",cursor_devBrand);
            userlist.put("devUserName",cursor_devUserName);
            userlist.put("devPassword",cursor_devPassword);
        }
        // The map is filled before the close, so the caller gets plain values that do not depend
        // on the open database.
        db.close();
        return userlist;
    }
    /**
     * 删除设备信息
     */
    public static void DeleteDeviceFromDB(Context myContext,String devId, String devBrand) {
        // Deletes the row for the pair, snapshot included; when no row matches, the statement
        // changes nothing and raises no error.
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getWritableDatabase();
        String DeleteSQL = "delete from " + DB_TableName +
                " where devId = ? and devBrand = ?";
        Log.i(TAG,"删除SQL语句："+DeleteSQL);
        // Values are bound as arguments rather than concatenated, so a devId containing quotes is
        // matched literally.
        db.execSQL(DeleteSQL, new Object[]{devId, devBrand});
        db.close();
    }

    /**更新快照
     *
     */
    public static void Update_Snapshot_File(final Context myContext,final String devId, final String devBrand, final String bitmap_file){
        // Returns at once; a null path does nothing, and every other path is handled on a new
        // thread.
        Log.i(TAG,"Update_Snapshot_File："+"devId = "+devId+" devBrand = "+devBrand+ "\nbitmap_file = " + bitmap_file);
        if (bitmap_file == null){
            return;
        }
        new Thread() { //子线程
            @Override
            public void run(){
                try {
                    // Waits 500 ms before looking for the file, so a file that appears within that
                    // time is still picked up.
                    sleep(500); //等待0.5秒
                    File file = new File(bitmap_file);
                    // A missing file is only logged; the row keeps its previous snapshot and the
                    // server is not contacted.
                    if (!file.exists()) {
                        Log.e(TAG,"文件不存在！！！ 抓图保存到："+bitmap_file);
                    }
                    else {
                        try {
                            FileInputStream snapshotInputStream  = new FileInputStream(file);
                            // decodeStream returns null for data it cannot decode; the early
                            // return then leaves the file on disk and the row unchanged.
                            Bitmap capture_bitmap = BitmapFactory.decodeStream(snapshotInputStream );
                            snapshotInputStream.close();
                            if (capture_bitmap == null) {
                                Log.e(TAG,"快照解码失败："+bitmap_file);
                                return;
                            }
                            Log.i(TAG,"延时0.5秒后，更新快照到数据库，用BLOB类型保存。，DeviceID = "+devId
                                    +" 快照大小： "+capture_bitmap.getWidth()+" x "+capture_bitmap.getHeight());
                            // Order matters: the BLOB is written first, then the file is deleted,
                            // then the list is refreshed, so the refresh reads the new snapshot;
                            // bitmabToBytes recycles capture_bitmap during this call.
                            Update_Snapshot_BLOB(myContext,devId,devBrand,capture_bitmap);
                            //删除文件
                            file.delete();
                            //刷新列表
                            MM_Utils.RefreshDeviceList(myContext);
                        } catch (IOException e) {
                            // An IOException from opening or closing the stream lands here and
                            // skips the update, the delete and the refresh.
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**更新快照
     *
     */
    public static void Update_Snapshot_BLOB(Context myContext,String devId,String devBrand,Bitmap NewBitmap3) {
        // Stores the bitmap as PNG bytes in the row for the pair, then starts the server sync for
        // that device.
        Log.i(TAG,"更新快照到数据库，用BLOB类型保存。Update_Snapshot_BLOB："+"devId = "+devId+" devBrand = "+devBrand);
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        // bitmabToBytes recycles NewBitmap3, so the caller must not draw or reuse that bitmap
        // after this call.
        cv.put("Snapshot", bitmabToBytes(NewBitmap3));
        // If no row matches, zero rows change, and the sync below then finds no device and returns
        // without posting.
        db.update(DB_TableName, cv, "devId=? and devBrand=? ",
                new String[]{devId,devBrand});
        db.close();
        //更新摄像头到服务器
        Update_Camera_Devive_Info_To_Server(myContext,devId,devBrand);
    }

    /*
     ***从数据库读取
     */
    public static Bitmap LoadSnapshotFromDB_BLOB(Context myContext,String devid, String devBrand) {
        // Returns the stored snapshot decoded as a Bitmap, or null when there is no matching row,
        // the column is NULL or the query throws.
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getWritableDatabase();
        byte[] in = null;
        Cursor mCursor = null;
        try {
            mCursor = db.query(DB_TableName, new String[]{"Snapshot"},
                    "devId = ? and devBrand = ?",
                    new String[]{devid,devBrand}, null,
                    null, null);
            CursorWindow window = null;
            // The CursorWindow constructor that takes a size exists only from API 28; the
            // 10,000,000-byte window lets a large PNG fit in one window.
            if (Build.VERSION.SDK_INT >= 28) {
                window = new CursorWindow("Snapshot", 10000000);
            }
            ((AbstractWindowedCursor)mCursor).setWindow(window);
            // Only the first matching row is read; the unique (devId, devBrand) pair means there
            // is at most one.
            if (mCursor.moveToNext()) {
                in = mCursor.getBlob(mCursor.getColumnIndex("Snapshot"));
            }
        }
        catch (Exception e) {
            Log.e(TAG,"读取快照图片异常："+e.getMessage());
            e.printStackTrace();
            // On an exception the database is closed here and null is returned; the finally block
            // still closes the cursor.
            db.close();
            return null;
        }
        finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        // getBlob gives null for a NULL column, so a device that has never had a snapshot saved
        // ends here with null.
        if (in == null) {
            return null;
        }
        // Decodes the whole byte array; the PNG stored by bitmabToBytes keeps the full width and
        // height it had when saved.
        Bitmap Image = BitmapFactory.decodeByteArray(in, 0, in.length);
        Log.d(TAG,"从数据库中读取快照截图，DeviceID = "+devid
                +" 快照大小： "+Image.getWidth()+" x "+Image.getHeight());
        db.close();
        return Image;
    }
    /*
     ***将bitmap转换为byte
     */
    public static byte[] bitmabToBytes(Bitmap bm) {
        // Encodes the bitmap as PNG and recycles it in all cases; on an encoding failure it
        // returns an empty array rather than null.
        byte[] data = null;
        // The stream starts with room for four bytes per pixel, e.g. 640 x 480 gives 1,228,800
        // bytes; PNG output is usually smaller, so the buffer rarely needs to grow.
        ByteArrayOutputStream baos = new ByteArrayOutputStream((bm.getWidth() * bm.getHeight()) * 4);
        try {
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            data = baos.toByteArray();
        } catch (Exception e) {
            data = new byte[0];
        } finally {
            try {
                // Recycling here means the bitmap passed in is unusable once this method returns,
                // even when encoding failed.
                bm.recycle();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
    /**
     * 存储微信用户信息。
     * @param myContext
     * @param openid
     *
     * @param unionid
     * @param nickname
     * @param sex
     * @param province
     * @param city
     * @param country
     * @param headimgurl
     */
    public static void SaveWeiXinInfoToDB(Context myContext,
                                          String openid,
                                          String unionid,
                                          String nickname,
                                          String sex,
                                          String province,
                                          String city,
                                          String country,
                                          String headimgurl,
                                          byte[] headimg ) {
        // Replaces the stored user with this one; the delete and the insert are separate
        // statements with no transaction around them.
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getReadableDatabase();
        //先删除记录，再写入，保证只有一条
        String delete_WeiXin_Info = "delete from MM_WeiXin_Info ";
        Log.i(TAG,"先删除数据库中的用户信息，再写入新的信息。删除SQL语句："+delete_WeiXin_Info);
        // Removing every row first keeps the table at one user, so LoadWeiXinInfoFromDB and
        // GetWeiXinUnionid always see the latest login.
        db.execSQL(delete_WeiXin_Info);

        ContentValues values = new ContentValues();
        values.put("Openid", openid);
        values.put("Unionid", unionid);
        values.put("Nickname",nickname);
        values.put("Sex",sex);
        values.put("Province",province);
        values.put("City",city);
        values.put("Country",country);
        values.put("Headimgurl",headimgurl);
        // Headimg is stored as raw bytes in the BLOB column and comes back unchanged as byte[]
        // from LoadWeiXinInfoFromDB.
        values.put("Headimg",headimg);
        // LoginTime keeps only the day, in the "yyyy-MM-dd" pattern, not the time of the login.
        values.put("LoginTime", MM_Utils.getCurrentTime("yyyy-MM-dd"));
        db.insert("MM_WeiXin_Info", null, values);
        db.close();
    }
    /**
     * 注销
     *
     */
    public static void WeiXinLogout(Context myContext) {
        // Signs the user out locally by clearing the user table and every validity row; the device
        // table and its snapshots are kept.
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getReadableDatabase();
        //删除微信用户记录和有效期记录
        String delete_WeiXin_Info = "delete from MM_WeiXin_Info ";
        Log.i(TAG,"微信账号注销：先删除数据库中的用户信息，再写入新的信息。删除SQL语句："+delete_WeiXin_Info);
        db.execSQL(delete_WeiXin_Info);
        String delete_Video_Times_Info = "delete from Exp_Date_Info ";
        Log.i(TAG,"微信账号注销：先删除数据库中的用户信息，再写入新的信息。删除SQL语句："+delete_Video_Times_Info);
        // After this, Load_Exp_Date_Info_FromDB and LoadWeiXinInfoFromDB both return null until
        // new data is saved.
        db.execSQL(delete_Video_Times_Info);
        db.close();
    }

    /**返回微信用户身分
     *
     * @param myContext
     * @return
     */
    public static String GetWeiXinUnionid(Context myContext){
        // Returns the stored Unionid, or the marker "wx_no_login" when no user row exists or the
        // Unionid is empty; server posts send this value as the user.
        HashMap<String, Object> hm = LoadWeiXinInfoFromDB(myContext);
        if (hm == null){
            Log.w(TAG,"GetWeiXinUnionid 没有微信用户登录信息");
            // The same marker covers both the no-row case and the empty-Unionid case below, so
            // callers cannot tell the two apart.
            return "wx_no_login";
        }
        String wx_Unionid = (String) hm.get("Unionid");
        if (wx_Unionid.isEmpty()){
            return "wx_no_login";
        }
        else {
            return wx_Unionid;
        }
    }
    /**
     * 从数据库读取微信用户信息
     *
     */
    public static HashMap<String, Object> LoadWeiXinInfoFromDB(Context myContext) {
        // Returns null when the table is empty and otherwise a map with the ten column values;
        // Headimg is a byte[], and the others are Strings.
        HashMap<String, Object> userinfo = new HashMap<String, Object>();
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("MM_WeiXin_Info",
                new String[]{"Openid","Unionid","Nickname","Sex","Province","City","Country","Headimgurl","Headimg","LoginTime"},
                null,
                null,
                null,
                null,
                null);
        Log.i(TAG,"LoadWeiXinInfoFromDB 查询得到微信用户数："+cursor.getCount());
        // The empty case returns null, unlike LoadOneDeviceInfo, which returns an empty map;
        // callers must check for null.
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }
        // With SaveWeiXinInfoToDB keeping a single row the loop runs once; with more rows the last
        // row's values win.
        while (cursor.moveToNext()) {
            String cursor_Openid = cursor.getString(cursor.getColumnIndex("Openid"));
            String cursor_Unionid = cursor.getString(cursor.getColumnIndex("Unionid"));
            String cursor_Nickname = cursor.getString(cursor.getColumnIndex("Nickname"));
            String cursor_Sex = cursor.getString(cursor.getColumnIndex("Sex"));
            String cursor_Province = cursor.getString(cursor.getColumnIndex("Province"));
            String cursor_City = cursor.getString(cursor.getColumnIndex("City"));
            String cursor_Country = cursor.getString(cursor.getColumnIndex("Country"));
            String cursor_Headimgurl = cursor.getString(cursor.getColumnIndex("Headimgurl"));
            byte[] cursor_Headimg = cursor.getBlob(cursor.getColumnIndex("Headimg"));
            String cursor_LoginTime = cursor.getString(cursor.getColumnIndex("LoginTime"));
            userinfo.put("Openid",cursor_Openid);
            userinfo.put("Unionid",cursor_Unionid);
            userinfo.put("Nickname", cursor_Nickname);
            userinfo.put("Sex", cursor_Sex);
            userinfo.put("Province", cursor_Province);
            userinfo.put("City", cursor_City);
            userinfo.put("Country", cursor_Country);
            userinfo.put("Headimgurl", cursor_Headimgurl);
            userinfo.put("Headimg", cursor_Headimg);
            userinfo.put("LoginTime", cursor_LoginTime);
        }
        db.close();
        return userinfo;
    }

    /**
     * Reads the validity row for this phone's DeviceID; returns null when there is none, otherwise
     * Exp_Date as a String and Exp_Day and Video_Times as Integer.
     */
    public static HashMap<String, Object> Load_Exp_Date_Info_FromDB(Context myContext) {
        HashMap<String, Object> userinfo = new HashMap<String, Object>();
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("Exp_Date_Info",
                new String[]{"Exp_Date","Exp_Day","Video_Times"},
                "DeviceID = ? ",
                new String[]{DeviceUtils.GetDeviceID(myContext)},
                null,
                null,
                null);
        Log.i(TAG,"Load_Exp_Date_Info_FromDB 查询得到记录条数："+cursor.getCount());
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }
        // Several rows with the same DeviceID would each overwrite the map, leaving the last row's
        // values.
        while (cursor.moveToNext()) {
            String cursor_Exp_Date = cursor.getString(cursor.getColumnIndex("Exp_Date"));
            int cursor_Exp_Day = cursor.getInt(cursor.getColumnIndex("Exp_Day"));
            int cursor_Video_Times = cursor.getInt(cursor.getColumnIndex("Video_Times"));
            userinfo.put("Exp_Date",cursor_Exp_Date);
            userinfo.put("Exp_Day",cursor_Exp_Day);
            userinfo.put("Video_Times", cursor_Video_Times);
        }
        db.close();
        return userinfo;
    }
    /**
     * 同步更新有效期次数到服务器，本地。
     *
     */
    public static void Update_Video_Times(final Context myContext){
        // Runs the whole exchange on a new thread, so the method returns before the database is
        // updated.
        new Thread() { //子线程
            @Override
            public void run() {
                // MM_Utils.Increase_Video_Times is expected to return JSON text with result_code,
                // result_msg, Exp_Date, Exp_Day and Video_Times.
                String Validity_Period_Date = MM_Utils.Increase_Video_Times(myContext);
                Log.i(TAG,"更视频次数到服务器，返回,Validity_Period_Date："+Validity_Period_Date);
                String result_code;
                String result_msg ;
                String Exp_Date ;
                int Exp_Day ;
                int Video_Times ;
                try {
                    // All five keys are read before the branch, so a reply missing any of them
                    // throws JSONException and nothing is written locally, even when result_code
                    // is not 0.
                    JSONObject jsonObject = new JSONObject(Validity_Period_Date);
                    // The integer code is turned into text so it can be compared with "0"; a code
                    // of 0 becomes "0".
                    result_code = jsonObject.getInt("result_code")+ "";
                    result_msg = jsonObject.getString("result_msg");
                    Exp_Date = jsonObject.getString("Exp_Date");
                    Exp_Day = jsonObject.getInt("Exp_Day");
                    Video_Times = jsonObject.getInt("Video_Times");
                    Log.i(TAG,"拆分更视频次数到服务器，服务有效期部分，代码："+result_code
                            +"，描述："+result_msg
                            +"，Exp_Date = "+Exp_Date
                            +"，Exp_Day = "+Exp_Day
                            +"，Video_Times = "+Video_Times);
                    DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
                    SQLiteDatabase db = helper.getReadableDatabase();
                    String sql;
                    Object[] sqlArgs;
                    String result_code0 = "0";
                    // Example: with result_code 0 and Video_Times 5 every row is set to 5; with
                    // result_code 1 a local value of 4 becomes 5.
                    if (result_code.equals(result_code0)) {
                        // This update has no WHERE clause, so every row in Exp_Date_Info gets the
                        // server's values.
                        sql = "update Exp_Date_Info set Exp_Date = ?"
                                + ",Exp_Day = ?"
                                + ",Video_Times = ?"
                        ;
                        sqlArgs = new Object[]{Exp_Date, Exp_Day, Video_Times};
                    }
                    else {
                        // When the server does not report success, the count is raised locally by
                        // one on every row instead.
                        sql = "update Exp_Date_Info set Video_Times = Video_Times + 1";
                        sqlArgs = new Object[0];
                    }
                    Log.w(TAG,"更视服务有效期到本地数据库,执行SQL语句："+sql);
                    // An empty argument array matches the second statement, which has no
                    // placeholders.
                    db.execSQL(sql, sqlArgs);
                    db.close();
                } catch (Exception e) {
                    Log.e(TAG,"拆分更视频次数到服务器返回结果异常：" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * update to server
     *
     * @param myContext
     *
     * @param devId
     */
    public static void Update_Camera_Devive_Info_To_Server(final Context myContext, final String devId,final String devBrand) {
        // Sends the device's stored credentials and brand to the server on a new thread; the
        // snapshot bytes themselves are not part of the request.
        new Thread() { //子线程
            @Override
            public void run() {
                Log.w(TAG,"更新快照到服务器：devId = "+devId);
                // Rereads the row for the pair, so the post carries the credentials as stored at
                // the moment the thread runs.
                HashMap<String, Object> deviceinfo = DBHelper.LoadOneDeviceInfo(myContext,devId,devBrand);
                // LoadOneDeviceInfo gives an empty map when the row is gone, for example after
                // DeleteDeviceFromDB; nothing is posted then.
                if (deviceinfo == null || deviceinfo.isEmpty()){
                    Log.e(TAG,"没有设备"+devId+" 的记录");
                    return;
                }
                String cursor_devUserName = (String) deviceinfo.get("devUserName");
                String cursor_devPassword = (String) deviceinfo.get("devPassword");
                Log.w(TAG,"更新快照到服务器：devId = "+devId
                                +" devUserName = "+cursor_devUserName
                        );
                HashMap<String, String> params = new HashMap<String, String>();
                // The "Snapshot" option uses the same URL as the save request in SaveDeviveToDB
                // and tells the server which kind of update this is.
                params.put("Option", "Snapshot");
                String Wx_Unionid = DBHelper.GetWeiXinUnionid(myContext);
                params.put("Unionid", Wx_Unionid);
                params.put("devId", devId);
                params.put("devUserName", cursor_devUserName);
                params.put("devPassword", cursor_devPassword);
                params.put("devBrand",devBrand);
                // The reply is only logged; no local state depends on it.
                String OkHttpPost_Rst = MM_Utils.OkHttpPost(myContext,URLs.Save_Camera_Devive_Info_Url, params);
                Log.w(TAG,"更新快照到服务器，返回："+OkHttpPost_Rst);
            }
        }.start();
    }
    /**
     * 把用户登录服务器读取的数据和存到本地数据库
     *
     * @param Login_Result_Date
     */
    public static void Update_User_Login_Result(Context myContext, String Login_Result_Date) {
        // Parses the login reply in two steps: the outer object gives Validity_Period, then that
        // text is parsed on its own and, on success, written into Exp_Date_Info.
        Log.i(TAG,"把用户登录服务器读取的数据同步到本地数据库,Login_Result_Date："+Login_Result_Date);
        String Camera_Demo ;
        String Validity_Period_Date = "";
        try {
            JSONObject jsonObject = new JSONObject(Login_Result_Date);
            String result_code = jsonObject.getInt("ReturnCode")+ "";
            String result_msg = jsonObject.getString("ReturnMesg");
            // getString also accepts a nested object and returns its JSON text, so Validity_Period
            // may arrive either as a string or as an object.
            Validity_Period_Date = jsonObject.getString("Validity_Period");
            Camera_Demo = jsonObject.getString("Camera_Demo");
            Log.i(TAG,"拆分用户登录结果，注册登记部分，代码："+result_code
                    +"，描述："+result_msg
            );
        } catch (Exception e) {
            // If the outer parse fails, Validity_Period_Date stays "", the second JSONObject
            // constructor then throws, and nothing is written.
            Log.e(TAG,"拆分用户登录结果异常：" + e.getMessage());
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(Validity_Period_Date);
            String result_code = jsonObject.getInt("result_code")+ "";
            String result_msg = jsonObject.getString("result_msg");
            String Exp_Date = jsonObject.getString("Exp_Date");
            int Exp_Day = jsonObject.getInt("Exp_Day");
            int Video_Times = jsonObject.getInt("Video_Times");
            Log.i(TAG,"拆分用户登录结果，服务有效期部分，代码："+result_code
                    +"，描述："+result_msg
                    +"，Exp_Date = "+Exp_Date
                    +"，Exp_Day = "+Exp_Day
                    +"，Video_Times = "+Video_Times);
            String result_code0 = "0";
            // Only a result_code of 0 writes anything; any other code is just logged.
            if (result_code.equals(result_code0)) {
                DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
                SQLiteDatabase db = helper.getReadableDatabase();
                // 判断是否已经存在有效期数据
                Cursor cursor = db.query("Exp_Date_Info", new String[]{"Exp_Date", "Exp_Day", "Video_Times"},
                        null,
                        null,
                        null,
                        null,
                        null);
                Log.i(TAG,"Update_User_Login_Result 查询得到记录条数："+cursor.getCount());
                String sql;
                Object[] sqlArgs;
                // The count covers the whole table, not just this DeviceID; an empty table gets an
                // insert and a non-empty one gets an update.
                if (cursor.getCount() == 0) {
                    sql = "Insert into Exp_Date_Info(DeviceID,Exp_Date,Exp_Day,Video_Times) values(?,?,?,?)";
                    sqlArgs = new Object[]{String.valueOf(DeviceUtils.GetDeviceID(myContext)), Exp_Date, Exp_Day, Video_Times};
                }
                else {
                    // The update is limited to the current DeviceID; rows stored under a different
                    // DeviceID are left as they are.
                    sql = "Update Exp_Date_Info set Exp_Date = ?"
                            + ",Exp_Day = ?"
                            + ",Video_Times = ?"
                            + " where DeviceID = ?"
                    ;
                    sqlArgs = new Object[]{Exp_Date, Exp_Day, Video_Times, String.valueOf(DeviceUtils.GetDeviceID(myContext))};
                }
                Log.w(TAG,"将有效期到从服务器同步更新到本地数据库,执行SQL语句："+sql);
                // The argument order matches the placeholders: DeviceID first for the insert, last
                // for the update.
                db.execSQL(sql, sqlArgs);
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG,"拆分用户登录结果异常：" + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * 读取单个设备信息
     */
    public static HashMap<String, Object> LoadFromDeviceDB(Context myContext,
                                       final String devId,
                                       final String Brand
                                       ) {
        // Returns the full stored row for the pair, devState included, or null when nothing
        // matches; callers must handle the null.
        List<HashMap<String, Object>> userlist = new ArrayList();
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(DB_TableName,
                new String[]{"devId","devIp","devState","devName","devUserName","devPassword","Manufacturer","devBrand","ServiceUrl","devExtInfor"},
                "devId = ? and devBrand = ?",
                new String[]{devId,Brand},
                null,
                null,
                null);
        Log.i(TAG,"查询得到记录数："+cursor.getCount());
        // The empty case returns null, while LoadOneDeviceInfo returns an empty map for the same
        // situation.
        if (cursor.getCount() == 0) {
            db.close();
            return null;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        // The unique pair means at most one pass; the map keys match those built by
        // LoadDeviceFromDB.
        while (cursor.moveToNext()) {
            String cursor_devId = cursor.getString(cursor.getColumnIndex("devId"));
            String cursor_devIp = cursor.getString(cursor.getColumnIndex("devIp"));
            int cursor_devState = cursor.getInt(cursor.getColumnIndex("devState"));
            String cursor_devName = cursor.getString(cursor.getColumnIndex("devName"));
            String cursor_devUserName = cursor.getString(cursor.getColumnIndex("devUserName"));
            String cursor_devPassword = cursor.getString(cursor.getColumnIndex("devPassword"));
            String cursor_Manufacturer = cursor.getString(cursor.getColumnIndex("Manufacturer"));
            String cursor_devBrand = cursor.getString(cursor.getColumnIndex("devBrand"));
            String cursor_ServiceUrl = cursor.getString(cursor.getColumnIndex("ServiceUrl"));
            String cursor_devExtInfor = cursor.getString(cursor.getColumnIndex("devExtInfor"));
            Log.i(TAG,"查询数据库---->" + cursor_devBrand +
                    "："+
                    "devId：" + cursor_devId +
                    ",devIp：" + cursor_devIp +
                    ",devState：" + cursor_devState +
                    ",devName：" + cursor_devName +
                    ",Manufacturer：" + cursor_Manufacturer +
                    "，devUserName = " + cursor_devUserName);

            map.put("devId",cursor_devId);
            map.put("devIp",cursor_devIp);
            // Unlike LoadDeviceFromDB, this passes on the stored devState.
            map.put("devState",cursor_devState);
            map.put("devName",cursor_devName);
            map.put("devUserName",cursor_devUserName);
            map.put("devPassword",cursor_devPassword);
            map.put("Manufacturer",cursor_Manufacturer);
            map.put("devBrand",cursor_devBrand);
            map.put("ServiceUrl",cursor_ServiceUrl);
            map.put("devExtInfor",cursor_devExtInfor);
        }
        db.close();
        return map;
    }
    /**
     * Changes only the login name and password for the pair; no server call is made, and when no
     * row matches nothing changes.
     */
    public static void Update_Passwd(Context myContext, final String devId,final String devBrand,  final String newdevUserName, final String newdevPassword) {
        DBHelper helper = new DBHelper(myContext, DB_DatabaseName, null, DBVersion);
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "update "+ DB_TableName +" set devUserName = ?,devPassword = ? where devId = ? and devBrand = ?";
        Log.i(TAG,"执行SQL语句："+sql);
        // Arguments are bound in placeholder order: new user name, new password, devId, devBrand.
        db.execSQL(sql, new Object[]{newdevUserName, newdevPassword, devId, devBrand});
        db.close();

    }
}
