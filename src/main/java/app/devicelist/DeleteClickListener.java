/*
 * Asks the user to confirm removing one camera from the list. On confirmation it deletes the
 * camera's row from the local MM_Device table and reloads the adapter's data from the database.
 * The brand, name and id are the ones captured when the row was bound, so the prompt and the
 * delete both use those values. For the "雄迈" brand the device is also sent to AccountManager for
 * deletion before the local delete, and that call's outcome is only logged.
 */
package app.devicelist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import com.valvitra.neteye_ds.R;
import account.manager.AccountManager;
import app.dbsync.DeviceDatabase;

/**
 * 按钮“删除”回调监听
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final String deviceBrand;
    public final String deviceName;
    public final String deviceId;

    public DeleteClickListener(DeviceListAdapter adapter, String deviceBrand, String deviceName, String deviceId) {
        this.adapter = adapter;
        this.deviceBrand = deviceBrand;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
    }

    @Override
    public final void onClick(View view) {
        Log.i("y", "从设备列表中删除摄像头:" + deviceBrand + "(" + deviceName + ")");

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setIcon(R.drawable.delete_26);
        builder.setTitle("提示");
        final String alertTitle = "从设备列表中删除摄像头：\n\n"+ deviceBrand +"  (" + deviceName+")";
        builder.setMessage(alertTitle);
        builder.setNegativeButton("取消", new CancelClickListener());
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                if (DeleteClickListener.this.deviceBrand.equals("雄迈")) {
                    AccountManager.getInstance().deleteDevice(deviceId, new DeleteAccountCallback());
                }
                final Context context = adapter.context;
                SQLiteDatabase db = new DeviceDatabase(context).getWritableDatabase();
                // 删除设备
                String delSql = "delete from MM_Device where devId = ? and devBrand = ?";
                Log.i("DBHelper", "删除SQL语句：" + delSql);
                // The delete matches both id and brand, so a device with the same id under another
                // brand keeps its row.
                db.execSQL(delSql, new Object[]{deviceId, DeleteClickListener.this.deviceBrand});
                db.close();
                // The list is replaced by a fresh query rather than edited in place.
                // notifyDataSetChanged then rebinds every row, so the shown positions stay
                // consecutive.
                adapter.devices = DeviceDatabase.getDeviceList(adapter.context);
                adapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }
}
