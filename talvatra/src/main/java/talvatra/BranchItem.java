package talvatra;

/**
 * An entry of the tag browser's branch tree: a branch or tag by its name and the location and
 * revision it was created at; its end revision is the revision that deleted it, null while it
 * exists.
 */
class BranchItem implements NamedItem {
  private final FixedRevisionLocation revisionLocation;
  private final String name;
  private Long endRevision;

  BranchItem(FixedRevisionLocation revisionLocation, String name) {
    this.revisionLocation = revisionLocation;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public FixedRevisionLocation getRevisionLocation() {
    return revisionLocation;
  }

  public Long getEndRevision() {
    return endRevision;
  }

  public void setEndRevision(Long endRevision) {
    this.endRevision = endRevision;
  }
}
