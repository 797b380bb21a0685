package preview;

import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.audio.AudioStatusListener;
import app.briderio.touch.BriderioHost;
import app.briderio.touch.TouchController;
import app.message.MessageContent;

import com.lib.FunSDK;

import base.BasePresenter;
import options.MediaOptions;
import order.PathUtils;

public final class RealPlayView extends BriderioHost implements TouchController.Listener {

    public TouchController controller;

    public String thumbPath;

    public AudioStatusListener statusListener;

    /** Set by the screen that starts the play itself when it shows (XMMonitorActivity). */
    public boolean autoPlay;

    /** The presenter of the screen this view plays in. */
    public BasePresenter model;

    public PathUtils pathUtils;

    public RealPlayView(ViewGroup parent, MediaOptions options) {
        super(parent, options);
    }

    /**
     * Toggles live playback. When options.playHandle is 0, a stream is started and its handle is
     * passed to setPlayHandle. Otherwise options.playHandle is used as the handle to stop.
     */
    public final void togglePlay() {
        // The surface must exist first because MediaRealPlay is given this.surface.
        if (this.surface == null) {
            this.createSurface();
        }

        MediaOptions options = this.mediaOptions;
        // Without media options nothing is started or paused, and the status stays unchanged.
        if (options != null) {
            int status;
            if (options.playHandle == 0) {
                int handle = FunSDK.MediaRealPlay(this.handle, options.devId, options.channel, options.streamType, this.surface, 0);
                FunSDK.SetIntAttr(handle, 10015, 1);
                FunSDK.SetIntAttr(handle, 10012, 100);
                options.setPlayHandle(handle);
                status = 28;
            } else {
                FunSDK.MediaStop(options.playHandle);
                options.setPlayHandle(0);
                status = 0;
            }
            this.setStatus(status);
        }

    }

    @Override
    public final void handleMessage(Message msg, MessageContent content) {
        int what = msg.what;
        switch (what) {
            case 5501:
                if (msg.arg1 >= 0) {
                    content.getClass();
                }
                break;
            case 5517:
                // The thumbnail request is skipped whenever TextUtils.isEmpty(thumbPath) is true.
                if (!TextUtils.isEmpty(this.thumbPath)) {
                    content.getClass();
                    FunSDK.MediaGetThumbnail(0, this.thumbPath, -1);
                }
                break;
            case 5537:
                this.setStatus(2);
                break;
            case 5528:
                // Start and stop events reach only listeners that implement PlayListener. Other
                // listener types are ignored.
                if (this.listener != null && this.listener instanceof PlayListener) {
                    ((PlayListener) this.listener).onStart();
                }

                break;
            case 5529:
                if (this.listener != null && this.listener instanceof PlayListener) {
                    ((PlayListener) this.listener).onStop();
                }

                break;

            default:
                break;
        }

        // Every message, whether handled above or not, is also passed on to the superclass.
        super.handleMessage(msg, content);
    }

    /** Stops the play (a later togglePlay starts it again, with the options then set). */
    public final void pause() {
        MediaOptions options = this.mediaOptions;
        if (options != null && options.playHandle != 0) {
            FunSDK.MediaStop(options.playHandle);
            options.setPlayHandle(0);
            this.setStatus(0);
        }
    }

    /** Stops the play and takes the surface out of its parent. */
    public final void release() {
        pause();
        if (this.surface != null) {
            this.parent.removeView(this.surface);
            this.surface = null;
        }
    }
}
