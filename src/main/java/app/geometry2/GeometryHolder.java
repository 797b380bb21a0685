/*
 * Declares access to a shape's vertex list and a way to replace its geometry points from an array.
 */
package app.geometry2;

import app.shape.ShapePoint;
import java.util.List;

public interface GeometryHolder {
    List<ShapePoint> getVertex();

    void setGeometryPoints(ShapePoint[] shapePointArr);
}
