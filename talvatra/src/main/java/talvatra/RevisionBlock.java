package talvatra;

/**
 * One lifetime of a path in the revision graph: from the revision it was added (copied from its
 * source, if any) up to, but not including, the revision it was deleted; open while not deleted.
 */
class RevisionBlock {
  private final RepositoryPath path;
  private final long addedRevision;
  private final PathRevision3 source;
  private Long deletedRevision;

  RevisionBlock(RepositoryPath path, long addedRevision, PathRevision3 source) {
    this.path = path;
    this.addedRevision = addedRevision;
    this.source = source;
  }

  public long getAddedRevision() {
    return addedRevision;
  }

  /**
   * Null while the path lives on.
   */
  public Long getDeletedRevision() {
    return deletedRevision;
  }

  public void setDeletedRevision(long revision) {
    this.deletedRevision = Long.valueOf(revision);
  }

  /**
   * For example "/trunk [10,20) from /branches/b@9".
   */
  public String toString() {
    return path + " [" + addedRevision + "," + (deletedRevision != null ? deletedRevision.toString() : "") + ")"
        + (source != null ? " from " + source : "");
  }
}
