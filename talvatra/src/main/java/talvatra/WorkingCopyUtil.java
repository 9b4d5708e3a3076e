package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * What working-copy commands do with their cancel flag (make it cancellable, give up once it is
 * set), and the repository URLs of working-copy paths (see {@link WorkingCopyUtils}).
 */
public final class WorkingCopyUtil {
  private WorkingCopyUtil() {
  }

  /**
   * Lets the flag's cancel control stop the command from now on; a null flag is ignored.
   */
  public static void setCancelable(CancelFlag2 cancelFlag, boolean cancelable) {
    if (cancelFlag != null) {
      cancelFlag.setCancellable(cancelable);
    }
  }

  public static void bind(CancelFlag2 cancelFlag, boolean cancelable) {
    setCancelable(cancelFlag, cancelable);
  }

  public static void configure(CancelFlag2 cancelFlag, boolean cancelable) {
    setCancelable(cancelFlag, cancelable);
  }

  /**
   * @throws CommitException once the flag is cancelled; a null flag never is
   */
  public static void checkCancelled(CancelFlag2 cancelFlag) {
    CommitException.checkCancelled(cancelFlag, true);
  }

  public static RepositoryLocation getUrlOf(RepoPath path) throws SVNException {
    return WorkingCopyUtils.getUrlOf(path);
  }

  public static RepositoryLocation resolveUrlUpward(RepoPath path) {
    return WorkingCopyUtils.resolveUrlUpward(path);
  }
}
