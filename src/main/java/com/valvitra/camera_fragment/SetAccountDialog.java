/*
 * Lets the user enter the login account and password for one stored camera and writes them to the
 * device database. The constructor builds the whole dialog: it loads any saved credentials for the
 * device id and brand to prefill the fields, and it shows a brand-specific hint. Pressing OK
 * checks the account, updates the stored login, passes the new values to the listener and closes
 * the dialog; Cancel only closes it.
 */
package com.valvitra.camera_fragment;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.DBHelper;

import java.util.HashMap;

public class SetAccountDialog extends Dialog implements View.OnClickListener {
    protected static final String TAG = "Set_Passwd_Dialog";

    private Context mContext;
    private String devId = "" ;

    private String devBrand = "" ;

    private Button Btn_Cancle;
    private Button Btn_OK;

    private  EditText Edit_Account ;
    private EditText  Edit_Passwd ;

    private TextView  TV_IPAddress ;

    /**
     * Held per dialog, so each dialog reports to its own caller.
     */
    private onCallBackListener  mCallBackListener ;

    /**
     * brand must be non-null, because it is compared with equals below; id and brand together
     * select the stored record.
     */
    public SetAccountDialog(Context context , String id , String brand  , onCallBackListener CallBackListener) {
        super(context);
        mContext = context;
        devId = id ;
        devBrand = brand ;
        mCallBackListener =  CallBackListener ;

        setContentView(R.layout.set_camera_account_pwd_dialog);


        Log.i(TAG, "设置密码的摄像头 ID：" + id );

        HashMap<String, Object> item = new HashMap<String, Object>();
        item = DBHelper.LoadFromDeviceDB(mContext , id ,brand) ;


        Btn_Cancle = (Button) findViewById(R.id.btn_cancle);
        Btn_OK = (Button) findViewById(R.id.btn_ok);

        Btn_Cancle.setOnClickListener(this);
        Btn_OK.setOnClickListener(this);

        Edit_Account = (EditText) findViewById(R.id.edit_account);

        Edit_Passwd = (EditText) findViewById(R.id.edit_passwd);

        TV_IPAddress = (TextView) findViewById(R.id.tv_ipaddress);

        // Only these two brands get the hint that the password is a verification or activation
        // code; every other brand is told admin/admin.
        if( brand.equals("萤石") ||  brand.equals("海康") )
        {
            TV_IPAddress.setText(TextUtils.concat(Html.fromHtml("摄像头ID：" + id + " 【<font color='#FF0000'>" + brand + "</font>】"),
                    "\n\n密码通常贴在摄像头上标签纸上：\n" + "账号：admin \t密码：验证码或激活码"));
        }
        else {
            TV_IPAddress.setText(TextUtils.concat(Html.fromHtml("摄像头ID：" + id + " 【<font color='#FF0000'>" + brand + "</font>】"),
                    "\n\n密码通常贴在摄像头上标签纸上：\n" + "账号：admin \t密码：admin"));
        }

        // With no stored record, the fields stay empty for the user to fill in.
        if( item !=null) {
            Edit_Account.setText((String) item.get("devUserName"));
            Edit_Passwd.setText((String) item.get("devPassword"));
        }

        setCancelable(true);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_cancle)
        {
            Log.i(TAG, "取消设置密码" );
            SetAccountDialog.this.dismiss();
        }
        else if (id == R.id.btn_ok)
        {
            String Account = Edit_Account.getText().toString();
            String passwd = Edit_Passwd.getText().toString();
            Log.i(TAG, "保存新密码");

            // An account shorter than three characters is rejected and the dialog stays open; the
            // password is not checked, so it may be empty.
            if (Account.length() < 3) {
                Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
                Edit_Account.setHint("输入摄像头账号");
            } else {
                // The database is updated before the listener is told, so a caller that reloads
                // the record sees the new login.
                DBHelper.Update_Passwd(mContext, devId , devBrand , Account , passwd);

                Toast.makeText(mContext, "已更新密码，请记住新密码!", Toast.LENGTH_LONG).show();

                //接口回调，通知修改成功
                mCallBackListener.OnAgree(Account , passwd );

                SetAccountDialog.this.dismiss();
            }
        }
    }


    /*****
     *
     * 定义接口回调
     */
    public interface onCallBackListener {
        public void OnAgree(String account , String password);

    }
}
