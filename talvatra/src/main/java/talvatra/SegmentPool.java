/*
 * Reuses Swing text Segment objects through one shared static pool. acquire takes the most
 * recently released segment or creates a PooledSegment. release takes back only PooledSegment
 * instances, after clearing their array and count.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Segment;

class SegmentPool {
  private static SegmentPool instance = new SegmentPool();

  public static SegmentPool getInstance() {
    return instance;
  }

  public static Segment acquireSegment() {
    return getInstance().acquire();
  }

  public static void releaseSegment(Segment segment) {
    getInstance().release(segment);
  }

  private List segments;

  public SegmentPool() {
    this.segments = new ArrayList(11);
  }

  public Segment acquire() {
    synchronized (this) {
      int segmentCount = segments.size();
      if (segmentCount > 0) {
        return (Segment) segments.remove(segmentCount - 1);
      }
    }

    // Created outside the lock, so the lock guards only the list access.
    return new PooledSegment();
  }

  public void release(Segment segment) {
    if (segment instanceof PooledSegment) {
      synchronized (this) {
        segment.array = null;
        segment.count = 0;
        segments.add(segment);
      }
    }
  }
}
