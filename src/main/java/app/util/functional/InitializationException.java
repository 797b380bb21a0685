/*
 * Unchecked exception carrying a message; the second constructor also keeps a LinkageError as its
 * cause.
 */
package app.util.functional;

public final class InitializationException extends RuntimeException {
    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(String message, LinkageError error) {
        super(message, error);
    }
}
