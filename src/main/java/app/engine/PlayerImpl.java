package app.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import app.media.PlayerCache;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The default Player: an IjkMediaPlayer for the URL in message.obj. A cache that is available
 * attaches the source itself; otherwise the URL is played directly. A paused player stays paused
 * when playServerUrl asks it to play.
 */
public final class PlayerImpl implements Player {
    public IjkMediaPlayer mediaPlayer;
    public String url;
    public boolean pause;

    @Override
    public void initPlayer(Context context, Message message, PlayerCache cache) {
        mediaPlayer = new IjkMediaPlayer();
        url = String.valueOf(message.obj);
        try {
            if (cache != null && cache.isAvailable()) {
                cache.attachPlayer(context, mediaPlayer, url, null, context.getCacheDir());
            } else {
                mediaPlayer.setDataSource(url);
            }
        } catch (IOException e) {
            Log.e("PlayerImpl", "不能打开：" + url + " " + e.getMessage());
            release();
            throw new IllegalStateException("Cannot open data source: " + url, e);
        }
    }

    @Override
    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void setPause(boolean pause) {
        this.pause = pause;
        if (pause && mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void playServerUrl() {
        if (!pause && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
