/*
 * Turns touches into four-way pan-tilt directions and reports them to an OnPtzViewListener.
 * Measured size comes from the normal background bitmap. onLayout squares it to the shorter side,
 * sets the knob and dead-zone radii, and places the centre. Each down or move touch clamps the
 * knob through updateKnobPosition and classifies it in updateDirection, which swaps the background
 * image and calls the listener. onLayout must run before the first draw or touch, because onDraw
 * and updateDirection use the points it creates.
 */
package com.xm.ui.widget.ptzview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.shape.ShapePoint;

import styleable.WidgetAttrs;

import util.AngleUtils;

import com.valvitra.neteye_ds.R;

/**
 * A pan-tilt joystick: a knob circle follows the finger inside the image, and the direction (0 up,
 * 1 down, 2 right, 3 left, -1 none yet) is reported, with released = true on lift.
 */
public class PtzView extends AppCompatImageView {
    public ShapePoint knobPoint;
    public ShapePoint centerPoint;
    /**
     * Last direction accepted in the current press. onTouchEvent resets it to −1 on each down.
     */
    public int direction;
    /**
     * Radius of the dead zone and of the drawn knob, equal to bitmapWidth/8.
     */
    public int innerRadius;
    public int normalBgSrcId;
    public int selectedUpBgSrcId;
    public int selectedDownBgSrcId;
    public int selectedLeftBgSrcId;
    public int selectedRightBgSrcId;
    public int themeColor;
    public boolean onlyHorizontal;
    public boolean onlyVertically;
    /**
     * Farthest the knob centre may be from centerPoint: bitmapWidth/2 − innerRadius, so the knob's
     * edge stays within half the content width.
     */
    public int outerRadius;
    public Paint paint;
    public OnPtzViewListener listener;
    /**
     * Content size used in measuring: first the decoded bitmap size, then the shorter view side
     * after a non-square layout.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * Last specs from onMeasure, kept so onLayout can measure again.
     */
    public int heightSpec;
    public int widthSpec;

    public PtzView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtzView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // These attribute indices must follow the order of WidgetAttrs.ptzAttrs: 0 color, 1
        // normal, 2 horizontal only, 3 vertical only, 4 down, 5 left, 6 right, 7 up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WidgetAttrs.ptzAttrs);
        if (typedArray != null) {
            this.normalBgSrcId = typedArray.getResourceId(1, 0);
            this.selectedUpBgSrcId = typedArray.getResourceId(7, 0);
            this.selectedDownBgSrcId = typedArray.getResourceId(4, 0);
            this.selectedLeftBgSrcId = typedArray.getResourceId(5, 0);
            this.selectedRightBgSrcId = typedArray.getResourceId(6, 0);
            this.themeColor = typedArray.getColor(0, this.getResources().getColor(R.color.theme_color));
            this.onlyHorizontal = typedArray.getBoolean(2, false);
            this.onlyVertically = typedArray.getBoolean(3, false);
            typedArray.recycle();
            if (this.normalBgSrcId != 0) {
                // The bitmap is decoded only to read its size and is recycled at once;
                // setImageResource loads the drawable separately.
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), this.normalBgSrcId);
                if (bitmap != null) {
                    this.bitmapWidth = bitmap.getWidth();
                    this.bitmapHeight = bitmap.getHeight();
                    bitmap.recycle();
                }

                this.setImageResource(this.normalBgSrcId);
            }

            this.paint = new Paint();
            this.paint.setColor(this.themeColor);
            this.paint.setAntiAlias(true);
        }
    }

    public final void updateKnobPosition(ShapePoint point) {
        try {
            int distance = (int)Math.sqrt(Math.pow((double)(point.x - this.centerPoint.x), 2.0D) + Math.pow((double)(point.y - this.centerPoint.y), 2.0D));
            float angle = (float) AngleUtils.angleOf(point.x - this.centerPoint.x, point.y - this.centerPoint.y);
            int maxDistance = this.outerRadius;
            // Points farther than outerRadius are moved onto that circle at the same angle. With
            // bitmapWidth 160, innerRadius is 20 and outerRadius is 60, so a touch 100 px from the
            // centre puts the knob 60 px out. Any exception is printed and leaves knobPoint
            // unchanged.
            point = distance > maxDistance ? AngleUtils.polarToPoint(angle, (float)maxDistance, this.centerPoint) : point.clone();
            this.knobPoint = point;
            this.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void updateDirection(ShapePoint point) {
        if (point != null) {
            double dxSquared = Math.pow((double)(point.x - this.centerPoint.x), 2.0D);
            double dySquared = Math.pow((double)(point.y - this.centerPoint.y), 2.0D);
            int distance = (int)Math.sqrt(dxSquared + dySquared);
            // The distance is truncated to an int, so 20.9 counts as 20 and stays in a dead zone
            // of radius 20. Inside it, the direction, image and listener are not touched.
            if (distance > this.innerRadius) {
                // rotate by 45 degrees so that each quadrant maps to one direction
                float angle = (float) AngleUtils.angleOf(point.x - this.centerPoint.x, point.y - this.centerPoint.y);
                // Java's % keeps the sign, so angles under 45 come out negative; for example, 30
                // gives −15.
                angle = (angle - 45.0F) % 360.0F;
                double dx = (double) (point.x - this.centerPoint.x);
                double dy = (double) (point.y - this.centerPoint.y);
                ShapePoint rotated = AngleUtils.polarToPoint(angle, (float)Math.hypot(dx, dy), this.centerPoint);
                float rotatedX = rotated.x - this.centerPoint.x;
                float rotatedY = rotated.y - this.centerPoint.y;
                // The signs of the rotated offset pick the direction, with zero counted as
                // positive. Vertical results (0, 1) are taken unless onlyHorizontal is set without
                // onlyVertically, and horizontal ones (2, 3) unless onlyVertically is set without
                // onlyHorizontal. With both flags set, all four directions pass. A blocked
                // quadrant leaves the direction and image unchanged.
                if (rotatedX >= 0.0F && rotatedY >= 0.0F) {
                    if (!this.onlyHorizontal || this.onlyVertically) {
                        this.direction = 1;
                        this.setImageResource(this.selectedDownBgSrcId);
                    }
                } else if (rotatedX >= 0.0F && rotatedY < 0.0F) {
                    if (!this.onlyVertically || this.onlyHorizontal) {
                        this.direction = 2;
                        this.setImageResource(this.selectedRightBgSrcId);
                    }
                } else if (rotatedX < 0.0F && rotatedY < 0.0F) {
                    if (!this.onlyHorizontal || this.onlyVertically) {
                        this.direction = 0;
                        this.setImageResource(this.selectedUpBgSrcId);
                    }
                } else if (rotatedX < 0.0F && rotatedY >= 0.0F) {
                    if (!this.onlyVertically || this.onlyHorizontal) {
                        this.direction = 3;
                        this.setImageResource(this.selectedLeftBgSrcId);
                    }
                }

                // This fires on every touch past the dead zone, even when the direction is
                // unchanged or was blocked, so the last direction accepted in this press is
                // repeated, or -1 if none was.
                if (this.listener != null) {
                    this.listener.onDirectionChanged(this.direction, false);
                }
            }
        }

    }

    /**
     * Returns the spec size under EXACTLY. Otherwise it returns bitmapHeight plus vertical
     * padding, capped by the spec size under AT_MOST. A 300-pixel bitmap with no padding gives 250
     * under AT_MOST 250 and gives 300 under UNSPECIFIED.
     */
    public final int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        measureSpec = MeasureSpec.getSize(measureSpec);
        int desiredHeight;
        if (mode != MeasureSpec.EXACTLY) {
            desiredHeight = this.bitmapHeight + this.getPaddingTop() + this.getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                measureSpec = Math.min(desiredHeight, measureSpec);
            } else {
                measureSpec = desiredHeight;
            }
        }

        return measureSpec;
    }

    /**
     * Uses the same rule as measureHeight, with bitmapWidth and horizontal padding.
     */
    public final int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        measureSpec = MeasureSpec.getSize(measureSpec);
        int desiredWidth;
        if (mode != MeasureSpec.EXACTLY) {
            desiredWidth = this.bitmapWidth + this.getPaddingLeft() + this.getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                measureSpec = Math.min(desiredWidth, measureSpec);
            } else {
                measureSpec = desiredWidth;
            }
        }

        return measureSpec;
    }

    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the knob as a filled theme-colour circle over the current image. knobPoint must
        // already exist, which onLayout ensures.
        canvas.drawCircle(this.knobPoint.x, this.knobPoint.y, (float)this.innerRadius, this.paint);
    }

    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On a changed, non-square layout, the shorter side becomes the content size and the
        // stored specs are measured again, so any side that is not EXACTLY is measured to that
        // square. A square layout keeps the decoded bitmap size.
        if (changed && this.getWidth() > 0 && this.getHeight() > 0) {
            if (this.getWidth() > this.getHeight()) {
                this.bitmapWidth = this.getHeight();
                this.bitmapHeight = this.getHeight();
                this.setMeasuredDimension(this.measureWidth(this.widthSpec), this.measureHeight(this.heightSpec));
            } else if (this.getWidth() < this.getHeight()) {
                this.bitmapWidth = this.getWidth();
                this.bitmapHeight = this.getWidth();
                this.setMeasuredDimension(this.measureWidth(this.widthSpec), this.measureHeight(this.heightSpec));
            }
        }

        // These run on every layout, changed or not, so any layout pass also recentres the knob.
        // For a 400×300 view, the content size is 300, innerRadius is 37 and outerRadius is 113,
        // so the knob's edge reaches at most 150 from the centre.
        this.innerRadius = this.bitmapWidth / 8;
        this.outerRadius = this.bitmapWidth / 2 - this.innerRadius;
        this.knobPoint = new ShapePoint(this.getWidth() / 2, this.getHeight() / 2);
        this.centerPoint = new ShapePoint(this.getWidth() / 2, this.getHeight() / 2);
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, but its result is replaced; the specs are saved for
        // onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.widthSpec = widthMeasureSpec;
        this.heightSpec = heightMeasureSpec;
        this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeight(heightMeasureSpec));
    }

    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each press, so a press that never leaves the dead zone reports −1 on
                // release.
                this.direction = -1;
                ShapePoint downPoint = new ShapePoint(event.getX(), event.getY());
                this.updateKnobPosition(downPoint);
                // updateDirection gets the clamped knobPoint, so the distance it checks is at most
                // outerRadius.
                this.updateDirection(this.knobPoint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel recentres the knob, restores the normal image and reports the
                // last accepted direction with released = true. The direction is not reset until
                // the next down.
                ShapePoint center = new ShapePoint(this.getWidth() / 2, this.getHeight() / 2);
                this.updateKnobPosition(center);
                this.setImageResource(this.normalBgSrcId);
                if (this.listener != null) {
                    this.listener.onDirectionChanged(this.direction, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                ShapePoint movePoint = new ShapePoint(event.getX(), event.getY());
                this.updateKnobPosition(movePoint);
                this.updateDirection(this.knobPoint);
        }

        // Returning true for every event, including the down, keeps the rest of the gesture coming
        // to this view. Actions other than down, move, up and cancel change nothing.
        return true;
    }




    /**
     * Unlike the selected-image setters below, this shows the image at once, and it is also the
     * image restored on release.
     */
    public void setNormalBgSrcId(int normalBgSrcId) {
        this.normalBgSrcId = normalBgSrcId;
        this.setImageResource(normalBgSrcId);
    }

    public void setOnPtzViewListener(OnPtzViewListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next updateDirection call; a direction already accepted in this press
     * stays as it is.
     */
    public void setOnlyHorizontal(boolean onlyHorizontal) {
        this.onlyHorizontal = onlyHorizontal;
    }

    public void setOnlyVertically(boolean onlyVertically) {
        this.onlyVertically = onlyVertically;
    }

    /**
     * Only stored; the image shows the next time updateDirection accepts down.
     */
    public void setSelectedDownBgSrcId(int selectedDownBgSrcId) {
        this.selectedDownBgSrcId = selectedDownBgSrcId;
    }

    public void setSelectedLeftBgSrcId(int selectedLeftBgSrcId) {
        this.selectedLeftBgSrcId = selectedLeftBgSrcId;
    }

    public void setSelectedRightBgSrcId(int selectedRightBgSrcId) {
        this.selectedRightBgSrcId = selectedRightBgSrcId;
    }

    public void setSelectedUpBgSrcId(int selectedUpBgSrcId) {
        this.selectedUpBgSrcId = selectedUpBgSrcId;
    }

    public interface OnPtzViewListener {
        /**
         * direction is 0 up, 1 down, 2 right or 3 left, or -1 while the press has reached none that
         * the mode allows; released is true only on lift or cancel.
         */
        void onDirectionChanged(int direction, boolean released);
    }
}
