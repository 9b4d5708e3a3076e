/*
 * Turns SVNKit progress events into working-copy tree state. A file event adds a candidate to its
 * MergeEntry, and a directory event sets that node's action. createEventHandler places this router
 * in a handler chain with a cancellable progress handler and any extra filters. The begin, entry,
 * message and finish callbacks are empty, so only onProgress changes state.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;

final class SvnEventRouter implements EventFilter, WorkingCopyListener {

  private final DirectoryNode2 workingCopy;
  /**
   * Location used to find the source of added entries.
   */
  private final RepositoryLocation conflictResolver;
  /**
   * Root against which entry paths are resolved. A path that does not resolve throws.
   */
  private final RepositoryPath rootUrl;
  private final StatusEntryFactory locator;

  public SvnEventRouter(DirectoryNode2 workingCopy, RepositoryLocation conflictResolver, RepositoryPath rootUrl, StatusEntryFactory locator) {
    this.workingCopy = workingCopy;
    this.conflictResolver = conflictResolver;
    this.rootUrl = rootUrl;
    this.locator = locator;
  }

  public void onBegin(ResultEvent event) {
  }

  public void onEntry(ChangeAction3 action, LocationEntry2 file, String message, MessageSeverity warning) {
  }

  public void onMessage(String text) {
  }

  /**
   * The returned handler passes each event to this router, then to the progress handler, then to
   * the given filters.
   */
  public ISVNEventHandler createEventHandler(ExecutionSettings input, CancelFlag2 cancel, EventFilter... filters) {
    CancellableEventHandler2 handler = new CancellableEventHandler2(input, cancel);
    if (cancel != null) {
      WorkingCopyUtil.bind(cancel, true);
    }
    // With no extra filters, the chain holds only this router and the progress handler.
    List<EventFilter> all = new ArrayList<EventFilter>(Arrays.asList(this, handler));
    all.addAll(Arrays.asList(filters));
    return new CancellableEventHandler(new CompositeEventFilter(all));
  }

  /**
   * Events with no file, no location entry, or a SKIPPED action leave the tree unchanged.
   */
  public void onProgress(SVNEvent event, double magnitude) {
    File source = event.getFile();
    if (source == null) {
      return;
    }

    NodeAction2 action = NodeAction2.fromEvent(event);
    // The alternate lookup may return null, and such events are ignored.
    LocationEntry2 entry = locator.createAlternate(source, event.getNodeKind());
    if (entry == null) {
      return;
    }

    if (entry.isDirectory()) {
      if (action == NodeAction2.SKIPPED) {
        return;
      }

      DirectoryNode2 item = DirectoryNode2.findOrCreate(workingCopy, entry.getLocation().getRepositoryPath(), true);
      assert item != null;

      // A directory keeps its status and takes the event's action.
      item.setState(action, item.getStatus());
    }
    else {
      if (action == NodeAction2.SKIPPED) {
        return;
      }

      MergeEntry target = MergeEntry.findOrCreate(workingCopy, entry.getLocation().getRepositoryPath(), true);
      assert target != null;

      // For UNCHANGED actions both statuses stay null, so the record carries no prior status.
      ConflictStatus status = null;
      ConflictStatus altStatus = null;
      if (action != NodeAction2.UNCHANGED) {
        status = target.getCurrentStatus();
        altStatus = target.getPropertyStatus();
      }

      // The resolved path and the event's revision together form the candidate's path revision.
      RepositoryPath resolve = target.getPath().resolve(rootUrl);
      if (resolve == null) {
        throw new UnexpectedStateException(target.getPath() + " " + rootUrl);
      }

      // Only additions (copies) get a source location; every other action records null.
      RepositoryLocation sourceEntry = action == NodeAction2.ADDED ? conflictResolver.locate(resolve) : null;
      // Index 3 is above the 0 to 2 that DryMergePanel's toIndex assigns.
      target.addCandidate(new Candidate(MergeInterceptor.DEFAULT_MERGER, target.getCurrentSource(), action, status, altStatus, new PathRevision3(resolve, event.getRevision()), sourceEntry,
          3));
    }
  }

  public void onFinished() {
  }

  public DirectoryNode2 getWorkingCopy() {
    return workingCopy;
  }

}
