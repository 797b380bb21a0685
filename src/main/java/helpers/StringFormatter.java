package helpers;

/**
 * Builds log messages in place.
 */
public final class StringFormatter {

    /**
     * Appends separator1, first, separator2 and second to the caller's builder, e.g.
     * (b, " ", 3, " ", 4) appends " 3 4".
     */
    public static void appendPair(StringBuilder builder, String separator1, int first, String separator2, int second) {
        builder.append(separator1);
        builder.append(first);
        builder.append(separator2);
        builder.append(second);
    }

    /**
     * Appends value and the closing character, then returns the builder's text, e.g.
     * (b, 5, '}') ends "…=5}".
     */
    public static String appendClosing(StringBuilder builder, int value, char closing) {
        builder.append(value);
        builder.append(closing);
        return builder.toString();
    }
}
