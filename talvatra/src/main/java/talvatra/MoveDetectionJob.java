/*
 * Background command that gathers statuses for the source nodes and keeps only move candidates and
 * unversioned entries. It splits them into missing paths and unversioned paths and lets
 * MoveDetector pair them. The resulting set is passed to resultHandler on the executing thread.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MoveDetectionJob implements SimpleCommand {
  private final Set sources;
  private final boolean recursive;
  private final MoveSetListener resultHandler;
  private final ReaderFactory context;
  private final boolean includeExternals;
  private final ValueSource progress;


  public MoveDetectionJob(Set sources, boolean recursive, MoveSetListener resultHandler, ReaderFactory context, boolean includeExternals, ValueSource progress) {
    this.sources = sources;
    this.recursive = recursive;
    this.resultHandler = resultHandler;
    this.context = context;
    this.includeExternals = includeExternals;
    // progress must be non-null, or construction fails.
    this.progress = Preconditions.checkNotNull(progress);
  }

  public void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancel) {
    WorkingCopyUtil.setCancelable(cancel, true);

    final Set candidates = collectCandidates(clientFactory, settings, cancel);
    // Missing entries are the possible move sources and unversioned entries the possible targets.
    final List missing = TreeUtil.collectPaths(TreeUtil.filterByKind(candidates, NodeStatus3.missing));
    final List unversioned = TreeUtil.collectPaths(TreeUtil.filterByKind(candidates, NodeStatus3.unversioned));
    
    final Set moves = new MoveDetector(clientFactory, context).detect(missing, unversioned, settings, cancel);
    resultHandler.accept(moves);
  }

  private Set collectCandidates(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancel) {
    final Set statuses = new HashSet();
    for (VersionedNode source : (Set<VersionedNode>) sources) {
      // Files add their own entry. Directories are expanded into statuses only when recursive;
      // otherwise they add nothing.
      if (source.isFile()) {
        statuses.add(source.asEntry());
      }
      else if (recursive) {
        final RepoPath path = source.getLocation();
        statuses.addAll(StatusUtils.collectStatuses(RepoPath.of(path), path, clientFactory, settings, cancel, includeExternals, progress, new Entries(Collections.emptyList())));
      }
    }
    for (Iterator iterator = statuses.iterator(); iterator.hasNext();) {
      final NodeInfo status = ((ConflictEntry) iterator.next()).getNode();
      final NodeKind2 nodeKind = status.getStatus();
      // Keeps candidate and unversioned kinds. Null and every other kind are removed through the
      // iterator, which avoids ConcurrentModificationException.
      if (nodeKind != null && (nodeKind.isCandidate() || nodeKind == NodeKind2.UNVERSIONED)) {
        continue;
      }
      iterator.remove();
    }

    return statuses;
  }
}
