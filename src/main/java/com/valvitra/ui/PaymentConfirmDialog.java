/*
 * A modal dialog that asks the user to solve an addition of two random numbers and to tick an
 * agreement checkbox whose text carries a clickable link. The operands are drawn once, in the
 * constructor, and the widgets are wired up in onCreate. The widgets are public fields, as are the
 * operands and the callback, so the listener objects built in onCreate receive the dialog itself
 * and can read that shared state. The confirm button starts disabled and dimmed. Back and outside
 * touches cannot close the dialog, so only its buttons end it.
 */
package com.valvitra.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.charge.AgreementCheckListener;
import app.charge.AgreementLinkSpan;

import com.valvitra.neteye_ds.R;

import java.util.Random;

import handlers.ClearClickListener;

import ui.listener.ClickHandler;

public final class PaymentConfirmDialog extends Dialog {

    public final Context context;
    public final PaymentConfirmCallback callback;

    public EditText captchaInput;
    public TextView questionView;
    public CheckBox agreementCheck;
    public TextView agreementText;
    public Button confirmButton;
    public Button cancelButton;

    /**
     * Each operand is nextInt(10) + 1, so it lies in 1..10: a draw of 0 gives 1, and a draw of 9
     * gives 10. The sum therefore ranges from 2 to 20, and both values stay fixed for the dialog's
     * lifetime.
     */
    public final int operandA;
    public final int operandB;

    public PaymentConfirmDialog(Activity context, String appName, PaymentConfirmCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        Random random = new Random();
        this.operandA = random.nextInt(10) + 1;
        this.operandB = random.nextInt(10) + 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_payment_confirmation, null);
        setContentView(view);

        // 初始化控件
        questionView = view.findViewById(R.id.tv_captcha_question);
        captchaInput = view.findViewById(R.id.et_captcha);
        agreementCheck = view.findViewById(R.id.cb_agreement);
        agreementText = view.findViewById(R.id.tv_agreement);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);

        // 设置验证问题（题目模板从string中获取）
        String question = String.format(context.getString(R.string.captcha_question), operandA, operandB);
        questionView.setText(question);

        // 设置协议链接
        String fullText = context.getString(R.string.agreement_read_confirmation);
        String linkText = context.getString(R.string.membership_agreement);
        SpannableString spannableString = new SpannableString(fullText);
        // If the link text does not appear in the full sentence, indexOf returns -1. No span is
        // attached in that case, and the sentence shows as plain, untappable text.
        int startIndex = fullText.indexOf(linkText);
        int endIndex = startIndex + linkText.length();
        if (startIndex >= 0) {
            ClickableSpan clickableSpan = new AgreementLinkSpan(this);
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreementText.setText(spannableString);
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod, so without
        // this line the link would do nothing.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置复选框监听
        agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));

        // 初始化按钮状态：置灰
        confirmButton.setEnabled(false);
        // Nothing in this method enables the button again; from here on its state is left to the
        // listeners attached in this method.
        confirmButton.setAlpha(0.5f);

        // 确认按钮逻辑
        confirmButton.setOnClickListener(new ClearClickListener(this, 1));

        // 取消按钮逻辑
        cancelButton.setOnClickListener(new ClickHandler(this, 2));

        // Together with setCancelable(false) this blocks dismissal by outside touch and by the
        // back key, so the dialog closes only through its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public interface PaymentConfirmCallback {
        void onConfirm();
        void onCancel();
    }

}
