package renderer;

import android.opengl.GLSurfaceView;

import com.xm.ui.media.image.XMVrImageView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * XMVrImageView's hook on its VR view's renderer: a VR picture is drawn only once the GL surface
 * is ready, so when the surface gets its size the picture is loaded again (on the main thread).
 */
public final class VrRendererCallback implements GLSurfaceView.Renderer {
    public final XMVrImageView view;

    public VrRendererCallback(XMVrImageView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (view.showMode == 1) {
            view.post(view::loadImage);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
