/*
 * Supplies a project node's children and files to generic tree code through one shared instance,
 * casting untyped arguments to ProjectNode.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

public final class NodeChildrenProvider2 implements Preferences2, FilesProvider {
  public static final NodeChildrenProvider2 INSTANCE = new NodeChildrenProvider2();

  private NodeChildrenProvider2() {
  }

  public List childrenOf(ProjectNode projectNode) {
    // The children are copied into a new list, so callers can change the result without changing
    // the node.
    return new ArrayList(projectNode.getChildren());
  }

  public List filesOf(ProjectNode projectNode) {
    return projectNode.getFiles();
  }

  public List childrenOf(Object projectNode) {
    return childrenOf(((ProjectNode)projectNode));
  }

  public List filesOf(Object projectNode) {
    return filesOf(((ProjectNode)projectNode));
  }
}
