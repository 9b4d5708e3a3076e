package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * A failure of a Subversion operation that is reported to the user: an SVNException, an I/O or
 * parse error, or a message of its own with an optional hint.
 */
public class ClientException extends RuntimeException {

  public ClientException(String message) {
    super(message);
  }

  /** The hint tells the user what may help and is appended to the message. */
  public ClientException(String message, String hint) {
    super(hint != null ? message + " " + hint : message);
  }

  public ClientException(String message, SVNException cause) {
    super(message, cause);
  }

  public ClientException(Exception cause) {
    super(cause.getMessage(), cause);
  }
}
