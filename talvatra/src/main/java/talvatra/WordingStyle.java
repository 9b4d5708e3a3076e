package talvatra;

/**
 * Whether texts use the platform's short wording: macOS names commands in their short form.
 */
final class WordingStyle {
  private WordingStyle() {
  }

  public static boolean useShortForm() {
    return Platform.isMacOs();
  }
}
