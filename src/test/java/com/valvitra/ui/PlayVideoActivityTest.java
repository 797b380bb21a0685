package com.valvitra.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's player: the stream it is given plays; going to the background starts the
 * anti-hijack check, leaving by the back key does not.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    private static final String URL = "rtsp://127.0.0.1:8554/live/ch00_1";

    private ActivityController<PlayVideoActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("rtspUrl", URL);
        return Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
    }

    @Test
    public void theGivenStreamPlays() {
        PlayVideoActivity activity = start().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals(URL, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void theBackgroundStartsTheGuardAndTheBackKeyDoesNot() {
        ActivityController<PlayVideoActivity> controller = start();
        controller.pause();
        Intent guard = shadowOf(controller.get()).getNextStartedService();
        assertEquals(AntiHijackingService.class.getName(), guard.getComponent().getClassName());

        controller.resume();
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause();
        assertNull(shadowOf(controller.get()).getNextStartedService());
    }

    @Test
    public void playErrorsAreToldByTheirKind() {
        PlayVideoActivity activity = start().get();
        MediaPlayer.OnErrorListener errors =
                shadowOf((VideoView) activity.findViewById(R.id.videoView)).getOnErrorListener();
        assertFalse(errors.onError(null, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0));
        assertEquals("网络服务错误", ShadowToast.getTextOfLatestToast());
        errors.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_TIMED_OUT);
        assertEquals("网络超时", ShadowToast.getTextOfLatestToast());
        errors.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals("网络文件错误", ShadowToast.getTextOfLatestToast());
        // An unsupported stream is only logged: no new message.
        int shown = ShadowToast.shownToastCount();
        errors.onError(null, MediaPlayer.MEDIA_ERROR_UNSUPPORTED, 0);
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
