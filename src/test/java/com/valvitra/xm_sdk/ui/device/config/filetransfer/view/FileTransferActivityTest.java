package com.valvitra.xm_sdk.ui.device.config.filetransfer.view;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice clip: recorded from the microphone (each 16-bit sample raised threefold) until the
 * user stops, then played back as recorded; without the microphone permission nothing records.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferActivityTest {

    /** The microphone: 320-byte frames of the value 10, at the pace of 8000 Hz 16-bit mono. */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        volatile int frames;

        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return 0;
            }
            Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 10);
            frames++;
            return sizeInBytes;
        }
    }

    /** What the speaker is given, at the pace it plays. */
    final ByteArrayOutputStream speaker = new ByteArrayOutputStream();
    final ShadowAudioTrack.OnAudioDataWrittenListener speakerListener = new ShadowAudioTrack.OnAudioDataWrittenListener() {
        @Override
        public void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, AudioFormat format) {
            synchronized (speaker) {
                speaker.write(audioData, 0, audioData.length);
            }
            // A speaker plays 320 bytes in 20 ms.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    };

    private FileTransferActivity activity;
    private Microphone microphone;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() {
        microphone = new Microphone();
        ShadowAudioRecord.setSource(microphone);
        ShadowAudioTrack.addAudioDataListener(speakerListener);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileTransferActivity.class);
        intent.putExtra("devId", "VOICE0001");
        activity = Robolectric.buildActivity(FileTransferActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(speakerListener);
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aClipIsRecordedUntilStoppedAndPlayedBackAsRecorded() throws InterruptedException {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Button record = activity.findViewById(R.id.btn_record_voice);
        Button play = activity.findViewById(R.id.btn_play_recording);
        assertFalse(play.isEnabled());

        record.performClick();
        assertEquals(activity.getString(R.string.stop_recording_voice), record.getText().toString());
        await(() -> microphone.frames >= 5);
        record.performClick();
        await(() -> activity.presenter.recorder.captureThread == null);
        idle();
        assertEquals(activity.getString(R.string.record_voice), record.getText().toString());
        assertTrue(play.isEnabled());
        int length = activity.presenter.recordLength;
        assertTrue(length >= 5 * 320);
        assertEquals(0, length % 320);

        play.performClick();
        assertEquals(activity.getString(R.string.stop_playing_voice), play.getText().toString());
        // The label may change only on the main thread, as Android's views allow.
        Thread[] relabelledOn = new Thread[1];
        play.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                relabelledOn[0] = Thread.currentThread();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        await(() -> !activity.presenter.player.playing);
        idle();
        byte[] played;
        synchronized (speaker) {
            played = speaker.toByteArray();
        }
        // The whole clip, every sample raised threefold (0x0A0A → 0x1E1E, bytes 10 → 30).
        byte[] expected = new byte[length];
        Arrays.fill(expected, (byte) 30);
        assertArrayEquals(expected, played);
        assertEquals(activity.getString(R.string.play_recording_voice), play.getText().toString());
        assertEquals(Looper.getMainLooper().getThread(), relabelledOn[0]);
    }

    @Test
    public void withoutTheMicrophonePermissionNothingIsRecorded() {
        activity.findViewById(R.id.btn_record_voice).performClick();
        assertNull(activity.presenter.recorder);
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.findViewById(R.id.btn_play_recording).isEnabled());
    }
}
