/*
 * Records placed points and answers how far right anything has been placed at or above a given
 * row, which LogTreeLayout uses to push later boxes clear of earlier ones.
 */
package talvatra;

import java.awt.Point;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

final class ExtentTracker
{
  private final SortedSet points;

  public ExtentTracker()
  {
    points = new TreeSet(new PointComparator());
  }

  public void addPoint(int x, int y)
  {
    points.add(new Point(x, y));
  }

  /**
   * The points are ordered by y and then x, so headSet keeps every point ordered before
   * (Integer.MAX_VALUE, y + 1): all rows up to y, plus row y + 1 entries with smaller x. With
   * points (5,0) and (12,3), maxXUpTo(2) gives 5, and an empty region gives 0.
   */
  public int maxXUpTo(int y)
  {
    Point limitPoint = new Point(Integer.MAX_VALUE, y + 1);
    SortedSet region = points.headSet(limitPoint);

    int maxX = 0;
    for (Iterator i = region.iterator(); i.hasNext();)
    {
      Point point = (Point) i.next();
      maxX = Math.max(maxX, point.x);
    }

    return maxX;
  }
}
