package talvatra;

/**
 * Merge info recorded at one revision, the element kept in revision order by MergeInfoHistory.
 */
class RevisionMergeInfo {

  private final long revision;
  private final MergeInfo mergeInfo;

  public RevisionMergeInfo(long revision, MergeInfo mergeInfo) {
    this.revision = revision;
    this.mergeInfo = mergeInfo;
  }

  public long getRevision() {
    return revision;
  }

  public MergeInfo getMergeInfo() {
    return mergeInfo;
  }
}
