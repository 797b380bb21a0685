/*
 * Wraps a native rendering engine in a GLSurfaceView: the constructor creates the engine handle,
 * sets up an OpenGL ES 2.0 context with an RGB565 config, and installs a renderer that calls the
 * engine every frame and re-initialises it whenever the surface changes size. Touch input is
 * turned into native down, move, pinch and up calls, tracked by touchMode. Certain drags and
 * pinches start a timed animation chain, posted as messages to AnimationHandler, and touch stays
 * locked until PT_RECOVER arrives. Gyroscope readings reach the engine only in landscape and only
 * while its zoom pair is zero. The handle is released on detach.
 */
package app.briderio.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.vatics.briderio.GL2JNILib;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView subclass that owns the native briderio engine handle and
 * handles the GL context setup, gyroscope sensor events and touch gestures.
 */
public final class BriderioView extends GLSurfaceView implements SensorEventListener {
    // User's drawing renderer.
    public BriderioRenderer renderer;
    /**
     * The three-stage tilt sweep built by PT_SWEEP; a new ACTION_DOWN cancels it.
     */
    public AnimatorSet animatorSet;
    /**
     * 0 = no gesture, 1 = one-finger drag, 2 = pinch. It is static, so every BriderioView shares
     * it and TiltListener can read it without an instance.
     */
    public static int touchMode;
    /**
     * End magnitude of the release fling; setAlwaysScroll switches it between 0.1 and 0.
     */
    public static float scrollRate = 0.1F;
    /**
     * Last pinch scale sent to the engine. It is forced to 2 on entering PT mode and to 1 on
     * leaving it or on applySettings.
     */
    public float currentZoom;
    /**
     * currentZoom captured at ACTION_DOWN; the base that the pinch ratio multiplies.
     */
    public float saveZoom;
    /**
     * Finger distance when the second pointer went down; the pinch ratio's denominator.
     */
    public float savedDist = 1.0F;
    /**
     * Most recent zoom, pan or fling animator. It is static and is cancelled by a new touch down,
     * by a config change, and by setAlwaysScroll(false).
     */
    public static ValueAnimator currentAnimator;
    /**
     * Makes onSurfaceChanged run resetViewport only for the first surface.
     */
    public boolean surfaceReady = false;
    /**
     * True while outside PT mode; startPtMode clears it and the pinch-in exit for types 3 and 5
     * sets it again.
     */
    public boolean autoScroll = true;
    /**
     * While set, onTouchEvent makes no native calls; only the PT_RECOVER message clears it.
     */
    public boolean touchDisabledByAnimation = false;
    /**
     * -1 before the constructor runs and again after onDetachedFromWindow releases the engine.
     */
    public int handle = -1;
    /**
     * Y of the first finger at ACTION_DOWN; moves farther than 30 px from it can enter PT mode.
     */
    public float midY = 0.0F;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that built the view; set to null on detach.
     */
    public AnimationHandler animHandler = new AnimationHandler();

    public BriderioView(Context context) {
        super(context);
        // The handle must exist before setRenderer, because renderer callbacks pass it straight to
        // the engine.
        handle = GL2JNILib.createHandle();
        // GLSurfaceView only accepts the context factory and config chooser before setRenderer, so
        // this order is required.
        this.setEGLContextFactory(new EglContextFactory());
        // Set EGLConfigChooser
        this.setEGLConfigChooser(new EglConfigChooser(5, 6, 5, 0));
        renderer = new BriderioRenderer();
        // Set the Renderer for drawing on the GLSurfaceView
        setRenderer(renderer);
        this.surfaceReady = false;
    }

    /** Starts the animated switch into PT mode and locks touch input meanwhile. */
    public final void startPtMode() {
        autoScroll = false;
        this.touchDisabledByAnimation = true;
        animHandler.sendEmptyMessage(PT_START);
        // Set at once to 2, the end value of the PT_START_LEFT zoom. Touch stays locked for about
        // two seconds: a 1 s pan, then a 1 s zoom, then PT_RECOVER.
        currentZoom = 2.0F;
    }

    /**
     * Stores the type and centre on the renderer, and applies them to the engine only once the
     * surface has a positive size; until then onSurfaceChanged picks them up.
     */
    public final void applyBriderioConfig(int briderioType, FishEyeInfo fecCenter) {
        if (renderer == null) {
            return;
        }
        // A null fecCenter with an unchanged type returns here, so an earlier non-null centre
        // stays stored. Example: stored (3, X), called with (3, null), and nothing changes.
        if (renderer.briderioType == briderioType && (fecCenter == null || fecCenter.equals(renderer.fecCenter))) {
            return;
        }

        renderer.briderioType = briderioType;
        renderer.fecCenter = fecCenter;

        if (renderer.surfaceWidth <= 0 || renderer.surfaceHeight <= 0) {
            // Surface not ready yet; onSurfaceChanged will apply the stored settings.
            return;
        }

        // Stops a running zoom, pan or fling so it does not keep driving the engine after the
        // settings change.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        renderer.applySettings();
        renderer.resetViewport();
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops pending PT and ZOOM_OUT messages so no animation starts after detach.
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
            animHandler = null;
        }
        super.onDetachedFromWindow();
        // Passes the view's hashCode, the same key that onDrawFrame gives dataUpdate.
        GL2JNILib.release(this.handle, this.hashCode());
        this.handle = -1;
    }

    /**
     * eglGetError reports one error per call, so the loop keeps reading until EGL_SUCCESS and logs
     * each error in hex.
     */
    public static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e("GL2JNIView", String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    /**
     * Reads three axis values, scales each by 5 and forwards them only if the scaled X or Y
     * exceeds 1, so raw values must pass 0.2. Example: raw x 0.3 becomes 1.5, which is sent as
     * -1.5. Z alone never triggers a call.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Get the configuration of the device as a landscape or portrait.
        Configuration config = getResources().getConfiguration();
        // If the device is portrait, do nothing.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        float mPosX = event.values[0];
        float mPosY = event.values[1];
        float mPosZ = event.values[2];

        float fValue = 5;
        mPosX = fValue * mPosX;
        mPosY = fValue * mPosY;
        mPosZ = fValue * mPosZ;

        if ((Math.abs(mPosX) > 1.0f) || (Math.abs(mPosY) > 1.0f)) {
            float zoom[] = new float[2];
            GL2JNILib.getZoom(this.handle, zoom);
            // Gyroscope input is applied only while both zoom values read back from the engine are
            // exactly zero, for example after a fling has ended or been zeroed.
            if (zoom[0] == 0 && zoom[1] == 0) {
                GL2JNILib.handleGyroscope(this.handle, -mPosX, mPosY, mPosZ);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Distance between pointers 0 and 1, for example (0,0) and (30,40) give 50. With one pointer
     * getX(1) throws, and the result is 0, which the 10 px checks treat as no pinch.
     */
    public static float pinchDistance(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception ex) {
            return 0.0F;
        }
    }

    /**
     * Starts a linear animation from fromZoom to currentZoom (the parameter, not the field) over
     * period ms. TiltListener sends each value as the last setPtz argument. The previous
     * currentAnimator is replaced without being cancelled.
     */
    public static void animateZoom(BriderioView view, float fromZoom,
                                   float currentZoom, long period) {
        currentAnimator = ValueAnimator.ofFloat(fromZoom, currentZoom);
        currentAnimator.setDuration(period);
        currentAnimator.setInterpolator(new LinearInterpolator());
        currentAnimator.addUpdateListener(new TiltListener(view));
        currentAnimator.start();
    }

    /**
     * One-second linear animation whose values PanListener sends to setPtz with 1.0 as the last
     * argument; it replaces currentAnimator.
     */
    public static void animatePan(BriderioView view, float fromTiltPosition,
                                  float currentTiltPosition) {
        currentAnimator = ValueAnimator.ofFloat(fromTiltPosition, currentTiltPosition);
        currentAnimator.setDuration(1000);
        currentAnimator.setInterpolator(new LinearInterpolator());
        currentAnimator.addUpdateListener(new PanListener(view));
        currentAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDisabledByAnimation) {
            // Returns super's result rather than true, so while locked the event may go
            // unconsumed.
            return super.onTouchEvent(event);
        }
        // ACTION_MASK removes the pointer index so the pointer down and up actions match their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch interrupts any running fling, zoom, pan or sweep.
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                GL2JNILib.handleTouchDown(BriderioView.this.handle, event.getX(), event.getY());
                saveZoom = currentZoom;
                touchMode = 1;
                midY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // If the fingers are 10 px or less apart, touchMode stays 1 and moves are still
                // handled as a drag.
                savedDist = pinchDistance(event);
                if (savedDist > 10f) {
                    touchMode = 2;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers ends the gesture, so the final ACTION_UP after a
                // pinch sees mode 0 and runs the release fling.
                touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // Example: midY 100 and y 135 give 35, which is more than 30, so outside PT
                    // mode this starts PT mode instead of a native move.
                    if (!autoScroll || !(Math.abs((midY - event.getY())) > 30)) {
                        GL2JNILib.handleTouchMove(BriderioView.this.handle, event.getX(), event.getY());
                    } else {
                        startPtMode();
                    }

                } else if (touchMode == 2) {
                    float newDist = pinchDistance(event);
                    if (newDist > 10f) {
                        // Ratio of spreads times the base zoom, rounded to two decimals. Example:
                        // saveZoom 1, savedDist 100, newDist 150 give 1.5.
                        float scale = (newDist / savedDist) * saveZoom;
                        scale = Math.round(scale * 100) / 100.0F;

                        // Spreading the fingers outside PT mode while below 2 enters PT mode; with
                        // the example, 1.5 is above 1 and below 2.
                        if (scale < 2.0F && scale > saveZoom && autoScroll) {
                            startPtMode();
                        } else {
                            // Pinching in while in PT mode exits it only for types 5 and 3: zoom 2
                            // to 1, then pan back, then unlock. The break skips the clamp and
                            // stepping but still reaches super.onTouchEvent.
                            if ((scale < 2.0F) && scale < saveZoom && !autoScroll) {
                                if (renderer.briderioType == 5 || renderer.briderioType == 3) {
                                    autoScroll = true;
                                    this.touchDisabledByAnimation = true;
                                    animHandler.sendEmptyMessage(PT_EXIT);
                                    currentZoom = 1.0F;
                                    break;
                                }
                            }
                            // Clamps the target zoom to the range 0.5 to 3.5.
                            if (scale <= 0.5F) {
                                scale = 0.5F;
                            }
                            if (scale >= 3.5F) {
                                scale = 3.5F;
                            }
                            // Step towards the new scale in 0.01 increments.
                            float delta = scale - currentZoom;
                            float speed = Math.abs(delta);
                            // Sends one pinch per 0.01 step; speed / delta is just the sign.
                            // Example: currentZoom 1.00 and target 1.05 send about 1.00, 1.01 ...
                            // 1.04. The last value sent, not the target, becomes currentZoom. A
                            // zero delta sends nothing and sets currentZoom to the target.
                            for (int j = 0; j < speed * 100; j++) {
                                scale = currentZoom + (speed / delta)
                                        * (j * 0.01f);
                                GL2JNILib.handleTouchPinch(this.handle, scale);
                            }
                            currentZoom = scale;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                GL2JNILib.handleTouchUp(BriderioView.this.handle, event.getX(), event.getY());
                // Only releases that did not end inside a pinch start a fling or sweep.
                if (touchMode != 2) {
                    float[] value = new float[2];

                    GL2JNILib.getZoom(BriderioView.this.handle, value);
                    // Caps each engine value at magnitude 3 and keeps its sign, for example -4.2
                    // becomes -3.
                    if (Math.abs(value[0]) > 3.0f) {
                        value[0] = (value[0] * 3) / Math.abs(value[0]);
                    }
                    if (Math.abs(value[1]) > 3.0f) {
                        value[1] = (value[1] * 3.0f) / Math.abs(value[1]);
                    }

                    // Only the first value decides: below 0.1 in magnitude, both values are zeroed
                    // and written back at once with no animation.
                    if (Math.abs(value[0]) < 0.1f) {
                        value[0] = 0;
                        value[1] = 0;
                        GL2JNILib.setZoom(this.handle, 0, value[0], value[1]);
                    } else {
                        final float valuex = value[0];
                        final float valuey = value[1];
                        // Decelerates from valuex to its sign times scrollRate over 1.5 s.
                        // Example: 2.5 with scrollRate 0.1 goes to 0.1; with scrollRate 0 it ends
                        // at 0.
                        currentAnimator = ValueAnimator.ofFloat(new float[]{valuex, (valuex / Math.abs(valuex)) * scrollRate});
                        currentAnimator.setDuration(1500);
                        currentAnimator.setInterpolator(new DecelerateInterpolator());
                        currentAnimator.addUpdateListener(new ZoomListener(this, valuex, valuey));
                        currentAnimator.start();
                    }

                    // Types 5 and 3 also queue the tilt sweep, which runs alongside the fling.
                    if (renderer.briderioType == 5 || renderer.briderioType == 3) {
                        animHandler.sendEmptyMessage(PT_SWEEP);
                    }
                }
                touchMode = 0;
                break;

            default:
                break;
        }

        // Super still sees the event, but the touch is always consumed so later events arrive.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Off also cancels whatever animator is current, of any kind, and zeroes the engine zoom, but
     * only when one exists.
     */
    public void setAlwaysScroll(boolean alwaysScroll) {
        if (alwaysScroll) {
            scrollRate = 0.1F;
        } else {
            scrollRate = 0.0F;
            if (currentAnimator != null) {
                currentAnimator.cancel();
                GL2JNILib.setZoom(this.handle, 0, 0, 0);
            }
        }
    }

    /**
     * Asks EGL for ES2-renderable configs with at least 4 bits per colour, then returns the first
     * whose RGBA sizes exactly equal those requested and whose depth and stencil are at least the
     * requested values.
     */
    public static final class EglConfigChooser implements EGLConfigChooser {

        public EglConfigChooser(int r, int g, int b, int a) {
            mRedSize = r;
            mGreenSize = g;
            mBlueSize = b;
            mAlphaSize = a;
            mDepthSize = 0;
            mStencilSize = 0;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

            // Get the number of minimally matching EGL configurations
            int[] num_config = new int[1];
            // With a null array the first call only counts the matches.
            egl.eglChooseConfig(display, configSpec, null, 0, num_config);

            int numConfigs = num_config[0];

            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }

            // Allocate then read the array of minimally matching EGL configs
            EGLConfig[] configs = new EGLConfig[numConfigs];
            // The second call fills an array sized from that count.
            egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);

            // Choose a configuration that best matches the specified
            // attributes
            return chooseConfig(egl, display, configs);

        }

        /**
         * Searches in the order EGL returned the configs and takes the first exact match; returns
         * null when none fits.
         */
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
                                      EGLConfig[] configs) {
            for (EGLConfig config : configs) {
                int d = getConfigAttrib(egl, display, config,
                        EGL10.EGL_DEPTH_SIZE);
                int s = getConfigAttrib(egl, display, config,
                        EGL10.EGL_STENCIL_SIZE);
                if ((d >= mDepthSize) && (s >= mStencilSize)) {
                    int r = getConfigAttrib(egl, display, config,
                            EGL10.EGL_RED_SIZE);
                    int g = getConfigAttrib(egl, display, config,
                            EGL10.EGL_GREEN_SIZE);
                    int b = getConfigAttrib(egl, display, config,
                            EGL10.EGL_BLUE_SIZE);
                    int a = getConfigAttrib(egl, display, config,
                            EGL10.EGL_ALPHA_SIZE);
                    if ((r == mRedSize) && (g == mGreenSize)
                            && (b == mBlueSize) && (a == mAlphaSize)) {
                        return config;
                    }
                }
            }
            return null;
        }

        public int getConfigAttrib(EGL10 egl, EGLDisplay display,
                                   EGLConfig config, int attribute) {
            // Reuses one buffer for every query. A failed query reads as 0, which still passes the
            // zero depth and stencil checks.
            int[] value = mValue;
            return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0]
                    : 0;
        }

        // 0x3040 is EGL_RENDERABLE_TYPE, 4 is EGL_OPENGL_ES2_BIT
        public static final int[] configSpec = {EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
                0x3040, 4, EGL10.EGL_NONE};

        public final int mRedSize;
        public final int mGreenSize;
        public final int mBlueSize;
        public final int mAlphaSize;
        public final int mDepthSize;
        public final int mStencilSize;
        public final int[] mValue = new int[1];

    }

    /**
     * Creates an OpenGL ES 2.0 context with no shared context and logs any EGL errors around the
     * call.
     */
    public static final class EglContextFactory implements EGLContextFactory {
        public EGLContext createContext(EGL10 egl, EGLDisplay display,
                                        EGLConfig eglConfig) {
            // EGL10 has no constant for this attribute, so its value is declared here.
            int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
            Log.w("GL2JNIView", "creating OpenGL ES 2.0 context");
            // Clears older errors first so the errors logged after creation come from
            // eglCreateContext.
            checkEglError("Before eglCreateContext", egl);
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, eglConfig,
                    EGL10.EGL_NO_CONTEXT, attrib_list);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    // message IDs
    private static final int ZOOM_OUT = 0x100;
    /**
     * Two chains of messages, one second apart: PT_START, PT_START_LEFT, PT_RECOVER enters PT
     * mode; PT_EXIT, PT_END_LEFT, PT_RECOVER leaves it.
     */
    private static final int PT_START = 0x101;
    private static final int PT_START_LEFT = 0x102;
    private static final int PT_END_LEFT = 0x103;
    private static final int PT_EXIT = 0x104;
    private static final int PT_RECOVER = 0x105;
    private static final int PT_SWEEP = 0x106;

    /**
     * Runs on the GL thread and holds the config that applySettings sends to the engine.
     */
    public final class BriderioRenderer implements GLSurfaceView.Renderer {
        public void onDrawFrame(GL10 gl) {
            // Every frame asks the engine to update, keyed by handle and view hashCode.
            GL2JNILib.dataUpdate(BriderioView.this.handle, BriderioView.this.hashCode());
        }

        /**
         * -1 until the first onSurfaceChanged; applyBriderioConfig defers while either is not
         * positive.
         */
        public int surfaceWidth = -1;
        public int surfaceHeight = -1;
        /**
         * Default 1 is not 2, 3 or 6, so applySettings takes its last branch: engine type 6 with a
         * zero centre.
         */
        public int briderioType = 1;
        public FishEyeInfo fecCenter = null;

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        /**
         * Sends the centre, or zeros when none is set; the final flag is true only for type 2. It
         * then resets zoom state and selects engine type and mount: type 2 gives 0 and 0, type 3
         * gives 0 and 1, type 6 gives 4 and 1, and any other type first sends a second all-zero
         * centre with flag true, then 6 and 1.
         */
        public void applySettings() {
            if (fecCenter == null) {
                GL2JNILib.setBriderioFecCenter(BriderioView.this.handle, 0, 0, 0,
                        0, 0, briderioType == 2 ? true : false);
            } else {
                GL2JNILib.setBriderioFecCenter(BriderioView.this.handle,
                        fecCenter.centerX, fecCenter.centerY,
                        fecCenter.radiusX, fecCenter.radiusY,
                        fecCenter.rotation, briderioType == 2 ? true : false);
            }
            if (briderioType == 2) {
                currentZoom = 1;
                saveZoom = 1;
                autoScroll = true;
                GL2JNILib.setBriderioType(BriderioView.this.handle, 0);
                GL2JNILib.setMountType(BriderioView.this.handle, 0);
            } else {
                currentZoom = 1;
                saveZoom = 1;
                autoScroll = true;
                if (briderioType == 3) {
                    GL2JNILib.setBriderioType(BriderioView.this.handle, 0);
                } else if (briderioType == 6) {
                    GL2JNILib.setBriderioType(BriderioView.this.handle, 4);
                } else {
                    GL2JNILib.setBriderioFecCenter(BriderioView.this.handle, 0, 0,
                            0, 0, 0, true);
                    GL2JNILib.setBriderioType(BriderioView.this.handle, 6);
                }
                GL2JNILib.setMountType(BriderioView.this.handle, 1);
            }

            // Zeroes the engine zoom values so a new config starts with no leftover fling.
            GL2JNILib.setZoom(BriderioView.this.handle, 0, 0, 0);
        }

        /**
         * Type 6 resets the pinch to 1. Type 2 posts ZOOM_OUT 100 ms later, a 2 s zoom from 0.7 to
         * 2. Other types do nothing.
         */
        public void resetViewport() {
            if (briderioType == 6) {
                GL2JNILib.handleTouchPinch(handle, 1f);
            } else if (briderioType == 2) {
                if (animHandler != null) {
                    animHandler.sendEmptyMessageDelayed(ZOOM_OUT, 100);
                }
            }
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Re-initialises the engine at every size change, then reapplies the stored settings.
            GL2JNILib.init(BriderioView.this.handle, width, height);
            applySettings();
            // Recording the size after applySettings is what lets applyBriderioConfig apply
            // changes directly from then on.
            surfaceWidth = width;
            surfaceHeight = height;

            if (!BriderioView.this.surfaceReady) {
                BriderioView.this.surfaceReady = true;
                resetViewport();
            }
        }
    }

    /**
     * Runs each message on the looper that created it and starts the timed steps of the PT and
     * sweep animations.
     */
    private final class AnimationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ZOOM_OUT:
                    animateZoom(BriderioView.this, 0.7F, 2.0F, 2000);
                    // Set at once to match where the animation ends, so a pinch during it scales
                    // from 2.
                    saveZoom = 2f;
                    currentZoom = 2f;
                    break;
                case PT_START:
                    animatePan(BriderioView.this, -90f, -45f);
                    animHandler.sendEmptyMessageDelayed(PT_START_LEFT, 1000);
                    break;
                case PT_START_LEFT:
                    animateZoom(BriderioView.this, 1f, 2.0F, 1000);
                    animHandler.sendEmptyMessageDelayed(PT_RECOVER, 1000);
                    break;
                case PT_END_LEFT:
                    animatePan(BriderioView.this, -45f, -90f);
                    animHandler.sendEmptyMessageDelayed(PT_RECOVER, 1000);
                    break;
                case PT_EXIT:
                    animateZoom(BriderioView.this, 2.0F, 1f, 1000);
                    animHandler.sendEmptyMessageDelayed(PT_END_LEFT, 1000);
                    break;
                case PT_RECOVER:
                    // Ends the touch lock set by startPtMode or the PT exit.
                    touchDisabledByAnimation = false;
                    break;
                // If the engine's tilt is outside its range, moves it to the nearest bound,
                // overshoots by a tenth of the distance, then settles back. Example: tilt -100
                // with range [-80, 80] gives target -80 and bounce -82.
                case PT_SWEEP: {// start new sweep animation
                    float[] pan = new float[1];
                    float[] tilt = new float[1];
                    float[] zoom = new float[1];
                    float[] tiltBoundary = new float[2];

                    GL2JNILib.getPtz(BriderioView.this.handle, pan, tilt, zoom);
                    GL2JNILib.getTiltBoundary(BriderioView.this.handle, tiltBoundary);
                    float tiltPos = tilt[0];

                    // tiltBoundary[0], tiltBoundary[1] is tilt range
                    float target = tiltPos;
                    if (tiltPos < tiltBoundary[0])
                        target = tiltBoundary[0];
                    else if (tiltPos > tiltBoundary[1])
                        target = tiltBoundary[1];

                    // A tilt already inside the range starts no animation.
                    if (tiltPos != target) {

                        animatorSet = new AnimatorSet();

                        // fast move to the boundary
                        ValueAnimator animQuick = ValueAnimator.ofFloat(
                                tiltPos, target);
                        animQuick.setDuration(1000);
                        animQuick.setInterpolator(new AccelerateInterpolator());
                        animQuick.addUpdateListener(new PanSweepListener(BriderioView.this));

                        // short decelerating bounce back
                        float bounce = target - (target - tiltPos) / 10;
                        ValueAnimator animDfrsh = ValueAnimator.ofFloat(target, bounce);
                        animDfrsh.setDuration(100);
                        animDfrsh.setInterpolator(new DecelerateInterpolator());
                        animDfrsh.addUpdateListener(new PanDecelListener(BriderioView.this));

                        // rebound to the boundary
                        ValueAnimator animRebd = ValueAnimator.ofFloat(bounce, target);
                        animRebd.setDuration(100);
                        animRebd.setInterpolator(new AccelerateInterpolator());
                        animRebd.addUpdateListener(new PanFinalListener(BriderioView.this));

                        // play().after() chains the three stages so each starts only when the one
                        // before it ends.
                        animatorSet.play(animQuick);
                        animatorSet.play(animDfrsh).after(animQuick);
                        animatorSet.play(animRebd).after(animDfrsh);

                        animatorSet.start();

                    }

                }

                default:
                    break;
            }
        }
    }
}
