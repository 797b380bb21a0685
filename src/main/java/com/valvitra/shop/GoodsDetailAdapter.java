/*
 * RecyclerView adapter for a product's detail images. Each GoodsDetailItem in the list becomes one
 * card whose ResizableImageView Glide loads from the server's goods_img folder, using the item's
 * image file name. The list is kept by reference, so changes to it appear only after the caller
 * notifies the adapter. The constructor also builds a Handler that shows a warning dialog for
 * messages whose what is -1, and precomputes an animation and two card heights in pixels.
 */
package com.valvitra.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.DensityUtil;
import com.valvitra.utils.ResizableImageView;
import com.valvitra.utils.URLs;

import java.util.List;

public class GoodsDetailAdapter extends RecyclerView.Adapter<GoodsDetailAdapter.ShopViewHolder>{
    private Context mContext;
    private List<GoodsDetailItem> list;
    private final String TAG="GoodsDetailAdapter";
    private Handler handler;
    private Animation animation;
    private int smallCardHeight;
    private int largeCardHeight;

    public GoodsDetailAdapter(List<GoodsDetailItem> list, Context mContext) {
       // A no-argument Handler binds to the constructing thread's Looper, so the adapter must be
       // built on a thread that has one, normally the main thread. msg.obj must be non-null,
       // because toString is called on it.
       handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                if(msg.what==-1) {
                    // mContext is assigned after this Handler is created, but before any message
                    // can be handled, so the dialog has a context.
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoodsDetailAdapter.this.mContext);
                    builder.setIcon(R.drawable.warning);
                    builder.setTitle("提示");
                    builder.setMessage(msg.obj.toString());
                    builder.setNegativeButton("知道了", null);
                    builder.show();
                }
            }
        };

        this.list = list;
        this.mContext = mContext;
        animation  = AnimationUtils.loadAnimation(mContext, R.anim.loading);
        // Card heights of 150 dp and 100 dp, converted to pixels for the current screen by
        // DensityUtil.
        largeCardHeight = DensityUtil.dip2px(mContext, 150);
        smallCardHeight = DensityUtil.dip2px(mContext, 100);
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 引入布局
        View viewInflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recylerview_goods_detail, parent, false);
        // Passing true makes the holder look up its image and card views. With false, both would
        // stay null and binding would fail.
        return new ShopViewHolder(viewInflate,true);
    }

    @Override
    public void onBindViewHolder(final ShopViewHolder holder, int position) {
        GoodsDetailItem mGoods = list.get(position);

        String goodsdetail = mGoods.getDepiction();

        // The file name is appended as given, so a null name yields a URL ending in "null". Glide
        // then shows the error drawable.
        String imgurl = URLs.Master_Server + "/goods_img/" + mGoods.getImageFile();

        if (!imgurl.equals("")) {
            // DiskCacheStrategy.DATA keeps the downloaded original bytes on disk, not a resized
            // copy, so the same file can be reused at other sizes.
            Glide.with(mContext).load(imgurl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_photo)//在load的路径地址不存在的情况下或网络没有加载出图片时显示
                    .error(R.drawable.warning)//图片加载失败对应显示的图片
                    .thumbnail(Glide.with(mContext).load(R.drawable.thumb))//在load的图片没有加载出来前显示的缩略图
                    .into(holder.mImageView);
        }

        Log.i(TAG,"图像："+imgurl);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter. The views are
     * looked up once, when the card is inflated.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        public ResizableImageView mImageView;
        public View rootView;
        public int position;

        public ShopViewHolder(View view,boolean isItem) {
            super(view);
            if(isItem==true) {
                mImageView = (ResizableImageView) view.findViewById(R.id.iv_goods_item);
                rootView = view.findViewById(R.id.card_view);
           }
        }
    }
}
