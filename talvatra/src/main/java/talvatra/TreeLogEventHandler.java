/*
 * Turns SVNKit events into results and entry notices for an OperationListener. Skips become
 * warnings that carry the action the operation expected, and the four failure actions become
 * MODIFIED warnings. An update that changed nothing is dropped, and the remaining mapped actions
 * become ResultEvents passed to onBegin. Results from commit events wait in a set until a
 * COMMIT_COMPLETED event with a revision other than -1 stamps that revision on all of them; only
 * such a completion clears the set.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;
import org.tmatesoft.svn.core.wc.SVNStatusType;

final public class TreeLogEventHandler implements EventFilter {
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.treelog");

  private final OperationListener listener;
  private final StatusEntryFactory entryFactory;
  /**
   * Commit results waiting for the revision carried by COMMIT_COMPLETED.
   */
  private final Set pending;

  /**
   * True only for UPDATE_UPDATE when both the contents and the properties status count as
   * unchanged; an update whose contents status is CHANGED returns false and is reported.
   */
  public static boolean isUpToDate(SVNEvent event) {
    if (event.getAction() == SVNEventAction.UPDATE_UPDATE &&
        isUnchangedStatus(event.getContentsStatus()) && isUnchangedStatus(event.getPropertiesStatus())) {
      return true;
    }
    return false;
  }

  public TreeLogEventHandler(OperationListener listener, StatusEntryFactory entryFactory) {
    Preconditions.checkNotNull(listener);
    Preconditions.checkNotNull(entryFactory);
    this.listener = listener;
    this.entryFactory = entryFactory;
    this.pending = new HashSet();
  }

  public void handleEvent(SVNEvent annexData, double where) {
    SVNEventAction action = annexData.getAction();

    // Committed entries only learn their revision once the whole commit has completed.
    if (action == SVNEventAction.COMMIT_COMPLETED && annexData.getRevision() != -1) {
      // Every pending result gets the same revision: three commit events followed by a completion
      // at revision 42 all get 42, and the set then empties. A completion with revision -1 leaves
      // them pending.
      for (Iterator iterator = pending.iterator(); iterator.hasNext();) {
        ResultEvent result = (ResultEvent) iterator.next();
        result.setRevision(new Long(annexData.getRevision()));
      }
      pending.clear();
    }

    // Events with no file, or for which the factory returns null, stop here; the revision stamping
    // comes first, so it still happens for a completion event that carries no file.
    LocationEntry2 entry = annexData.getFile() != null ? entryFactory.createAlternate(annexData.getFile(), annexData.getNodeKind()) : null;
    if (entry == null)
      return;

    // A skip is reported under the action the operation expected, not under SKIP.
    if (action == SVNEventAction.SKIP) {
      SVNEventAction expectedAction = annexData.getExpectedAction();
      ChangeAction3 changeAction = null;
      if (expectedAction != null) {
        // External and completed-update skips have no direct counterpart, so they show as
        // UPDATE_MODIFIED.
        if (expectedAction == SVNEventAction.UPDATE_EXTERNAL || expectedAction == SVNEventAction.UPDATE_COMPLETED) {
          changeAction = ChangeAction3.UPDATE_MODIFIED;
        } else {
          changeAction = toChangeAction(expectedAction);
        }
      }

      // With no mapped action, this throws unless ActionNames.isRelease() is true; in that case it
      // falls back to MODIFIED.
      if (changeAction == null) {
        if (!ActionNames.isRelease()) {
          throw new UnexpectedStateException("" + entry);
        }
        changeAction = ChangeAction3.MODIFIED;
      }

      // The text is the event's normalized error message, or Skipped when there is none; skips are
      // reported as warnings.
      listener.onEntry(changeAction, entry, annexData.getErrorMessage() != null ? MessageText.normalize(annexData.getErrorMessage().getFullMessage()) : "Skipped", MessageSeverity.WARNING);
    }
    else if (action == SVNEventAction.UPGRADE) {
      // Format upgrades are only logged; the listener is not told about them.
      log.info(annexData.getFile() + " working copy format upgraded.");
    }
    else {
      // Failure actions are reported and end handling here, before the up-to-date check.
      if (reportFailure(action, entry))
        return;

      // Updates that changed nothing produce no result.
      if (isUpToDate(annexData))
        return;

      final boolean isUpdate = (action == SVNEventAction.UPDATE_ADD ||
          action == SVNEventAction.UPDATE_DELETE || action == SVNEventAction.UPDATE_UPDATE);

      final boolean isCommit = (action == SVNEventAction.COMMIT_ADDED ||
          action == SVNEventAction.COMMIT_DELETED || action == SVNEventAction.COMMIT_REPLACED ||
          action == SVNEventAction.COMMIT_MODIFIED);

      Long previousRevision, revision;
      RepositoryLocation url, previousUrl;

      // Actions other than update and commit keep null URLs and revisions, which leaves
      // ShowLogAction disabled for them.
      if (entry == null || (!isUpdate && !isCommit)) {
        previousRevision = revision = null;
        previousUrl = url = null;
      }
      else {
        // A revision of -1 becomes null rather than a Long holding -1.
        previousRevision = annexData.getPreviousRevision() != -1 ? new Long(annexData.getPreviousRevision()) : null;
        revision = annexData.getRevision() != -1 ? new Long(annexData.getRevision()) : null;

        url = annexData.getURL() != null ? RepositoryLocation.fromUrl(annexData.getURL()) : null;
        // With no previous URL the current one is used, so URL u with previous revision 5 and
        // revision 7 compares u at 5 with u at 7.
        previousUrl = annexData.getPreviousURL() != null ? RepositoryLocation.fromUrl(annexData.getPreviousURL()) : url;
      }

      // Actions that toChangeAction does not map produce no result.
      ChangeAction3 changeAction = toChangeAction(annexData.getAction());
      if (changeAction != null) {
        ChangeKind3 kind = getChangeKind(annexData);
        final ResultEvent result = new ResultEvent(changeAction, kind, entry, url, previousRevision, previousUrl);
        // The revision is set separately because the constructor does not take it; for commits the
        // COMMIT_COMPLETED stamping may overwrite it later.
        result.setRevision(revision);

        if (isCommit)
          pending.add(result);

        listener.onBegin(result);
      }
    }
  }

  public void reset() {}

  /**
   * Maps the four failure actions to a fixed message, reports each as a MODIFIED warning and
   * returns true so handleEvent stops; any other action returns false without reporting anything.
   */
  private boolean reportFailure(SVNEventAction action, LocationEntry2 entry) {
    final String message;
    if (action == SVNEventAction.LOCK_FAILED)
      message = "Locking failed";
    else if (action == SVNEventAction.UNLOCK_FAILED)
      message = "Unlocking failed";
    else if (action == SVNEventAction.FAILED_REVERT)
      message = "Revert failed";
    else if (action == SVNEventAction.FAILED_EXTERNAL)
      message = "Updating external failed";
    else
      return false;

    listener.onEntry(ChangeAction3.MODIFIED, entry, message, MessageSeverity.WARNING);
    return true;
  }

  /**
   * Inapplicable and unknown statuses count as unchanged, so an update with UNCHANGED contents and
   * INAPPLICABLE properties is up to date.
   */
  private static boolean isUnchangedStatus(SVNStatusType type) {
    return type == SVNStatusType.UNCHANGED || type == SVNStatusType.INAPPLICABLE || type == SVNStatusType.UNKNOWN;
  }

  /**
   * All three property actions map to PROPERTY_CHANGE, DELETE maps to REMOVED and UPDATE_UPDATE
   * maps to UPDATE_MODIFIED; anything else, such as SKIP or LOCK_FAILED, gives null.
   */
  private static ChangeAction3 toChangeAction(SVNEventAction action) {
    if (action == SVNEventAction.ADD)
      return ChangeAction3.ADD;
    else if (action == SVNEventAction.COMMIT_ADDED)
      return ChangeAction3.COMMIT_ADDED;
    else if (action == SVNEventAction.COMMIT_DELETED)
      return ChangeAction3.COMMIT_DELETED;
    else if (action == SVNEventAction.COMMIT_MODIFIED)
      return ChangeAction3.COMMIT_MODIFIED;
    else if (action == SVNEventAction.COMMIT_REPLACED)
      return ChangeAction3.COMMIT_REPLACED;
    else if (action == SVNEventAction.COPY)
      return ChangeAction3.COPY;
    else if (action == SVNEventAction.DELETE)
      return ChangeAction3.REMOVED;
    else if (action == SVNEventAction.LOCKED)
      return ChangeAction3.LOCKED;
    else if (action == SVNEventAction.REVERT)
      return ChangeAction3.REVERT;
    else if (action == SVNEventAction.RESOLVED)
      return ChangeAction3.RESOLVED;
    else if (action == SVNEventAction.UNLOCKED)
      return ChangeAction3.UNLOCKED;
    else if (action == SVNEventAction.UPDATE_ADD)
      return ChangeAction3.UPDATE_ADD;
    else if (action == SVNEventAction.UPDATE_DELETE)
      return ChangeAction3.UPDATE_DELETE;
    else if (action == SVNEventAction.UPDATE_UPDATE)
      return ChangeAction3.UPDATE_MODIFIED;
    else if (action == SVNEventAction.PROPERTY_ADD)
      return ChangeAction3.PROPERTY_CHANGE;
    else if (action == SVNEventAction.PROPERTY_DELETE)
      return ChangeAction3.PROPERTY_CHANGE;
    else if (action == SVNEventAction.PROPERTY_MODIFY)
      return ChangeAction3.PROPERTY_CHANGE;
    else
      return null;
  }

  /**
   * Only a CONFLICTED contents status yields CONFLICT; a property conflict on its own stays
   * NORMAL.
   */
  private static ChangeKind3 getChangeKind(SVNEvent event) {
    if (event.getContentsStatus() == SVNStatusType.CONFLICTED)
      return ChangeKind3.CONFLICT;
    return ChangeKind3.NORMAL;
  }
}
