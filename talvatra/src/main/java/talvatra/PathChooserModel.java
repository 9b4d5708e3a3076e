/*
 * Edits a list of files. A single-column table shows each file's absolute path, and the list is
 * kept as the selection of a SelectionBinder. New entries come from a file chooser opened on a
 * base directory. The model is both the item provider and the owner of the panel.
 */
package talvatra;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

public class PathChooserModel implements ModelSource {

  private final SelectionBinder model;
  private final FileListPanel view;
  private final ValueSource baseDir;

  public PathChooserModel(ValueSource valuesource) {
    baseDir = Preconditions.checkNotNull(valuesource);
    List list = new ArrayList();
    list.add(new PathColumn3(this, "Path"));
    model = SelectionBinder.create(list);
    view = new FileListPanel(model, this);
    // Clears the panel's append action so that no append button is built.
    view.setInsertAction(null);
    view.getListModel().sortByColumn(0, false);
    // From here on, getItems and setItems work on this list.
    model.setSelection(new ObservableList());
  }

  public ObservableList getItems() {
    return model.getSelection();
  }

  public File getFile(ActionPanelBase actionpanelbase) {
    return FileChooserDialog2.chooseFile(null, baseDir);
  }

  public boolean setFile(File file, ActionPanelBase actionpanelbase) {
    throw new UnsupportedOperationException();
  }

  public Collection getUnmodifiableItems() {
    return Collections.unmodifiableCollection(getItems());
  }

  /**
   * Clearing and refilling the same list keeps existing listeners attached instead of swapping in
   * a new list.
   */
  public void setItems(Collection collection) {
    getItems().clear();
    getItems().addAll(collection);
  }

  public void setEditable(boolean flag) {
    view.getSelection().setEditable(flag);
  }

  public JComponent buildComponent(LayoutContext layoutcontext) {
    ChangeDetailPanel scrollPane = ChangeDetailPanel.create(view.getListModel());
    // The table's scroll area is fixed at 400 by 120 pixels.
    UiUtils.setFixedSize(scrollPane, new Dimension(400, 120));
    return view.buildComponent(scrollPane, layoutcontext);
  }

  public boolean acceptItem(Object obj, ActionPanelBase actionpanelbase) {
    return setFile((File)obj, actionpanelbase);
  }

}
