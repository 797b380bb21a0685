/*
 * Shows a confirm-style dialog with a title, an optional title icon, a message and two buttons,
 * set up through chained setters that return the dialog. The setters only store values. show
 * applies them through updateViews after super.show(), whose first call runs onCreate to build the
 * layout and bind the views. Each button dismisses the dialog and then tells the
 * DialogActionListener which side was chosen. A touch outside cancels the dialog and reaches only
 * the OnCancelListener.
 */
package com.lorradex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorradex.annotations.Metadata;
import com.lorradex.ui.LayoutHelper;
import com.lorradex.ui.ViewHelper;
import com.lorradex.util.DimenUtil;

@Metadata(value = {0, 1, 113, 82})
public class MessageDialog extends AlertDialog {
    public TextView titleView;
    public String titleText;
    public TextView messageView;
    public String messageText;
    public Button positiveButton;
    public String positiveText;
    public Button negativeButton;
    public String negativeText;
    public Drawable titleIcon;
    public Context context;
    public DialogActionListener actionListener;

    public MessageDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        ViewHelper.applyDefaults(this);
        this.context = context;
    }

    // Runs on every show, so values set after the dialog is showing appear only at the next show;
    // unset texts are null, which a TextView shows as empty.
    private void updateViews() {
        if (titleView != null) {
            titleView.setText(titleText);
            if (titleIcon != null) {
                int bumpLimitWidth = titleIcon.getIntrinsicWidth();
                int oldheight = titleIcon.getIntrinsicHeight();
                int minxImg = DimenUtil.dpToPx(context, 45f);
                // the icon always ends up drawn at 45dp x 45dp
                if (bumpLimitWidth > minxImg || bumpLimitWidth < minxImg)
                    bumpLimitWidth = minxImg;
                if (oldheight > minxImg || oldheight < minxImg)
                    oldheight = minxImg;
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                // must be set first.
                titleIcon.setBounds(0, 0, bumpLimitWidth, oldheight);
                titleView.setCompoundDrawables(titleIcon, null, null, null);
                // Leaves 10dp between the icon and the title text.
                titleView.setCompoundDrawablePadding(DimenUtil.dpToPx(context, 10f));
            }
        }
        if (messageView != null)
            messageView.setText(messageText);
        if (positiveButton != null)
            positiveButton.setText(positiveText);
        if (negativeButton != null)
            negativeButton.setText(negativeText);
    }

    private void bindViews() {
        // Looks up views in the layout set in onCreate, so this must run after setContentView.
        titleView = findViewById(2114387852);
        messageView = findViewById(2114387654);
        positiveButton = findViewById(2114387751);
        negativeButton = findViewById(2114387889);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and it is dismissed even when
                // no listener is set.
                dismiss();
                if (actionListener != null) {
                    actionListener.onPositive(MessageDialog.this);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onNegative(MessageDialog.this);
                }
            }
        });
    }

    public MessageDialog setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public MessageDialog setMessageText(String text) {
        this.messageText = text;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutHelper.buildLayout(context));
        // A touch outside the window cancels the dialog, which reaches the OnCancelListener from
        // setCancelCallback, not actionListener.
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    @Override
    public void show() {
        super.show();
        updateViews();
    }

    public MessageDialog setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    // Registers directly on the dialog, so unlike the other setters it takes effect without
    // waiting for show.
    public MessageDialog setCancelCallback(DialogInterface.OnCancelListener callback) {
        setOnCancelListener(callback);
        return this;
    }

    public MessageDialog setTitleIcon(Drawable icon) {
        this.titleIcon = icon;
        return this;
    }

    public MessageDialog setActionListener(DialogActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    public MessageDialog setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    // Receives this dialog after it has been dismissed, through onPositive or onNegative depending
    // on which button was tapped.
    public interface DialogActionListener {
        void onPositive(Dialog dialog);

        void onNegative(Dialog dialog);
    }
}
