package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * One changed path of a log entry as the log cache hands it on.
 */
public interface SVNLogPath {

  /** The path from the repository root, "/trunk/a.txt". */
  String getPath();

  /** 'A', 'D', 'M' or 'R'. */
  char getType();

  SVNNodeKind getKind();

  /** The copy source's path from the repository root, or null. */
  String getCopyPath();

  long getCopyRevision();
}
