package app.media;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import player.BasePlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The default PlayerCache: it keeps no copy of a source, so the player reads every URL itself.
 * A local file (file://) counts as cached, being on the phone already.
 */
public final class DefaultPlayerEngine implements PlayerCache {
    public BasePlayer listener;

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void prepareCache(Context context, String url, File cacheDir) {
    }

    @Override
    public void attachPlayer(Context context, IjkMediaPlayer player, String url, Map headers, File cacheDir) {
        try {
            player.setDataSource(url);
        } catch (IOException e) {
            android.util.Log.e("DefaultPlayerEngine", "不能打开：" + url + " " + e.getMessage());
        }
    }

    @Override
    public void setListener(BasePlayer listener) {
        this.listener = listener;
    }

    @Override
    public boolean tryCache(Context context, String url, File cacheDir) {
        return url.startsWith("file://");
    }

    @Override
    public void release() {
        listener = null;
    }
}
