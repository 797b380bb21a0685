package imageload;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide's answer for one picture, in two calls: it failed, or here it is. Glide goes on as usual
 * afterwards (the picture still goes into its view).
 */
public abstract class ImageLoadListener implements RequestListener<Bitmap> {
    public abstract void onLoadFailed();

    public abstract void onResourceReady(Object resource);

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        onLoadFailed();
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                   boolean isFirstResource) {
        onResourceReady(resource);
        return false;
    }
}
