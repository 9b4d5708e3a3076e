package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Finds projects in the project list by their working copies: the project a file lies in, and the
 * projects whose working copies are gone.
 */
final class WorkingCopyFinder {
  private WorkingCopyFinder() {
  }

  /**
   * The project with the innermost root that contains file, or null when no root does.
   */
  public static Project3 findBestMatch(ProjectList projects, File file) {
    Project3 best = null;
    int bestLength = -1;
    for (Iterator it = projects.getProjects().iterator(); it.hasNext(); ) {
      Project3 project = (Project3) it.next();
      File root = project.getRoots().findContainingRoot(file);
      if (root != null && root.getAbsolutePath().length() > bestLength) {
        best = project;
        bestLength = root.getAbsolutePath().length();
      }
    }
    return best;
  }

  /**
   * The projects none of whose roots is a working copy any more.
   */
  public static Collection findUnattached(ProjectList projects) {
    Collection unattached = new ArrayList();
    for (Iterator it = projects.getProjects().iterator(); it.hasNext(); ) {
      Project3 project = (Project3) it.next();
      if (!hasWorkingCopy(project.getRoots())) {
        unattached.add(project);
      }
    }
    return unattached;
  }

  private static boolean hasWorkingCopy(FileRootSet roots) {
    for (Iterator it = roots.getFiles().iterator(); it.hasNext(); ) {
      if (SVNWCUtil.isVersionedDirectory((File) it.next())) {
        return true;
      }
    }
    return false;
  }
}
