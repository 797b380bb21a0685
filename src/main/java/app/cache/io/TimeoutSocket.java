/*
 * Gives AsyncTimeout socket-specific behavior: timeouts surface as SocketTimeoutException, and a
 * timed-out socket is closed, with close failures logged instead of thrown.
 */
package app.cache.io;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import callback.LoginCallback;

public final class TimeoutSocket extends AsyncTimeout {
    public final Socket socket;

    public TimeoutSocket(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override
    public final void closeTimedOutSocket() {
        try {
            this.socket.close();
        } catch (Exception e) {
            // Any Exception from close is only logged, at WARNING.
            SocketLogger.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        } catch (AssertionError error) {
            // An AssertionError is logged only if LoginCallback.isIgnorableError accepts it; any
            // other AssertionError is rethrown.
            if (LoginCallback.isIgnorableError(error)) {
                SocketLogger.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, error);
            } else {
                throw error;
            }
        }
    }
}
