/*
 * Spawns floating heart images above a RelativeLayout's existing children. The constructor loads
 * nine heart drawables and one shared LayoutParams sized from the first drawable. onMeasure sums
 * the children's heights into childrenHeight and onSizeChanged records the view size; startFlow
 * needs both before it is called. Each startFlow call adds one ImageView, grows and fades it in,
 * then moves it along a random cubic Bezier curve from above the children to the top edge, and
 * removes it when the sequence ends.
 */
package com.valvitra.Novel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.Random;

public class FlowLikeView extends RelativeLayout {
    /**
     * Raw list; startFlow casts each element to Drawable, so only Drawables may be added.
     */
    public ArrayList heartDrawables;
    public LayoutParams heartLayoutParams;
    public Random random;
    public int heartWidth, heartHeight;
    public int viewWidth, viewHeight, childrenHeight;

    public FlowLikeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        heartDrawables = new ArrayList();
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart0));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart1));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart2));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart3));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart4));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart5));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart6));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart7));
        heartDrawables.add(loadHeartDrawable(R.mipmap.heart8));

        // Every heart view takes the first drawable's intrinsic size, so the other drawables are
        // fitted into that box.
        heartWidth = ((Drawable) heartDrawables.get(0)).getIntrinsicWidth();
        heartHeight = ((Drawable) heartDrawables.get(0)).getIntrinsicHeight();

        // One LayoutParams object is shared by every heart view, so the bottomMargin set in
        // onMeasure applies to all of them.
        heartLayoutParams = new LayoutParams(heartWidth, heartHeight);
        heartLayoutParams.addRule(CENTER_HORIZONTAL);
        heartLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        random = new Random();
    }

    public final void startFlow() {
        Context context = getContext();

        final ImageView iv = new ImageView(context);
        iv.setImageDrawable((Drawable) heartDrawables.get(random.nextInt(heartDrawables.size())));
        iv.setLayoutParams(heartLayoutParams);
        addView(iv);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(iv, "alpha",
                new float[]{0.2F, 1.0F});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv, "scaleX",
                new float[]{0.5f, 1f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv, "scaleY",
                new float[]{0.5f, 1f});
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(new Animator[]{alpha, scaleX, scaleY});
        animSet.setDuration(150);
        animSet.setTarget(iv);

        // Float from just above the bottom children up to a random point at the top
        ValueAnimator flowAnimator = ValueAnimator.ofObject(
                new BezierEvaluator(randomControlPoint(1), randomControlPoint(2)),
                new Object[]{new PointF((viewWidth - heartWidth) / 2,
                        viewHeight - childrenHeight - heartHeight),
                        new PointF(viewWidth / 2 + (random.nextBoolean() ? 1 : -1)
                                * random.nextInt(100), 0F)});

        // Start x is (viewWidth - heartWidth) / 2 with integer division, and start y sits one
        // heart above the children; for example, viewHeight 1920, childrenHeight 200 and
        // heartHeight 80 give y 1640. End x is viewWidth / 2 shifted up to 99 px either way, at y
        // 0.
        flowAnimator.setDuration(3000);
        // The listener also fades the heart from 1 to 0 over these 3000 ms.
        flowAnimator.addUpdateListener(new FlowUpdateListener(iv));
        flowAnimator.setTarget(iv);

        AnimatorSet allAnimSet = new AnimatorSet();
        allAnimSet.setTarget(iv);
        // Sequential play makes the heart grow in place for 150 ms before it starts to move.
        allAnimSet.playSequentially(animSet, flowAnimator);
        // Removing each finished heart keeps the child count from growing with every call.
        allAnimSet.addListener(new RemoveViewOnEndListener(iv));

        allAnimSet.start();
    }

    /**
     * x falls between viewWidth / 2 - 99 and viewWidth / 2, and y falls in [0, viewHeight /
     * divisor). Random.nextInt throws for a bound of 0 or less, so viewHeight / divisor must be
     * positive, which needs onSizeChanged to have run. With divisor 2 the point stays in the upper
     * half.
     */
    public final PointF randomControlPoint(int divisor) {
        PointF point = new PointF();
        point.x = viewWidth / 2 - random.nextInt(100);
        point.y = random.nextInt(viewHeight / divisor);
        return point;
    }

    public final Drawable loadHeartDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Hearts start above the existing children, measured once
        if (childrenHeight <= 0) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                childrenHeight += view.getMeasuredHeight();
            }
            // Heart views are laid out bottom-center above the children; setX and setY then
            // override this position during flight.
            heartLayoutParams.bottomMargin = childrenHeight;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Until this runs both sizes are 0, so startFlow must come after layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public final class RemoveViewOnEndListener extends AnimatorListenerAdapter {
        public final View view;

        public RemoveViewOnEndListener(ImageView view) {
            this.view = view;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            FlowLikeView.this.removeView(view);
        }
    }

    public final class FlowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final View view;

        public FlowUpdateListener(ImageView view) {
            this.view = view;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            PointF pointF = (PointF) valueAnimator.getAnimatedValue();
            this.view.setX(pointF.x);
            this.view.setY(pointF.y);
            // Alpha tracks the animated fraction: 1 at the start, 0.5 at fraction 0.5, 0 at the
            // end.
            this.view.setAlpha(1.0F - valueAnimator.getAnimatedFraction());
        }
    }

    /**
     * Keeps only the curve's two control points; its endpoints come from startValue and
     * endValue.
     */
    public final class BezierEvaluator implements TypeEvaluator {
        public final PointF control1;

        public final PointF control2;

        public BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        // Cubic Bezier curve with the two stored control points
        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            // The weights are (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3; at fraction 0.5 they are
            // 0.125, 0.375, 0.375 and 0.125. At 0 and 1 the result is exactly startPoint and
            // endPoint.
            PointF startPoint = (PointF) startValue;
            PointF endPoint = (PointF) endValue;
            float f = 1.0F - fraction;
            PointF point = new PointF();
            point.x = (float) Math.pow(f, 3.0D) * startPoint.x
                    + (float) Math.pow(f, 2.0D) * 3.0F * fraction * this.control1.x
                    + (float) Math.pow(fraction, 2.0D) * (f * 3.0F) * this.control2.x
                    + (float) Math.pow(fraction, 3.0D) * endPoint.x;
            point.y = (float) Math.pow(f, 3.0D) * startPoint.y
                    + (float) Math.pow(f, 2.0D) * 3.0F * fraction * this.control1.y
                    + f * 3.0F * fraction * fraction * this.control2.y
                    + (float) Math.pow(fraction, 3.0D) * endPoint.y;
            return point;
        }
    }
}
