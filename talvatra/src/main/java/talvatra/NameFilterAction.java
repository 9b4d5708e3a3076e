package talvatra;

/**
 * Edit > Filter: asks for a text and lists in the file table only the files whose names match it
 * (as plain text, wildcards or a regular expression, as the preferences choose). While a filter is
 * set the item is checked, and choosing it again lists all files again.
 */
public final class NameFilterAction extends Action2 {
  private final BrowserViews view;
  private final ValueSource owner;

  public NameFilterAction(BrowserViews view, ValueSource owner) {
    this.view = Preconditions.checkNotNull(view);
    this.owner = Preconditions.checkNotNull(owner);
  }

  @Override
  public void perform() {
    final String current = view.getFilterText();
    if (current != null && current.length() > 0) {
      view.setFilterText(null);
      setSelected(false);
      return;
    }
    final NameInputDialog dialog = new NameInputDialog("Filter", "Filter Files",
        "Enter the text the names of the listed files must match.", "Name:", "Filter");
    if (!Dialogs.confirm(dialog, owner)) {
      return;
    }
    view.setFilterText(dialog.getValue());
    setSelected(true);
  }
}
