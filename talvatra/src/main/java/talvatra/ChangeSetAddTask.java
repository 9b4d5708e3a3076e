/*
 * Background task that puts a set of working-copy entries into the changelist named by the change
 * set's message and then brings the model up to date. ChangelistUpdater applies the changelist and
 * returns the entries it assigned. ChangeSetAddRefresh is then posted to the event thread to
 * record them. Next, each root node's session is applied with the current change-set map. Last,
 * ChangeSetAddFinish assigns the entries again and notifies the callback.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ChangeSetAddTask extends AbstractProjectTask {
  private final Set names;
  final ChangeSet changeSet;
  final ChangeSetModel store;
  final ChangeSetCallback refresher;
  private final StatusFilter filter;

  private final WorkingCopy source;

  public ChangeSetAddTask(final WorkingCopy theSource, final ClientProvider theSession, final ValueSource theHost, final Set theNames, final ChangeSet theChangeSet, final ChangeSetModel theStore, final ChangeSetCallback theVisitor, final StatusFilter filter) {
    super(theSession, theHost);

    this.source = theSource;
    // Copied into a new HashSet, so later changes to the caller's set do not reach the task.
    this.names = new HashSet(theNames);
    this.changeSet = theChangeSet;
    this.store = theStore;
    this.refresher = theVisitor;
    this.filter = filter;
  }

  @Override
  protected void execute(final ClientFactory factory, final ExecutionSettings settings, final CancelFlag2 monitor) {
    // A null change set gives a null changelist name.
    final String id = changeSet != null ? changeSet.getMessage() : null;


    final ChangelistUpdater updater = new ChangelistUpdater(factory.createChangelistClient(null), factory.createStatusScanner(null), filter);
    // Always false when there is no change set; otherwise it follows the change set's
    // isOnlyCommittable flag.
    final boolean keepUnversioned = changeSet != null && changeSet.isOnlyCommittable();

    final Set assignedEntries = updater.applyChangelist(id, names, keepUnversioned);

    /*
     * On EDT, assign the entries to the change set
     */
    EdtChecks.runOnEdt(new ChangeSetAddRefresh(this, assignedEntries));

    // Taken after the refresh has been posted; mapOrEmpty supplies the map that every root node's
    // session is applied with.
    final Map changeSets = ChangeSetModel.mapOrEmpty(store);
    for(final Iterator i = source.getNodes().iterator(); i.hasNext();) {
      final RootNode node = (RootNode) i.next();

      final Session lock = node.getTree();
      try {
        lock.apply(node, new HashSet(), changeSets);
      } finally {
        // Released in finally, so an exception from apply does not leave the session held.
        lock.release();
      }
    }

    // Posted after all sessions are applied, so the callback fires only after that work.
    EdtChecks.runOnEdt(new ChangeSetAddFinish(this, assignedEntries));
  }
}
