package com.valvitra.videocapture;

/**
 * The video list's row callback: it carries the list screen (activity) to the row handlers, which
 * reach it through VideoListAdapter.callback (DeleteClickListener takes the row out of its list).
 */
public final class VideoListActivityCallback implements VideoListAdapter.ItemClickListener {
    public final VideoListActivity activity;

    public VideoListActivityCallback(VideoListActivity activity) {
        this.activity = activity;
    }
}
