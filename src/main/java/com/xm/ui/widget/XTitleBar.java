package com.xm.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The XM screens' title bar: a back button on the left, the title, a button and a text on the
 * right, and a line of tips below. Each button shows once its listener is set, the right text
 * once it has one.
 */
public class XTitleBar extends LinearLayout {

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public final TextView leftButton;
    public final TextView titleText;
    public final TextView rightButton;
    public final TextView rightText;
    public final TextView bottomTip;
    /** The line under the bar (ListSelectItem hides it while an item below is expanded). */
    public final View bottomLine;
    public boolean showBottomLine = true;

    public XTitleBar(Context context) {
        this(context, null);
    }

    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        leftButton = text(context, "<", 20);
        titleText = text(context, null, 18);
        rightText = text(context, null, 14);
        rightButton = text(context, "+", 24);
        leftButton.setVisibility(GONE);
        rightText.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        bar.addView(leftButton);
        bar.addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(rightText);
        bar.addView(rightButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomTip = text(context, null, 12);
        bottomTip.setVisibility(GONE);
        addView(bottomTip);
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.LTGRAY);
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setShowBottomLine(boolean show) {
        showBottomLine = show;
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    private static TextView text(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setLeftClick(final OnLeftClickListener listener) {
        leftButton.setVisibility(listener != null ? VISIBLE : GONE);
        leftButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
    }

    public void setRightIvClick(final OnRightClickListener listener) {
        rightButton.setVisibility(listener != null ? VISIBLE : GONE);
        rightButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }

    public void setRightTvClick(final OnRightClickListener listener) {
        rightText.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setLeftTitle(String text) {
        leftButton.setText(text);
    }

    public void setRightTitleText(String text) {
        rightText.setText(text);
        rightText.setVisibility(text != null && !text.isEmpty() ? VISIBLE : GONE);
    }

    public String getRightTitleText() {
        return rightText.getText().toString();
    }

    public void setBottomTip(String tip) {
        bottomTip.setText(tip);
        bottomTip.setVisibility(tip != null && !tip.isEmpty() ? VISIBLE : GONE);
    }
}
