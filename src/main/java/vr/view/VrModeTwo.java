package vr.view;

/**
 * @Description VR 对接
 */
public final class VrModeTwo extends VrPlayerBase {

    /**
     * Like VrModeOne, this passes no context or view, and handle starts at 0.
     */
    protected VrModeTwo() {
        super(null, null, 0);
    }
}
