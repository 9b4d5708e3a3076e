/*
 * Finds the stored profile matching a working copy's first root URL. It returns null when there is
 * no such URL, when no profile matches, or when an SVNException occurs, which is logged.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class RepositoryProfileLoader {
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.repository.profile");

  public static RepositoryProfile load(WorkingCopy wc, RepositoryProfiles profiles) {
    try {
      RepositoryLocation url = WorkingCopy.firstRootUrl(wc);

      if (url == null) {
        return null;
      }

      return profiles.findProfileByUrl(url);
    } catch (SVNException e) {
      log.error(e, e);
    }

    return null;
  }
}
