package talvatra;

/**
 * The words of the merge preview's resolution column ("Copy /trunk/a from /branches/b/a").
 */
public final class ResolutionTexts {
  public static String addedLabel() {
    return "Added";
  }

  public static String skippedLabel() {
    return "Skipped";
  }

  public static String mergeTargetLabel() {
    return "Merge into";
  }

  public static String mergeLabel() {
    return "Merge";
  }

  public static String toLabel() {
    return "to";
  }

  public static String copyLabel() {
    return "Copy";
  }

  public static String copyFromLabel() {
    return "from";
  }
}
