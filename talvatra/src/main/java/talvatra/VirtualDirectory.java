/*
 * Holds one directory of a change set's virtual tree: its child directories, the change-set files
 * directly inside it, and whether its own entry is part of the change set. The tree builder sets
 * the files and the inclusion flag and then refreshes the top directory. That refresh prunes empty
 * branches from the bottom up, sorts the remaining children by name and marks them dirty.
 * getSource is answered by the nearest ancestor that overrides it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class VirtualDirectory implements VirtualNode {
  private final List children = new ArrayList();
  private final List files = new ArrayList();
  private final VirtualDirectory parent;
  private final NodeInfo dirEntry;
  private boolean included;
  private boolean dirty;

  protected VirtualDirectory(NodeInfo dirEntry, VirtualDirectory parent) {
    this.parent = parent;
    this.dirEntry = dirEntry;
  }

  public final List getFiles() {
    return files != null
           ? Collections.unmodifiableList(files)
           : Collections.EMPTY_LIST;
  }

  public final List getChildren() {
    return Collections.unmodifiableList(children);
  }

  public final RepositoryPath getInfo() {
    return dirEntry.getLocation().getRepositoryPath();
  }

  public RepoPath getLocation() {
    return dirEntry.getLocation();
  }

  /**
   * Appends files depth-first, this directory's files before its children's, to the caller's list
   * and returns that list.
   */
  public final List collectFiles(List result) {
    result.addAll(files);
    for (Iterator i = children.iterator(); i.hasNext();) {
      VirtualDirectory child = (VirtualDirectory)i.next();
      child.collectFiles(result);
    }
    return result;
  }

  public final NodeInfo getIncludedEntry() {
    if (!included) {
      return null;
    }
    return dirEntry;
  }

  public final NodeInfo getEntry() {
    return dirEntry;
  }

  public String getName() {
    return dirEntry.getName();
  }

  public ChangeSet getSource() {
    return parent.getSource();
  }

  @Override
  public String toString() {
    return "virtualDirectory: " + dirEntry.getLocation() + " " + files.size() + " files";
  }

  /**
   * Replaces the files with a copy of data sorted by PathComparator4.
   */
  public final void setFiles(Set data) {
    files.clear();
    files.addAll(data);
    Collections.sort(files, PathComparator4.getInstance());
  }

  public final void setIncluded(boolean _incl) {
    included = _incl;
  }

  /**
   * Returns true when this directory ends up with no files, no children and no inclusion, and the
   * parent then removes it. Children are pruned before this check, so a chain of empty directories
   * collapses in one call.
   */
  public final boolean refresh() {
    dirty = false;
    for (Iterator i = children.iterator(); i.hasNext();) {
      VirtualDirectory child = (VirtualDirectory)i.next();
      if (child.refresh()) {
        i.remove();
      }
    }

    if (files.isEmpty() && !included && children.isEmpty()) {
      return true;
    }
    else {
      dirty = true;
      // VirtualDirectoryPathKey keys each child by its name for sorting.
      Collections.sort(children, new VirtualDirectoryPathKey(this));
      return false;
    }
  }

  public final VirtualDirectory addChild(NodeInfo infoToAdd) {
    // The new entry's parent location must equal this directory's location.
    Preconditions.checkArgument(getLocation().equals(infoToAdd.getLocation().getParent(false)));

    VirtualDirectory child = new VirtualDirectory(infoToAdd, this);
    children.add(child);
    return child;
  }

  public boolean isDirty() {
    return dirty;
  }
}
