/*
 * Display strings for the EOL-style action and its settings: a name, descriptions, titles and an
 * option label for each line-separator choice.
 */
package talvatra;

public final class EolStrings {
  public static String eolStyleName() {
    // Only the name goes through UiStrings.label; the others are literal text.
    return UiStrings.label("EOL-Style");
  }

  public static String eolStyleDescription() {
    return "Change the EOL-style (line separators) to use for checkout.";
  }

  public static String eolStyleActionTitle() {
    return "Change EOL-Style";
  }

  public static String nativeOption() {
    return "Platform-dependent (Native)";
  }

  public static String lfOption() {
    return "LF (Unix, Mac OS X)";
  }

  public static String crOption() {
    return "CR (old Mac OS)";
  }

  public static String crlfOption() {
    return "CR+LF (Windows)";
  }

  public static String asIsOption() {
    return "As is (no conversion)";
  }

  public static String forceOption() {
    return "Force";
  }

  public static String propertyTitle() {
    return "Change EOL-style (line separators)";
  }

  public static String propertyDescription() {
    return "This property defines what line separators to use when updating " +
    "or checking out from the repository.";
  }

}
