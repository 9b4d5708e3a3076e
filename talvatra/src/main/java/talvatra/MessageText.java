package talvatra;

/**
 * Brings multi-line messages to one line for lists and logs.
 */
final class MessageText {

  private MessageText() {
  }

  /**
   * Line breaks and runs of white space become single spaces; ends are trimmed.
   */
  public static String normalize(String text) {
    return text.trim().replaceAll("\\s+", " ");
  }
}
