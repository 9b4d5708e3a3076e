/*
 * Base node of the merge tree, holding a fixed parent directory and repository path. Its name is
 * the last segment of the path.
 */
package talvatra;

public class TreeNode5 implements NamedNode {
  private final DirectoryNode2 parent;
  private final RepositoryPath path;

  public TreeNode5(DirectoryNode2 parent, RepositoryPath path) {
    // A child's path must lie directly below its parent's path. The root has no parent and skips
    // this check.
    Preconditions.checkState(parent == null || path.getParent().equals(((TreeNode5) parent).path));

    this.parent = parent;
    this.path = path;
  }

  public final String getName() {
    return path.getName();
  }

  public final DirectoryNode2 getParent() {
    return parent;
  }

  @Override
  public String toString() {
    return path.toString();
  }

  public RepositoryPath getPath() {
    return path;
  }
}
