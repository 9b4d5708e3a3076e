package talvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Renders the project tree and marks as open the projects of the set it is given, such as the
 * projects that already have a window.
 */
public final class FileFilterModel extends ProjectTreeRenderer {
  private final Set selected = new HashSet();

  public void setSelected(Collection projects) {
    selected.clear();
    selected.addAll(projects);
  }

  protected boolean isOpenProject(ProjectEntry project) {
    return selected.contains(project);
  }
}
