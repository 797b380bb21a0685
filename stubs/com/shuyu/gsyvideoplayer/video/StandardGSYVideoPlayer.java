/*
 * STAND-IN for GSYVideoPlayer's standard player view (com.shuyu.gsyvideoplayer, a video player
 * library that no registry here serves, on native decoders). A player is a renderer: this plain
 * stand-in decodes and shows no video. It does the player's part that the app's screens rely on:
 * a title, a back and a full-screen button over a cover image, and the play logic's outcome told
 * to the callback: it reaches the stream's server (a TCP connection to the host and port of an
 * rtsp:// or http(s):// address, or a local file that exists) and reports onPrepared, or
 * onPlayError when it can't. The README names it.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class StandardGSYVideoPlayer extends FrameLayout {

    /** How long reaching the stream may take, in ms. */
    public static final int CONNECT_TIMEOUT = 3000;

    public final TextView titleView;
    public final TextView backButton;
    public final TextView fullscreenButton;
    public final FrameLayout thumbContainer;
    public String url;
    public String title;
    public boolean touchWidget;
    public boolean paused;
    public VideoAllCallBack callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        backButton = label(context, "<");
        titleView = label(context, null);
        fullscreenButton = label(context, "[ ]");
        bar.addView(backButton);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 16, 16, 16);
        return view;
    }

    /** The address to play and the title over it. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        titleView.setText(title);
        return true;
    }

    /** The same with a cache folder, which this stand-in doesn't keep (SimplePlayer passes none). */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    public void setVideoAllCallBack(VideoAllCallBack callback) {
        this.callback = callback;
    }

    /** Starts playing url: the callback hears onStartPrepared, then onPrepared or onPlayError. */
    public void startPlayLogic() {
        final String playing = url;
        final VideoAllCallBack start = callback;
        if (start != null) {
            start.onStartPrepared(playing, title, this);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean reached = reachable(playing);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoAllCallBack now = callback;
                        if (now == null || playing == null || !playing.equals(url)) {
                            return;
                        }
                        if (reached) {
                            now.onPrepared(playing, title, StandardGSYVideoPlayer.this);
                        } else {
                            now.onPlayError(playing, title, StandardGSYVideoPlayer.this);
                        }
                    }
                });
            }
        }, "GSYStandIn").start();
    }

    /** Whether the stream at url can be reached: its server answers, or its file is there. */
    static boolean reachable(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        try {
            URI uri = URI.create(url);
            String scheme = uri.getScheme();
            if (scheme == null || scheme.equals("file")) {
                return new File(scheme == null ? url : uri.getPath()).isFile();
            }
            int port = uri.getPort();
            if (port < 0) {
                port = scheme.equals("rtsp") ? 554 : scheme.equals("https") ? 443 : 80;
            }
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public void onVideoPause() {
        paused = true;
    }

    public void onVideoResume() {
        paused = false;
    }
}
