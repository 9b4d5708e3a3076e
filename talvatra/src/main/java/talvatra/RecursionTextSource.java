package talvatra;

/**
 * Suggests a text for another field from what a dialog holds, e.g. a commit message from the name
 * of a new directory.
 */
public interface RecursionTextSource {
  /**
   * @return the suggestion, null when there is none
   */
  String getText();
}
