/*
 * Records Subversion client events as they arrive and, when a result is delivered, replays them to
 * mark revisions as known in the transaction store. Commit and update actions collect the URLs of
 * the affected working-copy roots. A completed update marks revisions 0 through the event's
 * revision for its root, and a completed commit marks the commit revision for each root collected
 * so far. An event with an error message clears the collected roots.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

public final class TransactionEventHandler implements ResultListener {
  private final TransactionStore store;
  private final Set pendingRoots;
  private final List events;


  public TransactionEventHandler(TransactionStore store) {
    this.store = store;
    pendingRoots = new HashSet();
    events = new ArrayList();
  }

  /**
   * Appends under this object's lock, which onResult also holds while it drains the list, so an
   * event that arrives during a drain waits for the next result.
   */
  public void handleEvent(SVNEvent event, double progress) {
    synchronized (this) {
      events.add(event);
    }
  }

  public void checkCancelled() {
  }


  public void onResult(ChangeSet2 changeSet, ExecutionSettings callback) {
    // Roots are reset for each result, so only events from this batch count toward commit marking.
    pendingRoots.clear();

    List eventsCopy;
    synchronized (this) {
      eventsCopy = new ArrayList(events);
      events.clear();
    }

    for (Iterator iter = eventsCopy.iterator(); iter.hasNext();) {
      processEvent((SVNEvent) iter.next());
    }

  }

  public Set getPendingRoots() {
    return new HashSet(pendingRoots);
  }


  private void processEvent(SVNEvent event) {
    SVNEventAction action = event.getAction();

    boolean affectedRepository =
        action == SVNEventAction.COMMIT_ADDED
        || action == SVNEventAction.COMMIT_DELETED
        || action == SVNEventAction.COMMIT_DELTA_SENT
        || action == SVNEventAction.COMMIT_MODIFIED
        || action == SVNEventAction.COMMIT_REPLACED;

    boolean affectedLocalData =
        action == SVNEventAction.UPDATE_ADD
        || action == SVNEventAction.UPDATE_DELETE
        || action == SVNEventAction.UPDATE_EXTERNAL
        || action == SVNEventAction.UPDATE_UPDATE;

    // The roots are cleared before this event's own root is added, so a failing event still
    // records its root.
    if (event.getErrorMessage() != null) {
      synchronized (this) {
        pendingRoots.clear();
      }
    }

    if (affectedRepository || affectedLocalData) {
      RepositoryLocation root = getRoot(event);
      if (root != null) {
        synchronized (this) {
          pendingRoots.add(root);
        }
      }
    }

    if (action == SVNEventAction.UPDATE_COMPLETED) {
      RepositoryLocation root = getRoot(event);
      if (root != null) {
        // E.g. an update completed at revision 120 marks 0 through 120 for the root.
        markRevisions(0, event.getRevision(), root);
      }
    } else if (action == SVNEventAction.COMMIT_COMPLETED) {
      Set pendingRootsCopy;
      synchronized (this) {
        pendingRootsCopy = pendingRoots;
      }

      if (pendingRootsCopy != null) {
        for (Iterator iter = pendingRootsCopy.iterator(); iter.hasNext();) {
          RepositoryLocation root = (RepositoryLocation) iter.next();
          markRevisions(event.getRevision(), event.getRevision(), root);
        }
      }
    }
  }

  private void markRevisions(long from, long to, RepositoryLocation root) {
    if (root == null) {
      // Without a root the range can't be applied
      return;
    }

    store.markKnown(root, from, to);
  }

  /**
   * Maps the event's file to the URL of its working-copy root. No file, no root or a lookup
   * failure yields null, and such events mark nothing.
   */
  private RepositoryLocation getRoot(SVNEvent event) {
    File path = event.getFile();
    if (path == null) {
      return null;
    }

    try {
      File lookupRoot = WorkingCopyUtils.findWorkingCopyRoot(path, true);
      if (lookupRoot == null) {
        return null;
      }

      return WorkingCopyUtils.getUrl(lookupRoot);
    } catch (SVNException e) {
      return null;
    }
  }
}
