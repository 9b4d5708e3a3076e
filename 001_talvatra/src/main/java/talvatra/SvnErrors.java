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
    String text = error != null ? error.getFullMessage() : e.getMessage();
    return text == null ? "" : text.replaceAll("(?m)^svn: (E\\d+: )?", "").trim();
  }

  public static String getMessage(SVNException e) {
    return describe(e);
  }
}
