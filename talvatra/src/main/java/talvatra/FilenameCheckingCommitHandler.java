/*
 * Extends SVNKit's default commit handler so that, before the message or revision properties are
 * produced, the last path name of each committed item is scanned. A control character or any
 * character from a configurable set makes it throw a ClientException.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.wc.DefaultSVNCommitHandler;
import org.tmatesoft.svn.core.wc.SVNCommitItem;

/**
 * Adds a filename check to svnkit's default impl.
 */
final class FilenameCheckingCommitHandler extends DefaultSVNCommitHandler {
  /**
   * Read once when the class loads; a value in the system property replaces the default set
   * entirely.
   */
  private static final String disallowedCharacters = System.getProperty("talvatra.commit.disallowed-filename-characters", "<>:\"/\\|?*");

  public String getCommitMessage(final String message, final SVNCommitItem[] commitables) throws SVNException {
    checkItems(commitables);
    return super.getCommitMessage(message, commitables);
  }

  /**
   * Checks again here as well, so a disallowed name is rejected by either callback.
   */
  public SVNProperties getRevisionProperties(final String message, final SVNCommitItem[] commitables, final SVNProperties revisionProperties) throws SVNException {
    checkItems(commitables);
    return super.getRevisionProperties(message, commitables, revisionProperties);
  }

  private static void checkItems(final SVNCommitItem[] commitables) {
    for (int i = 0; i < commitables.length; i++) {
      final SVNCommitItem location = commitables[i];
      // an import's item comes without URL, so it has no name to check
      if (location.getURL() == null) continue;
      final RepositoryLocation path = RepositoryLocation.of(location.getURL());
      final String filename = path.getPath().getName();
      // Deleted items are skipped, so an entry with a disallowed name can still be committed as
      // deleted.
      if (filename == null || location.isDeleted()) continue;
      checkPath(path, filename);
    }
  }

  private static void checkPath(final RepositoryLocation path, final String filename) {
    for (int j = 0; j < filename.length(); j++) {
      final char c = filename.charAt(j);
      // Only the last name is tested; for example, the name a:b.txt fails on the colon under the
      // default set.
      if (c < 0x1f || disallowedCharacters.indexOf(c) >= 0) {
        throw new ClientException("URL '" + path.getDisplayUrl() + " contains characters which can't be used on certain file systems.");
      }
    }
  }
}
