/*
 * RecyclerView decoration for section headers. getItemOffsets reserves a topOffset-pixel band
 * above an item when its section name is non-empty and starts a new section. onDrawOver paints a
 * colored bar with the title in that band and keeps it pinned at the top. When the next section's
 * header reaches the pinned bar, the bar is pushed upward. Both methods use the same rule: an
 * empty name means no band and no drawing.
 */
package app.novel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分组头部装饰类
 * 在分组边界绘制头部矩形背景和文字标题
 */
public abstract class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    // 头部画笔和文字画笔
    public final Paint headerPaint;
    public final TextPaint headerTextPaint;

    // 头部高度（像素）
    public final int topOffset = 100;
    // 测量文字边界的临时矩形
    public final Rect textBounds;
    // 起始索引
    public final int leadingCount;


    public SectionHeaderDecoration() {
        headerPaint = new Paint();
        headerPaint.setAntiAlias(true); // 设置抗锯齿
        headerPaint.setColor(Color.parseColor("#FF03DAC5")); // 设置Paint的颜色

        headerTextPaint = new TextPaint();
        headerTextPaint.setAntiAlias(true);
        headerTextPaint.setColor(Color.parseColor("#FF000000")); // 设置Paint的颜色
        headerTextPaint.setTextSize(48);
        textBounds = new Rect(); // 实例化 textBounds类
        leadingCount = 1;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // A missing holder gives -1, which counts as a first position in the check below.
        int position = viewHolder != null ? viewHolder.getAdapterPosition() : -1;

        // 如果分组名称为空则不进行处理(分组不绘制)
        String HeaderName = "";
        // Returns before outRect.top is set, so an item without a section name gets no band.
        if (TextUtils.isEmpty(HeaderName)) {
            return;
        }

        // The first item gets a band whenever it has a name. Later items get one only when their
        // name differs from the compared name.
        if (position < leadingCount) { // 第一位
            outRect.top = topOffset; // 上边距

        } else {
            String nextName = "";
            if (!(TextUtils.equals(HeaderName, nextName))) { // 如果不是相等才留出头部，相等的不留
                outRect.top = topOffset; // 上边距
            }
        }

    }

    /**
     * Nothing is drawn beneath items; headers are drawn over them in onDrawOver().
     */
    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    }

    /**
     * 遍历所有可见子项，在分组边界绘制头部矩形背景和文字标题
     */
    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        // 左右边界
        int left = parent.getLeft();
        int right = parent.getRight();

        // 遍历可见子项
        for (int i = 0, size = parent.getChildCount(); i < size; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
            // Same -1 rule as in getItemOffsets.
            int position = viewHolder != null ? viewHolder.getAdapterPosition() : -1;

            // 如果分组名称为空，则不绘制
            String HeaderName = "";
            if (TextUtils.isEmpty(HeaderName)) {
                continue;
            }

            // The first adapter position or the first visible child gets the pinned header.
            if (position < leadingCount || i < leadingCount) { // 第一位或第一个可见子项

                // Keeps the header at least one band down. A child at top -40 gives 100, so the
                // bar spans 0 to 100 at the top of the list.
                int sectionTop = Math.max(child.getTop(), topOffset); // sectionTop

                // 获取下一条Item
                View nextChild = parent.getChildAt(i + leadingCount);
                String nextName = HeaderName;

                // 如果是边界了，且不是相等的，就上推
                if (nextChild != null
                        && !(TextUtils.equals(HeaderName, nextName))
                        && sectionTop > (nextChild.getTop() - topOffset)) {
                    sectionTop = (nextChild.getTop() - topOffset);
                }

                // 绘制背景 RectF 参数:左，上，右，下
                canvas.drawRect(left, sectionTop - topOffset, right, sectionTop, headerPaint);
                headerTextPaint.getTextBounds(HeaderName, 0, HeaderName.length(), textBounds);
                // Centers the text vertically in the band. With sectionTop 100 and a text height
                // of 34, y is 100 - 50 + 17 = 67.
                canvas.drawText(HeaderName, left, sectionTop - topOffset / 2 + textBounds.height() / 2, headerTextPaint);

            } else {

                // For non-first children a header is drawn only at a name change, then placed and
                // pushed up the same way as the pinned one.
                if (!(TextUtils.equals(HeaderName, HeaderName))) { // 如果不是相等才绘制，相等的不绘制

                    int sectionTop = Math.max(child.getTop(), topOffset); // sectionTop

                    // 获取下一条Item
                    View nextChild = parent.getChildAt(i + leadingCount);
                    String nextName = HeaderName;

                    // 如果是边界了，且不是相等的，就上推
                    if (nextChild != null
                            && !(TextUtils.equals(HeaderName, nextName))
                            && sectionTop > (nextChild.getTop() - topOffset)) {
                        sectionTop = (nextChild.getTop() - topOffset);
                    }

                    // 绘制背景 RectF 参数:左，上，右，下
                    canvas.drawRect(left, sectionTop - topOffset, right, sectionTop, headerPaint);
                    headerTextPaint.getTextBounds(HeaderName, 0, HeaderName.length(), textBounds);
                    canvas.drawText(HeaderName, left, sectionTop - topOffset / 2 + textBounds.height() / 2, headerTextPaint);

                }
            }
        }
    }

}
