/*
 * Moves the selected item by step places, -1 here and +1 in MoveDownAction3, as one list change,
 * then reselects and refocuses it.
 */
package talvatra;

/**
 * Moves the single selected item of a bound list one place up (Alt+Up), keeping it selected;
 * disabled for the first item. {@link MoveDownAction3} moves it down.
 */
class MoveUpAction3 extends TableRowAction {
  private final ObservableList items;
  private final int step;

  MoveUpAction3(ObservableList items, TableSelection selection) {
    this(items, selection, -1);
    setLabel(Messages2.moveUpLabel());
    setAccelerator(ReorderPanel.ALT_UP_KEY);
  }

  protected MoveUpAction3(ObservableList items, TableSelection selection, int step) {
    super(selection);
    this.items = items;
    this.step = step;
    selection.register(this);
  }

  @Override
  protected boolean canExecute(Condition condition) {
    final Object item = ((TableSelection) condition).getSelectedItem();
    final int target = items.indexOf(item) + step;
    // For a list of three, the last item (index 2) with step 1 gives target 3, so the action is
    // disabled.
    return item != null && target >= 0 && target < items.size();
  }

  @Override
  protected void execute(Condition condition) {
    final TableSelection selection = (TableSelection) condition;
    final Object item = selection.getSelectedItem();
    final int index = items.indexOf(item);
    // The finally block ends the change batch even if an edit throws.
    items.getChangeSupport().beginChange();
    try {
      items.remove(index);
      // The add index counts in the shortened list: moving "a" down in [a, b, c] removes it to
      // give [b, c], then adds it at 1 for [b, a, c].
      items.add(index + step, item);
    } finally {
      items.getChangeSupport().endChange();
    }
    SelectionUtils.selectItem(selection.getTable(), item);
    UiUtils.requestFocusLater(selection.getTable());
  }
}
