package talvatra;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Binds an editable list of row objects to a table model with the given columns: every change
 * of the list shows in the table at once. Once the selection is kept, the selected row objects
 * stay selected across such changes.
 */
public final class SelectionBinder implements ChangeListener {
  private final FilteredColumnModel model;
  private ObservableList items;
  private boolean keepSelection;

  public static SelectionBinder create(List columns) {
    return new SelectionBinder(FilteredColumnModel.create(columns, true));
  }

  private SelectionBinder(FilteredColumnModel model) {
    this.model = model;
  }

  public FilteredColumnModel getModel() {
    return model;
  }

  /**
   * The table that shows the model, null before one is created.
   */
  public TreeComponent getTable() {
    return model.getTable();
  }

  /**
   * The bound list; edit it to change the rows.
   */
  public ObservableList getSelection() {
    return items;
  }

  public void setSelection(ObservableList items) {
    if (this.items != null) {
      this.items.getChangeSupport().removeChangeListener(this);
    }
    this.items = items;
    items.getChangeSupport().addChangeListener(this);
    stateChanged(null);
  }

  public void setItems(ObservableList items) {
    setSelection(items);
  }

  void keepSelection() {
    keepSelection = true;
  }

  public void stateChanged(ChangeEvent e) {
    final TreeComponent table = getTable();
    final List selected = keepSelection && table != null ? SelectionUtils.getSelectedItems(table) : null;
    model.setRows(items);
    if (selected != null) {
      SelectionUtils.selectItems(table, selected);
    }
  }
}
