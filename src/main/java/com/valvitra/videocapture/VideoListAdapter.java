/*
 * Backs the RecyclerView of recorded videos: each row shows the item's path and name, a duration
 * read from file metadata, and a Glide-loaded thumbnail, and gets fresh delete, share and play
 * listeners. Binding reads metadata through one shared MediaMetadataRetriever and writes the
 * duration in seconds, or -1 when reading throws, into the item's size field, which the play
 * listener later checks. The constructor stores the activity callback in a static field that the
 * delete listener reads back, so the most recently built adapter decides which activity a delete
 * updates.
 */
package com.valvitra.videocapture;

import recording.VideoFile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitra.neteye_ds.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.wechat.StoragePaths;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    static final String TAG = "VideoListAdapter";
    public final List<VideoFile> videos;
    /**
     * Reused for every bind, with each setDataSource call replacing the file read before.
     */
    public final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Static, so it is shared by every adapter instance and overwritten by each constructor call.
     */
    public static ItemClickListener callback;
    public VideoListAdapter(ArrayList<VideoFile> videoFiles, Context context, VideoListActivityCallback cb) {
        this.videos = videoFiles;
        this.context = context;
        callback = cb;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) final int position) {
        VideoViewHolder holder = (VideoViewHolder)viewHolder;
        final VideoFile v = videos.get(position);
        final String path = v.path;
        final String ext = v.extension;

        /******文件名********/
        if(!path.equals("null")){
            String localfile = ""+v.path;
            holder.nameView.setText(localfile);
        }

        /******时间********/
        if(!path.equals("null")){
            String localtime = ""+v.name;
            holder.timeView.setText(localtime);
        }

        /******文件大小********/
        TextView viewtitle = holder.sizeView;
        boolean isGrid = holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams;

        String videoFileName = StoragePaths.videoDir + "/" + v.path;
        long mycnt;
        try {
            retriever.setDataSource(videoFileName);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds and integer division keeps whole seconds, e.g.
            // "65432" becomes 65. A null or non-numeric duration throws NumberFormatException and
            // lands in the catch.
            mycnt = Long.valueOf(duration) / 1000;
            // Without a reported width the row shows the error text and the item's size is left as
            // it was.
            if (width == null) {
                Log.e(TAG, "视频分辨率：" + width + " x " + height + "  视频的方向角度：" + rotationStr + " 视频的时长：" + mycnt + " 秒");
                viewtitle.setText(ext + "/读取视频出错！");
            } else {
                // Whole seconds go into size, and PlayClickListener compares it only against -1.
                videos.get(position).size = mycnt;
                Log.v(TAG, "视频分辨率：" + width + " x " + height + "  视频的方向角度：" + rotationStr + " 视频的时长：" + mycnt + " 秒,视频文件：" + videoFileName);
                viewtitle.setText(ext + "/" + mycnt + "秒");
            }
        } catch (Exception ex) {
            // Marks the item so PlayClickListener shows an error toast instead of launching the
            // player.
            videos.get(position).size = -1;
            Log.i(TAG, "读取视频信息出错：" + ex.getMessage() + " 视频文件：" + videoFileName);
            viewtitle.setText(ext+"/读取视频出错！");
            ex.printStackTrace();
        }

        /******视频缩略********/
        Uri targetPath;
        String thumbfname = StoragePaths.videoDir + "/" + path;
        targetPath = Uri.fromFile(new File(thumbfname));
        if (!targetPath.equals("")) { //视频显示缩略图
            // Glide loads the video file URI as a drawable, showing the loading image as a
            // thumbnail request and the empty drawable until it is ready; DATA caching keeps the
            // source data on disk.
            RequestManager requestManager = Glide.with(context);
            requestManager.asDrawable()
                    .load(targetPath).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_drawable)
                    .centerCrop()
                    .thumbnail(Glide.with(context).load(R.drawable.loading))
                    .into(holder.thumbView);
        }

        //删除按钮监听
        View.OnClickListener deleteListener = new DeleteClickListener(this,v,position);
        // All three listeners are replaced on each bind, so a recycled view carries the listeners
        // of the item and position it now shows.
        holder.deleteView.setOnClickListener(deleteListener);

        //分享按钮监听
        View.OnClickListener shareListener = new ShareClickListener(this,v);
        holder.shareView.setOnClickListener(shareListener);

        //整个卡片监听
        View.OnClickListener playListener = new PlayClickListener(this,v);
        holder.cardView.setOnClickListener(playListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recylerview_capture_video, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Has no methods; the static callback is typed by it and cast back to
     * VideoListActivityCallback where it is used.
     */
    public interface ItemClickListener{
    }

    /**
     * Looks up the row's views by id once at creation, so each bind only sets text, images and
     * listeners.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView, timeView, sizeView, deleteView,shareView;
        public final ImageView thumbView;
        public final View cardView;
        public VideoViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_filename);
            timeView = view.findViewById(R.id.tv_filetime);
            sizeView = view.findViewById(R.id.tv_filesize);
            shareView = view.findViewById(R.id.tv_sharetowx);
            deleteView = view.findViewById(R.id.tv_delete);
            thumbView = view.findViewById(R.id.item_camera_capture_image);
            cardView = view.findViewById(R.id.card_view);
        }
    }
}
