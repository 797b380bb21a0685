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
import com.valvitra.neteye_ds.R;

import app.channel2.CeilingModeClickListener;
import app.channel2.HandlerMessageShowListener;
import app.channel2.InversionToggleClickListener;
import app.channel2.ModeFourClickListener;
import app.channel2.ModeOneClickListener;
import app.channel2.ModeThreeClickListener;
import app.channel2.ModeTwoClickListener;
import app.channel2.PlayFishEyeMode6ClickListener;
import app.channel2.TimeTextCallback;
import app.channel2.WallModeClickListener;

/**
 * Live video of a V380 fisheye camera (camera types 1 and 2) that DeviceLogin logged in to (extra
 * "device_param"): the display mode (popup of five modes and the inversion), the mount (ceiling or
 * wall) and the time of the frame on screen.
 */
public class NVPlayerPlayFishEyeActivity extends Activity implements View.OnClickListener {
    /** Handler messages (arg1): the live play started (arg2 1) or failed (0); a dialog is showing. */
    public static final int MSG_PLAY_RESULT = 1;
    public static final int MSG_DIALOG_SHOWN = 4;

    public HSMediaPlayer fisheyePlayer;
    public LoginHandle loginHandle;
    public boolean isPlaying;
    public boolean isInverted;
    /** 1 wall, 2 ceiling. */
    public int mountType = 2;
    /** The fisheye display mode the view shows (0, 3, 7, 11 or 6). */
    public int modeValue;
    public Button playModeButton;
    public Button deviceMountButton;
    public Button mode1Button;
    public Button mode2Button;
    public Button mode3Button;
    public Button mode4Button;
    public Button mode5Button;
    public Button inversionButton;
    public Button fixMode1Button;
    public Button fixMode6Button;
    public PopupWindow modeSelectPopup;
    public PopupWindow fixSelectPopup;
    public TextView timeText;
    public TextView statusText;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == MSG_PLAY_RESULT) {
                statusText.setText(msg.arg2 == 1 ? "" : getString(R.string.v380_play_failed));
            } else if (msg.arg1 == MSG_DIALOG_SHOWN) {
                modeSelectPopup.dismiss();
                fixSelectPopup.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvplayer_play_fisheye);
        timeText = findViewById(R.id.tvFisheyeTime);
        statusText = findViewById(R.id.tvFisheyeStatus);
        playModeButton = findViewById(R.id.btnFisheyePlayMode);
        deviceMountButton = findViewById(R.id.btnFisheyeMount);
        playModeButton.setOnClickListener(this);
        deviceMountButton.setOnClickListener(this);
        findViewById(R.id.btnFisheyeBack).setOnClickListener(this);

        View modeView = LayoutInflater.from(this).inflate(R.layout.popup_fisheye_mode, null);
        mode1Button = modeView.findViewById(R.id.btnFisheyeMode1);
        mode2Button = modeView.findViewById(R.id.btnFisheyeMode2);
        mode3Button = modeView.findViewById(R.id.btnFisheyeMode3);
        mode4Button = modeView.findViewById(R.id.btnFisheyeMode4);
        mode5Button = modeView.findViewById(R.id.btnFisheyeMode5);
        inversionButton = modeView.findViewById(R.id.btnFisheyeInversion);
        mode1Button.setOnClickListener(new ModeOneClickListener(this));
        mode2Button.setOnClickListener(new ModeTwoClickListener(this));
        mode3Button.setOnClickListener(new ModeThreeClickListener(this));
        mode4Button.setOnClickListener(new ModeFourClickListener(this));
        mode5Button.setOnClickListener(new PlayFishEyeMode6ClickListener(this));
        inversionButton.setOnClickListener(new InversionToggleClickListener(this));
        modeSelectPopup = new PopupWindow(modeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View fixView = LayoutInflater.from(this).inflate(R.layout.popup_fisheye_mount, null);
        Button ceilingButton = fixView.findViewById(R.id.btnFisheyeCeiling);
        Button wallButton = fixView.findViewById(R.id.btnFisheyeWall);
        fixMode1Button = mode1Button;
        fixMode6Button = mode5Button;
        ceilingButton.setOnClickListener(new CeilingModeClickListener(this, ceilingButton, wallButton));
        wallButton.setOnClickListener(new WallModeClickListener(this, ceilingButton, wallButton));
        fixSelectPopup = new PopupWindow(fixView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        Bundle extras = getIntent().getExtras();
        loginHandle = extras == null ? null : extras.getParcelable("device_param");
        fisheyePlayer = new HSMediaPlayer(this, false);
        fisheyePlayer.setGlFishView(findViewById(R.id.glFisheyeView));
        fisheyePlayer.setTvTimeOSD(new TimeTextCallback(this));
        isPlaying = loginHandle != null
                && fisheyePlayer.startPlay(0, loginHandle.getChannelNum(), 0, true, loginHandle);
        Message msg = handler.obtainMessage();
        msg.arg1 = MSG_PLAY_RESULT;
        msg.arg2 = isPlaying ? 1 : 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnFisheyeBack) {
            finish();
        } else if (id == R.id.btnFisheyePlayMode) {
            modeSelectPopup.showAsDropDown(v);
        } else if (id == R.id.btnFisheyeMount) {
            fixSelectPopup.showAsDropDown(v);
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.v380_exit_play)
                .setPositiveButton(R.string.alert_btn_OK, (d, which) -> finish())
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.setOnShowListener(new HandlerMessageShowListener(this));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        fisheyePlayer.stopPlay();
        super.onDestroy();
    }
}
