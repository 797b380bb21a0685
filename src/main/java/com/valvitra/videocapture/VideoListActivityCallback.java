package com.valvitra.videocapture;

/**
 * The video list's row callback: it carries the list screen (this$0) to the row handlers, which
 * reach it through VideoListAdapter.callback (DeleteClickListener takes the row out of its list).
 */
public final class VideoListActivityCallback implements VideoListAdapter.ItemClickListener {
    public final VideoListActivity this$0;

    public VideoListActivityCallback(VideoListActivity activity) {
        this.this$0 = activity;
    }
}
