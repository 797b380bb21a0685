/*
 * Reads one device's login fields from the local MM_Device table, matching on id and brand, then
 * posts a "Snapshot" request carrying them to the server and logs the reply. For the brand "雄迈"
 * the password is replaced by the one held by DeviceManager for that id. The username still comes
 * from the table. The database is opened and closed inside run(), and the thread shares no mutable
 * state.
 */
package app.dbsync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;

import app.wechat.ApiUrls;
import app.wechat.HttpUtils2;

import app.device.DeviceInfo;
import app.device.DeviceManager;

/******************************************************************************
 * 快照上传线程。
 * 查询单个设备的登录信息，并通知服务器更新该设备的快照。
 ******************************************************************************/
public final class SnapshotUploadThread extends Thread {

    public final String devId;

    public final Context context;

    public final String brand;

    /**
     * The brand given here is used both to filter rows and as the brand sent, whatever the table
     * holds.
     */
    public SnapshotUploadThread(Context context, String devId, String brand) {
        this.devId = devId;
        this.context = context;
        this.brand = brand;
    }

    @Override
    public final void run() {
        Log.w("DBHelper", "更新快照到服务器：devId = " + devId);
        HashMap<String, String> queryParams = new HashMap<>();
        SQLiteDatabase db = (new DeviceDatabase(context)).getReadableDatabase();
        String[] columns = new String[]{"devId", "devIp", "devState", "devName",
                "devUserName", "devPassword", "Manufacturer", "devBrand", "ServiceUrl",
                "devExtInfor"};
        String selection = "devId=? and devBrand = ?";
        String[] selectionArgs = new String[]{devId, brand};
        String orderBy = "id desc";
        // Rows come newest-id first. The loop below relies on that order to decide which row wins.
        Cursor cursor = db.query("MM_Device", columns, selection, selectionArgs, null, null, orderBy);
        Log.i("DBHelper", "查询单个摄像头登录信息，得到设备数：" + cursor.getCount());
        // devBrand is the constructor argument. The devBrand column read into queryParams is never
        // sent.
        String devBrand = brand;
        String devUserName;
        String devPassword;
        // Each row overwrites the same four keys, so the last row read wins. For example, with
        // matching ids 7 and 3, the loop visits 7 then 3, and row 3's credentials are posted.
        while (cursor.moveToNext()) {
            String value = cursor.getString(cursor.getColumnIndex("devId"));
            queryParams.put("devId", value);
            value = cursor.getString(cursor.getColumnIndex("devBrand"));
            queryParams.put("devBrand", value);
            value = cursor.getString(cursor.getColumnIndex("devUserName"));
            queryParams.put("devUserName", value);
            value = cursor.getString(cursor.getColumnIndex("devPassword"));
            queryParams.put("devPassword", value);
        }
        // Both cursor and database are closed before the network call, so no database handle is
        // held during the post.
        cursor.close();
        db.close();
        // A device that is not in the database is not posted.
        if (queryParams.isEmpty()) {
            Log.e("DBHelper", "没有设备" + devId + " 的记录");
            return;
        }
        devUserName = queryParams.get("devUserName");
        devPassword = queryParams.get("devPassword");
        // Only for this brand is the table password discarded and replaced by DeviceManager's
        // device password.
        if (devBrand.equals("雄迈")) {
            DeviceInfo sdkDevice = DeviceManager.getInstance().getDevice(devId);
            devPassword = sdkDevice.getPassword();
            // The serial number is only logged as the username. The posted username stays the one
            // read from the table.
            Log.w("DBHelper", "更新快照到服务器， username = " + sdkDevice.serialNumber +
                    " DevPassword = ******");
        }
        Log.w("DBHelper", "更新快照到服务器：" + "devId = " + devId + " devUserName = " +
                devUserName + ",devPassword = ******");
        HashMap<String, Object> params = new HashMap<>();
        params.put("Option", "Snapshot");
        params.put("Unionid", DeviceDatabase.GetWeiXinUnionid(context));
        params.put("devId", devId);
        params.put("devUserName", devUserName);
        params.put("devPassword", devPassword);
        params.put("devBrand", devBrand);
        // Uses the same endpoint as SaveDeviceThread; the "Option" value "Snapshot" tells the two
        // requests apart.
        String result = HttpUtils2.httpPost(context, ApiUrls.saveCameraDeviceInfoUrl, params);
        Log.w("DBHelper", "更新快照到服务器，返回：" + result);
    }
}
