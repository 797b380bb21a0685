/*
 * Draws a loading logo as up to five concentric discs with a jittering centre dot, and animates a
 * white dot that swings around an orbit and then bounces on a floor. setBackgroundStep sets how
 * many discs show. onDraw paints them and, while runStartAnimation is true, passes the frame to
 * drawOrbit in phase 0 or to drawRebound in phase 1. The two animation methods keep their motion
 * in the shared fields pos, frame, elapsed, velocity, legStartAngle and mIsRightDirection, and
 * they switch phase by calling each other within the same frame. A redraw is posted 10 ms later,
 * so the animation runs as a chain of redraws on the main thread. onWindowFocusChanged sets the
 * first orbit radius and floor once.
 */
package com.xm.ui.widget.icseelogoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import app.shape.ShapePoint;

import util.AngleUtils;

import com.valvitra.neteye_ds.R;

public class ICSeeLogoView extends View {

    /**
     * Selects the animation: 0 runs drawOrbit and 1 runs drawRebound. onDraw jitters the second
     * disc only while this is 1.
     */
    public int phase =0;
    public float elapsed ;
    /**
     * Angle at which the current slowing orbit leg began. The return from bouncing to orbit sets
     * it to 185.
     */
    public float legStartAngle;
    /**
     * Picks the floor for the next bounce: width when true, 0.85 × width when false. drawOrbit
     * flips it after each use, so floors alternate; for a 200-pixel view they are 200, then 170.
     */
    public boolean fullBounce = true;
    /**
     * Deceleration used by the orbit's slowing legs. It starts at 0.2, and drawRebound sets it to
     * 0.25 when it hands back to the orbit.
     */
    public float friction = (float) 0.2;
    /**
     * startLinear turns on the second disc's jitter during a bounce. mIsRightDirection is true
     * during the orbit's speeding-up leg from 0 and during the bounce's first fall, and false
     * during slowing legs and rebounds.
     */
    public boolean startLinear, mIsRightDirection = true;
    /**
     * Number of outer discs shown, from 0 to 4 as set by setBackgroundStep. The innermost disc and
     * the centre dot show at any step of 0 or more.
     */
    public int step;
    public boolean initialized;
    /**
     * pos is the orbit angle in degrees. frame counts the frames of an accelerating leg or of a
     * fall. velocity is the speed at the start of the current leg or rebound.
     */
    public float pos,frame,velocity;
    public int dotRadius;
    /**
     * Height at which the fall began, copied from the dot's last orbit position.
     */
    public float mY;
    /**
     * orbitRadius is the dot's distance from the centre while it orbits. limitY is the y that the
     * dot's bottom edge lands on.
     */
    public float orbitRadius,limitY;
    public boolean runStartAnimation;


    public ShapePoint dot;
    public ICSeeLogoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.dotRadius = this.getWidth() / 20;
        int outerRadius = this.getWidth() / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Discs are drawn from largest to smallest, so each smaller one paints over the middle of
        // the one before and leaves a ring. All are centred at (width/2, width/2), which is the
        // view's centre only when height equals width. For a width of 200 the radii are 100, 68,
        // 58, 35 and 17.
        if (this.step>=4) {
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_1));
            canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getWidth() / 2), (float) outerRadius, paint);
        }

        if (this.step>=3) {
            double ring2Radius;
            //弹跳时该圆环半径随机抖动
            if (this.startLinear && this.phase==1) {
                // The subtracted factor lies in [0.158, 0.18), so for a width of 200 the truncated
                // radius varies between 64 and 68.
                ring2Radius = (double) (this.getWidth() / 2) - (Math.random() * 0.021999999999999992D + 0.158D) * (double) this.getWidth();
            } else {
                ring2Radius = (double) (this.getWidth() / 2) - (double) this.getWidth() * 0.158;

            }

            int ring2 = (int) ring2Radius;
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_2));
            canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getWidth() / 2), (float) ring2, paint);
        }

        if (this.step>=2) {
            int ring3 = (int) ((double) (this.getWidth() / 2) - (double) this.getWidth() * 0.209D);
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_3));
            canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getWidth() / 2), (float) ring3, paint);
        }

        if (this.step>=1) {
            int ring4 = (int) ((double) (this.getWidth() / 2) - (double) this.getWidth() * 0.323D);
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_4));
            canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getWidth() / 2), (float) ring4, paint);
        }

        if (this.step>=0) {
            int ring5 = (int) ((double) (this.getWidth() / 2) - (double) this.getWidth() * 0.411D);
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_5));
            canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getWidth() / 2), (float) ring5, paint);
            //中心小圆点随机抖动
            paint.setColor(this.getResources().getColor(R.color.icsee_waiting_color_6));
            // Because Math.random() is in [0, 1), the x offset falls in (0, 3] and the y offset in
            // (−1, 3]. The base y is (width − width/25)/2, which is 96 for a width of 200, and the
            // dot radius is 8.
            float dotX = (float) ((double) (this.getWidth() / 2) + (Math.random() * -3.0D + 3.0D));
            float dotY = (float) ((double) ((this.getWidth() - this.getWidth() / 25) / 2) + (Math.random() * -4.0D + 3.0D));
            canvas.drawCircle(dotX, dotY, (float) (this.getWidth() / 25), paint);
        }

        // runStartAnimation is read only here. While it is false, no orbit or bounce frame runs,
        // so the redraw chain stops.
        if (this.runStartAnimation) {
            switch(this.phase) {
                case 0:
                    drawOrbit(canvas);
                    return;
                case 1:
                    drawRebound(canvas);
                default:
            }
        }

    }

    //圆点上下弹跳
    public final void drawRebound(Canvas canvas) {
        // This reads dot, which drawOrbit sets, so a bounce frame needs an earlier orbit frame.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-1);
        // The dot is drawn where the previous frame left it and then moved below, so the new
        // position shows on the next redraw. The colour −1 is opaque white.
        canvas.drawCircle(dot.x, dot.y, (float) this.dotRadius, paint);
        //先自由下落
        if (this.mIsRightDirection) {
            this.elapsed = 0.0F;
            this.velocity = 0.0F;
            this.legStartAngle = 0.0F;
            this.frame++;

            // fallingDot is the same object as dot, so setting its y moves the drawn dot. The fall
            // follows y = mY + 0.1·frame².
            ShapePoint fallingDot = this.dot;
            fallingDot.y = this.mY + (float) (Math.pow((double) this.frame, 2.0D) * (double) 0.2F) / 2.0F;
            // On touching the floor, the fall speed frame × 0.2 becomes the launch speed of the
            // first rebound, and frame resets so the next fall starts from 0.
            if (fallingDot.y + (float) this.dotRadius >= this.limitY) {
                this.mIsRightDirection = false;
                this.velocity = this.frame * 0.2F;
                this.legStartAngle = this.pos;
                this.frame = 0.0F;
            }
        }else {
            this.elapsed++;
            ShapePoint bouncingDot = this.dot;
            // The rise is measured from the floor at limitY with gravity 0.25.
            bouncingDot.y = this.limitY - (float) this.dotRadius - (float) (this.velocity * this.elapsed - Math.pow((double) this.elapsed, 2.0D) * (double) 0.25F / 2.0D);
            if (this.dot.y + (float) this.dotRadius >= this.limitY) {
                // At landing, elapsed × 0.25 − velocity is the downward speed, and 1 is taken off
                // it for the next rebound. With an exact landing at elapsed = 8 × velocity, a
                // launch speed of 3 lands at 24 and gives 2, then 1, then 0, which ends the
                // bouncing.
                this.velocity = this.elapsed * 0.25F - this.velocity - 1.0F;

                this.elapsed = 0.0F;
                if (this.velocity <= 0.0F) {
                    this.friction = (float) 0.25 ;
                    this.phase = 0;
                    // The new orbit radius is the floor's distance below the centre minus
                    // dotRadius. For width 200 and dotRadius 10, it is 90 with the floor at 200
                    // and 60 with the floor at 170.
                    this.orbitRadius = this.limitY - (float) (this.getWidth() / 2) - (float) this.dotRadius;
                    // The orbit resumes as a slowing leg from 185, with the non-positive velocity
                    // just computed and friction 0.25, so the angle first falls from 185 toward
                    // the mirror point at 175.
                    this.legStartAngle = 185.0F;
                    this.mIsRightDirection = false;
                    // pos is still above 360 here, so this call draws no dot and only moves pos
                    // back to near 185.
                    this.drawOrbit(canvas);
                } else {
                    // startLinear stays true from a landing until the dot's bottom rises above
                    // half of limitY, so the second disc shakes around each impact.
                    this.startLinear = true;
                }
            } else if (this.dot.y + (float) this.dotRadius <= this.limitY / 2.0F) {
                this.startLinear = false;
            }
        }

        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            public final void run() {
                ICSeeLogoView.this.postInvalidate();
            }
        }, 10L);
    }

    //转圈
    public final void drawOrbit(Canvas canvas) {
        // Clearing this means a new bounce starts with the second disc steady until its first
        // landing.
        this.startLinear = false;
        // Only angles in [0, 360] place the dot. Outside that range, dot is neither moved nor
        // drawn this frame.
        if (this.pos <= 360.0F && this.pos >= 0.0F) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(-1);
            ShapePoint center = new ShapePoint(this.getWidth() / 2, this.getWidth() / 2);
            this.dot = AngleUtils.polarToPoint(this.pos, this.orbitRadius, center);
            canvas.drawCircle(this.dot.x, this.dot.y, (float) this.dotRadius, paint);
        }
        if (this.mIsRightDirection) {
            this.elapsed = 0.0F;
            this.velocity = 0.0F;
            this.legStartAngle = 0.0F;
            this.frame++;
            // Accelerating leg: pos = 0.1·frame². It first passes 180 at frame 43, with pos 184.9
            // and a launch speed of 8.6.
            this.pos = (float) (Math.pow((double) this.frame, 2.0D) * (double) 0.2F) / 2.0F;
            if (this.pos > 180.0F) {
                this.mIsRightDirection = false;
                // This starts the deceleration leg. Its peak is legStartAngle + v²/(2·friction), which
                // equals 2·legStartAngle with friction 0.2, so a first swing from just over 180 passes
                // 360.
                this.velocity = this.frame * 0.2F;
                this.legStartAngle = this.pos;
                this.frame = 0.0F;
            }
        } else {
            this.elapsed++;
            // Slowing leg: pos = legStartAngle + velocity·elapsed − friction·elapsed²/2. From
            // 184.9 at speed 8.6, it passes 360 at elapsed 34, with pos 361.7.
            float angle = this.legStartAngle + (float) ((double) (this.velocity * this.elapsed) - (Math.pow((double) this.elapsed, 2.0D) * (double) this.friction) / 2.0D);
            this.pos = angle;
            // When the angle passes the mirror of legStartAngle about 180, the speed is recomputed with
            // +1 and the leg restarts from there.
            if (this.legStartAngle > 180.0F && this.pos < 360.0F - this.legStartAngle || this.legStartAngle < 180.0F && this.pos > 360.0F - this.legStartAngle) {
                // friction·elapsed − velocity is the current rate of change reversed, so the
                // speed's sign flips before the 1 is added.
                this.velocity = this.friction * this.elapsed - this.velocity + 1.0F;
                this.legStartAngle = this.pos;
                this.elapsed = 0.0F;
            }
        }

        // Past 360 the orbit ends. The floor and the start height are fixed for the fall, and
        // drawRebound runs in this same frame and posts the next redraw itself.
        if (this.pos > 360.0F) {
            this.phase = 1;
            if(this.fullBounce){
                this.limitY = (float) this.getWidth();
            }else {
                this.limitY = (float) (this.getWidth() - (double) this.getWidth() * 0.15D);
            }

            // dot holds the position drawn this frame, which is from the angle before this frame's
            // update.
            this.mY = dot.y;
            this.fullBounce = !this.fullBounce;
            this.mIsRightDirection = true;
            this.drawRebound(canvas);
        } else {
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                public final void run() {
                    ICSeeLogoView.this.postInvalidate();
                }
            }, 10L);
        }

    }



    /**
     * When a side's mode is not EXACTLY, the wanted size is the view's current size plus padding,
     * capped by the spec under AT_MOST. Before the first layout the current size is 0, so the
     * wanted size is only the padding.
     */
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int desiredWidth;
        if (widthMode != MeasureSpec.EXACTLY) {
            desiredWidth = this.getWidth() + this.getPaddingLeft() + this.getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(desiredWidth, width);
            } else {
                width = desiredWidth;
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int desiredHeight;
        if (heightMode != MeasureSpec.EXACTLY) {
            desiredHeight = this.getHeight() + this.getPaddingTop() + this.getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                desiredHeight = Math.min(desiredHeight, height);
            }

            height = desiredHeight;
        }

        this.setMeasuredDimension(width, height);
    }

    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // This runs only on the first focus gain. dotRadius is whatever the last onDraw set,
            // which is width/20. With width 200 the orbit radius is 100 − 31.6 − 10 = 58.4, just
            // inside the second disc's radius of 68, and the floor starts at y = width.
            if (!this.initialized) {
                this.orbitRadius = (float) ((double) (this.getWidth() / 2) - (double) this.getWidth() * 0.158D - (double) this.dotRadius);
                this.limitY = (float) this.getWidth();
                this.initialized = true;
            }
        }
    }

    public void setBackgroundStep(float progress) {
        // Truncates progress × 4. For example, 0.5 gives 2 (the inner three discs), 0.74 also
        // gives 2, and 1.0 gives 4 (all five). postInvalidate may be called off the main thread.
        this.step = (int) (progress * 4.0F);
        this.postInvalidate();

        System.out.println("showBackgroundStep:" + this.step);

    }


}
