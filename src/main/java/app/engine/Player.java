package app.engine;

import android.content.Context;
import android.os.Message;

import app.media.PlayerCache;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * One media player as player.BasePlayer drives it: initPlayer makes it for the source that the
 * message carries (through the cache when it has one), then BasePlayer prepares it.
 */
public interface Player {
    void initPlayer(Context context, Message message, PlayerCache cache);

    IjkMediaPlayer getMediaPlayer();

    void setPause(boolean pause);

    void playServerUrl();

    void release();
}
