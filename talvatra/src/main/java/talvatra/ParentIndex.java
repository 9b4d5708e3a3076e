/*
 * Child-to-parent lookup for a revision tree. rebuild walks the tree breadth-first from the given
 * roots and records each child's parent, and resolve and transform answer with that parent.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ParentIndex implements ChildrenProvider, ValueTransformer {
  private final Map parents = new HashMap();

  public ParentIndex() {
    super();
  }

  public LogRevision getParent(LogRevision revision) {
    return (LogRevision) this.parents.get(revision);
  }

  /**
   * Roots get no mapping, so getParent returns null for them; a child listed under two parents
   * keeps the last one visited.
   */
  public void rebuild(List entries) {
    this.parents.clear();
    List queue = new ArrayList(entries);
    while (!queue.isEmpty()) {
      LogRevision current = (LogRevision) queue.remove(0);
      Iterator children = current.getChildren().iterator();
      while (children.hasNext()) {
        LogRevision child = (LogRevision) children.next();
        this.parents.put(child, current);
        queue.add(child);
      }
    }
  }

  public Object resolve(Object o) {
    return getParent((LogRevision) o);
  }

  public Object transform(Object o) {
    return resolve(o);
  }
}
