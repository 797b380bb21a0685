package cardview;

/**
 * Numbers of the card's shadow geometry.
 */
public final class CardConstants {
    /**
     * cos 45°: the part of a corner's radius that a straight edge covers.
     */
    public static final double CORNER_FACTOR = Math.cos(Math.toRadians(45));

    /**
     * The vertical shadow is this many times the shadow size.
     */
    public static final float SHADOW_INSET = 1.5f;
}
