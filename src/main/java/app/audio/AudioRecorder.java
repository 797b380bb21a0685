/*
 * Captures microphone PCM on a worker thread into a 5 MiB buffer, tripling each 16-bit sample, and
 * hands the result to the file-transfer presenter. The caller sets audioRecord and startTime and
 * then starts a CaptureThread. The loop runs until stopRequested is set from outside or the
 * elapsed whole seconds pass maxSeconds. At the end it stops and releases the recorder, flips the
 * buffer, and stores the buffer and its length on the presenter. It then posts a
 * RecordFinishedTask to the main thread and builds an AudioPlayer over the recording.
 */
package app.audio;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.filetransfer.FileTransferPresenter;
import app.filetransfer.PlaybackCallback;
import app.tasks.RecordFinishedTask;

import com.valvitra.xm_sdk.ui.device.config.filetransfer.view.FileTransferActivity;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioRecorder {

    public final RecordListener listener;
    public int maxSeconds = Integer.MAX_VALUE;
    public int frameSize = 320;
    public CaptureThread captureThread;
    public volatile boolean stopRequested = false;
    public long startTime;
    public AudioRecord audioRecord = null;
    public final ByteBuffer recordBuffer;


    public AudioRecorder(RecordListener recordListener) {
        this.listener = recordListener;//录制的回调接口
        // The check uses whole seconds with a strict greater-than, so capture runs until 6 s: at
        // 5.9 s recordingSeconds is 5 and the loop goes on.
        this.maxSeconds = 5;
        // 5 × 1048576 = 5,242,880 bytes; put throws BufferOverflowException once this is full, and
        // nothing in the thread catches it.
        this.recordBuffer = ByteBuffer.allocate(5 * 1048576);
    }

    public interface RecordListener {

    }

    public final class CaptureThread extends Thread {
        public CaptureThread() {}

        public final void run() {
            AudioRecord recorder = AudioRecorder.this.audioRecord;
            int bytesRead = 0;
            if (recorder == null) {
                return;
            }
            recorder.startRecording();
            byte[] bytes = new byte[AudioRecorder.this.frameSize];
            while (!AudioRecorder.this.stopRequested) {
                // The elapsed time is taken before the blocking read, so the frame that crosses
                // the limit is still read and stored.
                int recordingSeconds = (int) ((System.currentTimeMillis() - AudioRecorder.this.startTime) / 1000);
                bytesRead = AudioRecorder.this.audioRecord.read(bytes, 0, AudioRecorder.this.frameSize);
                // Samples are little-endian: the low byte is masked and the high byte keeps its
                // sign. index + 1 < bytesRead skips an odd trailing byte. Example: 0x00,0x40 is
                // 16384, times 3 is 49152, clamped to 32767, and written back as 0xFF,0x7F.
                for (int index = 0; index + 1 < bytesRead; index += 2) {
                    int sample = ((short) ((bytes[index] & 0xFF) | (bytes[index + 1] << 8))) * 3;
                    sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                    bytes[index] = (byte) sample;
                    bytes[index + 1] = (byte) (sample >> 8);
                }
                if (bytesRead > 0) {
                    AudioRecorder.this.recordBuffer.put(bytes, 0, bytesRead);
                    if (recordingSeconds > AudioRecorder.this.maxSeconds) {
                        AudioRecorder.this.stopRequested = true;
                        break;
                    }
                } else {
                    // A read of zero or a negative error code stores nothing; the thread sleeps 5
                    // ms and retries.
                    SystemClock.sleep(5);
                }
            }
            // The hand-off happens only inside this block, so it runs only if audioRecord is still
            // set after the loop.
            if (!(AudioRecorder.this.audioRecord == null)) {
                if (AudioRecorder.this.audioRecord.getState() == 3) {
                    AudioRecorder.this.audioRecord.stop();
                }
                AudioRecorder.this.audioRecord.release();
                AudioRecorder.this.audioRecord = null;

                if (!(AudioRecorder.this.listener == null)) {
                    // position is the number of bytes stored; flip then sets the limit to it and
                    // rewinds to zero for playback.
                    int length = AudioRecorder.this.recordBuffer.position();
                    ((Buffer) AudioRecorder.this.recordBuffer).flip();
                    // The listener must be a FileTransferPresenter, because this cast fails for
                    // any other RecordListener.
                    FileTransferPresenter presenter = (FileTransferPresenter) AudioRecorder.this.listener;
                    presenter.recordBuffer = AudioRecorder.this.recordBuffer;
                    presenter.recordLength = length;
                    FileTransferActivity view = (FileTransferActivity) presenter.view;
                    new Handler(Looper.getMainLooper()).post(new RecordFinishedTask(view));
                    presenter.player = new AudioPlayer(AudioRecorder.this.recordBuffer, length, new PlaybackCallback(presenter));
                }
            }
            // Clearing the field lets a new CaptureThread be created for the next recording.
            AudioRecorder.this.captureThread = null;
        }
    }

}
