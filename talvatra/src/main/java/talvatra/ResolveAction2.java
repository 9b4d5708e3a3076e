package talvatra;

/**
 * "Alternatives" of the move suggestions: for the selected row whose file may have come from
 * several sources, lets the user pick the source the row stands for.
 */
final class ResolveAction2 extends TableRowAction {
  private final FilteredColumnModel table;
  private final ValueSource dialogs;

  ResolveAction2(FilteredColumnModel table, ValueSource dialogs, TableSelection selection) {
    super(selection);
    this.table = table;
    this.dialogs = dialogs;
    selection.addListener(this);
    setTitle(DetectMovesStrings.getAlternativesLabel());
  }

  /**
   * Only a row with more than one candidate has alternatives.
   */
  @Override
  protected boolean canRun(Condition condition) {
    final MoveRow row = (MoveRow)((TableSelection)condition).getSelectedItem();
    return row != null && row.getGroup().getMoves().size() > 1;
  }

  @Override
  protected void performAction(Condition condition) {
    final MoveRow row = (MoveRow)((TableSelection)condition).getSelectedItem();
    if (row == null) {
      return;
    }
    final TargetSelectionPanel panel = new TargetSelectionPanel();
    panel.setItems(row.getGroup().getMoves());
    if (Dialogs.show(panel, dialogs) && panel.getFormatter() != null) {
      row.setCurrent(panel.getFormatter());
      table.refresh();
    }
  }
}
