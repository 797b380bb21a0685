package path;

import c8.j_2;
import c8.p_2;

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
    public final p_2 from;
    public final p_2 to;
    public final int count;

    public LineCountResult(p_2 from, p_2 to, int count) {
      this.from = from;
      this.to = to;
      this.count = count;
    }

    @Override
    public String toString() {
      return from + "/" + to + '/' + count;
    }
  }

  public final h8.a_2 grid;
  public final i8.a_2 lineChecker;

  public VisibilityChecker(h8.a_2 grid) throws j_2 {
    this.grid = grid;
    this.lineChecker = new i8.a_2(grid);
  }

  /**
   * Increment the specified count in the given map.
   *
   * @param map     the map to alter
   * @param element the key to increment
   */
  public static void incrementCount(final HashMap map, final p_2 element) {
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
  public boolean isInBounds(final p_2 point) {
    float x = point.a;
    float y = point.b;
    return x >= 0 && x < grid.a && y > 0 && y < grid.b;
  }

  /**
   * Traces the line between start and end with Bresenham's line algorithm and counts how often the colour
   * changes along the way.
   *
   * @param start the start point
   * @param end   the end point
   * @return the two points together with the number of transitions between them
   */
  public LineCountResult traceLine(p_2 start, p_2 end) {
    // The casts truncate toward zero, so 2.9 and 2.1 both land on cell 2.
    int x1 = (int) start.a;
    int y1 = (int) start.b;
    int x2 = (int) end.a;
    int y2 = (int) end.b;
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
    boolean inBlack = grid.b(realX, realY);

    // The loop stops before reaching x2, so the end cell is never sampled. If start and end share
    // the same x, the count is 0.
    for (int x = x1, y = y1; x != x2; x += xstep) {
      realX = steep ? y : x;
      realY = steep ? x : y;
      if (grid.b(realX, realY) != inBlack) {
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
