package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Mark All as Known: marks every transaction the view lists as known, selected or not. Enabled
 * while one of them is still unknown; the store keeps the known revisions per URL and tells the
 * views.
 */
public final class MarkAllAsKnownAction extends Action2 {
  private final TransactionModel model;
  private final TransactionStore store;
  private final TransactionFilter filter;

  public static MarkAllAsKnownAction create(TransactionModel model, TransactionStore store, TransactionFilter filter) {
    final MarkAllAsKnownAction action = new MarkAllAsKnownAction(model, store, filter);
    model.register(action);
    action.refreshState();
    return action;
  }

  private MarkAllAsKnownAction(TransactionModel model, TransactionStore store, TransactionFilter filter) {
    this.model = Preconditions.checkNotNull(model);
    this.store = Preconditions.checkNotNull(store);
    this.filter = Preconditions.checkNotNull(filter);
    setName(TransactionStrings.getMarkAllAsReadLabel());
  }

  protected boolean canExecute() {
    return super.canExecute() && model.isSatisfied() && !getUnknown().isEmpty();
  }

  public void perform() {
    for (Iterator it = getUnknown().iterator(); it.hasNext();) {
      final TransactionRevision revision = (TransactionRevision) it.next();
      store.markKnown(revision.getUrl(), revision.getRevisionNumber(), revision.getRevisionNumber());
    }
    refreshState();
  }

  private List getUnknown() {
    final List unknown = new ArrayList();
    for (Iterator it = model.getAllEntries().iterator(); it.hasNext();) {
      final TransactionRevision revision = (TransactionRevision) it.next();
      if (filter.getStatus(revision) != WorkingCopyStatus.KNOWN) {
        unknown.add(revision);
      }
    }
    return unknown;
  }
}
