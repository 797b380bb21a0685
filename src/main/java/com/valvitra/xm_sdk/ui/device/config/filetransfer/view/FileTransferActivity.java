package com.valvitra.xm_sdk.ui.device.config.filetransfer.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import app.filetransfer.FileTransferPresenter;
import base.BaseActivity;

/**
 * A voice clip for the device ("devId"): recorded from the microphone (at most a few seconds,
 * app.audio.AudioRecorder) and played back (app.audio.AudioPlayer). Recording needs the
 * microphone permission, asked for on the first press.
 */
public class FileTransferActivity extends BaseActivity<FileTransferPresenter> {
    public static final int REQUEST_RECORD_AUDIO = 1;

    public XTitleBar xmTitleBar;
    public Button recordView;
    public Button playRecordingView;

    @Override
    public FileTransferPresenter createPresenter() {
        return new FileTransferPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_file_transfer);
        xmTitleBar = findViewById(R.id.layoutTop);
        xmTitleBar.setTitleText(getString(R.string.file_transfer_title));
        xmTitleBar.setLeftClick(this);
        recordView = findViewById(R.id.btn_record_voice);
        playRecordingView = findViewById(R.id.btn_play_recording);
        playRecordingView.setEnabled(false);
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.isRecording()) {
                    presenter.stopRecord();
                } else if (ContextCompat.checkSelfPermission(FileTransferActivity.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FileTransferActivity.this,
                            new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                } else {
                    startRecord();
                }
            }
        });
        playRecordingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.isPlaying()) {
                    presenter.stopPlay();
                } else if (presenter.startPlay()) {
                    playRecordingView.setText(R.string.stop_playing_voice);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecord();
        }
    }

    void startRecord() {
        presenter.startRecord();
        if (presenter.isRecording()) {
            recordView.setText(R.string.stop_recording_voice);
            playRecordingView.setEnabled(false);
        }
    }

    /** The recording has ended (app.tasks.RecordFinishedTask): its clip can be played. */
    public void onRecordFinished() {
        recordView.setText(R.string.record_voice);
        playRecordingView.setEnabled(presenter.player != null);
    }

    @Override
    public void onDestroy() {
        presenter.stopRecord();
        presenter.stopPlay();
        super.onDestroy();
    }
}
