package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A condition on the selection of a change table: it refreshes whenever the table's selection
 * changes and tells its actions so. While selection is disabled, subclasses report no selection.
 */
public abstract class TableSelectionBase extends Base implements ActionTarget {
  private final ChangeTreeTable table;
  private boolean selectionEnabled;

  protected TableSelectionBase(ChangeTreeTable table) {
    this.table = Preconditions.checkNotNull(table);
    table.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
          refresh();
        }
      }
    });
  }

  /** The table whose selection this condition follows. */
  protected TreeComponent getView() {
    return table.getTable();
  }

  public boolean isSelectionEnabled() {
    return selectionEnabled;
  }

  public void setSelectionEnabled(boolean enabled) {
    if (selectionEnabled == enabled) {
      return;
    }
    selectionEnabled = enabled;
    refresh();
  }

  /**
   * Subclasses read the selection anew, then call this to tell the actions.
   */
  public void refresh() {
    fireChanged();
  }
}
