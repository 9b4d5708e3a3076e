/*
 * Represents one change set across several roots by holding one virtual directory per project
 * root. It has no entry or location of its own, and hasEntries is always false for it. Children
 * are limited to the directories whose last refresh kept them, while file collection walks every
 * directory.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class MultiRootChangeSetNode implements ChangeSetGroup, ProjectNode {
  private final List virtualDirs;
  private final ChangeSet source;

  public MultiRootChangeSetNode(List virtualDirs, ChangeSet source) {
    this.virtualDirs = virtualDirs;
    this.source = source;
  }

  public String getName() {
    return "Roots";
  }

  public List getChildren() {
    List children = new ArrayList();
    for (Iterator i = virtualDirs.iterator(); i.hasNext();) {
      VirtualDirectory dir = (VirtualDirectory)i.next();
      // The last refresh sets the dirty flag only on a directory that kept files, children or an
      // included entry, so roots with nothing in the change set are hidden.
      if (dir.isDirty()) {
        children.add(dir);
      }
    }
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

  public ChangeSet getSource() {
    return source;
  }

  public List getChangeSets() {
    // The list is read-only; tree building iterates it to find this change set's top directories.
    return Collections.unmodifiableList(virtualDirs);
  }

  public boolean hasEntries() {
    return false;
  }

  public List collectFiles(List files) {
    for (Iterator i = virtualDirs.iterator(); i.hasNext();) {
      VirtualDirectory dir = (VirtualDirectory)i.next();
      dir.collectFiles(files);
    }
    return files;
  }

  public NodeInfo getIncludedEntry() {
    return null;
  }

  public NodeInfo getEntry() {
    return null;
  }
}
