/*
 * Holds a directory-like node in the repository browser tree. It keeps two child lists: nested
 * container nodes and revision leaves. Children are added only through createChild here and
 * RevisionNode.createRevision, which build the node with this parent and append it, so the parent
 * link and list membership are set in one step. sort orders both lists in place with
 * ColumnModel.comparator and records that it ran, and both lists are exposed read-only. A non-root
 * container takes its location from its parent, so the chain ends at a node that overrides
 * getLocation, such as RepositoryRootNode.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node describing a container resource like a file system directory or SVN
 * directory.
 */
public class ContainerNode extends NodeBase implements TreeNode {

  /**
   * Both lists keep insertion order until sort runs.
   */
  private final List subNodes = new ArrayList();
  private final List revisions = new ArrayList();
  private boolean loaded;
  private boolean sorted;
  private NodeKind kind;


  // Setup ======================================================================

  @NotNull
  public static ContainerNode createChild(@NotNull ContainerNode parent, @NotNull PathNode entry) {
    ContainerNode node = new ContainerNode(parent, entry);
    parent.addSubNode(node);
    return node;
  }

  protected ContainerNode(@NotNull ContainerNode parent, @NotNull PathNode entry) {
    super(parent, entry);
  }

  private void addSubNode(@NotNull ContainerNode subNode) {
    Preconditions.checkNotNull(subNode);
    subNodes.add(subNode);
  }

  final void addRevision(@NotNull RevisionNode revision) {
    Preconditions.checkNotNull(revision);
    revisions.add(revision);
  }

  // Getters/Setters ============================================================

  public final List getChildNodes() {
    // Unmodifiable view rather than a copy: later additions, removals and sorts show through it.
    return Collections.unmodifiableList(subNodes);
  }

  public final List getLeaves() {
    return Collections.unmodifiableList(revisions);
  }

  @NotNull
  public final String getName() {
    return getEntry().getName();
  }

  @NotNull
  @Override
  public RepositoryLocation getLocation() {
    // Delegates up the parent chain until a node that overrides getLocation answers; the root
    // overrides it because its parent is null.
    return getParentNode().getLocation();
  }

  @NotNull
  public final PathNode getRepositoryEntry() {
    return getEntry();
  }

  public boolean isSorted() {
    return sorted;
  }

  @Nullable
  public final NodeKind getKind() {
    return kind;
  }

  public final void setKind(@Nullable NodeKind kind) {
    this.kind = kind;
  }

  public final synchronized boolean isLoaded() {
    return loaded;
  }

  public final synchronized void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  // Operations =================================================================

  public final void sort() {
    // The flag is set before sorting and nothing in this class clears it; nodes added afterwards
    // are appended at the end of the lists.
    sorted = true;
    Collections.sort(revisions, ColumnModel.comparator());
    Collections.sort(subNodes, ColumnModel.comparator());
  }

  public final boolean containsSubNode(@NotNull ContainerNode subNode) {
    return subNodes.contains(subNode);
  }

  final void removeRevision(@NotNull RevisionNode revision) {
    // List.remove returns false when the node was not in the list, and that result is what
    // Preconditions.checkState receives; removeSubNode below works the same way.
    Preconditions.checkState(revisions.remove(revision));
  }

  final void removeSubNode(@NotNull ContainerNode subNode) {
    Preconditions.checkState(subNodes.remove(subNode));
  }
}
