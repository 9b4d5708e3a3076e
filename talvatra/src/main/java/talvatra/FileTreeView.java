package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The file table of a browser view as seen by a FileSelectionPanel or CompareTreeView: it tells the
 * panel whenever the selected rows change. Without multiple, a selection means exactly one row.
 */
final class FileTreeView {
  private final BrowserViews views;
  private final boolean multiple;

  FileTreeView(final SuspendableState panel, BrowserViews views, boolean multiple) {
    this.views = views;
    this.multiple = multiple;
    views.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
          panel.fireChanged();
        }
      }
    });
  }

  public boolean hasSelection() {
    int count = getTree().getSelectedRowCount();
    return multiple ? count > 0 : count == 1;
  }

  public TreeComponent getTree() {
    return views.getTable();
  }

  public BrowserViews getBrowserViews() {
    return views;
  }
}
