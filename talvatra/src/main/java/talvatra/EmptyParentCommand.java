/*
 * Schedules a directory for deletion in the working copy and hands it back as a removal to commit.
 * execute runs the delete through a WC client whose event handler comes from the listener, marks
 * the path dirty in the status lookup and returns the one change.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;

import org.tmatesoft.svn.core.SVNException;

/**
 * A versioned directory left empty by the commit's removals: it is scheduled for deletion and
 * committed as a removal.
 */
public final class EmptyParentCommand implements ChangeAction {
  private final LocationEntry2 target;

  public EmptyParentCommand(LocationEntry2 target) {
    this.target = target;
  }

  public LocationEntry2 getNode() {
    return target;
  }

  public Collection execute(ClientFactory clientFactory, StatusLookup statusLookup, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    // SVNKit's two false flags ask for no forced delete and no dry run; a failure leaves execute
    // as its SVNException.
    clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag)).doDelete(target.getFile(), false, false);
    statusLookup.markDirty(target.getFile(), true);
    return Collections.singleton(new CommittableChange(target, ChangeKind.REMOVED));
  }

  @Override
  public String toString() {
    return "Empty parent " + target;
  }
}
