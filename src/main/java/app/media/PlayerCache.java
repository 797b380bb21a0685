/*
 * Declares a media playback cache contract: check availability, prepare or try caching a URL into
 * a directory, attach an IjkMediaPlayer with headers, set a listener, release.
 */
package app.media;

import android.content.Context;

import java.io.File;
import java.util.Map;

import player.BasePlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public interface PlayerCache {
    boolean isAvailable();

    void prepareCache(Context context, String url, File cacheDir);

    void attachPlayer(Context context, IjkMediaPlayer player, String url, Map headers, File cacheDir);

    void setListener(BasePlayer listener);

    boolean tryCache(Context context, String url, File cacheDir);

    void release();

    interface Listener {
    }
}
