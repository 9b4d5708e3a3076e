package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * Runs the commit the commit dialog collected, one packet (CommitContext) after another: the
 * plug-ins' step before the commit may change the packets; each item of a packet first prepares
 * the working copy (adds, removals, virtual copies) and gives the entries to commit, which are
 * committed with the packet's message in one commit; the files the unlock page kept of the
 * packet's lockable ones (its extra paths) are unlocked after it. The plug-ins' step after the
 * commit gets the committed paths with their events. It also says which states a commit takes
 * along.
 */
public final class CommitExecutor implements CommandTask {
  private final Set packets;
  private final StatusEntryFactory entries;
  private final boolean forced;
  private final CommitOptions options;
  private final ListOperation before;
  private final MapOperation after;

  /**
   * The file states a commit takes along: changes, and unchanged files inside committed
   * directories. With the professional edition it also adds unversioned and removes missing
   * files.
   */
  public static Set selectAffectedKinds(boolean professional) {
    final Set kinds = NodeStatus3.setOf(NodeStatus3.modified, NodeStatus3.added, NodeStatus3.copied, NodeStatus3.removed,
        NodeStatus3.replaced, NodeStatus3.historyScheduled, NodeStatus3.caseChanged, NodeStatus3.unchanged);
    return professional ? NodeStatus3.union(kinds, NodeStatus3.unversioned, NodeStatus3.missing) : kinds;
  }

  /**
   * The directory states a commit takes along, by the same rule as selectAffectedKinds.
   */
  public static Set selectAffectedTypes(boolean professional) {
    final Set types = NodeKind2.of(NodeKind2.MODIFIED, NodeKind2.ADDED, NodeKind2.COPIED, NodeKind2.REMOVED,
        NodeKind2.REPLACED, NodeKind2.HISTORY_SCHEDULED, NodeKind2.UNCHANGED);
    return professional ? NodeKind2.plus(types, NodeKind2.UNVERSIONED, NodeKind2.MISSING) : types;
  }

  public CommitExecutor(Set packets, StatusEntryFactory entries, boolean forced, CommitOptions options, ListOperation before,
      MapOperation after) {
    this.packets = Preconditions.checkNotNull(packets);
    this.entries = Preconditions.checkNotNull(entries);
    this.forced = forced;
    this.options = Preconditions.checkNotNull(options);
    this.before = Preconditions.checkNotNull(before);
    this.after = Preconditions.checkNotNull(after);
  }

  public void execute(ClientFactory factory, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings,
      CancelFlag2 cancel) throws SVNException {
    final EventCollector events = new EventCollector();
    final ISVNEventHandler handler = listener.createEventHandler(settings, cancel, events);
    final List committing = before.process(new ArrayList(packets), factory, handler);
    final StatusLookup lookup = factory.createStatusWrapper(null);
    for (Iterator it = committing.iterator(); it.hasNext();) {
      CommitException.checkCancelled(cancel);
      final CommitContext packet = (CommitContext) it.next();
      final Set files = new LinkedHashSet();
      SVNDepth depth = SVNDepth.EMPTY;
      for (Iterator items = packet.getChildren().iterator(); items.hasNext();) {
        final ChangeAction item = (ChangeAction) items.next();
        for (Iterator changes = item.execute(factory, lookup, listener, scanListener, settings, cancel).iterator(); changes.hasNext();) {
          final ChangeAction change = (ChangeAction) changes.next();
          files.add(change.getNode().getFile());
          // Subversion commits a directory deletion only recursively.
          if (change instanceof CommittableChange && ((CommittableChange) change).getKind() == ChangeKind.REMOVED && change.getNode().isDirectory()) {
            depth = SVNDepth.INFINITY;
          }
        }
      }
      if (!files.isEmpty()) {
        LOG.info("Commit " + files);
        factory.createCommitClient(handler).doCommit((File[]) files.toArray(new File[files.size()]), options.isKeepLocks(),
            packet.getMessage(), null, null, false, forced, depth);
      }
      if (!packet.getExtraPaths().isEmpty()) {
        final List unlock = new ArrayList();
        for (Iterator paths = packet.getExtraPaths().iterator(); paths.hasNext();) {
          unlock.add(((RepoPath) paths.next()).getFile());
        }
        factory.createWCClient(handler).doUnlock((File[]) unlock.toArray(new File[unlock.size()]), false);
      }
    }
    after.execute(EventCollector.indexEvents(entries, events.getEvents()), factory, handler);
  }
}
