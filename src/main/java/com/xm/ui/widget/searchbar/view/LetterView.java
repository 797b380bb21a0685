/*
 * Draws a vertical A–Z index strip and reports taps and drags on it. onDraw and onTouchEvent split
 * the height into equal integer bands the same way, so the letter reported under the finger is the
 * one drawn there. A selection vibrates, calls the listener and redraws with the selected letter
 * in selectedColor.
 */
package com.xm.ui.widget.searchbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

public class LetterView extends View {

    // 字典表
    public ArrayList letters = new ArrayList();
    /**
     * -1 means no letter is selected yet; only touches change it, and nothing resets it.
     */
    public int selectedIndex=-1;
    public Paint paint;
    public int selectedColor=-65536;
    public LetterView.OnLetterSelectListener letterSelectListener;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Adds one-character strings from 'A' up to, but not including, 91, the code right after
        // 'Z', which gives 26 entries.
        int i = 'A';
        while(i < 91) {
            this.letters.add(String.format(Locale.CHINA , "%c", new Object[]{Integer.valueOf(i)}));
            ++i;
        }
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(-16777216);
        this.paint.setTextSize(40.0F);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int count = this.letters.size();

        for(int i = 0; i < count; ++i) {
            float letterLen = this.paint.measureText((String)this.letters.get(i));
            // Integer band height shared with onTouchEvent; e.g. height 780 and 26 letters give
            // 30, so letter i's baseline sits at (i+1)*30, the bottom of its band.
            int letterHeight = height / count;
            // The shared paint's color is set on every pass, so the highlight color does not carry
            // over to the next letter.
            if(selectedIndex==i){
                this.paint.setColor(selectedColor);
            }else {
                this.paint.setColor(-16777216);
            }
            canvas.drawText((String)this.letters.get(i),(width - letterLen) / 2.0F, (i + 1) * letterHeight, this.paint);
        }

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed,left,top,right,bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is twice the measured width of "M", truncated before doubling (33.6 becomes
        // 33, then 66); the height keeps what super.onMeasure chose.
        float len = this.paint.measureText("M");
        this.setMeasuredDimension((int)len * 2, this.getMeasuredHeight());
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Uses the same band height as onDraw; e.g. band 30 and y 95 give index 3, "D". The cast
        // truncates toward zero, so a touch just above the top still maps to 0, while a point past
        // the last band falls out of range and is dropped.
        int index = (int)(event.getY() / (float)(this.getMeasuredHeight() / this.letters.size()));
        switch(event.getAction()) {
            // A press always selects, vibrates for 40 ms and notifies, even on the letter already
            // selected.
            case MotionEvent.ACTION_DOWN:
                if(index < this.letters.size() && index >= 0) {
                    this.selectedIndex = index;
                    ((Vibrator)this.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40L);
                    // The listener is cast to LetterSelectListener, so any other implementation of
                    // the empty interface would throw ClassCastException.
                    if(this.letterSelectListener != null) {
                        ((LetterSelectListener)this.letterSelectListener).onLetterSelected((String)this.letters.get(index));
                    }

                    this.postInvalidate();
                }

                return true;
            case MotionEvent.ACTION_UP:
            default:
                // Returning true for every action keeps this view receiving the rest of the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move acts only when the finger enters a different band, so a finger held
                // inside one letter gives no repeated vibration or callback.
                if(this.selectedIndex != index && index < this.letters.size() && index >= 0) {
                    this.selectedIndex = index;
                    ((Vibrator)this.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40L);
                    if(this.letterSelectListener != null) {
                        ((LetterSelectListener)this.letterSelectListener).onLetterSelected((String)this.letters.get(index));
                    }

                    this.postInvalidate();
                }
        }

        return true;
    }

    public void setOnLetterSelectListener(LetterView.OnLetterSelectListener listener) {
        this.letterSelectListener = listener;
    }

    /**
     * Takes a color value, not a resource id; SearchBar passes its highlight color here.
     */
    public void setColorId(int id) {
        this.selectedColor=id;
    }

    /**
     * 字典索引选择监听事件
     */
    public interface OnLetterSelectListener {
    }
}
