/*
 * Action panel over a FileTable built from a filtered column model. Both getters cast the base
 * class's table back to FileTable.
 */
package talvatra;

public final class FileListPanel extends ActionPanelBase {

  public FileListPanel(SelectionBinder selectionbinder, ModelSource modelsource) {
    this(selectionbinder.getModel(), modelsource);
  }

  public FileListPanel(FilteredColumnModel rowsModel, ModelSource modelsource) {
    super(FileTable.create(rowsModel), modelsource);
  }

  public FileTable getListModel() {
    return (FileTable)super.getTable();
  }

  @Override
  public TreeComponent getTable() {
    return getListModel();
  }

}
