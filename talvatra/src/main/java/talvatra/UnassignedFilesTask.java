/*
 * Background task behind a change-set rename. It applies the changelist named by the new message
 * to every entry of the change set. It then works out which entries were not assigned and posts
 * UnassignedFilesRefresh to update the model on the event thread.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

final class UnassignedFilesTask extends AbstractProjectTask {
  final ChangeSet target;
  final ChangeSetModel store;
  final ChangeSetCallback refresher;
  final String pattern;

  private final StatusFilter filter;

  public UnassignedFilesTask(final ChangeSet target, final String pattern, final ChangeSetModel theStore, final ChangeSetCallback theVisitor, final ClientProvider session, final ValueSource host, final StatusFilter filter) {
    super(session, host);

    this.target = target;
    this.store = theStore;
    this.refresher = theVisitor;
    this.pattern = pattern;
    this.filter = filter;
  }

  @Override
  protected void execute(final ClientFactory factory, final ExecutionSettings settings, final CancelFlag2 monitor) {
    final ChangelistUpdater updater = new ChangelistUpdater(factory.createChangelistClient(null), factory.createStatusScanner(null), filter);

    // The change set's own isOnlyCommittable flag is passed on, as in the add task.
    final Set assignedEntries = updater.applyChangelist(pattern, target.getEntries(), target.isOnlyCommittable());

    final Set unassignedEntries = new HashSet(target.getEntries());
    // Entries a, b and c with a and c assigned leave b, which the refresh then unassigns.
    unassignedEntries.removeAll(assignedEntries);

    EdtChecks.runOnEdt(new UnassignedFilesRefresh(this, unassignedEntries));
  }
}
