/*
 * Shows each ResultInfo of a list as a card with its image and detector result text. The list is
 * the caller's own object, held by reference, so rows the caller adds appear once it calls
 * notifyDataSetChanged. Binding loads the image with Glide from a URL built from the item's path
 * and gives each card a click listener that opens that item's detail screen.
 */
package monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.wechat.ResultInfo;

import com.bumptech.glide.Glide;
import com.valvitra.neteye_ds.R;

import util.ServerAddressHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器
 * */
public final class ImageAdapter extends RecyclerView.Adapter{

    /**
     * The same list object the caller passed in; the code here only reads it.
     */
    public final List<ResultInfo> items;
    public final Context context;

    public ImageAdapter(FragmentActivity activity, ArrayList<ResultInfo> mDatas){
        items = mDatas;
        context = activity;
        AnimationUtils.loadAnimation(context, R.anim.loading);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_recylerview_img, parent,false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        ResultInfo item = items.get(position);

        // A detector result equal to the text "null" is not shown. The view is then cleared.
        if (!item.content.equals("null")) {
            String defectResult = "" + item.content;
            imageViewHolder.detectorResultText.setText(defectResult);
        } else {
            // Holders are recycled, so without clearing, a card would keep the text of the item it
            // showed before.
            imageViewHolder.detectorResultText.setText("");
        }

        //加载图片
        String fileUrl = ServerAddressHelper.buildUrl("https://media.example", item.url);
        if (!fileUrl.equals("")) {
            // DATA keeps the downloaded original on disk; the placeholder shows until the load
            // starts, and the loading drawable is shown as a thumbnail until the full image
            // arrives.
            Glide.with(context).load(fileUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.empty_drawable).centerCrop()
                    .thumbnail(Glide.with(context).load(R.drawable.loading))
                    .into(imageViewHolder.imageView);

        }

        // A new listener per bind ties the card to the item now at this position, so a recycled
        // card opens its current item.
        ImageClickListener ocl =new ImageClickListener(ImageAdapter.this, item);
        imageViewHolder.cardView.setOnClickListener(ocl);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView detectorResultText;
        public final View cardView;
        public ImageViewHolder(View view) {
            super(view);
            detectorResultText = view.findViewById(R.id.item_detector_result_tv);
            imageView = view.findViewById(R.id.item_camera_capture_image);
            cardView = view.findViewById(R.id.card_view);
        }
    }

}
