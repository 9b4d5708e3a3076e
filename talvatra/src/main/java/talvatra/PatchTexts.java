/*
 * Fixed English strings that the patch dialogs show, each returned by a static getter. The From
 * and To groups reuse the same "Path" and "Revision" labels, so only the group label tells them
 * apart.
 */
package talvatra;

/**
 * User-visible texts for creating patches, locally or between two repository URLs.
 */
public final class PatchTexts {
  /**
   * No instances; every text is reached statically.
   */
  private PatchTexts() {
  }

  public static String getCreatePatchText() {
    return "Create Patch";
  }

  public static String getCreatePatchAction() {
    return "Create";
  }

  public static String getPatchBetweenUrlsText() {
    return "Create Patch Between URLs";
  }

  public static String getOutputFileLabel() {
    return "Patch File";
  }

  public static String getIgnoreAncestryLabel() {
    return "Ignore ancestry";
  }

  public static String getRepositoryLabel() {
    return "Repository";
  }

  public static String getFromLabel() {
    return "From";
  }

  public static String getFromPathLabel() {
    return "Path";
  }

  public static String getFromRevisionLabel() {
    return "Revision";
  }

  public static String getToLabel() {
    return "To";
  }

  public static String getToPathLabel() {
    return "Path";
  }

  public static String getToRevisionLabel() {
    return "Revision";
  }

  /**
   * The labels of the three check boxes in PatchOptionsPanel.
   */
  public static String getIgnoreEolStyleLabel() {
    return "Ignore EOL style";
  }

  public static String getIgnoreAllWhitespaceLabel() {
    return "Ignore all whitespace";
  }

  public static String getIgnoreAmountOfWhitespaceLabel() {
    return "Ignore changes in the amount of whitespace";
  }
}
