package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * Mark as Known for the selected transactions, as a toggle: selected while every selected
 * transaction is known. Running it marks them all known, or, when all are known already, unknown
 * again. The store keeps the known revisions per URL and tells the views.
 */
public final class MarkReadToggleAction extends Action2 {
  private final TransactionModel model;
  private final TransactionStore store;
  private final TransactionFilter filter;

  public static MarkReadToggleAction create(TransactionModel model, TransactionStore store, TransactionFilter filter) {
    final MarkReadToggleAction action = new MarkReadToggleAction(model, store, filter);
    model.register(action);
    action.refreshState();
    return action;
  }

  private MarkReadToggleAction(TransactionModel model, TransactionStore store, TransactionFilter filter) {
    this.model = Preconditions.checkNotNull(model);
    this.store = Preconditions.checkNotNull(store);
    this.filter = Preconditions.checkNotNull(filter);
    setName(TransactionStrings.getMarkAsReadLabel());
    setToggleAction(true);
  }

  /**
   * Also brings the toggle state up to date with the selection.
   */
  public void refreshState() {
    setSelected(allKnown(model.getSelectedEntries()));
    super.refreshState();
  }

  protected boolean canExecute() {
    return super.canExecute() && model.isSatisfied() && !model.getSelectedEntries().isEmpty();
  }

  public void perform() {
    final List revisions = model.getSelectedEntries();
    final boolean known = allKnown(revisions);
    for (Iterator it = revisions.iterator(); it.hasNext();) {
      final TransactionRevision revision = (TransactionRevision) it.next();
      final long number = revision.getRevisionNumber();
      if (known) {
        store.unmarkKnown(revision.getUrl(), number, number);
      } else {
        store.markKnown(revision.getUrl(), number, number);
      }
    }
    refreshState();
  }

  private boolean allKnown(List revisions) {
    if (revisions.isEmpty()) {
      return false;
    }
    for (Iterator it = revisions.iterator(); it.hasNext();) {
      if (filter.getStatus((TransactionRevision) it.next()) != WorkingCopyStatus.KNOWN) {
        return false;
      }
    }
    return true;
  }
}
