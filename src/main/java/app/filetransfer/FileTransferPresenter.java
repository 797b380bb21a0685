package app.filetransfer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.valvitra.xm_sdk.ui.device.config.filetransfer.view.FileTransferActivity;

import java.nio.ByteBuffer;

import app.audio.AudioPlayer;
import app.audio.AudioRecorder;
import app.net.NetManager;
import base.BasePresenter;
import manager.BaseManager;

/**
 * The voice clip of FileTransferActivity: records at most AudioRecorder's limit from the
 * microphone (16-bit mono PCM at 8000 Hz, the frames app.audio reads and writes) and plays it
 * back. The recorder hands the clip here (recordBuffer, recordLength) with a player for it.
 */
public final class FileTransferPresenter extends BasePresenter implements AudioRecorder.RecordListener {
    public static final int SAMPLE_RATE = 8000;

    public final FileTransferActivity view;
    public AudioRecorder recorder;
    public ByteBuffer recordBuffer;
    public int recordLength;
    public AudioPlayer player;

    public FileTransferPresenter(FileTransferActivity view) {
        this.view = view;
    }

    @Override
    public BaseManager getManager() {
        return NetManager.getInstance();
    }

    public boolean isRecording() {
        return recorder != null && recorder.captureThread != null;
    }

    public boolean isPlaying() {
        return player != null && player.playing;
    }

    public void startRecord() {
        if (isRecording() || isPlaying()) {
            return;
        }
        recorder = new AudioRecorder(this);
        recorder.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        recorder.startTime = System.currentTimeMillis();
        recorder.captureThread = recorder.new CaptureThread();
        recorder.captureThread.start();
    }

    public void stopRecord() {
        if (recorder != null) {
            recorder.stopRequested = true;
        }
    }

    /** Plays the last clip; false when there is none or one is playing or recording. */
    public boolean startPlay() {
        if (player == null || isPlaying() || isRecording()) {
            return false;
        }
        player.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
                AudioTrack.MODE_STREAM);
        player.audioTrack.play();
        player.cancelled = false;
        player.playing = true;
        player.thread = player.new PlayThread();
        player.thread.start();
        return true;
    }

    public void stopPlay() {
        if (player != null) {
            player.cancelled = true;
        }
    }
}
