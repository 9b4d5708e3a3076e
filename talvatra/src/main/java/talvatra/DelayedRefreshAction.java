package talvatra;

/**
 * Refresh of the transactions view: asks the transaction manager to fetch the new transactions of
 * the source's watched locations (and of every view that watches the same ones). The fetch runs
 * later on the manager's worker; the action itself returns at once. Enabled while the model is.
 */
public final class DelayedRefreshAction extends Action2 {
  private final TransactionModel model;
  private final RefreshSource source;
  private final TransactionManager manager;

  public DelayedRefreshAction(TransactionModel model, RefreshSource source, TransactionManager manager) {
    this.model = Preconditions.checkNotNull(model);
    this.source = Preconditions.checkNotNull(source);
    this.manager = Preconditions.checkNotNull(manager);
    setName(TransactionStrings.getRefreshLabel());
    model.register(this);
    refreshState();
  }

  protected boolean canExecute() {
    return super.canExecute() && model.isSatisfied();
  }

  public void perform() {
    manager.startTransactions(source, RefreshMode.UPDATE_MANUAL, true);
  }
}
