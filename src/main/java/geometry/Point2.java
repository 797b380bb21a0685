/*
 * Holds a mutable two-dimensional point as two public float fields; the no-argument constructor
 * leaves both at zero.
 */
package geometry;

import java.io.Serializable;

/**
 * 创建二维坐标点 X和Y
 */
final public class Point2 implements Serializable {
    public float posX;
    public float posY;

    public Point2() {
    }

    public Point2(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    @Override
    public final String toString() {
        return "Points{" + "x=" + this.posX + ", y=" + this.posY + "}";
    }
}
