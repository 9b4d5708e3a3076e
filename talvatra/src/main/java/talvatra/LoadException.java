package talvatra;

/**
 * Checked exception for a document that cannot be turned back into objects.
 */
public class LoadException extends Exception {
  public LoadException(String message) {
    super(message);
  }
}
