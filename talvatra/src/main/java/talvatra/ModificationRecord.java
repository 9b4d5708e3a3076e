/*
 * Holds one debug event: the node, referenced only weakly so the record does not keep it
 * reachable, plus its location, thread name and action label.
 */
package talvatra;

import java.lang.ref.WeakReference;

final class ModificationRecord {
  private final WeakReference nodeRef;
  private final RepositoryLocation status;
  private final String threadName;
  private final String action;

  ModificationRecord(VersionedNode node, RepositoryLocation status, String threadName, String action) {
    this.nodeRef = new WeakReference(node);
    this.status = status;
    this.threadName = threadName;
    this.action = action;
  }
}
