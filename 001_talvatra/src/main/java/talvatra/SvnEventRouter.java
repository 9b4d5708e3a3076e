package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Turns working-copy events into change records on the working-copy tree. The begin, entry,
 * message and finish callbacks do nothing.
 */
final class SvnEventRouter implements EventFilter, WorkingCopyListener {

  private final SelectionSource workingCopy;
  private final RepositoryLocation conflictResolver;
  private final RepositoryPath rootUrl;
  private final StatusEntryFactory locator;

  public SvnEventRouter(SelectionSource workingCopy, RepositoryLocation conflictResolver, RepositoryPath rootUrl, StatusEntryFactory locator) {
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
   * The returned handler wraps the progress handler, which reports back to this router.
   */
  public ISVNEventHandler createEventHandler(ExecutionSettings input, CancelFlag2 cancel, EventFilter... filters) {
    CancellableEventHandler2 handler = new CancellableEventHandler2(input, cancel);
    // The cancel flag is bound only when one is given. A null flag leaves the handler without
    // binding.
    if (cancel != null) {
      WorkingCopyUtil.bind(cancel, true);
    }
    return new CancellableEventHandler(new ProgressHandler(this, handler));
  }

  /**
   * Events with no file, no location entry, or an IGNORED action leave the tree unchanged.
   */
  public void onProgress(SVNEvent event, double magnitude) {
    File source = event.getFile();
    if (source == null) {
      return;
    }

    EventAction action = EventAction.fromEvent(event);
    LocationEntry2 entry = locator.createAlternate(source, event.getNodeKind());
    if (entry == null) {
      return;
    }

    if (entry.isDirectory()) {
      if (action == EventAction.IGNORED) {
        return;
      }

      SelectionSource item = SelectionSource.find(workingCopy, entry.getLocation().getPath(), true);
      assert item != null;

      item.applyChange(action, item.getCurrentChange());
    }
    else {
      if (action == EventAction.IGNORED) {
        return;
      }

      PatchItem target = PatchItem.find(workingCopy, entry.getLocation().getPath(), true);
      assert target != null;

      // For NONE actions both statuses stay null, so the record carries no prior status.
      ConflictStatus status = null;
      ConflictStatus altStatus = null;
      if (action != EventAction.NONE) {
        status = target.getStatus();
        altStatus = target.getAltStatus();
      }

      // A file that cannot be resolved against rootUrl is treated as an unexpected state, not
      // skipped.
      RepositoryPath resolve = target.getItem().resolve(rootUrl);
      if (resolve == null) {
        throw new UnexpectedStateException(target.getItem() + " " + rootUrl);
      }

      // Only copies get a source location; every other action records null.
      RepositoryLocation sourceEntry = action == EventAction.COPY ? conflictResolver.locate(resolve) : null;
      target.addDetails(new PatchRecord(MergeInterceptor.DEFAULT_MERGER, target.getSourcePath(), action, status, altStatus, new RevisionPair(resolve, event.getRevision()), sourceEntry,
          3));
    }
  }

  public void onFinished() {
  }

  public SelectionSource getWorkingCopy() {
    return workingCopy;
  }

}
