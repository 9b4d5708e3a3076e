/*
 * Checked exception for XML lookups, built either from a message or by wrapping another exception
 * as its cause.
 */
package talvatra;

public class XmlElementException extends Exception {
  public XmlElementException(String message) {
    super(message);
  }

  public XmlElementException(Exception exception) {
    super(exception);
  }
}
