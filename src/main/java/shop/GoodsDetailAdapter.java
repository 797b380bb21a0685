/*
 * Shows a list of goods images in a RecyclerView. onCreateViewHolder inflates a row holding one
 * resizable image and a card, and onBindViewHolder turns each item's image name into a server
 * address that Glide loads into that image. A private Handler shows a warning dialog when it
 * receives message -1, using the message object as the dialog text.
 */
package shop;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.ResizableImageView;

import java.util.ArrayList;
import java.util.List;

import util.ServerAddressHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class GoodsDetailAdapter extends RecyclerView.Adapter {
    public final String TAG = GoodsDetailAdapter.class.getSimpleName();
    public final Context context;
    /**
     * Rows are bound by position into this list, so getItemCount and onBindViewHolder both read
     * its current contents.
     */
    public List<GoodsItem> items;

    public GoodsDetailAdapter(Context context, ArrayList<GoodsItem> items) {
        this.items = items;
        this.context = context;
        AnimationUtils.loadAnimation(context, R.anim.loading);
        float width = context.getResources().getDisplayMetrics().density;
        float density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        GoodsImageHolder goodsImageHolder = (GoodsImageHolder) viewHolder;
        GoodsItem item = items.get(position);
        String url = item.imageName;

        // The image name is appended under the goods image path on the fixed shop server, so an
        // item named "a.jpg" asks for that file under /goods_img/.
        url = ServerAddressHelper.buildUrl("https://www.shop.example/", "/goods_img/" + url);
        // Glide is only called when the built address is non-empty; otherwise the row keeps
        // whatever image it already shows.
        if (!url.equals("")) {
            RequestManager requestManager = Glide.with(context);
            // DATA caches the original downloaded bytes on disk, so a row that is bound again
            // reuses them instead of downloading again.
            RequestBuilder<Drawable> requestBuilder = requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.DATA);
            // Until the image arrives, the empty placeholder shows, with the loading drawable as a
            // thumbnail request; the final image is center-cropped into the row.
            requestBuilder.placeholder(R.drawable.empty_drawable).centerCrop().thumbnail(Glide.with(context).load(R.drawable.loading)).into(goodsImageHolder.image);
        }

        String info = "图像：" + url;
        Log.i(TAG, info);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching it
        // here as well would fail.
        View viewGoodsDetailItem = inflater.inflate(R.layout.item_recylerview_goods_detail, parent, false);
        return new GoodsImageHolder(viewGoodsDetailItem);
    }

    public final class GoodsImageHolder extends RecyclerView.ViewHolder {
        public final ResizableImageView image;
        public final View cardView;

        public GoodsImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_goods_item);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

    //处理事件
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == -1 shows a dialog, and msg.obj must be non-null because its toString
            // becomes the message.
            if (msg.what == -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.warning);
                builder.setTitle("提示");
                builder.setMessage(msg.obj.toString());
                // A null listener means the button only closes the dialog.
                builder.setNegativeButton("知道了", null);
                builder.show();
            }
        }
    };
}
