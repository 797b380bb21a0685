package app.briderio.touch;

/** The touch handling of the XM play views. */
public final class TouchController {

    /** A view that the touch handling serves. */
    public interface Listener {
    }
}
