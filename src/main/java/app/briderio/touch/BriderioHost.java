package app.briderio.touch;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.video.opengl.GLSurfaceView20;
import com.xm.ui.widget.FisheyeMenuView;

import java.io.File;

import app.message.MessageContent;
import app.message.MessageListener;
import options.MediaOptions;

/**
 * Base of the XM play views: it keeps the play's options, the SDK handle its messages come to
 * (context), the surface it plays into (made inside parent on first use) and the play's status;
 * the SDK's messages go to handleMessage. No frame is drawn here: the video comes from the SDK.
 */
public class BriderioHost<O extends MediaOptions, L extends BriderioHost.Listener> implements MessageListener {

    /** Told about the play. */
    public interface Listener {
    }

    /** Told when the play starts and stops. */
    public interface PlayListener extends Listener {
        void onStart();

        void onStop();
    }

    public final ViewGroup parent;
    public O mediaOptions;
    /** The SDK handle that this view's messages come to. */
    public final int handle;
    public View surface;
    public int status;
    public L listener;
    /** The fisheye mode menu over this view, for a fisheye camera; null for any other. */
    public FisheyeMenuView fisheyeMenu;

    public BriderioHost(ViewGroup parent, O options) {
        this.parent = parent;
        this.mediaOptions = options;
        this.handle = FunSDK.a(0, this);
    }

    /** Makes the surface that the SDK plays into, filling parent. */
    public void createSurface() {
        surface = new GLSurfaceView20(parent.getContext());
        parent.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Saves a snapshot of the play (the handle in mediaOptions.playHandle) into folder dir (ending
     * in a separator) under the time's name: the file's path, or null when the SDK saved none.
     */
    public String capture(String dir) {
        String path = dir + System.currentTimeMillis() + ".jpg";
        if (mediaOptions == null || mediaOptions.playHandle == 0
                || FunSDK.MediaSnapImage(mediaOptions.playHandle, path, 0) < 0 || !new File(path).exists()) {
            return null;
        }
        return path;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public final void onMessage(Message msg, MessageContent content) {
        handleMessage(msg, content);
    }

    /** A message of the SDK for this view; a play that failed (arg1 below 0) is stopped. */
    public void handleMessage(Message msg, MessageContent content) {
        if (msg.what == 5501 && msg.arg1 < 0) {
            setStatus(0);
        }
    }
}
