/*
 * Supplies path-completion candidates by flattening the held path set through TreeUtil and
 * collecting each RepoPath's getPath value, so duplicate paths collapse into one.
 */
package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ChangedPathsProvider extends PathCompleter {
  final Set paths;
  final PendingChangesFactory factory;

  ChangedPathsProvider(PendingChangesFactory parent, Set _paths) {
    factory = parent;
    paths = _paths;
  }

  @Override
  protected Set getCandidates() {
    Set files = new HashSet();
    for (Object element : TreeUtil.collectPaths(paths)) {
      RepoPath name = (RepoPath) element;
      files.add(name.getPath());
    }
    return files;
  }
}
