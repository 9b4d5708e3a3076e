/*
 * Flattens a project tree into a list of visible file entries. For each directory it visits, it
 * records a path relative to the listing root, so a column can show each file's directory.
 * Visibility combines the view filter's status switches with hiding files that are already in a
 * change set. When the settings ask for it, directory children are filtered as well. listNodes
 * must run before pathOf, because each listing rebuilds the directory path map.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists the visible file nodes of a project tree together with their relative directory.
 */
public final class RelativeDirectoryModel extends ComparingRenderer implements RepositoryAccess, ChildrenSource, TableSelectionModel {
  /**
   * Maps each visited directory's location to its relative path text; the map is cleared at the
   * start of every listing.
   */
  private final Map directoryPaths = MapFactory.newEqualityMap();
  private FileFilter2 filter = new FileFilter2();
  /**
   * Change sets whose files are hidden from project listings; null turns this hiding off.
   */
  private ChangeSetModel hideFilter;
  private final BrowserSettings options;

  public RelativeDirectoryModel(BrowserSettings options) {
    super("Relative Directory");
    this.options = options;
  }

  public Column asNodeModel() {
    return this;
  }

  public TableSelectionModel asSelectionModel() {
    return this;
  }

  /**
   * The lookup uses the file's parent location, so the result is null for a file whose directory
   * the last listing did not visit.
   */
  public String pathOf(ConflictEntry conflictEntry) {
    return (String)directoryPaths.get(conflictEntry.getParent().getLocation());
  }

  public List listNodes(ProjectNode projectNode, boolean b) {
    directoryPaths.clear();
    if (projectNode == null) {
      return Collections.emptyList();
    }

    List result = new ArrayList(2000);
    // The root starts with an empty path and is also passed down, so the visibility check can tell
    // what kind of node the listing started from.
    collectNodes(projectNode, "", projectNode, result, b);
    return result;
  }

  protected String describeNode(ConflictEntry conflictEntry) {
    return pathOf(conflictEntry);
  }

  public List visibleChildren(ProjectNode projectNode) {
    List result;
    if (projectNode instanceof ProjectDirectory) {
      ProjectDirectory pd = (ProjectDirectory)projectNode;
      NodeInfo entry = pd.getEntry();
      // An entry that is not available yields a single placeholder child instead of its real
      // children, and the renderer labels that placeholder as scanning.
      if (entry != null && !entry.isAvailable()) {
        return Collections.singletonList(ProjectDirectory.createEmpty());
      }
      result = new ArrayList();
      for (Iterator i = projectNode.getChildren().iterator(); i.hasNext();) {
        ProjectDirectory child = (ProjectDirectory)i.next();
        NodeInfo childEntry = child.getEntry();
        // Placeholder children, which have no entry, are skipped.
        if (childEntry != null && acceptsStatus(childEntry)) {
          result.add(child);
        }
      }
    }
    else {
      result = new ArrayList(projectNode.getChildren());
    }
    return result;
  }

  public boolean isFiltered() {
    return filter.isViewAssignedToChangeSet();
  }

  public ChildrenSource asRowModel() {
    return this;
  }

  public void setFilter(FileFilter2 filter2, ChangeSetModel changeSetModel) {
    this.hideFilter = changeSetModel;
    // A null filter is replaced by a default FileFilter2, so later calls never see null.
    filter = filter2 != null ? filter2 : new FileFilter2();
  }

  private boolean isVisible(ProjectNode root, ConflictEntry entry) {
    // Files that already belong to a change set are hidden only when the view is not limited to
    // change sets and the listing started at a project directory or the common root.
    if (!filter.isViewAssignedToChangeSet() && (root instanceof ProjectDirectory || root instanceof CommonRootNode)) {
      if (hideFilter != null && hideFilter.findChangeSet(entry) != null) {
        return false;
      }
    }

    // Each of these statuses maps to one filter switch, and any other status is always shown.
    NodeStatus3 status = entry.getWorkingStatus();
    if (status == NodeStatus3.repositoryOnly) {
      return filter.isViewRemoteChanged();
    }
    if (status == NodeStatus3.ignored) {
      return filter.isViewIgnoredFiles();
    }
    if (status == NodeStatus3.unversioned) {
      return filter.isViewUnversionedFiles();
    }
    if (status == NodeStatus3.unchanged) {
      if (filter.isViewUnchangedFiles()) {
        return true;
      }

      // An unchanged file can still be shown by the remote-change switch, but only when its remote
      // status is known and differs from unchanged.
      if (filter.isViewRemoteChanged()) {
        RemoteStatus remoteStatus = entry.getRemoteStatus();
        return remoteStatus != null && remoteStatus != RemoteStatus.unchanged;
      }

      return false;
    }

    return true;
  }

  private boolean acceptsStatus(NodeInfo child) {
    // Directory filtering is opt-in; with the setting off, every child directory is shown.
    if (!options.isUseViewFileFiltersForDirectories()) {
      return true;
    }

    NodeKind2 kind = child.getNodeKind();
    if (kind == NodeKind2.REPOSITORY) {
      return filter.isViewRemoteChanged();
    }
    else if (kind == NodeKind2.LOCAL) {
      return filter.isViewIgnoredFiles();
    }
    return true;
  }

  private void collectNodes(ProjectNode projectNode, String path, ProjectNode root, Collection result, boolean deep) {
    RepoPath repoPath = projectNode.getLocation();
    // A node without a location, such as the common root, records no path.
    if (repoPath != null) {
      directoryPaths.put(repoPath, path);
    }
    for (Iterator i = projectNode.getFiles().iterator(); i.hasNext();) {
      ConflictEntry file = (ConflictEntry)i.next();
      if (!isVisible(root, file)) {
        continue;
      }
      result.add(file);
    }

    if (deep) {
      for (Iterator i = projectNode.getChildren().iterator(); i.hasNext();) {
        ProjectNode child = (ProjectNode)i.next();
        String childPath;
        if (repoPath != null) {
          // Below a located node, the child's path joins the parent's path, a slash and the
          // child's name.
          childPath = Strings.join(path, "/", child.getInfo().getName());
        }
        else {
          RepoPath childRepoPath = child.getLocation();
          if (childRepoPath != null) {
            // Below a node without a location, each root child is labelled in brackets by its file
            // name; for example, a root at /work/app becomes [app].
            childPath = "[" + childRepoPath.getFile().getName() + "]";
          }
          else {
            childPath = "";
          }
        }
        collectNodes(child, childPath, root, result, true);
      }
    }
  }

  /**
   * A row's column text is its directory path from the last listing.
   */
  @Override
  protected String toText(Object object) {
    return describeNode((ConflictEntry)object);
  }

  public List listObjects(Object projectNode, boolean deep) {
    return listNodes((ProjectNode)projectNode, deep);
  }

  public List childrenOf(Object projectNode) {
    return visibleChildren((ProjectNode)projectNode);
  }
}
