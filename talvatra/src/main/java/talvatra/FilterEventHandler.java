/*
 * Log-table action that opens the branch filter dialog and applies the expression chosen in it.
 * The action is always enabled. The dialog starts from the controller's current filter and uses
 * the controller's refresh listener as its BranchFilter. The new expression is stored only when
 * Dialogs.show returns true; a null expression means all branches are shown.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class FilterEventHandler extends NodeAction<LogRevisionSource> {
  private final ValueSource context;
  private final RevisionGraphController filterDialog;

  public FilterEventHandler(RevisionGraphController filterDialog, LogTableController table, ValueSource context) {
    super(table);
    this.filterDialog = filterDialog;
    this.context = context;
    table.addListener(this);
  }

  @Override
  protected boolean isEnabled(@NotNull LogRevisionSource origin) {
    return true;
  }

  @Override
  protected void performAction(@NotNull LogRevisionSource origin) {
    BranchFilterDialog dialog = new BranchFilterDialog(filterDialog.getRevisionFilter(), filterDialog.createRefreshListener());
    if (!Dialogs.show(dialog, context)) {
      return;
    }
    filterDialog.setRevisionFilter(dialog.getFilterExpression());
  }
}
