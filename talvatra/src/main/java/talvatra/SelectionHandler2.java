package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Selects in the project window the working copy paths that a list of items stands for (Edit >
 * Select in File Table from another view). Subclasses say which path an item stands for; items
 * outside the project's working copies are passed over.
 */
abstract class SelectionHandler2<T> {
  private final WorkingCopy workingCopy;
  private final ProjectView view;

  protected SelectionHandler2(WorkingCopy workingCopy, ProjectView view) {
    this.workingCopy = Preconditions.checkNotNull(workingCopy);
    this.view = Preconditions.checkNotNull(view);
  }

  protected abstract RepoPath toPath(T item);

  public void select(List items) {
    final Project3 project = view.getProject();
    // the rows of the items replace the file table's selection
    view.getTableModel().getTable().clearSelection();
    for (Iterator it = items.iterator(); it.hasNext();) {
      final RepoPath path = toPath((T) it.next());
      final File file = path.getFile();
      if (workingCopy.getRoots().findContainingRoot(file) != null) {
        view.selectNode(project, path);
      }
    }
  }
}
