/*
 * Fixed English label texts for the merge settings and color panels.
 */
package talvatra;

public final class TextLabels {

  public static String compareWithBaseLabel() {
    return "Compare with Base";
  }

  public static String conflictLabel() {
    return "Conflict";
  }

  public static String resetToDefaultsLabel() {
    return "Reset to Defaults";
  }
}
