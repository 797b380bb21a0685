/*
 * Layout that places a text label centered on top of a centered image. The constructor first reads
 * sizes, colors, text and text size from theme attributes into fields, and initView then builds
 * both children from those fields. The text, color and size setters update both the field and the
 * TextView. The width and height setters only store the value and do not resize the image already
 * added.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.n_2;

import com.valvitra.neteye_ds.R;

public final class ThumbnailTextView extends RelativeLayout {
    public int imgHeight;
    public int imgWidth;
    public int backgroundColorRes;//背景颜色
    public int textColor;
    public int textSize;
    public String text;
    public ImageView imageView;
    public TextView textView;

    public ThumbnailTextView(Context context) {
        super(context);
        initAttributeSet();
        initView();
    }

    private void initAttributeSet() {
        // With a null AttributeSet, the values come only from the theme for n_2.THUMBNAIL_TEXT_VIEW_ATTRS. The indices
        // below are positions in that array.
        TypedArray ta = getContext().obtainStyledAttributes(null, n_2.THUMBNAIL_TEXT_VIEW_ATTRS, 0, 0);
        // getDimension returns a float in pixels and the cast truncates it, so 48.7 becomes 48.
        imgWidth = (int) ta.getDimension(1, 0);
        imgHeight = (int) ta.getDimension(0, 0);
        // The default is the thumbnail_bg_color resource, so initView sets an image unless the
        // attribute resolves to 0.
        backgroundColorRes = ta.getResourceId(2, R.color.thumbnail_bg_color);
        text = ta.getString(3);
        // The default text color is opaque white.
        textColor = ta.getColor(4, 0xffffffff);
        // The default is 20 pixels. initView and the setter below both apply this value as pixels.
        textSize = ta.getDimensionPixelSize(6, 20);
        ta.getInteger(5, 0);
        // recycle hands the TypedArray back, so no reads may follow it.
        ta.recycle();
    }

    private void initView() {
        imageView = new ImageView(getContext());
        textView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams;
        // A fixed image size needs both values nonzero. For example, width 100 with height 0 falls
        // back to wrap_content.
        if (imgWidth != 0 && imgHeight != 0) {
            layoutParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView, layoutParams);
        // A new params object is needed because the image view keeps the first one.
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(textView, layoutParams);
        if (text != null) {
            textView.setText(text);
        }
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (backgroundColorRes != 0) {
            imageView.setImageResource(backgroundColorRes);
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored and the current image stays, since drawing a
        // recycled bitmap would throw.
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setText(CharSequence text) {
        this.text = text.toString();
        textView.setText(text);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textView.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void setTextDirection(int textDirection) {
    }
}
