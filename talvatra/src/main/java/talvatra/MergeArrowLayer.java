/*
 * Holds the merge arrows, paints them, and answers lookups by node value. Besides the list, each
 * arrow is indexed under its source node's value and under the value of every node from its start
 * node up the parent chain to its end node. getArrowPairs and getRelatedNodes read this index.
 * Every method is synchronized, because the builder changes the layer on a task thread while
 * painting happens elsewhere.
 */
package talvatra;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MergeArrowLayer implements Layer {
  private final List arrows = new ArrayList();
  private final MultiValueMap arrowIndex = new MultiValueMap();

  /**
   * Antialiasing is turned on for the arrows, and the caller's previous hint is restored in
   * finally even if an arrow fails to paint.
   */
  public synchronized void paint(Graphics2D g, NodeBounds boundsCache) {
    final Object oldAntialiasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    try {
      Iterator iter = this.arrows.iterator();
      while (iter.hasNext()) {
        MergeArrow arrow = (MergeArrow) iter.next();
        arrow.paint(g, boundsCache);
      }
    } finally {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
    }
  }

  public synchronized boolean isEmpty() {
    return this.arrows.isEmpty();
  }

  public synchronized void addArrows(List arrows) {
    this.arrows.addAll(arrows);

    final Iterator iter = arrows.iterator();
    while (iter.hasNext()) {
      MergeArrow arrow = (MergeArrow) iter.next();
      arrowIndex.addValue(arrow.getSourceNode().getValue(), arrow);

      // index every node from the start node up to the end node
      for (TreeBranch node = arrow.getStartNode(); node != null; node = node.getParent()) {
        arrowIndex.addValue(node.getValue(), arrow);

        if (node == arrow.getEndNode()) {
          break;
        }
      }
    }
  }

  public synchronized void removeArrows(Set arrows) {
    this.arrows.removeAll(arrows);

    // Both the key set and each value set are copied first, because removeValue changes the index
    // during the walk. The walk covers the whole index, not only the keys of the removed arrows.
    final Iterator keyIter = new HashSet(this.arrowIndex.keySet()).iterator();

    while (keyIter.hasNext()) {
      final EntryOrigin key = (EntryOrigin) keyIter.next();
      final Set values = this.arrowIndex.getValues(key);
      final Iterator valueIter = new ArrayList(values).iterator();

      while (valueIter.hasNext()) {
        final MergeArrow arrow = (MergeArrow) valueIter.next();
        if (arrows.contains(arrow)) {
          arrowIndex.removeValue(key, arrow);
        }
      }
    }
  }

  /**
   * Only arrows whose source node value is origin itself, compared by identity, count. Each one
   * gives a [start value, end value] pair, and the pairs are sorted by their first element.
   */
  public synchronized List getArrowPairs(EntryOrigin origin) {
    final List result = new ArrayList();

    Iterator iterator = this.arrowIndex.getValues(origin).iterator();
    while (iterator.hasNext()) {
      MergeArrow arrow = (MergeArrow) iterator.next();
      if (arrow.getSourceNode().getValue() != origin) {
        continue;
      }

      final TreeBranch start = arrow.getStartNode();
      final TreeBranch end = arrow.getEndNode();

      result.add(new EntryOrigin[]{
          (EntryOrigin) start.getValue(),
          (EntryOrigin) end.getValue()});
    }

    Collections.sort(result, new PathPairComparator(this));
    return result;
  }

  /**
   * Lists the source value of every arrow whose start-to-end chain passes through origin, compared
   * by identity. An arrow found only because origin is its source contributes nothing. Repeats are
   * kept.
   */
  public synchronized List getRelatedNodes(EntryOrigin origin) {
    final List result = new ArrayList();

    Iterator iterator = this.arrowIndex.getValues(origin).iterator();
    while (iterator.hasNext()) {
      MergeArrow arrow = (MergeArrow) iterator.next();

      final TreeBranch start = arrow.getStartNode();
      final TreeBranch end = arrow.getEndNode();

      for (TreeBranch node = start; node != null; node = node.getParent()) {
        if (node.getValue() == origin) {
          result.add(arrow.getSourceNode().getValue());
        }

        if (node == end) {
          break;
        }
      }
    }

    Collections.sort(result, EntryComparator6.INSTANCE);

    return result;
  }
}
