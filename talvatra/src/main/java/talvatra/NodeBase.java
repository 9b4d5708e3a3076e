/*
 * Supplies the state shared by repository browser nodes: a parent container, the path entry, a
 * revision number and a weight. Subclasses decide where their repository location comes from by
 * implementing getLocation, and resolveLocation combines that location with the node's own entry.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for all repository browser nodes.
 */
public abstract class NodeBase implements NamedNode {

  /**
   * Null only for a root node; RepositoryRootNode passes null here.
   */
  private final ContainerNode parent;
  private final PathNode entry;
  /**
   * Both stay 0 until they are set.
   */
  private long revision;
  private long weight;


  protected abstract RepositoryLocation getLocation();

  // Setup ======================================================================

  protected NodeBase(ContainerNode parent, @NotNull PathNode entry) {
    this.parent = parent;
    this.entry = entry;
  }

  // Getters/Setters ============================================================

  public final ContainerNode getParentNode() {
    return parent;
  }

  @NotNull
  public final PathNode getEntry() {
    return entry;
  }

  public final long getRevision() {
    return revision;
  }

  public final void setRevision(long revision) {
    this.revision = revision;
  }

  public long getWeight() {
    return weight;
  }

  public void setWeight(long weight) {
    this.weight = weight;
  }

  // Operations =================================================================

  public final RepositoryLocation resolveLocation() {
    // Resolves this node's entry against getLocation. For container and revision nodes, that
    // location comes from the root through the parent chain.
    return getLocation().resolve(entry);
  }

  @Nullable
  public Object getParent() {
    // Same parent as getParentNode, typed Object for the implemented interface.
    return getParentNode();
  }
}
