/*
 * Builds a labelled input box by inflating a layout that holds an EditText, a clear button, three
 * hint labels and a background container. The constructor only reads attributes into fields.
 * onFinishInflate finds the children, applies those values, and hands this instance to the clear,
 * touch and text-change helper classes. Hint strings go through FunSDK.TS before they are shown.
 * When hint animation is enabled, startHintAnimation reveals the floating hint once with a slide
 * and fade, and may switch the hints to a combined text. The setters change both the field and the
 * child view, so they need onFinishInflate to have run.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.n_2;
import androidx.activity.result.d_2;

import app.widget.XMEditTextTouchListener;
import app.widget.XMEditTextWatcher;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;

import util.DpConverter;

public class XMEditText extends LinearLayout {

    /**
     * Extra hint text; when it is set, the hints become "hint(extra)".
     */
    public String afterAnimationHint;
    public boolean animating;
    public EditText editText;
    /**
     * 清除按钮
     */
    public ButtonCheck clearButton;
    /**
     * Drawable ids handed to the clear button for its normal and selected looks.
     */
    public int clearNormalBg;
    public int clearSelectedBg;
    /**
     * Initial visibility of the clear button from attributes; it is read only in onFinishInflate.
     */
    public boolean clearButtonVisible;
    /**
     * Current editable state; setEditable keeps it in step with the EditText.
     */
    public boolean editable;
    public boolean hintAnimationEnabled;
    public TextView hintView;
    public TextView fixedHintView;
    public TextView hintAnimationView;
    public String hintText;
    public int hintColor;
    /**
     * Pixel value applied in onFinishInflate as the EditText's exact layout height.
     */
    public float minHeight;
    public RelativeLayout editBackground;
    public int backgroundRes;
    public int maxLength;
    /**
     * Master switch for the clear button; it must be true for the button to show.
     */
    public boolean showClearButton;
    /**
     * When false, both hint labels are GONE instead of INVISIBLE.
     */
    public boolean showHint;
    public int gravity;
    public String text;
    public float textSize;
    public int textColor;

    public XMEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.hintText = "";
        this.text = "";
        this.editable = true;
        this.showHint = true;
        this.showClearButton = true;
        this.clearButtonVisible = true;
        // Attaching to this layout adds the children now. They are looked up in onFinishInflate,
        // so the view must be inflated from XML.
        LayoutInflater.from(context).inflate(R.layout.funsdk_layout_xm_edittext, this, true);
        // Every value is read now but applied only in onFinishInflate. getString returns null for
        // an absent hint, text or extra hint, replacing the empty defaults set above. The height
        // defaults to 49 dp, which is 98 px at a density of 2.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, n_2.XM_EDIT_TEXT_ATTRS);

        // 获取文本框最小高度
        this.minHeight = styledAttributes.getDimension(9, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, context.getResources().getDisplayMetrics()));

        // 获取提示文字
        this.hintText = styledAttributes.getString(6);

        // 获取提示文字颜色
        this.hintColor = styledAttributes.getColor(2, context.getResources().getColor(R.color.hint_color));

        // 获取清除按钮默认显示内容
        this.clearNormalBg = styledAttributes.getResourceId(12, R.drawable.ic_close_nor);

        // 获取清除按钮选中显示内容
        this.clearSelectedBg = styledAttributes.getResourceId(13, R.drawable.ic_close_sel);

        // 获取文本框text
        this.text = styledAttributes.getString(5);

        // 获取编辑框文本颜色
        this.textColor = styledAttributes.getColor(1, context.getResources().getColor(R.color.default_normal_text_color));

        // 获取编辑框文本大小
        this.textSize = styledAttributes.getDimension(0, DpConverter.dpToPx(context, 12.0f));

        // 获取是否需要动画提示
        this.hintAnimationEnabled = styledAttributes.getBoolean(11, false);

        // 获取动画后提示选项
        this.afterAnimationHint = styledAttributes.getString(8);

        // 获取输入框最大长度
        this.maxLength = styledAttributes.getInteger(7, 256);

        // 获取是否显示提示
        this.showHint = styledAttributes.getBoolean(16, true);

        // 获取输入框背景图片，默认为bg_edittext
        this.backgroundRes = styledAttributes.getResourceId(4, R.drawable.bg_edittext);

        // 获取输入框内容布局方向
        this.gravity = styledAttributes.getInteger(3, Gravity.START | Gravity.CENTER_VERTICAL);

        // 获取是否显示清除按钮
        this.showClearButton = styledAttributes.getBoolean(15, true);

        // 获取是否默认显示清除按钮
        this.clearButtonVisible = styledAttributes.getBoolean(14, true);
        styledAttributes.recycle();
    }

    /**
     * Runs only when enabled and while the floating hint is not VISIBLE (INVISIBLE or GONE).
     * Making it VISIBLE first keeps later calls from replaying the animation.
     */
    public final void startHintAnimation() {
        if (!this.hintAnimationEnabled) {
            return;
        }
        if (hintView.getVisibility() != View.VISIBLE) {
            hintView.setVisibility(View.VISIBLE);
            AnimationSet animationSet = new AnimationSet(true);
            TextView hintAnimationView = this.hintAnimationView;
            // Offsets are relative to hintView's laid-out spot. It starts
            // hintAnimationView.getLeft() px to the right and that view's bottom px lower, and
            // slides to x = hintView.getLeft() and y = 0. With left 16, top 20 and height 30, the
            // start is (16, 50).
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    (float) hintAnimationView.getLeft(),
                    (float) this.hintView.getLeft(),
                    (float) (hintAnimationView.getTop() + hintAnimationView.getHeight()), 0.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // One second with accelerate-decelerate easing, applied to both the slide and the
            // fade.
            animationSet.setDuration(1000);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                public final void onAnimationEnd(Animation animation) {
                    // clearAnimation removes the transform kept by setFillAfter, so the hint
                    // settles at its laid-out position.
                    animationSet.cancel();
                    XMEditText.this.hintView.clearAnimation();
                }

                public final void onAnimationRepeat(Animation animation) {
                }

                public final void onAnimationStart(Animation animation) {
                    // With a non-empty extra hint, the input's hint becomes the extra text and
                    // both labels show the two joined as "%s(%s)", for example
                    // "Password(optional)".
                    if (!TextUtils.isEmpty(XMEditText.this.afterAnimationHint)) {
                        XMEditText.this.editText.setHint(FunSDK.TS(XMEditText.this.afterAnimationHint));
                        String format = String.format("%s(%s)", FunSDK.TS(XMEditText.this.hintText), FunSDK.TS(XMEditText.this.afterAnimationHint));
                        XMEditText.this.hintView.setText(format);
                        XMEditText.this.fixedHintView.setText(format);
                    }
                }
            });
            animationSet.setFillAfter(true);
            hintView.startAnimation(animationSet);
        }
    }


    public String getEditText() {
        return d_2.textOf(this.editText);
    }

    public EditText getEditView() {
        return this.editText;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.editText = findViewById(R.id.et_input);
        this.clearButton = findViewById(R.id.btn_clear);
        this.hintView = findViewById(R.id.tv_hint);
        this.hintAnimationView = findViewById(R.id.tv_hint_animation);
        this.fixedHintView = findViewById(R.id.tv_hint_fixed);
        this.editBackground = findViewById(R.id.rl_edit_bg);
        // Applies the values read in the constructor; this must run before any setter touches the
        // child views.
        this.editText.setText(this.text);
        this.editText.setTextColor(this.textColor);
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        this.editText.setHint(FunSDK.TS(this.hintText));
        this.editText.setHintTextColor(this.hintColor);
        // Replaces any filters from the layout with a single length filter, so typing or pasting
        // stops at maxLength characters, 256 by default.
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        this.hintAnimationView.setText(FunSDK.TS(this.hintText));
        ViewGroup.LayoutParams layoutParams = this.editText.getLayoutParams();
        // minHeight becomes a fixed height, not a minimum.
        if (layoutParams != null) {
            layoutParams.height = (int) this.minHeight;
        }
        this.clearButton.setNormalBg(this.clearNormalBg);
        this.clearButton.setSelectedBg(this.clearSelectedBg);
        // INVISIBLE keeps the hint's space so startHintAnimation can reveal it in place; GONE
        // removes the hints when they are off.
        if (this.showHint) {
            this.hintView.setVisibility(INVISIBLE);
            this.fixedHintView.setVisibility(INVISIBLE);
            this.hintView.setText(FunSDK.TS(this.hintText));
        } else {
            this.hintView.setVisibility(GONE);
            this.fixedHintView.setVisibility(GONE);
        }
        // A zero id leaves the layout's own background.
        if (this.backgroundRes != DEFAULT_VALUE) {
            this.editBackground.setBackgroundResource(this.backgroundRes);
        }
        // Both flags must be true for the clear button to start visible.
        if (this.showClearButton && this.clearButtonVisible) {
            this.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.clearButton.setVisibility(View.GONE);
        }
        this.editText.setGravity(this.gravity);
        // Each helper receives this instance so it can reach the child views.
        this.clearButton.setOnButtonClick(new XMEditTextClearListener(this));
        this.editText.setOnTouchListener(new XMEditTextTouchListener(this));
        this.editText.addTextChangedListener(new XMEditTextWatcher(this));
    }

    public void setEditAfterAnimationHint(String afterAnimationText) {
        this.afterAnimationHint = afterAnimationText;
        // Applies at once, with no empty check, using the same combined format as the animation
        // start.
        this.editText.setHint(FunSDK.TS(afterAnimationText));
        String hintText = String.format("%s(%s)", FunSDK.TS(this.hintText), FunSDK.TS(this.afterAnimationHint));
        this.hintView.setText(hintText);
        this.fixedHintView.setText(hintText);
    }

    public void setEditHint(String hintText) {
        this.hintText = hintText;
        // Sets the text as given, without FunSDK.TS, and leaves the three hint labels unchanged.
        this.editText.setHint(hintText);
    }

    public void setEditHintColor(int hintColor) {
        this.hintColor = hintColor;
        this.editText.setHintTextColor(hintColor);
    }

    public void setEditText(String editText) {
        // Ignored for null text or before onFinishInflate; the cursor moves to the end of the new
        // text.
        if (editText != null && this.editText != null) {
            this.text = editText;
            this.editText.setText(editText);
            this.editText.setSelection(this.editText.getText().length());
        }
    }

    public void setEditTextColor(int editTextColor) {
        this.textColor = editTextColor;
        this.editText.setTextColor(editTextColor);
    }

    public void setEditTextSize(int editTextSize) {
        float textSize = this.textSize = editTextSize;
        // setTextSize(float) reads the value as scaled pixels, while onFinishInflate applied
        // textSize as pixels.
        this.editText.setTextSize(textSize);
    }

    public void setEditable(boolean isEditable) {
        this.editable = isEditable;
        this.editText.setEnabled(isEditable);
        // Turning off focusability as well as the enabled state keeps the field from taking focus
        // by touch.
        this.editText.setFocusable(isEditable);
        this.editText.setFocusableInTouchMode(isEditable);
        // Recomputed from editable and showClearButton only; clearButtonVisible is not read here.
        this.clearButton.setVisibility(this.editable && this.showClearButton ? View.VISIBLE : View.GONE);
        if (!this.editable) {
            // A read-only field reveals its floating hint.
            startHintAnimation();
        }
    }

    public void setInputType(int inputType) {
        this.editText.setInputType(inputType);
    }

    public void setRightSrcNorId(int rightNormalId) {
        this.clearNormalBg = rightNormalId;
        this.clearButton.setNormalBg(rightNormalId);
    }

    public void setRightSrcSelId(int rightSelectedId) {
        this.clearSelectedBg = rightSelectedId;
        this.clearButton.setSelectedBg(rightSelectedId);
    }

    /**
     * Sentinel for backgroundRes; 0 is never a valid resource id.
     */
    public static final int DEFAULT_VALUE = 0;
}
