package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A directory of the change tree that lists the changed files of a revision or a merge preview:
 * its sub-directories and the rows of the changes made directly in it.
 */
public final class ChangeNode implements TreeNode {
  private static final Comparator BY_NAME = new Comparator() {
    public int compare(Object o1, Object o2) {
      return CompareUtils.compareIgnoreCase(((ChangeNode) o1).getName(), ((ChangeNode) o2).getName());
    }
  };

  private final RepositoryPath path;
  private final ChangeNode parent;
  private final List children = new ArrayList();
  private final List rows = new ArrayList();

  private ChangeNode(RepositoryPath path, ChangeNode parent) {
    this.path = path;
    this.parent = parent;
  }

  /**
   * The node of the repository root.
   */
  public static ChangeNode createRoot() {
    return new ChangeNode(RepositoryPath.ROOT, null);
  }

  /**
   * The caller adds the node to its parent.
   */
  public static ChangeNode create(RepositoryPath path, ChangeNode parent) {
    return new ChangeNode(Preconditions.checkNotNull(path), Preconditions.checkNotNull(parent));
  }

  public void addChild(ChangeNode child) {
    Preconditions.checkArgument(child.parent == this);
    children.add(child);
  }

  public void addRow(RevisionRow row) {
    rows.add(row);
  }

  /**
   * Sorts the sub-directories by name, case-insensitively, in the whole subtree; called once all
   * nodes and rows are added.
   */
  public void finish() {
    Collections.sort(children, BY_NAME);
    for (int i = 0; i < children.size(); i++) {
      ((ChangeNode) children.get(i)).finish();
    }
  }

  public List getChildNodes() {
    return Collections.unmodifiableList(children);
  }

  public List getRows() {
    return Collections.unmodifiableList(rows);
  }

  public List getLeaves() {
    return getRows();
  }

  public Object getParent() {
    return parent;
  }

  public RepositoryPath getPath() {
    return path;
  }

  /**
   * The last segment of the path, "/" for the root.
   */
  public String getName() {
    return parent == null ? "/" : path.getName();
  }

  public String toString() {
    return getName();
  }
}
