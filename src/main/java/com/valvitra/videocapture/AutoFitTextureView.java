/*
 * A TextureView whose measured size keeps the ratio held in ratioWidth and ratioHeight, fitting
 * the largest box of that ratio inside the size offered; either field at zero turns this off.
 */
package com.valvitra.videocapture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {

	// 宽高比
	public int ratioWidth = 0;
	public int ratioHeight = 0;

	public AutoFitTextureView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width  = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		if (ratioWidth == 0 || ratioHeight == 0) {
			setMeasuredDimension(width, height);
		} else {
			// For example, 1080x1920 offered with ratio 3:4 gives 1920*3/4 = 1440, and 1080 <
			// 1440, so it measures 1080x1440.
			if (width < height * ratioWidth / ratioHeight) {
				setMeasuredDimension(width, width * ratioHeight / ratioWidth);
			} else {
				setMeasuredDimension(height * ratioWidth / ratioHeight, height);
			}
		}
	}

} // AutoFitTextureView
