package app.audio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import account.manager.AccountManager;
import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.message.MessageContent;
import presenter.DevMonitorPresenter;
import sdk.DeviceNetInfo;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.XmLocalAccount.NO_LISTENER;

/**
 * Talk from the live view: once the device takes the talk, the phone goes into call mode and its
 * microphone is read and sent until the talk button is let go; a device that refuses the talk
 * (the stand-in's, which has no speaker) opens no microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTalkerTest {

    /** The microphone: 640-byte reads at the pace of 8000 Hz 16-bit mono. */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        volatile int reads;

        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return 0;
            }
            reads++;
            return sizeInBytes;
        }
    }

    private Microphone microphone;
    private MMKJ_DevMonitorActivity activity;
    private View talkButton;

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
        XmLocalAccount.loginAfresh();
        DeviceNetInfo net = new DeviceNetInfo();
        BinaryCodec.encodeString("TALK0001", net.sn);
        BinaryCodec.encodeString("Gate", net.name);
        DeviceInfo device = new DeviceInfo();
        device.setFromNetInfo(net);
        AccountManager.getInstance().addDevice(device, NO_LISTENER);
        idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMKJ_DevMonitorActivity.class);
        intent.putExtra("devId", "TALK0001");
        activity = Robolectric.buildActivity(MMKJ_DevMonitorActivity.class, intent).setup().get();
        idle();
        RecyclerView list = activity.functionList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewWithTag(4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        talkButton = dialog.findViewById(R.id.iv_ripple_bg);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private AudioManager audio() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void aTalkTheDeviceTakesSendsTheMicrophoneUntilLetGo() throws InterruptedException {
        DevMonitorPresenter presenter = activity.presenter;
        talkButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The device takes the talk on channel 0 (as one with a speaker answers).
        Message taken = Message.obtain();
        taken.what = DevMonitorPresenter.MSG_START_TALK;
        taken.arg1 = 0;
        MessageContent content = new MessageContent();
        content.seq = 0;
        presenter.onMessage(taken, content);

        DeviceTalker talker = presenter.talker;
        assertTrue(talker.sending);
        assertEquals(AudioManager.MODE_IN_CALL, audio().getMode());
        await(() -> microphone.reads >= 3);

        talkButton.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(presenter.talker);
        assertEquals(AudioManager.MODE_NORMAL, audio().getMode());
        // The microphone is let go: no more reads.
        Thread.sleep(100);
        int reads = microphone.reads;
        Thread.sleep(200);
        assertEquals(reads, microphone.reads);
        idle();
    }

    @Test
    public void aTalkTheDeviceRefusesOpensNoMicrophone() {
        activity.presenter.startSingleTalk(0);
        idle();
        assertNull(activity.presenter.talker);
        assertEquals(0, microphone.reads);
        assertEquals(AudioManager.MODE_NORMAL, audio().getMode());
    }
}
