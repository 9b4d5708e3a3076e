/*
 * Toolbar action that unlocks the password store, then switches on the protocol filter column,
 * refreshes the table and scrolls to that column. It can run only while the filter is off, so
 * after one successful run it stays disabled until ProfilesDialog.reset turns the filter off
 * again.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ReloadProfilesAction extends TableRowAction {
  private final PasswordStoreHandle repositoryStore;
  private final ProtocolColumn filter;
  private final TreeComponent repositoryView;
  private final ValueSource context;

  public ReloadProfilesAction(final PasswordStoreHandle repositoryStore, final ProtocolColumn filter, final TreeComponent repositoryView,
                              final ValueSource context, final TableSelection rowSelection) {
    super(rowSelection);
    this.repositoryStore = repositoryStore;
    this.filter = filter;
    this.repositoryView = repositoryView;
    this.context = context;

    setText(Messages.reloadActionText());
    // Registers itself with the selection here, unlike the actions ProfilesPanel builds through
    // its create helpers.
    rowSelection.addAction(this);
  }

  protected boolean canReload(@NotNull TableSelection selection) {
    return !filter.isFilterEnabled();
  }

  protected void doReload(@NotNull TableSelection selection) {
    try {
      repositoryStore.ensureUnlocked(new AuthPromptFactory(context));
    } catch (PasswordStoreCancelledException e) {
      // A cancelled unlock leaves the filter off and the table as it was.
      return;
    }

    filter.setFilterEnabled(true);
    repositoryView.getTableModel().fireTableDataChanged();
    SelectionUtils.scrollTo(repositoryView, filter.getIndex());
  }

  @Override
  protected void doAction(Condition condition) {
    doReload((TableSelection) condition);
  }

  @Override
  protected boolean canRun(Condition condition) {
    return canReload((TableSelection) condition);
  }
}
