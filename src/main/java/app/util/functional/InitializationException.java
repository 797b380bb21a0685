package app.util.functional;

/**
 * Unchecked. The second constructor keeps a LinkageError as the cause.
 */
public final class InitializationException extends RuntimeException {
    public InitializationException(String str) {
        super(str);
    }

    public InitializationException(String str, LinkageError error) {
        super(str, error);
    }
}
