package vr.view;

/**
 * @Description VR 对接
 */
public final class VrModeOne extends VrPlayerBase {

    /**
     * Passes no context or view, and handle starts at 0.
     */
    protected VrModeOne() {
        super(null, null, 0);
    }
}
