/*
 * Turns touch gestures on a VrGLView into calls on the native VR library and cycles the view's
 * shape on double tap. handleTouch feeds each event to the built-in VrGestureListener and to an
 * optional second detector; the listener forwards down, fling, scroll and pinch to VRSoftJNI with
 * the shared handle. Deferred work goes through the Handler: 257 runs auto adjust and a redraw,
 * 258 re-enables touch, and 259 picks the next shape and calls VrGLView.setShape. VrGLView copies
 * mount, shape, door-bell mode and follow support into the public fields.
 */
package vr.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.xmgl.vrsoft.VRSoftJNI;

import java.util.ArrayList;
import java.util.Collection;

/**
 * @Description VR 对接
 */
public final class VrController extends VrPlayerBase {

    /**
     * Chooses the double-tap cycle for type 0 views: 0 uses SHAPES_FULL, 1 uses one of the short
     * lists, and any other value leaves the shape unchanged.
     */
    public int cameraMount;
    /**
     * Optional outside listener; onDoubleTapEvent returns its result, or false when none is set.
     */
    public GestureDetector.OnDoubleTapListener doubleTapListener;
    /**
     * When false, a double tap posts no shape change, but the outside listener still receives the
     * event.
     */
    public boolean doubleTapEnabled;
    /**
     * When cameraMount is 1, picks SHAPES_SHORT_ALT over SHAPES_SHORT.
     */
    public boolean doorBellWallMode;
    /**
     * Created with the constructing thread's Looper, so the delayed messages run on that thread.
     */
    public final Handler handler;
    /**
     * Built in the constructor and given every touch event first.
     */
    public GestureDetector primaryGesture = null;
    /**
     * Set only by VrGLView.setmGestureListener; skipped while null.
     */
    public GestureDetector secondaryGesture = null;
    /**
     * Starts at 0; VrGLView.initController copies its own shape in when it creates the controller.
     */
    public int shape;
    /**
     * Copied from VrGLView.setSupportVRFollow and read only by the type 1 branch of message 259.
     */
    public boolean supportVRFollow;

    /**
     * The third argument goes into the inherited handle field. VrGLView passes its native handle
     * here, and every VRSoftJNI call below uses it.
     */
    public VrController(Context context, VrGLView view, int handle) {
        super(context, view, handle);
        this.primaryGesture = null;
        this.shape = 0;
        this.cameraMount = 0;
        this.doubleTapEnabled = true;
        this.secondaryGesture = null;
        // Messages 257, 258 and 259 are posted with delays from handleTouch and the gesture
        // listener; any other what value is ignored.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                VrGLView vrGLView;
                switch(msg.what) {
                    // Posted 120 ms after a touch-up and cancelled by the next touch, so auto
                    // adjust runs only once the finger has stayed up that long.
                    case 257:
                        // autoAdjust runs first, so the frame requested next shows the adjusted
                        // view.
                        VRSoftJNI.autoAdjust(VrController.this.handle);
                        vrGLView = VrController.this.view;
                        if(vrGLView != null) {
                            vrGLView.requestRender();

                            return;
                        }

                        break;
                    // Unlike 257, this message is not cancelled by later touches.
                    case 258:
                        vrGLView = VrController.this.view;
                        if(vrGLView != null) {
                            vrGLView.setTouchable(true);

                            return;
                        }

                        break;
                    // Steps to the next shape after a double tap. shape is the current shape,
                    // which VrGLView.setShape keeps in sync.
                    case 259:
                        vrGLView = VrController.this.view;
                        if(vrGLView != null) {
                            Object shapes = null;
                            Integer val = null;

                            // Type 0 uses the list cycles and type 1 the fixed chains below; other
                            // types do nothing.
                            switch(vrGLView.getType()) {
                                case 0:
                                    switch(VrController.this.cameraMount) {
                                        case 0:
                                            shapes = ShapeSequences.SHAPES_FULL;
                                            // An empty list leaves val null, so no shape is set.
                                            if(shapes != null && !((Collection)shapes).isEmpty()) {
                                                int index = VrController.indexOfShape(VrController.this, VrController.this.shape, ((ArrayList)shapes));
                                                // The last index wraps to element 0, and a shape
                                                // that is missing gives -1, which also selects
                                                // element 0. For example, shape 9 in SHAPES_FULL
                                                // gives 2, and shape 6 gives 0.
                                                val = index == ((ArrayList)shapes).size() - 1 ? ((Integer)(((ArrayList)shapes).get(0))) : ((Integer)(((ArrayList)shapes).get(index + 1)));
                                            }

                                            break;
                                        // cameraMount 1 steps the same way through the short list
                                        // chosen by door-bell mode.
                                        case 1:
                                            if(VrController.this.doorBellWallMode) {
                                                shapes = ShapeSequences.SHAPES_SHORT_ALT;
                                            }
                                            else {
                                                shapes = ShapeSequences.SHAPES_SHORT;
                                            }

                                            if(shapes != null && !((Collection)shapes).isEmpty()) {
                                                int index = VrController.indexOfShape(VrController.this, VrController.this.shape, ((ArrayList)shapes));
                                                // For example, in SHAPES_SHORT, shape 8 at index 2
                                                // gives element 3, which is 2, and shape 6 at the
                                                // last index wraps to 0.
                                                val = index == ((ArrayList)shapes).size() - 1 ? ((Integer)(((ArrayList)shapes).get(0))) : ((Integer)(((ArrayList)shapes).get(index + 1)));
                                            }
                                    }

                                    // val stays null for an empty list or for a cameraMount other
                                    // than 0 or 1.
                                    if(val != null) {
                                        vrGLView.setShape(val.intValue());

                                        return;
                                    }

                                    break;
                                case 1:
                                    // With VR follow, only shapes 0 and 5 alternate. Any other
                                    // shape is left unchanged.
                                    if(VrController.this.supportVRFollow) {
                                        switch(VrController.this.shape) {
                                            case 0:
                                                vrGLView.setShape(5);
                                                return;
                                            case 5:
                                                vrGLView.setShape(0);
                                                return;
                                        }

                                        return;
                                    }

                                    // Without follow, the cycle is 0, 5, 3, 7, 10 and back to 0; a
                                    // shape outside this chain is left unchanged.
                                    switch(VrController.this.shape) {
                                        case 0:
                                            vrGLView.setShape(5);
                                            return;
                                        case 5:
                                            vrGLView.setShape(3);
                                            return;
                                        case 3:
                                            vrGLView.setShape(7);
                                            return;
                                        case 7:
                                            vrGLView.setShape(10);
                                            return;
                                        case 10:
                                            vrGLView.setShape(0);
                                            return;
                                    }
                            }
                        }
                }
            }
        };

        this.primaryGesture = new GestureDetector(context, new VrGestureListener());
    }

    /**
     * Linear search that returns the position of the first element equal to shape by int value, or
     * -1 when none matches. A null list is searched as empty. For SHAPES_FULL and shape 3, it
     * returns 4.
     */
    public static int indexOfShape(VrController controller, Integer shape, ArrayList list) {
        int count = list == null ? 0 : list.size();
        int index = 0;
        // A null shape instead matches the first null element.
        if(shape != null) {
            int i;
            for(i = 0; i < count; ++i) {
                if(shape.intValue() == ((int)(((Integer)list.get(i))))) {
                    return i;
                }
            }
        }
        else {
            while(index < count) {
                if(list.get(index) == null) {
                    return index;
                }

                ++index;
            }
        }

        return -1;
    }

    /**
     * Always returns true, so VrGLView reports every touch as handled while touchable.
     */
    public final boolean handleTouch(MotionEvent event) {
        Handler handler = this.handler;
        if(handler != null) {
            // Cancels any pending auto adjust, so it waits for the finger to lift again.
            handler.removeMessages(257);
        }

        // The built-in detector sees each event before the outside one.
        if(this.primaryGesture != null) {
            this.primaryGesture.onTouchEvent(event);
        }

        if(this.secondaryGesture != null) {
            this.secondaryGesture.onTouchEvent(event);
        }

        // Touch-up schedules auto adjust at 120 ms and touch re-enable at 150 ms.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // Native code gets the lift-up point before the delayed messages are queued.
            VRSoftJNI.onTouchUp(this.handle, event.getX(), event.getY());
            handler.sendEmptyMessageDelayed(257, 120);
            handler.sendEmptyMessageDelayed(258, 150);
        }

        return true;
    }

    public final class VrGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDoubleTapEvent(MotionEvent event) {
            // Removing 259 before re-posting it collapses the several double-tap events of one
            // gesture within 120 ms into a single shape step.
            if(VrController.this.doubleTapEnabled) {
                Handler handler = VrController.this.handler;
                if(handler != null) {
                    handler.removeMessages(259);
                    handler.sendEmptyMessageDelayed(259, 120);
                }
            }

            if(VrController.this.doubleTapListener != null) {
                return VrController.this.doubleTapListener.onDoubleTapEvent(event);
            }

            return false;
        }

        @Override
        public final boolean onDown(MotionEvent event) {
            // Touch down passes the raw point to native code.
            VRSoftJNI.onTouchDown(VrController.this.handle, event.getX(), event.getY());

            return true;
        }

        @Override
        public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Only the velocities are passed, not the positions.
            VRSoftJNI.onTouchFling(VrController.this.handle, velocityX, velocityY);

            return true;
        }

        @Override
        public final void onLongPress(MotionEvent event) {
            // Long press does nothing beyond the default.
            super.onLongPress(event);
        }

        @Override
        public final boolean onScroll(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // With no current event, nothing moves and the scroll is not consumed.
            if(event2 == null) {
                return false;
            }

            // One finger moves by its position, and two fingers pinch with both pointer positions.
            // Three or more pointers send nothing but still return true.
            switch(event2.getPointerCount()) {
                case 1:
                    VRSoftJNI.onTouchMove(VrController.this.handle, event2.getX(), event2.getY());
                    break;
                case 2:
                    MotionEvent.PointerCoords firstCoords = new MotionEvent.PointerCoords();
                    MotionEvent.PointerCoords secondCoords = new MotionEvent.PointerCoords();
                    event2.getPointerCoords(0, firstCoords);
                    event2.getPointerCoords(1, secondCoords);
                    VRSoftJNI.onTouchPinch(VrController.this.handle, firstCoords.x, firstCoords.y, secondCoords.x, secondCoords.y);
            }

            return true;
        }
    }
}
