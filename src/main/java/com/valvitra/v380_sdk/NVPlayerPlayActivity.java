package com.valvitra.v380_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.valvitra.neteye_ds.R;

import java.io.File;

import app.channel2.PlayActivityShowListener;
import app.channel2.StopRecordClickListener;

/**
 * Live video of a V380 camera that DeviceLogin logged in to (extra "device_param", the
 * LoginHandle), with local recording of the stream.
 */
public class NVPlayerPlayActivity extends Activity implements View.OnClickListener {
    /** Handler messages (arg1): the live play started (arg2 1) or failed (0); a dialog is showing. */
    public static final int MSG_PLAY_RESULT = 1;
    public static final int MSG_DIALOG_SHOWN = 4;

    public HSMediaPlayer player;
    public LoginHandle loginHandle;
    public boolean isRecording;
    public Button recordButton;
    public TextView recordText;
    public TextView statusText;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == MSG_PLAY_RESULT) {
                statusText.setText(msg.arg2 == 1 ? "" : getString(R.string.v380_play_failed));
            } else if (msg.arg1 == MSG_DIALOG_SHOWN) {
                recordText.setText(getString(isRecording ? R.string.v380_stop_recording : R.string.str_recording));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvplayer_play);
        recordButton = findViewById(R.id.btnRecord);
        recordText = findViewById(R.id.tvRecord);
        statusText = findViewById(R.id.tvPlayStatus);
        recordButton.setOnClickListener(this);
        findViewById(R.id.btnPlayBack).setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        loginHandle = extras == null ? null : extras.getParcelable("device_param");
        player = new HSMediaPlayer(this, false);
        player.setGlFishView(findViewById(R.id.glPlayView));
        boolean started = loginHandle != null && player.startPlay(0, loginHandle.getChannelNum(), 0, true, loginHandle);
        Message msg = handler.obtainMessage();
        msg.arg1 = MSG_PLAY_RESULT;
        msg.arg2 = started ? 1 : 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPlayBack) {
            finish();
        } else if (v.getId() == R.id.btnRecord) {
            if (isRecording) {
                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.v380_stop_recording)
                        .setPositiveButton(R.string.alert_btn_OK, new StopRecordClickListener(this))
                        .setNegativeButton(android.R.string.cancel, null).create();
                dialog.setOnShowListener(new PlayActivityShowListener(this));
                dialog.show();
            } else {
                File dir = GlobalConfiguration.sRecordFileDir.isEmpty() ? getFilesDir() : new File(GlobalConfiguration.sRecordFileDir);
                isRecording = player.startRecord(new File(dir, "v380_" + System.currentTimeMillis() + ".mp4").getPath());
                recordText.setText(getString(isRecording ? R.string.v380_stop_recording : R.string.v380_record_failed));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (isRecording) {
            player.stopRecord();
        }
        player.stopPlay();
        super.onDestroy();
    }
}
