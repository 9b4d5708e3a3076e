/*
 * Turns raw log entries into LogRevision nodes, recursing into each entry's children. Entries are
 * sorted with RevisionComparator6 and walked in that order while a from-path and a to-path are
 * carried along. After each entry, each path is replaced by the copy source that the entry records
 * for it, if there is one. Each later entry is therefore labelled with the paths resolved from the
 * entries before it. Only top-level nodes keep paths.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class LogRevisionTreeBuilder
{
  public static List buildTree(final List aChildren, final LogBatch aRequest)
  {
    return buildTreeNodes(aChildren, aRequest, false);
  }

  private static List buildTreeNodes(final List aRevisionRoots, final LogBatch aRequest, final boolean aRoot)
  {
    // Sorting a copy leaves the caller's list in its original order.
    final List revisions = new ArrayList(aRevisionRoots);
    Collections.sort(revisions, new RevisionComparator6(true));
    final List rootNodes = new ArrayList();
    // Both paths start from the request and change per entry, so the labels depend on the sort
    // order above.
    RepositoryLocation fromPath = aRequest.getStart().getLocation();
    RepositoryLocation toPath = aRequest.getPath();
    final Iterator changeRevisionIterator = revisions.iterator();
    while(changeRevisionIterator.hasNext()) {
      final LogRevision2 baseChangeRevision = (LogRevision2)changeRevisionIterator.next();
      final List changedPaths = baseChangeRevision.getChanges();
      final CopySourceResolver copySourceResolver = new CopySourceResolver(baseChangeRevision);
      final FixedRevisionLocation copySource = copySourceResolver.resolveCopySource(fromPath);
      final RepositoryLocation copyFromPath = copySource != null ? copySource.getLocation() : null;
      boolean copied = false;
      Iterator pathIterator = changedPaths.iterator();
      while(pathIterator.hasNext()) {
        final ChangedPath changedPath = (ChangedPath)pathIterator.next();
        // copied becomes true as soon as any changed path lies under the current fromPath, as
        // judged by contains.
        if (fromPath.contains(changedPath.getPath())) {
          copied = true;
          break;
        }
      }
      // Children are built with aRoot true, so they get null paths; each nested level restarts
      // path tracking from the request instead of continuing the outer walk.
      final List children = buildTreeNodes(baseChangeRevision.getChildren(), aRequest, true);
      rootNodes.add(new LogRevision(aRoot ? null : fromPath, aRoot ? null : toPath, baseChangeRevision, copied, children));
      // The update comes after the node is created, so the current entry still carries the path it
      // had before its own copy source.
      if (copyFromPath != null) {
        fromPath = copyFromPath;
      }
      final FixedRevisionLocation copyToSource = copySourceResolver.resolveCopySource(toPath);
      // toPath keeps its value when the entry records no copy source for it.
      toPath = copyToSource != null ? copyToSource.getLocation() : toPath;
    }
    return rootNodes;
  }
}
