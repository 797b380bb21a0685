/*
 * Inflates a tab button made of a background image, three ripple images and a label, and plays a
 * staggered ripple while it is pressed. Touches on the background image go to onTouch. A press
 * shows the pressed image and color, starts the first ripple at once, and posts messages 2 and 3
 * to the handler, which start the other two ripples 600 ms and 1200 ms later. Release or cancel
 * calls resetRipple when gestureEnabled is set, restoring the default look and dropping pending
 * messages. A listener passed to setOnTouchListener is kept and called after this handling.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import styleable.WidgetAttrs;
import com.valvitra.neteye_ds.R;
import moreclick.DimensionUtil;

public class RippleButton extends RelativeLayout implements View.OnTouchListener {
    public ImageView backgroundImage;
    public AnimationSet rippleAnimation;
    public ImageView ripple1Image;
    public AnimationSet ripple2Animation;
    public ImageView ripple2Image;
    public AnimationSet ripple3Animation;
    public ImageView ripple3Image;
    public ViewGroup contentLayout;
    public TextView tabText;
    /**
     * Drawable ids from attributes: 0 is the default background, 1 the pressed background, 2 the
     * ripple image.
     */
    public final int[] imageResIds;
    /**
     * Label colors indexed by pressState: 0 is normal, 1 is pressed.
     */
    public final int[] textColors;
    public float textSize;
    /**
     * 0 when idle and 1 while pressed; it is the index into textColors.
     */
    public int pressState;
    public String tabLabel;
    public boolean gestureEnabled;
    public View.OnTouchListener userTouchListener;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view. Message 2 starts the second ripple, 3 the third, and any other code is ignored.
     */
    public final Handler animationHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            ImageView imageView;
            Animation animation;
            switch (msg.what) {
                case 2:
                    imageView = ripple2Image;
                    animation = ripple2Animation;
                    break;
                case 3:
                    imageView = ripple3Image;
                    animation = ripple3Animation;
                    break;
                default:
                    return;
            }
            imageView.startAnimation(animation);
        }
    };

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        pressState = 0;
        imageResIds = new int[3];
        textColors = new int[2];
        gestureEnabled = true;
        // The layout's children are attached here but looked up only in onFinishInflate, so the
        // button must come from layout XML for those fields to be set.
        LayoutInflater.from(context).inflate(R.layout.xm_ui_ripple_tab_btn, this, true);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, WidgetAttrs.rippleButtonAttrs);

        // 获取默认图片
        this.imageResIds[0] = styledAttributes.getResourceId(5, 0);

        // 获取按下图片
        this.imageResIds[1] = styledAttributes.getResourceId(8, 0);

        // 获取波纹图片
        this.imageResIds[2] = styledAttributes.getResourceId(7, 0);

        // 默认颜色
        textColors[0] = styledAttributes.getColor(10, Color.BLACK);

        // 选中颜色
        textColors[1] = styledAttributes.getColor(11, Color.BLACK);

        // 获取字体大小
        textSize = styledAttributes.getDimension(12, DimensionUtil.dpToPx(context, 12.0f));
        // 获取文本内容
        tabLabel = styledAttributes.getString(9);
        styledAttributes.recycle();

        // Each ripple view gets its own set, so each keeps its own start time and the 600 ms
        // offsets are kept.
        this.rippleAnimation = createRippleAnimation();
        this.ripple2Animation = createRippleAnimation();
        this.ripple3Animation = createRippleAnimation();
    }

    /**
     * Each cycle grows the image from 1x to 1.5x around its center while fading from full to 0.1
     * alpha over 1800 ms, repeating without end. 1800 / 3 = 600 ms is the spacing between the
     * three ripples.
     */
    public static AnimationSet createRippleAnimation() {

        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(1800);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * Returns to the idle look and stops the ripples. Removing messages 2 and 3 matters on a
     * release within 1200 ms: otherwise a delayed message would restart a ripple after the reset.
     */
    public final void resetRipple() {
        pressState = 0;
        tabText.setTextColor(textColors[pressState]);
        backgroundImage.setImageResource(imageResIds[0]);
        ripple1Image.setVisibility(INVISIBLE);
        ripple2Image.setVisibility(INVISIBLE);
        ripple3Image.setVisibility(INVISIBLE);
        ripple1Image.clearAnimation();
        ripple2Image.clearAnimation();
        ripple3Image.clearAnimation();
        animationHandler.removeMessages(2);
        animationHandler.removeMessages(3);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.backgroundImage = findViewById(R.id.iv_ripple_bg);
        this.ripple1Image = findViewById(R.id.iv_ripple_action_1);
        this.ripple2Image = findViewById(R.id.iv_ripple_action_2);
        this.ripple3Image = findViewById(R.id.iv_ripple_action_3);
        this.tabText = findViewById(R.id.tab_tv);
        this.contentLayout = findViewById(R.id.fl_content);
        // Without a label attribute the label is hidden. Otherwise textSize, already in pixels
        // from getDimension, is applied as pixels.
        if (this.tabLabel != null) {
            this.tabText.setText(this.tabLabel);
            this.tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            this.tabText.setTextColor(this.textColors[this.pressState]);
        } else {
            this.tabText.setVisibility(GONE);
        }
        // Only the background image listens, so touches elsewhere in the button do not start the
        // ripple.
        backgroundImage.setOnTouchListener(this);
        backgroundImage.setImageResource(imageResIds[0]);
        // All three ripples share the ripple drawable.
        ripple1Image.setImageResource(imageResIds[2]);
        ripple2Image.setImageResource(imageResIds[2]);
        ripple3Image.setImageResource(imageResIds[2]);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressState = 1;
                tabText.setTextColor(textColors[pressState]);
                backgroundImage.setImageResource(imageResIds[1]);
                ripple1Image.setVisibility(VISIBLE);
                ripple2Image.setVisibility(VISIBLE);
                ripple3Image.setVisibility(VISIBLE);
                ripple1Image.startAnimation(rippleAnimation);
                animationHandler.sendEmptyMessageDelayed(2, 600);
                animationHandler.sendEmptyMessageDelayed(3, 1200);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With gestures disabled, release leaves the pressed look and the ripples running
                // until resetRipple is called.
                if (gestureEnabled) {
                    resetRipple();
                }
                break;
        }
        // Without an outside listener the event is consumed, which keeps the rest of the gesture
        // coming to this listener; otherwise that listener's answer is returned.
        return userTouchListener == null || userTouchListener.onTouch(v, event);
    }

    public void setMaxHeight(int height) {
        TextView tab = this.tabText;
        // The label's height is 0 before layout, so then the whole height goes to the content;
        // after layout, 200 with a 40 px label gives 160.
        int tab_height = tab.getHeight();
        ViewGroup contentLayout = this.contentLayout;
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        if (layoutParams != null) {
            if (height > 0) {
                layoutParams.height = height - tab_height;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        contentLayout.requestLayout();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.userTouchListener = onTouchListener;
    }

    public void setTabText(String text) {
        // tabText is null before onFinishInflate, and the text is then dropped.
        if (this.tabText != null) {
            this.tabText.setText(text);
        }
    }

    public void setUpGestureEnable(boolean enable) {
        this.gestureEnabled = enable;
    }
}
