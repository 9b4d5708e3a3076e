/*
 * Top of the browser tree. It holds one project node per root: the node is shown directly when
 * there is a single root and under a CommonRootNode otherwise, followed by one node per change
 * set. load filters every root's entries by status, trims the change-set model to them and
 * rebuilds each change set's virtual tree. refresh only resyncs the change-set nodes and records
 * the binder. The change-set node list is rebuilt while holding the model's monitor. refreshAll
 * reloads every project directory and then reapplies the recorded binder, if there is one.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TreeRoot implements ProjectNode {
  /**
   * Every element of the list must be a RootNode, because each one becomes a project directory's
   * entry.
   */
  public static TreeRoot create(NodeList list, Labelled labeler) {
    List children = new ArrayList();
    for (Iterator i = list.iterator(); i.hasNext();) {
      children.add(ProjectDirectory.create((RootNode)i.next()));
    }

    return new TreeRoot(children, labeler);
  }

  private final ProjectNode root;
  private final List projectNodes;
  private final List changeSets = new ArrayList();
  private ChangeSetBinder lastStatus;

  private TreeRoot(List projectNodes, Labelled labeler) {
    this.projectNodes = Preconditions.checkNotNull(projectNodes);

    // A single root is shown as it is, with its relative path cleared; several roots share one
    // CommonRootNode, which sets their relative paths.
    if (projectNodes.size() == 1) {
      ProjectDirectory child = (ProjectDirectory)projectNodes.get(0);
      child.setRelativePath((String)null);
      root = child;
    }
    else {
      root = new CommonRootNode(projectNodes, labeler);
    }
  }

  public String getName() {
    return null;
  }

  public List getChildren() {
    List result = new ArrayList();
    result.add(root);
    result.addAll(changeSets);
    return Collections.unmodifiableList(result);
  }

  public RepositoryPath getInfo() {
    return null;
  }

  public RepoPath getLocation() {
    return null;
  }

  public List getFiles() {
    return Collections.EMPTY_LIST;
  }

  @Override
  public String toString() {
    // The count is all children minus the one project root node.
    return "root: " + (getChildren().size() - 1) + " changeSets";
  }

  public ProjectNode getRoot() {
    return root;
  }

  public List getProjectNodes() {
    return Collections.unmodifiableList(projectNodes);
  }

  /**
   * The list is cleared before rebuilding, so every change set gets a new node whose virtual tree
   * is not built here.
   */
  public void refresh(ChangeSetBinder binder) {
    ChangeSetModel model = binder.getChangeSet();

    synchronized (model) {
      lastStatus = binder;
      changeSets.clear();
      rebuildChangeSets(model.getChangeSets());
    }
  }

  public void reset(ChangeSetModel model, StatusFilter statusFilter) {
    // With lastStatus cleared, load passes true to retainEntries, and refreshAll reapplies nothing
    // until refresh records a binder again.
    lastStatus = null;
    if (model != null) {
      load(model, statusFilter);
    }
  }

  /**
   * A refresh scan finished: the change sets are loaded again from the model.
   */
  public void notifyChanged(ChangeSetModel model, StatusFilter statusFilter) {
    reset(model, statusFilter);
  }

  public void applyBinder(ChangeSetBinder binder) {
    refresh(binder);
  }

  public void refreshAll() {
    for (Iterator i = projectNodes.iterator(); i.hasNext();) {
      ProjectDirectory node = (ProjectDirectory)i.next();
      node.refreshChildren();
    }

    // Binder changes are reapplied only after refresh has recorded a binder.
    if (lastStatus != null) {
      applyStatus();
    }
  }

  public void load(ChangeSetModel model, StatusFilter statusFilter) {
    Preconditions.checkNotNull(model);

    synchronized (model) {
      // Matches from all roots are pooled, so the model keeps the entries that pass the status
      // filter under any root.
      Set allFiles = new HashSet();
      for (Iterator i = projectNodes.iterator(); i.hasNext();) {
        ProjectDirectory node = (ProjectDirectory)i.next();
        allFiles.addAll(collectMatches((RootNode)node.getEntry(), statusFilter));
      }

      // The second argument is true only when no binder has been recorded.
      model.retainEntries(allFiles, lastStatus == null);

      rebuildChangeSets(model.getChangeSets());

      for (Iterator i = changeSets.iterator(); i.hasNext();) {
        buildTree((ChangeSetGroup)i.next());
      }
    }
  }

  private void applyStatus() {
    for (Iterator i = projectNodes.iterator(); i.hasNext();) {
      ProjectDirectory node = (ProjectDirectory)i.next();
      RootNode root = (RootNode)node.getEntry();
      // The root's snapshot is held while changes are applied and trees are built, and it is
      // released even on failure.
      Session snapshot = root.getTree();
      try {
        for (Iterator j = changeSets.iterator(); j.hasNext();) {
          ChangeSetGroup group = (ChangeSetGroup)j.next();
          // Each group is reapplied and rebuilt once per root, so with two roots every group is
          // built twice.
          lastStatus.applyChanges(group.getSource(), root);
          buildTree(group);
        }
      }
      finally {
        snapshot.release();
      }
    }
  }

  /**
   * Keeps the order of sets. A current node is reused when its change set equals a listed one;
   * otherwise a new node is created. Nodes whose change set is no longer listed are dropped.
   */
  private void rebuildChangeSets(List sets) {
    Map oldSets = new HashMap();
    for (Iterator i = changeSets.iterator(); i.hasNext();) {
      ChangeSetGroup changeSet = (ChangeSetGroup)i.next();
      oldSets.put(changeSet.getSource(), changeSet);
      i.remove();
    }

    for (Iterator i = sets.iterator(); i.hasNext();) {
      ChangeSet changeSet = (ChangeSet)i.next();
      ChangeSetGroup node = (ChangeSetGroup)oldSets.get(changeSet);
      if (node != null) {
        changeSets.add(node);
        continue;
      }

      // One root gives a ChangeSetNode on that root; several roots give a MultiRootChangeSetNode
      // with a new, parentless virtual directory for each root.
      if (projectNodes.size() == 1) {
        changeSets.add(new ChangeSetNode(changeSet, (RootNode)((ProjectDirectory)projectNodes.get(0)).getEntry()));
      }
      else {
        List children = new ArrayList();
        for (Iterator j = projectNodes.iterator(); j.hasNext();) {
          ProjectDirectory projectNode = (ProjectDirectory)j.next();
          children.add(new VirtualDirectory(projectNode.getEntry(), null));
        }

        changeSets.add(new MultiRootChangeSetNode(children, changeSet));
      }
    }
  }

  /**
   * Two walks over the same snapshot, one with MatchCollector and one with FilteringCollector,
   * fill a single set, so an entry found by both appears once.
   */
  private static Set collectMatches(RootNode rootNode, StatusFilter statusFilter) {
    Set matches = new NullSafeHashSet();
    Session snapshot = rootNode.getTree();
    try {
      StatusTreeWalker traverser = new StatusTreeWalker(rootNode, snapshot, snapshot);
      traverser.visit(new MatchCollector(statusFilter, matches));
      traverser.visit(new FilteringCollector(statusFilter, matches));
    }
    finally {
      snapshot.release();
    }
    return matches;
  }

  /**
   * Builds a group's virtual trees in three passes. First, every directory reached is indexed by
   * its entry and marked not included. Next, each change-set entry is attached: directory entries
   * are marked included, and file entries are grouped under their parent directory, with missing
   * directories created along the way. Finally, every directory gets its files and the top
   * directory is refreshed.
   */
  private static void buildTree(ChangeSetGroup changeSet) {
    Map index = new HashMap();
    for (Iterator i = changeSet.getChangeSets().iterator(); i.hasNext();) {
      VirtualDirectory vd = (VirtualDirectory)i.next();
      index.put(vd.getEntry(), vd);
      for (Iterator j = new TreeIterator(vd, new ListCopier()); j.hasNext();) {
        VirtualDirectory vn = (VirtualDirectory)j.next();
        vn.setIncluded(false);
        index.put(vn.getEntry(), vn);
      }
    }

    MultiValueMap conflicts = new MultiValueMap();
    for (Iterator i = changeSet.getSource().getEntries().iterator(); i.hasNext();) {
      VersionedNode node = (VersionedNode)i.next();
      if (node instanceof NodeInfo) {
        findOrCreateDir((NodeInfo)node, index).setIncluded(true);
      }
      else if (node instanceof ConflictEntry) {
        ConflictEntry entry = (ConflictEntry)node;
        conflicts.addValue(findOrCreateDir(node.getParent(), index), entry);
      }
      else {
        throw new UnexpectedStateException();
      }
    }

    for (Iterator i = changeSet.getChangeSets().iterator(); i.hasNext();) {
      VirtualDirectory vd = (VirtualDirectory)i.next();
      index.put(vd.getEntry(), vd);

      for (Iterator j = new TreeIterator(vd, new ListCopier()); j.hasNext();) {
        VirtualDirectory vn = (VirtualDirectory)j.next();
        Set c = conflicts.getValues(vn);
        // A directory with no grouped files gets an empty set, which clears files left from an
        // earlier build.
        vn.setFiles(c != null ? c : Collections.emptySet());
      }

      // The refresh prunes empty branches and sets the dirty flags that MultiRootChangeSetNode
      // uses to choose which roots to show.
      vd.refresh();
    }
  }

  /**
   * Walks up the parents until it finds an indexed directory, then creates the missing chain on
   * the way back down and indexes each new directory. For example, with /r indexed, entry /r/a/b
   * creates /r/a and then /r/a/b. An entry that is not under any indexed directory reaches a null
   * parent and fails the check.
   */
  private static VirtualDirectory findOrCreateDir(NodeInfo entry, Map index) {
    VirtualDirectory result = (VirtualDirectory)index.get(entry);
    if (result != null) {
      return result;
    }

    NodeInfo parent = entry.getParent();
    Preconditions.checkNotNull(parent, "root already must have been added to map");
    result = findOrCreateDir(parent, index).addChild(entry);
    index.put(entry, result);
    return result;
  }
}
