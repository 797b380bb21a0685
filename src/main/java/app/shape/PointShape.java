/*
 * Holds the editable control points of a geometric shape, with two parallel arrays: the raw points
 * and polar copies that are measured from the shape's center and corrected for rotation.
 * setShapeType must run first, because it resets all state and sizes both arrays by the type
 * number. Then layoutShape sets pointCount and places default or supplied points. setPoint,
 * hitTest and updateIndicator then keep the points, center, polar copies and indicator consistent.
 * Each call to saveSnapshot appends cloned copies of the current points to history.
 */
package app.shape;

import android.graphics.Path;

import util.AngleUtils;

import java.util.ArrayList;

public final class PointShape {
    /**
     * Angle in degrees from the center to the first polar point, recomputed on every
     * updateIndicator call before the rotation is added.
     */
    public float baseAngle;
    public Path path;
    /**
     * Selects the layout in layoutShape and the special cases in setPoint, computeBounds and
     * hitTest; setShapeType also uses it as the length of both point arrays.
     */
    public int shapeType = 0;
    /**
     * Index of the last point that hitTest matched; it stays -1 until a hit and is reset by
     * setShapeType.
     */
    public int selectedIndex = -1;
    public boolean hasIndicator = false;
    public int state = 0;
    public GeometryUtil geometry;
    /**
     * Slots at or beyond pointCount stay null, so loops that walk the whole array stop or skip at
     * the first null.
     */
    public ShapePoint[] points = new ShapePoint[0];
    public ShapePoint center = new ShapePoint(0, 0, 0);
    /**
     * Same length as points; setPoint rebuilds each slot from the matching point's angle and
     * distance to the center, minus rotation.
     */
    public ShapePoint[] polarPoints = new ShapePoint[0];
    public ShapePoint indicator;
    public float rotation = 0;
    /**
     * Untyped list that receives one PointSnapshot for each successful saveSnapshot call.
     */
    public final ArrayList history = new ArrayList();
    public float width;
    /**
     * Extra distance added to the indicator's radius in updateIndicator, on top of the fixed 30.
     */
    public float offset;
    public boolean useBounds;
    public float spacing;
    public int pointCount;
    /**
     * Passed with sizeX to ShapePoint.scale on every non-null point whenever setPoint runs.
     */
    public int sizeY;
    public int sizeX;

    /**
     * Returns false and records nothing if there are fewer stored slots than pointCount, if
     * pointCount is not positive, or if any of the first pointCount points is null. If a clone
     * fails, the stack trace is printed and that slot of the snapshot stays null, but the snapshot
     * is still added.
     */
    public final boolean saveSnapshot() {
        if ((points == null || points.length < pointCount) || pointCount <= 0 || history == null) {
            return false;
        }
        PointSnapshot snapshot = new PointSnapshot();
        ShapePoint[] arrPts = new ShapePoint[this.pointCount];
        for (int i = 0; i < this.pointCount; ++i) {
            try {
                if (this.points[i] == null) {
                    return false;
                }
                arrPts[i] = points[i].clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        snapshot.points = arrPts;
        snapshot.count = pointCount;
        history.add(snapshot);
        return true;
    }

    /**
     * Negative indexes are ignored completely, but an index at or past pointCount still triggers
     * scaling and the rebuilding of bounds, polar points and indicator. For the circle type (1),
     * the new point is not stored: its distance from the current point becomes the radius of both
     * arrays' first entries. For example, a touch at (300,400) against a point at (0,0) sets the
     * radius to 500. For other types, the given object itself is stored, not a clone. The polar
     * loop needs every slot below pointCount to be non-null.
     */
    public final void setPoint(int index, ShapePoint point) {
        if (index < 0) return;
        scalePoints();
        if (index < pointCount) {
            if (shapeType == 1) {
                float dist = (float) Math.hypot(point.x - points[index].x, point.y - points[index].y);
                points[index].radius = dist;
                polarPoints[index].radius = dist;
            } else {
                points[index] = point;
            }
        }
        computeBounds();
        for (int i = 0; i < pointCount; i++) {
            float angle = (float) AngleUtils.computeAngle(this.points[i].x - this.center.x, this.points[i].y - this.center.y);
            // A negative result is brought into range by adding 360 once; for example, an angle of
            // 10 with a rotation of 40 gives -30, which becomes 330.
            angle -= this.rotation;
            if (angle < 0) angle += 360.0f;
            float dist = (float) Math.hypot(this.points[i].x - this.center.x, this.points[i].y - this.center.y);
            ShapePoint polar = AngleUtils.polarPoint(angle, dist, this.center);
            this.polarPoints[i] = polar;
        }
        // Runs last so the indicator reads the freshly rebuilt polarPoints[0].
        updateIndicator(rotation);
    }

    /**
     * Scales every non-null entry of both arrays in place by sizeX and sizeY, so a point that is
     * shared by the two arrays would be scaled twice.
     */
    public final void scalePoints() {
        ShapePoint[] shapePointArr = this.points;
        int length = shapePointArr.length;
        for (int i = 0; i < length; i++) {
            ShapePoint shapePoint = shapePointArr[i];
            if (shapePoint != null) {
                shapePoint.scale(this.sizeX, this.sizeY);
            }
        }
        shapePointArr = this.polarPoints;
        length = shapePointArr.length;
        for (int i = 0; i < length; i++) {
            ShapePoint shapePoint = shapePointArr[i];
            if (shapePoint != null) {
                shapePoint.scale(this.sizeX, this.sizeY);
            }
        }
    }

    // Places the default points of the shape type, or the given points when their count fits the type.
    // The default positions use integer division of the view size.
    public final void layoutShape(int w, int h, ShapePoint[] initPoints) {
        // Both arguments are ints, so each division below is truncated before the float
        // conversion. For example, with w=1080 and h=1920 the quadrilateral type (4) gets corners
        // at x 270 and 810 and y 480 and 1440.
        this.width = w;
        // True when the supplied array has exactly the length this type expects; those points are
        // then copied in after the branch, instead of the defaults.
        boolean skipLayout = false;
        if (this.shapeType == 2) {
            this.pointCount = 2;
            if (initPoints != null && initPoints.length == 2) {
                skipLayout = true;
            }
            this.hasIndicator = false;
            if (!skipLayout) {
                float x1 = w * 3 / 4;
                float y1 = h / 4;
                float x2 = w / 4;
                float y2 = h * 3 / 4;
                this.putPoint(0, new ShapePoint(x1, y1, 0.0f));
                this.putPoint(1, new ShapePoint(x2, y2, 0.0f));
            }
        } else if (this.shapeType == 3) {
            this.pointCount = 3;
            this.useBounds = true;
            this.hasIndicator = true;
            if (initPoints != null && initPoints.length == 3) {
                skipLayout = true;
            }
            if (!skipLayout) {
                float cx = w / 2;
                float cy = h / 2;
                // The radius is a third of the height, and the three vertices lie 120 degrees
                // apart around the view's middle; with h=1920, r=640.
                float r = h / 3;
                this.putPoint(0, AngleUtils.polarPoint(0.0f, r, new ShapePoint(cx, cy)));
                this.putPoint(1, AngleUtils.polarPoint(240.0f, r, new ShapePoint(cx, cy)));
                this.putPoint(2, AngleUtils.polarPoint(120.0f, r, new ShapePoint(cx, cy)));
            }
            this.hasIndicator = true;
        } else if (this.shapeType == 5) {
            this.pointCount = 5;
            this.useBounds = true;
            this.hasIndicator = true;
            if (initPoints != null && initPoints.length == 5) {
                skipLayout = true;
            }
            if (!skipLayout) {
                float cx = w / 2;
                float cy = h / 2;
                // The five vertices lie 72 degrees apart, at the same radius of a third of the
                // height.
                float r = h / 3;
                this.putPoint(0, AngleUtils.polarPoint(0.0f, r, new ShapePoint(cx, cy)));
                this.putPoint(1, AngleUtils.polarPoint(288.0f, r, new ShapePoint(cx, cy)));
                this.putPoint(2, AngleUtils.polarPoint(216.0f, r, new ShapePoint(cx, cy)));
                this.putPoint(3, AngleUtils.polarPoint(144.0f, r, new ShapePoint(cx, cy)));
                this.putPoint(4, AngleUtils.polarPoint(72.0f, r, new ShapePoint(cx, cy)));
            }
        } else if (this.shapeType == 4) {
            this.pointCount = 4;
            this.useBounds = true;
            this.hasIndicator = true;
            if (initPoints != null && initPoints.length == 4) {
                skipLayout = true;
            }
            if (!skipLayout) {
                float x1 = w / 4;
                float y1 = h / 4;
                float y2 = h * 3 / 4;
                float x2 = w * 3 / 4;
                this.putPoint(0, new ShapePoint(x1, y1, 0.0f));
                this.putPoint(1, new ShapePoint(x1, y2, 0.0f));
                this.putPoint(2, new ShapePoint(x2, y2, 0.0f));
                this.putPoint(3, new ShapePoint(x2, y1, 0.0f));
            }
        } else if (this.shapeType == 6) {
            this.pointCount = 6;
            this.useBounds = true;
            this.hasIndicator = true;
            if (initPoints != null && initPoints.length == 6) {
                skipLayout = true;
            }
            if (!skipLayout) {
                float x1 = w / 4;
                float y1 = h / 4;
                float y2 = h * 3 / 4;
                float x2 = w * 3 / 4;
                float y3 = h / 2;
                float x3 = w / 2;
                this.putPoint(0, new ShapePoint(x1, y1, 0.0f));
                this.putPoint(1, new ShapePoint(x1, y2, 0.0f));
                this.putPoint(2, new ShapePoint(x2, y2, 0.0f));
                this.putPoint(3, new ShapePoint(x2, y3, 0.0f));
                this.putPoint(4, new ShapePoint(x3, y3, 0.0f));
                this.putPoint(5, new ShapePoint(x3, y1, 0.0f));
            }
        } else if (this.shapeType == 8) {
            this.pointCount = 8;
            this.useBounds = true;
            this.hasIndicator = true;
            if (initPoints != null && initPoints.length == 8) {
                skipLayout = true;
            }
            if (!skipLayout) {
                float x1 = w / 4;
                float y1 = h / 5;
                float y2 = h * 4 / 5;
                float x2 = w * 3 / 4;
                float y3 = h * 3 / 5;
                float x3 = w / 2;
                float y4 = h * 2 / 5;

                this.putPoint(0, new ShapePoint(x1, y1, 0.0f));
                this.putPoint(1, new ShapePoint(x1, y2, 0.0f));
                this.putPoint(2, new ShapePoint(x2, y2, 0.0f));
                this.putPoint(3, new ShapePoint(x2, y3, 0.0f));
                this.putPoint(4, new ShapePoint(x3, y3, 0.0f));
                this.putPoint(5, new ShapePoint(x3, y4, 0.0f));
                this.putPoint(6, new ShapePoint(x2, y4, 0.0f));
                this.putPoint(7, new ShapePoint(x2, y1, 0.0f));
            }
        } else if (this.shapeType == 1) {
            this.pointCount = 1;
            this.useBounds = true;
            // The circle's center is fixed here, because computeBounds never moves it for this
            // type; the single point carries the radius, a quarter of the height.
            this.center.x = w / 2;
            this.center.y = h / 2;
            if (initPoints != null && initPoints.length == 1) {
                skipLayout = true;
            }
            this.hasIndicator = false;
            if (!skipLayout) {
                float r = h / 4;
                this.putPoint(0, new ShapePoint(center.x, center.y, r));
            }
        } else if (this.shapeType == 10) {
            this.pointCount = 4;
            this.useBounds = true;
            this.hasIndicator = true;
            if (initPoints != null && initPoints.length == 4) {
                skipLayout = true;
            }
            if (!skipLayout) {
                float x1 = w / 3;
                float y1 = h / 5;
                float x2 = w / 4;
                float y2 = h * 4 / 5;
                float x3 = w * 3 / 4;
                float x4 = w * 2 / 3;
                this.putPoint(0, new ShapePoint(x1, y1, 0.0f));
                this.putPoint(1, new ShapePoint(x2, y2, 0.0f));
                this.putPoint(2, new ShapePoint(x3, y2, 0.0f));
                this.putPoint(3, new ShapePoint(x4, h * 1 / 5, 0.0f));
            }
        } else if (this.shapeType == 11) {
            this.pointCount = 4;
            this.useBounds = true;
            this.hasIndicator = true;
            if (initPoints != null && initPoints.length == 4) {
                skipLayout = true;
            }
            if (!skipLayout) {
                float x1 = w / 3;
                float y1 = h * 2 / 5;
                float x2 = w / 4;
                float y2 = h * 4 / 5;
                float x3 = w * 3 / 4;
                float x4 = w * 2 / 3;
                this.putPoint(0, new ShapePoint(x1, y1, 0.0f));
                this.putPoint(1, new ShapePoint(x2, y2, 0.0f));
                this.putPoint(2, new ShapePoint(x3, y2, 0.0f));
                this.putPoint(3, new ShapePoint(x4, y1, 0.0f));
            }
        } else if (this.shapeType == 12) {
            this.pointCount = 4;
            this.useBounds = true;
            this.hasIndicator = true;
            if (initPoints != null && initPoints.length == 4) {
                skipLayout = true;
            }
            if (!skipLayout) {
                float x1 = w / 4;
                float y1 = h / 4;
                float y2 = h / 2;
                float x2 = w * 3 / 4;
                this.putPoint(0, new ShapePoint(x1, y1, 0.0f));
                this.putPoint(1, new ShapePoint(x1, y2, 0.0f));
                this.putPoint(2, new ShapePoint(x2, y2, 0.0f));
                this.putPoint(3, new ShapePoint(x2, y1, 0.0f));
            }
        } else if (this.shapeType == 13) {
            this.pointCount = 4;
            this.useBounds = true;
            this.hasIndicator = true;
            if (initPoints != null && initPoints.length == 4) {
                skipLayout = true;
            }
            if (!skipLayout) {
                float x1 = w / 4;
                float y1 = h / 5;
                float x2 = w * 7 / 24;
                float y2 = h * 4 / 5;
                float x3 = w * 3 / 4;
                float x4 = w * 2 / 3;
                this.putPoint(0, new ShapePoint(x1, y1, 0.0f));
                this.putPoint(1, new ShapePoint(x2, y2, 0.0f));
                this.putPoint(2, new ShapePoint(x3, y2, 0.0f));
                this.putPoint(3, new ShapePoint(x4, h * 1 / 5, 0.0f));
            }
        } else {
            // For any unlisted type, 1 to 8 supplied points are accepted and pointCount follows
            // their count. Otherwise one default point is placed at a quarter of the width and
            // height, with bounds and the indicator turned off.
            skipLayout = initPoints != null && initPoints.length >= 1 && initPoints.length <= 8;
            this.pointCount = skipLayout ? initPoints.length : 1;
            this.useBounds = skipLayout;
            this.hasIndicator = skipLayout;
            if (!skipLayout) {
                float x1 = w / 4;
                float y1 = h / 4;
                this.putPoint(0, new ShapePoint(x1, y1, 0.0f));
            }
        }
        // putPoint ignores indexes at or beyond pointCount, which is why pointCount is always
        // assigned in the branch above before this copy.
        if (skipLayout) {
            for (int i = 0; i < initPoints.length; ++i) {
                this.putPoint(i, initPoints[i]);
            }
        }
        // Bounds are computed before the indicator, because the indicator's distance is measured
        // from the center that computeBounds sets.
        this.computeBounds();
        // The indicator is placed with zero rotation here, even though the rotation field is kept.
        this.updateIndicator(0);
    }

    // Places the indicator beyond the first point, turned by the given rotation around the center.
    public final void updateIndicator(float rotation) {
        if (this.hasIndicator) {
            // The distance is the first polar point's radius plus offset plus 30. For example, a
            // radius of 200 with an offset of 10 gives 240, which keeps the indicator outside the
            // shape.
            float dist = (float) (Math.hypot(this.polarPoints[0].x - this.center.x, this.polarPoints[0].y - this.center.y) + (double) this.offset + 30);
            this.baseAngle = (float) AngleUtils.computeAngle(this.polarPoints[0].x - this.center.x, this.polarPoints[0].y - this.center.y);
            // The remainder keeps sums from 360 to just under 720 within a full turn; for example,
            // 350 + 20 gives 10.
            float angle = (baseAngle + rotation) % 360;
            ShapePoint indicator = AngleUtils.polarPoint(angle, dist, center);
            // The existing object is reused, so callers that hold the indicator see the new
            // position without reassignment.
            if (this.indicator == null) {
                this.indicator = new ShapePoint(indicator.x, indicator.y, dist);
            } else {
                this.indicator.x = indicator.x;
                this.indicator.y = indicator.y;
                this.indicator.radius = dist;
            }
        }
    }

    /**
     * Types 1 and 2 return early and keep their center unchanged. Otherwise, when useBounds is
     * set, the center moves to the middle of the axis-aligned box around the points, and its
     * radius becomes half the box diagonal. For example, points (270,480) and (810,1440) give a
     * center of (540,960) and a radius of about 550.7. The first slot must be non-null.
     */
    public final void computeBounds() {
        float[] bounds = new float[4];
        if (this.shapeType == 1 || this.shapeType == 2) return;
        if (this.useBounds) {
            bounds[0] = this.points[0].x;
            bounds[1] = this.points[0].y;
            bounds[2] = bounds[0];
            bounds[3] = bounds[1];
            float cx = this.center.x;
            float cy = this.center.y;
            for (ShapePoint point : this.points) {
                // Slots past pointCount are null when the array is longer than the point count, so
                // the scan ends at the first empty slot.
                if (point == null) {
                    break;
                }
                if (bounds[0] > point.x) {
                    bounds[0] = point.x;
                }
                if (bounds[1] > point.y) {
                    bounds[1] = point.y;
                }
                if (bounds[2] < point.x) {
                    bounds[2] = point.x;
                }
                if (bounds[3] < point.y) {
                    bounds[3] = point.y;
                }
            }
            this.center.x = (bounds[0] + bounds[2]) / 2.0f;
            this.center.y = (bounds[1] + bounds[3]) / 2.0f;
            this.center.radius = (float) Math.hypot((bounds[0] - bounds[2]) / 2.0, (bounds[1] - bounds[3]) / 2.0);
        }
    }

    /**
     * For the circle type, this matches when the distance from the touch to the stored point
     * differs from its radius by at most 5000, and selectedIndex is left unchanged. For other
     * types, it selects the first point within 50 units, so the lower index wins when points
     * overlap. Checking stops with false at a null slot.
     */
    public final boolean hitTest(ShapePoint p) {
        if (p == null) return false;
        if (this.shapeType == 1) {
            double dist = Math.hypot(p.x - this.points[0].x, p.y - this.points[0].y);
            return Math.abs(dist - this.points[0].radius) <= 5000.0;
        }
        for (int i = 0; i < pointCount; i++) {
            if ((this.points[i] == null)) return false;
            double d = Math.hypot(p.x - this.points[i].x, p.y - this.points[i].y);
            if (d <= 50.0) {
                this.selectedIndex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Discards all geometry and rebuilds empty arrays whose length equals the type number. For
     * example, type 10 gets ten slots but later uses only four. This must precede layoutShape,
     * because putPoint and computeBounds write to and read these arrays.
     */
    public final void setShapeType(int type) {
        this.useBounds = false;
        this.center = null;
        this.indicator = null;
        this.polarPoints = null;
        this.points = null;
        this.pointCount = 0;
        this.path = null;
        this.selectedIndex = -1;
        this.baseAngle = 0.0f;
        this.rotation = 0.0f;
        this.hasIndicator = false;
        this.shapeType = type;
        this.points = new ShapePoint[type];
        this.polarPoints = new ShapePoint[type];
        this.center = new ShapePoint(0, 0, 0);
        // Only the two-point type gets the two-point angle strategy; every other type uses the
        // default one.
        if (type == 2) {
            this.geometry = new TwoPointAngleStrategy();
        } else {
            this.geometry = new DefaultAngleStrategy();
        }
    }

    /**
     * Writes separate clones to points and polarPoints, so later edits to the caller's object or
     * to one array do not change the other. Indexes at or beyond pointCount are dropped silently.
     */
    public final void putPoint(int idx, ShapePoint point) {
        if (this.points == null || idx >= this.pointCount) return;
        try {
            this.points[idx] = point.clone();
            this.polarPoints[idx] = point.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
