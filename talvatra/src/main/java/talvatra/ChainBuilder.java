package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the log of a repository root, oldest revision first, into LocationChains: deletions and
 * replacements end a location, additions and copies start one.
 */
public final class ChainBuilder implements LogEntryHandler {
  private static final Comparator PATH_ORDER = new PathOrder();

  private final LocationChains chains;
  private final RepositoryLocation root;
  private final ExecutionSettings progress;
  private final Logger2 log;

  public ChainBuilder(LocationChains chains, RepositoryLocation root, ExecutionSettings progress, Logger2 log) {
    this.chains = chains;
    this.root = root;
    this.progress = progress;
    this.log = log;
  }

  /**
   * Within one revision the removals come first, then the additions, parents before children.
   */
  public void handleLogEntry(SVNLogEntry2 entry) {
    long revision = entry.getRevision();
    progress.setText("Revision " + revision);
    List paths = new ArrayList(entry.getPaths());
    Collections.sort(paths, PATH_ORDER);
    for (Iterator it = paths.iterator(); it.hasNext();) {
      SVNLogPath path = (SVNLogPath) it.next();
      if (path.getType() == 'D' || path.getType() == 'R') {
        chains.removeLocation(toLocation(path.getPath()), revision);
      }
    }
    for (Iterator it = paths.iterator(); it.hasNext();) {
      SVNLogPath path = (SVNLogPath) it.next();
      if (path.getType() == 'A' || path.getType() == 'R') {
        RepositoryLocation copyFrom = path.getCopyPath() != null ? toLocation(path.getCopyPath()) : null;
        if (copyFrom != null && log.isDebugEnabled()) {
          log.debug("r" + revision + ": " + path.getCopyPath() + "@" + path.getCopyRevision() + " -> " + path.getPath());
        }
        chains.addLocation(toLocation(path.getPath()), revision, copyFrom, path.getCopyRevision());
      }
    }
  }

  private RepositoryLocation toLocation(String path) {
    return root.resolve(RepositoryPath.of(path));
  }

  /**
   * Shorter paths first, so a copied directory exists before what was changed inside it.
   */
  private static final class PathOrder implements Comparator {
    public int compare(Object o1, Object o2) {
      String first = ((SVNLogPath) o1).getPath();
      String second = ((SVNLogPath) o2).getPath();
      return first.length() != second.length() ? first.length() - second.length() : first.compareTo(second);
    }
  }
}
