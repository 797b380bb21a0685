/*
 * Wraps one fixed message string as a `SectionBase` item.
 */
package app.novel;

public final class MessageWrapper extends SectionBase {
    public final String message;

    public MessageWrapper(String message) {
        this.message = message;
    }
}
