/*
 * Shows a full-screen consent dialog that cannot be cancelled. Its text links open agreement and
 * policy pages while the dialog stays up, and its two buttons report the user's choice through an
 * OnAgreeListener. Agreeing goes through only once the checkbox is ticked; otherwise a toast asks
 * the user to tick it and the dialog stays open. The listener is kept in a static field, so every
 * instance shares it and each newly constructed dialog replaces it.
 */
package com.valvitra.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.mm_neteye.PrivacyClauseActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.MM_Utils;

/**
 * 隐私协议提醒弹框
 */
public class Privacy_Clause_Dialog extends Dialog implements View.OnClickListener {

    private String TAG = "Privacy_Clause_Tips_Dialog";
    private Context mContext;
    private Activity mActivity;
    private TextView TV_Tips,TV_Service_Agreement,TV_Privacy_Clause,TV_Children_Privacy_Policy,TV_Additional_Message;
    private Button Btn_disagree,Btn_agree;
    private CheckBox CheckBox_Agreement;

    public Privacy_Clause_Dialog(Context context, String additionalMessage, String Dialog_text, OnAgreeListener onAgreeListener) {

        // Window setup comes after setContentView. The zero colour gives a fully transparent
        // background, and MATCH_PARENT on both axes lets the layout fill the screen.
        super(context, R.style.dialog_warm_tips);
        mContext = context;
        // The listener must be non-null, since both buttons call it without a check.
        mAgreeListener=onAgreeListener;

        Log.i(TAG, "附加内容："+additionalMessage);

        setContentView(R.layout.privacy_clause_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        TV_Tips = (TextView) findViewById(R.id.tv_Tips);
        // Scrolling movement lets long tips text scroll inside its own TextView instead of being
        // cut off.
        TV_Tips.setMovementMethod(ScrollingMovementMethod.getInstance());
        TV_Tips.setVisibility(View.VISIBLE);

        TV_Service_Agreement = (TextView) findViewById(R.id.tv_service_agreement);
        TV_Privacy_Clause = (TextView) findViewById(R.id.tv_privacy_clause);
        TV_Children_Privacy_Policy = (TextView) findViewById(R.id.tv_children_privacy_policy);
        TV_Additional_Message = (TextView) findViewById(R.id.tv_additional_message);
        // additionalMessage must not be null. An empty string hides the extra line entirely
        // instead of leaving a blank gap.
        if (additionalMessage.isEmpty()){
            TV_Additional_Message.setVisibility(View.GONE);
        }else {
            TV_Additional_Message.setText(additionalMessage);
            TV_Additional_Message.setVisibility(View.VISIBLE);
        }
        Btn_disagree = (Button) findViewById(R.id.btn_disagree);
        Btn_agree = (Button) findViewById(R.id.btn_agree);
        TV_Service_Agreement.setOnClickListener(this);
        TV_Privacy_Clause.setOnClickListener(this);
        TV_Children_Privacy_Policy.setOnClickListener(this);
        Btn_disagree.setOnClickListener(this);      //取消
        Btn_agree.setOnClickListener(this);         //确定


        CheckBox_Agreement = (CheckBox) findViewById(R.id.cb_agreement);
        // Back presses and outside touches cannot close the dialog, so one of the two buttons is
        // the only way out.
        setCancelable(false);
    }
    //定义回调事件，用于dialog的点击事件
    private static OnAgreeListener mAgreeListener;
    public interface OnAgreeListener {
        void OnDisagree();
        void OnAgree();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Link taps start their pages from mContext without dismissing, so the user comes back to
        // the same dialog afterwards.
        if (id == R.id.tv_service_agreement) {
            Log.i(TAG, "跳转到用户协议");
            Intent intent = new Intent(mContext, ServiceAgreementActivity.class);
            mContext.startActivity(intent);
        }else if (id == R.id.tv_privacy_clause) {
            Log.i(TAG, "跳转到用户隐私政策");
            Toast.makeText(mContext,"正在打开全文《用户隐私政策》",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, PrivacyClauseActivity.class);
            mContext.startActivity(intent);
        }else if (id == R.id.tv_children_privacy_policy) {
            Log.i(TAG, "儿童隐私保护");
            MM_Utils.StartPrivacyChildrenActivity(mContext);
        }else if (id == R.id.btn_disagree) {
            Log.i(TAG, "不同意授权");
            // The callback runs before dismiss, so the listener sees the dialog still showing.
            mAgreeListener.OnDisagree();
            dismiss();
        }else if (id == R.id.btn_agree) {
            Log.i(TAG, "同意授权");
            // An unticked checkbox blocks consent: neither OnAgree nor dismiss runs, and only the
            // toast appears.
            if (CheckBox_Agreement.isChecked()){
                mAgreeListener.OnAgree();
                dismiss();
            }else {
                Toast.makeText(mContext,"请先勾选同意《隐私政策》《用户协议》\n"
                        +"您也可以点一下查看内容后再勾选同意",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
