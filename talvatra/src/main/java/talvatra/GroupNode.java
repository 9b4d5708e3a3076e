package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract representation of a directory node in a working copy tree.
 */
abstract class GroupNode extends StatusNode {
  /**
   * Maximum number of change nodes kept per group. It is configurable and defaults to 100.
   */
  private static final int maxFileCount = Settings2.getInt("talvatra.output.maximum-file-count",
    new Integer(100));

  @NotNull
  private final DirectoryEntry root;
  /**
   * Maps a DirectoryEntry to its GroupNode. getOrAddGroup expects the first groups.size() children
   * to be these groups, kept in sorted order.
   */
  @NotNull
  private final Map groups;
  /**
   * Holds the most recent change node for each repository location. It is used to let real changes
   * replace UNCHANGED entries.
   */
  @NotNull
  private final Map changesByKey;
  /**
   * Maps a StateKind to its StateGroupNode; these follow the directory groups, highest priority
   * first.
   */
  @NotNull
  private final Map states;

  @Nullable
  private DirectoryEntry currentRoot;

  private int changeCount;
  private int visibleCount;
  private boolean firstLoad;

  protected GroupNode(DirectoryEntry rootDir) {
    this.root = rootDir;
    this.groups = new HashMap();
    this.changesByKey = new HashMap();
    this.states = new HashMap();
    this.firstLoad = true;
  }

  protected final void insertChild(int index, TreeNodeBase node) {
    if (node instanceof ChangeNode3) {
      ChangeNode3 newNode = (ChangeNode3) node;
      LabeledChange newChange = newNode.getChange();
      RepoPath key = newChange.getNode().getLocation();
      ChangeNode3 sameKeyNode = (ChangeNode3) changesByKey.get(key);
      // An UNCHANGED change never hides an existing node for the same location, so it is dropped.
      if (sameKeyNode != null && newChange.getAction() == ChangeAction3.UNCHANGED) {
        return;
      }
      super.insertChild(index, node);
      changeCount++;
      visibleCount++;
      // A real change replaces an UNCHANGED node. Both counters end where they started, because
      // removeChild lowers changeCount and visibleCount is lowered here.
      if (sameKeyNode != null && sameKeyNode.getChange().getAction() == ChangeAction3.UNCHANGED) {
        removeChild(sameKeyNode);
        visibleCount--;
      }
      // Must come after removeChild, which deletes the key from the map. Otherwise the new node's
      // entry would be lost.
      changesByKey.put(key, newNode);
      return;
    }
    // Group and ellipsis nodes are inserted without counting.
    super.insertChild(index, node);
  }

  protected final void removeChild(TreeNodeBase node) {
    super.removeChild(node);

    // Only changeCount drops. visibleCount keeps counting trimmed changes, and that difference is
    // what triggers the ellipsis.
    if (node instanceof ChangeNode3) {
      ChangeNode3 oldNode = (ChangeNode3) node;
      changesByKey.remove(oldNode.getChange().getNode().getLocation());
      changeCount--;
    }
  }

  /**
   * Returns the node's directory.
   * @return the root directory
   */
  public final DirectoryEntry getRoot() {
    return root;
  }

  /**
   * Returns the number of changes added to this node, including
   * those that are no longer displayed.
   * @return the number of added changes
   */
  public int getVisibleCount() {
    return visibleCount;
  }

  /**
   * Returns the current root directory.
   * @return the current root directory
   */
  @Nullable
  public final DirectoryEntry getCurrentRoot() {
    return currentRoot;
  }

  /**
   * Sets the current root directory.
   * @param currentRoot the root directory
   */
  public final void setCurrentRoot(@Nullable DirectoryEntry currentRoot) {
    this.currentRoot = currentRoot;
  }

  /**
   * Returns the directory groups of this subtree.
   * @return all direct sub-groups
   */
  public final Set getGroups() {
    return new HashSet(groups.values());
  }

  /**
   * Returns, or creates if necessary, a group rooted in the given directory.
   * The new directory group is inserted into the current tree,
   * but the node itself contains no changes yet.
   * @param dir the root directory to create the group for
   * @return the group
   */
  public final GroupNode getOrAddGroup(DirectoryEntry dir) {
    GroupNode node = (GroupNode) groups.get(dir);
    if (node == null) {
      node = new DirectoryGroupNode(dir);
      int i;
      // Finds the case-insensitive sorted position. With groups "a" and "C", group "b" goes to
      // index 1.
      for (i = 0; i < groups.size(); i++) {
        GroupNode g = (GroupNode) getChildAt(i);
        if (CompareUtils.compareIgnoreCase(g.getRoot().getPath().getSortKey(),
          dir.getPath().getSortKey()) > 0) {
          break;
        }
      }
      insertChild(i, node);
      groups.put(dir, node);
    }
    return node;
  }

  /**
   * Returns, or creates on the event dispatch thread, the group of the given state, and marks this
   * node's directory with the state's warning or resolvable flag.
   */
  public final GroupNode scope(final StateKind state) {
    return (GroupNode) EdtChecks.callOnEdt(new Factory() {
      public Object create() {
        GroupNode node = (GroupNode) states.get(state);
        if (node == null) {
          node = new StateGroupNode(state);
          int i = groups.size();
          while (i < getChildCount() && getChildAt(i) instanceof StateGroupNode
              && ((StateGroupNode) getChildAt(i)).getState().getPriority() >= state.getPriority()) {
            i++;
          }
          insertChild(i, node);
          states.put(state, node);
        }
        if (state.isWarning()) {
          root.markWarning();
        }
        if (state.isActionable()) {
          root.markActionable();
        }
        return node;
      }
    });
  }

  /**
   * Adds the result, labelled with the message, to the group of its directory, on the event
   * dispatch thread; returns that group.
   */
  public final GroupNode post(final ResultEvent result, final String message) {
    return (GroupNode) EdtChecks.callOnEdt(new Factory() {
      public Object create() {
        final GroupNode group = getOrAddGroup(DirectoryEntry.of(result.getNode()));
        group.addChange(new LabeledChange(result, message));
        return group;
      }
    });
  }

  /**
   * Adds the given change to this node's subtree.
   * @param nodeChange the change to add to this directory's subtree
   */
  public final void addChange(LabeledChange nodeChange) {
    // Newest changes go on top, and the oldest are trimmed from the end, skipping a trailing
    // ellipsis. With 101 changes and a cap of 100, one is removed.
    insertChild(0, new ChangeNode3(nodeChange));
    while (changeCount > maxFileCount) {
      TreeNodeBase last = (TreeNodeBase) getChildAt(getChildCount() - 1);
      if (last instanceof EllipsisNode) {
        last = (TreeNodeBase) getChildAt(getChildCount() - 2);
      }
      Preconditions.assertTrue(last instanceof ChangeNode3);
      removeChild(last);
    }
    // Adds a single ellipsis once any change has been trimmed. Adding 105 changes leaves 100 nodes
    // followed by "...".
    if (visibleCount > changeCount && !(getChildAt(getChildCount() - 1) instanceof EllipsisNode)) {
      insertChild(getChildCount(), new EllipsisNode());
    }
    // The group is expanded only for its first added change.
    if (firstLoad) {
      expand();
      firstLoad = false;
    }
    fireNodeChanged();
  }

  /**
   * Removes all children from this node and reloads it.
   */
  public final void reset() {
    reloadNode();
    // Groups are cleared after the reload, so later getOrAddGroup calls create fresh groups.
    groups.clear();
    states.clear();
  }

  public void collectChanges(List out) {
    // Collects depth-first in child order, including the changes of nested groups.
    for (TreeNodeBase node : (List<TreeNodeBase>) getChildList()) {
      if (node instanceof ChangeNode3) {
        ChangeNode3 changeNode3 = (ChangeNode3) node;
        out.add(changeNode3.getChange());
      }
      if (node instanceof GroupNode) {
        GroupNode groupNode = (GroupNode) node;
        groupNode.collectChanges(out);
      }
    }
  }
}
