/*
 * Draws its own copy of a string and slides it left across the view, one pixel per step. A Handler
 * drives the loop: each message moves mCoordinateX and calls invalidate, and onDraw paints the
 * string at that offset. setText and window attachment start the loop after a 2 s delay.
 * Detachment sets mStopMarquee and clears pending messages.
 */
package com.ralnoto.sdk.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    private String mText;
    private float mTextWidth;
    private boolean mStopMarquee;
    private float mCoordinateX;

    // Shifts the text one pixel left every 30 ms; once it has scrolled past its width, resets and pauses 2 s
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With mTextWidth 200, the offset runs 0, -1, -2, and so on until it passes
                    // -300; that takes about 301 steps of 30 ms, or 9 s. The extra 100 px lets the
                    // text fully leave before it restarts.
                    if(Math.abs(mCoordinateX) > mTextWidth + 100){
                        mCoordinateX = 0;
                        invalidate();
                        if(!mStopMarquee){
                            sendEmptyMessageDelayed(0, 2000);
                        }
                    }else{
                        mCoordinateX = mCoordinateX - 1;
                        invalidate();

                        if(!mStopMarquee){
                            sendEmptyMessageDelayed(0, 30);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        mStopMarquee = false;
        // Removing pending messages first keeps two loops from running at once.
        if(mText != null && mText.length() > 0){
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        mStopMarquee = true;
        if(mHandler.hasMessages(0)){
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mText != null && mText.length() > 0){
            // The baseline is fixed at y = 15 px, drawn over whatever super.onDraw painted.
            canvas.drawText(mText, mCoordinateX, 15, getPaint());
        }
    }

    /**
     * This overloads TextView.setText(CharSequence) rather than overriding it; only mText changes,
     * and the current offset is kept.
     */
    public void setText(String text){
        this.mText = text;
        mTextWidth = mText == null ? 0 : getPaint().measureText(mText);

        if(mHandler.hasMessages(0)){
            mHandler.removeMessages(0);
        }
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }
}
