/*
 * Single shared instance standing for the absence of a meaningful value; its string form is
 * kotlin.Unit.
 */
package app.util.functional;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    public final String toString() {
        return "kotlin.Unit";
    }
}
