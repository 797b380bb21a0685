/*
 * RecyclerView adapter for the shop product list. Each Goods is bound to a card showing its name
 * and description rendered from HTML, its keyword, optional special tips, the discounted price in
 * red, and an icon loaded by Glide. Tapping a card starts GoodsDetailActivity and passes the
 * product's fields in a Bundle, so the detail screen gets values rather than the Goods object. The
 * constructor keeps the list by reference and builds a Handler that shows a warning dialog for
 * messages whose what is -1.
 */
package com.valvitra.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.URLs;

import java.util.List;
import java.util.Locale;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder>{
    private Context mContext;
    private List<Goods> list;
    /**
     * Holds only the most recently inflated card view, overwritten on every onCreateViewHolder
     * call.
     */
    private View inflater;
    private final String TAG="ShopAdapter";
    private Handler handler;

    public ShopAdapter(List<Goods> list, Context mContext) {
       // A no-argument Handler binds to the constructing thread's Looper, so build the adapter on
       // the main thread. msg.obj must be non-null, because toString is called on it.
       handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                if(msg.what==-1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShopAdapter.this.mContext);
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
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 引入布局
        inflater = LayoutInflater.from(mContext).inflate(R.layout.item_recylerview_shop, parent, false);
        return new ShopViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        Goods mGoods = list.get(position);
        // Product must be non-null. When it is the literal text "null", the name view is
        // cleared.
        if(!mGoods.getProduct().equals("null")) {
            holder.mGoodsName.setText(Html.fromHtml(mGoods.getProduct()));
        } else {
            holder.mGoodsName.setText("");
        }
        // Depiction goes through Html.fromHtml so tags in it are rendered, while Keyword is set as
        // plain text.
        holder.mDepiction.setText(Html.fromHtml(mGoods.getDepiction()));
        holder.mKeyword.setText(mGoods.getKeyword());
        // VISIBLE must be set again in the else branch because holders are recycled. A card that
        // was hidden for an earlier row with no tips would otherwise stay hidden.
        if(mGoods.getSpecial_Tips().isEmpty()){
            holder.mSpecial_Tips.setVisibility(View.GONE);
        }else {
            holder.mSpecial_Tips.setVisibility(View.VISIBLE);
            holder.mSpecial_Tips.setText(mGoods.getSpecial_Tips());
        }

        // The price is shown with two decimal places, so 12.99 shows as "￥12.99". The
        // full value is still passed on click.
        holder.mPrice.setText("￥" + String.format(Locale.ROOT, "%.2f", mGoods.getDisPrice()));
        holder.mPrice.setTextColor(Color.RED);

        // Built the same way as the detail images. A null Icon_File yields a URL ending in "null",
        // and Glide then shows the error drawable.
        String imgurl = URLs.Master_Server + "/goods_img/" + mGoods.getIcon_File();

        if (!imgurl.equals("")) {
            // DiskCacheStrategy.DATA keeps the downloaded original on disk rather than a resized
            // copy.
            Glide.with(mContext).load(imgurl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_photo)//在load的路径地址不存在的情况下或网络没有加载出图片时显示
                    .error(R.drawable.warning)//图片加载失败对应显示的图片
                    .thumbnail(Glide.with(mContext).load(R.drawable.thumb))//在load的图片没有加载出来前显示的缩略图
                    .into(holder.mImageView);
        }

        // A fresh listener is set on each bind and replaces the one from the holder's previous
        // row. It captures this bind's mGoods, so a recycled card opens the product it currently
        // shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                // These key strings are the contract with the receiving screen. Renaming one here
                // means changing the code that reads it too.
                bundle.putInt("ProductID", mGoods.getProductID());//主键
                bundle.putString("GoodsName",mGoods.getProduct());//商品名字
                bundle.putString("Depiction",mGoods.getDepiction());//商品描述
                bundle.putString("Keyword",mGoods.getKeyword());//关键词
                bundle.putString("Special_Tips",mGoods.getSpecial_Tips());//特别提示
                // The unrounded double prices are sent, not the formatted display value.
                bundle.putDouble("DiscountPrice",mGoods.getDisPrice());//折扣价
                bundle.putDouble("Saleprice",mGoods.getOrgPrice());//原价
                // The same URL as the list icon, so the detail screen loads the identical file.
                bundle.putString("Icon_Img", URLs.Master_Server + "/goods_img/" + mGoods.getIcon_File());//商品图片地址
                bundle.putString("Goods_Json",mGoods.getGoods_Json());//商品的规格信息
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds every view once per inflated card, so onBindViewHolder only sets values and does no
     * lookups.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        public TextView mGoodsName;
        public TextView mDepiction;
        public TextView mSpecial_Tips;
        public TextView mKeyword;
        public TextView mPrice;
        public TextView mSeller;
        public TextView mArea;
        public TextView mLevel;
        public ImageView  mImageView;
        public ImageView  mImageViewBanner;
        public View rootView;
        public RelativeLayout mRL_Item;
        public int position;

        public ShopViewHolder(View view) {
            super(view);

            mGoodsName = (TextView) view.findViewById(R.id.tv_GoodsName);
            mDepiction = (TextView) view.findViewById(R.id.tv_Depiction);
            mSpecial_Tips = (TextView) view.findViewById(R.id.tv_special_tips);
            mKeyword = (TextView) view.findViewById(R.id.tv_Keyword);
            mPrice = (TextView) view.findViewById(R.id.tv_price);
            mSeller = (TextView) view.findViewById(R.id.tv_seller);
            mArea = (TextView) view.findViewById(R.id.tv_product_area);
            mLevel = (TextView) view.findViewById(R.id.tv_goods_level);

            mImageView = (ImageView) view.findViewById(R.id.iv_image);
            mImageViewBanner = (ImageView) view.findViewById(R.id.iv_image_banner);
            mRL_Item = (RelativeLayout) view.findViewById(R.id.RL_item);
            // rootView is the card view that receives the click listener in onBindViewHolder. If
            // the layout lacks card_view it is null, and binding fails.
            rootView = view.findViewById(R.id.card_view);
        }
    }
}
