/*
 * Background task that deletes a change set. A status scan is run over every root node of the
 * working copy, limited to the changelist named by the change set's message.
 * ChangelistStatusHandler collects the matching files, and all of them are then removed from their
 * changelist in one call. After that the model removal is posted to the event thread. Each root
 * session is applied with the current change-set map, and finally the callback is notified.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNChangelistClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusClient;

final class ChangeSetRemoveTask extends AbstractProjectTask {
  private final WorkingCopy source;

  final ChangeSet changeSet;
  final ChangeSetModel store;
  final ChangeSetCallback refresher;

  public ChangeSetRemoveTask(final ClientProvider theSession, final ValueSource theHost, final WorkingCopy theSource, final ChangeSet theChangeSet, final ChangeSetModel theStore, final ChangeSetCallback theVisitor) {
    super(theSession, theHost);

    this.source = theSource;
    this.changeSet = theChangeSet;
    this.store = theStore;
    this.refresher = theVisitor;
  }

  @Override
  @lombok.SneakyThrows
  protected void execute(final ClientFactory factory, final ExecutionSettings settings, final CancelFlag2 monitor) {
    final SVNStatusClient statusClient = factory.createStatusClient(null);

    // Shared with every handler instance, so it gathers files across all root nodes before the
    // single removal call.
    final List files = new ArrayList();
    for(final Iterator i = source.getNodes().iterator(); i.hasNext();) {
      final RootNode node = (RootNode) i.next();

      // The scan is local against the working revision at infinite depth. It reports all entries,
      // not just changed ones, and is filtered to this change set's changelist.
      statusClient.doStatus(node.getLocation().getFile(), SVNRevision.WORKING,
                            SVNDepth.INFINITY, false, true, false, false, new ChangelistStatusHandler(this, files),
                            Collections.singletonList(changeSet.getMessage()));
    }

    final SVNChangelistClient changelistClient = factory.createChangelistClient(null);
    // All collected files are removed in one call, after every root has been scanned.
    changelistClient.doRemoveFromChangelist((File[]) files.toArray(new File[files.size()]), SVNDepth.INFINITY, null);

    /*
     * On EDT, remove the change set from the model
     */
    EdtChecks.runOnEdt(new ChangeSetRemoveRefresh(this));

    // The change-set map is read after the removal has been posted to the event thread.
    final Map changeSets = ChangeSetModel.mapOrEmpty(store);

    for(final Iterator i = source.getNodes().iterator(); i.hasNext();) {
      final RootNode node = (RootNode) i.next();

      final Session lock = node.getTree();
      try {
        lock.apply(node, new HashSet(), changeSets);
      } finally {
        // Released in finally, so a failing apply does not leave the session held.
        lock.release();
      }
    }

    EdtChecks.runOnEdt(new ChangeSetRemoveFinish(this));
  }
}
