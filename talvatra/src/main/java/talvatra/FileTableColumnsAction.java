package talvatra;

/**
 * Table Columns... of a window's own file table (the dry-merge window's): one check box per
 * column, and OK shows the chosen ones. The choice holds while the window is open.
 */
public final class FileTableColumnsAction extends Action2 {
  private final ColumnTable table;
  private final ColumnTarget target = new ColumnTarget();
  private final ValueSource owner;

  public FileTableColumnsAction(BrowserViews view, ValueSource owner) {
    this.table = new ColumnTable(view.getModel().getColumns(), view.getTable());
    this.owner = Preconditions.checkNotNull(owner);
    table.showFrom(target);
  }

  @Override
  public void perform() {
    Dialogs.confirm(new ColumnChooser(table, false, "Choose the columns of the table.", target), owner);
  }
}
