package talvatra;

/**
 * Texts of the merge preview window (the result of a dry merge) and its perform-merge action.
 */
public final class MergeTexts {
  private MergeTexts() {
  }

  public static String title(String target) {
    return "Merge Preview - " + target;
  }

  public static String unresolvedTitle() {
    return "Unresolved Sources";
  }

  public static String performMergeLabel() {
    return Messages2.formatLabel("Perform Merge");
  }

  public static String performMergeDescription() {
    return "Perform the previewed merge on the working copy.";
  }

  public static String performMergeTip() {
    return "Merge";
  }
}
