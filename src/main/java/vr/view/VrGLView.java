/*
 * A GLSurfaceView that renders through a native VR handle and feeds touch and motion sensors to
 * it. The constructor creates the handle, sets up an OpenGL ES 2 surface with continuous rendering
 * and builds a VrController that shares the handle. Setters pass values on to the controller, to
 * native code or both, often followed by a redraw. VrRenderer prepares, sizes and draws the handle
 * on the GL thread and passes surface events to an optional outside renderer. The handle is
 * released at detach and recreated at the next attach.
 */
package vr.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import app.briderio.view.FishEyeInfo;

import com.xm.ui.widget.FisheyeMenuView;
import com.xmgl.vrsoft.VRSoftJNI;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * @Description VR 对接
 */
public final class VrGLView extends GLSurfaceView implements SensorEventListener {

    /**
     * Created once by initController and then kept; later type changes reuse it.
     */
    public VrController controller;
    /**
     * Kept here so it can be sent again to a new handle on reattach.
     */
    public int cameraMount;
    /**
     * Handle from VRSoftJNI.createHandle used in every native call here; the controller holds a
     * copy, which is refreshed on reattach.
     */
    public int nativeHandle;
    /**
     * Optional outside renderer told of surface creation and size changes after the native calls;
     * its onDrawFrame is not called from here.
     */
    public GLSurfaceView.Renderer rendererCallback;
    public int shape;
    public ShapeChangeListener shapeListener;
    public boolean supportVRFollow;
    /**
     * Set true by the first onSurfaceChanged and not reset here; setType redraws only once it is
     * true.
     */
    public boolean surfaceReady;
    /**
     * While false, touches go to the default GLSurfaceView handling instead of the controller;
     * message 258 turns it back on.
     */
    public boolean touchable;
    /**
     * Starts at 22; setType accepts only 0 to 3, 10 and 20 to 23.
     */
    public int type;

    public VrGLView(Context context) {
        super(context);
        this.type = 22;
        this.cameraMount = 0;
        this.shape = 0;
        this.controller = null;
        this.surfaceReady = false;
        this.touchable = false;
        this.nativeHandle = -1;
        // The handle must exist before initController, which passes it to VRSoftJNI.setType and to
        // the new controller.
        this.nativeHandle = VRSoftJNI.createHandle();
        this.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR);
        this.setEGLContextClientVersion(2);
        // Asks for 8-bit red, green, blue and alpha, a 24-bit depth buffer and no stencil.
        this.setEGLConfigChooser(8, 8, 8, 8, 24, 0);
        this.setRenderer(new VrRenderer());
        // Frames are drawn over and over without waiting for requestRender.
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        this.initController(this.type);
        this.setTouchable(true);
    }

    /**
     * name 2 selects type 1 and name 3 selects type 0; other values change nothing. The type is
     * set even when fishEyeInfo is null, but lens parameters are sent only when it is present.
     */
    public final void applyVrParams(int name, FishEyeInfo fishEyeInfo) {
        if(name == 2) {
            this.type = 1;
            this.initController(1);
            if(fishEyeInfo == null) {
                return;
            }

            VRSoftJNI.setParams(this.nativeHandle, fishEyeInfo.centerX, fishEyeInfo.centerY, fishEyeInfo.radius, fishEyeInfo.fovX, fishEyeInfo.fovY);
        }
        else if(name == 3) {
            this.type = 0;
            this.initController(0);
            if(fishEyeInfo == null) {
                return;
            }

            VRSoftJNI.setParams(this.nativeHandle, fishEyeInfo.centerX, fishEyeInfo.centerY, fishEyeInfo.radius, fishEyeInfo.fovX, fishEyeInfo.fovY);
        }
    }

    public final int getCameraMount() {
        return this.cameraMount;
    }

    public final int getMultiLensCount() {
        return VRSoftJNI.multiGetLensCount(this.nativeHandle);
    }

    public final int getMultiLensIndex() {
        return VRSoftJNI.multiGetLensIndex(this.nativeHandle);
    }

    /**
     * Fills a new 4-element array from native code on each call.
     */
    public final double[] getPTZFor180VR() {
        double[] ptz = new double[4];
        VRSoftJNI.getPTZFor180VR(this.nativeHandle, ptz);
        return ptz;
    }

    public final float getRelativeXOffset() {
        return VRSoftJNI.getRelativeXOffset(this.nativeHandle);
    }

    public final int getShape() {
        return this.shape;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Always sends the type to native code but builds a controller only on the first call, copying
     * the current mount and shape into it.
     */
    public final void initController(int type) {
        VRSoftJNI.setType(this.nativeHandle, type);
        if(this.controller == null) {
            this.controller = new VrController(this.getContext(), this, this.nativeHandle);
            this.controller.cameraMount = this.cameraMount;
            this.controller.shape = this.shape;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onAttachedToWindow() {
        // A view attached again gets a new handle, with its type, mount and shape, for the one
        // released at detach.
        if(this.nativeHandle == -1) {
            this.nativeHandle = this.controller.handle = VRSoftJNI.createHandle();
            this.initController(this.type);
            VRSoftJNI.setCameraMount(this.nativeHandle, this.cameraMount);
            VRSoftJNI.setShape(this.nativeHandle, this.shape);
        }
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        // The GL thread stops first, so no frame draws on the released handle. The handle is -1
        // until the view is attached again. Only setRotationFor180VR and the follow branch of
        // setShape check for this.
        super.onDetachedFromWindow();
        // The view's hashCode goes along, the same value drawSelf receives.
        VRSoftJNI.releaseHandle(this.nativeHandle, this.hashCode());
        this.nativeHandle = -1;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // In landscape, the accelerometer's x and y are swapped.
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Orientation is checked on every reading, so a screen rotation takes effect with the
            // next event.
            if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                VRSoftJNI.onAccelerometer(this.nativeHandle, x, y, z);
            }
            else {
                VRSoftJNI.onAccelerometer(this.nativeHandle, y, x, z);
            }
        }
        else if(event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // Native code takes the orientation sensor's pitch, roll, azimuth in portrait. In
            // landscape, roll comes first and is negated at ROTATION_90.
            float azimuth = event.values[0];
            float pitch = event.values[1];
            float roll = event.values[2];
            if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                VRSoftJNI.onOrientation(this.nativeHandle, pitch, roll, azimuth);
            }
            else if(this.getDisplay().getRotation() == Surface.ROTATION_90) {
                VRSoftJNI.onOrientation(this.nativeHandle, -roll, pitch, azimuth);
            }
            else {
                VRSoftJNI.onOrientation(this.nativeHandle, roll, pitch, azimuth);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if(this.type == 2 || this.type == 3) {
            double[] rotateZoom = new double[4];
            VRSoftJNI.getRotateZoom(this.nativeHandle, rotateZoom);
        }
        // Without a controller, or while touchable is false, the event takes the default
        // GLSurfaceView path.
        if((this.controller == null)) return super.onTouchEvent(event);
        if(this.touchable) {
            this.controller.handleTouch(event);
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public final void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The color is also sent to native code for the current handle.
        VRSoftJNI.setBackground(this.nativeHandle, color);
    }

    /**
     * Does nothing without a controller. Otherwise it stores the mount here and in the controller,
     * sends it to native code and redraws; the controller's copy decides which double-tap list is
     * used.
     */
    public final void setCameraMount(int cameraMount) {
        if(this.controller == null) {
            return;
        }
        this.cameraMount = cameraMount;
        if(((Object) this.controller instanceof VrModeTwo)) {
            this.controller.getClass();
        }
        else {
            this.controller.cameraMount = cameraMount;
        }

        VRSoftJNI.setCameraMount(this.nativeHandle, cameraMount);
        this.controller.getClass();
        this.requestRender();
    }

    /**
     * Ignored until a controller exists; only the controller keeps this flag.
     */
    public final void setDoorBellWallMode(boolean doorBellWallMode) {
        if(this.controller == null) {
            return;
        }

        this.controller.doorBellWallMode = doorBellWallMode;
    }

    public final void setDoubleTap(boolean doubleTap) {
        if(this.controller == null) {
            return;
        }

        this.controller.doubleTapEnabled = doubleTap;
    }

    /**
     * Sends drawMode to native code and redraws; skipped when there is no controller.
     */
    public final void setDrawMode(int drawMode) {
        if(this.controller == null) {
            return;
        }

        if(((Object) this.controller instanceof VrModeOne)) {
            this.controller.getClass();
        }

        VRSoftJNI.setDrawMode(this.nativeHandle, drawMode);
        this.requestRender();
    }

    public final void setMultiLensCount(int count) {
        VRSoftJNI.multiSetLensCount(this.nativeHandle, count);
    }

    /**
     * Copies the pixels into a byte array sized by getByteCount and passes them, with width and
     * height, to native code as an RGB texture. The bitmap is then recycled, so callers must not
     * use it afterwards; a null bitmap is ignored.
     */
    public final void setNewBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            byte[] data = byteBuffer.array();
            VRSoftJNI.setRGBTexture(this.nativeHandle, data, data.length, bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
            this.requestRender();
        }
    }

    public final void setOnShapeChangeListener(ShapeChangeListener listener) {
        this.shapeListener = listener;
    }

    public final void setOnZoomListener(ZoomListener listener) {
    }

    public final void setRendererCallback(GLSurfaceView.Renderer renderer) {
        this.rendererCallback = renderer;
    }

    public final void setRotationFor180VR(double rotation) {
        if(this.nativeHandle == -1) {
            return;
        }

        VRSoftJNI.setRotationFor180VR(this.nativeHandle, rotation);
    }

    /**
     * Ignored without a controller. Otherwise it stores the shape, sends it to native code and
     * always requests a redraw.
     */
    public final void setShape(int shape) {
        if(this.controller == null) {
            return;
        }

        this.shape = shape;
        if(((Object) this.controller instanceof VrModeTwo)) {
            this.controller.getClass();
            VRSoftJNI.setShape(this.nativeHandle, shape);
            this.controller.getClass();
        }
        else {
            // Keeps the controller's shape in step, so the next double tap advances from this shape.
            this.controller.shape = shape;
            VRSoftJNI.setShape(this.nativeHandle, shape);
            // For type 1, shape 0 with follow on also sets fixed 180 VR pan, tilt and zoom values.
            // Any type 1 change with a listener set hides layout180 and shows openButton180.
            if(this.type == 1) {
                if((shape == 0) && (this.supportVRFollow)) {
                    if(this.nativeHandle != -1) {
                        VRSoftJNI.setPTZFor180VR(this.nativeHandle, 0, 0, 3, 10);
                    }
                }
                else {
                    this.controller.getClass();
                }

                if(this.shapeListener != null) {
                    // The listener must be a FisheyeMenuView or the cast throws.
                    FisheyeMenuView fisheyeMenuView = (FisheyeMenuView)this.shapeListener;
                    fisheyeMenuView.layout180.setVisibility(View.GONE);
                    fisheyeMenuView.openButton180.setVisibility(View.VISIBLE);
                }
            }
        }

        this.requestRender();
    }

    /**
     * The flag is stored here even without a controller, for setShape, and is copied to the
     * controller for double-tap handling.
     */
    public final void setSupportVRFollow(boolean supportVRFollow) {
        this.supportVRFollow = supportVRFollow;
        if(this.controller == null) {
            return;
        }

        this.controller.supportVRFollow = supportVRFollow;
    }

    public final void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * An unknown type, or the current type, does nothing. Otherwise native code gets the new type,
     * and a redraw is requested only once the surface has been sized.
     */
    public final void setType(int type) {
        if(((type == 1) || (type == 0) || (type == 2) || (type == 3) || (type == 10) || (type == 20) || (type == 21) || (type == 22) || (type == 23)) && (this.type != type)) {
            this.type = type;
            this.initController(type);
            if(this.surfaceReady) {
                this.requestRender();
            }
        }
    }

    public final void setmDoubleTapListener(GestureDetector.OnDoubleTapListener doubleTapListener) {
        if(this.controller == null) {
            return;
        }

        this.controller.doubleTapListener = doubleTapListener;
    }

    /**
     * A null listener keeps any existing second detector; a non-null one replaces it with a new
     * GestureDetector on the controller's context.
     */
    public final void setmGestureListener(GestureDetector.OnGestureListener gestureListener) {
        if(this.controller == null) {
            return;
        }

        if(gestureListener == null) {
            return;
        }

        this.controller.secondaryGesture = new GestureDetector(this.controller.context, gestureListener);
    }

    public interface ShapeChangeListener {
    }

    public interface ZoomListener {
    }

    /**
     * GLSurfaceView calls these methods on its render thread.
     */
    public final class VrRenderer implements GLSurfaceView.Renderer {

        @Override
        public final void onDrawFrame(GL10 gl) {
            if((VrGLView.this.controller != null)) {
                VRSoftJNI.drawSelf(VrGLView.this.nativeHandle, VrGLView.this.hashCode());
                VrGLView.this.controller.getClass();
            }
            else {
                VRSoftJNI.drawSelf(VrGLView.this.nativeHandle, VrGLView.this.hashCode());
            }
        }

        @Override
        public final void onSurfaceChanged(GL10 gl, int width, int height) {
            // Native init takes the new surface size before surfaceReady is set and before the
            // outside renderer is told.
            VRSoftJNI.init(VrGLView.this.nativeHandle, width, height);
            VrGLView.this.surfaceReady = true;
            if(VrGLView.this.rendererCallback != null) {
                VrGLView.this.rendererCallback.onSurfaceChanged(gl, width, height);
            }
        }

        @Override
        public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // prepare runs when the surface is created, before the first onSurfaceChanged.
            VRSoftJNI.prepare(VrGLView.this.nativeHandle);
            if(VrGLView.this.rendererCallback != null) {
                VrGLView.this.rendererCallback.onSurfaceCreated(gl, config);
            }
        }
    }

}
