/*
 * User-visible texts for move detection: dialog titles built by Messages2.title from their labels,
 * the messages for no result, and the column and action labels of the suggestion table.
 */
package talvatra;

public final class DetectMovesStrings {
  public static String getDetectMovesTitle() {
    return Messages2.title(getDetectMovesLabel());
  }

  public static String getDetectMovesDescription() {
    return "Try to determine implicit file moves.";
  }

  public static String getDetectMovesLabel() {
    return "Detect Moves";
  }

  public static String getNoMovesMessage() {
    return "No potentially moved files could be detected.";
  }

  public static String getNoCandidatesMessage() {
    return "Either no unversioned file is similar enough to the pristine copy of a missing one or none of these types could be found.";
  }

  public static String getSourceLabel() {
    return "Source";
  }

  public static String getTargetLabel() {
    return "Target";
  }

  public static String getSimilarityLabel() {
    return "Similarity";
  }

  public static String getSourcePathLabel() {
    return "Source Path";
  }

  public static String getTargetPathLabel() {
    return "Target Path";
  }

  public static String getEmptyColumnsHint() {
    // Built from the column labels, so renaming either label also changes this hint, for example
    // "The table columns 'Source' and 'Source Path' are empty, ...".
    return "The table columns '" + getSourceLabel()  + "' and '" + getSourcePathLabel() + "' are empty, if the name resp. the path did not change.";
  }

  public static String getAlternativesLabel() {
    return "Alternatives";
  }

  public static String getAlternativeSourcesLabel() {
    return "Alternative Sources";
  }

  public static String getAlternativesTitle() {
    return Messages2.title(getAlternativesLabel());
  }

  public static String getCompareLabel() {
    return "Compare";
  }
}
