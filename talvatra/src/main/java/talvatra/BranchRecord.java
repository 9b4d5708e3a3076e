/*
 * Change record for a branch between two compared items. The repository, the parent location and
 * the own location are fixed at construction, while start and end items, paths, the history flag
 * and the branch location are filled in later through update and setBranchLocation. existsBefore,
 * existsAfter and getChangeFor read those mutable fields, so before update they report both sides
 * as absent and pass nulls to DiffPair.create.
 */
package talvatra;

final class BranchRecord implements NodeChange {

  private final RepositoryPath repository;
  private final FixedRevisionLocation parentUrl;
  private final FixedRevisionLocation url;
  private ChangeAction2 branchLocation;
  private ComparedItem startRevision;
  private EncodingCodec startPath;
  private ComparedItem endRevision;
  private EncodingCodec endPath;
  private Boolean includeHistory;

  public BranchRecord(
      RepositoryPath repositoryinfo, FixedRevisionLocation fixedrevisionlocation,
      FixedRevisionLocation fixedurl) {
    // The repository must be given, but either location may be null, and toString then prints
    // "null" for it.
    Preconditions.checkNotNull(repositoryinfo);
    repository = repositoryinfo;
    parentUrl = fixedrevisionlocation;
    url = fixedurl;
  }

  public RepositoryPath getRevision() {
    return repository;
  }

  /**
   * True only when a start item is set and it has a target, so a start item without a target
   * counts as not existing.
   */
  public boolean existsBefore() {
    return startRevision != null && startRevision
        .getTarget() != null;
  }

  public boolean existsAfter() {
    return endRevision != null && endRevision
        .getTarget() != null;
  }

  public DiffPair getChangeFor(ValueSource valuesource) {
    // A missing start or end item becomes a null target rather than an error, and includeHistory
    // may also be null.
    return DiffPair.create(startPath, endPath,
                                       startRevision == null ? null
                                                            : startRevision
                                                                .getTarget(),
                                       endRevision == null ? null
                                                           : endRevision.getTarget(),
                                       includeHistory, valuesource);
  }

  @Override
  public String toString() {
    return parentUrl + "/" + url
        + ActionNames.describe(this);
  }

  public ComparedItem getStartRevision() {
    return startRevision;
  }

  public ComparedItem getEndRevision() {
    return endRevision;
  }

  public ChangeAction2 getBranchLocation() {
    return branchLocation;
  }

  public void setBranchLocation(ChangeAction2 action) {
    branchLocation = action;
  }

  public FixedRevisionLocation getParentUrl() {
    return parentUrl;
  }

  public FixedRevisionLocation getUrl() {
    return url;
  }

  public void update(ComparedItem comparedrevision, EncodingCodec startpath,
                     ComparedItem endrevision, EncodingCodec endpath, Boolean includehistory) {
    startRevision = comparedrevision;
    startPath = startpath;
    endRevision = endrevision;
    endPath = endpath;
    includeHistory = includehistory;
  }


}
