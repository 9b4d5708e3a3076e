package talvatra;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

/**
 * Turns a Subversion error into the one-line status text a finished command shows.
 */
final class SvnErrorFormatter {
  private SvnErrorFormatter() {
  }

  /**
   * The error's full message chain, normalized to one line.
   */
  public static String format(SVNException exception) {
    SVNErrorMessage message = exception.getErrorMessage();
    return MessageText.normalize(message != null ? message.getFullMessage() : exception.getMessage());
  }
}
