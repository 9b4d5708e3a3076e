/*
 * Mirrors one repository directory as a project node that holds its subdirectory nodes and its
 * files, both loaded from a session snapshot. A node built without an entry is a placeholder: it
 * has no name or location and cannot load children. A refresh reloads the whole subtree and keeps
 * existing child nodes whose entries appear again, so their relative paths survive. findNode
 * searches any project node tree for a location.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ProjectDirectory implements ProjectNode {

  public static ProjectDirectory createEmpty() {
    return new ProjectDirectory(null);
  }

  static ProjectDirectory create(NodeInfo entry) {
    Preconditions.checkNotNull(entry);
    return new ProjectDirectory(entry);
  }

  /**
   * A branch is pruned as soon as its location does not cover the path, while nodes without a
   * location are always descended into. The first match in child order is returned, or null if
   * there is none.
   */
  public static ProjectNode findNode(ProjectNode node, RepoPath path) {
    Preconditions.checkNotNull(node);
    Preconditions.checkNotNull(path);

    RepoPath projectPath = node.getLocation();
    if (projectPath != null && !projectPath.covers(path, true)) {
      return null;
    }

    // Because path was checked as non-null, a node without a location never matches here.
    if (CompareUtils.equalsNullSafe(projectPath, path)) {
      return node;
    }

    for (Iterator i = node.getChildren().iterator(); i.hasNext();) {
      ProjectNode child = (ProjectNode)i.next();
      ProjectNode result = findNode(child, path);
      if (result != null) {
        return result;
      }
    }

    return null;
  }

  private final List children = new ArrayList();
  private final List files = new ArrayList();
  private final NodeInfo entry;
  private String relativePath;

  private ProjectDirectory(NodeInfo entry) {
    this.entry = entry;
  }

  public List getChildren() {
    return Collections.unmodifiableList(children);
  }

  public RepositoryPath getInfo() {
    return entry != null ? entry.getLocation().getRepositoryPath() : null;
  }

  public RepoPath getLocation() {
    return entry != null ? entry.getLocation() : null;
  }

  public List getFiles() {
    return files;
  }

  public String getName() {
    return entry != null ? entry.getName() : null;
  }

  @Override
  public String toString() {
    return "projectDirectory: " + (entry != null ? entry.getName() : null);
  }

  public NodeInfo getEntry() {
    return entry;
  }

  public boolean isPlaceholder() {
    return entry == null;
  }

  public String getRelativePath() {
    return relativePath;
  }

  public void setRelativePath(String relativePath) {
    this.relativePath = relativePath;
  }

  /**
   * The node must not be a placeholder, because it needs the entry's root to get a tree. The
   * snapshot is released even if loading throws.
   */
  void refreshChildren() {
    Session snapshot = entry.getRoot().getTree();
    try {
      loadChildren(snapshot);
    }
    finally {
      snapshot.release();
    }
  }

  private void loadChildren(Session snapshot) {
    files.clear();
    files.addAll(snapshot.getFiles(entry));

    // The old children are indexed by their entry so they can be matched against the directories
    // in the new snapshot.
    Map prevChildren = MapFactory.newIdentityMap();
    for (Iterator iterator = children.iterator(); iterator.hasNext();) {
      ProjectDirectory child = (ProjectDirectory)iterator.next();
      Preconditions.checkNotNull(child.entry);
      prevChildren.put(child.entry, child);
    }

    children.clear();
    for (Iterator iterator = snapshot.getDirectories(entry).iterator(); iterator.hasNext();) {
      NodeInfo info = (NodeInfo)iterator.next();
      // Removing the entry from the map lets each old child be reused at most once; old children
      // that are not found again are dropped.
      ProjectDirectory child = (ProjectDirectory)prevChildren.remove(info);
      if (child == null) {
        child = ProjectDirectory.create(info);
      }
      children.add(child);
    }

    // The recursion runs only after this level's list is complete, so the whole subtree reloads
    // from the same snapshot.
    for (Iterator iterator = children.iterator(); iterator.hasNext();) {
      ProjectDirectory projectDirectory = (ProjectDirectory)iterator.next();
      projectDirectory.loadChildren(snapshot);
    }
  }
}
