/*
 * Static helpers about a local working copy. Most of them read SVNInfo for the WORKING revision
 * through a new SVNWCClient with no authentication manager, and return null when the info or the
 * needed field is missing. The require variants and getUrlRevision turn a missing value into
 * ClientException. Other helpers walk up parent directories to find working copy roots.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public final class WorkingCopyUtils {
  /**
   * The admin directory name reported by SVNKit, checked by isWorkingCopyDir.
   */
  public static final String ADMIN_DIR_NAME = SVNFileUtil.getAdminDirectoryName();

  public static RepositoryLocation getUrl(File file) throws SVNException {
    SVNWCClient wcClient = new SVNWCClient((ISVNAuthenticationManager)null, null);
    SVNInfo info = wcClient.doInfo(file, SVNRevision.WORKING);

    return info != null && info.getURL() != null ? RepositoryLocation.of(info.getURL()) : null;
  }

  public static Long getRevisionNumber(File workingCopyPath) throws SVNException {
    SVNInfo info = new SVNWCClient((ISVNAuthenticationManager)null, null).doInfo(workingCopyPath, SVNRevision.WORKING);
    return info != null && info.getRevision() != null
      ? new Long(info.getRevision().getNumber())
      : null;
  }

  /**
   * Returns the repository root URL for the entry's file, not the entry's own URL.
   */
  public static RepositoryLocation getLocationUrl(@NotNull RepoPath entry) throws SVNException {
    return getRepositoryRoot(entry.getFile());
  }

  public static RepositoryLocation getRepositoryRoot(File file) throws SVNException {
    SVNWCClient wcClient = new SVNWCClient((ISVNAuthenticationManager)null, null);
    SVNInfo info = wcClient.doInfo(file, SVNRevision.WORKING);

    return info != null && info.getRepositoryRootURL() != null
      ? RepositoryLocation.of(info.getRepositoryRootURL())
      : null;
  }

  public static String getRepositoryUuid(File file) throws SVNException {
    SVNWCClient wcClient = new SVNWCClient((ISVNAuthenticationManager)null, null);
    return wcClient.doInfo(file, SVNRevision.WORKING).getRepositoryUUID();
  }

  /**
   * Short-circuiting means the SVNKit versioned-directory check runs only on a directory that
   * contains the admin directory.
   */
  public static boolean isWorkingCopyDir(File dir) {
    return dir.isDirectory() &&
           new File(dir, ADMIN_DIR_NAME).isDirectory() &&
           SVNWCUtil.isVersionedDirectory(dir);
  }

  public static File findWorkingCopyRoot(File file, boolean outsideWorkingCopy) throws SVNException {
    // Climbs to the nearest working copy directory, which may be the file itself; SVNWCUtil then
    // finds that copy's root, and null means no ancestor qualified.
    while (file != null && !isWorkingCopyDir(file)) {
      file = file.getParentFile();
    }
    return file != null ? SVNWCUtil.getWorkingCopyRoot(file, outsideWorkingCopy) : null;
  }

  /**
   * Finds the highest root even across gaps. For /x/y/z with y and z working copy dirs and x not,
   * the first pass yields /x/y and the search resumes at /x. Any working copy dir found further up
   * replaces the result.
   */
  public static File findTopWorkingCopyRoot(File file) {
    File topRoot = null;
    while (true) {
      while (file != null && !isWorkingCopyDir(file)) {
        file = file.getParentFile();
      }
      if (file == null) {
        return topRoot;
      }
      topRoot = file;
      while (topRoot.getParentFile() != null && isWorkingCopyDir(topRoot.getParentFile())) {
        topRoot = topRoot.getParentFile();
      }
      file = topRoot.getParentFile();
    }
  }

  /**
   * Returns the URL of path, or of the nearest ancestor that has one, extended by the levels
   * climbed past; an SVNException at a level counts as no URL. Returns null when no ancestor has a
   * URL.
   */
  public static RepositoryLocation resolveUrlUpward(RepoPath path) {
    RepositoryPath relativePath = RepositoryPath.ROOT;

    while (path != null) {
      try {
        RepositoryLocation url = getUrlOf(path);
        if (url != null) {
          return url.resolvePath(relativePath);
        }
      } catch (SVNException e) {
        // keep on looking ahead
      }

      // Prepends this level's getUrlString value; substring(1) drops the first character of the
      // accumulated path string before joining.
      relativePath = RepositoryPath.of(path.getUrlString() + "/" + relativePath.getPathString().substring(1));
      path = path.getParent(false);
    }

    return null;
  }

  public static RepositoryLocation requireUrl(File path) throws SVNException {
    RepositoryLocation info = getUrl(path);
    if (info == null) {
      throw new ClientException("No URL information for " + path + " found.");
    }
    return info;
  }

  /**
   * Needs both a URL and a revision; either one missing raises ClientException with the same
   * message.
   */
  public static FixedRevisionLocation getUrlRevision(File path) throws SVNException {
    RepositoryLocation info = getUrl(path);
    if (info == null) {
      throw new ClientException("No URL information for " + path + " found.");
    }
    Long revision = getRevisionNumber(path);
    if (revision == null) {
      throw new ClientException("No URL information for " + path + " found.");
    }
    return new FixedRevisionLocation(info, revision);
  }

  public static RepositoryLocation requireUrlOf(RepoPath entry) throws SVNException {
    return requireUrl(entry.getFile());
  }

  public static RepositoryLocation getUrlOf(RepoPath entry) throws SVNException {
    return getUrl(entry.getFile());
  }

  public static SVNNodeKind getNodeKind(RepoPath path) throws SVNException {
    SVNWCClient wcClient = new SVNWCClient((ISVNAuthenticationManager)null, null);
    SVNInfo info = wcClient.doInfo(path.getFile(), SVNRevision.WORKING);
    return info != null ? info.getKind() : null;
  }
}
