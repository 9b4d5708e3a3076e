/*
 * Orders points row first and then by x, which lets ExtentTracker take a headSet of all rows up to
 * a limit.
 */
package talvatra;

import java.awt.Point;
import java.util.Comparator;

final class PointComparator implements Comparator
{
  /**
   * Compares with < and > rather than subtraction, so extreme values such as Integer.MAX_VALUE
   * cannot overflow.
   */
  public int comparePoints(Point o1, Point o2)
  {
    if (o1.y < o2.y)
    {
      return -1;
    }
    if (o1.y > o2.y)
    {
      return 1;
    }
    if (o1.x < o2.x)
    {
      return -1;
    }
    if (o1.x > o2.x)
    {
      return 1;
    }
    return 0;
  }

  public int compare(Object o1, Object o2)
  {
    return comparePoints((Point) o1, (Point) o2);
  }
}
