/*
 * Binds MonitorImg entries from a list supplied by its owner into card rows. Each row shows the
 * detector result, loads URLs.Cloud_Storage_Server plus the entry's path with Glide, and opens
 * DragAndZoomImg on tap with the path, account and result as extras. The save and delete buttons
 * only show a toast or a dialog, while share passes the full image URL to
 * WeiXinUtil.ShareImageToWx. Because the owner's list object is held directly, its changes show
 * after notifyDataSetChanged.
 */
package com.valvitra.capture_images;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitra.mm_neteye.DragAndZoomImg;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.MonitorImg;
import com.valvitra.utils.URLs;
import com.valvitra.utils.WeiXinUtil;

import java.util.List;

/**
 * 智能抓拍图像adapter
 *
 */
public class CaptureImagesAdapter extends  RecyclerView.Adapter<CaptureImagesAdapter.MonitorAdapterViewHolder> {

    private final String TAG="MonitorDemoAdapter";

    /**
     * Holds the caller's list object itself; setData swaps in a different one.
     */
    private List<MonitorImg> list;
    private Context mContext;


    public CaptureImagesAdapter(List<MonitorImg> list,Context mContext) {
        this.list = list;
        this.mContext=mContext;
    }

    @Override
    public CaptureImagesAdapter.MonitorAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 给ViewHolder设置布局文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recylerview_capture_img, parent, false);
        // isItem is true, so every holder made here looks up its views.
        return new CaptureImagesAdapter.MonitorAdapterViewHolder(view,true);
    }

    @Override
    public void onBindViewHolder(CaptureImagesAdapter.MonitorAdapterViewHolder holder, int position) {

        // The four-letter text "null" is shown as blank; any other value is shown as it is.
        final  MonitorImg   mImage=list.get(position);

        //显示检测结果
        if(!mImage.getDetectorResult().equals("null")) {
            holder.Tv_DetectorResult.setText(""+mImage.getDetectorResult());
        } else {
            holder.Tv_DetectorResult.setText("");
        }

        //显示图片
        String Head_Img= URLs.Cloud_Storage_Server+mImage.getMonitorImg();
        Log.v(TAG,"图像："+Head_Img);

        if (!Head_Img.equals("")) {
            // DATA caches the downloaded source data; the placeholder shows while loading, the
            // warning drawable on failure, and the thumb drawable serves as a thumbnail request.
            Glide.with(mContext).load(Head_Img)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_photo)
                    .error(R.drawable.warning)
                    .thumbnail(Glide.with(mContext).load(R.drawable.thumb))
                    .into(holder.CaptureImage); //设置图片填充进去
        }

        // Listeners are set again on every bind, so a recycled holder acts on the entry it now
        // shows, captured in mImage.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,DragAndZoomImg.class);
                Bundle bundle=new Bundle();
                // The viewer gets the relative path, not the full URL used for loading and
                // sharing.
                bundle.putString("ImgFileName",mImage.getMonitorImg());
                bundle.putString("Account",mImage.getAccount());
                bundle.putString("DetectorResult",mImage.getDetectorResult());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        holder.TV_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG,"保存到手机SD卡");

                Toast.makeText(mContext, "保存到手机SD卡，暂时不能使用",Toast.LENGTH_LONG).show();

            }
        });

        holder.TV_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i(TAG,"在服务器中删除 Row_ID = "+mImage.getRow_ID()+"  mImageFile = "+mImage.getMonitorImg());

                MM_Utils.DialogTip(mContext, "Info","暂时不支持手动删除\n服务器保存图片7天，之后自动删除");

            }
        });

        holder.TV_SharetoWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG,"分享到微信 Row_ID = "+mImage.getRow_ID()+"  mImageFile = "+mImage.getMonitorImg());

                //微信分享到对话
                WeiXinUtil.ShareImageToWx(mContext,Head_Img, 0);

            }
        });

    }


    private String buildTransaction(final String type) {
        // E.g. "img" gives "img" followed by the current milliseconds; null gives just the
        // milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the held list and redraws every row.
     */
    public void setData(List<MonitorImg> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public class MonitorAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView Tv_DetectorResult;

        public TextView TV_SharetoWX;
        public TextView TV_Save;
        public TextView TV_Delete;

        public ImageView CaptureImage;

        public View rootView;
        public int position;

        /**
         * With isItem false every view field stays null.
         */
        public MonitorAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);

            if(isItem) {
                Tv_DetectorResult=(TextView)itemView.findViewById(R.id.item_detector_result_tv);

                TV_SharetoWX=(TextView)itemView.findViewById(R.id.tv_sharetowx);
                TV_Save=(TextView)itemView.findViewById(R.id.tv_save);
                TV_Delete=(TextView)itemView.findViewById(R.id.tv_delete);

                CaptureImage = (ImageView) itemView.findViewById(R.id.item_camera_capture_image);
                rootView = (View)itemView.findViewById(R.id.card_view);
            }

        }


    }

}
