/*
 * Record of one possible outcome for a merge entry. It holds the source that reported it, the
 * conflict files, the node action, content and property status, file info, repository location and
 * a sort rank, plus a mutable selection flag. MergeEntry keeps its candidates sorted by rank and
 * then source, and makes the first selected one current.
 */
package talvatra;

public class Candidate {
  private final NamedItem2 source;
  private final ConflictFiles2 files;
  private final NodeAction2 action;
  private final ConflictStatus status;
  private final ConflictStatus propertyStatus;
  private final PathRevision3 fileInfo;
  private final RepositoryLocation node;
  /**
   * Primary sort key in CandidateComparator, compared before the source.
   */
  private final int rank;
  private boolean selected;

  public Candidate(NamedItem2 source, ConflictFiles2 files, NodeAction2 action, ConflictStatus status,
                   ConflictStatus propertyStatus, PathRevision3 fileInfo, RepositoryLocation node,
                   int rank) {
    this.source = source;
    this.files = files;
    this.action = action;
    this.status = status;
    this.propertyStatus = propertyStatus;
    this.fileInfo = fileInfo;
    this.node = node;
    this.rank = rank;

    // New candidates start selected, so adding one to a MergeEntry can make it current at once if
    // it sorts first.
    selected = true;
  }

  @Override
  public String toString() {
    // String.valueOf prints a null source as "null" instead of throwing.
    return String.valueOf(source);
  }

  public NamedItem2 getSource() {
    return source;
  }

  public ConflictFiles2 getFiles() {
    return files;
  }

  public NodeAction2 getAction() {
    return action;
  }

  public ConflictStatus getStatus() {
    return status;
  }

  public ConflictStatus getPropertyStatus() {
    return propertyStatus;
  }

  public PathRevision3 getFileInfo() {
    return fileInfo;
  }

  public RepositoryLocation getNode() {
    return node;
  }

  public int getRank() {
    return rank;
  }

  boolean isSelected() {
    return selected;
  }

  void setSelected(boolean selected) {
    this.selected = selected;
  }
}
