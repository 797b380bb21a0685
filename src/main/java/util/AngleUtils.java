package util;

import app.shape.ShapePoint;

/**
 * Angle helpers of the drawn shapes and the PTZ pad (screen coordinates: y grows downward, so
 * 90 degrees points down).
 */
public final class AngleUtils {

    /** The angle in degrees (0 to 360) of the vector (dx, dy). */
    public static double angleOf(float dx, float dy) {
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        return angle < 0 ? angle + 360 : angle;
    }

    /** The point at distance radius from center in the direction angle (degrees). */
    public static ShapePoint polarToPoint(float angle, float radius, ShapePoint center) {
        double radians = Math.toRadians(angle);
        return new ShapePoint((float) (center.x + radius * Math.cos(radians)),
                (float) (center.y + radius * Math.sin(radians)));
    }
}
