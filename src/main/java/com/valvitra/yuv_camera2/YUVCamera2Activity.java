/*
 * Hosts a camera fragment on a screen kept on, and starts AntiHijackingService whenever the
 * activity pauses, unless back or home was just pressed. The flag for this is cleared in onKeyDown
 * and set again in every onResume.
 */
package com.valvitra.yuv_camera2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.CameraFragment;
import app.wechat.DebugUtils;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;

public class YUVCamera2Activity extends AppCompatActivity {
    private final static String TAG = "YUVCamera2Activity";
    public CameraFragment cameraFragment = null;
    public boolean antiHijackEnabled = true;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_yuv_camera2);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.i(TAG, "onKeyDown ============= keyCode = " + keyCode + " KEYCODE_HOME = " + KeyEvent.KEYCODE_HOME);
        // Only the first press clears the flag, not auto-repeats, so the pause that follows starts
        // no service.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0)
        {
            antiHijackEnabled = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        Log.i(TAG, "onPause");
        if( antiHijackEnabled) {
            Intent intent = new Intent(this, AntiHijackingService.class);
            startService(intent);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The fragment is created and added once per activity instance; later resumes keep the
        // same one.
        if (null == cameraFragment) {
            cameraFragment = new CameraFragment();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, cameraFragment, null)
                    .commit();

        }

        // Set again on each resume, so a key press only exempts the next pause.
        antiHijackEnabled = true;
        DebugUtils.checkEnabled = true;

    }
}
