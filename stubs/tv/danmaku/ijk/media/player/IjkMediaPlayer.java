/*
 * Stand-in for ijkplayer's IjkMediaPlayer (a media player on native libraries that no registry
 * serves). Not the maker's code: the members the app's player classes call, handed on to
 * Android's own MediaPlayer. The README names it.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

public class IjkMediaPlayer {
    public final MediaPlayer mediaPlayer = new MediaPlayer();

    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /** Prepares without blocking; playing starts once it is prepared. */
    public void _prepareAsync() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.prepareAsync();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void release() {
        mediaPlayer.release();
    }
}
