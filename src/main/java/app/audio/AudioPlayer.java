/*
 * Plays a recorded PCM buffer through an AudioTrack on a worker thread, then resets the play
 * button's label on the main thread. The constructor copies the given bytes into a private buffer
 * and flips it so reads start at zero. The caller must assign audioTrack before starting a
 * PlayThread, because run ends at once with playing false if it is unset. The thread writes
 * fixed-size chunks until cancelled is set, length bytes are played or the buffer is nearly used
 * up, then releases the track, clears the buffer and the thread field, and resets playing. Other
 * threads see these public fields, but only cancelled is volatile.
 */
package app.audio;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import app.filetransfer.PlaybackCallback;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.config.filetransfer.view.FileTransferActivity;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioPlayer {

    public final PlaybackListener listener;
    public final int length;
    /**
     * Bytes taken from the buffer and written to the track on each pass; the end checks also step
     * by this amount.
     */
    public int chunkSize = 320;
    public PlayThread thread;
    public AudioTrack audioTrack = null;
    public final ByteBuffer buffer;
    public volatile boolean cancelled = false;
    public boolean playing;

    /**
     * The whole backing array of the source is copied, not just its remaining bytes, so only
     * length marks how much of it is audio.
     */
    public AudioPlayer(ByteBuffer buffer, int length, PlaybackCallback playbackListener) {
        this.buffer = ByteBuffer.allocate(buffer.capacity());
        this.buffer.put(buffer.array());
        ((Buffer) this.buffer).flip();
        this.length = length;
        this.listener = playbackListener;
    }


    public interface PlaybackListener {


    }

    public final class PlayThread extends Thread {
        public PlayThread() {}

        public final void run() {
            if (AudioPlayer.this.audioTrack == null) {
                AudioPlayer.this.playing = false;
                return;
            }
            try {
                byte[] chunk = new byte[AudioPlayer.this.chunkSize];
                int playedSize = 0;
                long startTime = System.currentTimeMillis();
                while (true) {
                    // Playback goes in whole chunks: with length 1000 and chunk 320, chunks start
                    // at 0, 320, 640 and 960, and the loop stops at 1280, so 280 bytes past length
                    // are played.
                    if (AudioPlayer.this.cancelled || playedSize >= AudioPlayer.this.length || playedSize + AudioPlayer.this.chunkSize >= AudioPlayer.this.buffer.capacity()) {
                        break;
                    } else {
                        // get advances the buffer position, so each pass reads the next chunk.
                        AudioPlayer.this.buffer.get(chunk, 0, AudioPlayer.this.chunkSize);
                        AudioPlayer.this.audioTrack.write(chunk, 0, AudioPlayer.this.chunkSize);
                        playedSize += AudioPlayer.this.chunkSize;
                        if (!(AudioPlayer.this.listener == null)) {
                            long now = System.currentTimeMillis();
                            // elapsed playback time, not reported
                            long elapsedSeconds = (now - startTime) / 1000;
                        }
                    }
                }
                if (!(AudioPlayer.this.audioTrack == null)) {
                    if (AudioPlayer.this.audioTrack.getState() == 3) {
                        AudioPlayer.this.audioTrack.stop();
                    }
                    // The track is released whatever its state; stop is called only when getState
                    // returns 3.
                    AudioPlayer.this.audioTrack.release();
                    AudioPlayer.this.audioTrack = null;
                }
                ((Buffer) AudioPlayer.this.buffer).clear();
                // Clearing the field lets the owner create a new PlayThread for the next playback.
                AudioPlayer.this.thread = null;
                if (!(AudioPlayer.this.listener == null)) {
                    // The label is reset on the main thread, the only one that may touch the view.
                    final FileTransferActivity view = (FileTransferActivity) ((PlaybackCallback) AudioPlayer.this.listener).presenter.view;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.playRecordingView.setText(R.string.play_recording_voice);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after the catch block as well, so playing is reset even when playback
            // throws.
            AudioPlayer.this.playing = false;
        }
    }

}
