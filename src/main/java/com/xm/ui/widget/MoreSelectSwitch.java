/*
 * Draws a rounded switch with several equal slots and moves its thumb between them. onMeasure sets
 * the width to switchCount squares of the content height, which gives itemWidth per slot. onDraw
 * paints the track in closeColor, an openColor fill from the left end to the thumb, and a white
 * round thumb, all placed by thumbOffset. A tap either picks the slot under the finger or steps to
 * the next one. animateState then runs a 500 ms linear animator that rewrites thumbOffset and
 * thumbAlpha on every frame and redraws. setSwitchState and setSwitchCount change the same fields
 * from code.
 */
package com.xm.ui.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import styleable.WidgetAttrs;
import com.valvitra.neteye_ds.R;

public class MoreSelectSwitch extends View implements View.OnTouchListener {

    public int closeColor;
    /**
     * When false, the open fill is opaque in every state except 0; when true, its alpha follows
     * thumbAlpha.
     */
    public boolean fadeEnabled;

    public interface OnMoreSelSwitchClickListener {
    }

    private ValueAnimator createAnimation(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(500L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                thumbOffset = (float) animation.getAnimatedValue();
                // Alpha grows with the thumb's share of its full travel: with switchCount 3 and
                // itemWidth 60, an offset of 60 gives 60 / 120 * 255, cast to 127.
                thumbAlpha = (int) (thumbOffset / ((switchCount - 1) * itemWidth) * 255.0f);
                System.out.println("animationAlpha:" + thumbAlpha);
                postInvalidate();
            }
        });
        return animator;
    }

    public final void animateState(int fromState, int toState) {
        int width = this.itemWidth;
        // Before the first measure there is nothing to animate; the caller has already stored the
        // new state, and onMeasure later places the thumb from it.
        if (width <= 0) {
            return;
        }
        if (fromState == toState) {
            return;
        }
        // Animates between slot left edges: going from 0 to 2 with itemWidth 40 moves the offset
        // from 0 to 80 px over 500 ms.
        createAnimation(fromState * 1.0f * width, toState * 1.0f * width).start();
    }

    /**
     * Left edge of the thumb's slot in pixels, from 0 to (switchCount - 1) * itemWidth; the
     * animator, onMeasure and onDraw all share it.
     */
    public float thumbOffset;

    public int getSwitchCount() {
        return this.switchCount;
    }

    public int getSwitchState() {
        return this.switchState;
    }

    /**
     * Side of one square slot, totalWidth / switchCount, which equals the content height when
     * there is no padding.
     */
    public int itemWidth;

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(closeColor);
        // The track is a left half circle, a band from the first slot's center to the last slot's
        // center, and a right half circle, giving a pill of height itemWidth.
        canvas.drawArc(new RectF(0.0f, 0.0f, itemWidth, itemWidth), 90.0f, 180.0f, false, paint);
        canvas.drawRect(new RectF(itemWidth / 2, 0.0f, totalWidth - (itemWidth / 2), itemWidth), paint);
        canvas.drawArc(new RectF(totalWidth - itemWidth, 0.0f, totalWidth, itemWidth), 270.0f, 180.0f, false, paint);
        // A negative state, which setSwitchState can keep, skips the open fill so only the track
        // and thumb are drawn.
        if (this.switchState >= 0) {
            paint.setColor(openColor);
            int alpha = 255;
            // State 0 always uses thumbAlpha, which is 0 once the thumb rests at offset 0, so the
            // fill is hidden there; other states are opaque unless fadeEnabled is set.
            if (fadeEnabled || switchState == 0) {
                alpha = thumbAlpha;
            }
            paint.setAlpha(alpha);
            canvas.drawArc(new RectF(0f, 0f, itemWidth, itemWidth), 90f, 180.0f, false, paint);
            // The band ends one pixel past the thumb's center, so it overlaps the arc drawn next,
            // which starts at thumbOffset.
            canvas.drawRect(new RectF((itemWidth / 2), 0.0f, (itemWidth / 2) + thumbOffset + 1.0f, itemWidth), paint);
            canvas.drawArc(new RectF(thumbOffset, 0.0f, thumbOffset + itemWidth, itemWidth), 270.0f, 180.0f, false, paint);
        }
        paint.setColor(Color.WHITE);
        // The thumb sits in the middle of its slot with a radius 5 px smaller than half the
        // height, leaving a ring of fill around it.
        canvas.drawCircle(thumbOffset + (itemWidth / 2), (itemWidth / 2), (itemWidth / 2) - 5, paint);
    }

    public MoreSelectSwitch(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        switchState = 0;
        switchCount = 3;
        // Attribute indices: 3 is the count, 1 the open color, 0 the close color, 2 the fade flag.
        // A missing count stays 3 and fading defaults to on.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WidgetAttrs.moreSelectSwitchAttrs);
        if (typedArray != null) {
            this.switchCount = typedArray.getInteger(3, 3);
            this.openColor = typedArray.getColor(1, context.getResources().getColor(R.color.theme_color));
            this.closeColor = typedArray.getColor(0, context.getResources().getColor(R.color.btn_unselected));
            this.fadeEnabled = typedArray.getBoolean(2, true);
            typedArray.recycle();
        }
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        setClickable(true);
        // setClickable also makes the isClickable check in onTouch pass.
        setOnTouchListener(this);
    }

    public int paddingHorizontal;
    public int paddingVertical;
    public int thumbAlpha;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.paddingHorizontal = getPaddingLeft() + getPaddingRight();
        this.paddingVertical = getPaddingTop() + getPaddingBottom();
        this.measuredHeight = getMeasuredHeight();
        // Width is padding plus switchCount squares of the content height: height 40 with no
        // padding and 3 slots gives totalWidth 120 and itemWidth 40. The width measured by super
        // is replaced.
        this.totalWidth = this.paddingHorizontal + ((this.measuredHeight - this.paddingVertical) * this.switchCount);
        this.itemWidth = this.totalWidth / this.switchCount;
        setMeasuredDimension(this.totalWidth, this.measuredHeight);
        if (this.itemWidth > 0) {
            // Places the thumb from switchState without animation, so a state set before layout
            // shows on the first draw.
            thumbOffset = this.itemWidth * this.switchState;
            thumbAlpha = (int) (thumbOffset / ((switchCount - 1) * itemWidth) * 255.0f);
        }
    }

    public int measuredHeight;

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public int switchState;
    public int openColor;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int previousState = switchState;
            if (this.switchCount >= 3) {
                // With three or more slots, the slot under the finger is found by truncating x /
                // itemWidth: x 95 with itemWidth 40 gives slot 2.
                this.switchState = (int) (event.getX() / itemWidth);
            } else {
                // With fewer slots, each tap steps forward and wraps: with 2 slots the state goes
                // 0, 1, 0.
                this.switchState = (this.switchState + 1) % this.switchCount;
            }
            animateState(previousState, this.switchState);
        }
        // Returning false lets the view's own onTouchEvent still handle the event.
        return false;
    }

    public void setCloseColorId(int colorId) {
        // The argument is stored as the color value itself. 0 keeps the current color, and no
        // redraw is requested.
        if (colorId != 0) {
            this.closeColor = colorId;
        }
    }

    public void setOnMoreSelSwitchClickListener(OnMoreSelSwitchClickListener onMoreSelSwitchClickListener) {
    }

    public void setOpenColorId(int colorId) {
        if (colorId != 0) {
            this.openColor = colorId;
        }
    }

    public void setSwitchCount(int count) {
        if (this.switchCount == count) {
            return;
        }
        this.switchCount = count;
        // Uses the padding and height from the last onMeasure, so before the first measure both
        // are 0 and only the fields change.
        this.totalWidth = this.paddingHorizontal + ((this.measuredHeight - this.paddingVertical) * count);
        this.itemWidth = this.totalWidth / count;
        if (this.totalWidth > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = this.totalWidth;
            requestLayout();
        }
        postInvalidate();
    }

    public void setSwitchState(int option) {
        int previousState = switchState;
        // Java's remainder wraps large values (4 with 3 slots gives 1) but keeps a negative sign,
        // so -1 stays -1.
        this.switchState = option % switchCount;
        animateState(previousState, this.switchState);
        postInvalidate();
    }

    public int switchCount;
    public int totalWidth;
    public Paint paint;
}
