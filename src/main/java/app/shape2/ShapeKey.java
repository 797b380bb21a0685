/*
 * Key of two ShapeRef values and a ShapeSize, compared field by field, with null equal only to
 * null.
 */
package app.shape2;

import shapes.ShapeRef;
import shapes.ShapeSize;

public final class ShapeKey {
    public final ShapeRef firstShape;
    public final ShapeRef secondShape;
    public final ShapeSize size;

    public ShapeKey(ShapeRef shapeRef, ShapeRef shapeRef2, ShapeSize shapeSize) {
        this.firstShape = shapeRef;
        this.secondShape = shapeRef2;
        this.size = shapeSize;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof ShapeKey)) {
            return false;
        }
        ShapeKey shapeKey = (ShapeKey) object;
        // Order matters: a key of (a, b, size) does not equal one of (b, a, size).
        if (this.firstShape == null ? shapeKey.firstShape == null : this.firstShape.equals(shapeKey.firstShape)) {
            if (this.secondShape == null ? shapeKey.secondShape == null : this.secondShape.equals(shapeKey.secondShape)) {
                ShapeSize shapeSize = this.size;
                ShapeSize shapeSize2 = shapeKey.size;
                return shapeSize == null ? shapeSize2 == null : shapeSize.equals(shapeSize2);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR of the three hashes, with null counting as 0. Swapped shapes therefore give the same
        // hash while staying unequal, and two equal non-null shapes cancel to 0 before size is
        // mixed in.
        return (((this.firstShape == null ? 0 : this.firstShape.hashCode
                ()) ^ (this.secondShape == null ? 0 : this.secondShape.hashCode())) ^ (this.size == null ? 0 : this.size.hashCode()));
    }

    @Override
    public final String toString() {
        Object obj;
        StringBuilder stringBuilder = new StringBuilder("[ ");
        // Produces text such as [ first , second : value ], printing the size's value field or the
        // word null.
        stringBuilder.append(this.firstShape).append(" , ").append(this.secondShape).append(" : ");

        if (this.size == null) {
            obj = "null";
        }
        else
        {
            obj = this.size.value;
        }
        stringBuilder.append(obj).append(" ]");
        return stringBuilder.toString();
    }
}
