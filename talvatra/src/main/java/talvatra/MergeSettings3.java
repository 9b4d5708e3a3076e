/*
 * Persistable set of graph display options: six boolean switches and a branch-filter regex.
 * writeTo and readFrom use matching keys. Each field's current value is the default for its key,
 * so a key missing from the source keeps the value already held.
 */
package talvatra;

final class MergeSettings3 implements Persistable {
  /**
   * The declared defaults apply until setters or readFrom replace them. All options start true
   * except showDeadRevisions.
   */
  private boolean joinSameLocations = true;
  private boolean showCopySource = true;
  private boolean showDates = true;
  private boolean showDeadRevisions = false;
  private boolean showDeadTagsAndBranches = true;
  private boolean showTags = true;
  /**
   * Stays null until a setter or readFrom supplies a value.
   */
  private String regExBranchFilterPattern;

  public boolean getJoinSameLocations() {
    return this.joinSameLocations;
  }

  public void setJoinSameLocations(boolean b) {
    this.joinSameLocations = b;
  }

  public boolean getShowCopySource() {
    return this.showCopySource;
  }

  public void setShowCopySource(boolean b) {
    this.showCopySource = b;
  }

  public boolean getShowDates() {
    return this.showDates;
  }

  public void setShowDates(boolean b) {
    this.showDates = b;
  }

  public boolean getShowDeadRevisions() {
    return this.showDeadRevisions;
  }

  public void setShowDeadRevisions(boolean b) {
    this.showDeadRevisions = b;
  }

  public boolean getShowDeadTagsAndBranches() {
    return this.showDeadTagsAndBranches;
  }

  public void setShowDeadTagsAndBranches(boolean b) {
    this.showDeadTagsAndBranches = b;
  }

  public boolean getShowTags() {
    return this.showTags;
  }

  public void setShowTags(boolean b) {
    this.showTags = b;
  }

  public String getRegExBranchFilterPattern() {
    return this.regExBranchFilterPattern;
  }

  public void setRegExBranchFilterPattern(String regExBranchFilterPattern) {
    this.regExBranchFilterPattern = regExBranchFilterPattern;
  }

  /**
   * The keys must stay the same as those in readFrom, or saved values will not be read back.
   */
  public void writeTo(StateWriter dest) {
    dest.writeBoolean("joinSameLocations", this.joinSameLocations);
    dest.writeBoolean("showCopySource", this.showCopySource);
    dest.writeBoolean("showDates", this.showDates);
    dest.writeBoolean("showDeadRevisions", this.showDeadRevisions);
    dest.writeBoolean("showDeadTagsAndBranches", this.showDeadTagsAndBranches);
    dest.writeBoolean("showTags", this.showTags);
    dest.writeString("regExBranchFilterPattern", this.regExBranchFilterPattern);
  }

  /**
   * The current field value is passed as the fallback, so a key missing from the source leaves
   * that field unchanged.
   */
  public void readFrom(StateReader src) throws KeywordFormatException {
    this.joinSameLocations = src.readBoolean("joinSameLocations", this.joinSameLocations);
    this.showCopySource = src.readBoolean("showCopySource", this.showCopySource);
    this.showDates = src.readBoolean("showDates", this.showDates);
    this.showDeadRevisions = src.readBoolean("showDeadRevisions", this.showDeadRevisions);
    this.showDeadTagsAndBranches = src.readBoolean("showDeadTagsAndBranches", this.showDeadTagsAndBranches);
    this.showTags = src.readBoolean("showTags", this.showTags);
    this.regExBranchFilterPattern = src.readString("regExBranchFilterPattern", this.regExBranchFilterPattern);
  }
}
