/*
 * Node in the revision tree: one log entry at a fixed location and revision, with a link to its
 * parent. Children are stored lazily and exposed read-only. The node also tracks the lowest
 * revision among children at its own location.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RevisionGraphNode {
  private final LogRevision2 logEntry;
  private final FixedRevisionLocation baseRevision;
  private final RevisionGraphNode parent;
  private final boolean deleted;
  private final FixedRevisionLocation revision;

  /**
   * Stays null until the first addChild; getChildren returns an empty list for that case.
   */
  private List children;
  /**
   * Long.MAX_VALUE means no child at the same location has been added.
   */
  private long lowestRevision;

  public RevisionGraphNode(
      final LogRevision2 logEntry,
      final RepositoryLocation basePath,
      final FixedRevisionLocation baseRevision,
      final RevisionGraphNode parent,
      final boolean deleted) {
    this.logEntry = logEntry;
    this.baseRevision = baseRevision;
    this.parent = parent;
    this.deleted = deleted;
    // The node's own location is basePath at this log entry's revision.
    revision = new FixedRevisionLocation(basePath, logEntry.getRevision());
    lowestRevision = Long.MAX_VALUE;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    if (deleted) {
      builder.append("deleted ");
    }
    builder.append(revision.getRevision());
    builder.append(" ");
    builder.append(revision.getLocation());
    return builder.toString();
  }

  public LogRevision2 getLogEntry() {
    return logEntry;
  }

  public List getChildren() {
    if (children == null) {
      return Collections.emptyList();
    }
    // Read-only view; changes go through addChild and removeChild.
    return Collections.unmodifiableList(children);
  }

  public FixedRevisionLocation getRevision() {
    return revision;
  }

  public FixedRevisionLocation getBasePath() {
    return baseRevision;
  }

  public long getLowestRevision() {
    return lowestRevision;
  }

  public RevisionGraphNode getParent() {
    return parent;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public void addChild(final RevisionGraphNode child) {
    if (children == null) {
      children = new ArrayList(2);
    }
    children.add(child);
    // track the lowest revision among children at the same location
    if (child.revision.getLocation().equals(revision.getLocation())) {
      lowestRevision = Math.min(lowestRevision, child.revision.getRevision());
    }
  }

  public void removeChild(final RevisionGraphNode child) {
    if (children != null) {
      // lowestRevision keeps its value after a removal.
      children.remove(child);
    }
  }
}
