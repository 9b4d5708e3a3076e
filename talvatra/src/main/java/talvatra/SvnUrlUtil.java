package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;

/**
 * URL chores of the log caches: whether one URL lies within another, and a repository root
 * extended by a path inside it.
 */
public final class SvnUrlUtil {
  private SvnUrlUtil() {
  }

  /**
   * True when child is parent itself or lies below it on the same server; a server root URL (empty
   * path, as svnserve serves a repository) holds every path.
   */
  public static boolean contains(SVNURL parent, SVNURL child) {
    return parent.getProtocol().equals(child.getProtocol())
        && parent.getHost().equalsIgnoreCase(child.getHost())
        && parent.getPort() == child.getPort()
        && (parent.getPath().length() == 0 || SVNPathUtil.isAncestor(parent.getPath(), child.getPath()));
  }

  /**
   * The root with the (not encoded) repository path appended.
   */
  public static SVNURL withPath(SVNURL root, String path) {
    try {
      return root.setPath(SVNPathUtil.append(root.getPath(), path), false);
    } catch (SVNException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }
}
