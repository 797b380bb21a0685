package app.core;

import app.protocol.Frame;

/**
 * Sink for frames; each frame is handed over through accept.
 */
public interface Receiver {

    /**
     * Pass a frame to this receiver
     * @param frame The frame
     */
    void accept(Frame frame);
}
