/*
 * Builds a revision graph step by step from log entries fed to addRevision in strictly increasing
 * revision order. The first entry must be the start revision, and it creates the RevisionGraph.
 * For each entry, copies are added first, then modifications, deletions and copy-less
 * replacements, and then, with includeAll, extra nodes for visible locations. getGraph walks the
 * result breadth-first and, when type detection is on, feeds each node's log entry to the
 * PathLifetimeBuilder.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class RevisionGraphBuilder implements LogEntryCache {

  /**
   * Read once at class load; Boolean.getBoolean is true only when the system property equals
   * "true", ignoring case.
   */
  private static final boolean DETECT_TYPES = Boolean.getBoolean("talvatra.revision-graph.detect-types");

  private final RepositoryLocation startLocation;

  private final RepositoryLocation endLocation;

  private final boolean includeAll;

  private final FixedRevisionLocation startRevision;

  private final PathLifetimeBuilder typeDetector;

  /**
   * Starts below any real revision so that revision 0 is accepted as the first entry.
   */
  private long lastRevision = -1;

  private RevisionGraph graph;

  public RevisionGraphBuilder(RepositoryLocation startLocation,
                              RepositoryLocation endLocation, FixedRevisionLocation startRevision,
                              boolean includeAll) {
    Preconditions.checkNotNull(startLocation);
    Preconditions.checkNotNull(endLocation);
    Preconditions.checkNotNull(startRevision);

    this.startLocation = startLocation;
    this.endLocation = endLocation;
    this.includeAll = includeAll;
    this.startRevision = startRevision;
    this.typeDetector = DETECT_TYPES ? new PathLifetimeBuilder() : null;
  }

  public void addRevision(SVNLogEntry2 entry) {
    // Revisions must arrive in strictly increasing order; a repeated or older revision fails here.
    Preconditions.checkArgument(entry.getRevision() > lastRevision);
    lastRevision = entry.getRevision();

    LogRevision2 revision = new LogRevision2(entry, startLocation);

    if (typeDetector != null)
      typeDetector.addRevision(revision);
    if (graph == null) {
      // The first entry must be exactly the start revision; e.g. start r120 with a log beginning
      // at r125 throws and asks the user to extend the log scope.
      if (revision.getRevision() != startRevision.getRevision())
        throw new ClientException("The revision graph can't be built with the current '" +
            GraphStrings.getLogScopeTitle() + "'; please extend the '" + GraphStrings.getLogScopeTitle() + "'.");
      ChangedPath g = findNode(revision, startRevision.getLocation());

      FixedRevisionLocation t = new CopySourceResolver(revision).resolveCopySource(
          startRevision.getLocation());
      // The start revision must begin a history: either it is revision 0, or it adds the start
      // path, or it replaces the path without a copy source, or its resolved copy source lies
      // outside the end location.
      Preconditions.checkArgument(startRevision.getRevision() == 0 ||
          g != null && g.getAction() == ChangeAction2.ADDED ||
          g != null && g.getAction() == ChangeAction2.REPLACED && g.getCopyFromPath() == null ||
          t != null && !endLocation.contains(t.getLocation()));
      graph = new RevisionGraph(revision, startRevision.getLocation(), startLocation);
    }

    List list = new ArrayList(revision.getChanges());
    // Both loops below visit changes in the reverse of the comparator's order: the copy loop
    // through the reversed copy, and the second loop through the list after it is reversed in
    // place.
    Collections.sort(list, new ChangedPathComparator());
    List reversed = new ArrayList(list);
    Collections.reverse(reversed);

    for (ChangedPath g : (List<ChangedPath>) reversed) {
      ChangeAction2 q = g.getAction();
      if (q == ChangeAction2.COPIED ||
          q == ChangeAction2.REPLACED && g.getCopyFromPath() != null)
        addCopyTargets(g, revision, graph);
    }
    Collections.reverse(list);
    for (ChangedPath g : (List<ChangedPath>) list) {
      ChangeAction2 q = g.getAction();
      if (q == ChangeAction2.MODIFIED) {
        addForwardBranch(g, revision, graph);
      } else if (q == ChangeAction2.DELETED) {
        addReverseBranch(g, revision, graph);
      } else if (q == ChangeAction2.REPLACED && g.getCopyFromPath() == null)
        addForwardBranch(g, revision, graph);
    }
    if (includeAll)
      addMissingMerges(revision, graph);
  }

  public RevisionGraphNode getGraph() {
    if (graph == null)
      throw new ClientException("No revisions have been found; maybe the '" + GraphStrings.getLogScopeTitle() + "' should be extended?");
    List list = new ArrayList();
    list.add(graph.getRoot());
    while (!list.isEmpty()) {
      RevisionGraphNode m = (RevisionGraphNode) list.remove(0);
      if (typeDetector != null)
        typeDetector.recordCopies(m.getLogEntry());
      list.addAll(m.getChildren());
    }
    return graph.getRoot();
  }

  private static void addForwardBranch(ChangedPath g,
                                       LogRevision2 n, RevisionGraph o) {
    // Looks up the graph's revisions for this path one revision earlier; if there are none, no
    // node is added.
    List list = o.getRevisionsAt(g.getPath(), n.getRevision() - 1);

    if (list.isEmpty())
      return;
    int i = 0;
    for (FixedRevisionLocation t : (List<FixedRevisionLocation>) list) {
      RepositoryLocation d = t.getLocation();
      // Stops at the first result at a different location, keeping any node already added.
      if (!d.equals(g.getPath()))
        return;
      o.addRevision(n, d, t, null, false);
      i++;
    }
    // At most one node may be extended per modified path.
    Preconditions.checkArgument(i <= 1);
  }

  private static void addReverseBranch(ChangedPath g,
                                       LogRevision2 n, RevisionGraph o) {
    // Deletions never carry a copy source here, and only this caller passes true as the last
    // argument.
    Preconditions.checkArgument(g.getCopyFromPath() == null);

    for (FixedRevisionLocation t : (List<FixedRevisionLocation>) o.getRevisionsAt(
        g.getPath(), n.getRevision()))
      o.addRevision(n, t.getLocation(), t, null, true);
  }

  private static boolean addCopyTargets(ChangedPath g,
                                        LogRevision2 n, RevisionGraph o) {
    RepositoryLocation d = g.getCopyFromPath();
    Preconditions.checkNotNull(d);
    List list = o.getRevisionsAt(d, g.getCopyFromRevision());
    for (FixedRevisionLocation t : (List<FixedRevisionLocation>) list) {
      Preconditions.checkArgument(d.contains(t.getLocation()));
      // The location's part relative to the copy source is resolved both under the copy target,
      // giving the new node's location, and under the copy source at the copied revision, recorded
      // as its origin.
      RepositoryPath u = t.getLocation().relativeTo(d);
      o.addRevision(n, g.getPath().resolve(u), t, new FixedRevisionLocation(
          d.resolve(u), g.getCopyFromRevision()), false);
    }

    return !list.isEmpty();
  }

  private static void addMissingMerges(LogRevision2 n, RevisionGraph o) {
    for (FixedRevisionLocation t : (Collection<FixedRevisionLocation>) o.getVisibleRevisions()) {
      List list = n.getChanges();
      if (n.getRevision() == t.getRevision())
        continue;
      for (ChangedPath g : (List<ChangedPath>) list)
        if (t.getLocation().contains(g.getPath())) {
          o.addRevision(n, t.getLocation(), t, null, false);
          // The break adds at most one node per visible revision, even when several changes fall
          // inside it.
          break;
        }
    }
  }

  private static ChangedPath findNode(LogRevision2 n, RepositoryLocation d) {
    for (ChangedPath g : (List<ChangedPath>) n.getChanges()) {
      // Matches the exact path only; the first matching change wins, and null means the path was
      // not changed.
      if (d.equals(g.getPath()))
        return g;
    }
    return null;
  }
}
