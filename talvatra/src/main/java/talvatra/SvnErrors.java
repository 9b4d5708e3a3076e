package talvatra;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

/**
 * The text of a Subversion error for the user: the messages of the error chain, one a line,
 * without the "svn: E123456: " prefixes.
 */
public final class SvnErrors {
  private SvnErrors() {
  }

  public static String describe(SVNException e) {
    SVNErrorMessage error = e.getErrorMessage();
    return fromMessage(error != null ? error.getFullMessage() : e.getMessage());
  }

  public static String fromMessage(String text) {
    return text == null ? "" : text.replaceAll("(?m)^svn: (E\\d+: )?", "").trim();
  }

  public static String fromThrowable(Throwable t) {
    return t instanceof SVNException ? describe((SVNException) t) : fromMessage(t.getMessage());
  }

  public static String getMessage(SVNException e) {
    return describe(e);
  }
}
