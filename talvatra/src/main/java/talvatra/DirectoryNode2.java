/*
 * Directory node of the merge result tree. It holds child directories and MergeEntry leaves in
 * insertion order, plus an action and status that TreeNodeRenderer2 uses for its icon.
 * findOrCreate walks a repository path down from the root and creates missing directories only
 * when asked.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectoryNode2 extends TreeNode5 implements TreeNode {
  private final List children = new ArrayList();
  private final List entries = new ArrayList();
  private NodeAction2 action;
  private ConflictStatus status;

  /**
   * The root has no parent and RepositoryPath.ROOT as its path. TreeNodeRenderer2 labels it with
   * its identifier instead of a name.
   */
  public static DirectoryNode2 createRoot() {
    return new DirectoryNode2(null, RepositoryPath.ROOT);
  }

  /**
   * The method recurses on the parent path first, so a/b/c resolves root, then a, then a/b, then
   * a/b/c. With create false, a missing ancestor yields null, and every deeper level then returns
   * null too. The same root is passed down at each level.
   */
  public static DirectoryNode2 findOrCreate(DirectoryNode2 parent, RepositoryPath path, boolean create) {
    Preconditions.checkNotNull(parent);

    // The root path resolves to the given node itself, which ends the recursion.
    if (path.isRoot()) {
      return parent;
    }

    parent = findOrCreate(parent, path.getParent(), create);

    DirectoryNode2 directory = parent != null ? (DirectoryNode2) TreeUtils.findChildNode(parent, path.getName()) : null;
    if (directory == null && create) {
      directory = new DirectoryNode2(parent, path);
      parent.addChild(directory);
    }
    return directory;
  }

  private DirectoryNode2(DirectoryNode2 parent, RepositoryPath path) {
    super(parent, path);
  }

  /**
   * Read-only views; the lists change only through addChild and addEntry.
   */
  public List getLeaves() {
    return Collections.unmodifiableList(entries);
  }

  public List getChildNodes() {
    return Collections.unmodifiableList(children);
  }

  public NodeAction2 getAction() {
    return action;
  }

  public void setState(NodeAction2 action, ConflictStatus status) {
    this.action = action;
    this.status = status;
  }

  public ConflictStatus getStatus() {
    return status;
  }

  void addChild(DirectoryNode2 child) {
    children.add(child);
  }

  public void addEntry(MergeEntry entry) {
    entries.add(entry);
  }
}
