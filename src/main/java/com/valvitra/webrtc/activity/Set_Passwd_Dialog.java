/*
 * Collects a new access password and, when it is long enough, stores its MD5 digest through
 * AppUtils.setPreference under the key "Access_password"; cancel only dismisses.
 */
package com.valvitra.webrtc.activity;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.ralnoto.sdk.tools.GlobalDefines;

import app.wechat.AppUtils;

//登录密码对话框定义============================
public class Set_Passwd_Dialog extends Dialog implements View.OnClickListener {
	 protected static final String TAG = "Set_Passwd_Dialog";
	 private Button Btn_Influent;
	 private Button Btn_Cancle;
	 private EditText Edit_passwd;
	 private Context mContext;
	 
	public Set_Passwd_Dialog(Context context) {
		super(context, R.style.dialog);
		mContext=context;
		this.setContentView(R.layout.set_passwd_dialog);	
		Btn_Cancle=(Button)findViewById(R.id.btn_cancle);  //不保存
		Btn_Influent=(Button)findViewById(R.id.btn_ok);   //保存密码
		Btn_Cancle.setOnClickListener(this);
		Btn_Influent.setOnClickListener(this);
		Edit_passwd=(EditText)findViewById(R.id.edit_passwd);
		this.setCancelable(true);
	}
	
	public void onClick(View v) {
		int len=0;
		if(v.getId()==R.id.btn_cancle){//取消修改登录密码
			Log.i(TAG,"取消设置密码");
			this.dismiss();//退出密码修改会话框
		}else if(v.getId()==R.id.btn_ok){//保存设置密码
			String passwd = Edit_passwd.getText().toString();   //读取密码
			len=passwd.length();
			Log.i(TAG,"保存新密码");
			// Length is counted in chars. "12345" or an empty field gets a toast and a new hint
			// while the dialog stays open, and "123456" is accepted.
			if(len>=6){
				Toast.makeText(mContext,"保存新密码",Toast.LENGTH_LONG).show();
				// Only the MD5 digest is passed to the preference store, not the typed text.
				AppUtils.setPreference(mContext,"Access_password",GlobalDefines.md5(passwd)); // 保存新访问密码
				this.dismiss();//退出密码修改会话框
			}else{
				Toast.makeText(mContext,"需要6位以上的密码",Toast.LENGTH_SHORT).show();
				Edit_passwd.setHint("请输入6位以上的密码");
			}
		}
	}
}
