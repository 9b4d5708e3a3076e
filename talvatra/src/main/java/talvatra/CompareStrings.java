/*
 * Supplies the fixed English labels and tooltips of the compare views, their colour settings and
 * the ignore-whitespace and ignore-case options; each getter returns a constant literal, so every
 * call gives the same text.
 */
package talvatra;

/**
 * User-visible strings of the compare views and their colour settings.
 */
public final class CompareStrings {

  /**
   * Only static getters are offered, and the private constructor keeps the class from being
   * instantiated.
   */
  private CompareStrings() {
  }

  public static String getForegroundLabel() {
    return "Foreground";
  }

  public static String getBackgroundLabel() {
    return "Background";
  }

  public static String getTextLabel() {
    return "Text";
  }

  public static String getWhitespaceLabel() {
    return "Whitespace";
  }

  public static String getEditableLabel() {
    return "Editable";
  }

  public static String getReadOnlyLabel() {
    return "Read-only";
  }

  public static String getGutterLabel() {
    return "Gutter";
  }

  public static String getModifiedLabel() {
    return "Modified";
  }

  public static String getAddedLabel() {
    return "Added";
  }

  public static String getRemovedLabel() {
    return "Removed";
  }

  public static String getIgnoreWhitespaceLabel() {
    return "Ignore Whitespace";
  }

  /**
   * Returns the same text as getWhitespaceLabel, yet it is a separate getter, so changing one
   * label leaves the other as it is.
   */
  public static String getIgnoreWhitespaceShortLabel() {
    return "Whitespace";
  }

  public static String getIgnoreWhitespaceTooltip() {
    return "Ignore changes in whitespace when comparing";
  }

  public static String getIgnoreCaseLabel() {
    return "Ignore Case";
  }

  public static String getIgnoreCaseTooltip() {
    return "Ignore changes in letter case when comparing";
  }
}
