/*
 * Groups several project directories under one root node and finds the deepest directory that
 * contains all of their file locations. It then sets each child's relative path against that
 * directory. The constructor does both steps once, so the children list must already be complete,
 * and every child must have an entry with a location. The shared path is shown as detail text.
 * When no useful shared path exists, each child's relative path is cleared to null.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CommonRootNode implements ProjectNode {
  private final List children;
  private final Labelled labeler;
  private final String commonPath;

  public CommonRootNode(List children, Labelled labeler) {
    this.children = children;
    this.labeler = labeler;
    commonPath = computeCommonPath(children);
    relativizePaths(commonPath, children);
  }

  public String getName() {
    return labeler.getLabel();
  }

  public List getChildren() {
    return children;
  }

  public List getFiles() {
    return Collections.EMPTY_LIST;
  }

  public RepositoryPath getInfo() {
    return null;
  }

  public RepoPath getLocation() {
    return null;
  }

  public String getCommonPath() {
    return commonPath;
  }

  /**
   * The first child seeds the list with its ancestor chain, ordered from the file-system root
   * down. Each later child cuts the list just after its own deepest ancestor that is still in it.
   * For example, /a/b/c gives [/, /a, /a/b, /a/b/c], then /a/b/d cuts it to [/, /a, /a/b], so the
   * result is /a/b.
   */
  private String computeCommonPath(List children) {
    List common = new ArrayList();
    for (Iterator i = children.iterator(); i.hasNext();) {
      ProjectDirectory child = (ProjectDirectory)i.next();
      File childPath = child.getEntry().getLocation().getFile();
      if (common.isEmpty()) {
        File parent = childPath;
        while (parent != null) {
          common.add(0, parent);
          parent = parent.getParentFile();
        }
      }
      else {
        int idx = -1;
        File parent = childPath;
        while (parent != null) {
          idx = common.indexOf(parent);
          if (idx >= 0) {
            break;
          }
          parent = parent.getParentFile();
        }

        // When nothing is shared, idx stays -1, which empties the list and ends the scan early.
        CollectionUtil.truncate(common, idx + 1);
        if (common.isEmpty()) {
          break;
        }
      }
    }

    if (common.isEmpty()) {
      return null;
    }

    String commonPath = ((File)common.get(common.size() - 1)).getAbsolutePath();
    // A result shorter than two characters, such as the Unix root "/", counts as having no common
    // path.
    if (commonPath.length() < 2) {
      return null;
    }

    return commonPath;
  }

  private void relativizePaths(String commonPath, List children) {
    for (Iterator i = children.iterator(); i.hasNext();) {
      ProjectDirectory child = (ProjectDirectory)i.next();
      if (commonPath != null) {
        String childPath = child.getEntry().getLocation().getFile().getAbsolutePath();
        // Every child lies under the common path, so its path is at least as long.
        Preconditions.checkArgument(childPath.length() >= commonPath.length());

        // A common path that ends in a separator, as a root such as C:\ does, is cut without
        // skipping an extra character. For example, /a/b with child /a/b/c gives c.
        char cc = commonPath.charAt(commonPath.length() - 1);
        boolean separatorSuffix = cc == '/' || cc == '\\';

        String relPath;
        if (childPath.equals(commonPath)) {
          // A child that is itself the common directory is shown as "/".
          relPath = "/";
        }
        else {
          relPath = childPath.substring(separatorSuffix? commonPath.length() : (commonPath.length() + 1));
        }

        child.setRelativePath(relPath);
      }
      else {
        child.setRelativePath((String)null);
      }
    }
  }
}
