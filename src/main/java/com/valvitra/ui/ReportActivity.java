/*
 * Collects a name, phone number and description for a feedback report and asks the user to confirm
 * before submitting. The submit button rejects descriptions under 10 characters with a toast;
 * otherwise it shows a dialog quoting all three fields, whose positive button hands them to
 * ReportSubmitListener. The static instance field and showSubmittedDialog let code outside the
 * activity reach it and show the success dialog. guardOnPause decides whether onPause starts
 * AntiHijackingService; home, back or the close button clear it, and onResume sets it again.
 */
package com.valvitra.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;

import app.charge.ReportCloseListener;
import app.charge.NoOpClickListener;
import app.charge.ReportSubmitListener;

public class ReportActivity extends AppCompatActivity {
    /**
     * Same object as this, kept so anonymous listeners and onPause can pass it as a Context.
     */
    public ReportActivity context;
    public EditText nameInput;
    public EditText phoneInput; //手机号
    public EditText describeInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        this.setTitle(this.getString(R.string.menu_report));

        context = this;
        // Publishes this activity through the static field; each later onCreate overwrites it with
        // the newest instance.
        instance = this;

        nameInput = findViewById(R.id.edit_name);
        phoneInput = findViewById(R.id.edit_phone);
        describeInput = findViewById(R.id.edit_describe);
        // 提交问题
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("ReportActivity", "提交去报信息");
                String name = nameInput.getText().toString();
                String phone = phoneInput.getText().toString();
                String describe = describeInput.getText().toString();
                // Counts UTF-16 chars, so each Chinese character and each space counts as one; a
                // 9-character description is refused and a 10-character one goes on to
                // confirmation.
                int lens = describe.length();
                if (lens < 10) {
                    Log.i("ReportActivity", "请填写要举报的问题，不少于20字，已输入" + lens + "位");
                    Toast.makeText(context, "请填您的反馈意见、投诉建议，不少于10字，谢谢！", Toast.LENGTH_SHORT).show();
                } else {
                    StringBuilder toCheck = new StringBuilder();
                    toCheck.append("你的呼称：").append(name).append("\n")
                            .append("手机号码：").append(phone).append("\n")
                            .append("意见内容：\n")
                            .append(describe);
                    String to_confirm = toCheck.toString();
                    Log.i("ReportActivity", to_confirm + ",正在提交，请稍后...");

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.camera_30); // 设置图标
                    // 设置对话框标题
                    builder.setTitle(R.string.menu_report);
                    builder.setMessage(to_confirm); // 消息
                    // 设置 单击事件监听器
                    builder.setPositiveButton("提交问题", new ReportSubmitListener(ReportActivity.this, name, phone, describe));
                    builder.setNegativeButton("取消", new NoOpClickListener());
                    builder.show();// 显示对话框
                }
            }
        });
        // 关闭
        Button btn_cancle = findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("ReportActivity", "关闭页面");
                // Cleared before finish so the pause that follows closing does not start the
                // service.
                guardOnPause = false;
                finish();
            }
        });
    }


    public static ReportActivity instance;

    /**
     * 在应用的activity中监听home和back键发生时，不开启服务
     * KeyCode 的键值：
     * - Home键 ：3
     * - Back键 ：4
     */
    public boolean guardOnPause = true; // 判断要不要开启监控服务

    /**
     * 监听用于判断当前是home键还是返回键
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("ReportActivity", "onKeyDown==========================");
        // The first press of home or back clears the guard; repeats are ignored, and the event
        // still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                guardOnPause = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        Log.i("ReportActivity", "onPause==========================");
        // True unless home, back or the close button cleared it since the last resume.
        if (guardOnPause) {
            // 开启 AntiHijackingService 服务
            Intent intent = new Intent(context, AntiHijackingService.class);
            startService(intent);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i("ReportActivity", "onResume==========================");
        // Re-arms the guard for the next pause.
        guardOnPause = true;
    }

    // 问题提交成功
    public static void showSubmittedDialog(ReportActivity context) {
        // Prepares a Looper if the calling thread has none so the dialog can be built there;
        // Looper.loop at the end does not return until that thread's looper is quit, so the caller
        // stays in this method while the dialog's messages are handled.
        if (Looper.myLooper() == null) { Looper.prepare();}
        Log.i("ReportActivity", "showToast_In_Thread: " + "你提交的问题已记录。工作人员会尽快处理。谢谢！");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.camera_30); // 设置图标
        // 设置对话框标题
        builder.setTitle("提示");
        builder.setMessage("你提交的问题已记录。工作人员会尽快处理。谢谢！"); // 消息
        builder.setPositiveButton(R.string.confirm, new ReportCloseListener());
        builder.show();// 显示对话框
        Looper.loop();
    }
}
