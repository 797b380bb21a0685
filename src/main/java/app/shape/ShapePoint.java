package app.shape;

/**
 * A point of the drawn shapes and of the PTZ pad's knob: x and y in pixels, and a third value
 * (a radius or distance) where a shape keeps one.
 */
public final class ShapePoint implements Cloneable {
    public float x;
    public float y;
    public float z;

    public ShapePoint(float x, float y) {
        this(x, y, 0);
    }

    public ShapePoint(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public ShapePoint clone() throws CloneNotSupportedException {
        return (ShapePoint) super.clone();
    }
}
