/*
 * ClassCastException subtype that always carries a message.
 */
package app.util.functional;

public final class TypeCastException extends ClassCastException {
    public TypeCastException(String message) {
        super(message);
    }
}
