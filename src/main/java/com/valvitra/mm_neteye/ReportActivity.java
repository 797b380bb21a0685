/*
 * Collects a name, phone number and description and submits them as a report. Submitting needs a
 * description of at least 10 characters and then shows a confirmation with a summary. On confirm,
 * a new thread posts the fields together with MM_Utils.getParameters base parameters to
 * URLs.Report. When the post succeeds, that thread shows a dialog whose OK button closes the page
 * through the static _instance. A needAlarm flag, cleared by the cancel button or by BACK or HOME,
 * decides whether onPause starts AntiHijackingService.
 */
package com.valvitra.mm_neteye;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.URLs;

import java.util.HashMap;

public class ReportActivity extends AppCompatActivity {
    private static final String TAG = ReportActivity.class.getSimpleName();
    public Context mContext;
    private Button Btn_Submit;
    private Button Btn_Cancle;

    private EditText Edit_Name;
    private EditText Edit_Phone;
    private EditText Edit_Describe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setTitle(getString(R.string.menu_report));
        mContext = this;
        // Static handle used by showAlert's confirm button; it points at whichever ReportActivity
        // was created last.
        _instance= this;

        Edit_Name    = (EditText)findViewById(R.id.edit_name);
        Edit_Phone   = (EditText)findViewById(R.id.edit_phone);
        Edit_Describe= (EditText)findViewById(R.id.edit_describe);

        //点击提交意见
        Btn_Submit = (Button) findViewById(R.id.btn_submit);
        Btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG,"提交去报信息");
                Submit_Report();
            }
        });

        //点击关闭
        Btn_Cancle = (Button) findViewById(R.id.btn_cancle);
        Btn_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG,"关闭页面");
                needAlarm=false;
                finish();
            }
        });
    }

    private void Submit_Report() {
        //举报功能，表单提交：姓名、手机号码、问题说明
        String sName     = Edit_Name.getText().toString();
        String sPhone    = Edit_Phone.getText().toString();
        String sDescribe = Edit_Describe.getText().toString();

        // 检查是否填写了问题
        if (sDescribe.length()<10){
            Log.i(TAG,"请填写要举报的问题，不少于20字，已输入"+sDescribe.length()+"位");
            Toast.makeText(mContext,"请填您的反馈意见、投诉建议，不少于10字，谢谢！" , Toast.LENGTH_SHORT).show();
            return;
        }

        // The same text the user confirms is built here; the submitted fields are sent separately,
        // not as this summary.
        String sSummary = "你的呼称：" + sName+"\n"+"手机号码："+sPhone+"\n意见内容：\n"+sDescribe;
        Log.i(TAG,sSummary+",正在提交，请稍后...");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.camera_30);
        builder.setTitle(R.string.menu_report);
        builder.setMessage(sSummary);
        builder.setPositiveButton("提交问题", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG,"提交问题...");

                // The HTTP post runs off the UI thread; the confirmation dialog closes at once
                // while the request continues.
                new Thread() {
                    public void run() {
                        try {
                            // The three form fields are added to the base parameters under these
                            // exact key names.
                            HashMap<String, String> params = MM_Utils.getParameters(mContext,"Report");

                            params.put("ReportName",sName);
                            params.put("ReporPhone",sPhone);
                            params.put("ReporDescribe",sDescribe);
                            String result =MM_Utils.OkHttpPost(mContext, URLs.Report, params);
                            Log.i(TAG,"提交返回："+result);

                            // Reached only if the post did not throw; the returned text is logged
                            // but not checked before the success message is shown.
                            showToast_In_Thread(mContext,"你提交的问题已记录。工作人员会尽快处理。谢谢！");
                        } catch (Exception e) {
                            // On failure the error is only logged, and the user sees no dialog.
                            Log.i(TAG,"提交出错："+ e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });

        // The negative button has an empty handler, so it only closes the confirmation and nothing
        // is sent.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * 在后台Thread中显示提示对话框
     * @param context
     * @param tips   提示信息
     */
    private static void showToast_In_Thread(Context context,final String tips){
        // The worker thread has no Looper, so one is prepared before an AlertDialog is built on
        // it; loop() then runs its queue so the dialog can handle taps, and the thread stays in
        // loop() until that looper quits.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Log.i(TAG, "showToast_In_Thread: "+tips);
        showAlert(context,tips);
        Looper.loop();
     }

    private static void showAlert(Context context, final String msg) {
        showAlert(context, msg, null);
    }
    /**
     * The positive button closes the page through _instance rather than through context, which
     * finishes the last created ReportActivity.
     */
    private static void showAlert(Context context,  final String msg, final DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder builder = new  AlertDialog.Builder(context);

        builder.setIcon(R.drawable.camera_30);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                _instance.Close_Page();
            }});
        builder.show();
    }
    /**
     * 关闭页面
     */
    public void Close_Page(){
        Log.i(TAG, "关闭界面");
        finish();
    }

    public static ReportActivity _instance=null;

    /**
     * Same scheme as the privacy screen: true on every resume, cleared by the cancel button or a
     * first BACK or HOME press.
     */
    private boolean needAlarm=true;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.i(TAG, "onKeyDown==========================");
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            needAlarm=false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause(){
        Log.i(TAG, "onPause==========================");
        if (needAlarm==true){
            // Started before super.onPause whenever the page is left some other way, for example
            // when another app comes to the front.
            Intent mAntiHijackingService=new Intent(mContext,AntiHijackingService.class);
            startService(mAntiHijackingService);
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume==========================");
        needAlarm=true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
