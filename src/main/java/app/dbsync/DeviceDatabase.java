/*
 * Keeps the app's local SQLite store "MM_DB" of cameras, a WeiXin user record, per-device expiry
 * records and IP location rows. The static helpers that touch the database each create their own
 * helper instance, run one query or write, and close the database before returning. createTables
 * holds the whole schema and runs from both onCreate and onUpgrade. Device rows are addressed by
 * the devId plus devBrand pair: saveDevice inserts only unseen pairs, updateSnapshot later
 * attaches a PNG blob to that pair, and getSnapshot reads it back as a Bitmap. getWeiXinInfo feeds
 * GetWeiXinUnionid, and clearWeiXinAccount empties the user, expiry and device tables together.
 */
package app.dbsync;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DeviceDatabase extends SQLiteOpenHelper {
    /**
     * Value written as devState into every map that getDeviceList builds, so each listed device
     * starts in state 0.
     */
    public static final int DEFAULT_INDEX = 0;

    // 调用父类SQLiteOpenHelper的构造函数
    public DeviceDatabase(@Nullable Context context) {
        // Sets the database file name "MM_DB" and schema version 3; when a file was created with a
        // lower version, SQLiteOpenHelper calls onUpgrade instead of onCreate.
        super(context, "MM_DB", null, 3);
    }

    // 创建数据库表
    public static void createTables(@NonNull SQLiteDatabase sqliteDb) {
        // 创建Onvif_Device表
        String createSql = "Create table if not exists Onvif_Device(id integer PRIMARY KEY AUTOINCREMENT ,ipAddress varchar(30) NOT NULL UNIQUE,"
                + "loginAccount varchar(30),loginPwd varchar(30),serviceUrl  varchar(200),uuid varchar(100),firmwareVersion varchar(30),"
                + "manufacturer varchar(30),serialNumber varchar(30),modle varchar(30),mediaUrl varchar(200),"
                + "ptzUrl varchar(200),imageUrl varchar(200),eventUrl varchar(200),analyticsUrl varchar(200),profiles varchar(200),"
                + "rtspUrl varchar(200),mainStreamUri varchar(200),mainStreamWidth int,mainStreamHeight int,isOnLine int)";
        Log.w("DBHelper", "Create Table ----->" + createSql);
        // ipAddress is UNIQUE, so a second row with the same address cannot be inserted; IF NOT
        // EXISTS lets this statement run again on an existing database without error.
        sqliteDb.execSQL(createSql);

        // 创建MM_Device表
        createSql = "Create table if not exists MM_Device(id integer PRIMARY KEY AUTOINCREMENT ,devId varchar(30) NOT NULL ,devIp varchar(30),"
                + "devState integer,devName varchar(30),devUserName varchar(30),devPassword varchar(30),Manufacturer varchar(30),"
                + "devBrand varchar(30),ServiceUrl varchar(300), devExtInfor varchar(2048),"
                + "Snapshot BLOB,UNIQUE(devId,devBrand))";
        Log.w("DBHelper", "Create Table ----->" + createSql);
        // UNIQUE(devId,devBrand) allows one devId under several brands but only one row per pair;
        // saveDevice, updateSnapshot and getSnapshot all find rows by this pair.
        sqliteDb.execSQL(createSql);

        // 创建MM_WeiXin_Info表，微信用户信息表
        createSql = "Create table if not exists MM_WeiXin_Info(id integer PRIMARY KEY AUTOINCREMENT ,Openid varchar(50) NOT NULL,"
                + "Unionid varchar(30) UNIQUE,Nickname varchar(50),Sex varchar(5),"
                + "Province varchar(30),City varchar(30),Country varchar(30),"
                + "Headimgurl varchar(300),Headimg BLOB,"
                + "LoginTime varchar(30),Exp_Date varchar(30), Exp_Day integer, Video_Times integer)";
        Log.w("DBHelper", "Create Table ----->" + createSql);
        // Unionid is UNIQUE while Openid is only NOT NULL; getWeiXinInfo reads every row of this
        // table but keeps the values of the last one.
        sqliteDb.execSQL(createSql);

        // 创建Exp_Date_Info表，按设备ID记录服务有效期
        createSql = "Create table if not exists Exp_Date_Info(DeviceID varchar(50) NOT NULL,Exp_Date varchar(30), Exp_Day integer, Video_Times integer)";
        Log.w("DBHelper", "Create Table ----->" + createSql);
        // Exp_Date_Info and IP_Location declare no primary key or unique column, so nothing in the
        // schema stops duplicate rows in them.
        sqliteDb.execSQL(createSql);

        // 创建IP_Location表
        createSql = "Create table if not exists IP_Location(IP_Head varchar(50) NOT NULL,Province varchar(30),City varchar(30),District varchar(30), isPaymentRestricted varchar(10))";
        Log.w("DBHelper", "Create Table ----->" + createSql);
        sqliteDb.execSQL(createSql);
    }

    /**
     * Returns the stored Unionid, or the marker "wx_no_login" when getWeiXinInfo finds no row or
     * the Unionid is an empty string.
     */
    public static String GetWeiXinUnionid(Context context) {
        HashMap<String, Object> weiXinInfo = getWeiXinInfo(context);
        if (weiXinInfo == null) {
            Log.w("DBHelper", "GetWeiXinUnionid 没有微信用户登录信息");
            return "wx_no_login";
        }

        String unionid = (String) weiXinInfo.get("Unionid");
        if (unionid.isEmpty()) {
            return "wx_no_login";
        }
        return unionid;
    }

    /**
     * 从数据库中读取要显示的摄像头数据
     */
    @SuppressLint("Range")
    public static ArrayList getDeviceList(Context context) {
        // 设备数据容器
        ArrayList deviceList = new ArrayList<Map<String, Object>>();

        DeviceDatabase dbHelper = new DeviceDatabase(context);
        SQLiteDatabase sqliteDb = dbHelper.getReadableDatabase();
        // "id desc" puts the newest inserted devices first; Snapshot is not in the projection, so
        // no image data is read here and getSnapshot fetches it per device.
        Cursor cursor = sqliteDb.query(
                "MM_Device",
                new String[]{"devId", "devIp", "devState", "devName", "devUserName", "devPassword", "Manufacturer", "devBrand", "ServiceUrl", "devExtInfor"},
                null, null, null, null, "id desc");
        Log.i("DBHelper", "查询得到设备数：" + cursor.getCount());

        while (cursor.moveToNext()) {
            String devId = cursor.getString(cursor.getColumnIndex("devId"));
            String devIp = cursor.getString(cursor.getColumnIndex("devIp"));
            int devState = cursor.getInt(cursor.getColumnIndex("devState"));
            String devName = cursor.getString(cursor.getColumnIndex("devName"));
            String devUserName = cursor.getString(cursor.getColumnIndex("devUserName"));
            String devPassword = cursor.getString(cursor.getColumnIndex("devPassword"));
            String Manufacturer = cursor.getString(cursor.getColumnIndex("Manufacturer"));
            String devBrand = cursor.getString(cursor.getColumnIndex("devBrand"));
            String ServiceUrl = cursor.getString(cursor.getColumnIndex("ServiceUrl"));
            String devExtInfo = cursor.getString(cursor.getColumnIndex("devExtInfor"));
            // The password is masked in the log line, while the real value still goes into the
            // map.
            Log.d("DBHelper", "查询数据库---->" + devBrand + "：devId：" + devId + ",devIp：" + devIp + ",devState：" + devState + ",devName：" + devName + ",Manufacturer：" + Manufacturer
                + "，devUserName = " + devUserName + "，devPassword = ******");

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("devId", devId);
            map.put("devIp", devIp);
            // devState is not copied from the column; every entry gets DEFAULT_INDEX (0), and the
            // stored value is only logged above.
            map.put("devState", DEFAULT_INDEX);
            map.put("devName", devName);
            map.put("devUserName", devUserName);
            map.put("devPassword", devPassword);
            map.put("Manufacturer", Manufacturer);
            map.put("devBrand", devBrand);
            map.put("ServiceUrl", ServiceUrl);
            map.put("devExtInfor", devExtInfo);
            deviceList.add(map);
        }
        cursor.close();
        sqliteDb.close();
        return deviceList;
    }


    /**
     * 从数据库中获得快照图片
     * @param deviceId
     * @param devBrand
     * @return  snapshot
     */
    @SuppressLint("Range")
    public static Bitmap getSnapshot(Context context, String deviceId, String devBrand) {
        byte[] snapshotBytes = null;
        Bitmap snapshot = null;
        DeviceDatabase dbHelper = new DeviceDatabase(context);
        SQLiteDatabase sqliteDb = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            // The UNIQUE(devId,devBrand) constraint allows at most one matching row, so only the
            // first row is read.
            cursor = sqliteDb.query("MM_Device", new String[]{"Snapshot"}, "devId = ? and devBrand = ?", new String[]{deviceId, devBrand}, null, null, null);

            // Android 9 (API level 28) 及以上版本支持 CursorWindow 构造器创建数据窗口
            CursorWindow cw = null;
            if (Build.VERSION.SDK_INT >= 28) {
                // On API 28 and up, a named window of 10,000,000 bytes is built so the whole blob
                // can sit in one window; below that level cw stays null.
                cw = new CursorWindow("Snapshot", 10000000L);
            }
            ((AbstractWindowedCursor)cursor).setWindow(cw);
            if (cursor.moveToNext()) {
                snapshotBytes = cursor.getBlob(cursor.getColumnIndex("Snapshot"));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("DBHelper", "读取快照图片异常：" + e.getMessage());
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            sqliteDb.close();
            // Any failure in the query or window setup closes the cursor and the database and
            // returns null.
            return null;
        }

        if (snapshotBytes != null) {
        //从数据库中读出的是字节数组，解码为snapshot图片
            snapshot = BitmapFactory.decodeByteArray(snapshotBytes, 0, snapshotBytes.length);
            // decodeByteArray gives null for bytes it cannot decode, such as the empty array
            // updateSnapshot stores when compression fails; the method then returns null as well.
            if (snapshot != null) {
                Log.d("DBHelper", "从数据库中读取快照截图，DeviceID = " + deviceId + " 快照大小： " + snapshot.getWidth() + " x " +snapshot.getHeight());
            }
        }
        else {
            // No matching row, or a Snapshot column still NULL (saveDevice never sets it), also
            // gives null.
            sqliteDb.close();
            return null;
        }
        sqliteDb.close();
        return snapshot;
    }

    /**
     * 从数据库中读取微信用户登录信息
     */
    @SuppressLint("Range")
    public static HashMap<String, Object> getWeiXinInfo(Context context) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        String Openid, Unionid, Nickname, Sex, Province, City, Country, Headimgurl, LoginTime, Exp_Date;
        int Exp_Day, Video_Times;
        DeviceDatabase dbHelper = new DeviceDatabase(context);
        SQLiteDatabase sqliteDb = dbHelper.getReadableDatabase();
        Cursor cursor = sqliteDb.query(
                "MM_WeiXin_Info",
                new String[]{"Openid", "Unionid", "Nickname", "Sex", "Province", "City", "Country", "Headimgurl","Headimg", "LoginTime",  "Exp_Date", "Exp_Day", "Video_Times"},
                null, null, null, null, null);

        // An empty table yields null rather than an empty map; GetWeiXinUnionid turns that into
        // its "wx_no_login" marker.
        if (cursor.getCount() == 0) {
            cursor.close();
            sqliteDb.close();
            return null;
        }
        // Each row writes the same keys, so with several rows the map keeps the values of the last
        // row read.
        while (cursor.moveToNext()) {
            // The head image goes into the map as raw bytes and is not decoded here.
            byte[] headImage = cursor.getBlob(cursor.getColumnIndex("Headimg"));// byte[]
            Openid = cursor.getString(cursor.getColumnIndex("Openid"));
            Unionid = cursor.getString(cursor.getColumnIndex("Unionid"));
            Nickname = cursor.getString(cursor.getColumnIndex("Nickname"));
            Sex = cursor.getString(cursor.getColumnIndex("Sex"));
            Province = cursor.getString(cursor.getColumnIndex("Province"));
            City = cursor.getString(cursor.getColumnIndex("City"));
            Country = cursor.getString(cursor.getColumnIndex("Country"));
            Headimgurl = cursor.getString(cursor.getColumnIndex("Headimgurl"));
            LoginTime = cursor.getString(cursor.getColumnIndex("LoginTime"));
            Exp_Date = cursor.getString(cursor.getColumnIndex("Exp_Date"));
            Exp_Day = cursor.getInt(cursor.getColumnIndex("Exp_Day"));
            Video_Times = cursor.getInt(cursor.getColumnIndex("Video_Times"));

            map.put("Openid", Openid);
            map.put("Unionid", Unionid);
            map.put("Nickname", Nickname);
            map.put("Sex", Sex);
            map.put("Province", Province);
            map.put("City", City);
            map.put("Country", Country);
            map.put("Headimgurl", Headimgurl);
            map.put("Headimg", headImage);
            map.put("LoginTime", LoginTime);
            map.put("Exp_Date", Exp_Date);
            map.put("Exp_Day", Exp_Day);
            map.put("Video_Times", Video_Times);
        }
        cursor.close();
        sqliteDb.close();

        return map;
    }

    // 支持升级数据库
    @Override
    public final void onCreate(@NonNull SQLiteDatabase sqliteDb) {
        Log.i("DBHelper", "onCreate ------>");
        // SQLiteOpenHelper calls this only when the file has no schema yet.
        createTables(sqliteDb);
    }

    @Override
    public final void onUpgrade(@NonNull SQLiteDatabase sqliteDb, int oldVersion, int newVersion) {
        Log.i("DBHelper", "onUpgrade Database ------> 旧版号：" + oldVersion + " -----> 新版号：" + newVersion);
        // Only tables missing from the old file are added; existing tables keep their columns and
        // rows, because every statement uses IF NOT EXISTS.
        createTables(sqliteDb);
    }

    /**
     * 保存到数据库
     */
    @SuppressLint("Range")
    public static void saveDevice(Context context, String id, String ip, int state, String name, String username, String password, String Manufacturer, String br, String url) {
        DeviceDatabase dbHelper = new DeviceDatabase(context);
        SQLiteDatabase sqliteDb = dbHelper.getReadableDatabase();

        // 查询ID是否在数据库中
        Cursor query = sqliteDb.query("MM_Device", new String[]{"devId", "devBrand"}, "devId=? and devBrand=? ", new String[]{id, br}, null, null, null);
        String msg = "查询devId：" + id + "，devBrand：" + br;
        msg += " 是否在数据库中，记录数:";
        msg += query.getCount();
        Log.i("DBHelper", msg);

        // 数据库中无之前的数据
        if (query.getCount() == 0) {
            // Only a new devId/devBrand pair is written; a known pair keeps its old IP, name and
            // credentials, and no thread is started.
            ContentValues values = new ContentValues();
            values.put("devId", id);
            values.put("devIp", ip);
            values.put("devState", state);
            values.put("devName", name);
            values.put("devUserName", username);
            values.put("devPassword", password);
            values.put("Manufacturer", Manufacturer);
            values.put("devBrand", br);
            values.put("ServiceUrl", url);
            // devExtInfor starts as an empty string, and Snapshot stays NULL until updateSnapshot
            // fills it.
            values.put("devExtInfor", "");
            sqliteDb.insert("MM_Device", null, values);
            // SaveDeviceThread starts only after a local insert and gets the same values except
            // the IP and the state.
            SaveDeviceThread t = new SaveDeviceThread(context, id, name, username, password, Manufacturer, br, url);
            t.start();
        }
        query.close();
        sqliteDb.close();
    }

    /**
     * 更新快照到数据库，用BLOB类型保存
     */
    public static void updateSnapshot(Context context, String devId, String devBrand, Bitmap newBitmap) {
        byte[] snapshotBytes;
        Log.i("DBHelper", "更新快照到数据库，用BLOB类型保存。Update_Snapshot_BLOB：devId = " + devId + " devBrand = " + devBrand);
        DeviceDatabase dbHelper = new DeviceDatabase(context);
        SQLiteDatabase sqliteDb = dbHelper.getReadableDatabase();
        ContentValues upValues = new ContentValues();
        // Starting buffer size of 4 bytes per pixel, for example 640 x 480 gives 1,228,800 bytes;
        // the stream still grows if the PNG output is larger.
        int maxByte = newBitmap.getWidth() * newBitmap.getHeight() * 4;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(maxByte);

        try {
            // PNG is lossless, so the quality argument 100 does not change the output.
            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            snapshotBytes = outputStream.toByteArray();
        } catch (Exception e) {
            // On a compression error an empty array is stored, which getSnapshot then fails to
            // decode and reports as null.
            snapshotBytes = new byte[0];
        } finally {
            try {
                // The bitmap is recycled on every path, so the caller must not draw or reuse it
                // after this call.
                newBitmap.recycle();
                outputStream.close();
            } catch (IOException err) {
                err.printStackTrace();
            }
        }
        upValues.put("Snapshot", snapshotBytes);
        // Only an existing devId/devBrand row changes; for a pair that saveDevice never inserted,
        // nothing is written.
        sqliteDb.update("MM_Device", upValues, "devId=? and devBrand=? ", new String[] {devId, devBrand});
        sqliteDb.close();

        // The upload thread starts after the database is closed and receives only the key pair,
        // not the bytes.
        SnapshotUploadThread uploadThread = new SnapshotUploadThread(context, devId, devBrand);
        uploadThread.start();
    }

    /**
     * 微信账号注销：删除数据库中的用户信息、服务期限记录和设备记录
     */
    @SuppressLint("Range")
    public static void clearWeiXinAccount(Context context) {
        DeviceDatabase dbHelper = new DeviceDatabase(context);
        SQLiteDatabase sqliteDb = dbHelper.getReadableDatabase();

        // 删除所有记录
        String delete_wei_xin_sql = "delete from MM_WeiXin_Info ";
        Log.i("DBHelper", "微信账号注销：先删除数据库中的用户信息，再写入新的信息。删除SQL语句：" + delete_wei_xin_sql);
        sqliteDb.execSQL(delete_wei_xin_sql);

        // 删除服务期限记录
        delete_wei_xin_sql = "delete from Exp_Date_Info ";
        Log.i("DBHelper", "微信账号注销：先删除数据库中的用户信息，再写入新的信息。删除SQL语句：" + delete_wei_xin_sql);
        sqliteDb.execSQL(delete_wei_xin_sql);

        Log.i("DBHelper", "删除绑定到摄像头SQL语句：Delete from MM_Device");
        // Every device row goes too, together with its snapshot; Onvif_Device and IP_Location are
        // left as they are.
        sqliteDb.execSQL("Delete from MM_Device");

        sqliteDb.close();
    }
}
