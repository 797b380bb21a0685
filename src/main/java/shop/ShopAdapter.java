/*
 * Shows shop goods as cards in a RecyclerView. onCreateViewHolder inflates a card, and
 * onBindViewHolder fills in the name, description, keyword, optional special tip and price, then
 * loads the goods image with Glide. Each card gets a ShopItemClickListener for its item that opens
 * the detail or web page. A private Handler shows a warning dialog on message -1, with the message
 * object as the text.
 */
package shop;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.ServerAddressHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ShopAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<ShopItem> items;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call replaces it.
     */
    public View itemView;
    public final String logTag = ShopAdapter.class.getSimpleName();

    public ShopAdapter(Context context, ArrayList<ShopItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ShopViewHolder holder = (ShopViewHolder) viewHolder;
        ShopItem rec = items.get(position);
        // A goodsName equal to the literal string "null" clears the name view.
        if (!rec.goodsName.equals("null")) {
            // Html.fromHtml renders any markup in the name, so tags such as bold show as styling
            // and not as text.
            Spanned spannedGoodName = Html.fromHtml(rec.goodsName);
            holder.nameView.setText(spannedGoodName);
        } else {
            holder.nameView.setText("");
        }
        // The description is rendered from HTML in the same way as the name.
        Spanned spannedDescription = Html.fromHtml(rec.depiction);
        holder.descriptionView.setText(spannedDescription);
        holder.keywordView.setText(rec.keyword);

        String specialTip;
        specialTip = rec.specialTips;
        // An empty tip hides the view with GONE, so it takes no space; rows are reused, so the
        // visible case must set VISIBLE again.
        if (!specialTip.isEmpty()) {
            holder.specialTipsView.setText(specialTip);
            holder.specialTipsView.setVisibility(View.VISIBLE);
        } else {
            holder.specialTipsView.setVisibility(View.GONE);
        }

        // The price is printed with two decimal places. For example, 19.99 shows as ￥19.99.
        String price = "￥" + String.format(Locale.US, "%.2f", rec.discountPrice);
        holder.priceView.setText(price);
        holder.priceView.setTextColor(Color.RED);

        // The image address is built the same way as in the detail adapter and the click listener,
        // so all three ask for the same file.
        String url = ServerAddressHelper.buildUrl("https://www.shop.example/", "/goods_img/" + rec.imageName);

        // Glide is only called for a non-empty address; otherwise the recycled image view keeps
        // its previous picture.
        if (!url.equals("")) {
            RequestManager requestManager = Glide.with(context);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            // The placeholder shows first, the loading drawable acts as a thumbnail, and the
            // result is center-cropped.
            requestBuilder.placeholder(R.drawable.empty_drawable).centerCrop().thumbnail(Glide.with(context).load(R.drawable.loading)).into(holder.imageView);
        }

        // A new listener is created on each bind, so a recycled card always opens the item it
        // currently shows.
        ShopItemClickListener goodsDetailClicker = new ShopItemClickListener(this, rec);
        holder.cardView.setOnClickListener(goodsDetailClicker);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter's context inflates the row; attachToRoot is false because RecyclerView adds
        // the row itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_recylerview_shop, parent, false);
        return new ShopViewHolder(itemView);
    }

    //item内部的控件
    public final class ShopViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView descriptionView;
        public final TextView specialTipsView;
        public final TextView keywordView;
        public final TextView priceView;
        public final ImageView imageView;
        public final View cardView;

        /**
         * Only the views used in binding are kept in fields; the seller, area, level, banner and
         * layout lookups stay local.
         */
        public ShopViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_GoodsName);
            descriptionView = itemView.findViewById(R.id.tv_Depiction);
            specialTipsView = itemView.findViewById(R.id.tv_special_tips);
            keywordView = itemView.findViewById(R.id.tv_Keyword);
            priceView = itemView.findViewById(R.id.tv_price);
            TextView seller = itemView.findViewById(R.id.tv_seller);
            TextView productArea = itemView.findViewById(R.id.tv_product_area);
            TextView goodsLevel = itemView.findViewById(R.id.tv_goods_level);
            imageView = itemView.findViewById(R.id.iv_image);
            ImageView image_banner = itemView.findViewById(R.id.iv_image_banner);
            RelativeLayout itemRelativeLayout = itemView.findViewById(R.id.RL_item);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

    //处理事件
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message -1 shows a dialog, and msg.obj must be non-null since its text becomes
            // the message.
            if (msg.what == -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.warning);
                builder.setTitle("提示");
                builder.setMessage(msg.obj.toString());
                builder.setNegativeButton("知道了", null);
                builder.show();
            }
        }
    };
}
