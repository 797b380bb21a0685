/*
 * Abstract base class with no members that combines the GLSurfaceView renderer and SurfaceTexture
 * frame-available callbacks for subclasses.
 */
package render;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

@SuppressLint("ViewConstructor")
public abstract class GlSurfaceRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
}
