/*
 * Represents one revision leaf under a container node, with its revision number, author and date.
 * Instances come only from createRevision, which also appends the new node to the parent's
 * revision list. The location is taken from the parent.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * A node describing a single revision/snapshot of a repository entry.
 */
public final class RevisionNode extends NodeBase implements NamedLeaf {

  /**
   * Separate from NodeBase's revision field. It is set together with author and date through
   * setDetails and is 0 until then.
   */
  private long revisionNumber;
  private String author;
  private Date date;

  // Setup ======================================================================

  @NotNull
  public static RevisionNode createRevision(@NotNull ContainerNode parent, @NotNull PathNode entry) {
    RevisionNode node = new RevisionNode(parent, entry);
    parent.addRevision(node);
    return node;
  }

  private RevisionNode(@NotNull ContainerNode parent, @NotNull PathNode entry) {
    super(parent, entry);
  }

  // Getters/Setters ============================================================

  @NotNull
  public String getName() {
    return getEntry().getName();
  }

  @NotNull
  @Override
  public RepositoryLocation getLocation() {
    return getParentNode().getLocation();
  }

  public long getRevisionNumber() {
    return revisionNumber;
  }

  public String getAuthor() {
    return author;
  }

  public Date getDate() {
    return date;
  }

  public void setDetails(long revisionNumber, String author, Date date) {
    this.revisionNumber = revisionNumber;
    this.author = author;
    this.date = date;
  }
}
