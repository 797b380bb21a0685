package listener;

import android.util.Log;

import com.xm.ui.media.MultiWinLayout;

/**
 * The live view's window listener: the window the user selects is the one the function buttons
 * act on (they read MultiWinLayout.getSelectedId); the choice is logged.
 */
public final class MMKJDevMonitorWndListener implements MultiWinLayout.OnMultiWndListener {

    @Override
    public void onSelectedWnd(int index) {
        Log.i("MMKJ_DevMonitorActivity", "selected window " + index);
    }
}
