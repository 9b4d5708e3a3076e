package talvatra;

/**
 * Completes a file name typed into a file chooser according to the chosen file rule, e.g. by
 * adding the rule's extension.
 */
public interface PathResolver2 {
  /**
   * @return the completed name, or the name unchanged when there is nothing to complete
   */
  String resolve(String fileName, FileRule rule);
}
