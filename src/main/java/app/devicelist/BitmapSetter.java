package app.devicelist;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.valvitra.neteye_ds.R;

/**
 * 用于设置 ImageView 展示位图
 */
public final class BitmapSetter implements Runnable {
    public final SnapshotLoadThread loader;
    public final Bitmap bitmap;
    public final DeviceListAdapter.DeviceViewHolder holder;

    public BitmapSetter(SnapshotLoadThread loader, Bitmap bitmap, DeviceListAdapter.DeviceViewHolder holder) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.holder = holder;
    }

    /**
     * A null bitmap means no stored snapshot. The placeholder is set so a reused row doesn't keep
     * another device's image; a row bound again since the load began is left alone.
     */
    @Override
    public final void run() {
        if (holder.snapshotImage.getTag() != loader) {
            return;
        }
        if (bitmap != null) {
            holder.snapshotImage.setImageBitmap(bitmap);
        } else {
            Drawable placeholder = loader.adapter.context.getResources().getDrawable(R.drawable.empty_photo);
            holder.snapshotImage.setImageDrawable(placeholder);
        }
    }
}
