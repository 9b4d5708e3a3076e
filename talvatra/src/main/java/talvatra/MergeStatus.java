/*
 * Fixed set of merge states, each carrying the label that toString returns.
 */
package talvatra;

public class MergeStatus {
  public static final MergeStatus NOT_YET_MERGED = new MergeStatus("not-yet-merged");
  public static final MergeStatus MERGED = new MergeStatus("merged");
  public static final MergeStatus MERGED_NOW = new MergeStatus("merged-now");
  public static final MergeStatus NOT_MERGEABLE = new MergeStatus("not-mergable");
  public static final MergeStatus MERGE_TARGET = new MergeStatus("merge-target");
  private final String label;

  /**
   * The constructor is private, so the five constants are the only instances and can be compared
   * by identity.
   */
  private MergeStatus(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return this.label;
  }
}
