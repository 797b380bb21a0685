/*
 * Binds a list of MonitorImg records to grid cards. Each card shows the detection result text and
 * loads its picture with Glide from the cloud storage base URL plus the record's relative image
 * path. A tap opens DragAndZoomImg with the record's fields as extras. The adapter keeps the
 * caller's list by reference, and setData swaps that reference and redraws every row.
 */
package com.valvitra.monitor_demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitra.mm_neteye.DragAndZoomImg;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.MonitorImg;
import com.valvitra.utils.URLs;

import java.util.List;

public class MonitorDemoAdapter extends RecyclerView.Adapter<MonitorDemoAdapter.MonitorAdapterViewHolder>{
    /**
     * Assigned, not copied, so the caller's later edits to the same list appear once a notify call
     * runs.
     */
    private List<MonitorImg> list;
    private final String TAG = "MonitorDemoAdapter";


    //通过构造方法，把传递过来的list 保存起来
    private Context mContext;
    private Animation animation;
    public MonitorDemoAdapter(List<MonitorImg>list, Context context){
        this.list = list;
        this.mContext = context;
        animation = AnimationUtils.loadAnimation(context,R.anim.loading);//加载动画
    }


    @NonNull
    @Override
    public MonitorDemoAdapter.MonitorAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself; the parent is
        // passed only so the layout params resolve.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recylerview_img,parent,false);
        // isItem is always true here, so every holder looks up its three child views.
        return new MonitorAdapterViewHolder(root, true);
    }

    @Override
    public void onBindViewHolder(@NonNull  MonitorAdapterViewHolder holder, int position) {
        MonitorImg mDemo = list.get(position);
        //绑定每个条目(holder)需要显示的内容
        if (!mDemo.getDetectorResult().equals("null")) {
            holder.Tv_DetectorResult.setText(mDemo.getDetectorResult() + "" );
        } else {
            // The label must be cleared explicitly because holders are recycled; otherwise a card
            // would keep the previous row's text.
            holder.Tv_DetectorResult.setText("");
        }

        // Paths from the fragment start with a slash, e.g. base + "/ipcam_ftp/ipcam/a.jpg".
        String ImgUrl = URLs.Cloud_Storage_Server +  mDemo.getMonitorImg();

        if (!ImgUrl.equals("")){
            // DATA caches the downloaded source bytes on disk. The empty_photo placeholder shows
            // while loading, warning shows on failure, and the thumb drawable shows until the full
            // image arrives.
            Glide.with(mContext)
                    .load(ImgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_photo)
                    .error(R.drawable.warning)
                    .thumbnail(Glide.with(mContext).load(R.drawable.thumb))//缩略图
                    .into(holder.CaptureImage);
        }

        // Set on each bind, replacing the old listener, so a recycled card opens the record it now
        // shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DragAndZoomImg.class);
                Bundle bundle = new Bundle();
                // Sends the relative image path, not the full URL built above.
                bundle.putString("ImgFileName",mDemo.getMonitorImg());
                bundle.putString("Account",mDemo.getAccount());
                bundle.putString("DetectorResult",mDemo.getDetectorResult());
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
     * Redraws all rows, since no per-item change is known.
     */
    public void setData(List<MonitorImg> imagesList) {
        list = imagesList;
        this.notifyDataSetChanged();
    }

    public class MonitorAdapterViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView Tv_DetectorResult;
        public ImageView CaptureImage;
        public int position;

        public MonitorAdapterViewHolder(@NonNull View itemView , boolean isItem) {
            super(itemView);
            //参数来区分加载的layout 根据item 去绑定里面的控件
            if (isItem) {
                Tv_DetectorResult = (TextView) itemView.findViewById(R.id.item_detector_result_tv);
                CaptureImage = (ImageView) itemView.findViewById(R.id.item_camera_capture_image);
                rootView = (View) itemView.findViewById(R.id.card_view);             //根布局
            }
        }
    }
}
