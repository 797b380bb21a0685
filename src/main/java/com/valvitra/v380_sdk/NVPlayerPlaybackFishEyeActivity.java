package com.valvitra.v380_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.valvitra.neteye_ds.R;

import app.channel2.CeilingMountClickListener;
import app.channel2.FisheyeMode1Listener;
import app.channel2.PlaybackFishEyeShowListener;
import app.channel2.PlaybackMode0ClickListener;
import app.channel2.PlaybackMode11ClickListener;
import app.channel2.PlaybackMode3ClickListener;
import app.channel2.PlaybackMode6ClickListener;
import app.channel2.PlaybackMode6Listener;
import app.channel2.PlaybackMode7ClickListener;
import app.channel2.PlaybackModeSixGroupListener;
import app.channel2.WallMountClickListener;

/**
 * Plays one record of a V380 fisheye camera (extras "device_param" and "record"), with the display
 * modes (a popup of six, and the two quick modes on screen and in their own popup) and the mount
 * (ceiling or wall).
 */
public class NVPlayerPlaybackFishEyeActivity extends Activity implements View.OnClickListener {
    /** Handler messages (arg1): the playback started (arg2 1) or failed (0); a dialog is showing. */
    public static final int MSG_PLAY_RESULT = 1;
    public static final int MSG_DIALOG_SHOWN = 4;

    public HSMediaPlayer player;
    public LoginHandle loginHandle;
    public RecordVideoInfo record;
    public boolean isPlaying;
    /** 1 wall, 2 ceiling. */
    public int mountType = 2;
    /** The fisheye display mode the view shows (0, 3, 4, 6, 7 or 11). */
    public int fisheyeMode;
    public Button modeButton;
    public Button mountButton;
    public Button mode1Button;
    public Button mode6Button;
    public Button dialogMode1Button;
    public Button dialogMode6Button;
    public PopupWindow modeWindow;
    public PopupWindow modeDialog;
    public PopupWindow mountDialog;
    public TextView statusText;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == MSG_PLAY_RESULT) {
                statusText.setText(msg.arg2 == 1 ? "" : getString(R.string.v380_play_failed));
            } else if (msg.arg1 == MSG_DIALOG_SHOWN) {
                modeWindow.dismiss();
                modeDialog.dismiss();
                mountDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvplayer_playback_fisheye);
        statusText = findViewById(R.id.tvPlaybackFisheyeStatus);
        modeButton = findViewById(R.id.btnPlaybackMode);
        mountButton = findViewById(R.id.btnPlaybackMount);
        mode1Button = findViewById(R.id.btnPlaybackQuickMode1);
        mode6Button = findViewById(R.id.btnPlaybackQuickMode6);
        modeButton.setOnClickListener(this);
        mountButton.setOnClickListener(this);
        findViewById(R.id.btnPlaybackQuickModes).setOnClickListener(this);
        findViewById(R.id.btnPlaybackFisheyeBack).setOnClickListener(this);
        mode1Button.setOnClickListener(new FisheyeMode1Listener(this));
        mode6Button.setOnClickListener(new PlaybackMode6Listener(this));

        LayoutInflater inflater = LayoutInflater.from(this);
        View modes = inflater.inflate(R.layout.popup_playback_modes, null);
        Button b1 = modes.findViewById(R.id.btnPlaybackMode1);
        Button b2 = modes.findViewById(R.id.btnPlaybackMode2);
        Button b3 = modes.findViewById(R.id.btnPlaybackMode3);
        Button b4 = modes.findViewById(R.id.btnPlaybackMode4);
        Button b5 = modes.findViewById(R.id.btnPlaybackMode5);
        Button b6 = modes.findViewById(R.id.btnPlaybackMode6);
        b1.setOnClickListener(new PlaybackMode0ClickListener(this, b1, b2, b3, b4, b5, b6));
        b2.setOnClickListener(new PlaybackMode3ClickListener(this, b1, b2, b3, b4, b5, b6));
        b3.setOnClickListener(new PlaybackMode7ClickListener(this, b1, b2, b3, b4, b5, b6));
        b4.setOnClickListener(new PlaybackMode11ClickListener(this, b1, b2, b3, b4, b5, b6));
        b5.setOnClickListener(new PlaybackMode6ClickListener(this, b1, b2, b3, b4, b5, b6));
        b6.setOnClickListener(new PlaybackModeSixGroupListener(this, b1, b2, b3, b4, b5, b6));
        modeWindow = new PopupWindow(modes, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View quick = inflater.inflate(R.layout.popup_playback_quick_modes, null);
        dialogMode1Button = quick.findViewById(R.id.btnPlaybackDialogMode1);
        dialogMode6Button = quick.findViewById(R.id.btnPlaybackDialogMode6);
        dialogMode1Button.setOnClickListener(new FisheyeMode1Listener(this));
        dialogMode6Button.setOnClickListener(new PlaybackMode6Listener(this));
        modeDialog = new PopupWindow(quick, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View mount = inflater.inflate(R.layout.popup_fisheye_mount, null);
        Button ceilingButton = mount.findViewById(R.id.btnFisheyeCeiling);
        Button wallButton = mount.findViewById(R.id.btnFisheyeWall);
        ceilingButton.setOnClickListener(new CeilingMountClickListener(this, ceilingButton, wallButton));
        wallButton.setOnClickListener(new WallMountClickListener(this, ceilingButton, wallButton));
        mountDialog = new PopupWindow(mount, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        Bundle extras = getIntent().getExtras();
        loginHandle = extras == null ? null : extras.getParcelable("device_param");
        record = extras == null ? null : extras.getParcelable("record");
        player = new HSMediaPlayer(this, false);
        player.setGlFishView(findViewById(R.id.glPlaybackFisheyeView));
        isPlaying = loginHandle != null && record != null && player.startPlayBack(0, loginHandle, record, true);
        Message msg = handler.obtainMessage();
        msg.arg1 = MSG_PLAY_RESULT;
        msg.arg2 = isPlaying ? 1 : 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnPlaybackFisheyeBack) {
            onBackPressed();
        } else if (id == R.id.btnPlaybackMode) {
            modeWindow.showAsDropDown(v);
        } else if (id == R.id.btnPlaybackQuickModes) {
            modeDialog.showAsDropDown(v);
        } else if (id == R.id.btnPlaybackMount) {
            mountDialog.showAsDropDown(v);
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.v380_exit_play)
                .setPositiveButton(R.string.alert_btn_OK, (d, which) -> finish())
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.setOnShowListener(new PlaybackFishEyeShowListener(this));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        player.stopPlayBack();
        super.onDestroy();
    }
}
