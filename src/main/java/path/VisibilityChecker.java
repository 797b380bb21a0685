package path;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Traces lines across a bit matrix and counts the colour transitions between two points. Also checks whether a
 * point lies inside the bounds of the matrix.
 */
public final class VisibilityChecker {

  /**
   * The two points are kept as passed in, with their float coordinates; only traceLine truncates
   * them to ints.
   */
  public static final class LineCountResult {
    public final ResultPoint from;
    public final ResultPoint to;
    public final int count;

    public LineCountResult(ResultPoint from, ResultPoint to, int count) {
      this.from = from;
      this.to = to;
      this.count = count;
    }

    @Override
    public String toString() {
      return from + "/" + to + '/' + count;
    }
  }

  public final BitMatrix grid;
  public final WhiteRectangleDetector lineChecker;

  public VisibilityChecker(BitMatrix grid) throws NotFoundException {
    this.grid = grid;
    this.lineChecker = new WhiteRectangleDetector(grid);
  }

  /**
   * Increment the specified count in the given map.
   *
   * @param map     the map to alter
   * @param element the key to increment
   */
  public static void incrementCount(final HashMap map, final ResultPoint element) {
    // The map is raw, so its values must be Integer or the cast throws. A missing key starts at 1.
    final Integer oldValue = (Integer) map.get(element);
    if (null == oldValue) {
      map.put(element, 1);
    } else {
      map.put(element, oldValue + 1);
    }
  }

  /**
   * Checks whether the point lies inside the matrix. The y coordinate has to be strictly greater than zero.
   *
   * @param point the point to check
   * @return true if the point is inside the bounds
   */
  public boolean isInBounds(final ResultPoint point) {
    float x = point.getX();
    float y = point.getY();
    return x >= 0 && x < grid.getWidth() && y > 0 && y < grid.getHeight();
  }

  /**
   * Traces the line between start and end with Bresenham's line algorithm and counts how often the colour
   * changes along the way.
   *
   * @param start the start point
   * @param end   the end point
   * @return the two points together with the number of transitions between them
   */
  public LineCountResult traceLine(ResultPoint start, ResultPoint end) {
    // The casts truncate toward zero, so 2.9 and 2.1 both land on cell 2.
    int x1 = (int) start.getX();
    int y1 = (int) start.getY();
    int x2 = (int) end.getX();
    int y2 = (int) end.getY();
    // Swapping x and y when the line rises faster than it runs makes the loop always step along
    // the longer axis. realX and realY undo the swap when the grid is read.
    boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
    if (steep) {
      int temp = x1;
      x1 = y1;
      y1 = temp;
      temp = x2;
      x2 = y2;
      y2 = temp;
    }

    int dx = Math.abs(x2 - x1);
    int dy = Math.abs(y2 - y1);
    // Starting the error at minus half of dx makes y step at the midpoint. For example, dx 7 gives
    // -4.
    int error = -dx >> 1;
    int ystep = y1 < y2 ? 1 : -1;
    int xstep = x1 < x2 ? 1 : -1;
    int transitionsCount = 0;

    int realX = steep ? y1 : x1;
    int realY = steep ? x1 : y1;
    // The colour of the start cell is the reference that every change is counted against.
    boolean inBlack = grid.get(realX, realY);

    // The loop stops before reaching x2, so the end cell is never sampled. If start and end share
    // the same x, the count is 0.
    for (int x = x1, y = y1; x != x2; x += xstep) {
      realX = steep ? y : x;
      realY = steep ? x : y;
      if (grid.get(realX, realY) != inBlack) {
        transitionsCount++;
        inBlack = !inBlack;
      }

      error += dy;
      if (error > 0) {
        if (y == y2) {
          break;
        }
        y += ystep;
        error -= dx;
      }
    }

    return new LineCountResult(start, end, transitionsCount);
  }

  public static final class CountComparator implements Comparator, Serializable {
    @Override
    public int compare(Object o, Object o1) {
      LineCountResult res1 = (LineCountResult) o;
      LineCountResult res2 = (LineCountResult) o1;
      // Sorting is ascending by count. Counts from traceLine are never negative, so the
      // subtraction cannot overflow.
      return res1.count - res2.count;
    }
  }
}
