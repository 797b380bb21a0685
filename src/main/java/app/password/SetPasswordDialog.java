/*
 * Edits the stored login for one camera, keyed by device id and brand. The constructor reads
 * matching MM_Device rows to prefill the account and password fields. On OK it checks the account
 * length, writes both values back with an UPDATE, and reports them to the listener. Each database
 * use opens its own helper and closes the database when done. Only the OK and cancel buttons
 * dismiss the dialog.
 */
package app.password;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.dbsync.DeviceDatabase;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SetPasswordDialog extends Dialog implements View.OnClickListener {

    /**
     * Held per dialog, so each dialog reports to its own caller.
     */
    public final PasswordListener listener;
    /**
     * Kept for the Toasts and for the database helper created again in onClick.
     */
    public final Context context;

    /**
     * Id and brand together form the key for both the SELECT and the UPDATE.
     */
    public final String deviceId, deviceBrand;
    public final EditText accountEdit, passwordEdit;

    public interface PasswordListener {
        void onPasswordChanged(String newAccount, String newPassword);
    }

    public SetPasswordDialog(Context context, String deviceId, String deviceBrand, PasswordListener listener) {
        super(context);
        this.context = context;
        this.deviceId = deviceId;
        this.deviceBrand = deviceBrand;
        this.listener = listener;
        setContentView(R.layout.mm_set_account_pwd_dialog);
        Log.i("Set_Passwd_Dialog", "设置密码的摄像头 ID：" + deviceId);

        // This first map is replaced in both branches below and ends as null when no row matches,
        // which skips the prefill.
        Map<String, Object> userMap = new HashMap<>();

        int tableIndex = DeviceDatabase.DEFAULT_INDEX;
        List<String> list = new ArrayList<>();

        DeviceDatabase helper = new DeviceDatabase(context);
        SQLiteDatabase sqLiteDb = helper.getReadableDatabase();

        String[] columns = new String[]{"devId", "devIp", "devState", "devName", "devUserName", "devPassword", "Manufacturer", "devBrand", "ServiceUrl", "devExtInfor"};
        String selection = "devId = ? and devBrand = ?";
        String[] selectionArgs = new String[]{deviceId, deviceBrand};

        // query(String table, String[] columns, String where, String[] selectionArgs, String groupBy, String having, String orderBy);
        Cursor cursor = sqLiteDb.query("MM_Device", columns, selection, selectionArgs, null, null, null);
        Log.i("DBHelper", "查询得到记录数：" + cursor.getCount());
        // With no match, the cursor and database are closed right away and the fields stay empty.
        if (cursor.getCount() == 0) {
            cursor.close();
            sqLiteDb.close();
            userMap = null;
        } else {
            userMap = new HashMap<>();
            // Each row overwrites the same keys. If two rows share this id and brand, the second
            // row's credentials fill the fields.
            while (cursor.moveToNext()) {
                String devId = cursor.getString(cursor.getColumnIndex("devId"));
                String devIp = cursor.getString(cursor.getColumnIndex("devIp"));
                // The only column read as an int, so devState is stored boxed and all the other
                // values are strings.
                int devState = cursor.getInt(cursor.getColumnIndex("devState"));
                String devName = cursor.getString(cursor.getColumnIndex("devName"));
                String devUserName = cursor.getString(cursor.getColumnIndex("devUserName"));
                String devPassword = cursor.getString(cursor.getColumnIndex("devPassword"));
                String manufacturer = cursor.getString(cursor.getColumnIndex("Manufacturer"));
                String devBrand = cursor.getString(cursor.getColumnIndex("devBrand"));
                String serviceUrl = cursor.getString(cursor.getColumnIndex("ServiceUrl"));
                String devExtInfor = cursor.getString(cursor.getColumnIndex("devExtInfor"));

                Log.i("DBHelper", "查询数据库---->" + devBrand + "：devId：" + devId + ",devIp：" + devIp + ",devState：" + devState + ",devName：" + devName + ",Manufacturer：" + manufacturer + "，devUserName = " + devUserName);

                userMap.put("devId", devId);
                userMap.put("devIp", devIp);
                userMap.put("devState", devState);
                userMap.put("devName", devName);
                userMap.put("devUserName", devUserName);
                userMap.put("devPassword", devPassword);
                userMap.put("Manufacturer", manufacturer);
                userMap.put("devBrand", devBrand);
                userMap.put("ServiceUrl", serviceUrl);
                userMap.put("devExtInfor", devExtInfor);
            }
            cursor.close();
            sqLiteDb.close();
        }

        Button cancelButton = findViewById(R.id.btn_cancle);
        Button okButton = findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        accountEdit = findViewById(R.id.edit_account);
        passwordEdit = findViewById(R.id.edit_passwd);
        TextView textView = findViewById(R.id.tv_ipaddress);
        // Html.fromHtml shows the brand in red after the device id.
        textView.setText(Html.fromHtml("摄像头ID：" + deviceId + " 【<font color='#FF0000'>" + deviceBrand + "</font>】"));


        if (userMap != null) {
            // A null column value gives a null String here, and setText(null) leaves the field
            // empty.
            accountEdit.setText((String) userMap.get("devUserName"));
            passwordEdit.setText((String) userMap.get("devPassword"));
        }

        this.setCancelable(true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_ok:
                String account = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                Log.i("Set_Passwd_Dialog", "保存新密码");

                // Rejects fewer than three characters and returns without dismissing, so the user
                // can fix it. For example, "ab" is refused and "abc" is accepted. The password is
                // not checked, so an empty one is saved.
                if (account.length() < 3) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                    accountEdit.setHint("输入摄像头账号");
                    return;
                }

                DeviceDatabase helper = new DeviceDatabase(context);
                SQLiteDatabase sqLiteDb = helper.getReadableDatabase();
                String sql = "update MM_Device set devUserName = ?,devPassword = ? where devId = ? and devBrand = ?";

                Log.i("DBHelper", "执行SQL语句：" + sql);
                // 执行SQL语句
                sqLiteDb.execSQL(sql, new Object[]{account, password, deviceId, deviceBrand});
                sqLiteDb.close();

                Toast.makeText(context, "已更新密码，请记住新密码!", Toast.LENGTH_LONG).show();

                // Called without a null check, so a listener must be supplied to the constructor.
                listener.onPasswordChanged(account, password);
                break;
            case R.id.btn_cancle:
                Log.i("Set_Passwd_Dialog", "取消设置密码");
                break;
            default:
                // Clicks from any other view return early and leave the dialog open.
                return;
        }
        // Reached only after a saved OK or a cancel.
        dismiss();
    }
}
