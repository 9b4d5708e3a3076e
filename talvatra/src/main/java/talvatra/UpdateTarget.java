/*
 * Supplies RevisionUpdater's event filter and handles each location after its update.
 */
package talvatra;

public interface UpdateTarget {

  EventFilter createFilter();

  void apply(RepoPath resource, ScanListener2 revisionListener, SvnDepth2 depth);
}
