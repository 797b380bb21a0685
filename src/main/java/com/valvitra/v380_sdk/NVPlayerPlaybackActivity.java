package com.valvitra.v380_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.valvitra.neteye_ds.R;

import app.channel2.PlaybackHandlerShowListener;

/**
 * Plays one record of a V380 camera's SD card (extras "device_param", the LoginHandle, and
 * "record", the RecordVideoInfo), as DeviceSelectDialog picks it.
 */
public class NVPlayerPlaybackActivity extends Activity {
    /** Handler messages (arg1): the playback started (arg2 1) or failed (0); a dialog is showing. */
    public static final int MSG_PLAY_RESULT = 1;
    public static final int MSG_DIALOG_SHOWN = 4;

    public HSMediaPlayer player;
    public LoginHandle loginHandle;
    public RecordVideoInfo record;
    public boolean isPlaying;
    public TextView statusText;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == MSG_PLAY_RESULT) {
                statusText.setText(msg.arg2 == 1 ? "" : getString(R.string.v380_play_failed));
            } else if (msg.arg1 == MSG_DIALOG_SHOWN && isPlaying) {
                player.pauseAudio();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvplayer_playback);
        statusText = findViewById(R.id.tvPlaybackStatus);
        findViewById(R.id.btnPlaybackBack).setOnClickListener(v -> onBackPressed());
        Bundle extras = getIntent().getExtras();
        loginHandle = extras == null ? null : extras.getParcelable("device_param");
        record = extras == null ? null : extras.getParcelable("record");
        player = new HSMediaPlayer(this, false);
        player.setGlFishView(findViewById(R.id.glPlaybackView));
        isPlaying = loginHandle != null && record != null && player.startPlayBack(0, loginHandle, record, true);
        Message msg = handler.obtainMessage();
        msg.arg1 = MSG_PLAY_RESULT;
        msg.arg2 = isPlaying ? 1 : 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.v380_exit_play)
                .setPositiveButton(R.string.alert_btn_OK, (d, which) -> finish())
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (isPlaying) player.playAudio();
                })
                .setOnCancelListener(d -> {
                    if (isPlaying) player.playAudio();
                }).create();
        dialog.setOnShowListener(new PlaybackHandlerShowListener(this));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        player.stopPlayBack();
        super.onDestroy();
    }
}
