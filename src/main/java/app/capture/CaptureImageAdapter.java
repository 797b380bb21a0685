package app.capture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.DragAndZoomImg;

import java.util.ArrayList;

import app.wechat.ResultInfo;
import util.ServerAddressHelper;

/**
 * The peer's capture images, one card each: the image, what the detector found, and delete,
 * save and share to WeChat. A tap opens the image viewer.
 */
public final class CaptureImageAdapter extends RecyclerView.Adapter<CaptureImageAdapter.ImageHolder> {
    public final String tag = "CaptureImageAdapter";
    public final Context context;
    public final ArrayList<ResultInfo> items;

    public CaptureImageAdapter(Context context, ArrayList<ResultInfo> items) {
        this.context = context;
        this.items = items;
    }

    public static final class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView detectorResult;
        public final TextView delete;
        public final TextView save;
        public final TextView share;

        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_camera_capture_image);
            detectorResult = view.findViewById(R.id.item_detector_result_tv);
            delete = view.findViewById(R.id.tv_delete);
            save = view.findViewById(R.id.tv_save);
            share = view.findViewById(R.id.tv_sharetowx);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recylerview_capture_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        final ResultInfo item = items.get(position);
        if (!"null".equals(item.content)) {
            holder.detectorResult.setText(item.content);
        } else {
            holder.detectorResult.setText("");
        }
        String imageUrl = ServerAddressHelper.buildUrl("https://media.example", item.url);
        Log.v(tag, "图像：" + imageUrl);
        Glide.with(context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.drawable.warning)
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DragAndZoomImg.class);
                Bundle bundle = new Bundle();
                bundle.putString("ImgFileName", item.url);
                bundle.putString("Account", item.title);
                bundle.putString("DetectorResult", item.content);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.delete.setOnClickListener(new DeleteClickListener(this, item));
        holder.save.setOnClickListener(new SdCardSaveClickListener(this));
        holder.share.setOnClickListener(new WeChatShareClickListener(this, item, imageUrl));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
