/*
 * Streams microphone audio to a device for two-way talk through FunSDK. initRecorder sets up the
 * WebRtcAudio processor, an AudioRecord, the audio manager mode and a new queue, and starts the
 * RecordThread only if the recorder initialised. While sending is true, the thread reads 640-byte
 * frames and, in processMode 2, passes them through WebRtcAudio. For devices that DeviceManager
 * marks as special, it holds back quiet frames and sends the last held one just before the next
 * louder frame. stop signals the thread, restores the audio manager, joins the thread and then
 * tears down the processors under lock. setPitchSemiTones and the AudioProcess teardown act only
 * while initialized is true.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.util.Log;

import app.device.ChannelHandle;
import app.crypto.BinaryCodec;
import app.device.DeviceManager;
import app.message.MessageListener;

import com.lib.AP.AudioProcess;
import com.lib.FunSDK;
import com.lib.WebRtcAudio.WebRtcAudio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class AudioTalker implements MessageListener {
    public final int handle;

    public Context context;

    public String deviceId;

    public boolean initialized;

    /**
     * Value 2 sends each frame through WebRtcAudio.Process; any other value sends the raw frame.
     * Both branches of initRecorder do the same init.
     */
    public int processMode = 1;

    public RecordThread recordThread;

    /**
     * Gates reading: while false, the thread waits 5 ms per pass. It is checked again before each
     * send, so clearing it mid-frame drops that frame.
     */
    public boolean sending = false;

    public Deque<ByteBuffer> audioQueue;

    /**
     * Any non-zero value sends the frame to STChangeVoice, and continue then skips sending it from
     * this thread.
     */
    public int voiceMode;

    // last quiet frame, sent ahead of the next louder one
    public byte[] quietFrame;

    /**
     * Serialises stop, so concurrent callers tear down one after the other.
     */
    public final byte[] lock = new byte[1];

    /**
     * Used only for the timed 5 ms waits, not for hand-off between threads.
     */
    public final Object waitLock = new Object();

    public final class RecordThread extends Thread {


        public AudioManager audioManager;
        public AudioRecord audioRecord = null;
        /**
         * Written by stop on another thread, so it is volatile for the loop to see the change.
         */
        public volatile boolean stopped = false;

        public RecordThread() {}

        /**
         * initRecorder calls start itself, and a Thread can be started once only, so each
         * RecordThread serves a single session.
         */
        public final void initRecorder() {
            this.stopped = false;
            if (AudioTalker.this.processMode == 2) {
                WebRtcAudio.Init(BinaryCodec.toBytes(new ChannelHandle()));
            } else {
                WebRtcAudio.Init(BinaryCodec.toBytes(new ChannelHandle()));
            }
            // The buffer size is the platform minimum for this same rate, channel and encoding.
            this.audioRecord = new AudioRecord(1, 8000, 2, 2, AudioRecord.getMinBufferSize(8000, 2, 2));
            AudioManager manager = (AudioManager) AudioTalker.this.context.getSystemService("audio");
            this.audioManager = manager;
            manager.setMode(2);
            this.audioManager.setSpeakerphoneOn(false);
            // A new queue is made on each init; stop clears it only while initialized is true.
            AudioTalker.this.audioQueue = new LinkedBlockingDeque();
            // On failure the recorder and audio mode are undone and the thread never starts.
            // WebRtcAudio stays initialised until stop runs UnInit for this thread.
            if (this.audioRecord.getState() != 0) {

                start();
            } else {
                this.audioRecord.release();
                this.audioRecord = null;
                this.audioManager.setMode(0);
            }
        }

        public final void run() {
            if (this.audioRecord != null) {
                this.audioRecord.startRecording();
                while (!this.stopped) {
                    AudioRecord recorder = this.audioRecord;
                    if (recorder != null) {
                        if (AudioTalker.this.sending) {
                            byte[] buffer = new byte[640];
                            // 640 bytes hold 320 16-bit samples, the same count the frame-level
                            // block below reads.
                            int readsize = recorder.read(buffer, 0, 640);
                            if (readsize > 0) {
                                if (AudioTalker.this.voiceMode != 0) {
                                    AudioProcess.STChangeVoice(buffer);
                                    continue;
                                } else if (readsize > 0) {


                                    byte[] processed = buffer;
                                    if (AudioTalker.this.processMode == 2) {
                                        processed = WebRtcAudio.Process(buffer, readsize);
                                    }

                                    boolean checkVolume = true;
                                    // Only a non-null deviceId that DeviceManager reports as
                                    // special gets the volume check; other devices send every
                                    // frame.
                                    if (AudioTalker.this.deviceId == null || !DeviceManager.getInstance().isSpecialDevice(AudioTalker.this.deviceId)) {
                                        checkVolume = false;
                                    }
                                    boolean quiet = false;
                                    if (checkVolume) {

                                        short[] samples = processed == null ? null : new short[(processed.length / 2)];
                                        ByteBuffer wrap = ByteBuffer.wrap(processed);
                                        wrap.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                                        double sum = 0.0d;
                                        for (short sample : samples) {
                                            sum += (double) Math.abs(sample);
                                        }
                                        // The sum is divided by the byte count and then by 2,
                                        // which gives the mean absolute sample divided by 4.
                                        // Example: 320 samples of magnitude 100 give 32000 / 640 /
                                        // 2 = 25, and 20·log10(25) ≈ 28 dB, which is sent. A frame
                                        // counts as quiet below 15 dB, that is an average under
                                        // about 5.6, or a mean sample under about 22.5.
                                        double average = (sum / ((double) readsize)) / 2.0d;
                                        double volume = average > 0.0d ? 20.0d * Math.log10(average) : 0.0d;

                                        System.out.println("volume:" + volume);
                                        if (volume < 15.0D) {
                                            // Only the latest quiet frame is kept, so earlier
                                            // quiet frames in a row are dropped. The clone gives
                                            // the held frame its own copy.
                                            AudioTalker.this.quietFrame = (byte[]) processed.clone();
                                            quiet = true;
                                        } else {
                                            quiet = false;
                                        }
                                    }

                                    if (!quiet) {
                                        // The held frame is sent with the current frame's readsize
                                        // as its length.
                                        if (AudioTalker.this.quietFrame != null) {
                                            System.out.println("dealWithSendAudioData:" + readsize);
                                            if (AudioTalker.this.sending) {
                                                FunSDK.DevSendTalkData(AudioTalker.this.deviceId, AudioTalker.this.quietFrame, readsize);
                                            }
                                            AudioTalker.this.quietFrame = null;
                                        }
                                        if (AudioTalker.this.sending) {
                                            FunSDK.DevSendTalkData(AudioTalker.this.deviceId, processed, readsize);
                                        }
                                    }
                                } else {
                                    synchronized (AudioTalker.this.waitLock) {
                                        try {
                                            AudioTalker.this.waitLock.wait(5);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // level of the raw frame, computed but not used
                                short[] frameSamples = new short[320];
                                ByteBuffer frameBuffer = ByteBuffer.wrap(buffer);
                                frameBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(frameSamples);
                                double frameSum = 0.0d;
                                for (short sample : frameSamples) {
                                    frameSum += (double) Math.abs(sample);
                                }
                                double frameAverage = (frameSum / ((double) readsize)) / 2.0d;
                                if (frameAverage > 0.0d) {
                                    Math.log10(frameAverage);
                                }
                            }
                        } else {
                            synchronized (AudioTalker.this.waitLock) {
                                try {
                                    AudioTalker.this.waitLock.wait(5);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        return;
                    }
                }
                // Cleanup runs only when the loop ends through stopped. If audioRecord becomes
                // null during the loop, run returns early at the null check without this step.
                AudioRecord recorder = this.audioRecord;
                if (recorder != null) {
                    if (recorder.getState() == 3) {
                        this.audioRecord.stop();
                        Log.d("XMAudioManager", "停止录音");
                    }
                    this.audioRecord.release();
                    this.audioRecord = null;
                }
                return;
            }
        }


    }

    public AudioTalker() {
        this.handle = FunSDK.a(0, this);
    }

    public final void setPitchSemiTones(float pitchSemiTones) {
        if (this.initialized) {
            AudioProcess.STSetPitchSemiTones(pitchSemiTones);
        }
    }

    public final void setVoiceMode(int mode) {
        this.voiceMode = mode;
        if (this.initialized) {
            // Mode 1 shifts pitch by -4 semitones, mode 2 by +4, and any other mode passes 1.0.
            setPitchSemiTones(mode == 1 ? -4.0f : mode == 2 ? 4.0f : 1.0f);
        }
    }

    /**
     * A second call finds recordThread null, and once initialized is false it does nothing.
     */
    public final void stop() {
        synchronized (this.lock) {
            RecordThread thread = this.recordThread;
            if (thread != null) {
                // The thread does its own recorder release after its loop ends. This signals it
                // and waits for it to finish before the processor is uninitialised.
                thread.stopped = true;
                // Audio routing is restored before the join, so it does not wait for the thread to
                // finish.
                if (this.recordThread.audioManager != null) {
                    this.recordThread.audioManager.setMode(0);
                    this.recordThread.audioManager.setSpeakerphoneOn(false);
                    this.recordThread.audioManager = null;
                }
                try {
                    // join blocks the caller until the thread's current read returns and its own
                    // release is done.
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // WebRtcAudio is uninitialised only when a thread existed, matching the Init done
                // in initRecorder.
                WebRtcAudio.UnInit();
                this.recordThread = null;
            }
            if (this.initialized) {
                AudioProcess.STUnInit();
                this.initialized = false;
                // audioQueue is created by initRecorder, so it must have been called before
                // initialized is true.
                this.audioQueue.clear();
            }
        }
    }
}
