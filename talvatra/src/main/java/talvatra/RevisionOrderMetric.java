/*
 * Ranks a revision by its index in the sorted revision set, divided by the number of revisions.
 * With 4 revisions, the positions are 0, 0.25, 0.5 and 0.75, so the newest revision never reaches
 * 1.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class RevisionOrderMetric implements AgeMetric {

  private final Map positions = new HashMap();

  /**
   * The line's revision must be one that prepare has recorded.
   */
  public float position(AnnotatedLine line) {
    return (float) ((Integer) positions.get(line.getRevision())).intValue() / positions.size();
  }

  public void prepare(AnnotationData data) {
    positions.clear();

    int i = 0;
    for (Iterator iterator = data.getRevisions().iterator(); iterator.hasNext();) {
      final LineRevision rev = (LineRevision) iterator.next();
      positions.put(rev, new Integer(i));
      i++;
    }
  }
}
