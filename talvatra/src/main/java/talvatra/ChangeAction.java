package talvatra;

import java.util.Collection;

import org.tmatesoft.svn.core.SVNException;

/**
 * One item of a commit: the working copy entry it is about, and what must be done to the working
 * copy before the commit so that the entry can be committed.
 */
public interface ChangeAction {

  LocationEntry2 getNode();

  /**
   * Prepares the working copy and returns the CommittableChanges that result.
   */
  Collection execute(ClientFactory clientFactory, StatusLookup statusLookup, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException;
}
