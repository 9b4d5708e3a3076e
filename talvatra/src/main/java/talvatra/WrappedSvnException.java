/*
 * Turns a plain message or any throwable into an SVNException, always with SVNErrorCode.UNKNOWN.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

public final class WrappedSvnException extends SVNException {

  public WrappedSvnException(final String s) {
    super(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, s));
  }

  public WrappedSvnException(final Throwable throwable) {
    // The cause's message becomes the error text, and the cause stays attached.
    super(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, throwable.getMessage()), throwable);
  }
}
