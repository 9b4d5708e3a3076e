/*
 * Pairs a revision number with the merge info snapshot recorded for it; MergeInfoHistory stores
 * these in revision order.
 */
package talvatra;

class RevisionMergeInfo {

  private final long revision;
  private final MergeInfoSnapshot mergeInfo;

  public RevisionMergeInfo(long revision, MergeInfoSnapshot mergeInfo) {
    this.revision = revision;
    this.mergeInfo = mergeInfo;
  }

  public long getRevision() {
    return revision;
  }

  public MergeInfoSnapshot getMergeInfo() {
    return mergeInfo;
  }
}
